/*
 * Checks the message rules beneath the match flow by calling DataTransfer, OnlineProtocol, the
 * online wire helpers and SyncQueue directly on a bare Robolectric activity. receive queues one
 * message and processes it at once. next calls DataTransfer's private buildNextMessage by
 * reflection to show what would be sent, and its flag selects the settings message. The
 * DataTransfer test runs its cases in order on shared static state and calls reset between groups
 * so earlier cases do not carry over.
 */
package com.galronix.craftersofwar.features.multiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galronix.craftersofwar.features.customization.CustomizationHandler;
import com.galronix.craftersofwar.features.multiplayer.online.OnlineProtocol;
import com.galronix.craftersofwar.game.GameState;
import com.galronix.craftersofwar.game.GameType;
import com.galronix.craftersofwar.game.runes.RuneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** Rules the multiplayer jobs rest on: DataTransfer's messages, OnlineProtocol's and the wire's, SyncQueue's release. */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerRulesTest {
    /**
     * A plain activity, used only as the context passed to goThroughMessages.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void dataTransferMessagesRoundTrip() throws Exception {
        GameState.initMatch(GameType.BLUETOOTH, true);
        DataTransfer.reset();

        // Settings: received values are kept and sent back the same way; another version is flagged.
        receive("settings;38;7;150;true");
        assertEquals(7, DataTransfer.getStartRunes());
        assertEquals(150, DataTransfer.getTowerHealth());
        assertTrue(DataTransfer.getHeroesAllowed());
        assertFalse(GameState.oldVersion);
        assertEquals("settings;38;7;150;true", next(true));
        // Version 37 instead of 38 sets oldVersion, and the next regular message is events;4;.
        receive("settings;37;7;150;true");
        assertTrue(GameState.oldVersion);
        assertEquals("events;4;", next(false));
        DataTransfer.reset();

        // Hero: the peer's hero, groups, tower and customizations land in slot 1; an automatic
        // request is answered (which ends the wait); a bad hero is a connection error.
        receive("hero;false;false;2;0;3;4;0;1;-ice-");
        assertEquals(2, DataTransfer.getHero(1));
        assertEquals(0, DataTransfer.getVariant(1));
        assertEquals(4, DataTransfer.getRuneGroup(1, 1));
        assertEquals(1, DataTransfer.getTowerStyle(1));
        assertEquals("-ice-", CustomizationHandler.opponentCustomizations);
        assertTrue(DataTransfer.hasRequestedRematch());
        assertFalse(GameState.isWaiting);
        // restartGame reports true once and then false.
        assertTrue(DataTransfer.restartGame());
        assertFalse(DataTransfer.restartGame());
        receive("hero;true;false;5;0;0;1;2;0;-"); // not waiting: dropped
        assertEquals(2, DataTransfer.getHero(1));
        GameState.isWaiting = true;
        // Hero 99 arriving while waiting records a connection error instead of taking the hero.
        receive("hero;true;false;99;0;0;1;2;0;-");
        assertEquals("Invalid hero: 99", GameState.connectError);
        GameState.connectError = null;
        DataTransfer.reset();
        DataTransfer.sendHero(false);
        assertTrue(next(false).matches("hero;false;false;\\d+;\\d+;\\d+;\\d+;\\d+;\\d+;-.*"));

        // Units: a unit made here is produced only after the peer echoes it; a peer's unit is
        // echoed (negated back) and then produced for player 1.
        DataTransfer.addCreated(0, RuneType.FIRE);
        assertEquals("unit;101;0;6;3;3;", next(false));
        assertNull(DataTransfer.getRunesForProduction(0));
        receive("unit;-101;1;6;3;3;");
        assertEquals(101, DataTransfer.getRunesForProduction(0).getId());
        // The peer's unit 101 with runes 7;7;3 is echoed as -101 for player 1, and rune 1 of it
        // reads WATER.
        receive("unit;101;0;7;7;3;");
        assertEquals("unit;-101;1;7;7;3;", next(false));
        SyncRunes peer = DataTransfer.getRunesForProduction(1);
        assertEquals(-101, peer.getId());
        assertEquals(RuneType.WATER, peer.getRune(1));

        // Invalid ids travel in the sender's numbering: the peer's "invalid;102" is its own unit,
        // -102 here, not the unit 102 made here.
        DataTransfer.addCreated(0, RuneType.FIRE);
        receive("unit;102;0;7;3;3;");
        next(false);
        next(false);
        // invalid;102 removes the peer's unit, here -102, so player 1 gets nothing. The echo of
        // this side's 102 still releases it.
        receive("invalid;102");
        assertNull(DataTransfer.getRunesForProduction(1));
        receive("unit;-102;1;6;3;3;");
        assertEquals(102, DataTransfer.getRunesForProduction(0).getId());
        // Marking 103 invalid here queues invalid;103 for the peer.
        DataTransfer.removeAsInvalid(103);
        assertEquals("invalid;103", next(false));

        // Killed units and the winner.
        DataTransfer.addDead(101);
        assertEquals("killed;101;", next(false));
        receive("killed;101;");
        assertTrue(DataTransfer.isDead(-101));
        // setWinner(1, true) sends events;2;. Received, events;2; sets winner 2, and events;3;
        // means this player won.
        DataTransfer.setWinner(1, true);
        assertEquals("events;2;", next(false));
        DataTransfer.reset();
        receive("events;2;");
        assertEquals(2, DataTransfer.getWinner());
        DataTransfer.reset();
        receive("events;3;");
        assertTrue(DataTransfer.playerHasWon());
    }

    @Test
    public void onlineMessagesAndTheirLines() throws Exception {
        // Only text with the o_msg prefix is valid, and null is rejected with false.
        assertTrue(OnlineProtocol.isMessageValid("o_msg;7;"));
        assertFalse(OnlineProtocol.isMessageValid("opponent Bob"));
        assertFalse(OnlineProtocol.isMessageValid(null));
        assertEquals(7, OnlineProtocol.getMessageId("o_msg;7;"));
        assertEquals("", OnlineProtocol.getStringMessage("o_msg;7;"));
        // The string part is everything after the id, with semicolons and line breaks kept.
        assertEquals("a;b\n\nc;", OnlineProtocol.getStringMessage("o_msg;1;a;b\n\nc;"));
        assertEquals(250, OnlineProtocol.getIntMessage("o_msg;6;250"));
        assertTrue(OnlineProtocol.getBooleanMessage("o_msg;2;true"));

        // One line per message: line breaks and backslashes are escaped and come back as they were.
        Class<?> wire = Class.forName("com.galronix.craftersofwar.features.multiplayer.online.GameServerConnectionKt");
        Method escape = wire.getDeclaredMethod("escape", String.class), unescape = wire.getDeclaredMethod("unescape", String.class);
        escape.setAccessible(true);
        unescape.setAccessible(true);
        // The samples cover a literal backslash-n, real line and carriage-return breaks, a lone
        // backslash and a double backslash before n. Each must escape to a single line and return
        // unchanged.
        for (String s : new String[]{"o_msg;1;a\\nb\n\nc\r;", "\\", "x\\\\n"}) {
            String line = (String) escape.invoke(null, s);
            assertFalse(line.contains("\n") || line.contains("\r"));
            assertEquals(s, unescape.invoke(null, line));
        }
    }

    @Test
    public void syncQueueReleaseRules() {
        // In a MINION match a hero unit is released at once, padded with NULL runes, and only
        // once.
        SyncQueue queue = new SyncQueue();
        GameType.setCurrentType(GameType.MINION);
        queue.addNew(101, 0, new RuneType[]{RuneType.HERO});
        SyncRunes hero = queue.getUnitForProduction(0);
        assertEquals(RuneType.NULL, hero.getRunes()[2]);
        assertNull(queue.getUnitForProduction(0));

        // In a Bluetooth match units wait for sync. The sync queue hands them out in order, 102
        // then -101, then nothing.
        GameType.setCurrentType(GameType.BLUETOOTH);
        queue.addNew(102, 0, new RuneType[]{RuneType.FIRE, RuneType.FIRE, RuneType.FIRE});
        queue.addNew(-101, 1, new int[]{7, 3, 3});
        assertNull(queue.getUnitForProduction(0));
        assertNull(queue.getUnitForProduction(1));
        assertEquals(102, queue.getItemForSync().getId());
        assertEquals(-101, queue.getItemForSync().getId());
        assertNull(queue.getItemForSync());
        // A peer unit becomes producible once taken for sync. A local one is produced only after
        // setSynced, whose runes replace the ones it was given.
        assertEquals(RuneType.WATER, queue.getUnitForProduction(1).getRune(0));
        queue.setSynced(102, 8, 8, 3);
        assertEquals(RuneType.NATURE, queue.getUnitForProduction(0).getRune(1));

        // A unit removed as invalid leaves the sync queue, and a later setSynced for it produces
        // nothing.
        queue.addNew(103, 0, new RuneType[]{RuneType.FIRE});
        queue.removeAsInvalid(103);
        assertNull(queue.getItemForSync());
        queue.setSynced(103, 6, 3, 3);
        assertNull(queue.getUnitForProduction(0));
    }

    private void receive(String message) {
        DataTransfer.addMessage(message);
        DataTransfer.goThroughMessages(activity, false);
    }

    /** The next message DataTransfer would send. */
    private static String next(boolean settings) throws Exception {
        Method build = DataTransfer.class.getDeclaredMethod("buildNextMessage", boolean.class);
        build.setAccessible(true);
        return (String) build.invoke(DataTransfer.INSTANCE, settings);
    }
}
