/*
 * Sets up the dark lord with its image, two eight-entry stat arrays, text resources, range 2,
 * layer 2 and a requirement of three DARK runes.
 */
package com.galronix.craftersofwar.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneType;

public class DarkLord extends Unit {

    @Override
    protected void setStats() {
        setBasicStats(R.drawable.ppp, 130, new int[]{304, 304, 304, 304, 330, 330, 330, 330}, new int[]{0, 0, 0, 0, 0, 0, 0, 50}, 30, 1);
        setUnitInformation(R.string.dark_lord_name, R.string.dark_lord_abilities, R.string.dark_lord_description, R.string.dark_lord_tips);
        setRange(2);
        setLayer(2);
        setRequiredRunes(RuneType.DARK, 3);
    }
}
