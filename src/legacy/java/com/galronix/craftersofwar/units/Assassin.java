/*
 * Configures the assassin unit in setStats, passing its image, two eight-entry stat arrays and
 * other base values to Unit, then text resources, initiative 2, layer 3 and three WATER runes.
 */
package com.galronix.craftersofwar.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneType;

public class Assassin extends Unit {

    @Override
    protected void setStats() {
        setBasicStats(R.drawable.vvv, 20, new int[]{80, 80, 80, 80, 360, 360, 360, 320}, new int[]{0, 0, 0, 0, 0, 0, 0, 95}, 260, 4);
        setUnitInformation(R.string.assassin_name, R.string.assassin_abilities, R.string.assassin_description, R.string.assassin_tips);
        setInitiative(2);
        setLayer(3);
        setRequiredRunes(RuneType.WATER, 3);
    }
}
