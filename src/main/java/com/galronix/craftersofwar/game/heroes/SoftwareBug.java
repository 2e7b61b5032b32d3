/*
 * Defines a hero whose single untargetable unit also attacks enemy units. When it attacks the
 * tower, it kills itself and deals a third of that tower's current health. The static bug array
 * has one slot per player; spawn sets the slot, kill clears it, and isInEffect reports whether
 * either slot is set. getVariants and getNewInstance both supply this one unit.
 */
package com.galronix.craftersofwar.game.heroes;

import android.graphics.Color;
import android.graphics.PorterDuff;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.game.runes.RuneType;
import com.galronix.craftersofwar.game.units.Unit;

public class SoftwareBug extends Hero {

    public static boolean[] bug = new boolean[] {false,false};

    public static boolean isInEffect() {
        return bug[0] || bug[1];
    }

    @Override
    public int getGoal() {
        return R.string.software_bug_goal;
    }

    @Override
    public Unit[] getVariants() {
        return new Unit[]{new Variant1()};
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
        return 2;
    }

    @Override
    public int getBigImageResource() {
        return android.R.drawable.ic_dialog_alert;
    }

    @Override
    public String getAchievementID() {
        return "CgkIvM-VzLwXEAIQDw";
    }

    @Override
    public int getVictoryAchievement() {
        return 37;
    }

    class Variant1 extends Unit {

        @Override
        protected void setStats() {
            setBasicStats(R.drawable.bug,10,new int[]{150,150,150,150},new int[]{0,0,0,0},100,1);
            setUnitInformation(R.string.software_bug_name, R.string.software_bug_abilities, R.string.software_bug_description, R.string.software_bug_tips);
            setElementColor(Color.RED);
            setTargetable(false);
            setHeroInformation(Color.argb(0,0,0,0), PorterDuff.Mode.SRC_ATOP,48000);
        }

        @Override
        protected boolean attackEnemyUnits(){
            // Opts this unit into attacking enemy units as well.
            return true;
        }

        @Override
        public float attackTower(){
            // kill runs first, clearing this player's bug flag before the damage is returned.
            kill();
            // The damage scales with the health the tower has left: a tower at 900 takes 300.
            return Player.towerHealth[getEnemyID()]/3;
        }

        @Override
        public boolean spawn(RuneType[] neededRunes) {
            super.spawn(neededRunes);
            // Set after the base spawn, whatever that returned, since this spawn always reports
            // success.
            bug[getPlayerID()] = true;
            return true;
        }

        @Override
        public void kill() {
            super.kill();
            bug[getPlayerID()] = false;
        }
    }
}
