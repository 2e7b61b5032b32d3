/*
 * Defines a hero with two unit variants. The first spawns carrying a single-rune decoy unit that
 * stands in for its drawing, movement and animation until it first fights. The second records its
 * presence per player, so other code can ask through invertResources whether resources should be
 * inverted. The shared minusMageSpawned array is indexed by player ID and is written only by the
 * second variant's spawn and kill.
 */
package com.galronix.craftersofwar.heroes;

import android.graphics.Color;
import android.graphics.PorterDuff;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.multiplayer.DataTransfer;
import com.galronix.craftersofwar.runes.RuneGroup;
import com.galronix.craftersofwar.runes.RuneHandler;
import com.galronix.craftersofwar.runes.RuneType;
import com.galronix.craftersofwar.tools.Utility;
import com.galronix.craftersofwar.units.Unit;
import com.galronix.craftersofwar.units.UnitTypeHandler;

public class DeceiverDoc extends Hero {

    private static final int IMG_NAME = R.drawable.deceiverdoc;

    public DeceiverDoc() {
        super();
    }

    /**
     * One flag for each player ID, 0 and 1, set on that player's second-variant spawn and cleared
     * on its kill.
     */
    public static boolean[] minusMageSpawned = {false, false};

    /**
     * True if either player has a flag set, so one player's unit changes the answer for both
     * players.
     */
    public static boolean invertResources() {
        return minusMageSpawned[0] || minusMageSpawned[1];
    }

    @Override
    public Unit getNewInstance(int variant) {
        if (variant == 0) return new DeceiverDoc.Variant1();
        else if (variant == 1) return new DeceiverDoc.Variant2();
        else return null;
    }

    @Override
    public int getGoal() {
        return R.string.deceiver_doc_goal;
    }

    @Override
    public String getAchievementID() {
        return "CgkIvM-VzLwXEAIQDg";
    }

    @Override
    public int getBigImageResource() {
        return R.drawable.deceiverdocimage;
    }

    @Override
    public int getVictoryAchievement() {
        return 33;
    }

    class Variant1 extends Unit {
        /**
         * The unit this hero is disguised as; null before spawn, after a failed creation, or once
         * the hero has fought.
         */
        private Unit decoy;

        @Override
        protected void setStats() {
            setBasicStats(IMG_NAME, 98, new int[]{250, 250, 250, 250, 220, 220, 220, 220}, new int[]{0, 0, 0, 0, 0, 0, 0, 27}, 110, 1);
            setUnitInformation(R.string.deceiver_doc_name, R.string.deceiver_doc_abilities, R.string.deceiver_doc_description, R.string.deceiver_doc_tips);
            setInitiative(1);
            setElementColor(Color.RED);
            setHeroInformation(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP, 44000);
        }

        @Override
        public boolean spawn(RuneType[] combination) {
            super.spawn(combination);
            // With no second rune given, one is chosen and written back into the caller's
            // combination array, so the caller also sees the chosen rune.
            if (combination[1] == RuneType.NULL) {
                if (Player.isSpecialised(getPlayerID())) {
                    combination[1] = Player.specialisation[getPlayerID()];
                } else {
                    //Pick a random rune group, then a random rune type from that
                    RuneGroup runes = RuneHandler.getRuneGroup(DataTransfer.getRuneGroup(getPlayerID(), Utility.getRandomInt(3)));
                    // Groups of type UTILITY are re-rolled, so the decoy's rune comes from a
                    // non-utility group.
                    while (runes.getType() == RuneType.UTILITY)
                        runes = RuneHandler.getRuneGroup(DataTransfer.getRuneGroup(getPlayerID(), Utility.getRandomInt(3)));

                    combination[1] = runes.getRuneType(Utility.getRandomInt(2));
                }
            }
            // The decoy is the unit type crafted from this one rune in the first slot, with the
            // other two slots empty.
            RuneType[] decoyRunes = {combination[1], RuneType.NULL, RuneType.NULL};
            try {
                // A fresh instance of the decoy's class is created by reflection and initialized
                // with ID -1 and this unit's mirroring. Any failure leaves decoy null, and the
                // hero then draws and moves as itself.
                decoy = UnitTypeHandler.getUnit(decoyRunes).getClass().newInstance().initialize(-1, decoyRunes, isMirrored(), false);
            } catch (Exception e) {
                decoy = null;
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void draw() {
            if (decoy != null) {
                // While SoftwareBug's effect is active, a disguised hero is not drawn at all.
                if (!SoftwareBug.isInEffect())
                    decoy.draw();
            } else {
                super.draw();
            }
        }

        @Override
        public void doMovement() {
            if (decoy != null) {
                decoy.doMovement();
                // Copying the decoy's strike position keeps this unit's strike point where the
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
            // Clearing the decoy before fighting reveals the real hero from then on, because every
            // override then falls back to Unit's behaviour.
            decoy = null;
            return super.fight();
        }
    }

    class Variant2 extends Unit {

        @Override
        protected void setStats() {
            setBasicStats(IMG_NAME, 210, new int[]{290, 290, 290, 290, 260, 280, 280, 280}, new int[]{0, 0, 0, 0, 0, 0, 0, 10}, 60, 1);
            setUnitInformation(R.string.minus_mage_name, R.string.minus_mage_abilities, R.string.minus_mage_description, R.string.minus_mage_tips);
            setElementColor(Color.BLUE);
            setAdditionalProduceCost(1);
            setHeroInformation(Color.argb(250, 50, 50, 255), PorterDuff.Mode.MULTIPLY, 47000);
        }

        @Override
        public boolean spawn(RuneType[] combination) {
            super.spawn(combination);
            minusMageSpawned[getPlayerID()] = true;
            return true;
        }

        @Override
        public void kill() {
            super.kill();
            minusMageSpawned[getPlayerID()] = false;
        }
    }
}
