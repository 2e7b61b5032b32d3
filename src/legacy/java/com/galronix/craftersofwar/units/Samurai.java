/*
 * Configures the samurai with its image, two eight-entry stat arrays, text resources, regeneration
 * 8, layer 1 and a requirement of two MYTHIC runes.
 */
package com.galronix.craftersofwar.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneType;

public class Samurai extends Unit {

    @Override
    protected void setStats() {
        setBasicStats(R.drawable.mmn, 62, new int[]{192, 192, 192, 192, 280, 440, 280, 280}, new int[]{0, 0, 0, 0, 0, 0, 0, 30}, 100, 7);
        setUnitInformation(R.string.samurai_name, R.string.samurai_abilities, R.string.samurai_description, R.string.samurai_tips);
        setRegeneration(8);
        setLayer(1);
        setRequiredRunes(RuneType.MYTHIC, 2);
    }
}
