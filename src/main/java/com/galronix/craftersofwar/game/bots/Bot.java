/*
 * Drives a computer opponent. Subclasses plan units into a UnitQueue, and run paces that planning
 * into a first call followed by ticks. getUnit drains the queue when the bot's rune balance covers
 * the head entry, waiting between units. The mirrored flag decides which player slot the bot
 * plays, and getBot maps the current GameType to the concrete class to use.
 */
package com.galronix.craftersofwar.game.bots;

import com.galronix.craftersofwar.Log;
import com.galronix.craftersofwar.engine.Time;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.features.challenges.ChallengeBot;
import com.galronix.craftersofwar.game.GameType;
import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.game.bots.difficulties.CheatingBot;
import com.galronix.craftersofwar.game.bots.difficulties.CrafterBot;
import com.galronix.craftersofwar.game.bots.difficulties.MasterBot;
import com.galronix.craftersofwar.game.bots.difficulties.MimickingBot;
import com.galronix.craftersofwar.game.bots.difficulties.MinionBot;
import com.galronix.craftersofwar.game.runes.RuneType;

abstract public class Bot {
    private boolean mirrored = false;
    private static final String TAG = "CoWBot";

    private static final long TICK_RATE = 1000;

    private long previousTick = 0;
    private boolean hasProducedUnits = false;

    private long produceTimer = 0;

    private UnitQueue queue;

    /**
     * The queue is built before reset because reset clears it through getQueue.
     */
    public Bot(boolean mirrored) {
        this.mirrored = mirrored;
        queue = new UnitQueue(getEnemyID());
        reset();
    }

    /**
     * A mirrored bot is player 1 against player 0; otherwise it is player 0 against player 1.
     */
    public int getEnemyID() {
        return !mirrored ? 1 : 0;
    }

    public int getPlayerID() {
        return mirrored ? 1 : 0;
    }

    public void reset() {
        previousTick = 0;
        hasProducedUnits = false;
        produceTimer = 0;
        getQueue().clear();
    }

    protected UnitQueue getQueue() {
        return queue;
    }

    /**
     * The first call only plans the opening unit. Later calls tick at most once per TICK_RATE
     * unless forceTick returns true. Example: after the opening, with previousTick 0, a call at
     * 1500 ticks and sets previousTick to 1500, so the next regular tick waits until 2500.
     */
    public void run(long currentTime) {
        if (!hasProducedUnits) {
            hasProducedUnits = true;
            getFirstUnit();
        } else if (currentTime >= previousTick + TICK_RATE || forceTick()) {
            previousTick = currentTime;
            onTick(currentTime);
        }
    }

    public RuneType[] getUnit() {
        RuneType[] unit = null;

        if (!getQueue().isEmpty()) {
            try {
                // The timer counts down by the frame's elapsed time. While runes are short it
                // stays at or below zero, so the head entry is retried on each call until it
                // becomes affordable.
                produceTimer -= Time.getTimeDifference();

                if (produceTimer <= 0) {
                    if (Player.ownedRunes[getPlayerID()] >= getQueue().getCost()) {
                        // A declined unit is still removed below and still starts the delay, so
                        // the bot moves on instead of retrying the same entry.
                        if (GameType.isCurrentGameType(GameType.DIFFICULTY) && getQueue().isInvalid()) { // decline invalid moves for difficulty bots
                            Log.d(TAG, "Bot declined a unit: " + getQueue().getUnitString() + ", Resources left: " + Player.ownedRunes[getPlayerID()]);
                        } else {
                            unit = getQueue().getFirstRunes();
                            Log.d(TAG, "Bot created a unit: " + getQueue().getUnitString() + ", Resources left: " + Player.ownedRunes[getPlayerID()]);
                        }
                        getQueue().removeFirst();
                        produceTimer = 250; // quarter of a second delay before the next unit
                    }
                }
            } catch (NullPointerException e) {
                Log.d(TAG, "Bot unit creation failed.");
                Utility.handleException(e);
                // Clearing drops the whole plan so the same failure is not hit again; later ticks
                // let the subclass queue fresh units.
                getQueue().clear();
            }
        } else {
            // Resetting on empty lets the first unit of the next queued batch go out at once
            // instead of waiting out leftover delay.
            produceTimer = 0;
        }

        return unit;
    }

    /**
     * Modes with no case here, such as TUTORIAL, SANDBOX or the group types themselves, fall back
     * to MinionBot.
     */
    public static Class<? extends Bot> getBot() {
        switch (GameType.getCurrentType()) {
            case MINION:
                return MinionBot.class;
            case CRAFTER:
                return CrafterBot.class;
            case MASTER:
                return MasterBot.class;
            case CHEATING:
                return CheatingBot.class;
            case MIMICKING:
                return MimickingBot.class;
            case CHALLENGE:
                return ChallengeBot.class;
        }

        return MinionBot.class;
    }

    protected boolean forceTick() {
        return false;
    }

    /**
     * Hook for subclasses to change a resource delay threshold; the base bot returns it unchanged.
     */
    public float modifyResourceDelay(float baseFullThreshold) {
        return baseFullThreshold;
    }

    protected abstract void getFirstUnit();
    protected abstract void onTick(long currentTime);
}
