/*
 * Defines a single-variant hero whose unit, while fighting, loops a two-frame attack animation
 * and, after enough cycles, plays a flame animation that makes the next fight call deal a burst of
 * damage. progressAnimation and fight share the fireCycles counter and the causeDamage flag, and
 * both spawn and the start of a fight reset them.
 */
package com.galronix.craftersofwar.game.heroes;

import android.graphics.Color;
import android.graphics.PorterDuff;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.runes.RuneType;
import com.galronix.craftersofwar.game.units.Unit;

/**
 * Karlamon is a hero who, while fighting, periodically shoots
 * flames that cause damage.
 *
 */

public class Karlamon extends Hero {

	class Variant1 extends Unit {
		
		private int fireCycles = 0;
		private boolean causeDamage = false;

		@Override
		protected void setStats() {
			setBasicStats(R.drawable.karlamon, 200,
			          //Abilities:strength,focus,dexterity,speed,endurance, toughness, resistance, health
					  new int[] {250, 250, 250, 250, 200, 200, 150, 190},
					  //Rune Effectiveness (order corresponds to RuneType enum)
                      new int[] {0,0,0,0,0,0,30,0},
					  //Playtime, Cooldown in seconds
					  120, 5);
			
			setUnitInformation(R.string.karlamon_name, R.string.karlamon_abilities, R.string.karlamon_description, R.string.karlamon_tips);

			setElementColor(Color.RED);
			setRange(105);
			
			setHeroInformation(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP, 32000);
		}
		
		@Override
		public boolean spawn(RuneType[] sharpenedRunes) {
			super.spawn(sharpenedRunes);
			fireCycles = 0;
			causeDamage = false;
			return true;
		}

		@Override
		public void progressAnimation() {
			if (isFighting()) {
				// Once the flame animation reaches sprite 7, the unit returns to the 4-5 fight
				// loop.
				if (getAnimation().getSprite() == 7) {
					getAnimation().setAnimation(4, 5).restart();
				} else if (fireCycles >= 20) {
					getAnimation().setAnimation(6, 7).restart();
					fireCycles = 0;
					causeDamage = true;
				} else {
					// Counts only steps of the 4-5 loop, so 20 such steps trigger the flame
					// animation.
					if (getAnimation().getStartFrame() == 4) fireCycles++;
					super.progressAnimation();
				}
			} else super.progressAnimation();
		}

		@Override
		public int fight() {
			if (!isFighting()) {
				setFighting(true);
				getAnimation().setAnimation(4, 5).restart();
				fireCycles = 0;
				causeDamage = false;
			} else if (causeDamage) {
				causeDamage = false;
				return 10*3;
			}
			return 0;
		}
		
	}

	@Override
	public int getVictoryAchievement() {
		return 32;
	}

	@Override
	public Unit getNewInstance(int variant) {
		switch (variant) {
			case 0: return new Variant1();
		}
		
		// Any variant other than 0 yields null.
		return null;
	}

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

}
