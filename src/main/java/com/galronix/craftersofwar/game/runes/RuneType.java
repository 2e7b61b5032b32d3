/*
 * Defines every rune and unit category as a tree. OTHER and RUNE are roots; NORMAL, SPECIALIZATION
 * and UTILITY sit under RUNE; each concrete rune points to one of those three. RuneGroup.getType
 * reads a rune's parent to classify its group, and hasParent walks the chain to test membership at
 * any depth.
 */
package com.galronix.craftersofwar.game.runes;

import com.galronix.craftersofwar.EnumTree;
import com.galronix.craftersofwar.R;

public enum RuneType implements EnumTree<RuneType> {
    
    OTHER(null, 0),
    HERO(OTHER, 0),
    MINION(OTHER, 0),
    NULL(OTHER, 0),
    
    
    RUNE(null, 0),
    
    
    // CHILDREN
    NORMAL(RUNE, R.string.rune_type_normal),
    FIRE(NORMAL, R.string.fire, R.string.fire_description),
    WATER(NORMAL, R.string.water, R.string.water_description),
    NATURE(NORMAL, R.string.nature, R.string.nature_description),
    LIGHTNING(NORMAL, R.string.lightning, R.string.lightning_description),
    
    // CHILDREN
    SPECIALIZATION(RUNE, R.string.rune_type_specialization, 0),
    LIGHT(SPECIALIZATION, R.string.light, R.string.light_description),
    DARK(SPECIALIZATION, R.string.dark, R.string.dark_description),
    MYTHIC(SPECIALIZATION, R.string.mythic, R.string.mythic_description),
    ICE(SPECIALIZATION, R.string.ice, R.string.ice_description),

    // CHILDREN
    UTILITY (RUNE, R.string.rune_type_utility),
    MAGIC(UTILITY, R.string.magic, R.string.magic_description),
    STEEL(UTILITY, R.string.steel, R.string.steel_description);


    // ATTRIBUTES
    private RuneType parent;
    private int nameRes;
    private int descriptionRes;


    // CONSTRUCTORS

    RuneType(RuneType parent, int nameRes, int descriptionRes){
        this(parent, nameRes);
        this.descriptionRes = descriptionRes;
    }

    RuneType(RuneType parent, int nameRes){
        this.parent = parent;
        this.nameRes = nameRes;
    }
    

    // FUNCTIONS
    public static boolean containsName(String name){
        try {
            // valueOf matches the exact constant name, so "FIRE" is accepted and "fire" is
            // rejected.
            RuneType.valueOf(name);
            return true;
        } catch(IllegalArgumentException e){
            return false;
        }
    }

    @Override
    public RuneType getParent(){
        return parent;
    }

    @Override
    public boolean hasParent(RuneType type){
        // True for the type itself or any ancestor. FIRE.hasParent(RUNE) checks FIRE, then NORMAL,
        // then RUNE, and returns true. A root ends the recursion at its null parent.
        return type == this || (getParent() != null && getParent().hasParent(type));
    }
    
    public int getNameRes(){
        return nameRes;
    }
    
    public int getDescriptionRes(){
        return descriptionRes;
    }

}
