/*
 * Defines the DarkKnight unit only through its setStats override, which sets base stats, text
 * resources, range 9 and layer 1, and requires two DARK runes.
 */
package com.galronix.craftersofwar.game.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.runes.RuneType;

public class DarkKnight extends Unit {

	@Override
	protected void setStats() {
		setBasicStats(R.drawable.ppn, 35, new int[]{176, 176, 176, 176, 280, 320, 280, 400}, new int[]{0, 0, 0, 0, 0, 0, 0, 49}, 90, 2);
		setUnitInformation(R.string.dark_knight_name, R.string.dark_knight_abilities, R.string.dark_knight_description, R.string.dark_knight_tips);
		setRange(9);
		setLayer(1);
		setRequiredRunes(RuneType.DARK, 2);
	}
}
