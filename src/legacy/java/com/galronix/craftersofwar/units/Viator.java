/*
 * Runs a unit that transforms the first time it would die. The first setDying call swaps in a
 * ten-frame stat set, a new sprite, layer 3 and damage return. It then re-initializes the unit
 * with three ICE runes. Only a second call really kills it. Once transformed, target selection
 * records whether the target is tall, or is the tower. The attack animation then branches to a
 * high or low strike.
 */
package com.galronix.craftersofwar.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneType;

public class Viator extends Unit {
    private boolean transformed = false, highTarget = false;

    @Override
    protected void setStats() {
        setBasicStats(R.drawable.viator, 65,
                new int[] { 210, 210, 210, 210, 240, 240, 240, 240 },
                new int[] {   0, 0, 0, 0, 0, 0, 0, 15 }, 100, 1);
        setUnitInformation(R.string.viator_name, R.string.viator_abilities, R.string.viator_description, R.string.viator_tips);
        setLayer(2);
        setRequiredRunes(RuneType.ICE, 3);
    }

    @Override
    public void resetXPos() {
        // Once transformed, the unit keeps its current position instead of being reset.
        if (!transformed) super.resetXPos();
    }

    @Override
    protected Unit findTarget() {
        Unit unit;
        if (transformed) {
            unit = super.findTarget();
            if (unit != null && unit.getAnimation() != null) {
                // A target sprite taller than 70 counts as high.
                highTarget = unit.getAnimation().getHeight() > 70;
            }
        } else {
            unit = super.findTarget();
        }
        return unit;
    }

    @Override
    protected boolean canAttackTower() {
        boolean canAttack = super.canAttackTower();
        if (canAttack) highTarget = true;
        return canAttack;
    }

    @Override
    public void progressAnimation() {
        if (!transformed) super.progressAnimation();
        else if (getAnimation().getSprite() == 5 && isFighting()) {
            if (highTarget) getAnimation().setAnimation(4, 9).goToSprite(8);
            else getAnimation().setAnimation(4, 7).goToSprite(6);
        }
        else super.progressAnimation();
    }

    @Override
    public void setDying(boolean killedInCombat) {
        if (!transformed) {
            transformed = true;
            // Read before the re-initialization and written back after it, so the transformed unit
            // keeps its strike position.
            float strikePos = getStrikePos();
            setBasicStats(R.drawable.greatericedemon, 230,
                    new int[]{320, 320, 320, 320, 400, 400, 200, 380, 200, 380},
                    new int[]{0, 0, 0, 0, 0, 0, 0, 28, 0, 28}, 70, 9);
            setLayer(3);
            // Returns 1 plus 0.6 of each positive hit, so a hit of 10 sends back 7.
            getStats().setDamageReturn(1,0.6f);
            super.initialize(getUnitIndex(), new RuneType[]{RuneType.ICE, RuneType.ICE, RuneType.ICE}, isMirrored(), true);
            setStrikePos(strikePos);
            displayEffect();
        } else {
            super.setDying(killedInCombat);
        }
    }

    @Override
    public float getDisplayStat(Stat stat) {
        // Adds fixed amounts to the shown HP (230) and strike force (20). The displayed values
        // therefore differ from what the base stats alone give.
        return (stat == Stat.MAX_HP ? super.getDisplayStat(Stat.MAX_HP) + 230 :
                (stat == Stat.STRIKE_FORCE ? super.getDisplayStat(Stat.STRIKE_FORCE) + 20 :
                        super.getDisplayStat(stat)));
    }
}
