/*
 * Defines a hero with two unit variants: one that spawns disguised as an ordinary unit built from
 * a single rune, and one whose presence is tracked per player so invertResources can report
 * whether either player has one alive. The disguised unit delegates drawing, movement and
 * animation to its decoy until its first fight drops the decoy. getNewInstance returns null for
 * any other number, so this hero has two variants.
 */
package com.galronix.craftersofwar.game.heroes;

import android.graphics.Color;
import android.graphics.PorterDuff;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.features.multiplayer.DataTransfer;
import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.game.runes.RuneGroup;
import com.galronix.craftersofwar.game.runes.RuneHandler;
import com.galronix.craftersofwar.game.runes.RuneType;
import com.galronix.craftersofwar.game.units.Unit;
import com.galronix.craftersofwar.game.units.UnitTypeHandler;

public class DeceiverDoc extends Hero {

    private final static int IMG_NAME = R.drawable.deceiverdoc;

    /**
     * Indexed by player id 0 or 1; set when Variant2 spawns and cleared when it is killed.
     */
    public static boolean[] minusMageSpawned = {false, false};

    public static boolean invertResources() {
        return minusMageSpawned[0] || minusMageSpawned[1];
    }

    @Override
    public String getAchievementID() {
        return "CgkIvM-VzLwXEAIQDg";
    }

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
        return R.string.deceiver_doc_goal;
    }

    @Override
    public int getVictoryAchievement() {
        return 33;
    }

    @Override
    public int getBigImageResource() {
        return R.drawable.deceiverdocimage;
    }

    class Variant1 extends Unit {

        private Unit decoy = null;


        @Override
        protected void setStats() {
            setBasicStats(IMG_NAME, 98, new int[]{250, 250, 250, 250, 220, 220, 220, 220},
                    new int[]{0, 0, 0, 0, 0, 0, 0, 27}, 110, 1);

            setUnitInformation(R.string.deceiver_doc_name, R.string.deceiver_doc_abilities,
                    R.string.deceiver_doc_description, R.string.deceiver_doc_tips);

            setInitiative(1);

            setElementColor(Color.RED);

            //Set the hero stat label's bar color
            setHeroInformation(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP, 44000);

        }

        @Override
        public boolean spawn(RuneType[] runes) {
            super.spawn(runes);

            //Assign a rune if none was chosen
            if (runes[1] == RuneType.NULL) {
                // A specialised player gets their specialisation; otherwise a random rune group of
                // the player's is drawn, redrawn while it is a UTILITY group, and one of its rune
                // types is picked at random. The chosen rune is written back into the caller's
                // runes array.
                if (Player.isSpecialised(getPlayerID())) {
                    runes[1] = Player.specialisation[getPlayerID()];
                } else {

                    RuneGroup group = RuneHandler.getRuneGroup(DataTransfer.getRuneGroup(getPlayerID(), Utility.getRandomInt(3)));

                    while (group.getType() == RuneType.UTILITY) {
                        group = RuneHandler.getRuneGroup(DataTransfer.getRuneGroup(getPlayerID(), Utility.getRandomInt(3)));
                    }

                    runes[1] = group.getRuneType(Utility.getRandomInt(2));
                }
            }

            // The decoy is built from just that rune, with its other slots empty.
            RuneType[] newRunes = {runes[1], RuneType.NULL, RuneType.NULL};

            //Create decoy
            try {
                // A fresh instance of the unit class matching those runes is created by reflection
                // and initialised with id -1; any failure leaves decoy null, so the hero falls
                // back to its own drawing and movement.
                decoy = (UnitTypeHandler.getUnit(newRunes).getClass().newInstance())
                        .initialize(-1, newRunes, isMirrored(), false);
            } catch (Exception e) {
                decoy = null;

                e.printStackTrace();
            }

            // Returns true whether or not the decoy was created.
            return true;
        }

        @Override
        public void draw() {
            if (decoy != null) {
                // While SoftwareBug.isInEffect() reports true, a disguised hero is not drawn at
                // all.
                if (!SoftwareBug.isInEffect()) {
                    decoy.draw();
                }
            } else {
                super.draw();
            }
        }

        @Override
        public void doMovement() {
            if (decoy != null) {
                decoy.doMovement();

                // Copying the decoy's strike position makes the hero's attacks land where the
                // decoy is shown.
                setStrikePos(decoy.getStrikePos());
            } else {
                super.doMovement();
            }
        }

        @Override
        public void checkAndProgressAnimation() {
            if (decoy != null) {
                decoy.checkAndProgressAnimation();
            } else {
                super.checkAndProgressAnimation();
            }
        }

        @Override
        public int fight() {

            // Dropping the decoy here ends the disguise at the first fight; later draw, movement
            // and animation calls use the hero's own.
            decoy = null;

            return super.fight();
        }
    }


    class Variant2 extends Unit {

        @Override
        protected void setStats() {
            setBasicStats(IMG_NAME, 210, new int[]{290, 290, 290, 290, 260, 280, 280, 280},
                    new int[]{0, 0, 0, 0, 0, 0, 0, 10}, 60, 1);

            setUnitInformation(R.string.minus_mage_name, R.string.minus_mage_abilities,
                    R.string.minus_mage_description, R.string.minus_mage_tips);

            //Set colors
            setElementColor(Color.BLUE);
            setAdditionalProduceCost(1);

            //Set the hero stat label's bar color
            setHeroInformation(Color.argb(250, 50, 50, 255), PorterDuff.Mode.MULTIPLY, 47000);

        }

        @Override
        public boolean spawn(RuneType[] runes) {
            super.spawn(runes);

            // getPlayerID must be 0 or 1 to index the shared array.
            minusMageSpawned[getPlayerID()] = true;

            //Set false on death
            return true;
        }

        @Override
        public void kill() {
            super.kill();

            minusMageSpawned[getPlayerID()] = false;
        }
    }
}
