/*
 * Defines the Knight unit only through setStats, which sets base stats, text resources and layer
 * 1, and requires one LIGHT rune.
 */
package com.galronix.craftersofwar.game.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.runes.RuneType;

public class Knight extends Unit {

	@Override
	protected void setStats() {
		setBasicStats(R.drawable.lnn, 70, new int[]{176, 176, 176, 176, 240, 240, 240, 240}, new int[]{0, 0, 0, 0, 0, 0, 0, 8}, 100, 5);
		setUnitInformation(R.string.knight_name, R.string.knight_abilities, R.string.knight_description, R.string.knight_tips);
		setLayer(1);
		setRequiredRunes(RuneType.LIGHT, 1);
	}
}
