package com.galronix.craftersofwar.features.challenges.spawning;

import com.galronix.craftersofwar.game.bots.UnitRunes;

/**
 * Controls when unitRunes are spawned in a challenge
 */
public interface SpawnController {
    /**
     * Returns the runes to spawn at this tick, or null if nothing spawns. Ticks are compared
     * against times given in seconds and stored multiplied by 1000.
     */
    UnitRunes getUnitRunesForTick(long tick);

    void resetState();
}
