/*
 * Returns its rune set once, on the first tick at or after its delay, until resetState arms it
 * again.
 */
package com.galronix.craftersofwar.features.challenges.spawning;

import com.galronix.craftersofwar.game.bots.UnitRunes;
import com.galronix.craftersofwar.game.runes.RuneType;

public class TimedSpawn implements SpawnController {

    private UnitRunes runes;
    private long time;
    private boolean spawned = false;

    public TimedSpawn(float time, RuneType... runes) {
        this.runes = new UnitRunes(runes);
        this.time = Math.round(time * 1000f);
    }

    @Override
    public void resetState() {
        spawned = false;
    }

    @Override
    public UnitRunes getUnitRunesForTick(long tick) {
        // Once it has fired, later ticks return null, so a caller such as SpawnSequence must reset
        // it for it to fire again.
        if (spawned || tick < time) {
            return null;
        }
        spawned = true;
        return runes;
    }
}
