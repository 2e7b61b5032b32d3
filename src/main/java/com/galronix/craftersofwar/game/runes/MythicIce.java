/*
 * Configures the Mythic/Ice specialization group, building each upgrade from an empty Upgrade with
 * chained additions instead of constructor values. Mythic raises hit points, regeneration, strike
 * force and strike speed. Ice only adds damage return, with more at level 2 than at level 1.
 * RuneHandler reads this group's Mythic used flag when deciding the hero unlock.
 */
package com.galronix.craftersofwar.game.runes;

import android.graphics.Color;

import com.galronix.craftersofwar.R;

public class MythicIce extends RuneGroup {


    /*===========================================================================================*/
    /**
     *  {@inheritDoc}
     */
    @Override
    protected void setData () {
        setRuneTypes(new RuneType[] {RuneType.MYTHIC, RuneType.ICE});

        setResIDs(new int[] {R.drawable.mythic, R.drawable.ice});

        // ICE has no purist achievement of its own: -1 unlocks none.
        setPuristAchievements(new int[] {47, -1});

        setColors(new int[] {Color.rgb(255, 0, 255), Color.rgb(142, 142, 255)});

        setUpgrades(new Upgrade[] {
                // MYTHIC
                new Upgrade()
                        .addHp(20, 1)
                        .addRegeneration(7, 1.1F)
                        .addStrikeForce(4, 1.1F)
                        .addStrikeSpeed(0, 1.2F),
                new Upgrade()
                        .addHp(15, 1.2F)
                        .addRegeneration(20, 1.2F)
                        .addStrikeForce(0, 1.4F)
                        .addStrikeSpeed(0, 1.1F),
                // ICE
                new Upgrade().addDamageReturn(2, 0.2F),
                new Upgrade().addDamageReturn(2, 0.6F)
        });
    }
    /*===========================================================================================*/


}
