package com.galronix.craftersofwar.runes;

/**
 * An upgrade rune maodifier.
 * All values are in the form {absolute flat modifier, % modifier}.
 *
 */

public class Upgrade{

    /**
     * Each pair is {flat, multiplier} and results are base * [1] + [0], so the default {0, 1}
     * leaves a stat unchanged.
     */
    private float[] hp = {0, 1};
    private float[] strikef = {0, 1};
    private float[] strikes = {0, 1};
    private float[] regeneration = {0, 1};
    private float[] movementSpeed = {0, 1};
    private float[] range = {0, 1};
    /**
     * Damage return starts at {0, 0}, so nothing is returned until addDamageReturn is called.
     */
    private float[] damReturn = {0, 0};
    /**
     * electricRes and setInitiative act as lower bounds in their getters, so 0 changes nothing for
     * non-negative inputs.
     */
    private int electricRes = 0;
    private int setInitiative = 0;

    public Upgrade() {}

    /**
     * Constructor for the upgrade rune modifiers greatly simplified
     *
     * @param hpS       Health addition in hitpoints
     * @param hpP       Health increase in percentages
     * @param strikefS  Addition in strike force
     * @param strikefP  Increase in strike force
     * @param strikesS  Addition in strike speed in shots/minute
     * @param strikesP  Increase in strike speed in percentages
     */
    @Deprecated
    public Upgrade (float hpS, float hpP, float strikefS, float strikefP, float strikesS, float strikesP) {
        // Percent arguments are stored as given and used directly as the multiplier.
        hp[0] = hpS; hp[1] = hpP; strikef[0] = strikefS; strikef[1] = strikefP; strikes[0] = strikesS; strikes[1] = strikesP;
    }

    /**
     * Constructor for the upgrade rune modifiers simplified
     *
     * @param hpS   Health addition in hitpoints
     * @param hpP   Health increase in percentages
     * @param regS  Regeneration addition in hitapoints/s
     * @param regP  Increase in regeneration in percentages
     * @param strikefS  Addition in strike force
     * @param strikefP  Increase in strike force
     * @param strikesS  Addition in strike speed in shots/minute
     * @param strikesP  Increase in strike speed in percentages
     * @param initiative Initiative level the unit should have
     * @param movementS Speed addition in tiles/s
     * @param movementP Speed increase in percentages
     * @param rangeS Range addition in tiles/s
     * @param rangeP Range increase in percentages
     */
    @Deprecated
    public Upgrade(float hpS, float hpP, float regS, float regP, float strikefS, float strikefP, float strikesS, float strikesP, int initiative, float movementS, float movementP, float rangeS, float rangeP, int electricRes) {
        // Percent arguments are divided by 100 to form the multiplier, e.g. 150 becomes 1.5; a
        // percent of 0 zeroes that stat.
        hp[0] = hpS; hp[1] = hpP / 100;
        regeneration[0] = regS; regeneration[1] = regP / 100;
        strikef[0] = strikefS; strikef[1] = strikefP / 100;
        strikes[0] = strikesS; strikes[1] = strikesP / 100;
        movementSpeed[0] = movementS; movementSpeed[1] = movementP / 100;
        setInitiative = initiative;
        range[0] = rangeS; range[1] = rangeP / 100;
        this.electricRes = electricRes;
    }

    /**
     * Sets the health modifiers
     * @param flatHp    Health addition in hitpoints
     * @param perHp     Health increase in %
     * @return  Upgrade object with the applied modifications
     */
    public Upgrade addHp(float flatHp, float perHp) {hp[0] = flatHp; hp[1] = perHp; return this;}

    /**
     * Sets the strike force modifiers
     *
     * @param flatForce     Strike force addition in hitpoints
     * @param perForce      Strike force increase in %
     * @return  Upgrade object with the applied modifications
     */
    public Upgrade addStrikeForce(float flatForce, float perForce) {strikef[0] = flatForce; strikef[1] = perForce; return this;}

    /**
     * Like every add* method, this replaces the stored pair rather than adding to it, and the
     * second value is a raw multiplier.
     */
    public Upgrade addStrikeSpeed(float flatSpeed, float perSpeed) {strikes[0] = flatSpeed; strikes[1] = perSpeed; return this;}

    public Upgrade addRegeneration(float flatReg, float perReg) {regeneration[0] = flatReg; regeneration[1] = perReg; return this;}

    public Upgrade addMovementSpeed(float flatSpeed, float perSpeed) {movementSpeed[0] = flatSpeed; movementSpeed[1] = perSpeed; return this;}

    public Upgrade addRange(float flatRange, float perRange) {range[0] = flatRange; range[1] = perRange; return this;}

    public Upgrade addElectricResistance(int amount) {electricRes = amount; return this;}

    public Upgrade addInitiative(int i) {setInitiative = i; return this;}

    public Upgrade addDamageReturn(float flat, float per) {damReturn[0] = flat; damReturn[1] = per; return this;}

    /**
     * e.g. maxHp 200 with hp {50, 1.2} gives round(240 + 50) = 290.
     */
    public int getMaxHealth(float maxHp) {return Math.round(((float) maxHp * hp[1]) + hp[0]);}

    public float getRegeneration(float reg) {return (reg * regeneration[1]) + regeneration[0];}

    /**
     * Only frames with a positive aSpeed entry deal damage, and the flat bonus is split evenly
     * across them; currentFrame must be a valid index into aSpeed.
     */
    public int getStrikeForce(int maxForce, int[] aSpeed, int currentFrame) {
        int a = 0;
        if (aSpeed[currentFrame] > 0) {
            float div = 0;
            // div is at least 1 here because the current frame is itself positive.
            for (int j : aSpeed) if (j > 0) div++;
            float x = (float) maxForce * (strikef[1]);
            // e.g. maxForce 10, strikef {6, 1} and three positive frames give round(10 + 2) = 12
            // on each hitting frame, 0 on the others.
            a = Math.round((x) + (strikef[0] / div));
        }
        return a;
    }

    public float getMovementSpeed(float baseSpeed) {return ((float) baseSpeed * movementSpeed[1]) + movementSpeed[0];}

    /** Modifies the animation speeds of an array according to modifications.
     *
     * @param animation Animation speed array to be modified.
     * @param move      Start and ending frame of the movement animation
     * @param fight     Start and ending frame of the fighting animation
     * @param movementS The movement speed of the unit before modification
     * @return Animation array with the modified speeds
     */
    public int[] getAnimationSpeed(int[] animation, int[] move, int[] fight, float movementS) {
        // Frame ranges are inclusive and clipped to the array length; the array is changed in
        // place and also returned.
        for (int i = move[0]; i <= move[1] && i < animation.length; i++) { //Increasing the speed of the movement animation
            // Durations scale by old speed over new speed, so a faster unit gets shorter frames:
            // 10 at speed 2 raised to 4 becomes 5.
            animation[i] = Math.round(animation[i] * movementS / getMovementSpeed(movementS));
            // Negative durations are replaced by 1; zero is kept.
            if (animation[i] < 0) animation[i] = 1;
        }

        // The flat strike-speed bonus is spread evenly over the fight frames, e.g. frames 4 to 7
        // give div 4.
        float div = fight[1] - fight[0] + 1;
        for (int i = fight[0]; i <= fight[1] && i < animation.length; i++) { //Fixing the fighting speed
            animation[i] = Math.round(((float) animation[i] * strikes[1]) + (strikes[0] / div));
            if (animation[i] < 0) animation[i] = 1;
        }
        return animation;
    }

    /**
     * Initiative is only ever raised to setInitiative, never lowered.
     */
    public int getInitiative(int i) {return (setInitiative > i) ? setInitiative : i;}

    public float getRange(float r) {return (r * range[1]) + range[0];}

    public float getElectricResistance(float res) {return (electricRes > res) ? (float) electricRes : res;}

    /**
     *
     * @param atkDamage The damage that is being dealt to the unit
     * @param curReturn Current return damage of the unit
     * @return The new return damage
     */
    public float returnDamage(float atkDamage, float curReturn) {
        // e.g. curReturn 5, atkDamage 20, damReturn {2, 0.1} gives 5 + 2 + 2 = 9; the result is
        // clamped at 0.
        float dam = curReturn + ((atkDamage * damReturn[1]) + (damReturn[0]));
        return (dam < 0) ? 0 : dam;
    }
}
