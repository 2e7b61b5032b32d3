/*
 * Holds one rune buff: flat and percentage modifiers for a unit's stats, and a check of whether a
 * rune combination selects it. Each two-element array keeps the flat amount at index 0 and the
 * percentage as a fraction at index 1, so most getters return the fraction times the base plus the
 * flat amount. Initiative and electric resistance instead act as floors.
 */
package com.galronix.craftersofwar.buff;

public class Buff {
	
	int rune = 0;
	private int level = 0;
	
	private float[] hp = {0,0};
	private float[] regeneration = {0,0};
	private float[] strikeForce = {0,0};
	private float[] strikeSpeed = {0,0};
	private float[] movementSpeed = {0,0};
	private int setInitiative = 0;
	private float[] range = {0,0};
	private float electricResistance = 0;
	
	public Buff(int rune, int buffLevel, float hpSecond, float hpPercent, float regenerationSecond, float regenerationPercent, float strikeForceSecond, float strikeForcePercent, float strikeSpeedSecond, float strikeSpeedPercent, int initiativeBoost,  float movementSpeedSecond, float movementSpeedPercent, float rangeSecond, float rangePercent, float setElectricResistance) {
		this.rune = rune;
		level = buffLevel;
	

		
		hp[0] = hpSecond;
		// The percent is stored as a fraction, so 150 becomes 1.5 and multiplies the base
		// directly.
		hp[1] = hpPercent/100;
		regeneration[0] = regenerationSecond;
		regeneration[1] = regenerationPercent/100;
		strikeForce[0] = strikeForceSecond;
		strikeForce[1] = strikeForcePercent/100;
		strikeSpeed[0] = strikeSpeedSecond;
		strikeSpeed[1] = strikeSpeedPercent/100;
		
		movementSpeed[0] = movementSpeedSecond;
		movementSpeed[1] = movementSpeedPercent/100;
		setInitiative = initiativeBoost;

		range[0] = rangeSecond;
		range[1] = rangePercent/100;

		electricResistance = setElectricResistance;
	}
	
	public int getMaxHealth(float base) {
		return Math.round(hp[1]*base + hp[0]);
	}
	
	public float getRegeneration(float base) {
		// The result is divided by 100 after the modifiers are applied; with fraction 0.9, flat 1
		// and base 10 this gives (9+1)/100 = 0.1.
		return (regeneration[1]*base + regeneration[0]) / 100;
	}
	
	public int getStrikeForce(int[] base, int n) {
		// Frames with no base damage gain nothing. For base {0,10,10}, n=1, fraction 1.6 and flat
		// 4, splits is 2 and the result is round(16+2) = 18.
		if (base[n] > 0) {

			// the flat bonus is split evenly over all frames that deal damage
			float splits = 0;
			for (int i = 0; i < base.length; i++) {
				if (base[i] > 0)splits +=  1 ;
			}
			
			float multi = base[n]*strikeForce[1];
			return Math.round(multi + strikeForce[0]/splits);
		}
		else return 0;
	}
	
	public float getMovementSpeed(float base) {
		return (movementSpeed[1]*base + movementSpeed[0]) / 100;
	}
	
	public int[] getAnimationSpeed(int[] base, int[] moveAnim, int[] fightAnim, float baseMove) {
		
		for (int i = moveAnim[0]; i <= moveAnim[1] && i < base.length;i++) {
			// Move frame durations are scaled by the base speed over the buffed speed. Because
			// getMovementSpeed divides by 100, multiplying by 100 undoes that, so a 2.0 fraction
			// with no flat amount halves each duration.
			base[i] = Math.round((float)base[i]*baseMove/(getMovementSpeed(baseMove)*100));
			if (base[i] < 0)base[i] = 1;
		}
		
		
		float fullLength =(fightAnim[1]-fightAnim[0]) + 1;
		
		for (int i = fightAnim[0]; i <= fightAnim[1] && i < base.length; i++) {
			base[i] = Math.round(base[i]*strikeSpeed[1]  - strikeSpeed[0]/fullLength);
			if (base[i] < 0)base[i] = 1;
		}
		
		return base;
	}
	
	public int getInitiative(int base) {
		if (setInitiative > base)return setInitiative;
		else return base;
	}
	
	public float getRange(float base) {
		return range[1]*base + range[0];
	}

	public float getElectricResistance(float base) {
		if (electricResistance > base) return electricResistance;
		else return base;
	}
	
	public boolean matchingRunes(int[] runes) {
		boolean resp = false;
		
		if ((runes[0] == 8 && runes[0] == 7) || runes[0] == runes[1] && runes[0] == runes[2]) {
		}
		else if (level == 1) {
			if (runes[0] != runes[1] && runes[2] == 8 && runes[1] == rune)resp = true;
			else if (runes[0] == runes[1] && runes [2] == rune)resp = true;
			else if (runes[0] == runes[2] && runes[1] == rune)resp = true;
			
		}
		else {
			if (runes[1] == rune && runes[2] == rune)resp = true;
		}
		
		
		return resp;
	}
}
