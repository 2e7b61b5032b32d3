/*
 * Plays a whole online session on Robolectric, from pairing to a refused queue. It starts a
 * GameServer on a free local port and signs the app's player in. The opponent is played through a
 * raw socket that writes and reads the server's text lines. Outgoing lines go through bob(), which
 * escapes newlines; a daemon reader thread unescapes incoming lines into toBob, and bobReads()
 * takes the next wanted one off that queue. The single test is one ordered story, and each step
 * relies on the menu and connection state the step before left: queue and pairing, room chat, the
 * Begin handshake, wins when the opponent leaves, a ban after an early exit, and refusal once the
 * server stops.
 */
package com.galronix.craftersofwar.features.multiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galronix.craftersofwar.AppRun;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.multiplayer.online.GameServerConnection;
import com.galronix.craftersofwar.features.multiplayer.online.OnlineMenu;
import com.galronix.craftersofwar.features.multiplayer.online.RoomMenu;
import com.galronix.craftersofwar.features.settings.OnlineStorage;
import com.galronix.craftersofwar.game.DrawingSurfaceView;
import com.galronix.craftersofwar.game.GameMenu;
import com.galronix.craftersofwar.game.GameState;
import com.galronix.craftersofwar.game.GameType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import gameserver.GameServer;

/**
 * An online match through the stand-in game server. The opponent is a plain socket client in
 * the test speaking the server's line protocol.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawingSurfaceView.class)
public class OnlineMatchTest {
    /**
     * The app driver, kept as a field so the helpers meetBob and signIn share it with the test.
     */
    private AppRun app;
    /**
     * The opponent's side of the socket; it is set once in the test and used by bob() for every
     * line it sends.
     */
    private Writer bob;
    /**
     * Filled only by the reader thread and drained only by bobReads, so this blocking queue is
     * what hands lines from one thread to the other.
     */
    private final BlockingQueue<String> toBob = new LinkedBlockingQueue<>();

    @Test
    public void queueRoomMatchPointsAndBan() throws Exception {
        GameServer server = new GameServer();
        // Port 0 lets the OS pick a free port, and the socket is closed right away so the server
        // can bind it; the number is passed through a system property that is read back both to
        // start the server and to open the opponent's socket.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("craftersofwar.server.port", "" + free.getLocalPort());
        }
        server.start(Integer.getInteger("craftersofwar.server.port"));
        // The name the sign-in reports, later sent to the opponent as "o_msg;5;Alice".
        System.setProperty("cow.player.name", "Alice");
        app = new AppRun();
        app.tap(R.drawable.icon_volume_on); // muted: Robolectric's looping player would flood the main looper
        app.tap(R.string.multiplayer);
        app.tap(R.string.online);
        // Before sign-in the Online button only shows the not-signed-in toast, so the later tap
        // proves that signing in made the difference.
        assertEquals(app.activity.getString(R.string.g_not_signed_in), ShadowToast.getTextOfLatestToast());
        signIn();
        app.tap(R.string.online);
        assertTrue(app.menu() instanceof OnlineMenu);

        // Bob waits in the queue; Alice joins it and the server pairs them.
        Socket socket = new Socket("127.0.0.1", Integer.getInteger("craftersofwar.server.port"));
        bob = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        // Lines arrive with each newline written as a backslash followed by n; they are turned
        // back here so that chat text compares equal to what was sent.
        Thread reader = new Thread(() -> in.lines().forEach(l -> toBob.add(l.replace("\\n", "\n"))));
        // A daemon thread, so a reader still blocked on the socket cannot keep the JVM alive after
        // the test.
        reader.setDaemon(true);
        reader.start();
        // The opponent names himself and queues with 250 points before the app joins, so the
        // server pairs them as soon as the app's join reaches it.
        bob("name Bob");
        bob("queue 250");
        app.tap(R.string.online_join_queue);
        assertEquals("opponent Alice", bobReads("opponent"));
        assertTrue(app.until(() -> app.menu() instanceof RoomMenu, 5000));
        // In the room the app first sends its name as a code-5 message and then its points as code
        // 6; the opponent answers with 250, which the room shows as "Bob (250p)".
        assertEquals("o_msg;5;Alice", bobReads("o_msg;5;"));
        assertEquals("o_msg;6;0", bobReads("o_msg;6;"));
        bob("o_msg;6;250");
        TextView opponent = app.menu().getLayout().findViewById(R.id.room_opponent_name);
        assertTrue(app.until(() -> opponent.getText().toString().equals("Bob (250p)"), 5000));
        assertEquals("Alice (0p)", ((TextView) app.menu().getLayout().findViewById(R.id.room_player_name)).getText().toString());

        // Room chat both ways; a message keeps its ';' and line breaks.
        bob("o_msg;1;hi; ready?\nyes");
        TextView chat = app.menu().getLayout().findViewById(R.id.chat_text);
        assertTrue(app.until(() -> chat.getText().toString().contains("Bob: hi; ready?\nyes"), 5000));
        ((EditText) app.menu().getLayout().findViewById(R.id.chat_edittext)).setText("go");
        app.menu().getLayout().findViewById(R.id.chat_send_button).performClick();
        assertEquals("o_msg;1;go", bobReads("o_msg;1;"));

        // Begin belongs to one room: Alice asks in a room that Bob leaves. In their next room Bob's Begin
        // alone starts nothing; the match starts once Alice asks too, and the heroes go through the server.
        app.tap(R.string.button_begin);
        // The app's Begin reaches the opponent as a code-7 message; the opponent then leaves, and
        // waiting for getHasOpponent to turn false makes sure the room has seen the leave before
        // Back is pressed.
        bobReads("o_msg;7;");
        bob("leave");
        assertTrue(app.until(() -> !GameServerConnection.getHasOpponent(), 5000));
        app.back();
        meetBob();
        // In the new room the opponent's Begin only shows the enemy-requested text, and half a
        // second later the menu is still the room, proving the app's earlier Begin did not carry
        // over.
        bob("o_msg;7;");
        TextView info = ((RoomMenu) app.menu()).getInformationText();
        assertTrue(app.until(() -> info.getText().toString().equals(app.activity.getString(R.string.enemy_requested)), 5000));
        app.idle(500);
        assertTrue(app.menu() instanceof RoomMenu);
        app.tap(R.string.button_begin);
        assertTrue(app.until(() -> app.menu() instanceof GameMenu, 5000));
        assertTrue(GameState.isType(GameType.ONLINE));
        // The app sends its hero line with two false flags, and the opponent echoes it with the
        // first flag set to true; the match is running once isWaiting is false and no rematch is
        // pending.
        String hero = bobReads("o_msg;0;hero;false;false;");
        bob(hero.replace("hero;false;false;", "hero;true;false;"));
        assertTrue(app.until(() -> !GameState.isWaiting && !DataTransfer.rematchRequested(), 10000));

        // Bob leaves: it is reported and Alice wins 20 + 2 coins and 15 + 2 points (Bob had 250).
        int coins = OnlineStorage.getInt(1);
        bob("leave");
        assertTrue(app.until(() -> OnlineStorage.getInt(1) == coins + 22 && OnlineStorage.getInt(0) == 17, 10000));
        assertEquals(app.activity.getString(R.string.enemy_left), ShadowToast.getTextOfLatestToast());
        app.back();
        assertTrue(app.menu() instanceof OnlineMenu);

        // Bob's Begin is read (the main looper has it queued) when Alice presses hers: the match starts.
        meetBob();
        bob("o_msg;7;");
        // Waits up to 5 s until the main looper is no longer idle, meaning the opponent's Begin
        // has been posted, then clicks the button directly so the app's press comes while that
        // message is still queued.
        for (long end = System.currentTimeMillis() + 5000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end; )
            Thread.sleep(10);
        app.button(app.activity.getString(R.string.button_begin)).performClick();
        assertTrue(app.until(() -> app.menu() instanceof GameMenu, 5000));
        bob("leave");
        // The opponent leaves the new match at once, which again counts as a win.
        assertTrue(app.until(() -> DataTransfer.playerHasWon(), 10000));
        app.back();

        // Queued, then signed out: the room still opens, with no name; leaving it with the
        // Back key within its first 30 s tells the opponent and bans from the queue.
        app.tap(R.string.online_join_queue);
        // The join is made while signed in; Back returns to the menu that holds the sign-out
        // button, and the queue entry still stands when the opponent queues afterwards.
        app.back();
        app.tap(R.string.sign_out);
        bob("queue 250");
        bobReads("opponent Alice");
        assertTrue(app.until(() -> app.menu() instanceof RoomMenu, 5000));
        // With no signed-in player, the name sent to the opponent is "Unknown".
        assertEquals("o_msg;5;Unknown", bobReads("o_msg;5;"));
        // Back right after the room opens falls within its first 30 s, so the opponent gets
        // opponent_left and the next join is refused with a toast that begins with the
        // temporarily-banned text.
        app.back();
        assertEquals("opponent_left", bobReads("opponent_left"));
        signIn();
        app.tap(R.string.online);
        app.tap(R.string.online_join_queue);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(app.activity.getString(R.string.temporarily_banned)));

        // Without the game server the queue is refused too.
        server.stop();
        // The test waits for the connection to drop before joining, so the toast it checks is the
        // no-server one and not the ban.
        assertTrue(app.until(() -> !GameServerConnection.isConnected(), 5000));
        app.tap(R.string.online_join_queue);
        assertEquals(app.activity.getString(R.string.no_server_connection), ShadowToast.getTextOfLatestToast());
    }

    /** Alice and Bob join the queue and meet in a new room, where Bob tells his points. */
    private void meetBob() throws java.io.IOException {
        // The app must be on OnlineMenu and the opponent out of any room; this consumes the
        // "opponent Alice" line, so later bobReads calls start after it.
        app.tap(R.string.online_join_queue);
        bob("queue 250");
        bobReads("opponent Alice");
        assertTrue(app.until(() -> app.menu() instanceof RoomMenu, 5000));
        bob("o_msg;6;250");
        TextView opponent = app.menu().getLayout().findViewById(R.id.room_opponent_name);
        assertTrue(app.until(() -> opponent.getText().toString().equals("Bob (250p)"), 5000));
    }

    /**
     * Clicks MultiplayerMenu's private signIn view, read by reflection, then answers the sign-in
     * activity it starts with RESULT_OK and its own intent, and waits until OnlineStorage accepts
     * transactions; the app must already be on MultiplayerMenu.
     */
    private void signIn() {
        ((View) AppRun.field(MultiplayerMenu.class, "signIn", app.menu())).performClick();
        ShadowActivity.IntentForResult request = shadowOf(app.activity).getNextStartedActivityForResult();
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK, request.intent);
        assertTrue(app.until(OnlineStorage::isReadyForTransactions, 5000));
    }

    private void bob(String line) throws java.io.IOException {
        // Escapes newlines so each message stays on one protocol line; flush sends the line now
        // instead of leaving it in the writer's buffer.
        bob.write(line.replace("\n", "\\n") + "\n");
        bob.flush();
    }

    /** The next line the server sent Bob that starts so; earlier other lines are passed over. */
    private String bobReads(String start) {
        // A one-slot array lets the lambda set the result. Polling stops at the first line that
        // matches, and every line polled before it is dropped for good, so waiting for a later
        // line first loses the earlier ones.
        String[] line = {null};
        // The start string becomes the failure message if no matching line arrives within 10 s.
        assertTrue(start, app.until(() -> {
            for (String l; line[0] == null && (l = toBob.poll()) != null; )
                if (l.startsWith(start))
                    line[0] = l;
            return line[0] != null;
        }, 10000));
        return line[0];
    }

}
