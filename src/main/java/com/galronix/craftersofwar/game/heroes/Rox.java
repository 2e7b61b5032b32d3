/*
 * Defines a hero with two one-shot variants. Each scans the enemy units for the live, targetable
 * one lying furthest from the enemy castle position: the lowest strike position when the enemy is
 * player 1, the highest when the enemy is player 0. The variant moves its own strike position
 * there and returns 999999 on its first fight step, then removes itself when its animation reaches
 * sprite 3. The first variant refuses to spawn without such a target and carries an extra cost of
 * 3 only while it is off the field. The second always spawns, lands 20 past the chosen point and
 * stays hidden from targeting until it strikes. A static kill streak counter is shared by the
 * class.
 */
package com.galronix.craftersofwar.game.heroes;

import android.graphics.Color;
import android.graphics.PorterDuff;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.GameInfo;
import com.galronix.craftersofwar.game.runes.RuneType;
import com.galronix.craftersofwar.game.units.Unit;

public class Rox extends Hero {

    private static final int IMG_NAME = R.drawable.rox;
    /**
     * The streak is shared by both players and all instances.
     */
    private static int killstreak = 0;

    @Override
    public int getGoal() {
        return R.string.rox_goal;
    }

    @Override
    public int getPreviewSprite() {
        return 3;
    }

    @Override
    public Unit getNewInstance(int index) {
        switch (index) {
            case 0: return new Variant1();
            case 1: return new Variant2();
        }
        return null;
    }

    @Override
    public int getBigImageResource() {
        return R.drawable.roximage;
    }

    @Override
    public String getAchievementID() {
        return "CgkIvM-VzLwXEAIQHw";
    }

    @Override
    public int getVictoryAchievement() {
        return 34;
    }

    public static boolean increaseStreak() {
        killstreak++;
        // The streak counts up from the last reset: calls one to six return false, and every call
        // from the seventh on returns true until resetStreak.
        return killstreak >= 7;
    }

    public static void resetStreak() {
        killstreak = 0;
    }

    class Variant1 extends Unit {

        /**
         * Makes sure the lethal blow is dealt only once per spawn.
         */
        private boolean hit = false;

        @Override
        protected void setStats() {
            setBasicStats(IMG_NAME,60,new int[]{100,200,700,700},new int[]{99999,0,0,0},0,1);
            setUnitInformation(R.string.rox_name, R.string.rox_abilities, R.string.rox_description, R.string.rox_tips);
            setElementColor(Color.BLUE);
            setInitiative(2);
            setAdditionalProduceCost(3);
            setHeroInformation(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP,36000);
        }

        @Override
        public boolean spawn(RuneType[] neededRunes) {
            hit = false;

            float pos;
            // The enemy's lock is held while its unit map is iterated.
            synchronized(GameInfo.lockObjs[getEnemyID()]){
                // An empty enemy side aborts before the base spawn runs.
                if (GameInfo.getUnitMap(getEnemyID()).isEmpty()) return false;
                super.spawn(neededRunes);
                // The scan starts at the enemy castle and keeps any qualifying unit further out.
                // With the enemy as player 1, a castle at 900 and units at 600 and 400, pos ends
                // at 400.
                pos = CASTLE_POS[getEnemyID()];
                boolean found = false;
                for (Unit unit : GameInfo.getUnitMap(getEnemyID())){
                    if (unit != null && !unit.isDying() && unit.isTargetable())
                        if ((getEnemyID() == 1&&unit.getStrikePos()<pos)||(getEnemyID() == 0&&unit.getStrikePos()>pos)){
                            pos = unit.getStrikePos();
                            found = true;
                        }
                }
                // If every enemy is dying or untargetable, the spawn fails here even though the
                // base spawn has already run.
                if (!found) return false;
            }
            setStrikePos(pos);
            // The extra cost is dropped while the unit is out, and kill restores it to 3.
            setAdditionalProduceCost(0);
            return true;
        }

        @Override
        public int fight() {
            if (!hit) {
                hit = true;
                getAnimation().setAnimation(0, 3).restart();
                setVisible(true);
                // One lethal value on the first fight step; later steps deal nothing while the 0–3
                // animation plays.
                return 999999;
            } else
                return 0;
        }

        @Override
        public void progressAnimation() {
            // Sprite 3 ends the strike: the unit kills itself, which restores its cost, and then
            // shows its effect.
            if (getAnimation().getSprite() == 3) {
                kill();
                displayEffect();
            } else {
                super.progressAnimation();
            }
        }

        @Override
        public void kill() {
            super.kill();
            setAdditionalProduceCost(3);
        }

        @Override
        public boolean canAttackTower() {
            return false;
        }
    }

    class Variant2 extends Unit {

        private boolean hit = false;

        @Override
        protected void setStats() {
            setBasicStats(IMG_NAME,30,new int[]{100,300,600,600},new int[]{99999,0,0,0},0,1);
            setUnitInformation(R.string.apprentice_name, R.string.apprentice_abilities, R.string.apprentice_description, R.string.apprentice_tips);
            setElementColor(Color.GRAY);
            setInitiative(2);
            setHeroInformation(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP,34000);
        }

        @Override
        protected float[] getColorMatrix()
        {
            // Read as a 4×5 ColorMatrix, each colour channel becomes 0.59·G + 0.21·B of the
            // source, with red ignored and alpha kept. A pure green pixel of 200 becomes 118 on
            // all three channels.
            float r = 0.59f;
            float rw = 0.21f;
            return new float[]{0,r,rw,0,0,0,r,rw,0,0,0,r,rw,0,0,0,0,0,1,0};
        }

        @Override
        public boolean spawn(RuneType[] neededRunes) {
            hit = false;
            super.spawn(neededRunes);
            // The offset pushes the landing point 20 further past the furthest enemy, in the
            // direction away from the enemy castle.
            float offset = (getEnemyID() == 0)?20:-20;
            float pos = CASTLE_POS[getEnemyID()];

            synchronized(GameInfo.lockObjs[getEnemyID()]){
                if (!GameInfo.getUnitMap(getEnemyID()).isEmpty()) {
                    for (Unit unit : GameInfo.getUnitMap(getEnemyID())){
                        if (unit != null && !unit.isDying() && unit.isTargetable())
                            if ((getEnemyID() == 1&&unit.getStrikePos()<pos)||(getEnemyID() == 0&&unit.getStrikePos()>pos)) pos = unit.getStrikePos();
                    }
                }
            }

            // The offset is skipped when it would carry the point past the far castle position.
            // For example, with pos 110 and CASTLE_POS[0] at 100, 90 would pass the castle, so 110
            // is kept.
            if ((getEnemyID() == 1 && pos+offset < CASTLE_POS[0]) || (getEnemyID() == 0 && pos+offset > CASTLE_POS[1])) setStrikePos(pos);
            else setStrikePos(pos+offset);

            // The animation is parked on sprite 2 until fight restarts it; progressAnimation
            // ignores untargetable units, so the frame stays put.
            getAnimation().setAnimation(0, 3).goToSprite(2);
            setTargetable(false);
            // Only a mirrored instance is hidden before it strikes.
            if (isMirrored()) setVisible(false);
            return true;
        }

        @Override
        public int fight() {
            if (!hit) {
                hit = true;
                getAnimation().setAnimation(0, 3).restart();
                setTargetable(true);
                setVisible(true);
                return 999999;
            } else
                return 0;
        }

        @Override
        public void progressAnimation() {
            if (isTargetable()) {
                if (getAnimation().getSprite() == 3) {
                    // The base kill is called directly, so a normally finished strike skips the
                    // cooldown penalty that this class's kill adds.
                    super.kill();
                    displayEffect();
                } else {
                    super.progressAnimation();
                }
            }
        }

        @Override
        public void kill() {
            super.kill();
            // Any other kill adds 30000 to the cooldown.
            modifyCooldown(30000);
        }

        @Override
        public boolean canAttackTower() {
            return false;
        }
    }
}
