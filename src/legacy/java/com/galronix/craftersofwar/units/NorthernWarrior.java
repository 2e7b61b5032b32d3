/*
 * Configures the northern warrior with its image, two eight-entry stat arrays, text resources,
 * initiative 3, layer 1 and a requirement of two WATER runes.
 */
package com.galronix.craftersofwar.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneType;

public class NorthernWarrior extends Unit {

    @Override
    protected void setStats() {
        setBasicStats(R.drawable.vvn, 80, new int[]{128, 128, 128, 128, 320, 320, 320, 320}, new int[]{0, 0, 0, 0, 0, 18, 0, 10}, 80, 6);
        setUnitInformation(R.string.northern_warrior_name, R.string.northern_warrior_abilities, R.string.northern_warrior_description, R.string.northern_warrior_tips);
        setInitiative(3);
        setLayer(1);
        setRequiredRunes(RuneType.WATER, 2);
    }
}
