/*
 * Defines a hero whose only unit, created for variant 0, fights in bursts. progressAnimation
 * counts passes through the frame 4-5 attack loop; after 20 of them it switches to the 6-7
 * animation and arms causeDamage. The next fight call turns that into one 30-point hit. Other
 * variants yield null.
 */
package com.galronix.craftersofwar.heroes;

import android.graphics.Color;
import android.graphics.PorterDuff;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneType;
import com.galronix.craftersofwar.units.Unit;

public class Karlamon extends Hero {

	@Override
	public int getGoal() {
		return R.string.karlamon_goal;
	}

	@Override
	public String getAchievementID() {
		return "CgkIvM-VzLwXEAIQBg";
	}

	@Override
	public int getBigImageResource() {
		return R.drawable.karlamonimage;
	}

	@Override
	public int getVictoryAchievement() {
		return 32;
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
		private int fireCycles;
		private boolean causeDamage;

		@Override
		protected void setStats() {
			setBasicStats(R.drawable.karlamon, 200, new int[] { 250, 250, 250, 250, 200, 200, 150, 190 }, new int[] { 0, 0, 0, 0, 0, 0, 30, 0 }, 120, 5);
			setUnitInformation(R.string.karlamon_name, R.string.karlamon_abilities, R.string.karlamon_description, R.string.karlamon_tips);
			setElementColor(Color.RED);
			setRange(105);
			setHeroInformation(Color.argb(00, 0, 0, 0), PorterDuff.Mode.SRC_ATOP, 32000);
		}

		@Override
		public boolean spawn(RuneType[] runes) {
			super.spawn(runes);
			// The counters are reset on every spawn, so each spawn starts its burst count from
			// zero.
			fireCycles = 0;
			causeDamage = false;
			return true;
		}

		@Override
		public void progressAnimation() {
			// Example: starting at fireCycles 0, twenty ticks in the 4-5 loop raise it to 20. The
			// 21st tick starts the 6-7 burst, and a tick that finds sprite 7 returns to the 4-5
			// loop.
			if (isFighting())
				if (getAnimation().getSprite() == 7)
					getAnimation().setAnimation(4, 5).restart();
				else if (fireCycles >= 20) {
					getAnimation().setAnimation(6, 7).restart();
					fireCycles = 0;
					causeDamage = true;
				} else {
					if (getAnimation().getStartFrame() == 4)
						fireCycles++;
					super.progressAnimation();
				}
			else
				super.progressAnimation();
		}

		@Override
		public int fight() {
			// The first call only enters the fighting state and deals nothing. After that, damage
			// is returned once per armed burst and the burst is then disarmed.
			if (!isFighting()) {
				setFighting(true);
				getAnimation().setAnimation(4, 5).restart();
				fireCycles = 0;
				causeDamage = false;
				return 0;
			} else if (causeDamage) {
				causeDamage = false;
				return 30;
			} else
				return 0;
		}

	}

}
