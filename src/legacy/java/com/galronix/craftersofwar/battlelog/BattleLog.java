/*
 * Keeps lifetime match statistics in static state: match and win counts plus play time for six
 * modes, and a newest-first list of up to 40 Bluetooth matches. Bot results enter through
 * addBotMatch; a Bluetooth match is first recorded by initializeNewBluetoothMatch, using the
 * opponent set earlier, and later completed by fillBluetoothMatch. Every recorded result updates
 * the counters, persists everything as one JSON string in shared preferences and checks
 * achievement unlocks. loadData restores the same layout that saveData writes.
 */
package com.galronix.craftersofwar.battlelog;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.util.Log;

import com.galronix.craftersofwar.achievements.AchievementHandler;
import com.galronix.craftersofwar.bots.CheatingBot;
import com.galronix.craftersofwar.heroes.Duelist;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.tools.Utility;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves previous matches the user played. It saves statistics about
 * different types of matches and lists matches.
 *
 * @see BattleLogMenu
 */
public class BattleLog {
    /**
     * Rows are the mode constants BLUETOOTH through MIMICKING; columns are MATCHES and WINS.
     */
    private static int[][] sum = new int[][]{{0, 0}, {0, 0}, {0, 0}, {0, 0},
            {0, 0}, {0, 0}};
    /**
     * Per-mode play time; addMatch divides the total by 60000 to get minutes, so values are
     * treated as milliseconds.
     */
    private static long[] timeSpent = new long[]{0, 0, 0, 0, 0, 0};
    /**
     * Must be set before initializeNewBluetoothMatch, which copies it into the new record.
     */
    private static String opponent = "";
    private static LinkedList<Match> matches = new LinkedList<>();
    /**
     * MATCHES and WINS index columns, the rest index rows; the two groups share the values 0 and
     * 1.
     */
    private static final int MATCHES = 0, WINS = 1, BLUETOOTH = 0, MINION = 1,
    CRAFTER = 2, MASTER = 3, CHEATING = 4, MIMICKING = 5;


    public static void setOpponent(String s) {
        opponent = s;
    }

    public static void addBotMatch(boolean won, long length) {
        // Difficulty is shifted by one past the Bluetooth row, e.g. difficulty 0 goes to MINION
        // (1) and 4 to MIMICKING (5).
        int pos = GameSettings.getDifficulty() + 1;
        addMatch(pos, won, length);
    }

    /**
     * The new record starts with an aborted result, and saving right away keeps it even if the
     * match never finishes.
     */
    public static void initializeNewBluetoothMatch() {
        matches.addFirst(new Match(opponent, GameSettings.getHero(),
                GameSettings.getHeroVariant()));
        if (matches.size() > 40) {
            matches.removeLast();
        }
        saveData();
    }

    /**
     * Completes the record made by initializeNewBluetoothMatch; with an empty list getFirst throws
     * NoSuchElementException.
     */
    public static void fillBluetoothMatch(boolean won, long length) {
        matches.getFirst().fillInformation(won, length);
        addMatch(BLUETOOTH, won, length);
    }

    /**
     * Method to add a new finished match to the statistics.
     *
     * @param pos    which type the match is
     * @param won    true if match was won
     * @param length length of the match
     */
    private static void addMatch(int pos, boolean won, long length) {
        // A position outside the six rows is ignored without error.
        if (pos < sum.length) {
            sum[pos][MATCHES]++;
            if (won) {
                sum[pos][WINS]++;
            }
            timeSpent[pos] += length;
            saveData();

            // Total minutes over all modes, e.g. 150000 ms gives 2, passed as progress for
            // achievements 13 and 14.
            int x = (int) (getTotalTimeSpent() / 60000);
            try {
                AchievementHandler.unlockInMainThread(13, x, true);
                AchievementHandler.unlockInMainThread(14, x, true);

                if (won) {
                    AchievementHandler.unlockInMainThread(2);
                    Duelist.checkUnlock();

                    // Mode-specific win achievements are only granted when default game settings
                    // are in use.
                    if (GameSettings.getDefaultSettings()) {
                        switch (pos) {
                            case MINION:
                                AchievementHandler.unlockInMainThread(3, 1);
                                break;
                            case CRAFTER:
                                AchievementHandler.unlockInMainThread(4, 1);
                                break;
                            case MASTER:
                                AchievementHandler.unlockInMainThread(5, 1);
                                break;
                            case CHEATING:
                                AchievementHandler.unlockInMainThread(6, 1);
                                if (CheatingBot.huntIsOn()) {
                                    AchievementHandler.unlockHeroInMainThread(9);
                                }
                                break;
                            case MIMICKING:
                                AchievementHandler.unlockInMainThread(7);
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("CommitPrefEdits")
    public static void saveData() {
        JSONObject object = new JSONObject();
        JSONArray sumJ = new JSONArray();
        // Flattened row by row as matches, wins pairs, giving twelve values for six rows.
        for (int[] sum1 : BattleLog.sum) {
            for (int anSum : sum1) {
                sumJ.put(anSum);
            }
        }
        JSONArray timeJ = new JSONArray();
        for (long aTimeSpent : BattleLog.timeSpent) {
            timeJ.put(aTimeSpent);
        }
        JSONArray matchesJ = new JSONArray();
        // Each match is stored as its separator-joined string, in list order, newest first.
        for (Match match : matches) {
            matchesJ.put(match.toSaveString());
        }
        try {
            object.put("sum", sumJ);
            object.put("timespent", timeJ);
            object.put("matches2", matchesJ);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        SharedPreferences.Editor e = GameSettings.getPreferences().edit();
        e.putString("battlelog", object.toString());
        // commit writes synchronously, so the data is stored when this returns.
        e.commit();
        if (GameSettings.isDebug()) {
            Log.d("CoWData", "BattleLog saved.");
        }
    }

    public static void loadData(SharedPreferences p) {
        String data = p.getString("battlelog", "");
        // An empty value means nothing was ever saved, so the defaults stay.
        if (!data.equals("")) {
            JSONArray sumJ;
            JSONArray timeJ;
            JSONArray matchesJ;

            try {
                JSONObject object = new JSONObject(data);
                sumJ = object.getJSONArray("sum");
                timeJ = object.getJSONArray("timespent");
                matchesJ = object.getJSONArray("matches2");
            } catch (JSONException e1) {
                Utility.handleException(e1);
                return;
            }

            int index = 0;
            // Values are read in pairs, with i also advanced inside the body; for twelve values i
            // takes 0, 2, …, 10 and fills rows 0 to 5. A leftover odd value is never read.
            for (int i = 0; i < sumJ.length() - 1; i++) {
                try {
                    sum[index][0] = sumJ.getInt(i);
                    i++;
                    sum[index][1] = sumJ.getInt(i);
                } catch (JSONException e) {
                    // A bad pair resets that row and still advances i so later pairs stay aligned.
                    sum[index][0] = 0;
                    sum[index][1] = 0;
                    i++;
                    Utility.handleException(e);
                }
                index++;
            }
            for (int i = 0; i < timeJ.length(); i++) {
                try {
                    timeSpent[i] = timeJ.getLong(i);
                } catch (JSONException e) {
                    timeSpent[i] = 0;
                    Utility.handleException(e);
                }
            }

            // Cleared first so loading does not append to matches already in memory.
            matches.clear();
            for (int i = 0; i < matchesJ.length(); i++) {
                try {
                    Match m = new Match(matchesJ.getString(i));
                    // Saved list is newest first, so keep that order
                    matches.addLast(m);
                } catch (JSONException e) {
                    Utility.handleException(e);
                }
            }
            if (GameSettings.isDebug()) {
                Log.d("CoWData", "BattleLog loaded.");
            }
        }
    }

    public static int getMatchListLength() {
        return matches.size();
    }

    public static Match getMatch(int i) {
        return matches.get(i);
    }

    public static String getCurrentOpponent() {
        return opponent;
    }

    public static int getMatches(int position) {
        return sum[position][MATCHES];
    }

    public static int getWon(int position) {
        return sum[position][WINS];
    }

    /**
     * Losses are derived, so aborted or unrecorded matches never appear here.
     */
    public static int getLost(int position) {
        return getMatches(position) - getWon(position);
    }

    /**
     * Integer percentage, truncated: 2 won of 3 gives 200 / 3 = 66, shown as "66%"; zero matches
     * gives "0%".
     */
    public static String getWinLossRatio(int position) {
        int ratio = 0;
        if (getMatches(position) > 0) {
            ratio = getWon(position) * 100 / getMatches(position);
        }
        return ratio + "%";
    }

    public static int getTotalMatches() {
        return getTotalValue(MATCHES);
    }

    public static int getTotalWon() {
        return getTotalValue(WINS);
    }

    public static String getTotalWinLossRatio() {
        int total = getTotalMatches();
        int ratio = 0;
        if (total > 0) {
            ratio = getTotalWon() * 100 / total;
        }
        return ratio + "%";
    }

    /**
     * Sums one column over all six rows, so position must be MATCHES or WINS.
     */
    public static int getTotalValue(int position) {
        int total = 0;
        for (int[] sum1 : sum) {
            total += sum1[position];
        }
        return total;
    }

    public static String getTimeSpent(int position) {
        return Utility.toTime(timeSpent[position]);
    }

    public static long getTotalTimeSpent() {
        long timeSpent = 0;
        for (long time : BattleLog.timeSpent) {
            timeSpent += time;
        }
        return timeSpent;
    }

    public static String getTotalTimeSpentString() {
        return Utility.toTime(getTotalTimeSpent());
    }
}
