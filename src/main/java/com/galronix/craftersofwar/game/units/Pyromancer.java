/*
 * Configures the Pyromancer unit in setStats with base stats, text resources and layer 3, and a
 * requirement of two FIRE runes.
 */
package com.galronix.craftersofwar.game.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.runes.RuneType;

public class Pyromancer extends Unit {

	@Override
	protected void setStats() {
		setBasicStats(R.drawable.ttn, 70, new int[]{80, 80, 80, 80, 80, 80, 80, 80}, new int[]{0, 0, 0, 0, 2, 2, 2, 2}, 180, 1);
		setUnitInformation(R.string.pyromancer_name, R.string.pyromancer_abilities, R.string.pyromancer_description, R.string.pyromancer_tips);
		setRequiredRunes(RuneType.FIRE, 2);
		setLayer(3);
	}

}
