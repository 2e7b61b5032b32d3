/*
 * Declares the magic and steel utility pair. Magic has no fixed upgrades: getUpgrade draws one at
 * random from any group's runes at the requested level. doUtilityEffect applies a player-wide
 * effect whose size grows with how many of a unit's runes match its first rune.
 */
package com.galronix.craftersofwar.runes;

import android.graphics.Color;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.tools.Utility;

public class MagicSteel extends RuneGroup{

    public MagicSteel(){
        super();
    }

    @Override
    protected void setData(){
        //set rune types
        setRuneTypes(new RuneType[]{RuneType.MAGIC, RuneType.STEEL});
        setResIDs(new int[]{R.drawable.magic, R.drawable.steel});
        // Both entries are -1, so RuneHandler never unlocks a purist achievement for either rune.
        setPuristAchievements(new int[]{-1, -1});
        setColors(new int[]{Color.CYAN, 0xff4d4d4d});

        Upgrade[] upgrades = new Upgrade[4];
        // The magic slots stay null because getUpgrade never reads them for MAGIC.
        upgrades[0] = null;
        upgrades[1] = null;
        upgrades[2] = new Upgrade(70, 1.5f, 0, 1f, 0, 1f).addMovementSpeed(0, 0.55f).addRegeneration(0, 0.65f);
        upgrades[3] = new Upgrade(80, 2.7f, 0, 1f, 0, 1f).addMovementSpeed(0, 0.3f).addRegeneration(0, 0.75f);
        setUpgrades(upgrades);
    }

    @Override
    public Upgrade getUpgrade(RuneType rune, int level){
        Upgrade upgrade;
        if (rune == RuneType.MAGIC){
            // The draw can land on this group again. Picking magic then re-rolls through this same
            // override, while picking steel returns a steel upgrade.
            RuneGroup rg = RuneHandler.getRuneGroup(Utility.getRandomInt(RuneHandler.getLength()));
            upgrade = rg.getUpgrade(rg.getRuneType(Utility.getRandomInt(rg.getSize())), level);
        }else{
            upgrade = super.getUpgrade(rune, level);
        }
        return upgrade;
    }

    @Override
    public void doUtilityEffect(Player player, RuneType[] runes) {
        // Level is 1 to 3, and runes[0] alone decides which effect applies.
        int level = getRuneLevel(runes);
        if (runes[0] == RuneType.MAGIC){
            //upgrade steps equation
            player.modifyUpgradeSteps(0.05f * level + (float) (Math.pow(2.5*level, 1.6)/400.0));
        }else{
            //tower health equation
            player.modifyTowerHealth((int) (Math.pow(level * 3, 1.6) + 60 * level));
        }
    }
}
