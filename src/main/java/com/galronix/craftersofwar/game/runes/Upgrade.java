package com.galronix.craftersofwar.game.runes;

/**
 * Each stat is a pair: index 0 is a flat base and index 1 is added once per unit of rank. Base 100
 * with 20 per rank at rank 2 gives 100 + 2 * 20 = 140.
 */
public class Upgrade {
    private float[] hp, strikeForce, strikeSpeed, regeneration, movementSpeed, range, damageReturn;
    private int setInitiative;
    private float electricResistance;
    /**
     * By default every stat has base 0 and gains 1 per rank, except damage return, which is 0 in
     * both parts. Initiative and electric resistance start at 0, so they only win over a caller's
     * default when that default is lower.
     */
    public Upgrade(){
        hp = new float[2];
        strikeForce = new float[2];
        strikeSpeed = new float[2];
        regeneration = new float[2];
        movementSpeed = new float[2];
        range = new float[2];
        damageReturn = new float[2];
        electricResistance = 0;
        setInitiative = 0;
        //Warrior:
        hp[0] = 0;
        hp[1] = 1;
        strikeForce[0] = 0;
        strikeForce[1] = 1;
        strikeSpeed[0] = 0;
        strikeSpeed[1] = 1;
        //Regeneration:
        regeneration[0] = 0;
        regeneration[1] = 1;
        //Move speed:
        movementSpeed[0] = 0;
        movementSpeed[1] = 1;
        //Range:
        range[0] = 0;
        range[1] = 1;
        //Damage return:
        damageReturn[0] = 0;
        damageReturn[1] = 0;

    }

    /**
     * @param fHp Base hp of unit.
     * @param sHp Multiplier based on how many rune upgrades there are (int).
     * @param fStrike Base strike force of unit.
     * @param sStrike Multiplier based on how many rune upgrades there are (int).
     * @param fAttack Base strike speed of unit.
     * @param sAttack Multiplier based on how many rune upgrades there are (int).
     */
    @Deprecated
    public Upgrade(float fHp, float sHp, float fStrike, float sStrike, float fAttack, float sAttack){
        // Runs the default constructor first, so stats this overload does not set keep their
        // defaults, such as 1 range per rank.
        this();
        setInitiative = 0;
        //Warrior:
        hp[0] = fHp;
        hp[1] = sHp;
        strikeForce[0] = fStrike;
        strikeForce[1] = sStrike;
        strikeSpeed[0] = fAttack;
        strikeSpeed[1] = sAttack;
    }
    @Deprecated
    public Upgrade(float fHp, float sHp, float fRegen, float sRegen, float fStrike, float sStrike, float fAttack, float sAttack, int defInitiative, float fMoveSpeed, float sMoveSpeed, float fRange, float sRange, float electricResistance){
        // Per-rank values arrive as percentages and are divided by 100, so 50 becomes 0.5 per
        // rank. Base values, initiative and resistance are stored as given.
        this();
        //Warrior:
        hp[0] = fHp;
        hp[1] = sHp / 100;
        regeneration[0] = fRegen;
        regeneration[1] = sRegen / 100;
        strikeForce[0] = fStrike;
        strikeForce[1] = sStrike / 100;
        strikeSpeed[0] = fAttack;
        strikeSpeed[1] = sAttack / 100;
        movementSpeed[0] = fMoveSpeed;
        movementSpeed[1] = sMoveSpeed / 100;
        setInitiative = defInitiative;
        range[0] = fRange;
        range[1] = sRange / 100;
        this.electricResistance = electricResistance;
    }


    /**
     * The add* methods replace both parts of a stat rather than adding to them. They return this
     * so calls can be chained.
     */
    public Upgrade addHp(float hp0, float hp1){
        hp[0] = hp0;
        hp[1] = hp1;
        return this;
    }
    public Upgrade addStrikeForce(float strikeForce0, float strikeForce1){
        strikeForce[0] = strikeForce0;
        strikeForce[1] = strikeForce1;
        return this;
    }
    public Upgrade addStrikeSpeed(float strikeSpeed0, float strikeSpeed1){
        strikeSpeed[0] = strikeSpeed0;
        strikeSpeed[1] = strikeSpeed1;
        return this;
    }
    public Upgrade addRegeneration(float regeneration0, float regeneration1){
        regeneration[0] = regeneration0;
        regeneration[1] = regeneration1;
        return this;
    }
    public Upgrade addMovementSpeed(float movementSpeed0, float movementSpeed1){
        this.movementSpeed[0] = movementSpeed0;
        this.movementSpeed[1] = movementSpeed1;
        return this;
    }
    public Upgrade addRange(float range0, float range1){
        range[0] = range0;
        range[1] = range1;
        return this;
    }
    public Upgrade addElectricResistance(float electricResistance){
        this.electricResistance = electricResistance;
        return this;
    }
    public Upgrade addInitiative(int initiative){
        setInitiative = initiative;
        return this;
    }

    public Upgrade addDamageReturn(float damageReturn0, float damageReturn1){
        damageReturn[0] = damageReturn0;
        damageReturn[1] = damageReturn1;
        return this;
    }

    /**
     * @param rank Rune strength
     * @return Units Max Health
     */
    public int getMaxHealth(float rank){
        // Rounds to the nearest int. Base 95 with 2.5 per rank at rank 1 gives 97.5, which rounds
        // to 98.
        return Math.round(hp[0]+rank*hp[1]);
    }

    /**
     * @param rank Rune strength
     * @return Regeneration
     */
    public float getRegeneration(float rank){
        return regeneration[0]+rank*regeneration[1];
    }

    /**
     * @param rank Rune strength
     * @param runes All runes that are loaded.
     * @param type Position of chosen rune of which strikeForce will be returned.
     * @return Strike force of unit.
     */
    public float getStrikeForce(float rank, int[] runes, int type){
        float temp = 0;
        if(runes[type] > 0){
            // This counts every rune with a positive count. runes[type] is one of them, so the
            // divider is at least 1. Only the base is split, not the per-rank part: base 30, two
            // active runes, 5 per rank at rank 1 gives round(15 + 5) = 20.
            for (int rune : runes) {
                if(rune > 0){
                    temp+=1;
                }
            }
            //Temp is for dividing strike force with total number of active runes. eg 1 fire and 1 water = 50% fire runes 50 % water runes -> divider will be 2.
            return Math.round(strikeForce[0]/temp+rank*strikeForce[1]);
        }
        // A rune that is not active at position type adds no strike force.
        return 0;
    }

    /**
     * @param rank Rune strength
     * @return Movement speed
     */
    public float getMovementSpeed(float rank){
        return movementSpeed[0]+rank*movementSpeed[1];
    }

    /**
     * @param animations Array holding the animation frames
     * @param idleAnimation Position of idle animation in array
     * @param attackAnimation Position of attack animation in array
     * @param rank rune strength
     * @return updated and augmented array containing animation speeds.
     */
    public int[] getAnimationSpeed(int[] animations, int[] idleAnimation, int[] attackAnimation, float rank){
        // The loop also stops at the end of animations, even when the idle range reaches past it.
        for(int i = idleAnimation[0]; i<=idleAnimation[1] && i < animations.length; i++){
            float originalSpeed = getMovementSpeed(rank);
            animations[i] = Math.round(animations[i]*rank/originalSpeed);
            // Only negative results are reset to 1. A result of exactly 0 is kept.
            if(animations[i] < 0){
                animations[i] = 1;
            }
        }
        // a counts the attack frames in the range, inclusive, so the flat strikeSpeed base is
        // shared evenly among them. Frames 4..7 with base 8 add 2 to each.
        float a = attackAnimation[1]-attackAnimation[0]+1;
        for(int i = attackAnimation[0]; i<=attackAnimation[1] && i < animations.length; i++){
            animations[i] = Math.round(animations[i]*strikeSpeed[1]+strikeSpeed[0]/a);
            if(animations[i] < 0){
                animations[i] = 1;
            }
        }
        // The array passed in is changed in place, and that same array is returned.
        return animations;
    }

    /**
     * @param defaultValue default initiative
     * @return Initiative
     */
    public int getInitiative(int defaultValue){
        // The stored initiative only takes effect when it is above the default, so this returns
        // the larger of the two.
        if(setInitiative > defaultValue){
            return setInitiative;
        }
        return defaultValue;
    }

    /**
     * @param rank Rune strength
     * @return Attack range
     */
    public float getRange(float rank){
        return range[0]+rank*range[1];
    }

    /**
     * @param defaultValue Base electric resistance
     * @return Electric resistance
     */
    public float getElectricResistance(float defaultValue){
        // Same rule as initiative: the larger of the stored value and the default wins.
        if(electricResistance > defaultValue){
            return electricResistance;
        }
        return defaultValue;
    }

    /**
     * Adds the flat and per-rank damage return to the incoming damage and clamps the sum at zero.
     * Base -5, 0 per rank, damage 3 gives 0.
     */
    public float returnDamage(float rank, float damage){
        float result = rank*damageReturn[1]+damageReturn[0]+damage;
        if(result < 0){
            result = 0;
        }
        return result;
    }

}
