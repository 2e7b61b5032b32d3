/*
 * Records matches through the same calls a finished game uses, then checks the battle log both on
 * screen and in its counters. The first test records three matches, opens the log from the guide
 * and reads the totals row, the mode rows and the newest match row. The second finishes one won
 * match per game type and checks that only that type's row and the totals move. Both tests share
 * the static log, so the second compares against counts taken just before each match.
 */
package com.galronix.craftersofwar.features.battlelog;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.AppRun;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.GameState;
import com.galronix.craftersofwar.game.GameType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The battle log's totals per mode and its last matches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BattleLogTest {

    @Test
    public void battleLogShowsTotalsPerModeAndTheLastMatches() {
        AppRun app = new AppRun();
        for (Stat stat : BattleLog.getStats()) // fresh totals: the tests of this class share the log
            stat.setData(0, 0, 0);
        // 2 min won, 1 min lost and 1.5 min won over Bluetooth: 3 matches, 2 won, 270 s in all.
        finish(GameType.MINION, true, 120000);
        finish(GameType.CHALLENGE, false, 60000);
        // Set before the Bluetooth match, so that match carries the name.
        BattleLog.setOpponent("Rival");
        finish(GameType.BLUETOOTH, true, 90000);

        app.tap(R.string.button_information);
        app.tap(R.string.button_battle_log);
        LinearLayout sums = app.activity.findViewById(R.id.battlelog_sum_content);
        // 2 of 3 won shows as 66%, with the fraction cut off, and 270 s shows as 000:04:30.
        assertRow(sums.getChildAt(1), app.activity.getString(R.string.battlelog_total), "3", "2", "66%", "000:04:30");
        assertRow(sums.getChildAt(2), app.activity.getString(R.string.multiplayer), "1", "1", "100%", "000:01:30");
        assertRow(sums.getChildAt(3), app.activity.getString(R.string.minion), "1", "1", "100%", "000:02:00");
        assertRow(sums.getChildAt(8), app.activity.getString(R.string.challenge), "1", "0", "0%", "000:01:00");
        LinearLayout matches = app.activity.findViewById(R.id.battlelog_content);
        // Row 1 holds the Bluetooth match, the last one recorded, with its opponent, its result
        // and its 90 s.
        assertEquals("Rival", field(matches.getChildAt(1), R.id.battlelog_field2));
        assertEquals(app.activity.getString(R.string.victory), field(matches.getChildAt(1), R.id.battlelog_field3));
        assertEquals("000:01:30", field(matches.getChildAt(1), R.id.battlelog_field5));
    }

    /** Each mode counts in its own row (Bluetooth and online in Multiplayer) and in the totals. */
    @Test
    public void eachModeCountsInItsRowAndTheTotal() {
        new AppRun();
        Object[][] cases = {{GameType.MINION, "minion"}, {GameType.CRAFTER, "crafter"}, {GameType.MASTER, "master"},
                {GameType.CHEATING, "cheating"}, {GameType.MIMICKING, "mimicking"}, {GameType.CHALLENGE, "challenge"},
                {GameType.BLUETOOTH, "multiplayer"}, {GameType.MATCHMAKING, "multiplayer"},
                // No row of their own: only the totals are checked for them.
                {GameType.TUTORIAL, null}, {GameType.SANDBOX, null}};
        Stat[] stats = BattleLog.getStats();
        for (Object[] c : cases) {
            // Each row is counted before the match, so the check stays relative to the earlier
            // cases.
            int[] before = new int[stats.length];
            for (int i = 0; i < stats.length; i++)
                before[i] = stats[i].getMatches();
            int total = BattleLog.getTotalMatches(), won = BattleLog.getTotalWon();
            long time = BattleLog.getTotalTimeSpent();

            finish((GameType) c[0], true, 1000);

            // For modes without a row the first stat is skipped. Every other row must grow by one
            // only when its save name is this mode's.
            for (int i = c[1] == null ? 1 : 0; i < stats.length; i++)
                assertEquals(c[0] + " in " + stats[i].getSaveName(),
                        before[i] + (stats[i].getSaveName().equals(c[1]) ? 1 : 0), stats[i].getMatches());
            // Whatever the mode, the totals grow by exactly one match, one win and 1000 ms.
            assertEquals(c[0] + " total", total + 1, BattleLog.getTotalMatches());
            assertEquals(won + 1, BattleLog.getTotalWon());
            assertEquals(time + 1000, BattleLog.getTotalTimeSpent());
        }
    }

    /** Ends a match of this type the way GameMenu records it. */
    private static void finish(GameType type, boolean won, long millis) {
        // initMatch sets the current game type that the branch below reads.
        GameState.initMatch(type, true);
        // Bluetooth and matchmaking take the multiplayer path, as their shared row above shows;
        // every other type is recorded as a bot match.
        if (GameType.isCurrentGameType(GameType.MULTIPLAYER)) {
            BattleLog.initializeNewBluetoothMatch();
            BattleLog.fillBluetoothMatch(won, millis);
        } else
            BattleLog.addBotMatch(won, millis);
    }

    private static void assertRow(View row, String... columns) {
        // The five columns, in order. columns[0], the row's label, names the row in failure
        // messages.
        int[] ids = {R.id.battlelog_field1, R.id.battlelog_field2, R.id.battlelog_field3, R.id.battlelog_field4, R.id.battlelog_field5};
        for (int i = 0; i < ids.length; i++)
            assertEquals(columns[0] + " column " + (i + 1), columns[i], field(row, ids[i]));
    }

    private static String field(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
