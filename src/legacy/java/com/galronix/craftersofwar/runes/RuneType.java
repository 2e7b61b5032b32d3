/*
 * Defines a tree of categories with two roots, OTHER and RUNE. RUNE branches into NORMAL,
 * SPECIALIZATION and UTILITY, and each of those is the parent of its runes. Leaf runes carry name
 * and description string resources, while categories carry only a name or 0. hasParent walks up
 * the parent chain, so a test against a category matches every rune beneath it.
 */
package com.galronix.craftersofwar.runes;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.galronix.craftersofwar.EnumTree;
import com.galronix.craftersofwar.R;

public enum RuneType implements EnumTree<RuneType>{

    /**
     * Roots have a null parent, and the OTHER branch uses 0 for its name resource.
     */
    OTHER(null, 0),
    HERO(OTHER, 0),
    MINION(OTHER, 0),
    NULL(OTHER, 0),

    RUNE(null, 0),

    //normal runes
    NORMAL(RUNE, R.string.rune_type_normal),
    FIRE(NORMAL, R.string.fire, R.string.fire_description),
    WATER(NORMAL, R.string.water, R.string.water_description),
    NATURE(NORMAL, R.string.nature, R.string.nature_description),
    LIGHTNING(NORMAL, R.string.lightning, R.string.lightning_description),

    //specialization runes
    SPECIALIZATION(RUNE, R.string.rune_type_specialization),
    LIGHT(SPECIALIZATION, R.string.light, R.string.light_description),
    DARK(SPECIALIZATION, R.string.dark, R.string.dark_description),
    MYTHIC(SPECIALIZATION, R.string.mythic, R.string.mythic_description),
    ICE(SPECIALIZATION, R.string.ice, R.string.ice_description),

    //utility runes
    UTILITY(RUNE, R.string.rune_type_utility),
    MAGIC(UTILITY, R.string.magic, R.string.magic_description),
    STEEL(UTILITY, R.string.steel, R.string.steel_description);

    private RuneType parent;

    @StringRes
    private int nameRes, descriptionRes;

    public static boolean containsName(String name){
        boolean result = true;
        try{
            // Uses valueOf throwing IllegalArgumentException as the test, so only an exact,
            // case-sensitive constant name matches.
            RuneType.valueOf(name);
        }catch (IllegalArgumentException e){
            result = false;
        }
        return result;
    }

    RuneType(RuneType parent, @StringRes int nameRes, @StringRes int descriptionRes){
        // Delegates so that parent and name are assigned in one place.
        this(parent, nameRes);
        this.descriptionRes = descriptionRes;
    }

    RuneType(RuneType parent, @StringRes int nameRes){
        this.parent = parent;
        this.nameRes = nameRes;
    }

    @Override
    public RuneType getParent() {
        return parent;
    }

    @Override
    public boolean hasParent(@NonNull RuneType type) {
        // True when type is this entry or any ancestor. E.g. FIRE.hasParent(RUNE) walks FIRE →
        // NORMAL → RUNE and returns true, while FIRE.hasParent(OTHER) reaches a null parent and
        // returns false.
        return type == this || (getParent() != null && getParent().hasParent(type));
    }

    @StringRes
    public int getNameRes(){
        return nameRes;
    }

    @StringRes
    public int getDescriptionRes(){
        // Returns 0 for entries built without a description.
        return descriptionRes;
    }
}
