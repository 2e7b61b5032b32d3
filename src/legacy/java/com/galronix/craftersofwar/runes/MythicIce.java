/*
 * Declares the mythic and ice rune pair. Each upgrade is built by chaining stat additions onto an
 * empty Upgrade rather than through the positional constructor.
 */
package com.galronix.craftersofwar.runes;

import com.galronix.craftersofwar.R;

public class MythicIce extends RuneGroup{

    public MythicIce(){
        super();
    }

    @Override
    protected void setData(){
        //set rune types
        setRuneTypes(new RuneType[]{RuneType.MYTHIC, RuneType.ICE});
        setResIDs(new int[]{R.drawable.mythic, R.drawable.ice});
        // ICE has no purist achievement of its own: -1 unlocks none.
        setPuristAchievements(new int[]{47, -1});
        // Colors are ARGB with a full ff alpha, so both are opaque.
        setColors(new int[]{0xffff00ff, 0xff8e8eff});
        // Slots 0 and 1 are mythic at levels 1 and 2; slots 2 and 3 are ice at levels 1 and 2.
        Upgrade[] upgrades = new Upgrade[4];
        upgrades[0] = new Upgrade().addHp(20, 1).addRegeneration(7, 1.1f)
                .addStrikeForce(4, 1.1f).addStrikeSpeed(0, 1.2f);
        upgrades[1] = new Upgrade().addHp(15, 1.2f).addRegeneration(20, 1.2f)
                .addStrikeForce(0, 1.4f).addStrikeSpeed(0, 1.1f);
        upgrades[2] = new Upgrade().addDamageReturn(2, 0.2f);
        upgrades[3] = new Upgrade().addDamageReturn(2, 0.6f);
        setUpgrades(upgrades);
    }
}
