/*
 * Defines a hero with three unit variants. The first takes 10% less incoming damage and records in
 * spawned, per player, whether it is alive. The second's tower attack is always 10000, and the
 * third's attack and durability scale with the enemy's unit count. getNewInstance maps 0 and 1 to
 * the first two and every other number to the third.
 */
package com.galronix.craftersofwar.game.heroes;

import android.graphics.Color;
import android.graphics.PorterDuff;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.GameInfo;
import com.galronix.craftersofwar.game.runes.RuneType;
import com.galronix.craftersofwar.game.units.Unit;

public class FlagBearer extends Hero {

    private final static int IMG_NAME = R.drawable.flagbearer;

    /**
     * Indexed by player id 0 or 1; true from a Variant1 spawn until its kill.
     */
    public static boolean[] spawned = {false, false};

    @Override
    public String getAchievementID() {
        return "CgkIvM-VzLwXEAIQBQ";
    }

    @Override
    public Unit getNewInstance(int variantNumber) {

        if (variantNumber == 0) {
            return new Variant1();
        } else if (variantNumber == 1) {
            return new Variant2();
        } else {
            return new Variant3();
        }
    }

    @Override
    public int getGoal() {
        return R.string.flag_bearer_goal;
    }

    @Override
    public int getVictoryAchievement() {
        return 31;
    }

    @Override
    public int getBigImageResource() {
        return R.drawable.flagbearerimage;
    }

    @Override
    public int getPreviewSprite() {
        return 4;
    }

    class Variant1 extends Unit {

        @Override
        protected void setStats() {
            setBasicStats(IMG_NAME, 120, new int[]{250, 250, 250, 250, 200, 190, 190, 190},
                    new int[]{0, 0, 0, 0, 0, 0, 0, 8}, 110, 1);

            setUnitInformation(R.string.flag_bearer_name, R.string.flag_bearer_abilities,
                    R.string.flag_bearer_description, R.string.flag_bearer_tips);

            setElementColor(Color.BLUE);

            //Set the hero stat label's bar color
            setHeroInformation(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP, 35000);
        }

        @Override
        public boolean spawn(RuneType[] runes) {
            super.spawn(runes);

            // getPlayerID must be 0 or 1 to index the shared array.
            spawned[getPlayerID()] = true;

            //Set false on death
            return true;
        }

        @Override
        public void kill() {
            super.kill();

            spawned[getPlayerID()] = false;
        }

        @Override
        public float modifyIncomingDamage(float damage) {
            // A hit of 50 becomes 45.
            return damage * 0.9F;
        }

    }

    class Variant2 extends Unit {

        @Override
        protected void setStats() {
            setBasicStats(IMG_NAME, 130, new int[]{210, 210, 210, 210, 220, 200, 200, 200},
                    new int[]{0, 0, 0, 0, 0, 0, 0, 20}, 140, 1);

            setUnitInformation(R.string.courier_of_doom_name, R.string.courier_of_doom_abilities,
                    R.string.courier_of_doom_description, R.string.courier_of_doom_tips);

            setElementColor(Color.RED);

            //Set the hero stat label's bar color
            setHeroInformation(Color.argb(120, 250, 0, 0), PorterDuff.Mode.SRC_ATOP, 45000);

        }

        @Override
        public float attackTower() {
            // Fixed, whatever this unit's stats or the tower.
            return 10000;
        }
    }

    class Variant3 extends Unit {

        @Override
        protected void setStats() {
            setBasicStats(IMG_NAME, 150, new int[]{250, 250, 250, 250, 200, 150, 150, 150},
                    new int[]{0, 0, 0, 0, 0, 0, 0, 7}, 100, 1);

            setUnitInformation(R.string.champion_name, R.string.champion_abilities,
                    R.string.champion_description, R.string.champion_tips);

            setElementColor(Color.YELLOW);

            //Set the hero stat label's bar color
            setHeroInformation(Color.argb(250, 250, 200, 0), PorterDuff.Mode.MULTIPLY, 43000);

        }

        @Override
        public int fight() {

            int damage = super.fight();

            // Only a positive result gets the bonus of 2 per enemy unit: base 12 against 5 enemy
            // units gives 22, and a result of 0 stays 0.
            if (damage > 0) {
                damage += GameInfo.getInstance(getEnemyID()).getUnitAmount() * 2;
            }

            return damage;
        }

        @Override
        public void applyDamage(float damage) {

            if (damage > 0) {
                // Integer division: 5 enemy units give factor 2, halving a 30 hit to 15. With 2 or
                // 3 units the factor is 1, and with 0 or 1 units it is 0; both leave the damage
                // unchanged.
                int factor = GameInfo.getInstance(getEnemyID()).getUnitAmount() / 2;

                if (factor < 1) {
                    super.applyDamage(damage);
                } else {
                    super.applyDamage(damage / factor);
                }
            } else {
                // Zero or negative values pass through unscaled.
                super.applyDamage(damage);
            }
        }
    }
}
