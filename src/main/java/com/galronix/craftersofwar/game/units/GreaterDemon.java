/*
 * Defines the GreaterDemon unit, which needs three FIRE runes on layer 2. It also extends fight so
 * that strong hits trigger a health change.
 */
package com.galronix.craftersofwar.game.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.runes.RuneType;

public class GreaterDemon extends Unit {

	@Override
	protected void setStats() {
		setBasicStats(R.drawable.ttt, 90, new int[]{144, 144, 144, 144, 160, 160, 160, 160}, new int[]{0, 0, 0, 0, 1, 9, 1, 9}, 180, 1);
		setUnitInformation(R.string.greater_demon_name, R.string.greater_demon_abilities, R.string.greater_demon_description, 
				R.string.greater_demon_tips);
		setRequiredRunes(RuneType.FIRE, 3);
		setLayer(2);
	}

	@Override
	public int fight()
	{
		// For example, a returned damage of 5 triggers modifyHealth(2), and 2 or less skips it.
		// The damage value itself is returned unchanged either way.
		int damage = super.fight();
		if(damage > 2) modifyHealth(2);
		return damage;
	}
}
