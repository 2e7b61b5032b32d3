/*
 * Defines an ICE unit whose first death turns it into a larger form instead of killing it, and
 * whose transformed form picks between a low and a high attack animation. The transformed flag is
 * set once in setDying and from then on changes what resetXPos, findTarget and progressAnimation
 * do. highTarget is written by findTarget and canAttackTower and read by progressAnimation when
 * the fight animation reaches sprite 5, so targeting must run before that frame for the choice to
 * be current.
 */
package com.galronix.craftersofwar.game.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.runes.RuneType;

/*-------------------------------------------------------------------*
 /*-----------------------Animacion-----------------------------------*

 /* Indices del Sprite:
 /* 00-03: Movimiento
 /* 04-07: Ataque Bajo
 /* 08-09: Ataque Alto
 /*-------------------------------------------------------------------*/

public class Viator extends Unit {

    @Override
    protected void setStats() {
        setBasicStats(R.drawable.viator,
                65,
                new int[] { 210, 210, 210, 210, 240, 240, 240, 240 },
                new int[] { 00, 00, 00, 00, 00, 00, 00, 15},
                100,
                1);
        setUnitInformation(R.string.viator_name,
                R.string.viator_abilities,
                R.string.viator_description,
                R.string.viator_tips);
        setLayer(2);
        setRequiredRunes(RuneType.ICE, 3);
    }

    @Override
    public void resetXPos() {
        // Once transformed, this override leaves x untouched.
        if(!transformed)
            super.resetXPos();
    }

    private boolean transformed = false;

    @Override
    protected Unit findTarget() {
        if(transformed) {
            Unit target = super.findTarget();
            if(target != null && target.getAnimation() != null)
                highTarget = target.getAnimation().getHeight() > 60 + 10;
            return target;
        }
        return super.findTarget();
    }

    private boolean highTarget = false;

    @Override
    protected boolean canAttackTower() {
        boolean result = super.canAttackTower();
        // Whenever the base allows a tower attack, the tower is treated as a high target.
        if(result)
            highTarget = true;
        return result;
    }

    @Override
    public void progressAnimation() {
        if(!transformed)
            super.progressAnimation();
        else {
            // At sprite 5 the attack branches: a high target jumps to sprite 8 within range 4–9,
            // and a low one goes to sprite 6 within range 4–7.
            if(getAnimation().getSprite() == 5 && isFighting()) {
                if(highTarget)
                    getAnimation().setAnimation(4, 9).goToSprite(8);
                else
                    getAnimation().setAnimation(4, 7).goToSprite(6);
            } else
                super.progressAnimation();
        }
    }

    // The first death transforms the unit instead of killing it
    @Override
    public void setDying(boolean value) {
        if(!transformed) {
            transformed = true;
            // Saved before the re-initialization below and restored after it.
            float strikePos = getStrikePos();
            // The transformed arrays have ten entries, adding the high attack frames 08–09.
            setBasicStats(R.drawable.greatericedemon,
                    190 + 40,
                    new int[] { 320, 320, 320, 320, 400, 400, 200, 380, 200, 380 },
                    new int[] { 00, 00, 00, 00, 00, 00, 00, 28, 0, 28},
                    90 - 20,
                    9);
            setLayer(3);
            getStats().setDamageReturn(1f, 0.6f);
            super.initialize(getUnitIndex(), new RuneType[] {RuneType.ICE, RuneType.ICE, RuneType.ICE}, isMirrored(), true);
            setStrikePos(strikePos);
            displayEffect();
        } else {
            // Only calls made after the transformation reach the base dying logic.
            super.setDying(value);
        }
    }

    @Override
    public float getDisplayStat(Stat stat) {
        // The displayed max HP and strike force include the transformed form's extra 230 hit
        // points and 20 strike force.
        if(stat == Stat.MAX_HP)
            return super.getDisplayStat(Stat.MAX_HP) + 190 + 40;
        else if(stat == Stat.STRIKE_FORCE)
            return super.getDisplayStat(Stat.STRIKE_FORCE) + 20;
        else
            return super.getDisplayStat(stat);
    }
}
