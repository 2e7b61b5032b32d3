/*
 * Configures the Magic/Steel utility group, whose two runes behave differently. A MAGIC upgrade is
 * borrowed at random from any group, while STEEL reads its own table. doUtilityEffect applies a
 * player-wide bonus that grows with the rune level returned by getRuneLevel.
 */
package com.galronix.craftersofwar.game.runes;

import android.graphics.Color;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.game.Player;

public class MagicSteel extends RuneGroup {
	
	
	/*===========================================================================================*/
	/**
	 *  {@inheritDoc}
	 */
	@Override
    protected void setData() {
        setRuneTypes(new RuneType[] {RuneType.MAGIC, RuneType.STEEL});

        setResIDs(new int[] {R.drawable.magic, R.drawable.steel});

        // Both entries are -1, so RuneHandler never unlocks a purist achievement for these runes.
        setPuristAchievements(new int[] {-1, -1});

        setColors(new int[] {Color.rgb(0, 255, 255), Color.rgb(77, 77, 77)});

        setUpgrades(new Upgrade[] {
                // MAGIC
                null, null,
                // STEEL
                new Upgrade(70, 1.5F, 0, 1F, 0, 1F).addMovementSpeed(0, 0.55F)
                        .addRegeneration(0, 0.65F)
                        .addDamageReturn(-1, -0.1F),
                new Upgrade(80, 2.7F, 0, 1F, 0, 1F).addMovementSpeed(0, 0.3F)
                        .addRegeneration(0, 0.75F)
        });
	}
	/*===========================================================================================*/
	
	
	/*===========================================================================================*/
	/**
	 *  {@inheritDoc}
	 */
	@Override
    public Upgrade getUpgrade(RuneType rune, int runeLevel) {
        if (rune == RuneType.MAGIC) {
            // Picks a random group and a random rune in it, then returns that rune's upgrade at
            // the same level. If the pick is MAGIC again, the call recurses and draws anew. An
            // out-of-range group index falls back to group 0.
            RuneGroup randomGroup = RuneHandler.getRuneGroup(Utility.getRandomInt(RuneHandler.getLength()));
            return randomGroup.getUpgrade(randomGroup.getRuneType(Utility.getRandomInt(randomGroup.getSize())), runeLevel);
        } else {
            return super.getUpgrade(rune, runeLevel);
        }
	}
	/*===========================================================================================*/


    /*===========================================================================================*/
    /**
     *  {@inheritDoc}
     */
    @Override
    public void doUtilityEffect(Player player, RuneType[] rune) {
        int level = getRuneLevel(rune);
        if(rune[0] == RuneType.MAGIC){
            // Magic adds pow(level * 2.5, 1.6) / 400 + 0.05 * level upgrade steps. Level 1 gives
            // about 0.011 + 0.05 = 0.061; level 3 gives about 0.063 + 0.15 = 0.213.
            player.modifyUpgradeSteps((float) (Math.pow((level * 2.5), 1.6) / 400) + 0.05f * level);
        } else {
            // Any other first rune adds tower health, truncated to int. Level 1 gives 5 + 60 = 65;
            // level 2 gives 17 + 120 = 137.
            player.modifyTowerHealth((int) Math.pow(level * 3, 1.6) + 60 * level);
        }
	}
    /*===========================================================================================*/
	
	
}
