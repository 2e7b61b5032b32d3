/*
 * Configures the Immortal unit in setStats with base stats, text resources, range -5 and layer 1,
 * and a requirement of two LIGHT runes.
 */
package com.galronix.craftersofwar.game.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.runes.RuneType;

public class Immortal extends Unit {

	@Override
	protected void setStats() {
		setBasicStats(R.drawable.lln, 200, new int[]{208, 208, 208, 208, 360, 360, 360, 360}, new int[]{0, 0, 0, 0, 0, 0, 0, 5}, 70, 5);
		setUnitInformation(R.string.immortal_name, R.string.immortal_abilities, R.string.immortal_description, R.string.immortal_tips);
		setRange(-5);
		setLayer(1);
		setRequiredRunes(RuneType.LIGHT, 2);
	}

	/**
	 * Static, so one flag is shared by every Immortal; it starts as true.
	 */
	public static boolean boredToDeath = true;
	
}
