/*
 * Configures the spearman with its image, two eight-entry stat arrays, text resources, initiative
 * 1, layer 1 and a requirement of one WATER rune.
 */
package com.galronix.craftersofwar.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneType;

public class Spearman extends Unit {

    @Override
    protected void setStats() {
        setBasicStats(R.drawable.vnn, 45, new int[]{96, 96, 96, 96, 425, 425, 425, 425}, new int[]{0, 0, 0, 0, 0, 2, 0, 18}, 80, 6);
        setUnitInformation(R.string.spearman_name, R.string.spearman_abilities, R.string.spearman_description, R.string.spearman_tips);
        setInitiative(1);
        setLayer(1);
        setRequiredRunes(RuneType.WATER, 1);
    }
}
