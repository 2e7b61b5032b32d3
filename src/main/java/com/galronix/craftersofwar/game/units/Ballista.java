/*
 * Defines the Ballista unit only through its setStats override, which sets base stats, text
 * resources, range 80, initiative 2 and layer 3, and requires three NATURE runes.
 */
package com.galronix.craftersofwar.game.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.runes.RuneType;

public class Ballista extends Unit {

	@Override
	protected void setStats() {
		setBasicStats(R.drawable.rrr, 60, new int[]{240, 240, 240, 240, 900, 900, 1100, 1390}, new int[]{0, 0, 0, 0, 0, 0, 0, 75}, 50, 3);
		setUnitInformation(R.string.ballista_name, R.string.ballista_abilities, R.string.ballista_description, R.string.ballista_tips);
		setRange(80);
		setInitiative(2);
		setLayer(3);
		setRequiredRunes(RuneType.NATURE, 3);
	}

}
