/*
 * Sets the fixed stats of the Lost One unit in Unit's setStats hook. These are its sprite, frame
 * arrays, text resources, a range of 5, layer 1 and one DARK rune.
 */
package com.galronix.craftersofwar.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneType;

public class TheLostOne extends Unit {
    @Override
    protected void setStats() {
        setBasicStats(R.drawable.pnn, 30,
                new int[] { 176, 176, 176, 176, 280, 280, 280, 280 },
                new int[] {   0,   0,   0,   0,   0,   0,   0,  25 }, 90, 2);
        setUnitInformation(R.string.the_lost_one_name, R.string.the_lost_one_abilities, R.string.the_lost_one_description, R.string.the_lost_one_tips);
        setRange(5);
        setLayer(1);
        setRequiredRunes(RuneType.DARK, 1);
    }
}
