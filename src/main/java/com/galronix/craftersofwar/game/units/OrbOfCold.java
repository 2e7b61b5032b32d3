/*
 * Defines the OrbOfCold unit, which needs one ICE rune. It reflects damage through returnDamage
 * instead of taking it while its animation is at the start. Its attack step only switches the
 * fighting flag, and its displayed strike stats are fixed values.
 */
package com.galronix.craftersofwar.game.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.runes.RuneType;

public class OrbOfCold extends Unit {

	@Override
	protected void setStats() {
		setBasicStats(R.drawable.orbofcold, 15, new int[]{140, 130, 130, 140, 100, 100, 100, 100}, new int[]{0, 0, 0, 0, 0, 0, 0, 0}, 120, 1);
		setUnitInformation(R.string.orb_of_cold_name, R.string.orb_of_cold_abilities, R.string.orb_of_cold_description, R.string.orb_of_cold_tips);
		setLayer(1);
		getStats().setDamageReturn(8, 0.3f);
		setRequiredRunes(RuneType.ICE, 1);
	}
	
	@Override
	public void applyDamage(Unit target, float damage)
	{
		// Positive damage is reflected only while isWithinAnimation(0) holds. Zero or negative
		// damage, or damage at any other point in the animation, goes to the inherited handling.
		if(damage > 0 && getAnimation().isWithinAnimation(0)) { 
			getAnimation().setAnimation(4, 7).restart();
			// Set after restarting the 4 to 7 range so that it plays through once.
			getAnimation().setLooping(false);
			returnDamage(target, damage);
		}
		else 
			super.applyDamage(target, damage);
	}
	
	@Override
	protected boolean attackEnemyUnits() {
		// Uses the inherited tower check, because the override below always returns false. No
		// animation or target search happens here.
		if(super.canAttackTower()) {
			if(!isFighting()) setFighting(true);
		}
		else if(isFighting())
			setFighting(false);
		return true;
	}
	
	@Override
	protected boolean canAttackTower() {
		return false;
	}

	@Override
	public float getDisplayStat(Stat stat) {
		// Fixed values replace the inherited ones, so the displayed strike force is always 15 and
		// the strike speed always 1100.
		if(stat == Stat.STRIKE_FORCE)
			return 15;
		else if(stat == Stat.STRIKE_SPEED)
			return 1100;
		return super.getDisplayStat(stat);
	}
}
