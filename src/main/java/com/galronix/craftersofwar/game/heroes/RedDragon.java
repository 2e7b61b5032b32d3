/*
 * Defines a hero with one unit that ignores tower damage. Its presence is recorded in the public
 * static spawned array, which has one slot per player ID (0 or 1) shared by every instance.
 * initialize clears the player's slot, spawn sets it and kill clears it again, so the flag follows
 * the unit through its lifetime. getNewInstance returns the unit for index 0 and null for any
 * other index.
 */
package com.galronix.craftersofwar.game.heroes;

import android.graphics.Color;
import android.graphics.PorterDuff;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.runes.RuneType;
import com.galronix.craftersofwar.game.units.Unit;

public class RedDragon extends Hero {

    public static boolean[] spawned = new boolean[] {false,false};

    @Override
    public int getGoal() {
        return R.string.red_dragon_goal;
    }

    @Override
    public Unit getNewInstance(int index) {
        switch (index) {
            case 0: return new Variant1();
        }
        return null;
    }

    @Override
    public int getPreviewSprite() {
        return 0;
    }

    @Override
    public int getBigImageResource() {
        return R.drawable.reddragonimage;
    }

    @Override
    public String getAchievementID() {
        return "CgkIvM-VzLwXEAIQPQ";
    }

    @Override
    public int getVictoryAchievement() {
        return 40;
    }

    class Variant1 extends Unit {

        @Override
        protected void setStats() {
            setBasicStats(R.drawable.hero_red_dragon,180,new int[]{210,210,210,210,210,210,210,210},new int[]{0,0,0,0,3,2,3,2},230,1);
            setUnitInformation(R.string.red_dragon_name, R.string.red_dragon_abilities, R.string.red_dragon_description, R.string.red_dragon_tips);
            setElementColor(Color.RED);
            setHeroInformation(Color.argb(0,0,0,0), PorterDuff.Mode.SRC_ATOP,40000);
            setRange(5);
            setElectricResistance(100);
        }

        @Override
        public Unit initialize(int playerID, RuneType[] assignedRunes, boolean mirrored, boolean isHero) {
            Unit ret = super.initialize(playerID, assignedRunes, mirrored, isHero);
            // This runs after the base initialize, which receives the player ID used here as the
            // index.
            spawned[getPlayerID()] = false;
            return ret;
        }

        @Override
        public void applyDamage(float amount, boolean fromTower) {
            // Damage from a tower is dropped entirely, and all other damage reaches the base with
            // fromTower false.
            if (!fromTower) super.applyDamage(amount,false);
        }

        @Override
        public boolean spawn(RuneType[] neededRunes) {
            super.spawn(neededRunes);
            // Always reports success, whatever the base spawn did.
            spawned[getPlayerID()] = true;
            return true;
        }

        @Override
        public void kill() {
            super.kill();
            // The base kill runs first and the slot is cleared afterwards, so it reads true until
            // the very end of the kill.
            spawned[getPlayerID()] = false;
        }
    }
}
