/*
 * Configures the LesserDemon unit in setStats with base stats, text resources and layer 1, and a
 * requirement of one FIRE rune.
 */
package com.galronix.craftersofwar.game.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.runes.RuneType;

public class LesserDemon extends Unit {

	@Override
	protected void setStats() {
		setBasicStats(R.drawable.tnn, 40, new int[]{112, 112, 112, 112, 200, 200, 200, 200}, new int[]{0, 0, 0, 0, 0, 0, 0, 10}, 200, 1);
		setUnitInformation(R.string.lesser_demon_name, R.string.lesser_demon_abilities, R.string.lesser_demon_description, R.string.lesser_demon_tips);
		setLayer(1);
		setRequiredRunes(RuneType.FIRE, 1);
	}
}
