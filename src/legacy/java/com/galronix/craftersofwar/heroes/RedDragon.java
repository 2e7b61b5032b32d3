/*
 * Defines a hero whose variant 0 unit ignores return damage and records, per player, whether a
 * dragon is currently on the field. The static spawned array is indexed by getPlayerID, so player
 * ids must be 0 or 1. initialize and kill clear the player's slot, and spawn sets it. Other
 * variants yield null.
 */
package com.galronix.craftersofwar.heroes;

import android.graphics.Color;
import android.graphics.PorterDuff;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneType;
import com.galronix.craftersofwar.units.Unit;

public class RedDragon extends Hero {

	/**
	 * Shared by every instance and readable by other classes. There is one slot per player, false
	 * until that player's dragon spawns.
	 */
	public static boolean[] spawned = { false, false };

	@Override
	public int getGoal() {
		return R.string.red_dragon_goal;
	}

	@Override
	public String getAchievementID() {
		return "CgkIvM-VzLwXEAIQPQ";
	}

	@Override
	public int getBigImageResource() {
		return R.drawable.reddragonimage;
	}

	@Override
	public int getVictoryAchievement() {
		return 40;
	}

	@Override
	public int getPreviewSprite() {
		return 0;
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
			setBasicStats(R.drawable.hero_red_dragon, 180, new int[] { 210, 210, 210, 210, 210, 210, 210, 210 }, new int[] { 0, 0, 0, 0, 3, 2, 3, 2 }, 230, 1);
			setUnitInformation(R.string.red_dragon_name, R.string.red_dragon_abilities, R.string.red_dragon_description, R.string.red_dragon_tips);
			setElementColor(Color.RED);
			setHeroInformation(Color.argb(00, 0, 0, 0), PorterDuff.Mode.SRC_ATOP, 40000);
			setRange(5);
			setElectricResistance(100);
		}

		@Override
		public Unit initialize(int unitIndex, RuneType[] runes, boolean mirrored, boolean specialised) {
			Unit unit = super.initialize(unitIndex, runes, mirrored, specialised);
			spawned[getPlayerID()] = false;
			return unit;
		}

		@Override
		public void applyDamage(float damage, boolean isReturnDamage) {
			// Only damage flagged as returned is dropped; every other hit is applied normally.
			if (!isReturnDamage)
				super.applyDamage(damage, false);
		}

		@Override
		public boolean spawn(RuneType[] runes) {
			super.spawn(runes);
			spawned[getPlayerID()] = true;
			return true;
		}

		@Override
		public void kill() {
			super.kill();
			spawned[getPlayerID()] = false;
		}
	}

}
