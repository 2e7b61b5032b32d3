package com.galronix.craftersofwar.units;

/**
 * Keys for getDisplayStat, which IceDemon and OrbOfCold override for strike stats.
 */
public enum Stat {
    /**Contains the Unit´s maximum health points.*/
    MAX_HP,
    /**Contains the Unit´s strike force stat.*/
    STRIKE_FORCE,
    /**Contains the Unit´s strike speed stat.*/
    STRIKE_SPEED,
    /**Contains the Unit´s movement speed stat.*/
    MOVEMENT_SPEED,
    /**Contains the Unit´s base regeneration stat.*/
    REGENERATION,
    /**Contains the Unit´s range stat.*/
    RANGE
}
