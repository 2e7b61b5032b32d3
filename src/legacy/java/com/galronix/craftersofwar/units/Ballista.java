/*
 * Defines the ballista unit: setStats gives Unit its image, two eight-entry stat arrays and other
 * base values, then sets text resources, range 80, initiative 2, layer 3 and a requirement of
 * three NATURE runes.
 */
package com.galronix.craftersofwar.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneType;

public class Ballista extends Unit {

    @Override
    protected void setStats() {
        setBasicStats(R.drawable.rrr, 60, new int[]{240, 240, 240, 240, 900, 900, 1100, 1390}, new int[]{0, 0, 0, 0, 0, 0, 0, 75}, 50, 3);
        setUnitInformation(R.string.ballista_name, R.string.ballista_abilities, R.string.ballista_description, R.string.ballista_tips);
        setRange(80);
        setInitiative(2);
        setLayer(3);
        setRequiredRunes(RuneType.NATURE, 3);
    }
}
