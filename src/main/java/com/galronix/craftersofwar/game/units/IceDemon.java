/*
 * Defines the IceDemon unit, which needs two ICE runes. It sets a damage return of (1, 0.75f) on
 * its stats and shows a raised strike force in getDisplayStat.
 */
package com.galronix.craftersofwar.game.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.runes.RuneType;

public class IceDemon  extends Unit {

	@Override
	protected void setStats() {
		setBasicStats(R.drawable.icedemon, 55, new int[]{210, 210, 210, 210, 240, 240, 240, 240}, new int[]{0, 0, 0, 0, 0, 9, 0, 7}, 100, 1);
		setUnitInformation(R.string.ice_demon_name, R.string.ice_demon_abilities, R.string.ice_demon_description, R.string.ice_demon_tips);
		setLayer(1);
		getStats().setDamageReturn(1, 0.75f);
		setRequiredRunes(RuneType.ICE, 2);
	}
	
	@Override
	public float getDisplayStat(Stat stat)
	{
		// Only the displayed strike force changes, rising by 5 over the inherited value, so 10
		// shows as 15. All other stats come straight from the superclass.
		if(stat == Stat.STRIKE_FORCE) 
			return super.getDisplayStat(Stat.STRIKE_FORCE) + 5;
		else
			return super.getDisplayStat(stat);
	}
	
}
