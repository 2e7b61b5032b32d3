/*
 * Configures the energy spirit with its image, two eight-entry stat arrays and text resources. It
 * sets electric resistance to 100, places the unit on layer 1 and requires one LIGHTNING rune.
 */
package com.galronix.craftersofwar.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneType;

public class EnergySpirit extends Unit {

    @Override
    protected void setStats() {
        setBasicStats(R.drawable.unn, 50, new int[]{180, 180, 180, 180, 230, 230, 230, 230}, new int[]{0, 0, 0, 0, 1, 1, 1, 4}, 100, 9);
        setUnitInformation(R.string.energy_spirit_name, R.string.energy_spirit_abilities, R.string.energy_spirit_description, R.string.energy_spirit_tips);
        setElectricResistance(100f);
        setLayer(1);
        setRequiredRunes(RuneType.LIGHTNING, 1);
    }
}
