/*
 * Plays a whole Bluetooth match, first as host and then as client, against a peer simulated on the
 * Robolectric socket, with the drawing surface replaced by a shadow. connect starts a daemon
 * thread that reads the program's length-prefixed messages into received, one per line, and keeps
 * the socket's input feeder as peer. send writes length-prefixed messages in a single write and
 * waits until DataTransfer's received count has risen by their number. sent polls received for a
 * pattern and returns the matcher, so captured fields can be echoed back. app, received and peer
 * are shared by these helpers, and connect must run before either send or sent is used.
 */
package com.galronix.craftersofwar.features.multiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galronix.craftersofwar.AppRun;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.multiplayer.bluetooth.BluetoothService;
import com.galronix.craftersofwar.features.multiplayer.bluetooth.DeviceListMenu;
import com.galronix.craftersofwar.features.settings.OnlineStorage;
import com.galronix.craftersofwar.game.DrawingSurfaceView;
import com.galronix.craftersofwar.game.GameMenu;
import com.galronix.craftersofwar.game.GameState;
import com.galronix.craftersofwar.game.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Bluetooth matches, hosted here and joined from here. The test plays the other device on the
 * socket's streams, in DataTransfer's own messages, each sent after its length.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawingSurfaceView.class)
public class BluetoothMatchTest {
    private AppRun app;
    /**
     * StringBuffer because the reader thread appends while the test thread reads through sent.
     */
    private StringBuffer received;
    /**
     * The write end that feeds the program's socket input; it is replaced on every connect.
     */
    private OutputStream peer;

    @Test
    public void hostAndJoinExchangeSettingsHeroesAndUnits() throws Exception {
        // With Bluetooth unsupported, tapping server must only show a toast and leave the menu in
        // place, so server can be tapped again.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        app = new AppRun();
        app.tap(R.drawable.icon_volume_on); // muted: Robolectric's looping player would flood the main looper
        app.tap(R.string.multiplayer);
        app.tap(R.string.bluetooth);
        app.tap(R.string.server);
        assertEquals("Bluetooth not supported!", ShadowToast.getTextOfLatestToast());

        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Enabled and discoverable before the second server tap, so hosting goes ahead and the
        // game menu opens.
        shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
        app.tap(R.string.server);
        GameMenu game = (GameMenu) app.menu();

        // Host: the other device connects and gets the settings; its hero is answered with the host's.
        BluetoothService service = (BluetoothService) AppRun.field(DataTransfer.class, "mDataService", null);
        // The static service, its accept thread and that thread's server socket are private, so
        // they are reached by reflection. The shadow server socket then simulates a device
        // connecting.
        Object accept = AppRun.field(BluetoothService.class, "acceptThread", service);
        BluetoothServerSocket server = (BluetoothServerSocket) AppRun.field(accept.getClass(), "serverSocket", accept);
        connect(shadowOf(server).deviceConnected(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")));
        // The host speaks first with its settings. Per the field order MultiplayerRulesTest
        // checks, these are version 38, 1 start rune, tower health 300 and heroes allowed.
        sent("settings;38;1;300;true");
        assertTrue(GameState.isWaiting);
        // The peer's hero carries a false first flag, and the host must answer with its own hero
        // flagged true, which ends the wait.
        send("hero;false;false;0;0;0;1;2;0;-");
        sent("hero;true;false;(\\d+;){6}-");
        assertTrue(app.until(() -> !GameState.isWaiting && !DataTransfer.rematchRequested(), 10000));

        // Units: the peer's unit is echoed and produced for the opponent; the host's once the peer echoes it.
        GameMenu.Panel panel = (GameMenu.Panel) AppRun.field(GameMenu.class, "panel", game);
        Player[] players = (Player[]) AppRun.field(GameMenu.Panel.class, "players", panel);
        // The peer's unit 101 must come back negated as player 1's and then be produced for player
        // 1.
        send("unit;101;0;6;3;3;");
        sent("unit;-101;1;6;3;3;");
        assertTrue(app.until(() -> players[1].getGameInfo().getUnitsCreated() == 1, 10000));
        // Pressing slot 0 and then create crafts one unit here. Its message id 101 is echoed back
        // negated, with the three rune numbers captured from what the program sent.
        app.press(panel, 0);
        app.press(panel, GameMenu.CREATE);
        send("unit;-101;1;" + sent("unit;101;0;(\\d+;\\d+;\\d+;)").group(1));
        assertTrue(app.until(() -> players[0].getGameInfo().getUnitsCreated() == 1, 10000));

        // Back to back: two units crafted here reach the peer as two messages, and the peer's two,
        // arriving in one write, are both produced.
        assertTrue(app.until(() -> Player.ownedRunes[0] >= 2 && Player.ownedRunes[1] >= 2, 20000));
        app.press(panel, GameMenu.CREATE);
        app.press(panel, GameMenu.CREATE);
        // Multiline anchors match each unit's line on its own within the collected text. Both
        // echoes are then written together.
        send("unit;-102;1;" + sent("(?m)^unit;102;0;(\\d+;\\d+;\\d+;)$").group(1),
                "unit;-103;1;" + sent("(?m)^unit;103;0;(\\d+;\\d+;\\d+;)$").group(1));
        assertTrue(app.until(() -> players[0].getGameInfo().getUnitsCreated() == 3, 10000));
        // Both of the peer's units arrive in one write, and both must be read as separate messages
        // and produced.
        send("unit;102;0;6;3;3;", "unit;103;0;6;3;3;");
        assertTrue(app.until(() -> players[1].getGameInfo().getUnitsCreated() == 3, 10000));

        // The peer's tower falls and it says so every frame: the host stays on its result and earns its coins.
        int coins = OnlineStorage.getInt(1);
        // Three repeats of the peer's events message arrive in one write. The stored value at
        // index 1 must reach exactly 20 more than before, the player must have won, the state
        // field must be 2, and the game menu must stay current.
        send("events;3;", "events;3;", "events;3;");
        assertTrue(app.until(() -> OnlineStorage.getInt(1) == coins + 20, 10000));
        assertTrue(DataTransfer.playerHasWon());
        assertEquals(2, AppRun.field(GameMenu.class, "state", game));
        assertSame(game, app.menu());

        // Join: the paired device is listed; a tap connects, and the host's settings are answered with a hero.
        app.back();
        // A bonded device is what the client list shows, as its name and address on two lines.
        BluetoothDevice host = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
        shadowOf(host).setName("Host");
        shadowOf(adapter).setBondedDevices(Collections.singleton(host));
        app.tap(R.string.client);
        TextView item = (TextView) ((ViewGroup) AppRun.field(DeviceListMenu.class, "deviceList", app.menu())).getChildAt(0);
        assertEquals("Host\n66:77:88:99:AA:BB", item.getText().toString());
        item.performClick();
        app.idle(500);
        GameMenu joined = (GameMenu) app.menu();
        BluetoothService client = (BluetoothService) AppRun.field(DataTransfer.class, "mDataService", null);
        // The client connects on its own thread, so the test waits for the service's state to
        // reach 3 before taking the connected thread's socket.
        assertTrue(app.until(() -> client.getState() == 3, 10000));
        Object link = AppRun.field(BluetoothService.class, "connectedThread", client);
        connect((BluetoothSocket) AppRun.field(link.getClass(), "socket", link));
        // These host settings set tower health 1 and forbid heroes. The joiner answers with its
        // hero flagged false, and the host's true-flagged hero ends the wait.
        send("settings;38;2;1;false");
        sent("hero;false;false;(\\d+;){6}-");
        send("hero;true;false;0;0;0;1;2;0;-");
        assertTrue(app.until(() -> !GameState.isWaiting && !DataTransfer.rematchRequested(), 10000));
        assertEquals(1, DataTransfer.getTowerHealth());

        // The peer's unit fells this side's tower: it says so in whole messages every frame and shows its defeat.
        send("unit;101;0;6;3;3;");
        assertTrue(app.until(() -> (int) AppRun.field(GameMenu.class, "state", joined) == 2, 60000));
        assertFalse(DataTransfer.playerHasWon());
        // Two consecutive lines of events;3; show that the defeat is sent again as whole messages.
        sent("(?m)^events;3;\nevents;3;$");
        assertSame(joined, app.menu());
        app.back();
    }

    /** Takes the other end of the socket: the program's messages are collected one a line, what the test sends is read. */
    private void connect(BluetoothSocket socket) {
        StringBuffer text = new StringBuffer();
        DataInputStream in = new DataInputStream(shadowOf(socket).getOutputStreamSink());
        Thread reader = new Thread(() -> {
            try {
                while (true) {
                    // Each message is a 4-byte big-endian length followed by that many bytes. When
                    // the stream fails or ends, readInt throws and the loop stops.
                    byte[] b = new byte[in.readInt()];
                    in.readFully(b);
                    text.append(new String(b)).append('\n');
                }
            } catch (IOException e) {
                // the link ended
            }
        });
        // A daemon thread, so a read that stays blocked never keeps the JVM running after the
        // test.
        reader.setDaemon(true);
        reader.start();
        received = text;
        peer = shadowOf(socket).getInputStreamFeeder();
    }

    /** Waits for the program to have sent a message matching this pattern. */
    private Matcher sent(String regex) {
        // The matcher is reset on each poll against all the text collected so far, so a matching
        // message sent earlier also counts.
        Matcher m = Pattern.compile(regex).matcher("");
        boolean found = app.until(() -> m.reset(received.toString()).find(), 10000);
        assertTrue(regex + " in " + received, found);
        return m;
    }

    /** Sends messages of the other device in one write, each after its length, and waits until the program has read them. */
    private void send(String... messages) throws IOException {
        // The count is taken before writing, so the wait targets these messages. Using >=
        // tolerates other messages that are counted meanwhile.
        int count = DataTransfer.INSTANCE.getReceivedPackages();
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(frames);
        for (String message : messages) {
            // The length is the byte count of the same encoding written next. For example,
            // unit;101;0;6;3;3; is sent as 17 followed by 17 bytes.
            out.writeInt(message.getBytes().length);
            out.write(message.getBytes());
        }
        peer.write(frames.toByteArray());
        peer.flush();
        assertTrue(app.until(() -> DataTransfer.INSTANCE.getReceivedPackages() >= count + messages.length, 10000));
    }


}
