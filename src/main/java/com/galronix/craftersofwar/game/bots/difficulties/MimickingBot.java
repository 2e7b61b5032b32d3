package com.galronix.craftersofwar.game.bots.difficulties;

import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.game.bots.Bot;
import com.galronix.craftersofwar.game.runes.RuneType;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Copies the last units the player created to give the illusion of a double/multi-control.
 */
public class MimickingBot extends Bot {

    /**
     * List of all rune sets created by the player.
     */
    private static final LinkedList<RuneSet> runeSet = new LinkedList<>();

    public MimickingBot(boolean human) {
        super(human);
    }

    /**
     * Registers a unit made by the player.
     * @param runes The runes of a unit.
     */
    public static void notifyUnitCreation(RuneType... runes) {
        // The list is static, so every registered set lands in one shared queue, and every access
        // locks on it.
        synchronized (runeSet) {
            runeSet.add(new RuneSet(runes));

        }

    }

    /**
     * Drops pending copies so that nothing recorded before the reset is reproduced.
     */
    @Override
    public void reset() {
        super.reset();

        synchronized (runeSet) {
            runeSet.clear();

        }

    }

    @Override
    protected void getFirstUnit() {
        // The first unit is for free
        Player.ownedRunes[getPlayerID()]++;

        // Create first unit
        getQueue().addUnit();
        getQueue().randomizeNext(RuneType.UTILITY);

    }

    @Override
    protected void onTick(long time) {
        // Check if the copy can be executed
        synchronized (runeSet) {
            Iterator<RuneSet> it = runeSet.iterator();

            while (it.hasNext()) {
                // Sets not yet due stay in the list for later ticks. Once copied, a set is
                // removed, so each recorded unit is copied at most once. Minion sets are dropped
                // and never copied.
                RuneSet set = it.next();

                // Do not show minions as copies
                if (set == null || set.getRunes()[0] == RuneType.MINION) {
                    it.remove();
                    continue;

                }

                if (set.shouldCreate()) {
                    getQueue().addUnit(set.getRunes());

                    it.remove();

                }
            }

        }

    }

}
