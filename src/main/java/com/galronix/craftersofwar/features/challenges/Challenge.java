/*
 * Defines one challenge: the spawn controllers that feed enemy units to the bot, and a persisted
 * best-time record keyed by the decal string. start resets every controller before a match.
 * getUnitForSpawn is then polled once per tick. addVictory keeps only the lowest nonzero time. The
 * JSON methods save and merge the record through the same lower-is-better rule.
 */
package com.galronix.craftersofwar.features.challenges;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.features.challenges.spawning.SpawnController;
import com.galronix.craftersofwar.features.settings.LongSetting;
import com.galronix.craftersofwar.game.bots.UnitRunes;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Challenge
{
    /**
     * String resource id for the title; 0 means none was given.
     */
    private int name;
    private String leaderboard;
    private SpawnController[] spawns;
    private LongSetting record;

    public Challenge(String decal, int name, SpawnController... spawns)
    {
        this(decal,name,null,spawns);
    }
    public Challenge(String decal, int name, String leaderboard, SpawnController... spawns)
    {
        this.name = name;
        this.leaderboard = leaderboard == null ? null : leaderboard.trim();
        this.spawns = spawns;
        // The decal is the setting key and also the JSON key, and 0 marks "no record yet".
        record = new LongSetting(decal,0L);
    }

    public int getName()
    {
        // Falls back to a generic resource when no title id was supplied, so callers can always
        // pass the result to getString.
        return name == 0? R.string.challenge_na : name;
    }
    public String getLeaderboard() { return leaderboard; }

    public void start()
    {
        for(SpawnController spawn : spawns) spawn.resetState();
    }
    /**
     * Controllers are asked in array order and the first non-null unit wins. Later controllers are
     * not queried on that tick, so at most one unit spawns per tick.
     */
    UnitRunes getUnitForSpawn(long tick)
    {
        for(SpawnController spawn : spawns)
        {
            UnitRunes result = spawn.getUnitRunesForTick(tick);
            if(result != null) return result;
        }
        return null;
    }

    /**
     * Treats the value as milliseconds; for example 65432 formats as "01:05.432". Zero returns an
     * empty string, which callers read as "not completed".
     */
    public static String formatTime(long elapsed)
    {
        if(elapsed == 0)
            return "";
        SimpleDateFormat format = new SimpleDateFormat("mm:ss.SSS", Locale.US);
        // Elapsed time is a duration, so format it without any local time zone offset
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(elapsed);
        return format.format(cal.getTime());
    }
    public String getFormattedRecord()
    {
        return formatTime(record.getValue());
    }
    boolean addVictory(long ticks)
    {
        return addVictory(ticks,System.currentTimeMillis());
    }
    /**
     * Stores the value only when no record exists or it beats the current one. For example, with a
     * record of 5000, a value of 4200 is stored and returns true, while 6000 returns false. A zero
     * value is never stored, so 0 keeps meaning "no record".
     */
    private boolean addVictory(long ticks, long time)
    {
        if(record.getValue() == 0 || ticks < record.getValue())
        {
            if(ticks == 0) return false;
            record.setValue(ticks, time);
            return true;
        }
        return false;
    }

    void writeToJSON(JSONObject json)
    {
        JSONObject jsonRec = new JSONObject();
        try
        {
            jsonRec.put("value",record.getValue());
            jsonRec.put("time",record.getTime());
            json.put(record.getDecal(),jsonRec);
        } catch (JSONException e) { Utility.handleException(e); }
    }
    /**
     * Loading goes through addVictory rather than setting the value directly, so a saved record
     * only replaces the current one if it is lower. A missing key leaves the record untouched.
     */
    void readFromJSON(JSONObject json)
    {
        if(!json.has(record.getDecal())) return;
        try
        {
            JSONObject jsonRec = json.getJSONObject(record.getDecal());
            long value = jsonRec.getLong("value");
            long time = jsonRec.getLong("time");
            addVictory(value,time);
        } catch (JSONException e) { e.printStackTrace(); }

    }
}
