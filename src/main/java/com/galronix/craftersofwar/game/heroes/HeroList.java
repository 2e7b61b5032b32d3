/*
 * Keeps one fixed array of hero objects whose indexes match the public constants, and answers
 * every hero query by indexing into it. Names, stats, images and cooldowns come straight from the
 * hero and its variants. Unlock state lives in the game's shared preferences under a key built
 * from the hero's first-variant name. Achievement IDs link heroes to achievements, and one static
 * index tracks the chosen hero, with -1 meaning none.
 */
package com.galronix.craftersofwar.game.heroes;

import android.content.SharedPreferences;
import android.graphics.ColorFilter;

import com.galronix.craftersofwar.BaseActivity;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.features.achievements.AchievementHandler;
import com.galronix.craftersofwar.features.settings.GameSettings;

/**
 * The HeroList contains static methods to return identifiers, names,
 * abilities, drawables and other information about heroes.
 * 
 * Additionally, this class has several methods to check if a certain
 * achievement unlocks a hero and returns and sets the currently
 * selected hero.
 *
 */
public class HeroList {

	/**
	 * Array order defines each hero's index and must stay in step with the constants below, e.g.
	 * new Karlamon() at index 2 matches KARLAMON.
	 */
	private static Hero heroes[] = {new FlagBearer(), new Rei(), new Karlamon(), new DeceiverDoc(), new Rox(), new RavagingReindeer(), new Rimeku(), new SoftwareBug(), new Duelist(), new WillanDarken(), new RedDragon()};
	/**
	 * -1 marks that no hero is chosen; resetCurrentHero restores it.
	 */
	private static int currentHero = -1;

	public final static int FLAG_BEARER = 0,
							REI = 1,
							KARLAMON = 2,
							DECEIVER_DOC = 3,
							ROX = 4,
							RAVAGING_REINDEER = 5,
							RIMEKU = 6,
							SOFTWARE_BUG = 7,
							DUELIST = 8,
							WILLAN_DARKEN = 9,
							RED_DRAGON = 10;

	/**
	 * Indexes the array directly, so -1 or any index past the end throws
	 * ArrayIndexOutOfBoundsException; the same holds for the other unchecked getters below.
	 */
	public static Hero getHero(int hero) {
		return heroes[hero];
	}
	
	public static int getHeroBitmapID(int hero) {
		// Out-of-range indexes such as -1 fall back to the random-hero drawable instead of
		// throwing.
		if (hero >= 0 && hero < heroes.length) {
            return heroes[hero].getVariant(0).getBitmapID();
        }
        return R.drawable.randomhero;
    }

	public static int getListLength() {
		return heroes.length;
	}

	public static boolean isUnlocked(int hero) {
		// Without a static context the name string cannot be read, so the hero counts as locked.
		// The key is the first variant's name passed through parseSaveName, and it reads false
		// when never written.
		if (!BaseActivity.hasStaticContext()) return false;
		return GameSettings.getPreferences().getBoolean(Utility.parseSaveName(BaseActivity.getStaticContext().getString(heroes[hero].getName(0))), false);
	}
	//Unlocks hero without showing achievement meant for unlocks with achievements.
	public static void unlock(int hero) { unlock(hero, false); }
	public static void unlock(int hero, boolean announce) {
        if (!BaseActivity.hasStaticContext()) {
            Utility.handleException(new Error("Context is null when unlocking a hero!"));
            return;
        }
        // Only a first unlock stores the flag and reports it to AchievementHandler, so repeated
        // calls do nothing.
        if (!isUnlocked(hero)) {
            unlockBasic(hero);
            AchievementHandler.heroUnlocked(BaseActivity.getStaticContext().getString(heroes[hero].getName(0)), heroes[hero].getAchievementID(), announce);
        }
    }

	public static void unlockBasic(int hero) {
		SharedPreferences.Editor preferenceEditor = GameSettings.getPreferences().edit();
		preferenceEditor.putBoolean(Utility.parseSaveName(BaseActivity.getStaticContext().getString(heroes[hero].getName(0))), true);
		// apply() writes to disk in the background rather than blocking like commit().
		preferenceEditor.apply();
	}
	
	public static boolean checkUnlock(String achievementID) {
		for (int i = 0; i < heroes.length; i++) {
			if (heroes[i].getAchievementID().equals(achievementID)) {
				// Only the first hero with a matching ID is unlocked, and the unlock is announced.
				unlock(i, true);
				return true;
			}
		}
		return false;
	}
	
	public static boolean checkNoUnlock(String achievementID) {
		for (int i = 0; i < heroes.length; i++) {
			if (heroes[i].getAchievementID().equals(achievementID)) {
                // Never unlocks locally: an already unlocked hero just has its achievement sent
                // online, and any match returns true either way.
                if (isUnlocked(i)) {
                    AchievementHandler.unlockOnlineAchievement(heroes[i].getAchievementID());
                }
				return true;
			}
		}
		return false;
	}
	
	public static int getHeroName(int hero, int variant) {
		return heroes[hero].getName(variant);
	}
	
	public static int[] getHeroInformation(int hero, int variant) {
		return heroes[hero].getVariant(variant).getUnitInformation();
	}
	
	public static int getGoal(int hero) {
		return heroes[hero].getGoal();
	}
	
	public static int getCooldown(int hero, int variant) {
		return heroes[hero].getVariant(variant).getCooldown();
	}
	
	public static int getBigImageResource(int hero) {
		return heroes[hero].getBigImageResource();
	}
	
	public static ColorFilter getColorFilter(int hero, int variant) {
		ColorFilter filter = null;
		if (hero >= 0 && hero < heroes.length) 
			filter = heroes[hero].getVariant(variant).getColorFilter();
		return filter;
	}
	
	public static int getCurrentHero() {
		return currentHero;
	}
	
	public static void setCurrentHero(int hero) {
		currentHero = hero;
	}
	
	public static void resetCurrentHero() {
		currentHero = -1;
	}
	
	/**
	 * Gets a small preview picture of the given hero.
	 */
	public static int getPreviewSprite(int hero) {
		if (hero >= 0 && hero < heroes.length) {
            return heroes[hero].getPreviewSprite();
        }
        return 0;
    }

}
