/*
 * Sets the fixed stats of the Guardian Angel unit in Unit's setStats hook. These are its sprite,
 * frame arrays, text resources, a range of -1, regeneration, layer 1 and three LIGHT runes.
 */
package com.galronix.craftersofwar.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneType;

public class TheGuardianAngel extends Unit {
    @Override
    protected void setStats() {
        setBasicStats(R.drawable.lll, 540,
                new int[] { 224, 224, 224, 224, 240, 240, 240, 280 },
                new int[] {   0, 0, 0, 0, 0, 0, 0, 15 }, 90, 5);
        setUnitInformation(R.string.the_guardian_angel_name, R.string.the_guardian_angel_abilities, R.string.the_guardian_angel_description, R.string.the_guardian_angel_tips);
        setRange(-1);
        setRegeneration(1);
        setLayer(1);
        setRequiredRunes(RuneType.LIGHT, 3);
    }
}
