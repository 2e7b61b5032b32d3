/*
 * A bot that builds no units of its own. It takes its spawns from the active challenge, one per
 * tick when a controller yields one, and gathers resources ten times faster than normal.
 */
package com.galronix.craftersofwar.features.challenges;

import com.galronix.craftersofwar.game.bots.Bot;
import com.galronix.craftersofwar.game.bots.UnitRunes;

public class ChallengeBot extends Bot
{
    public ChallengeBot(boolean player) { super(player); }

    @Override
    public void reset()
    {
        super.reset();
        // The challenge must be selected in ChallengeHandler before reset, or the wrong
        // challenge's controllers are reset.
        getChallenge().start();
    }

    private Challenge getChallenge()
    {
        return ChallengeHandler.getActiveChallenge();
    }

    @Override
    protected void getFirstUnit() {}

    @Override
    protected void onTick(long ticks)
    {
        UnitRunes spawn = getChallenge().getUnitForSpawn(ticks);
        if(spawn != null)
            getQueue().addUnit(spawn);
    }

    @Override
    public float modifyResourceDelay(float current) { return current / 10; }
}
