/*
 * Configures the orb of cold, a unit that does not strike. It never attacks the tower, it reflects
 * the first hit it takes while in its opening animation, and it reports fixed strike values for
 * display.
 */
package com.galronix.craftersofwar.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneType;

public class OrbOfCold extends Unit {

    @Override
    protected void setStats() {
        setBasicStats(R.drawable.orbofcold, 15, new int[]{140, 130, 130, 140, 100, 100, 100, 100}, new int[]{0, 0, 0, 0, 0, 0, 0, 0}, 120, 1);
        setUnitInformation(R.string.orb_of_cold_name, R.string.orb_of_cold_abilities, R.string.orb_of_cold_description, R.string.orb_of_cold_tips);
        setLayer(1);
        getStats().setDamageReturn(8f, 0.3f);
        setRequiredRunes(RuneType.ICE, 1);
    }

    @Override
    protected boolean canAttackTower() {
        return false;
    }

    /**
     * Reflection happens only when damage is positive and the animation is still within its first
     * segment. In that case the animation switches to frames 4 to 7 once, without looping, and the
     * damage goes back to the attacker, so this hit never lowers the orb's health. Any later, zero
     * or negative damage takes the normal path.
     */
    @Override
    public void applyDamage(Unit attacker, float damage) {
        if (damage > 0f && getAnimation().isWithinAnimation(0)) {
            getAnimation().setAnimation(4, 7).restart();
            getAnimation().setLooping(false);
            returnDamage(attacker, damage);
        } else {
            super.applyDamage(attacker, damage);
        }
    }

    /**
     * Only the fighting flag is toggled, based on the base tower check; no animation is changed
     * and no damage is dealt here.
     */
    @Override
    protected boolean attackEnemyUnits() {
        if (super.canAttackTower()) {
            if (!isFighting()) {
                setFighting(true);
            }
        } else if (isFighting()) {
            setFighting(false);
        }
        return true;
    }

    /**
     * Shows fixed values of 15 and 1100 in place of the base strike force and strike speed.
     */
    @Override
    public float getDisplayStat(Stat stat) {
        return stat == Stat.STRIKE_FORCE ? 15f : stat == Stat.STRIKE_SPEED ? 1100f : super.getDisplayStat(stat);
    }
}
