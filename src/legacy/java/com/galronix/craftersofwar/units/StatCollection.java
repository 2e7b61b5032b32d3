/*
 * Holds one unit's base stats together with the rune upgrades chosen for it, and returns the
 * effective values. giveRunes turns a three-rune combination into an upgrade list. Each getter
 * then starts from its stored base value and passes it through every upgrade in turn, so the
 * effects stack. Movement speed and regeneration are stored in hundredths and divided by 100 on
 * the way out. getStat reduces a Stat to a single number.
 */
package com.galronix.craftersofwar.units;

import com.galronix.craftersofwar.runes.RuneHandler;
import com.galronix.craftersofwar.runes.RuneType;
import com.galronix.craftersofwar.runes.Upgrade;

import java.util.LinkedList;

public class StatCollection {
    /**
     * Empty until giveRunes sets it. Each upgrade gets the previous upgrade's output as its input.
     */
    private Upgrade[] upgrades = new Upgrade[0];
    /**
     * Each default per-frame array has eight entries. getTotalStrikeForce walks strikeForce's
     * length, while getFrameCount reports animationSpeed's length.
     */
    private int maxHP = 100,
            strikeForce[] = new int[8],
            animationSpeed[] = new int[] { 200, 200, 200, 200, 200, 200, 200, 200 },
            initiative = 0;
    private float regeneration = 0,
            movementSpeed = 100,
            range = 0,
            electricResistance = 0;
    /**
     * Index 0 is a flat amount and index 1 a fraction of the incoming damage.
     */
    private float[] damageReturn = {0.0f, 0.0f};
    /**
     * The start and end sprite frames are both inclusive.
     */
    private int moveAnimation[] = new int[] { 0, 3 };
    private int fightAnimation[] = new int[] { 4, 7 };


    public void giveRunes(RuneType[] runes) {
        // Does nothing when all three runes match or when the last two are both NULL, and the old
        // upgrades then stay. [A, B, B] gives one level-2 upgrade for B. [A, A, B] gives one
        // level-1 upgrade for B. [A, B, C] gives level-1 upgrades for B and C.
        if (runes[0] != runes[1] || runes[0] != runes[2])
            if (runes[1] != RuneType.NULL || runes[2] != RuneType.NULL) {
                if (runes[1] == runes[2]) {
                    upgrades = new Upgrade[]{RuneHandler.getUpgrade(runes[1], 2)};
                } else {
                    LinkedList<Upgrade> tempUpgrades = new LinkedList<>();
                    if (runes[0] != runes[1] && runes[1] != RuneType.NULL) tempUpgrades.add(RuneHandler.getUpgrade(runes[1], 1));
                    if (runes[0] != runes[2] && runes[2] != RuneType.NULL) tempUpgrades.add(RuneHandler.getUpgrade(runes[2], 1));
                    upgrades = tempUpgrades.toArray(upgrades);
                }
            }
    }

    public void setMaxHP(int maxHP) {
        this.maxHP = maxHP;
    }

    public int getMaxHP() {
        int maxHP = this.maxHP;
        for (Upgrade upgrade : upgrades)
            maxHP = upgrade.getMaxHealth(maxHP);
        return maxHP;
    }

    public void setRegeneration(int regeneration) {
        this.regeneration = regeneration;
    }

    public float getRegeneration() {
        float regeneration = this.regeneration;
        for (Upgrade upgrade : upgrades)
            regeneration = upgrade.getRegeneration(regeneration);
        // Stored in hundredths, so a base of 100 with no upgrades returns 1.0.
        return regeneration / 100;
    }

    public void setStrikeForce(int[] strikeForce) {
        this.strikeForce = strikeForce;
    }

    public int getStrikeForce(int frame) {
        int strikeForce = this.strikeForce[frame];
        for (Upgrade upgrade : upgrades)
            strikeForce = upgrade.getStrikeForce(strikeForce, this.strikeForce, frame);
        return strikeForce;
    }

    public int getTotalStrikeForce() {
        int total = 0;
        for (int i = 0; i < strikeForce.length; i++) {
            total += getStrikeForce(i);
        }
        return total;
    }

    public void setMovementSpeed(int movementSpeed) {
        this.movementSpeed = movementSpeed;
    }

    public float getMovementSpeed() {
        float movementSpeed = this.movementSpeed;
        for (Upgrade upgrade : upgrades)
            movementSpeed = upgrade.getMovementSpeed(movementSpeed);
        return movementSpeed / 100;
    }

    public void setMoveAnimation(int start, int end) {
        moveAnimation[0] = start;
        moveAnimation[1] = end;
    }

    public int[] getMoveAnimation() {
        // Returns the stored array itself, so writes by a caller change this unit's range.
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
        // Works on a copy so that upgrades never change the stored base durations.
        int animationSpeed[] = new int[this.animationSpeed.length];
        System.arraycopy(this.animationSpeed, 0, animationSpeed, 0, this.animationSpeed.length);
        for (Upgrade upgrade : upgrades)
            animationSpeed = upgrade.getAnimationSpeed(animationSpeed, moveAnimation, fightAnimation, movementSpeed);
        return animationSpeed;
    }

    public int getTotalStrikeSpeed() {
        int[] animationSpeed = getAnimationSpeed();
        int total = 0;
        // Sums the frame durations after upgrades over the inclusive fight range, stopping at the
        // array's end. With the defaults, frames 4 to 7 at 200 each give 800.
        for (int i = fightAnimation[0]; i <= fightAnimation[1] && i < animationSpeed.length; i++)
            total += animationSpeed[i];
        return total;
    }

    public int getFrameCount() {
        return this.animationSpeed.length;
    }

    public void setInitiative(int initiative) {
        this.initiative = initiative;
    }

    public int getInitiative() {
        int initiative = this.initiative;
        for (Upgrade upgrade : upgrades)
            initiative = upgrade.getInitiative(initiative);
        return initiative;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public float getRange() {
        float range = this.range;
        for (Upgrade upgrade : upgrades)
            range = upgrade.getRange(range);
        return range;
    }

    public void setElectricResistance(float electricResistance) {
        this.electricResistance = electricResistance;
    }

    public float getElectricResistance() {
        float electricResistance = this.electricResistance;
        for (Upgrade upgrade : upgrades)
            electricResistance = upgrade.getElectricResistance(electricResistance);
        return electricResistance;
    }

    public void setDamageReturn(float fixed, float percent) {
        damageReturn[0] = fixed;
        damageReturn[1] = percent;
    }

    /**
     * For positive damage the result is the flat amount plus damage times the fraction, and
     * upgrades then adjust it. With (1, 0.6), a hit of 10 returns 7. Zero or negative damage comes
     * back unchanged.
     */
    public float getReturnDamage(float damage) {
        if (damage>0) {
            float originalDamage = damage;
            damage = damageReturn[0] + damage * damageReturn[1];
            for (Upgrade upgrade : upgrades)
                damage = upgrade.returnDamage(originalDamage, damage);
        }
        return damage;
    }

    public float getStat(Stat stat) {
        float f;
        switch (stat) {
            case MAX_HP:
                f = getMaxHP();
                break;
            case MOVEMENT_SPEED:
                f = getMovementSpeed();
                break;
            case REGENERATION:
                f =getRegeneration();
                break;
            case RANGE:
                f = getRange();
                break;
            case STRIKE_FORCE:
                f = getTotalStrikeForce();
                break;
            case STRIKE_SPEED:
                f = getTotalStrikeSpeed();
                break;
            // Any Stat without a case here yields 0.
            default:
                f = 0;
                break;
        }
        return f;
    }
}
