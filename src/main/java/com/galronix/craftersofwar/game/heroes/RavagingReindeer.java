/*
 * Defines a hero with one unit that never moves or deals damage but holds back enemy strikes.
 * While its canAttackTower() is false, an enemy hit landing past a line just beside this unit's
 * strike position is pulled back onto that line. spawn makes the unit targetable, and
 * constantEffect removes that flag once canAttackTower() turns true, so the targeting and the
 * clamping stop together.
 */
package com.galronix.craftersofwar.game.heroes;

import android.graphics.Color;
import android.graphics.PorterDuff;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.runes.RuneType;
import com.galronix.craftersofwar.game.units.Unit;

public class RavagingReindeer extends Hero {
    @Override
    public int getGoal() {
        return R.string.ravaging_reindeer_goal;
    }

    @Override
    public Unit getNewInstance(int index) {
        // Only index 0 yields a unit; any other index returns null.
        switch (index) {
            case 0: return new Variant1();
        }
        return null;
    }

    @Override
    public int getPreviewSprite() {
        return 4;
    }

    @Override
    public int getBigImageResource() {
        return R.drawable.ravagingreindeerimage;
    }

    @Override
    public String getAchievementID() {
        return "CgkIvM-VzLwXEAIQHQ";
    }

    @Override
    public int getVictoryAchievement() {
        return 35;
    }

    class Variant1 extends Unit {

        @Override
        protected void setStats() {
            setBasicStats(R.drawable.ravagingreindeer,390,new int[]{150,150,150,150,100},new int[]{0,0,0,0,0},250,1);
            setUnitInformation(R.string.ravaging_reindeer_name, R.string.ravaging_reindeer_abilities, R.string.ravaging_reindeer_description, R.string.ravaging_reindeer_tips);
            setElementColor(Color.parseColor("#ff9000"));
            setMoveable(false);
            setCanAttack(false);
            setHeroInformation(Color.argb(0,0,0,0), PorterDuff.Mode.SRC_ATOP,34000);
        }

        @Override
        public boolean spawn(RuneType[] neededRunes) {
            // The result of the base spawn is ignored, so this unit always reports a successful
            // spawn.
            super.spawn(neededRunes);
            setTargetable(true);
            return true;
        }

        @Override
        public int fight() {
            return 0;
        }

        @Override
        public void constantEffect() {
            super.constantEffect();
            if (canAttackTower()) setTargetable(false);
        }

        @Override
        public float modifyEnemyStrikePos(float hitPos) {
            // The line is offset by +10 when mirrored and by -10 otherwise: a strike position of
            // 300 gives 310 or 290.
            float pos = getStrikePos()+(isMirrored()?10:-10);
            // A hit past the line (greater when mirrored, smaller when not) is clamped to it while
            // canAttackTower() is false; otherwise the enemy's position passes through unchanged.
            if (!canAttackTower() && ((isMirrored() && hitPos > pos) || (!isMirrored() && hitPos < pos))) return pos;
            return hitPos;
        }
    }
}
