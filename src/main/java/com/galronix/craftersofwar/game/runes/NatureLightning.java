/*
 * Configures the Nature/Lightning group, the second entry in RuneHandler's group list, using only
 * the fourteen-value Upgrade constructor. Index 0 holds Nature and index 1 Lightning in each
 * array. The upgrade table therefore runs Nature level 1, Nature level 2, Lightning level 1, then
 * Lightning level 2.
 */
package com.galronix.craftersofwar.game.runes;

import android.graphics.Color;

import com.galronix.craftersofwar.R;

public class NatureLightning extends RuneGroup {


    /*===========================================================================================*/
    /**
     *  {@inheritDoc}
     */
    @Override
    protected void setData () {
        setRuneTypes(new RuneType[] {RuneType.NATURE, RuneType.LIGHTNING});

        setResIDs(new int[] {R.drawable.nature, R.drawable.lightning});

        setPuristAchievements(new int[] {43, 44});

        setColors(new int[] {Color.GREEN, Color.YELLOW});

        setUpgrades(new Upgrade[] {
                // NATURE
                new Upgrade(0, 120, 0, 100, 5, 140, 0, 95, 0, 0, 100, 5, 140, 0),
                new Upgrade(0, 140, 0, 100, 17, 124, 0, 82, 0, 0, 120, 10, 180, 0),
                // LIGHTNING
                new Upgrade(5, 110, 0, 100, 0, 110, 0, 90, 0, 0, 100, 0, 100, 50),
                new Upgrade(15, 120, 0, 90, 0, 130, 0, 80, 0, 0, 100, 0, 100, 100)
        });
    }
    /*===========================================================================================*/


}
