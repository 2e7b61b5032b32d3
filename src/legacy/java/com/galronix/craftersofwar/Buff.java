/*
 * Holds one stat modifier for a rune and level and applies it to a fixed-layout stat array. The
 * constructor resolves the rune name to its position in Utility.RUNES and turns each percentage
 * into a multiplier. getModifiedStats then rewrites the caller's array in place, and matchingRunes
 * tells whether this buff belongs to a given rune index and level.
 */
package com.galronix.craftersofwar;

import com.galronix.craftersofwar.tools.Utility;

class Buff {

	/**
	 * Position in Utility.RUNES; it stays 0 when the constructor's name matches no entry.
	 */
	int rune = 0;

	private int level = 0;

	/**
	 * Each pair holds a flat amount in [0] and a multiplier in [1], applied as stat * [1] + [0].
	 */
	private float[] hp = new float[]{0f, 0f};

	private float[] regeneration = new float[]{0f, 0f};

	private float[] strikeForce = new float[]{0f, 0f};
	private float[] strikeSpeed = new float[]{0f, 0f};

	private float setInitiative = 0f;
	private float[] movementSpeed = new float[]{0f, 0f};

	private float[] range = new float[]{0f, 0f};
	
	public Buff(String rune, int buffLevel, float hpS, float hpP, float regenerationS, float regenerationP, float strikeForceS, float strikeForceP, float strikeSpeedS, float strikeSpeedP, float initiativeBoost, 
		float movementSpeedS, float movementSpeedP, float rangeS, float rangeP) {
		for(int i = 0; i < Utility.RUNES.length; ++i) {
			if (rune.equals(Utility.RUNES[i])) {
				this.rune = i;
				break;
			}
		}
		level = buffLevel;
		hp[0] = hpS;
		// A percentage becomes a factor, so 100 keeps the stat, 120 gives 1.2x, and 0 leaves only
		// the flat amount.
		hp[1] = hpP / 100f;
		regeneration[0] = regenerationS;
		regeneration[1] = regenerationP / 100f;
		strikeForce[0] = strikeForceS;
		strikeForce[1] = strikeForceP / 100f;
		strikeSpeed[0] = strikeSpeedS;
		strikeSpeed[1] = strikeSpeedP / 100f;
		movementSpeed[0] = movementSpeedS;
		movementSpeed[1] = movementSpeedP / 100f;
		setInitiative = initiativeBoost;
		range[0] = rangeS;
		range[1] = rangeP / 100f;
	}

	/**
	 * Mutates and returns the caller's array, which needs at least 14 slots: 0 HP, 1 regeneration,
	 * 2 to 5 strike forces, 6 to 9 strike times, 10 initiative, 11 movement speed, 12 a time
	 * scaled by the speed change, and 13 range.
	 */
	public float[] getModifiedStats(float[] stats) {
		// Calculate the new HP
		stats[0] = stats[0] * hp[1] + hp[0];

		// Calculate the new regeneration
		stats[1] = stats[1] * regeneration[1] + regeneration[0];

		// Calculate the new strike forces
		float[] returnSF = calculateMultiple(stats[2], stats[3], stats[4], stats[5], strikeForce[0], strikeForce[1], true);
		stats[2] = returnSF[0];
		stats[3] = returnSF[1];
		stats[4] = returnSF[2];
		stats[5] = returnSF[3];

		// Calculate the new times for strike speeds
		float[] returnSP = calculateMultiple(stats[6], stats[7], stats[8], stats[9], strikeSpeed[0], strikeSpeed[1], false);
		stats[6] = returnSP[0];
		stats[7] = returnSP[1];
		stats[8] = returnSP[2];
		stats[9] = returnSP[3];

		// Calculate the new Initiative
		if (setInitiative > stats[10]) {
			stats[10] = setInitiative;
		}

		// Calculate the new movement and attack times
		float originalMovementSpeed = stats[11];
		stats[11] = stats[11] * movementSpeed[1] + movementSpeed[0];
		if (stats[11] < 10f) {
			stats[11] = 10f;
		}
		// Scales inversely with the speed change: raising speed from 100 to 125 turns a time of 50
		// into 100 / 125 * 50 = 40, with a floor of 1.
		stats[12] = originalMovementSpeed / stats[11] * stats[12];
		if (stats[12] < 1f) {
			stats[12] = 1f;
		}

		// Calculate the range
		stats[13] = stats[13] * range[1] + range[0];

		// Return the new stats
		return stats;
	}

	/**
	 * Spreads the flat amount evenly over the positive slots. For example, {10, 0, 20, 0} with
	 * flat 6 and factor 1.0 gives splitAmount 2 and {13, 0, 23, 0}; with positive false the share
	 * is subtracted instead. Results have a floor of 1, non-positive slots become 0, and a
	 * splitAmount of 0 is never used as a divisor.
	 */
	private float[] calculateMultiple(float value1, float value2, float value3, float value4, float realBuff, float percentageBuff, boolean positive) {
		float[] values = new float[]{value1, value2, value3, value4};
		float splitAmount = 0f;
		int i;
		for(i = 0; i < values.length; ++i) {
			if (values[i] > 0f) ++splitAmount;
		}
		for(i = 0; i < values.length; ++i) {
			if (values[i] > 0f) {
				if (positive) {
					values[i] = values[i] * percentageBuff + realBuff / splitAmount;
				} else {
					values[i] = values[i] * percentageBuff - realBuff / splitAmount;
				}
				if (values[i] < 1f) {
					values[i] = 1f;
				}
			} else {
				values[i] = 0f;
			}
		}
		return values;
	}

	public boolean matchingRunes(int compareRune, int compareLevel) {
		return compareRune == rune && compareLevel == level;
	}
	
}
