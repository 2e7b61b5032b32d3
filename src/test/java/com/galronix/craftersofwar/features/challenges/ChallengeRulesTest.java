/*
 * Tests Challenge on its own, without starting the app. One test polls a small spawn script and
 * compares what it returns at each tick. The other feeds victories and cloud JSON into the
 * best-time record. The challenge names are used only here, since the record is kept in settings
 * under the name.
 */
package com.galronix.craftersofwar.features.challenges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galronix.craftersofwar.features.challenges.spawning.SpawnSequence;
import com.galronix.craftersofwar.features.challenges.spawning.TimedSpawn;
import com.galronix.craftersofwar.game.bots.UnitRunes;
import com.galronix.craftersofwar.game.runes.RuneType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;

/** Rules of challenges: the spawn script's timing and order, and the kept best time. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeRulesTest {

    @Test
    public void spawnScriptFiresEachEntryOnceInOrderLoopsSequencesAndReplaysOnStart() {
        // Light at 0 s; a sequence from 3 s, repeating every 4 s, with fire at its 0 s and two
        // water runes at its 2 s; nature at 3 s.
        Challenge challenge = new Challenge("rule spawns", 0, (String) null,
                new TimedSpawn(0, RuneType.LIGHT),
                new SpawnSequence(3, 4, new TimedSpawn(0, RuneType.FIRE), new TimedSpawn(2, RuneType.WATER, RuneType.WATER)),
                new TimedSpawn(3, RuneType.NATURE));
        Map<Long, String> expected = new TreeMap<>();
        // Polls fall at 250, 750 and so on, and an entry fires on the first poll at or after its
        // second.
        expected.put(250L, "LIGHT");
        expected.put(3250L, "FIRE");     // the sequence is listed first, so it wins the shared second
        expected.put(3750L, "NATURE");   // and the entry it held back comes on the next tick
        expected.put(5250L, "WATER WATER");
        expected.put(7250L, "FIRE");     // every 4 s the sequence starts over
        expected.put(9250L, "WATER WATER");
        expected.put(11250L, "FIRE");
        expected.put(13250L, "WATER WATER");
        // The second round shows that start resets the script, so the same spawns come again.
        for (int match = 0; match < 2; match++) {
            challenge.start();
            assertEquals(expected, spawns(challenge));
        }
    }

    @Test
    public void bestTimeKeepsTheLowestWinAndIsFormattedAsMinutesSecondsMillis() throws Exception {
        Challenge challenge = new Challenge("rule record", 0);
        assertEquals("", challenge.getFormattedRecord());
        // Zero is not accepted as a win time and leaves the record empty.
        assertFalse(challenge.addVictory(0));
        assertEquals("", challenge.getFormattedRecord());
        // 83456 ms is 1 min, 23 s and 456 ms.
        assertTrue(challenge.addVictory(83456));
        assertEquals("01:23.456", challenge.getFormattedRecord());
        // Slower than the record, so it is refused and the record is unchanged.
        assertFalse(challenge.addVictory(90000));
        assertEquals("01:23.456", challenge.getFormattedRecord());
        assertTrue(challenge.addVictory(61005));
        assertEquals("01:01.005", challenge.getFormattedRecord());
        // Each field is zero padded: 999 ms reads 00:00.999.
        assertEquals("00:00.999", Challenge.formatTime(999));

        // A cloud-saved record replaces the local one only when it is lower, with its own date.
        challenge.readFromJSON(new JSONObject("{\"rule record\":{\"value\":70000,\"time\":5}}"));
        assertEquals("01:01.005", challenge.getFormattedRecord());
        challenge.readFromJSON(new JSONObject("{\"rule record\":{\"value\":45120,\"time\":7}}"));
        assertEquals("00:45.120", challenge.getFormattedRecord());
        JSONObject saved = new JSONObject();
        challenge.writeToJSON(saved);
        // The written entry carries the cloud value together with its own time 7.
        assertEquals("{\"value\":45120,\"time\":7}", saved.getJSONObject("rule record").toString());
        // The record is kept in the settings: the same challenge built again still has it.
        assertEquals("00:45.120", new Challenge("rule record", 0).getFormattedRecord());
    }

    /** What the script spawns when polled every half second (off the whole seconds) for 14 s. */
    private static Map<Long, String> spawns(Challenge challenge) {
        Map<Long, String> spawned = new TreeMap<>();
        // 28 polls from 250 to 13750 ms; no whole second is ever polled exactly.
        for (long tick = 250; tick < 14000; tick += 500) {
            UnitRunes runes = challenge.getUnitForSpawn(tick);
            if (runes != null)
                spawned.put(tick, (runes.getRune(0) + " " + runes.getRune(1) + " " + runes.getRune(2)).replace(" NULL", ""));
        }
        return spawned;
    }
}
