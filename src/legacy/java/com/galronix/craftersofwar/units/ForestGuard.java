/*
 * Configures the forest guard with its image, two eight-entry stat arrays (one entry far larger
 * than the rest), text resources, range 130, layer 2 and two NATURE runes.
 */
package com.galronix.craftersofwar.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneType;

public class ForestGuard extends Unit {

    @Override
    protected void setStats() {
        setBasicStats(R.drawable.rrn, 45, new int[]{112, 112, 112, 112, 160, 4750, 320, 320}, new int[]{0, 0, 0, 0, 0, 0, 70, 0}, 230, 3);
        setUnitInformation(R.string.forest_guard_name, R.string.forest_guard_abilities, R.string.forest_guard_description, R.string.forest_guard_tips);
        setRange(130);
        setLayer(2);
        setRequiredRunes(RuneType.NATURE, 2);
    }
}
