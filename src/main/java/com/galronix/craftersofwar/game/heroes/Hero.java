/*
 * Base for heroes: builds up to three unit variants once, at construction, through getNewInstance
 * and serves them by index, with null slots meaning no variant.
 */
package com.galronix.craftersofwar.game.heroes;

import com.galronix.craftersofwar.game.units.Unit;

public abstract class Hero {

    private Unit[] variants = new Unit[3];

    public Hero() {
        // getNewInstance runs inside this constructor, before subclass field initialisers, so it
        // must only create units.
        for (int j = 0; j < 3; j++) {
            variants[j] = getNewInstance(j);
        }

    }

    /**
     * Creates the unit of the given variant.
     *
     * @param variantNumber Variant number
     * @return the variant unit, or null if there is none
     */
    public abstract Unit getNewInstance(int variantNumber);

    /**
     * Get goal string resource id
     */
    public abstract int getGoal();


    public int getName(int variantNumber) {
        if (variants.length > 0)
            return variants[variantNumber].getName();

        return 0;
    }

    public int getPreviewSprite() {
        return 1;
    }

    public abstract int getVictoryAchievement();

    public abstract int getBigImageResource();

    public Unit[] getVariants() {
        return variants;
    }

    public Unit getVariant(int i) {
        return variants[i];
    }

    public abstract String getAchievementID();

    public int getVariantAmount() {
        // Counts leading non-null slots, assuming missing variants come only at the end: a hero
        // that returns null for 2 gives 2.
        if (variants[0] == null) {
            return 0;
        }
        if (variants[1] == null) {
            return 1;
        }
        if (variants[2] == null) {
            return 2;
        }

        return 3;
    }
}
