/*
 * Configures the ice demon on layer 1 with a damage-return setting on its stats and two ICE runes,
 * and raises the strike force it shows by 5.
 */
package com.galronix.craftersofwar.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneType;

public class IceDemon extends Unit {

    @Override
    protected void setStats() {
        setBasicStats(R.drawable.icedemon, 55, new int[]{210, 210, 210, 210, 240, 240, 240, 240}, new int[]{0, 0, 0, 0, 0, 9, 0, 7}, 100, 1);
        setUnitInformation(R.string.ice_demon_name, R.string.ice_demon_abilities, R.string.ice_demon_description, R.string.ice_demon_tips);
        setLayer(1);
        getStats().setDamageReturn(1f, .75f);
        setRequiredRunes(RuneType.ICE, 2);
    }

    /**
     * This only changes the value shown for STRIKE_FORCE, base plus 5; for example, a base of 10
     * is reported as 15. Every other stat is passed to Unit unchanged.
     */
    @Override
    public float getDisplayStat(Stat stat) {
        return stat == Stat.STRIKE_FORCE ? (super.getDisplayStat(Stat.STRIKE_FORCE) + 5f) : super.getDisplayStat(stat);

    }
}
