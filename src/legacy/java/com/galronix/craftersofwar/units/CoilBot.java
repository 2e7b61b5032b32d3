/*
 * Configures the coil bot and replaces its combat step. It never attacks the tower itself, yet it
 * still starts and stops its fight animation depending on reachable targets, and it applies
 * electric damage on every step.
 */
package com.galronix.craftersofwar.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneType;

public class CoilBot extends Unit {

    @Override
    protected void setStats() {
        setBasicStats(R.drawable.uun, 40, new int[]{180, 180, 180, 180, 180, 180, 180, 180}, new int[]{8, 8, 8, 8, 8, 8, 8, 8}, 100, 8);
        setUnitInformation(R.string.coil_bot_name, R.string.coil_bot_abilities, R.string.coil_bot_description, R.string.coil_bot_tips);
        setRange(80);
        setLayer(2);
        setRequiredRunes(RuneType.LIGHTNING, 2);
    }

    @Override
    protected boolean canAttackTower() {
        return false;
    }

    @Override
    protected boolean attackEnemyUnits() {
        Unit t = super.findTarget(0f);
        // The base tower check is called directly, because this class's own canAttackTower always
        // answers false; fighting starts when either a unit target or the tower is within reach.
        if (t != null || super.canAttackTower()) {
            if (!isFighting()) {
                setFighting(true);
                fightAnimation(false);
            }
        } else if (isFighting()) {
            setFighting(false);
            moveAnimation();
        }

        // Runs on every call, whether or not the unit is fighting. Returning true reports the step
        // as handled.
        resolveSimpleElectricDamage();

        return true;
    }
}
