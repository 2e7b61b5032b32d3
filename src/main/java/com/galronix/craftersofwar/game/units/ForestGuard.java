/*
 * Configures the ForestGuard unit only through setStats, which sets base stats, text resources,
 * range 130 and layer 2, and requires two NATURE runes.
 */
package com.galronix.craftersofwar.game.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.runes.RuneType;

public class ForestGuard extends Unit {

	@Override
	protected void setStats() {
		setBasicStats(R.drawable.rrn, 45, new int[]{112, 112, 112, 112, 160, 4750, 320, 320}, new int[]{0,0,0,0,0,0,70,0}, 230, 3);
		setUnitInformation(R.string.forest_guard_name, R.string.forest_guard_abilities, R.string.forest_guard_description, R.string.forest_guard_tips);
		setRange(130);
		setLayer(2);
		setRequiredRunes(RuneType.NATURE, 2);
	}

}
