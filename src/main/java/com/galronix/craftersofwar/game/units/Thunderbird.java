/*
 * Defines a stationary lightning unit that needs three LIGHTNING runes. It can't be targeted,
 * never attacks the tower, and resolves electric damage whenever it attacks enemy units; resetXPos
 * places it just off screen on its own side.
 */
package com.galronix.craftersofwar.game.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.runes.RuneType;

public class Thunderbird extends Unit {

    @Override
    protected void setStats() {
        // Each array has only four entries, unlike the eight-frame units.
        setBasicStats(R.drawable.uuu,
                300,
                new int[] { 200, 200, 200, 200 },
                new int[] { 10, 10, 10, 10 },
                230,
                8);
        setUnitInformation(R.string.thunderbird_name,
                R.string.thunderbird_abilities,
                R.string.thunderbird_description,
                R.string.thunderbird_tips);
        setRange(60);
        setLayer(1);
        setBottomYPos(170 + 0);
        setTargetable(false);
        setMoveable(false);
        setRequiredRunes(RuneType.LIGHTNING, 3);
    }

    // Starts just outside the screen edge on its own side
    @Override
    public void resetXPos() {
        // Unmirrored it sits one sprite width left of x 0, and mirrored one width past x 480, so a
        // 40-wide sprite lands at -40 or 520.
        if(!isMirrored())
            setXPos(0 - getAnimation().getWidth());
        else
            setXPos(480+ getAnimation().getWidth());
    }

    @Override
    protected boolean attackEnemyUnits() {
        // Returns true on every call, with no target selection done here.
        resolveSimpleElectricDamage();
        return true;
    }

    @Override
    protected boolean canAttackTower() {
        return false;
    }
}
