/*
 * Configures the southern warrior (range 60, initiative 2, layer 1, one NATURE rune) and changes
 * how it looks depending on its owner's hero.
 */
package com.galronix.craftersofwar.units;

import android.graphics.Color;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.runes.RuneType;

public class SouthernWarrior extends Unit {

    @Override
    protected void setStats() {
        setBasicStats(R.drawable.rnn, 20, new int[]{80, 80, 80, 80, 320, 320, 320, 320}, new int[]{0, 0, 0, 0, 0, 0, 0, 12}, 100, 3);
        setUnitInformation(R.string.southern_warrior_name, R.string.southern_warrior_abilities, R.string.southern_warrior_description, R.string.southern_warrior_tips);
        setRange(60);
        setInitiative(2);
        setLayer(1);
        setRequiredRunes(RuneType.NATURE, 1);
    }

    /**
     * Indexes the static Player.heroID array by this unit's player ID, so that ID must be a valid
     * index; only the value 6 counts.
     */
    private boolean isNorthern() {
        return Player.heroID[getPlayerID()] == 6;
    }

    /**
     * With that hero, the northern hunter image replaces the configured one; otherwise the base
     * bitmap is kept.
     */
    @Override
    public int getBitmapID() {
        return isNorthern() ? R.drawable.northernhunter : super.getBitmapID();
    }

    /**
     * The element colour is white with the same hero, and otherwise comes from the base class.
     */
    @Override
    public int getElementColor() {
        return isNorthern() ? Color.WHITE : super.getElementColor();
    }

}
