/*
 * Manages a Bluetooth RFCOMM link through three worker threads. AcceptThread waits for one
 * incoming client and ConnectThread dials a chosen device; both hand their socket to connected(),
 * which starts ConnectedThread for length-prefixed reads and writes. All service fields are
 * guarded by the service's monitor. Each worker checks under that lock that it is still the
 * current thread before reporting, so a thread cancelled by start, connect or stop never reports
 * success or failure. Every state change is posted to the handler, and a failure also posts a
 * toast text and resets to STATE_NONE.
 */
package com.galronix.craftersofwar.features.multiplayer.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.Log;
import com.galronix.craftersofwar.features.multiplayer.DataTransfer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * One RFCOMM link between two devices. The server listens and accepts a single client, the client
 * connects to a chosen device. Once connected, each message is framed by its length, so every
 * message read whole goes to DataTransfer.addMessage.
 * State changes, the peer's name and errors are posted to the handler (CraftersofWar.mHandler).
 */
public class BluetoothService {
    private static final String TAG = "CoWBluetoothService";
    private static final String NAME = "CraftersofWar";
    private static final UUID APP_UUID = UUID.fromString("8708f0b0-d753-4dd0-aa0a-aade37ad003f");

    /**
     * setState posts one of these as arg1 of MESSAGE_STATE_CHANGE.
     */
    public static final int STATE_NONE = 0, STATE_LISTEN = 1, STATE_CONNECTING = 2, STATE_CONNECTED = 3;

    private final Handler handler;
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private AcceptThread acceptThread;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    /**
     * Read and written only under the service lock, which write() also takes while it picks the
     * connected thread.
     */
    private int state = STATE_NONE;

    public BluetoothService(Handler handler) {
        this.handler = handler;
    }

    public synchronized int getState() {
        return state;
    }

    private synchronized void setState(int state) {
        this.state = state;
        handler.obtainMessage(CraftersofWar.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    /**
     * Server side: opens the server socket and waits for one client.
     */
    public synchronized void start() {
        // Any previous listener or link is closed first, so at most one worker of each kind runs.
        cancelThreads();
        try {
            // If the server socket cannot be opened, fail reports it and no thread starts.
            acceptThread = new AcceptThread(adapter.listenUsingRfcommWithServiceRecord(NAME, APP_UUID));
        } catch (IOException e) {
            Log.e(TAG, "listen failed", e);
            fail("Could not begin listening for connections!");
            return;
        }
        acceptThread.start();
        setState(STATE_LISTEN);
    }

    /**
     * Client side: connects to the server running on device.
     */
    public synchronized void connect(BluetoothDevice device) {
        cancelThreads();
        connectThread = new ConnectThread(device);
        connectThread.start();
        setState(STATE_CONNECTING);
    }

    public synchronized void stop() {
        cancelThreads();
        setState(STATE_NONE);
    }

    /**
     * Dropped unless connected.
     */
    public void write(byte[] out) {
        ConnectedThread thread;
        // The lock covers only the lookup and the send runs outside it, so a slow socket write
        // does not hold up state changes. ConnectedThread.write has its own lock that keeps each
        // message whole.
        synchronized (this) {
            if (state != STATE_CONNECTED)
                return;
            thread = connectedThread;
        }
        thread.write(out);
    }

    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        connectThread = null; // its socket is the one now in use
        if (acceptThread != null) {
            acceptThread.cancel(); // a single client is accepted
            acceptThread = null;
        }
        connectedThread = new ConnectedThread(socket);
        connectedThread.start();

        Message msg = handler.obtainMessage(CraftersofWar.MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString(CraftersofWar.DEVICE_NAME, device.getName());
        msg.setData(bundle);
        handler.sendMessage(msg);

        setState(STATE_CONNECTED);
    }

    /**
     * Callers hold the service lock. Each cancel closes a socket, which makes that thread's
     * blocked accept, connect or read throw and end.
     */
    private void cancelThreads() {
        if (acceptThread != null) {
            acceptThread.cancel();
            acceptThread = null;
        }
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
    }

    private synchronized void fail(String text) {
        setState(STATE_NONE);
        Message msg = handler.obtainMessage(CraftersofWar.MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString(CraftersofWar.TOAST, text);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Close errors are only logged because the socket is being discarded.
     */
    private static void close(java.io.Closeable closeable) {
        try {
            if (closeable != null)
                closeable.close();
        } catch (IOException e) {
            Log.e(TAG, "close failed", e);
        }
    }

    private class AcceptThread extends Thread {
        private final BluetoothServerSocket serverSocket;

        AcceptThread(BluetoothServerSocket serverSocket) {
            this.serverSocket = serverSocket;
        }

        @Override
        public void run() {
            BluetoothSocket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                // Closing the server socket on stop also ends up here.
                synchronized (BluetoothService.this) {
                    // Only the current listener reports. One cancelled by start, connect or stop
                    // stays silent.
                    if (acceptThread == this)
                        fail("Could not accept the connection!");
                }
                return;
            }
            synchronized (BluetoothService.this) {
                // A socket accepted after this thread was replaced is closed rather than used.
                if (acceptThread == this)
                    connected(socket, socket.getRemoteDevice());
                else
                    close(socket);
            }
        }

        void cancel() {
            close(serverSocket);
        }
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice device;
        private volatile BluetoothSocket socket;

        ConnectThread(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            try {
                // socket is volatile so that cancel, called from another thread, sees it once it
                // exists. Before that, cancel has nothing to close.
                socket = device.createRfcommSocketToServiceRecord(APP_UUID);
                adapter.cancelDiscovery(); // discovery slows the connection down
                socket.connect();
            } catch (IOException e) {
                Log.e(TAG, "connect failed", e);
                close(socket);
                synchronized (BluetoothService.this) {
                    if (connectThread == this)
                        fail("Unable to connect device");
                }
                return;
            }
            synchronized (BluetoothService.this) {
                if (connectThread == this)
                    connected(socket, device);
                else
                    close(socket);
            }
        }

        void cancel() {
            close(socket);
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;

        ConnectedThread(BluetoothSocket socket) {
            this.socket = socket;
        }

        /**
         * Reads one message at a time: its length, then exactly that many bytes.
         */
        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    // Example: the bytes 00 00 00 05 followed by five payload bytes give a 5-byte
                    // buffer. readFully blocks until all five arrive, so a message split across
                    // packets is still read whole.
                    byte[] buffer = new byte[in.readInt()];
                    in.readFully(buffer);
                    DataTransfer.addMessage(buffer, buffer.length);
                }
            } catch (IOException e) {
                // A cancel closing the socket also ends the loop here.
                Log.i(TAG, "connection ended: " + e.getMessage());
            }
            synchronized (BluetoothService.this) {
                // Only the live connection reports a loss. After stop or a new connect, the old
                // thread ends quietly.
                if (connectedThread == this)
                    fail("Device connection was lost");
            }
        }

        /**
         * Sends the message's length and the message in one write; writes never interleave.
         */
        synchronized void write(byte[] out) {
            try {
                OutputStream stream = socket.getOutputStream();
                // Example: a 3-byte message goes out as 7 bytes, the big-endian length 3 and then
                // the payload, which matches readInt on the other side. A failed write is only
                // logged.
                stream.write(ByteBuffer.allocate(4 + out.length).putInt(out.length).put(out).array());
            } catch (IOException e) {
                Log.e(TAG, "write failed", e);
            }
        }

        void cancel() {
            close(socket);
        }
    }
}
