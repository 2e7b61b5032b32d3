/*
 * Sets the fixed stats of a four-frame, non-targetable, non-moveable unit. It also changes its
 * behaviour: it starts off-screen, never hits the tower, and attacks by dealing electric damage.
 */
package com.galronix.craftersofwar.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneType;

public class Thunderbird extends Unit {
    @Override
    protected void setStats() {
        setBasicStats(R.drawable.uuu, 300,
                new int[] { 200, 200, 200, 200 },
                new int[] {  10,  10,  10,  10 }, 230, 8);
        setUnitInformation(R.string.thunderbird_name, R.string.thunderbird_abilities, R.string.thunderbird_description, R.string.thunderbird_tips);
        setRange(60);
        setLayer(1);
        setBottomYPos(170);
        setTargetable(false);
        setMoveable(false);
        setRequiredRunes(RuneType.LIGHTNING, 3);
    }

    @Override
    public void resetXPos() {
        if (!isMirrored()) {
            // Starts one sprite width to the left of x 0, or one width beyond 480 when mirrored.
            setXPos(0 - getAnimation().getWidth());
        } else {
            setXPos(480 + getAnimation().getWidth());
        }
    }

    @Override
    protected boolean canAttackTower() {
        return false;
    }

    @Override
    protected boolean attackEnemyUnits() {
        resolveSimpleElectricDamage();
        // Returns true after applying the electric damage, whatever that damage hit.
        return true;
    }
}
