/*
 * Defines a hero that raises its owner's slot in a shared two-player flag array while it lives,
 * and that trades its own life for a third of the enemy tower's health. Spawning sets the flag at
 * the unit's player ID, killing clears it, and isInEffect reports whether either player's bug is
 * currently out. The unit deals no damage, so its effect comes from reaching the tower.
 */
package com.galronix.craftersofwar.heroes;

import android.graphics.Color;
import android.graphics.PorterDuff;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.runes.RuneType;
import com.galronix.craftersofwar.units.Unit;

public class SoftwareBug extends Hero {

    //Variables
    /**
     * TRUE if the bug has spawned.
     */
    public static boolean[] bug = {false, false};

    //Methods
    /**
     * @return true, if any bug exists
     */
    public static boolean isInEffect(){
        return bug[0] || bug[1];
    }

    //Initializers
    @Override
    public Unit[] getVariants() {
        return new Unit[]{
                new Variant1()
        };
    }

    @Override
    public Unit getNewInstance(int variant) {
        // Only variant 0 exists; any other index yields null.
        if(variant == 0){
            return new Variant1();
        } else {
            return null;
        }
    }

    @Override
    public String getAchievementID() {
        return "YOUR_SOFTWARE_BUG_ACHIEVEMENT_ID";
    }

    @Override
    public int getGoal() {
        return R.string.software_bug_goal;
    }

    @Override
    public int getBigImageResource() {
        return android.R.drawable.ic_dialog_alert;
    }

    @Override
    public int getVictoryAchievement() {
        return 37;
    }

    @Override
    public int getPreviewSprite() {
        return 2;
    }

    /**
     * Software Bug Variation 1 **Base**
     */
    class Variant1 extends Unit {

        @Override
        protected void setStats() { //Stats
            setBasicStats(
                    R.drawable.bug,
                    10, //health
                    new int[]{150,150,150,150}, //Attack Order
                    new int[]{0,0,0,0}, //Damage
                    100, //Movementspeed
                    1); //Cost

            setUnitInformation(
                    R.string.software_bug_name, //Name
                    R.string.software_bug_abilities, //Abilities
                    R.string.software_bug_description, //Desc.
                    R.string.software_bug_tips); //Tips

            setElementColor(Color.RED);
            // Marked untargetable, so enemy units do not pick it as a target.
            setTargetable(false);
            setHeroInformation(Color.argb(0,0,0,0), PorterDuff.Mode.SRC_ATOP, 48000);
        }

        //Spawn
        @Override
        public boolean spawn(RuneType[] requiredRunes) {
            super.spawn(requiredRunes);
            // The flag is indexed by player ID (0 or 1); the base spawn's result is ignored, so
            // the flag is set and true returned even if the base reports failure.
            bug[getPlayerID()]=true;
            return true;
        }

        //Kill
        @Override
        public void kill() {
            super.kill();
            bug[getPlayerID()]=false;
        }

        //Methods
        @Override
        protected boolean attackEnemyUnits() {
            // Returns true without calling the base attack, so no damage to units comes from here.
            return true;
        }

        @Override
        public float attackTower() {
            // Killing first clears the flag before the tower damage is returned. The result is a
            // third of the enemy tower's current health, e.g. 300 gives 100, so each later bug
            // deals less.
            kill();
            return (Player.towerHealth[getEnemyID()]/3);
        }
    }
}
