/*
 * Holds a unit's base stats and works out the effective ones. Each getter starts from the stored
 * base value and passes it through every Upgrade in the upgrades array in order, each upgrade
 * taking the running total and returning a new one. giveRunes picks those upgrades from a
 * three-slot rune array, so stat reads reflect the runes last applied, while setters only change
 * base values. Regeneration and movement speed are stored in hundredths and divided by 100 on
 * read, and getStat maps a Stat to the matching getter.
 */
package com.galronix.craftersofwar.game.units;

import com.galronix.craftersofwar.game.runes.RuneHandler;
import com.galronix.craftersofwar.game.runes.RuneType;
import com.galronix.craftersofwar.game.runes.Upgrade;

import java.util.LinkedList;

public class StatCollection {
    /**
     * Empty until giveRunes fills it, so until then every getter returns its plain base value (or
     * base/100).
     */
    private Upgrade[] upgrades = {};

    private int maxHP = 100;
    private float regeneration = 0;
    private int[] strikeForce = {0,0,0,0,0,0,0,0};
    private int[] animationSpeed = { 200, 200 ,200 ,200 ,200 ,200 ,200, 200 };
    private int initiative = 0;
    private float movementSpeed = 100;
    private float range = 0;
    private float electricResistance = 0;
    private float[] damageReturn = { 0, 0 };
    private int[] moveAnimation = { 0, 3 };
    private int[] fightAnimation = { 4, 7 };

    /**
     * Slot 0 never yields an upgrade itself; it only suppresses slot 1 or 2 runes that match it.
     * For example, {LIGHT, ICE, ICE} gives one level-2 ICE upgrade and {ICE, ICE, DARK} gives one
     * level-1 DARK upgrade. {ICE, ICE, ICE} or {X, NULL, NULL} returns early and leaves the
     * previous upgrades in place.
     */
    public void giveRunes(RuneType[] typeArray) {
        if(typeArray[0] == typeArray[1] && typeArray[0] == typeArray[2])
            return;

        if(typeArray[1] == RuneType.NULL && typeArray[2] == RuneType.NULL)
            return;

        // Slots 1 and 2 are equal here and, after the checks above, not NULL, so they merge into a
        // single level-2 upgrade.
        if(typeArray[1] == typeArray[2]) {
            upgrades = new Upgrade[] { RuneHandler.getUpgrade(typeArray[1], 2) };
        } else {
            LinkedList<Upgrade> upgradeList = new LinkedList<>();

            if(typeArray[0] != typeArray[1] && typeArray[1] != RuneType.NULL) {
                upgradeList.add(RuneHandler.getUpgrade(typeArray[1], 1));
            }

            if(typeArray[0] != typeArray[2] && typeArray[2] != RuneType.NULL) {
                upgradeList.add(RuneHandler.getUpgrade(typeArray[2], 1));
            }

            upgrades = upgradeList.toArray(upgrades);
        }
    }

    public void setMaxHP(int maxHP) {
        this.maxHP = maxHP;
    }

    public int getMaxHP() {
        int total = maxHP;
        for(Upgrade u : upgrades)
            total = u.getMaxHealth(total);
        return total;
    }

    public void setRegeneration(int regeneration) {
        this.regeneration = regeneration;
    }

    public float getRegeneration() {
        float total = regeneration;
        for(Upgrade u : upgrades)
            total = u.getRegeneration(total);
        // A base of 1 reads as 0.01 before upgrades.
        return total/100f;
    }

    public void setStrikeForce(int[] strikeForce) {
        this.strikeForce = strikeForce;
    }

    public int getStrikeForce(int index) {
        // Upgrades get the whole base array plus the index, so one frame's bonus can depend on
        // other frames; the float total is rounded to the nearest int at the end.
        float total = strikeForce[index];
        for(Upgrade u : upgrades)
            total = u.getStrikeForce(total, strikeForce, index);
        return (int) Math.round(total);
    }

    public int getTotalStrikeForce() {
        int total = 0;
        // Sums the upgraded force of every frame, not the raw base values.
        for(int i = 0; i < strikeForce.length; i++)
            total += getStrikeForce(i);
        return total;
    }

    public void setMovementSpeed(int movementSpeed) {
        this.movementSpeed = movementSpeed;
    }

    public float getMovementSpeed() {
        float total = movementSpeed;
        for(Upgrade u : upgrades)
            total = u.getMovementSpeed(total);
        // The default base of 100 reads as 1.0.
        return total/100f;
    }

    public void setMoveAnimation(int start, int end) {
        moveAnimation[0] = start;
        moveAnimation[1] = end;
    }

    public int[] getMoveAnimation() {
        // Returns the stored array itself, so a caller writing into it changes the range that
        // getAnimationSpeed and getTotalStrikeSpeed use.
        return moveAnimation;
    }

    public void setFightAnimation(int start, int end) {
        fightAnimation[0] = start;
        fightAnimation[1] = end;
    }

    public int[] getFightAnimation() {
        return fightAnimation;
    }

    public void setAnimationSpeed(int[] animationSpeed) {
        this.animationSpeed = animationSpeed;
    }

    public int[] getAnimationSpeed() {
        // Copying gives upgrades a fresh array, so the stored base speeds stay the same between
        // calls.
        int[] speed = new int[animationSpeed.length];
        System.arraycopy(animationSpeed, 0, speed, 0, animationSpeed.length);
        for(Upgrade u : upgrades)
            speed = u.getAnimationSpeed(speed, moveAnimation, fightAnimation, movementSpeed);
        return speed;
    }

    public int getTotalStrikeSpeed() {
        int[] speed = getAnimationSpeed();
        int total = 0;

        // The range is inclusive and capped at the array length; with the defaults, frames 4–7 at
        // 200 each give 800.
        for(int i = fightAnimation[0]; i <= fightAnimation[1] && i < speed.length; i++)
            total += speed[i];
        return total;
    }

    public int getFrameCount() {
        return animationSpeed.length;
    }

    public void setInitiative(int initiative) {
        this.initiative = initiative;
    }

    public int getInitiative() {
        int source = initiative;
        for(Upgrade u : upgrades)
            source = u.getInitiative(source);
        return source;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public float getRange() {
        float total = range;
        for(Upgrade u : upgrades)
            total = u.getRange(total);
        return total;
    }

    public void setElectricResistance(float electricResistance) {
        this.electricResistance = electricResistance;
    }

    public float getElectricResistance() {
        float total = electricResistance;
        for(Upgrade u : upgrades)
            total = u.getElectricResistance(total);
        return total;
    }

    public void setDamageReturn(float flat, float percent) {
        damageReturn[0] = flat;
        damageReturn[1] = percent;
    }

    public float getReturnDamage(float damage) {
        if(damage > 0) {
            // Percent share plus flat amount, then upgrades; flat 1, percent 0.6 and damage 10
            // give 7.
            float total = damageReturn[1] * damage + damageReturn[0];
            for(Upgrade u : upgrades)
                total = u.returnDamage(damage, total);
            return total;
        } else {
            // Zero or negative damage is handed back unchanged, with no upgrades applied.
            return damage;
        }
    }

    /*-------------------------------------------------------------------*
    /*-----------------------Conveniencia--------------------------------*/

    public float getStat(Stat stat) {
        switch(stat) {
            case MAX_HP: return getMaxHP();
            case STRIKE_FORCE: return getTotalStrikeForce();
            case STRIKE_SPEED: return getTotalStrikeSpeed();
            case MOVEMENT_SPEED: return getMovementSpeed();
            case RANGE: return getRange();
            case REGENERATION: return getRegeneration();
            // Any other Stat reads as 0.
            default: return 0;
        }
    }
}
