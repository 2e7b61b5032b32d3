/*
 * Defines a hero with two unit variants that ignore hits of 15 damage or less, plus a static
 * unlock check. checkUnit clears the unlock flag whenever a unit's third rune is NULL. checkUnlock
 * unlocks the hero only if no such unit was seen, the game type is MASTER and default settings are
 * on. It always resets the flag, so each check covers only the checkUnit calls since the previous
 * one.
 */
package com.galronix.craftersofwar.game.heroes;

import android.graphics.Color;
import android.graphics.PorterDuff;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Time;
import com.galronix.craftersofwar.features.achievements.AchievementHandler;
import com.galronix.craftersofwar.features.settings.GameSettings;
import com.galronix.craftersofwar.game.GameState;
import com.galronix.craftersofwar.game.GameType;
import com.galronix.craftersofwar.game.runes.RuneType;
import com.galronix.craftersofwar.game.units.Unit;

public class Duelist extends Hero {

    private static boolean unlock = true;

    public static void clearUnlockState() {
        unlock = true;
    }

    public static void checkUnit(RuneType[] runes) {
        if (runes[2] == RuneType.NULL) {
            unlock = false;
        }
    }

    public static void checkUnlock() {
        if (unlock && GameState.isType(GameType.MASTER)
                && GameSettings.defaultSettings) {
            AchievementHandler.unlockHeroInMainThread(8);
        }

        clearUnlockState();
    }

    @Override
    public String getAchievementID() {
        return "CgkIvM-VzLwXEAIQOQ";
    }

    /**
     * Any number other than 0 or 1 gives null, which Hero counts as two variants.
     */
    @Override
    public Unit getNewInstance(int variantNumber) {
        if (variantNumber == 0) {
            return new Variant1();
        } else if (variantNumber == 1) {
            return new Variant2();
        }

        return null;
    }

    @Override
    public int getGoal() {
        return R.string.duelist_goal;
    }

    @Override
    public int getVictoryAchievement() {
        return 38;
    }

    @Override
    public int getBigImageResource() {
        return R.drawable.duelistimage;
    }

    @Override
    public int getPreviewSprite() {
        return 7;
    }

    class Variant1 extends Unit {

        @Override
        protected void setStats() {
            setBasicStats(R.drawable.duelist, 30, new int[]{240, 240, 240, 240, 230, 230, 230, 230},
                    new int[]{0, 0, 0, 0, 0, 20, 0, 5}, 100, 5);

            setUnitInformation(R.string.duelist_name, R.string.duelist_abilities,
                    R.string.duelist_description, R.string.duelist_tips);

            setElementColor(Color.RED);
            setRange(-2);

            //Set the hero stat label's bar color
            setHeroInformation(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP, 38000);

        }

        @Override
        public void applyDamage(float damage) {
            // Hits above 15 are capped at 15 and smaller hits are ignored: 40 deals 15, while 10
            // deals nothing.
            if (damage > 15) {
                super.applyDamage(15);
            }
        }
    }

    class Variant2 extends Unit {

        private int bleedStacks = 0;

        @Override
        protected void setStats() {
            setBasicStats(R.drawable.duelist, 50, new int[]{240, 240, 240, 240, 210, 210, 210, 210},
                    new int[]{0, 0, 0, 0, 0, 25, 0, 7}, 100, 5);

            setUnitInformation(R.string.avenger_name, R.string.avenger_abilities,
                    R.string.avenger_description, R.string.avenger_tips);

            setElementColor(Color.BLUE);

            //Set the hero stat label's bar color
            setHeroInformation(Color.argb(250, 0, 200, 250), PorterDuff.Mode.MULTIPLY, 44000);

        }

        @Override
        public boolean spawn(RuneType[] runes) {
            super.spawn(runes);

            // Resetting here keeps stacks from carrying over from before the spawn.
            bleedStacks = 0;

            return true;
        }

        @Override
        public void applyDamage(float damage) {
            // Big hits deal no direct damage but add a bleed stack; the stacks only reset on
            // spawn.
            if (damage > 15) {
                bleedStacks++;
            }
        }

        @Override
        public void constantEffect() {
            super.constantEffect();

            // Calling super.applyDamage skips the override above, so the bleed always lands: 4
            // stacks at speed multiplier 1 deal 1 damage per call.
            super.applyDamage(bleedStacks * 0.25F * Time.getSpeedMultiplier());
        }
    }
}
