/*
 * Defines a hero whose single unit variant picks either a melee or a ranged attack each time it
 * looks for a target. findTarget stores the chosen target and the mode in the variant's fields.
 * progressAnimation, fightAnimation and attackEnemyUnits then read that mode to pick frames and to
 * award a rune for ranged kills. spawn changes the owner's rune count before handing off to the
 * base spawn. applyDamage drops unreduced damage entirely.
 */
package com.galronix.craftersofwar.game.heroes;

import android.graphics.Color;
import android.graphics.PorterDuff;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.GameInfo;
import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.game.bots.difficulties.CheatingBot;
import com.galronix.craftersofwar.game.runes.RuneType;
import com.galronix.craftersofwar.game.units.Unit;

public class WillanDarken extends Hero {

    /*===========================================================================================*/
    /**
     *  {@inheritDoc}
     */
    public Unit getNewInstance(int i) {
        // Only index 0 yields a unit; any other index returns null, so callers must handle a null
        // result.
        switch(i) {
            case 0: return new Variant1();
            default: return null;
        }
    }
    /*===========================================================================================*/


    /*===========================================================================================*/
    /**
     *  {@inheritDoc}
     */
    public int getVictoryAchievement() {
        return 39;
    }
    /*===========================================================================================*/


    /*===========================================================================================*/
    /**
     *  {@inheritDoc}
     */
    public String getAchievementID() {
        return "CgkIvM-VzLwXEAIQOw";
    }
    /*===========================================================================================*/


    /*===========================================================================================*/
    /**
     *  {@inheritDoc}
     */
    public int getBigImageResource() {
        return R.drawable.willandarkenimage;
    }
    /*===========================================================================================*/


    /*===========================================================================================*/
    /**
     *  {@inheritDoc}
     */
    public int getPreviewSprite() {
        return 0;
    }
    /*===========================================================================================*/


    /*===========================================================================================*/
    /**
     *  {@inheritDoc}
     */
    public int getGoal() {
        return R.string.willan_darken_goal;
    }
    /*===========================================================================================*/


    class Variant1 extends Unit {

        /**
         * True while the current target was found at range 0. It is set on every findTarget call
         * and read by the animation and attack methods.
         */
        boolean melee = false;
        /**
         * Last target found by findTarget. attackEnemyUnits checks whether it is dying after the
         * base attack, so it relies on findTarget having run first.
         */
        Unit target;


        /*=======================================================================================*/
        /**
         *  {@inheritDoc}
         */
        @Override
        protected void setStats() {
            // The two ten-value arrays and the trailing numbers go to setBasicStats unchanged;
            // their meaning is defined by that method.
            setBasicStats(R.drawable.hero_willan_darken, 65, new int[] {
                    250,   250,   250,   250,
                    200,   200,   180,   190,
                    230,   230
            }, new int[] {
                    0,     0,     0,     0,
                    0,     0,     0,     16,
                    2,     2
            }, 90, 1);

            setUnitInformation(R.string.willan_darken_name, R.string.willan_darken_abilities, R.string.willan_darken_description, R.string.willan_darken_tips);
            setElementColor(Color.BLACK);
            // Base range is 0; ranged reach comes only from the second findTarget search with 140.
            setRange(0);
            setAdditionalProduceCost(1);
            setHeroInformation(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP, 36000);
        }
        /*=======================================================================================*/


        /*=======================================================================================*/
        /**
         *  {@inheritDoc}
         */
        @Override
        public boolean spawn(RuneType[] runes) {
            // Holds the owner's unit-map lock for the whole loop, so code that also synchronizes
            // on this map cannot change it while each unit's dying flag is reset and its cost
            // counted.
            synchronized (GameInfo.getUnitMap(getPlayerID())) {
                int amount = 0;
                for (Unit unit : GameInfo.getUnitMap(getPlayerID())) {
                    unit.setDying(false);
                    if (unit.isDying()) {
                        amount += unit.getProduceCost();
                    }
                }
                // The counted cost is added to the owner's runes while the lock is still held.
                Player.ownedRunes[getPlayerID()] += amount;
            }
            // While CheatingBot.huntIsOn() reports true, the owner gets 5 extra runes each time
            // this unit spawns.
            if(CheatingBot.huntIsOn()){
                Player.ownedRunes[getPlayerID()] += 5;
            }
            // Both rune changes are already applied when super.spawn runs.
            return super.spawn(runes);
        }
        /*=======================================================================================*/


        /*=======================================================================================*/
        /**
         *  {@inheritDoc}
         */
        @Override
        protected Unit findTarget() {
            // A target within range 0 means melee, and the 140 search is skipped. Only when none
            // is found does it search out to 140 and switch to ranged. Example: an enemy in
            // contact gives melee = true.
            target = super.findTarget(0);
            if (target != null) {
                melee = true;
            } else {
                melee = false;
                target = super.findTarget(140);
            }

            return target;
        }
        /*=======================================================================================*/


        /*=======================================================================================*/
        /**
         *  {@inheritDoc}
         */
        @Override
        public void progressAnimation() {
            if (isFighting()) {
                // While fighting, the attack frames restart through fightAnimation once
                // isWithinAnimation holds for the mode's value (8 for melee, 4 for ranged).
                // Otherwise the base animation advances.
                if (melee && getAnimation().isWithinAnimation(8)) {
                    fightAnimation(false);
                } else if(!melee && getAnimation().isWithinAnimation(4)){
                    fightAnimation(false);
                } else {
                    super.progressAnimation();
                }
            } else {
                super.progressAnimation();
            }
        }
        /*=======================================================================================*/


        /*=======================================================================================*/
        /**
         *  {@inheritDoc}
         */
        @Override
        protected void fightAnimation(boolean forward) {
            if (melee) {
                // Melee plays frames 4 to 7 and ranged plays frames 8 to 9; the forward flag is
                // ignored.
                getAnimation().setAnimation(4, 7).restart();
            } else {
                getAnimation().setAnimation(8, 9).restart();
            }
        }
        /*=======================================================================================*/


        /*=======================================================================================*/
        /**
         *  {@inheritDoc}
         */
        @Override
        protected boolean attackEnemyUnits() {
            if (super.attackEnemyUnits()) {
                // Only a kill made at range on a non-minion target earns one rune; melee kills and
                // minion kills earn nothing.
                if (target.isDying() && !melee && target.getRequiredRune() != RuneType.MINION) {
                    Player.ownedRunes[getPlayerID()]++;
                }
                return true;
            }
            return false;
        }
        /*=======================================================================================*/


        /*=======================================================================================*/
        /**
         *  {@inheritDoc}
         */
        @Override
        public void applyDamage(float value, boolean unreduced) {
            // Unreduced damage is discarded, so this hero only takes damage through the reduced
            // path of the base method.
            if (!unreduced) {
                super.applyDamage(value, false);
            }
        }
        /*=======================================================================================*/

    }
}
