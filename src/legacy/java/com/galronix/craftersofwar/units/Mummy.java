/*
 * Configures the mummy with its image, two eight-entry stat arrays, text resources, regeneration
 * 10, layer 1 and a requirement of one MYTHIC rune.
 */
package com.galronix.craftersofwar.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneType;

public class Mummy extends Unit {

    @Override
    protected void setStats() {
        setBasicStats(R.drawable.mnn, 40, new int[]{176, 176, 176, 176, 330, 330, 330, 330}, new int[]{0, 0, 0, 0, 0, 0, 0, 18}, 90, 7);
        setUnitInformation(R.string.mummy_name, R.string.mummy_abilities, R.string.mummy_description, R.string.mummy_tips);
        setRegeneration(10);
        setLayer(1);
        setRequiredRunes(RuneType.MYTHIC, 1);
    }
}
