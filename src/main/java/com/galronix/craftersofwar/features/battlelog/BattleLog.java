/*
 * Keeps per-mode win, match and time totals and a newest-first list of recent matches as
 * process-wide static state. Both are persisted together as one JSON string under the "battlelog"
 * preference. Bot games are recorded through addBotMatch. Bluetooth games take two calls:
 * initializeNewBluetoothMatch when a match starts and fillBluetoothMatch when it ends, with
 * setOpponent setting the name recorded beforehand. Each recorded result updates a Stat, saves
 * everything and then runs achievement checks, and loadData reads the saved string in either the
 * versioned layout or an older flat one.
 */
package com.galronix.craftersofwar.features.battlelog;

import android.content.SharedPreferences;

import com.galronix.craftersofwar.Log;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.features.achievements.AchievementHandler;
import com.galronix.craftersofwar.features.settings.GameSettings;
import com.galronix.craftersofwar.game.GameType;
import com.galronix.craftersofwar.game.bots.difficulties.CheatingBot;
import com.galronix.craftersofwar.game.heroes.Duelist;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BattleLog {

    private static String opponent = "";
    /**
     * Newest first; initializeNewBluetoothMatch caps it at 40 entries.
     */
    private static LinkedList<Match> matches = new LinkedList<>();

    /**
     * The first entry (multiplayer) is what both getStat overloads return when nothing matches,
     * and saveStats writes the entries in this order.
     */
    private static Stat[] stats = {new Stat("multiplayer", R.string.multiplayer, GameType.MULTIPLAYER),
            new Stat("minion", R.string.minion, GameType.MINION),
            new Stat("crafter", R.string.crafter, GameType.CRAFTER),
            new Stat("master", R.string.master, GameType.MASTER),
            new Stat("cheating", R.string.cheating, GameType.CHEATING),
            new Stat("mimicking", R.string.mimicking, GameType.MIMICKING),
            new Stat("challenge", R.string.challenge, GameType.CHALLENGE)};

    public static void setOpponent(String _opponent) {
        opponent = _opponent;
    }

    public static Stat[] getStats() {
        return stats;
    }

    /**
     * Returns the first stat whose isForType accepts the given type, or the multiplayer stat if
     * none does.
     */
    private static Stat getStat(GameType type) {
        for(Stat element : stats) {
            if(element.isForType(type))
                return element;
        }
        return stats[0];
    }

    /**
     * Looks up by save name; an unknown name in saved data resolves to the multiplayer stat, and
     * its data then overwrites that stat.
     */
    private static Stat getStat(String name) {
        for(Stat element : stats) {
            if(element.getSaveName().equals(name))
                return element;
        }
        return stats[0];
    }

    public static void addBotMatch(boolean won, long time) {
        addMatch(GameType.getCurrentType(), won, time);
    }

    public static void initializeNewBluetoothMatch() {
        // The match is stored and saved immediately with an aborted result, so a game that never
        // reaches fillBluetoothMatch stays in the log as aborted. Adding a 41st entry drops the
        // oldest.
        matches.addFirst(new Match(opponent, GameSettings.getHero(), GameSettings.getHeroVariant()));
        if(matches.size() > 40)
            matches.removeLast();
        saveData();
    }

    public static void fillBluetoothMatch(boolean won, long time) {
        // Fills the newest entry, so initializeNewBluetoothMatch must have been called first; on
        // an empty list getFirst throws NoSuchElementException.
        matches.getFirst().fillInformation(won, time);
        addMatch(GameType.BLUETOOTH, won, time);
    }

    private static void addMatch(GameType type, boolean won, long time) {
        Stat stat = getStat(type);
        stat.addMatch(won, time);
        // Saved before the achievement calls, so a NullPointerException caught below does not lose
        // the recorded result.
        saveData();

        // Total time across all modes divided by 60,000; for example 150,000 gives 2.
        int minutes = (int)(getTotalTimeSpent()/(1000*60));
        try {
            AchievementHandler.unlockInMainThread(13, minutes, true);
            AchievementHandler.unlockInMainThread(14, minutes, true);

            if(won) {
                AchievementHandler.unlockInMainThread(2);
                Duelist.checkUnlock();

                if(GameSettings.getDefaultSettings()) {
                    // The switch uses the matched stat's type, so a type that fell back to the
                    // first entry is handled as multiplayer, which has no case here; challenge has
                    // none either.
                    switch(stat.getType()) {
                        case MINION: AchievementHandler.unlockInMainThread(3, 1); break;
                        case CRAFTER: AchievementHandler.unlockInMainThread(4, 1); break;
                        case MASTER: AchievementHandler.unlockInMainThread(5, 1); break;
                        case CHEATING:
                            AchievementHandler.unlockInMainThread(6, 1);
                            if(CheatingBot.huntIsOn())
                                AchievementHandler.unlockHeroInMainThread(9);
                            break;
                        case MIMICKING: AchievementHandler.unlockInMainThread(7); break;
                    }
                }
            }
        } catch(NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static void saveData() {
        JSONObject data = new JSONObject();
        saveStats(data);
        saveMatches(data);

        SharedPreferences.Editor prefEditor = GameSettings.getPreferences().edit();
        prefEditor.putString("battlelog", data.toString());
        prefEditor.apply();

        Log.d("CoWData", "BattleLog saved.");
    }

    private static void saveStats(JSONObject data) {
        try {
            JSONObject json = new JSONObject();
            // Both sections write this marker, but loading tells the layouts apart by whether the
            // "stats" and "matches" keys exist, not by this number.
            json.put("version", 2);
            JSONArray content = new JSONArray();
            for(Stat stat : stats) {
                JSONObject wrapper = new JSONObject();
                wrapper.put("name", stat.getSaveName());
                wrapper.put("data", stat.getJSONObject());
                content.put(wrapper);
            }
            json.put("content", content);
            data.put("stats", json);
        } catch(JSONException e) {
            Utility.handleException(e);
        }
    }

    private static void saveMatches(JSONObject data) {
        try {
            JSONObject json = new JSONObject();
            json.put("version", 2);
            JSONArray content = new JSONArray();
            for(Match match : matches) {
                content.put(match.getJSONObject());
            }
            json.put("content", content);
            data.put("matches", json);
        } catch(JSONException e) {
            Utility.handleException(e);
        }
    }

    public static void loadData(SharedPreferences prefs) {
        String data = prefs.getString("battlelog", "");
        // An empty string means nothing has been saved, so the defaults stay.
        if(!data.equals("")) {

            try {
                // Only a failure to parse the whole string reaches this catch; loadStats and
                // loadMatches handle their own errors, so one broken section still leaves the
                // other loaded.
                JSONObject json = new JSONObject(data);
                loadStats(json);
                loadMatches(json);
            } catch(JSONException e) {
                Utility.handleException(e);
                return;
            }

            Log.d("CoWData", "BattleLog loaded.");
        }
    }

    private static void loadStats(JSONObject json) {
        try {
            // Stats are not reset first, so a stat absent from the saved content keeps its current
            // values.
            if(json.has("stats"))
                loadV2Stats(json.getJSONObject("stats"));
            else
                loadV1Stats(json);
        } catch(JSONException e) {
            Utility.handleException(e);
        }
    }

    private static void loadV2Stats(JSONObject json) {
        try {
            JSONArray content = json.getJSONArray("content");
            for(int i = 0; i < content.length(); i++) {
                JSONObject wrapper = content.getJSONObject(i);
                Stat stat = getStat(wrapper.getString("name"));
                stat.parseJSON(wrapper.getJSONObject("data"));
            }
        } catch(JSONException e) {
            Utility.handleException(e);
        }
    }

    @Deprecated
    private static GameType getGameTypeForV1Index(int index) {
        // Maps a position in the older arrays to a mode; any index past 5 falls back to MINION.
        switch(index) {
            case 0:
                return GameType.MULTIPLAYER;
            case 1:
                return GameType.MINION;
            case 2:
                return GameType.CRAFTER;
            case 3:
                return GameType.MASTER;
            case 4:
                return GameType.CHEATING;
            case 5:
                return GameType.MIMICKING;
            default:
                return GameType.MINION;
        }
    }

    @Deprecated
    private static void loadV1Stats(JSONObject json) {
        JSONArray sum;
        JSONArray timespent;
        try {
            sum = json.getJSONArray("sum");
            timespent = json.getJSONArray("timespent");
        } catch(JSONException e) {
            Utility.handleException(e);
            return;
        }

        // Older layout: "sum" holds a matches/won pair per mode and "timespent" one value per
        // mode, so index 1 reads sum[2], sum[3] and timespent[1]. A missing or bad value resets
        // just that mode to zero.
        for(int i = 0; i < timespent.length(); i++) {
            Stat stat = getStat(getGameTypeForV1Index(i));
            try {
                stat.setData(sum.getInt(2*i), sum.getInt(2*i+1), timespent.getLong(i));
            } catch(JSONException e) {
                stat.setData(0, 0, 0);
                Utility.handleException(e);
            }
        }
    }

    private static void loadMatches(JSONObject json) {
        // Cleared first so a reload replaces the list rather than appending to it.
        matches.clear();
        try {
            if(json.has("matches"))
                loadV2Matches(json.getJSONObject("matches"));
            else
                loadV1Matches(json);
        } catch(JSONException e) {
            Utility.handleException(e);
        }
    }

    private static void loadV2Matches(JSONObject json) {
        try {
            JSONArray content = json.getJSONArray("content");
            // Saved newest first, so keep that order
            for(int i = 0; i < content.length(); i++) {
                matches.addLast(new Match(content.getJSONObject(i)));
            }
        } catch(JSONException e) {
            Utility.handleException(e);
        }
    }

    @Deprecated
    private static void loadV1Matches(JSONObject json) {
        JSONArray matchData;
        try {
            matchData = json.getJSONArray("matches2");
        } catch(JSONException e) {
            Utility.handleException(e);
            return;
        }

        for(int i = 0; i < matchData.length(); i++) {
            try {
                // addFirst reverses the stored order, so the last string in "matches2" becomes the
                // newest entry. An unreadable element is skipped and the rest still load.
                matches.addFirst(new Match(matchData.getString(i)));
            } catch(JSONException e) {
                Utility.handleException(e);
            }
        }
    }

    public static int getMatchListLength() {
        return matches.size();
    }

    public static Match getMatch(int index) {
        // Index 0 is the newest match; an index outside the list throws from LinkedList.get.
        return matches.get(index);
    }

    public static String getCurrentOpponent() {
        return opponent;
    }

    public static int getMatches(GameType type) {
        return getStat(type).getMatches();
    }

    public static int getWon(GameType type) {
        return getStat(type).getWon();
    }

    public static int getLost(GameType type) {
        // Derived as matches minus wins; no loss count is stored.
        return getMatches(type)-getWon(type);
    }

    public static int getTotalMatches() {
        int amount = 0;
        for(Stat stat : stats)
            amount += stat.getMatches();
        return amount;
    }

    public static int getTotalWon() {
        int amount = 0;
        for(Stat stat : stats)
            amount += stat.getWon();
        return amount;
    }

    public static String getTotalWinLossRatio() {
        int total = getTotalMatches();
        // Integer percentage rounded down: 2 wins in 3 matches gives 66%, and with no matches the
        // result is 0%.
        int won = (total > 0) ? getTotalWon()*100/total : 0;
        return won+"%";
    }

    public static long getTotalTimeSpent() {
        long time = 0;
        for(Stat stat : stats)
            time += stat.getLength();
        return time;
    }

    public static String getTotalTimeSpentString() {
        return Utility.toTime(getTotalTimeSpent());
    }
}
