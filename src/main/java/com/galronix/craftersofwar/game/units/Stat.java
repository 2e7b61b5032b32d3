/*
 * Names six unit statistics that unit subclasses use as keys in getDisplayStat.
 */
package com.galronix.craftersofwar.game.units;

public enum Stat {
	MAX_HP, STRIKE_FORCE, STRIKE_SPEED, MOVEMENT_SPEED, REGENERATION, RANGE
}
