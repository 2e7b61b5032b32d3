/*
 * Holds pending unit productions for each player and decides when each one may be produced.
 * Entries stay in items in arrival order. unsent holds the same objects until getItemForSync hands
 * each one out once, so every remover here changes both lists together. In multiplayer an entry is
 * produced only after its synced flag is set: setSynced sets it for positive ids and
 * getItemForSync for negative ids. Outside multiplayer any entry of the player is taken. Every
 * method locks the queue, so sync and game threads may call them concurrently.
 */
package com.galronix.craftersofwar.features.multiplayer;

import com.galronix.craftersofwar.game.GameType;
import com.galronix.craftersofwar.game.runes.RuneType;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Unit productions waiting to be produced. Outside multiplayer they are released at once. In
 * multiplayer a unit created here (positive id) is sent once and released when the partner echoes
 * it back (setSynced); a unit from the partner (negative id) is handed out once to be echoed and
 * is released from then on.
 */
public class SyncQueue {

    /**
     * Production order: getUnitForProduction takes the earliest ready entry of one player, not the
     * earliest entry overall.
     */
    private final LinkedList<SyncRunes> items = new LinkedList<>();
    /**
     * Subset of items that are still to be sent. It shares the same objects, so any removal from
     * items must also remove the entry here.
     */
    private final LinkedList<SyncRunes> unsent = new LinkedList<>();

    public synchronized void addNew(int id, int playerId, RuneType[] runes) {
        SyncRunes item = new SyncRunes(id, playerId, runes);
        items.add(item);
        unsent.add(item);
    }

    public synchronized void addNew(int id, int playerId, int[] ordinals) {
        addNew(id, playerId, toRunes(ordinals));
    }

    /**
     * Removes and returns the first entry of the player that is ready, or null.
     */
    public synchronized SyncRunes getUnitForProduction(int playerId) {
        boolean multiplayer = GameType.isCurrentGameType(GameType.MULTIPLAYER);
        for (Iterator<SyncRunes> it = items.iterator(); it.hasNext(); ) {
            SyncRunes item = it.next();
            // Example in multiplayer: with A (player 1, not synced) queued before B (player 1,
            // synced), A is skipped and B is returned. A later ready entry can therefore overtake
            // an earlier one.
            if (item.getPlayerId() == playerId && (item.synced || !multiplayer)) {
                it.remove();
                unsent.remove(item);
                return item;
            }
        }
        return null;
    }

    /**
     * Returns each entry not yet sent once. A partner's entry is ready once it is handed out here.
     */
    public synchronized SyncRunes getItemForSync() {
        SyncRunes item = unsent.poll();
        if (item != null && item.getId() < 0)
            item.synced = true;
        return item;
    }

    /**
     * The partner echoed a unit created here: it takes the echoed runes and becomes ready.
     */
    public synchronized void setSynced(int id, int r0, int r1, int r2) {
        for (SyncRunes item : items) {
            if (item.getId() == id) {
                // The echoed runes replace the local ones, so both sides produce the same unit. An
                // id that is not queued is ignored.
                item.setRunes(toRunes(new int[]{r0, r1, r2}));
                item.synced = true;
                return;
            }
        }
    }

    public synchronized void removeAsInvalid(int id) {
        for (Iterator<SyncRunes> it = items.iterator(); it.hasNext(); ) {
            SyncRunes item = it.next();
            if (item.getId() == id) {
                it.remove();
                unsent.remove(item);
            }
        }
    }

    public synchronized void clear() {
        items.clear();
        unsent.clear();
    }

    private static RuneType[] toRunes(int[] ordinals) {
        RuneType[] runes = new RuneType[ordinals.length];
        for (int i = 0; i < ordinals.length; i++)
            runes[i] = RuneType.values()[ordinals[i]];
        return runes;
    }
}
