/*
 * Defines the dragonrider unit, which needs three MYTHIC runes. It sets regeneration 2, range 20
 * and layer 3, and reduces incoming magical damage before the inherited damage handling runs.
 */
package com.galronix.craftersofwar.game.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.runes.RuneType;

public class HannaTheDragonrider extends Unit {

	@Override
	protected void setStats() {
		setBasicStats(R.drawable.mmm, 200, new int[]{288, 288, 288, 288, 160, 160, 160, 160}, new int[]{0, 0, 0, 0, 6, 6, 6, 6}, 60, 7);
		setUnitInformation(R.string.hanna_the_dragonrider_name, R.string.hanna_the_dragonrider_abilities,
				R.string.hanna_the_dragonrider_description, R.string.hanna_the_dragonrider_tips);
		setRegeneration(2);
		setRange(20);
		setLayer(3);
		setRequiredRunes(RuneType.MYTHIC, 3);
	}
	
	@Override
	public void applyDamage(float damage, boolean magical)
	{
		// Magical hits are scaled to 40% first, so 50 becomes 20. Non-magical damage passes
		// through unchanged.
		if(magical)	damage *= 0.4f;
		super.applyDamage(damage, magical);
	}

}
