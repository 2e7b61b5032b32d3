/*
 * Configures the greater demon (three FIRE runes, layer 2) and extends fight so that the unit's
 * health is changed by 2 after an exchange that yields enough experience.
 */
package com.galronix.craftersofwar.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneType;

public class GreaterDemon extends Unit {

    @Override
    protected void setStats() {
        setBasicStats(R.drawable.ttt, 90, new int[]{144, 144, 144, 144, 160, 160, 160, 160}, new int[]{0, 0, 0, 0, 1, 9, 1, 9}, 180, 1);
        setUnitInformation(R.string.greater_demon_name, R.string.greater_demon_abilities, R.string.greater_demon_description, R.string.greater_demon_tips);
        setRequiredRunes(RuneType.FIRE, 3);
        setLayer(2);
    }

    @Override
    public int fight() {
        int xp = super.fight();

        // The threshold is strict. For example, a fight returning 3 calls modifyHealth(2f), while
        // a return of 2 leaves health untouched; the experience value is always passed on
        // unchanged.
        if (xp > 2) {
            modifyHealth(2f);
        }
        return xp;
    }
}
