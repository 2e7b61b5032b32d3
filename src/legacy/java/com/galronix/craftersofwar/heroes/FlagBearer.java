/*
 * Defines a hero with three unit variants. The first reduces the damage it takes and has its
 * presence tracked per player in the spawned array. The second strikes the tower for a fixed large
 * amount. The third has its fight output and damage taken scale with how many units the enemy has.
 * getNewInstance maps 0 and 1 to the first two variants and any other number to the third.
 */
package com.galronix.craftersofwar.heroes;

import android.graphics.Color;
import android.graphics.PorterDuff;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.GameInfo;
import com.galronix.craftersofwar.runes.RuneType;
import com.galronix.craftersofwar.units.Unit;

public class FlagBearer extends Hero {

    private static final int IMG_NAME = R.drawable.flagbearer;

    public FlagBearer() {
        super();
    }

    //
    // Local
    //

    public static boolean[] spawned = {false, false};

    //
    // Basic functions
    //

    @Override
    public Unit getNewInstance(int variant) {
        if (variant == 0) return new FlagBearer.Variant1();
        else if (variant == 1) return new FlagBearer.Variant2();
        else return new FlagBearer.Variant3();
    }

    @Override
    public int getGoal() {
        return R.string.flag_bearer_goal;
    }

    @Override
    public String getAchievementID() {
        return "CgkIvM-VzLwXEAIQBQ";
    }

    @Override
    public int getBigImageResource() {
        return R.drawable.flagbearerimage;
    }

    @Override
    public int getVictoryAchievement() {
        return 31;
    }

    @Override
    public int getPreviewSprite() {
        return 4;
    }

    //
    // Units
    //

    class Variant1 extends Unit {

        @Override
        protected void setStats() {
            setBasicStats(IMG_NAME, 120, new int[]{250, 250, 250, 250, 200, 190, 190, 190}, new int[]{0, 0, 0, 0, 0, 0, 0, 8}, 110, 1);
            setUnitInformation(R.string.flag_bearer_name, R.string.flag_bearer_abilities, R.string.flag_bearer_description, R.string.flag_bearer_tips);
            setElementColor(Color.BLUE);
            setHeroInformation(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP, 35000);
        }

        @Override
        public boolean spawn(RuneType[] combination) {
            super.spawn(combination);
            // Set for this player ID on spawn and cleared on kill, so spawned tells whether that
            // player currently has this unit out.
            spawned[getPlayerID()] = true;
            return true;
        }

        @Override
        public void kill() {
            super.kill();
            spawned[getPlayerID()] = false;
        }

        @Override
        public float modifyIncomingDamage(float input) {
            // Takes 90% of each incoming amount; for example, 50 becomes 45.
            return input * 0.90f;
        }
    }

    class Variant2 extends Unit {
        @Override
        protected void setStats() {
            setBasicStats(IMG_NAME, 130, new int[]{210, 210, 210, 210, 220, 200, 200, 200}, new int[]{0, 0, 0, 0, 0, 0, 0, 20}, 140, 1);
            setUnitInformation(R.string.courier_of_doom_name, R.string.courier_of_doom_abilities, R.string.courier_of_doom_description, R.string.courier_of_doom_tips);
            setElementColor(Color.RED);
            setHeroInformation(Color.argb(120, 250, 0, 0), PorterDuff.Mode.SRC_ATOP, 45000);
        }

        @Override
        public float attackTower() {
            // Returns a fixed 10000, whatever the unit's stats are.
            return 10000;
        }
    }

    class Variant3 extends Unit {

        @Override
        protected void setStats() {
            setBasicStats(IMG_NAME, 150, new int[]{250, 250, 250, 250, 200, 150, 150, 150}, new int[]{0, 0, 0, 0, 0, 0, 0, 7}, 100, 1);
            setUnitInformation(R.string.champion_name, R.string.champion_abilities, R.string.champion_description, R.string.champion_tips);
            setElementColor(Color.YELLOW);
            setHeroInformation(Color.argb(250, 250, 200, 0), PorterDuff.Mode.MULTIPLY, 43000);
        }

        @Override
        public int fight() {
            int input = super.fight();
            // Only a positive result is boosted, by 2 per enemy unit: a base of 10 against 3 enemy
            // units becomes 16.
            if (input > 0) input += GameInfo.getUnitAmount(getEnemyID()) * 2;
            return input;
        }

        @Override
        public void applyDamage(float damage) {
            if (damage > 0) {
                // Integer division halves the enemy unit count: 5 enemies give 2, so a 30 damage
                // hit deals 15. With 0 or 1 enemy units the count is 0, and the damage is taken in
                // full.
                int stackAmount = GameInfo.getUnitAmount(getEnemyID()) / 2;
                if (stackAmount < 1)
                    super.applyDamage(damage);
                else
                    super.applyDamage(damage / stackAmount);
            } else {
                // Zero or negative amounts pass through unchanged.
                super.applyDamage(damage);
            }
        }
    }
}
