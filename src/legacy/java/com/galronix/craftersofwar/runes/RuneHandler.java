/*
 * Static registry of the five rune groups, built once in a static block. Lookup by index falls
 * back to group 0, and lookup by rune scans the groups in order, returning null when none holds
 * the rune. The used flags are checked to unlock purist achievements, and rune colors are mixed
 * into one color per unit. Upgrade lookups are delegated to the group that holds the rune.
 */
package com.galronix.craftersofwar.runes;

import android.graphics.Color;

import com.galronix.craftersofwar.achievements.AchievementHandler;
import com.galronix.craftersofwar.tools.Utility;

public class RuneHandler{

    private static RuneGroup[] runeGroups;

    static{
        // Array order sets the group numbers used by getRuneGroup and RuneGroupIconView: 0
        // FireWater, 1 NatureLightning, 2 LightDark, 3 MythicIce, 4 MagicSteel.
        runeGroups = new RuneGroup[]{
                new FireWater(), new NatureLightning(), new LightDark(), new MythicIce(), new MagicSteel()
        };
    }

    public static int getLength(){
        return runeGroups.length;
    }

    public static RuneGroup getRuneGroup(int index){
        // An out-of-range index returns FireWater instead of throwing.
        if (index < 0 || index >= runeGroups.length){
            index = 0;
        }
        return runeGroups[index];
    }

    /**
     * Returns null for runes that belong to no group, such as HERO or NULL.
     */
    public static RuneGroup findGroupContainingRune(final RuneType runeType){
        for (RuneGroup group: runeGroups){
            if (group.containsRuneType(runeType)){
                return group;
            }
        }
        return null;
    }

    public static boolean hasRune(RuneType runeType){
        return findGroupContainingRune(runeType) != null;
    }

    public static boolean requiresSpecialization(RuneType runeType){
        // The rune must belong to a group, otherwise this dereferences null; hasRune tests that
        // first.
        return findGroupContainingRune(runeType).getType() == RuneType.SPECIALIZATION;
    }

    public static void unlockPuristAchievements(){
        //check for light that only fits on one unit
        if (!findGroupContainingRune(RuneType.LIGHT).isUsed(RuneType.LIGHT)
                && !findGroupContainingRune(RuneType.DARK).isUsed(RuneType.DARK)
                && ! findGroupContainingRune(RuneType.MYTHIC).isUsed(RuneType.LIGHT)){
            // Reached when the light flag, the dark flag and MythicIce's index-0 flag are all
            // unset. LIGHT maps to index 0 in MythicIce because getIndexOfRune sends any rune that
            // is not at index 1 to 0.
            AchievementHandler.unlockHeroInMainThread(3);
        }
        //check for single rune achievements
        for (int ig = 0; ig < runeGroups.length; ig++) {
            // Scans group by group for the first used rune slot.
            for (int ir = 0; ir < runeGroups[ig].getSize(); ir++){
                if (runeGroups[ig].isUsedAtIndex(ir)){
                    //check in case that this rune is the only rune used
                    boolean pure = true;
                    // Checks every other slot across all groups; any other used flag makes the
                    // found rune impure.
                    for (int igc = 0; igc < runeGroups.length; igc++){
                        for (int irc = 0; irc < runeGroups[igc].getSize(); irc++){
                            if (!(ig == igc && ir == irc)){
                                if (runeGroups[igc].isUsedAtIndex(irc)){
                                    pure = false;
                                    // This break leaves only the inner loop; the check below then
                                    // leaves the outer loop.
                                    break;
                                }
                            }
                        }
                        if (!pure){
                            break;
                        }
                    }
                    // A rune without a purist achievement holds -1.
                    if (pure && runeGroups[ig].getPuristAchievement(ir) >= 0){
                        AchievementHandler.unlockInMainThread(runeGroups[ig].getPuristAchievement(ir));
                    }
                    // Returns after the first used rune. If that rune is not pure, a second rune
                    // is used, so no other rune can be pure either. When nothing is used, the
                    // loops end without unlocking anything.
                    return;
                }
            }
        }
    }

    public static int getElementColor(RuneType runeType){
        return findGroupContainingRune(runeType).getColor(runeType);
    }

    public static int getElementColor(RuneType[] unitRunes){
        // Each slot holds null when its rune belongs to no group.
        RuneGroup[] groupsUsed = {
                findGroupContainingRune(unitRunes[0]),
                findGroupContainingRune(unitRunes[1]),
                findGroupContainingRune(unitRunes[2])
        };
        int color = Color.BLACK;
        try{
            // With a group in slot 2, all three colors are mixed. Otherwise slots 1 and 0 are
            // mixed if slot 1 has a group, else slot 0's color is used alone. With no groups at
            // all the result stays black.
            if (groupsUsed[2] != null){
                color = Utility.mixColors(groupsUsed[2].getColor(unitRunes[2]),
                        groupsUsed[1].getColor(unitRunes[1]),
                        groupsUsed[0].getColor(unitRunes[0]));
            }else if (groupsUsed[1] != null){
                color = Utility.mixColors(groupsUsed[1].getColor(unitRunes[1]),
                        groupsUsed[0].getColor(unitRunes[0]));
            }else if (groupsUsed[0] != null){
                color = groupsUsed[0].getColor(unitRunes[0]);
            }
        }catch (IllegalStateException e){
            Utility.handleException(e);
        }
        return color;
    }

    public static Upgrade getUpgrade(RuneType rune, int level){
        // The group maps the rune and level to its upgrade slot; for MAGIC the result is random.
        return findGroupContainingRune(rune).getUpgrade(rune, level);
    }
}
