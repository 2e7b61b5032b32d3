/*
 * Configures the minion with its image, stat arrays, initiative 1 and layer 1. It requires zero
 * MINION runes and sets no text resources.
 */
package com.galronix.craftersofwar.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneType;

public class Minion extends Unit {

    @Override
    protected void setStats() {
        setBasicStats(R.drawable.minion, 18, new int[]{144, 144, 144, 144, 230, 230, 230, 230}, new int[]{0, 0, 0, 0, 0, 0, 0, 3}, 100, 10);
        setInitiative(1);
        setLayer(1);
        setRequiredRunes(RuneType.MINION, 0);
    }

}
