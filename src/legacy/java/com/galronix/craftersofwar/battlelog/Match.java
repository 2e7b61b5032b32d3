/*
 * Holds one Bluetooth match as five display strings: date, opponent, result, hero and length. A
 * new match starts as aborted and is completed by fillInformation, and the record round-trips
 * through a separator-joined save string. Any missing field becomes "N/A".
 */
package com.galronix.craftersofwar.battlelog;

import android.support.annotation.StringRes;

import com.galronix.craftersofwar.CoWApplication;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.heroes.HeroList;
import com.galronix.craftersofwar.tools.Utility;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * This class is used to save information about a single played match so it can
 * be shown to the user later.
 *
 * @see BattleLog
 * @see BattleLogMenu
 */
class Match {
    /**
     * NA fills missing fields and stands in for strings that cannot be resolved; SEPARATOR joins
     * fields in the save string.
     */
    private static final String NA = "N/A", SEPARATOR = ";;;";
    private static final int DATE = 0, OPPONENT = 1, RESULT = 2, HERO = 3,
            LENGTH = 4;
    private String[] data = new String[5];

    public Match(String source) {
        // The array is replaced by the split result, so its length is the number of parts in the
        // source.
        data = source.split(SEPARATOR);
        fillData();
    }

    /**
     * The date is the current time formatted for the device locale. A hero of -2 means random, and
     * any other negative value leaves the hero as NA.
     */
    public Match(String opponent, int hero, int variant) {
        data[DATE] = DateFormat.getDateTimeInstance().format(
                Calendar.getInstance().getTime());
        data[OPPONENT] = opponent;
        if (hero >= 0) {
            data[HERO] = getString(HeroList.getHeroName(hero, variant));
        } else if (hero == -2) {
            data[HERO] = getString(R.string.heroes_random);
        }
        data[RESULT] = getString(R.string.aborted);
        fillData();
    }

    private void fillData() {
        for (int i = 0; i < data.length; i++) {
            if (data[i] == null) {
                data[i] = NA;
            }
        }
    }

    /**
     * Without a static application context, NA is returned instead of the resource text.
     */
    private String getString(@StringRes int stringId) {
        if (CoWApplication.hasStaticContext()) {
            return CoWApplication.getStaticContext().getString(stringId);
        } else {
            return NA;
        }
    }

    public void fillInformation(Boolean wasWon, long matchLength) {
        // A length of zero or less keeps the aborted result and NA length.
        if (matchLength > 0) {
            data[LENGTH] = Utility.toTime(matchLength);
            if (wasWon) {
                data[RESULT] = getString(R.string.victory);
            } else {
                data[RESULT] = getString(R.string.defeat);
            }
        }
    }

    /**
     * Fields are joined in index order, e.g. "d", "o", "r", "h", "l" become "d;;;o;;;r;;;h;;;l",
     * which the source constructor splits back.
     */
    public String toSaveString() {
        StringBuilder s = new StringBuilder(data[0]);
        for (int i = 1; i < data.length; i++) {
            s.append(SEPARATOR).append(data[i]);
        }
        return s.toString();
    }

    public String getDate() {
        return data[DATE];
    }

    public String getOpponent() {
        return data[OPPONENT];
    }

    public String getResult() {
        return data[RESULT];
    }

    public String getHero() {
        return data[HERO];
    }

    public String getLength() {
        return data[LENGTH];
    }
}
