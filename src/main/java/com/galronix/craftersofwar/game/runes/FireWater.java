/*
 * Configures the Fire/Water rune group: its two rune types, icons, purist achievement ids, colors
 * and four upgrades. All of these reach RuneGroup through setData when the group is constructed.
 * getResId swaps the Water icon for a style drawable while that customization is enabled.
 */
package com.galronix.craftersofwar.game.runes;

import android.graphics.Color;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.customization.CustomizationHandler;

public class FireWater extends RuneGroup {


    /*===========================================================================================*/
    /**
     *  {@inheritDoc}
     */
    @Override
    protected void setData () {
        setRuneTypes(new RuneType[] {RuneType.FIRE, RuneType.WATER});

        setResIDs(new int[] {R.drawable.fire, R.drawable.water});

        setPuristAchievements(new int[] {41, 42});

        setColors(new int[] {Color.RED, Color.BLUE});

        // Order matters because RuneGroup.getUpgrade reads index runeIndex * 2 + level - 1. FIRE
        // levels 1 and 2 therefore sit at indices 0 and 1, and WATER levels 1 and 2 at indices 2
        // and 3.
        setUpgrades(new Upgrade[] {
                // FIRE
                new Upgrade(10, 1F, 0, 1.28F, 0, 0.8F).addRegeneration(1, 0.9F)
                        .addMovementSpeed(10, 1.3F),
                new Upgrade(0, 1.5F, 0, 1.6F, 0, 0.65F).addRegeneration(1, 0.9F)
                        .addMovementSpeed(10, 1.5F),
                // WATER
                new Upgrade(0, 150, 0, 100, 3, 100, 0, 90, 1, 0, 100, 0, 100, 0),
                new Upgrade(10, 150, 0, 100, 8, 125, 0, 80, 3, 0, 100, 0, 100, 0)
        });
    }
    /*===========================================================================================*/


    /*===========================================================================================*/
    /**
     *  {@inheritDoc}
     */
    @Override
    public int getResId(int i) {
        // Only index 1, the Water icon, is replaced, and only while unit style 4 is enabled; index
        // 0 always uses the base lookup.
        if (i == 1 && CustomizationHandler.getUnitStyle(4).isEnabled()) {
            return R.drawable.style_royal_guard;
        } else {
            return super.getResId(i);
        }
    }
    /*===========================================================================================*/


}
