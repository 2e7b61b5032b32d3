package com.galronix.craftersofwar.game.bots.difficulties;

import com.galronix.craftersofwar.engine.Time;
import com.galronix.craftersofwar.game.runes.RuneType;

/**
 * Represents a rune set for the MimickingBot.
 */
class RuneSet {

    /**
     * The time before MimickingBot will create the set. Results in the illusion of a multi-control for the player.
     */
    private static final int DELAY = 800;

    /**
     * The runes of the set.
     */
    private RuneType[] runes;

    /**
     * The time the set was registered.
     */
    private long time;

    RuneSet(RuneType[] runes) {
        this.runes = runes;

        // Stamped with the current engine time. The array is kept as given, not copied.
        time = Time.getLastTime();

    }

    /**
     * Whether the set should be created.
     * @return If the set should be created.
     */
    boolean shouldCreate() {
        // DELAY is in the units of Time.getLastTime, so a set stamped at 1000 becomes due from
        // 1800.
        return Time.getLastTime() - time >= DELAY;
    }

    public RuneType[] getRunes() {
        return runes;
    }

}
