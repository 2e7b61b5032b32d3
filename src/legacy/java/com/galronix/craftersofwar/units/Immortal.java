/*
 * Configures the immortal with its image, two eight-entry stat arrays, text resources, a range of
 * -5, layer 1 and two LIGHT runes. It also declares a public static flag set to true.
 */
package com.galronix.craftersofwar.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneType;

public class Immortal extends Unit {

    public static boolean boredToDeath = true;

    @Override
    protected void setStats() {
        setBasicStats(R.drawable.lln, 200, new int[]{208, 208, 208, 208, 360, 360, 360, 360}, new int[]{0, 0, 0, 0, 0, 0, 0, 5}, 70, 5);
        setUnitInformation(R.string.immortal_name, R.string.immortal_abilities, R.string.immortal_description, R.string.immortal_tips);
        setRange(-5);
        setLayer(1);
        setRequiredRunes(RuneType.LIGHT, 2);
    }
}
