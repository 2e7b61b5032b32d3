/*
 * Spawns the children's runes in repeating loops once a start delay has passed. Each call moves
 * the tick into the current loop and asks the children in array order, returning the first
 * non-null result. Starting a new loop resets every child, so their one-shot spawns can fire
 * again.
 */
package com.galronix.craftersofwar.features.challenges.spawning;

import com.galronix.craftersofwar.game.bots.UnitRunes;

public class SpawnSequence implements SpawnController {

    private SpawnController[] spawns;
    private long time, loopTime;
    private int loops = 0;

    public SpawnSequence(float time, float loopTime, SpawnController... spawn) {
        this.spawns = spawn;
        this.time = Math.round(time * 1000f);
        this.loopTime = Math.round(loopTime * 1000f);
    }

    @Override
    public void resetState() {
        loops = 0;
        for (SpawnController sp : spawns) {
            sp.resetState();
        }
    }

    @Override
    public UnitRunes getUnitRunesForTick(long tick) {
        if (tick < time) {
            return null;
        }
        // Example: with time 2000, loopTime 5000 and loops 0, tick 7500 gives 5500. That is over
        // loopTime, so loops becomes 1, the children reset, and they receive 500.
        long tickInLoop = tick - (loops * loopTime) - time;
        if (tickInLoop > loopTime) {
            loops++;
            tickInLoop -= loopTime;
            for (SpawnController sp : spawns) {
                sp.resetState();
            }
        }
        UnitRunes runes;
        for (SpawnController sp : spawns) {
            if ((runes = sp.getUnitRunesForTick(tickInLoop)) != null) {
                return runes;
            }
        }
        return null;
    }
}
