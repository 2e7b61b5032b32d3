/*
 * Adds threat tracking to the base bot. Each tick it measures how close the nearest targetable
 * enemy unit is to this bot's castle. It switches into a quick production mode when that threat,
 * adjusted by enemy tower damage and enemy rune investment, crosses a threshold. Subclasses read
 * the result through getDistanceToTower and getProduceQuickly when they plan their queue.
 */
package com.galronix.craftersofwar.game.bots;

import com.galronix.craftersofwar.Log;
import com.galronix.craftersofwar.features.multiplayer.DataTransfer;
import com.galronix.craftersofwar.game.GameInfo;
import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.game.units.Unit;

public abstract class IntelligentBot extends Bot{
    private static final String TAG = "CoWIntelligentBot";
    /**
     * Static and indexed by player ID, so a mirrored and an unmirrored bot in one process each
     * keep their own slot.
     */
    private static int distanceToTower[] = {0, 0};
    private boolean produceQuickly = false;

    public IntelligentBot(boolean mirrored) {
        super(mirrored);
    }

    @Override
    public void reset() {
        super.reset();
        distanceToTower[getPlayerID()] = 0;
        produceQuickly = false;
    }

    @Override
    protected boolean forceTick() {
        // Forces a tick outside the regular rhythm whenever the queue has run dry and more than 8
        // runes are available, so the subclass can plan again at once.
        return getQueue().isEmpty() && Player.ownedRunes[getPlayerID()] > 8;
    }

    @Override
    protected void onTick(long currentTime) {
        // Starts from CASTLE_POS[1] as the baseline; with no targetable enemy units the distance
        // stays at that value.
        distanceToTower[getPlayerID()] = Unit.CASTLE_POS[1];

        // Holds the enemy's lock while iterating its unit list, matching the per-player monitors
        // in GameInfo.lockObjs.
        synchronized (GameInfo.lockObjs[getEnemyID()]) {
            for (Unit unit : GameInfo.getUnitMap(getEnemyID())) {
                if ((unit != null) && unit.isTargetable()) {
                    int distance = Math.abs(Unit.CASTLE_POS[getPlayerID()] - Math.round(unit.getReachPos()));

                    if (distance < distanceToTower[getPlayerID()]) {
                        distanceToTower[getPlayerID()] = distance;
                    }
                }
            }
        }

        // Switch to quick production when the nearest enemy unit, weighted by tower damage and enemy runes invested, is close to the tower
        if (distanceToTower[getPlayerID()] - ((DataTransfer.getTowerHealth() - Player.towerHealth[getEnemyID()])/DataTransfer.getTowerHealth()*10*GameInfo.getInstance(getEnemyID()).getRunesInvested()) < 11) {
            // The queue is cleared only on the switch into quick mode, so plans made before the
            // threat are dropped once. With the enemy tower at full health the adjustment is zero,
            // and the switch happens when an enemy unit is within 10 of the castle.
            if (!produceQuickly) {
                produceQuickly = true;
                getQueue().clear();
                Log.d(TAG, "Bot set to quick production.");
            }
        } else if (produceQuickly) {
            produceQuickly = false;
            Log.d(TAG, "Bot quick production canceled.");
        }
    }

    protected int getDistanceToTower() {
        return distanceToTower[getPlayerID()];
    }

    protected boolean getProduceQuickly() {
        return produceQuickly;
    }
}
