/*
 * Defines a hero whose spawn refunds the produce cost of every unit its player already owns and
 * clears their dying state, then fights either in melee or at range. findTarget sets the melee
 * flag and the target field, which then decide which frames progressAnimation and fightAnimation
 * play and whether a kill earns a rune in attackEnemyUnits. Damage flagged as cheat is ignored.
 */
package com.galronix.craftersofwar.heroes;

import android.graphics.Color;
import android.graphics.PorterDuff;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.bots.CheatingBot;
import com.galronix.craftersofwar.game.GameInfo;
import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.runes.RuneType;
import com.galronix.craftersofwar.units.Unit;

public class WillanDarken extends Hero {

    //Initializers
    @Override
    public Unit getNewInstance(int variant) {
        if(variant == 0){
            return new Variant1();
        } else {
            return null;
        }
    }

    @Override
    public String getAchievementID() {
        return "YOUR_WILLAN_DARKEN_ACHIEVEMENT_ID";
    }

    @Override
    public int getGoal() {
        return R.string.willan_darken_goal;
    }

    @Override
    public int getBigImageResource() {
        return R.drawable.willandarkenimage;
    }

    @Override
    public int getVictoryAchievement() {
        return 39;
    }

    @Override
    public int getPreviewSprite() {
        return 0;
    }

    /**
     * WillanDarken Variation 1 **Base**
     */
    class Variant1 extends Unit {

        //Variables
        /**
         * Current target
         */
        Unit target;
        /**
         * True, if current fight is melee
         */
        boolean melee=false;

        @Override
        protected void setStats() { //Stats
            setBasicStats(
                    R.drawable.hero_willan_darken,
                    65, //health
                    new int[]{250, 250, 250, 250, 200, 200, 180, 190, 230, 230}, //Attack Order
                    new int[]{0, 0, 0, 0, 0, 0, 0, 16, 2, 2}, //Damage
                    90, //Movementspeed
                    1); //Cost

            setUnitInformation(
                    R.string.willan_darken_name, //Name
                    R.string.willan_darken_abilities, //Abilities
                    R.string.willan_darken_description, //Desc.
                    R.string.willan_darken_tips); //Tips

            setElementColor(Color.BLACK);
            // Base range is zero; the ranged reach comes from the explicit 140 search in
            // findTarget.
            setRange(0);
            setHeroInformation(Color.argb(0,0,0,0), PorterDuff.Mode.SRC_ATOP, 36000);
        }

        @Override
        public boolean spawn(RuneType[] requiredRune) {
            //refund the cost of all own units and stop them from dying
            synchronized (GameInfo.unitMap[getPlayerID()]){
                // Summed while holding the player's unit-map lock, so other code synchronizing on
                // that map can't change it mid-loop; e.g. owned units costing 2, 3 and 4 refund 9
                // runes.
                int res=0;
                for(Unit u:GameInfo.unitMap[getPlayerID()]){
                    res+=u.getProduceCost();
                    u.setDying(false);
                }
                Player.ownedRunes[getPlayerID()]+=res;
            }

            // Five extra runes only while the cheating bot's hunt is on; all refunds happen before
            // super.spawn, whose result is returned.
            if(CheatingBot.huntIsOn()){
                Player.ownedRunes[getPlayerID()]+=5;
            }

            return super.spawn(requiredRune);
        }

        //Methods
        @Override
        protected Unit findTarget() {
            // Range 0 is searched first: an adjacent enemy means melee; otherwise a search out to
            // 140 marks the fight as ranged. melee stays false when neither search finds a target.
            target = super.findTarget(0);
            if(target != null){
                melee = true;
            } else{
                melee = false;
                target = super.findTarget(140.0f);
            }
            return target;
        }

        @Override
        public void progressAnimation() {
            // When the running sequence belongs to the other mode (frame 8 is in the ranged set
            // 8-9, frame 4 in the melee set 4-7), the fight animation is restarted for the current
            // mode; in every other case the animation advances normally.
            if(isFighting())
                if((melee && getAnimation().isWithinAnimation(8)) || (!melee && getAnimation().isWithinAnimation(4))) {
                fightAnimation(false);
            } else {
                super.progressAnimation();
            }
            else {
                super.progressAnimation();
            }
        }

        @Override
        protected void fightAnimation(boolean attacked) {
            // Melee plays frames 4-7, whose last frame carries the 16 damage; ranged plays 8-9 at
            // 2 damage each, matching the Damage array. The attacked argument is not used.
            if(melee){
                getAnimation().setAnimation(4,7).restart();
            } else {
                getAnimation().setAnimation(8,9).restart();
            }
        }

        @Override
        protected boolean attackEnemyUnits() { //Attack units
            boolean result=false;
            if(super.attackEnemyUnits()){
                // target is the field set by findTarget; a ranged hit that leaves the target dying
                // gives the owner one rune, while melee kills give none.
                if(target.isDying() && !melee){
                    Player.ownedRunes[getPlayerID()]++;
                }
                result=true;
            }
            return result;
        }

        @Override
        public void applyDamage(float damage, boolean cheat) {
            // Damage marked as cheat is dropped entirely; only normal damage reaches the base
            // handler.
            if(!cheat){
                super.applyDamage(damage, false);
            }
        }
    }
}
