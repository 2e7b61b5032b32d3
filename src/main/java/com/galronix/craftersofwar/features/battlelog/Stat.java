/*
 * Accumulates match count, win count and total length for one game mode. A save name serves as its
 * JSON key and a string resource id as its display name. BattleLog keeps one Stat per mode and
 * routes each result to the first one whose type matches.
 */
package com.galronix.craftersofwar.features.battlelog;

import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.game.GameType;

import org.json.JSONException;
import org.json.JSONObject;

public class Stat {

    private String saveName;
    private int name;
    private int matches = 0;
    private int won = 0;
    private long length = 0;
    private GameType type;

    Stat(String saveName, int name, GameType type) {
        this.saveName = saveName;
        this.name = name;
        this.type = type;
    }

    public void setData(int matches, int won, long length) {
        this.matches = matches;
        this.won = won;
        this.length = length;
    }

    String getSaveName() {
        return saveName;
    }

    boolean isForType(GameType type) {
        // True when this stat's own type reports the queried type through hasParent; BattleLog
        // picks the first stat for which this holds.
        return this.type.hasParent(type);
    }

    public GameType getType() {
        return type;
    }

    public int getName() {
        return name;
    }

    void addMatch(boolean won, long length) {
        matches++;
        if(won)
            this.won++;
        this.length += length;
    }

    int getMatches() {
        return matches;
    }

    int getWon() {
        return won;
    }

    public long getLength() {
        return length;
    }

    public String getTime() {
        return Utility.toTime(length);
    }

    public String getWinLossRatio() {
        // Rounded down: 1 win in 3 matches gives 33%, and no matches gives 0% without dividing.
        int ratio = (matches>0) ? won*100/matches : 0;
        return ratio + "%";
    }

    JSONObject getJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("matches", matches);
        json.put("won", won);
        json.put("length", length);
        return json;
    }

    void parseJSON(JSONObject json) throws JSONException {
        // Each key is required; a missing one throws JSONException, which BattleLog catches and
        // logs.
        matches = json.getInt("matches");
        won = json.getInt("won");
        length = json.getLong("length");
    }
}
