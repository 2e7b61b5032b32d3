/*
 * Base for heroes: the constructor asks the subclass for variants 0, 1 and 2 and stores them as
 * templates, and a null answer means the hero has fewer variants.
 */
package com.galronix.craftersofwar.heroes;

import com.galronix.craftersofwar.units.Unit;

public abstract class Hero {

    private Unit[] variants = new Unit[3];

    public Hero() {
        variants[0] = getNewInstance(0);
        variants[1] = getNewInstance(1);
        variants[2] = getNewInstance(2);
    }

    //
    // Basic functions
    //

    public abstract Unit getNewInstance(int typeID);

    public abstract int getGoal();

    public abstract String getAchievementID();

    public abstract int getBigImageResource();

    public abstract int getVictoryAchievement();

    //
    // Get
    //

    public int getName(int typeID) {
        return variants.length > 0 ? variants[typeID].getName() : 0;
    }

    public Unit[] getVariants() {
        return variants;
    }

    public Unit getVariant(int i) {
        return variants[i];
    }

    /**
     * Default preview sprite index, which some heroes override.
     */
    public int getPreviewSprite() {
        return 1;
    }

    //
    // Get
    //

    public int getVariantAmount() {
        // Counts the filled leading slots; a hero that returns null for variant 2 reports 2.
        if (variants[0] == null) return 0;
        if (variants[1] == null) return 1;
        if (variants[2] == null) return 2;
        return 3;
    }
}
