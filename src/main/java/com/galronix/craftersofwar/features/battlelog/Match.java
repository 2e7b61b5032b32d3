/*
 * Holds one battle-log entry as five display strings (date, opponent, result, hero, length) that
 * default to "N/A". An entry is created at match start and completed by fillInformation.
 * getJSONObject writes it out, and it can be rebuilt from a JSON object or from an older
 * ";;;"-separated string.
 */
package com.galronix.craftersofwar.features.battlelog;

import com.galronix.craftersofwar.CoWApplication;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.game.heroes.HeroList;

import java.text.DateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

class Match {

    private final static String NA = "N/A";
    private String date = NA;
    private String opponent = NA;
    private String result = NA;
    private String hero = NA;
    private String length = NA;

    @Deprecated
    Match(String match) {
        // Older entries are five ";;;"-separated fields in fixed order, and missing trailing
        // fields become N/A, so "a;;;b" gives date "a", opponent "b" and N/A for the rest.
        String[] data = match.split(";;;");
        date = getOldStringOrNa(data, 0);
        opponent = getOldStringOrNa(data, 1);
        result = getOldStringOrNa(data, 2);
        hero = getOldStringOrNa(data, 3);
        length = getOldStringOrNa(data, 4);
    }

    Match(String opponent, int hero, int variant) {
        // Formatted in the default locale at creation and stored as text, so it is never
        // reformatted later.
        date = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        this.opponent = opponent;
        // Negative values other than -2 leave the hero as N/A.
        if(hero >= 0)
            this.hero = getString(HeroList.getHeroName(hero, variant));
        // -2 stands for a random hero
        else if(hero == -2)
            this.hero = getString(R.string.heroes_random);
        // Starts as aborted so an unfinished match still shows a result.
        result = getString(R.string.aborted);
    }

    Match(JSONObject json) throws JSONException {
        date = getStringOrNa(json, "date");
        opponent = getStringOrNa(json, "opponent");
        result = getStringOrNa(json, "result");
        hero = getStringOrNa(json, "hero");
        length = getStringOrNa(json, "length");
    }

    private String getStringOrNa(JSONObject json, String name) throws JSONException {
        if(json.has(name))
            return json.getString(name);
        else
            return NA;
    }

    JSONObject getJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("date", date);
        json.put("opponent", opponent);
        json.put("result", result);
        json.put("hero", hero);
        json.put("length", length);
        return json;
    }

    void fillInformation(Boolean won, long time) {
        // A time of zero or less leaves the entry unchanged, so the result stays aborted and the
        // length stays N/A.
        if(time > 0) {
            length = Utility.toTime(time);
            if(won)
                result = getString(R.string.victory);
            else
                result = getString(R.string.defeat);
        }
    }

    public String getDate() {
        return date;
    }

    public String getOpponent() {
        return opponent;
    }

    public String getResult() {
        return result;
    }

    public String getHero() {
        return hero;
    }

    public String getLength() {
        return length;
    }

    /**
     * When CoWApplication has no static context, the text becomes N/A instead of the resource
     * string.
     */
    private String getString(int resId) {
        if(CoWApplication.hasStaticContext())
            return CoWApplication.getStaticContext().getString(resId);
        else
            return NA;
    }

    @Deprecated
    private String getOldStringOrNa(String[] array, int index) {
        if(index < array.length)
            return array[index];
        else
            return NA;
    }
}
