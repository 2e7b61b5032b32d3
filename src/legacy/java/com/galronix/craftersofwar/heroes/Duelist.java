/*
 * Defines a hero that is unlocked by finishing a master game on default settings without crafting
 * any unit whose third rune is empty. It also defines two unit variants that reshape incoming
 * damage. The static unlock flag lasts across a whole game: checkUnit may clear it for each
 * crafted combination, and checkUnlock grants the hero if the flag is still set, then resets it
 * for the next game.
 */
package com.galronix.craftersofwar.heroes;

import android.graphics.Color;
import android.graphics.PorterDuff;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.achievements.AchievementHandler;
import com.galronix.craftersofwar.game.GameState;
import com.galronix.craftersofwar.runes.RuneType;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.settings.GameType;
import com.galronix.craftersofwar.tools.Time;
import com.galronix.craftersofwar.units.Unit;

public class Duelist extends Hero {

    public Duelist() {
        super();
    }

    //
    // Static functions
    //

    private static boolean unlock = true;

    public static void clearUnlockState() {
        unlock = true;
    }

    /*
     * This hero is unlocked only if no unit with fewer than three runes is crafted during the game
     */
    public static void checkUnit(RuneType[] runes) {
        // Only slot 2 is checked, so any combination whose third rune is NULL fails the condition
        // for the rest of the game.
        if (runes[2] == RuneType.NULL) unlock = false;
    }

    public static void checkUnlock() {
        if (unlock && GameState.isType(GameType.MASTER) && GameSettings.defaultSettings)
            AchievementHandler.unlockHeroInMainThread(HeroList.DUELIST);
        // The reset runs whether or not the unlock was granted, so each game starts with the flag
        // set.
        clearUnlockState();
    }

    //
    // Basic functions
    //

    @Override
    public Unit getNewInstance(int variant) {
        if (variant == 0) return new Duelist.Variant1();
        else if (variant == 1) return new Duelist.Variant2();
        else return null;
    }

    @Override
    public int getGoal() {
        return R.string.duelist_goal;
    }

    @Override
    public String getAchievementID() {
        return "CgkIvM-VzLwXEAIQOQ";
    }

    @Override
    public int getBigImageResource() {
        return R.drawable.duelistimage;
    }

    @Override
    public int getVictoryAchievement() {
        return 38;
    }

    @Override
    public int getPreviewSprite() {
        return 7;
    }

    //
    // Units
    //

    class Variant1 extends Unit {

        @Override
        protected void setStats() {
            setBasicStats(R.drawable.duelist, 30, new int[]{240, 240, 240, 240, 230, 230, 230, 230}, new int[]{0, 0, 0, 0, 0, 20, 0, 5}, 100, 5);
            setUnitInformation(R.string.duelist_name, R.string.duelist_abilities, R.string.duelist_description, R.string.duelist_tips);
            setElementColor(Color.RED);
            setRange(-2);
            setHeroInformation(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP, 38000);
        }

        @Override
        public void applyDamage(float damage) {
            // Only hits above 15 hurt, and they are capped at 15: a 40 damage hit deals 15, while
            // a 10 damage hit deals nothing.
            if (damage > 15) super.applyDamage(15);
        }
    }

    class Variant2 extends Unit {
        private int bleedStacks = 0;

        @Override
        protected void setStats() {
            setBasicStats(R.drawable.duelist, 50, new int[]{240, 240, 240, 240, 210, 210, 210, 210}, new int[]{0, 0, 0, 0, 0, 25, 0, 7}, 100, 5);
            setUnitInformation(R.string.avenger_name, R.string.avenger_abilities, R.string.avenger_description, R.string.avenger_tips);
            setElementColor(Color.BLUE);
            setHeroInformation(Color.argb(250, 0, 200, 250), PorterDuff.Mode.MULTIPLY, 44000);
        }

        @Override
        public boolean spawn(RuneType[] combination) {
            super.spawn(combination);
            bleedStacks = 0;
            return true;
        }

        @Override
        public void applyDamage(float damage) {
            // Incoming damage never lowers health directly. Each hit above 15 adds one bleed stack
            // instead, and smaller hits are ignored.
            if (damage > 15) bleedStacks++;
        }

        @Override
        public void constantEffect() {
            super.constantEffect();
            // Bleed goes through Unit's applyDamage, bypassing the override above that would
            // discard it. With 4 stacks and a speed multiplier of 1, this deals 1 damage per call.
            super.applyDamage(bleedStacks * 0.25f * Time.getSpeedMultiplier());
        }
    }
}
