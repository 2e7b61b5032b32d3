/*
 * Holds the static registry of every hero, indexed by the ID constants, and answers lookups by
 * index for names, images, cooldowns and color filters. Unlock state lives in shared preferences
 * under a key derived from the name of the hero's first variant, so isUnlocked, unlock and
 * unlockBasic all depend on a static context being available. Achievement IDs map back to heroes
 * through checkUnlock, which unlocks locally, and checkNoUnlock, which only reports an existing
 * local unlock online. currentHero holds the selected index, with -1 meaning none.
 */
package com.galronix.craftersofwar.heroes;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.ColorFilter;

import com.galronix.craftersofwar.BaseActivity;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.achievements.AchievementHandler;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.tools.Utility;

public class HeroList {

    public HeroList() {
    }

    /**
     * Array order must match the ID constants below, since every lookup indexes this array
     * directly.
     */
    private static Hero[] heroes = {
            new FlagBearer(),
            new Rei(),
            new Karlamon(),
            new DeceiverDoc(),
            new Rox(),
            new RavagingReindeer(),
            new Rimeku(),
            new SoftwareBug(),
            new Duelist(),
            new WillanDarken(),
            new RedDragon()
    };

    //
    // Hero ID's
    //

    public static final int FLAG_BEARER = 0;
    public static final int REI = 1;
    public static final int KARLAMON = 2;
    public static final int DECEIVER_DOC = 3;
    public static final int ROX = 4;
    public static final int RAVAGING_REINDEER = 5;
    public static final int RIMEKU = 6;
    public static final int SOFTWARE_BUG = 7;
    public static final int DUELIST = 8;
    public static final int WILLAN_DARKEN = 9;
    public static final int RED_DRAGON = 10;

    //
    // Get
    //

    public static Hero getHero(int heroIndex) {
        return heroes[heroIndex];
    }

    public static int getHeroBitmapID(int heroIndex) {
        if (heroIndex >= 0 && heroIndex < heroes.length) {
            // The bitmap of variant 0 represents the hero; any out-of-range index, such as -1,
            // gets the random-hero image.
            return heroes[heroIndex].getVariant(0).getBitmapID();
        } else {
            return R.drawable.randomhero;
        }
    }

    public static int getListLength() {
        return heroes.length;
    }

    //
    // Unlock
    //

    public static boolean isUnlocked(int heroIndex) {
        // Without a static context the name string cannot be resolved, so the hero reads as
        // locked.
        if (!BaseActivity.hasStaticContext()) return false;
        return GameSettings.getPreferences().getBoolean(Utility.parseSaveName(BaseActivity.getStaticContext().getString(heroes[heroIndex].getName(0))), false);
    }

    public static void unlock(int heroIndex) {
        unlock(heroIndex, false);
    }

    @SuppressLint("CommitPrefEdits")
    public static void unlock(int heroIndex, boolean showMessage) {
        if (!BaseActivity.hasStaticContext()) {
            Utility.handleException(new Error("Context is null when unlocking a hero!"));
            return;
        }
        // Heroes that are already unlocked return early, so a repeated call doesn't notify
        // AchievementHandler again.
        if (isUnlocked(heroIndex)) return;

        unlockBasic(heroIndex);
        AchievementHandler.heroUnlocked(BaseActivity.getStaticContext().getString(heroes[heroIndex].getName(0)), heroes[heroIndex].getAchievementID(), showMessage);
    }

    public static void unlockBasic(int heroIndex) {
        SharedPreferences.Editor editor = GameSettings.getPreferences().edit();
        editor.putBoolean(Utility.parseSaveName(BaseActivity.getStaticContext().getString(heroes[heroIndex].getName(0))), true);
        // Callers must ensure a static context exists. The preference is written through apply,
        // without notifying AchievementHandler.
        editor.apply();
    }

    public static boolean checkUnlock(String achievementID) {
        for (int i = 0; i < heroes.length; i++) {
            // The first hero whose achievement ID matches is unlocked with a message, and the
            // result tells whether any hero matched.
            if (heroes[i].getAchievementID().equals(achievementID)) {
                unlock(i, true);
                return true;
            }
        }
        return false;
    }

    public static boolean checkNoUnlock(String achievementID) {
        for (int i = 0; i < heroes.length; i++) {
            if (heroes[i].getAchievementID().equals(achievementID)) {
                // A match never unlocks a hero here. It only reports the achievement online when
                // the hero is already unlocked locally, and it still returns true either way.
                if (isUnlocked(i))
                    AchievementHandler.unlockOnlineAchievement(heroes[i].getAchievementID());
                return true;
            }
        }
        return false;
    }

    //
    // Get
    //

    public static int getHeroName(int heroIndex, int typeID) {
        return heroes[heroIndex].getName(typeID);
    }

    public static int[] getHeroInformation(int heroIndex, int typeID) {
        return heroes[heroIndex].getVariant(typeID).getUnitInformation();
    }

    public static int getGoal(int heroIndex) {
        return heroes[heroIndex].getGoal();
    }

    public static int getCooldown(int heroIndex, int id) {
        return heroes[heroIndex].getVariant(id).getCooldown();
    }

    public static int getBigImageResource(int heroIndex) {
        return heroes[heroIndex].getBigImageResource();
    }

    public static ColorFilter getColorFilter(int heroIndex, int variant) {
        if (heroIndex >= 0 && heroIndex < heroes.length)
            return heroes[heroIndex].getVariant(variant).getColorFilter();
        else
            return null;
    }

    //
    // Current hero
    //

    private static int currentHero = -1;

    public static int getCurrentHero() {
        return currentHero;
    }

    public static void setCurrentHero(int i) {
        currentHero = i;
    }

    public static void resetCurrentHero() {
        // -1 marks that no hero is selected.
        currentHero = -1;
    }

    //
    // Get preview sprite
    //

    public static int getPreviewSprite(int index) {
        if (index >= 0 && index < heroes.length) {
            return heroes[index].getPreviewSprite();
        } else {
            return 0;
        }
    }
}
