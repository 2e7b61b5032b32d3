/*
 * Holds one queued production whose rune array always has three slots. setRunes overwrites that
 * array in place and getRunes returns the same array, so a holder of it sees later changes.
 */
package com.galronix.craftersofwar.features.multiplayer;

import com.galronix.craftersofwar.game.runes.RuneType;

import java.util.Arrays;

/**
 * One queued unit production: its id (positive when created here, negative when received from the
 * partner), the player it belongs to and its runes, always three slots padded with NULL.
 */
public class SyncRunes {

    private final int id, playerId;
    private final RuneType[] runes = {RuneType.NULL, RuneType.NULL, RuneType.NULL};
    boolean synced = false;

    SyncRunes(int id, int playerId, RuneType[] runes) {
        this.id = id;
        this.playerId = playerId;
        setRunes(runes);
    }

    void setRunes(RuneType[] newRunes) {
        Arrays.fill(runes, RuneType.NULL);
        // Example: two runes fill slots 0 and 1 and slot 2 stays NULL, while a fourth rune is
        // dropped.
        System.arraycopy(newRunes, 0, runes, 0, Math.min(newRunes.length, runes.length));
    }

    public int getId() {
        return id;
    }

    public int getPlayerId() {
        return playerId;
    }

    public RuneType getRune(int index) {
        return runes[index];
    }

    public RuneType[] getRunes() {
        return runes;
    }
}
