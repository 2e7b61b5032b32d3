/*
 * Defines a hero whose only unit, for variant 0, never moves or attacks and deals no damage. While
 * it cannot reach the enemy tower, modifyEnemyStrikePos clamps enemy strikes that land beyond it
 * onto its own strike position. Once canAttackTower holds, constantEffect makes it untargetable.
 * Other variants yield null.
 */
package com.galronix.craftersofwar.heroes;

import android.graphics.Color;
import android.graphics.PorterDuff;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneType;
import com.galronix.craftersofwar.units.Unit;

public class RavagingReindeer extends Hero {

	@Override
	public int getGoal() {
		return R.string.ravaging_reindeer_goal;
	}

	@Override
	public String getAchievementID() {
		return "CgkIvM-VzLwXEAIQHQ";
	}

	@Override
	public int getBigImageResource() {
		return R.drawable.ravagingreindeerimage;
	}

	@Override
	public int getVictoryAchievement() {
		return 35;
	}

	@Override
	public int getPreviewSprite() {
		return 4;
	}

	@Override
	public Unit getNewInstance(int variant) {
		switch (variant) {
		case 0:
			return new Variant1();
		default:
			return null;
		}
	}

	class Variant1 extends Unit {

		@Override
		protected void setStats() {
			setBasicStats(R.drawable.ravagingreindeer, 390, new int[] { 150, 150, 150, 150, 100 }, new int[] { 0, 0, 0, 0, 0 }, 250, 1);
			setUnitInformation(R.string.ravaging_reindeer_name, R.string.ravaging_reindeer_abilities, R.string.ravaging_reindeer_description, R.string.ravaging_reindeer_tips);
			setElementColor(Color.parseColor("#ff9000"));
			setMoveable(false);
			setCanAttack(false);
			setHeroInformation(Color.argb(00, 0, 0, 0), PorterDuff.Mode.SRC_ATOP, 34000);
		}

		@Override
		public boolean spawn(RuneType[] runes) {
			super.spawn(runes);
			// Each spawn starts targetable; constantEffect may switch this off later.
			setTargetable(true);
			return true;
		}

		@Override
		public void constantEffect() {
			super.constantEffect();
			if (canAttackTower())
				setTargetable(false);

		}

		@Override
		public int fight() {
			return 0;
		}

		@Override
		public float modifyEnemyStrikePos(float strikeXPos) {
			// Example, not mirrored, with a strike position of 300: an enemy strike at 250 becomes
			// 300, while one at 350 is kept. When mirrored, the comparison flips.
			if (!canAttackTower() && ((isMirrored() && strikeXPos > getStrikePos()) || (!isMirrored() && strikeXPos < getStrikePos())))
				return getStrikePos();
			else
				return strikeXPos;
		}
	}

}
