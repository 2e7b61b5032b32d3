package com.galronix.craftersofwar.game.bots.difficulties;

import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.game.GameInfo;
import com.galronix.craftersofwar.game.bots.IntelligentBot;
import com.galronix.craftersofwar.game.runes.RuneType;

/**
 * A computer player that will only create minions.
 */
public class MinionBot extends IntelligentBot {

    public MinionBot(boolean player) {
        super(player);
    }

    /**
     * Creates a random first unit.
     */
    @Override
    protected void getFirstUnit() {
        getQueue().addUnit();
        getQueue().randomizeNext();

    }

    /**
     * Creates only minions.
     * @param time The amount of ms since last update.
     */
    @Override
    protected void onTick(long time) {
        super.onTick(time);

        // New minions are planned only once the queue has drained.
        if (getQueue().isEmpty()) {
            // 1 unit when producing quickly, otherwise up to the enemy's unit amount
            int amount = Utility.getRandomInt(getProduceQuickly() ? 1 : GameInfo.getInstance(getEnemyID()).getUnitAmount()) + 1;

            // If getRandomInt(n) yields 0 to n-1, amount ranges from 1 to the enemy's unit count.
            // It is exactly 1 when producing quickly.
            for (int i = 0; i < amount; i++) {
                // Add minion
                getQueue().addUnit();

                // Reset and randomize the minion
                // When producing quickly, make sure minion is not utility
                do {
                    getQueue().resetLast();
                    getQueue().randomizeNextProper();

                } while (getProduceQuickly() && getQueue().getFirst().hasParent(RuneType.UTILITY));

                // Sometimes make a cluster
                if (Utility.getRandomInt(5) > 2) {
                    // Needing 3 or 4 out of 0 to 4, this extra roll happens 2 times in 5. The next
                    // one needs 6 out of 0 to 6, so it happens 1 time in 7.
                    getQueue().randomizeNextProper();

                    // Sometimes make a super cluster
                    if (Utility.getRandomInt(7) > 5) {
                        getQueue().randomizeNextProper();

                    }

                }
            }

        }

    }

    /**
     * Returns slightly increased resource delay so that it won't get as many resources.
     * @param delay The delay of get resources.
     * @return The modified delay.
     */
    @Override
    public float modifyResourceDelay(float delay) {
        // Dividing by 0.7 stretches the delay by about 43%: 1000 becomes about 1428.6, so
        // resources arrive at roughly 70% of the normal rate.
        return delay / 0.7F;
    }

}
