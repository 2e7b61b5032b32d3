/*
 * Defines a hero with three unit variants that share one sprite sheet and differ in stats, colours
 * and one special rule each. The first adds three runes to its owner's pool in Player.ownedRunes
 * whenever setDying is called. The second heals itself by half the value its fight step returns.
 * The third does not die on its first kill: it plays a falling animation and moves each tick until
 * sprite 11, then dies for real and refunds one rune. getNewInstance maps index 0 and index 1 to
 * the first two variants and every other index, negative ones included, to the third.
 */
package com.galronix.craftersofwar.game.heroes;

import android.graphics.Color;
import android.graphics.PorterDuff;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Time;
import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.game.runes.RuneType;
import com.galronix.craftersofwar.game.units.Unit;

public class Rei extends Hero {

    @Override
    public int getGoal() {
        return R.string.rei_goal;
    }

    @Override
    public int getBigImageResource() {
        return R.drawable.reiimage;
    }

    @Override
    public Unit getNewInstance(int index) {
        switch (index) {
            case 0: return new Variant1();
            case 1: return new Variant2();
            default: return new Variant3();
        }
    }

    @Override
    public String getAchievementID() {
        return "CgkIvM-VzLwXEAIQAg";
    }

    @Override
    public int getVictoryAchievement() {
        return 30;
    }

    private static final int IMG_NAME = R.drawable.spiritwolf;

    public class Variant1 extends Unit {

        @Override
        protected void setStats() {
            setBasicStats(IMG_NAME,118,new int[]{250,250,250,250,200,150,150,150,100,100,100,100},new int[]{0,0,0,0,0,0,18,0,0,0,0,0},170,1);
            setUnitInformation(R.string.rei_name, R.string.rei_abilities, R.string.rei_description, R.string.rei_tips);
            setAdditionalProduceCost(3);
            setElementColor(Color.YELLOW);
            setHeroInformation(Color.argb(0,0,0,0), PorterDuff.Mode.SRC_ATOP,35000);
        }

        @Override
        public void setDying(boolean dying) {
            super.setDying(dying);
            // The refund does not depend on the dying argument, so each call adds three runes to
            // this player's pool.
            Player.ownedRunes[getPlayerID()] += 3;
        }
    }

    class Variant2 extends Unit {

        @Override
        protected void setStats() {
            setBasicStats(IMG_NAME,150,new int[]{270,270,270,270,220,150,150,150,100,100,100,100},new int[]{0,0,0,0,0,0,12,0,0,0,0,0},120,1);
            setUnitInformation(R.string.nightmare_hound_name, R.string.nightmare_hound_abilities, R.string.nightmare_hound_description, R.string.nightmare_hound_tips);
            setElementColor(Color.RED);
            setHeroInformation(Color.argb(250, 200, 120, 150),PorterDuff.Mode.MULTIPLY,41000);
        }

        @Override
        public int fight() {
            int ret = super.fight();
            // The unit heals by half the base fight result using integer division, so a result of
            // 25 heals 12 and a result of 1 heals nothing.
            modifyHealth(ret/2);
            return ret;
        }
    }

    class Variant3 extends Unit {

        /**
         * Set by kill while the unit is targetable and cleared at sprite 11 or on spawn; while it
         * is set, the unit deals no damage and keeps moving.
         */
        private boolean playingDeadAnimation = false;

        @Override
        protected void setStats() {
            setBasicStats(IMG_NAME,40,new int[]{210,210,210,210,200,130,130,130,100,100,100,400},new int[]{0,0,0,0,0,0,6,0,0,0,0,0},210,1);
            setUnitInformation(R.string.spirit_wolf_name, R.string.spirit_wolf_abilities, R.string.spirit_wolf_description, R.string.spirit_wolf_tips);
            setElementColor(Color.BLUE);
            setHeroInformation(Color.argb(80, 20, 20, 160),PorterDuff.Mode.MULTIPLY,25000);
            // The base death effect is off because this variant animates its own death through
            // kill and progressAnimation.
            setPlayDeadEffect(false);
        }

        @Override
        public boolean spawn(RuneType[] neededRunes) {
            super.spawn(neededRunes);
            // Resets the dead-animation state and the static flag on every spawn.
            playingDeadAnimation = false;
            setStatic(false);
            return true;
        }

        @Override
        public int fight() {
            if (playingDeadAnimation) return 0;
            return super.fight();
        }

        @Override
        public void constantEffect(){
            super.constantEffect();
            // During the dead animation the unit moves by 2 × the speed multiplier on the second
            // axis each tick, so a multiplier of 1.5 moves it 3.
            if (playingDeadAnimation) move(0,2* Time.getSpeedMultiplier());
        }

        @Override
        public void progressAnimation() {
            // Sprite 11 ends the 8–11 range that kill starts; reaching it finishes the real death
            // through the base kill and refunds one rune to the owner.
            if (getAnimation().getSprite() == 11){
                super.kill();
                playingDeadAnimation = false;
                setStatic(false);
                Player.ownedRunes[getPlayerID()]++;
            }else super.progressAnimation();
        }

        @Override
        public void kill(){
            // A kill on an untargetable unit does nothing, while a targetable unit freezes and
            // starts the dead animation instead of dying.
            if (isTargetable()){
                setStatic(true);
                playingDeadAnimation = true;
                getAnimation().setAnimation(8,11).restart();
            }
        }
    }
}
