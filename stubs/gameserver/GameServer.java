// Stands in for the game's online server, which GameServerConnection talks to: it keeps each
// client's name, pairs queued players, relays "o_msg;..." lines between partners verbatim, tells a
// player when the partner leaves and answers "ping". One escaped text line per message.
package gameserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GameServer {

    public static final int DEFAULT_PORT = 48538;

    private ServerSocket serverSocket;
    private Thread acceptThread;
    private final List<Client> clients = new ArrayList<>();
    private final List<Client> queue = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        GameServer server = new GameServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Game server listening on port " + server.serverSocket.getLocalPort());
        server.acceptThread.join();
    }

    public synchronized void start(int port) throws IOException {
        serverSocket = new ServerSocket(port);
        acceptThread = new Thread(this::acceptClients, "GameServer");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public synchronized void stop() throws IOException {
        serverSocket.close();
        for (Client c : new ArrayList<>(clients))
            c.socket.close();
    }

    private void acceptClients() {
        try {
            while (true) {
                Client c = new Client(serverSocket.accept());
                synchronized (this) {
                    clients.add(c);
                }
                c.start();
            }
        } catch (IOException e) {
            // Server socket closed by stop()
        }
    }

    private synchronized void handle(Client c, String line) {
        if (line.equals("ping")) {
            c.send("pong");
        } else if (line.startsWith("name ")) {
            c.name = line.substring(5);
        } else if (line.startsWith("queue")) {
            if (c.partner == null && !queue.contains(c))
                queue.add(c);
            while (queue.size() >= 2) {
                Client a = queue.remove(0), b = queue.remove(0);
                a.partner = b;
                b.partner = a;
                a.send("opponent " + b.name);
                b.send("opponent " + a.name);
            }
        } else if (line.equals("cancel") || line.equals("leave")) {
            leave(c);
        } else if (line.startsWith("o_msg") && c.partner != null) {
            c.partner.send(line);
        }
    }

    /** Takes the client out of the queue and out of its pairing, telling the partner. */
    private synchronized void leave(Client c) {
        queue.remove(c);
        Client p = c.partner;
        if (p != null) {
            c.partner = null;
            p.partner = null;
            p.send("opponent_left");
        }
    }

    private class Client extends Thread {
        final Socket socket;
        final Writer out;
        String name = "";
        Client partner;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            setDaemon(true);
        }

        @Override
        public void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null)
                    handle(this, line);
            } catch (IOException e) {
                // Disconnected
            }
            leave(this);
            synchronized (GameServer.this) {
                clients.remove(this);
            }
            try {
                socket.close();
            } catch (IOException e) {
            }
        }

        synchronized void send(String line) {
            try {
                out.write(line + "\n");
                out.flush();
            } catch (IOException e) {
                // The reader side notices the disconnect
            }
        }
    }
}
