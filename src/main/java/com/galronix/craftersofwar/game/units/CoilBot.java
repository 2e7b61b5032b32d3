/*
 * Defines the CoilBot unit, which needs two LIGHTNING runes and replaces the normal attack step.
 * Each call to attackEnemyUnits only switches the fighting state and its animations, then deals
 * electric damage.
 */
package com.galronix.craftersofwar.game.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.runes.RuneType;

public class CoilBot extends Unit {

	@Override
	protected void setStats() {
		setBasicStats(R.drawable.uun, 40, new int[]{180, 180, 180, 180, 180, 180, 180, 180},new  int[]{8, 8, 8, 8, 8, 8, 8, 8}, 100, 8);
		setUnitInformation(R.string.coil_bot_name, R.string.coil_bot_abilities, R.string.coil_bot_description, R.string.coil_bot_tips);
		setRange(80);
		setLayer(2);
		setRequiredRunes(RuneType.LIGHTNING, 2);
	}
	
	@Override
	protected boolean attackEnemyUnits()
	{
		// Calls the inherited canAttackTower through super, because this class's own override
		// always returns false.
		if (super.findTarget(0) != null || super.canAttackTower()){
			if(!isFighting())
			{
				setFighting(true);
				fightAnimation(false);
			}
		}
		else if(isFighting()){
			setFighting(false);
			moveAnimation();
		}
		// Runs on every call, whether or not a target was found.
		resolveSimpleElectricDamage();
		return true;
	}
	
	@Override
	protected boolean canAttackTower(){
		return false;
	}

}
