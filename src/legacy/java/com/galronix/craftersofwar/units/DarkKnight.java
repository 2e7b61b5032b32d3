/*
 * Sets up the dark knight: base stats with two eight-entry arrays and other values, text
 * resources, range 9, layer 1, and a requirement of two DARK runes.
 */
package com.galronix.craftersofwar.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneType;

public class DarkKnight extends Unit {

    @Override
    protected void setStats() {
        setBasicStats(R.drawable.ppn, 35, new int[]{176, 176, 176, 176, 280, 320, 280, 400}, new int[]{0, 0, 0, 0, 0, 0, 0, 49}, 90, 2);
        setUnitInformation(R.string.dark_knight_name, R.string.dark_knight_abilities, R.string.dark_knight_description, R.string.dark_knight_tips);
        setRange(9);
        setLayer(1);
        setRequiredRunes(RuneType.DARK, 2);
    }
}
