/*
 * Owns the five rune groups as static singletons, built once in a fixed order. Indices 0 to 4 mean
 * Fire/Water, Nature/Lightning, Light/Dark, Mythic/Ice and Magic/Steel. The static lookups find a
 * group by index or by rune and forward color, upgrade and category queries to it.
 * unlockPuristAchievements reads every group's used flags to grant achievements.
 */
package com.galronix.craftersofwar.game.runes;

import android.graphics.Color;

import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.features.achievements.AchievementHandler;

public class RuneHandler {
	
	
	// ATTRIBUTES
	private static FireWater fireWater;
	private static NatureLightning natureLightning;
	private static LightDark lightDark;
	private static MythicIce mythicIce;
	private static MagicSteel magicSteel;
	/**
	 * This array's order defines the group indices used by getRuneGroup and RuneGroupIconView.
	 */
	private static RuneGroup[] runeGroups;
	
	
	// CONSTRUCTORS
	static {
		fireWater = new FireWater();
		natureLightning = new NatureLightning();
		lightDark = new LightDark();
		mythicIce = new MythicIce();
		magicSteel = new MagicSteel();
		runeGroups = new RuneGroup[] {fireWater, natureLightning, lightDark, mythicIce, magicSteel};
	}
	
	
	// FUNCTIONS
	public static int getLength () {
		return runeGroups.length;
	}
	
	public static RuneGroup getRuneGroup (int i) {
		if (i < 0 || i >= runeGroups.length) {
			// Out-of-range indices fall back to the first group instead of failing.
			i = 0;
		}
		return runeGroups[i];
	}
	
	public static RuneGroup findGroupContainingRune (RuneType rune) {
		for (RuneGroup group : runeGroups) {
			if (group.containsRuneType(rune)) {
				return group;
			}
		}
		// Runes outside every group, such as HERO or MINION, return null.
		return null;
	}

    public static boolean hasRune (RuneType rune) {
        return findGroupContainingRune(rune) != null;
    }

	public static boolean requiresSpecialization (RuneType rune) {
		// Callers must pass a rune that belongs to some group, as must callers of
		// getElementColor(RuneType) and getUpgrade.
		return findGroupContainingRune(rune).getType() == RuneType.SPECIALIZATION;
	}

	public static void unlockPuristAchievements () {
		// unlock hero when no light, dark or mythic runes were used
		if(!lightDark.isUsed(RuneType.LIGHT) && !lightDark.isUsed(RuneType.DARK) && !mythicIce.isUsed(RuneType.MYTHIC)){
            AchievementHandler.unlockHeroInMainThread(3);
        }

		// purist achievement if only a single rune was used
		boolean allExclusive;
		// Only the first used rune, in group order, is checked. Its achievement unlocks only if no
		// other rune was used and the rune has one (not -1), and the method returns either way.
		for(int i = 0; i < runeGroups.length; i ++){
			for(int j = 0; j < runeGroups[i].getSize(); j ++){
				if(runeGroups[i].isUsedAtIndex(j)){
					allExclusive = true;
					// The label lets the break leave both inner loops at the first other used
					// rune.
					loop:
					for(int k = 0; k < runeGroups.length; k ++){
						for(int l = 0; l < runeGroups[k].getSize(); l ++){
							if(!(i == k && j == l) && runeGroups[k].isUsedAtIndex(l)) {
								allExclusive = false;
								break loop;
							}
						}
					}
					if(allExclusive && runeGroups[i].getPuristAchievement(j) >= 0) {
						AchievementHandler.unlockInMainThread(runeGroups[i].getPuristAchievement(j));
					}
					return;
				}
			}
		}
	}

	public static int getElementColor(RuneType rune) {
		return findGroupContainingRune(rune).getColor(rune);
	}

	public static int getElementColor(RuneType[] runes) {
		// Up to three runes are mixed, with slots checked from the last one down. A non-null group
		// in a later slot is taken to imply groups in the earlier slots. Example: FIRE, WATER,
		// then a rune in no group mixes only Water's and Fire's colors.
		RuneGroup[] groups = new RuneGroup[]{findGroupContainingRune(runes[0]), findGroupContainingRune(runes[1]), findGroupContainingRune(runes[2])};
        try {
            if (groups[2] != null) {
				return Utility.mixColors(groups[2].getColor(runes[2]), groups[1].getColor(runes[1]), groups[0].getColor(runes[0]));
			} else if (groups[1] != null) {
				return Utility.mixColors(groups[1].getColor(runes[1]), groups[0].getColor(runes[0]));
			} else if(groups[0] != null){
				return groups[0].getColor(runes[0]);
			}
        } catch(IllegalStateException e){
            Utility.handleException(e);
        }
		// Reached when runes[0] has no group or when mixing throws IllegalStateException.
		return Color.BLACK;
	}

	public static Upgrade getUpgrade(RuneType rune, int level) {
		return findGroupContainingRune(rune).getUpgrade(rune, level);
	}

}
