/*
 * Declares the fire and water rune pair: icons, purist achievement ids, colors and four upgrades.
 * RuneGroup.getUpgrade reads the upgrades as fire levels 1–2 followed by water levels 1–2.
 * getResId swaps the water icon when unit style 4 is enabled.
 */
package com.galronix.craftersofwar.runes;

import android.graphics.Color;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.customization.CustomizationHandler;

public class FireWater extends RuneGroup{

    public FireWater(){
        super();
    }

    @Override
    protected void setData(){
        //set rune types
        setRuneTypes(new RuneType[]{RuneType.FIRE, RuneType.WATER});
        setResIDs(new int[]{R.drawable.fire, R.drawable.water});
        setPuristAchievements(new int[]{41, 42});
        setColors(new int[]{Color.RED, Color.BLUE});
        // Slots 0 and 1 are fire at levels 1 and 2; slots 2 and 3 are water at levels 1 and 2.
        Upgrade[] upgrades = new Upgrade[4];
        upgrades[0] = new Upgrade(10, 1, 0, 1.28f, 0, 0.8f)
                .addRegeneration(1, 0.9f)
                .addMovementSpeed(10, 1.3f);
        upgrades[1] = new Upgrade(0, 1.5f, 0, 1.6f, 0, 0.65f)
                .addRegeneration(1, 0.9f)
                .addMovementSpeed(10, 1.5f);
        upgrades[2] = new Upgrade(0, 150, 0, 100, 3, 100, 0, 90, 1, 0, 100, 0, 100, 0);
        upgrades[3] = new Upgrade(10, 150, 0, 100, 8, 125, 0, 80, 3, 0, 100, 0, 100, 0);
        setUpgrades(upgrades);
    }

    @Override
    public int getResId(int index) {
        int resId = super.getResId(index);
        // Only index 1 (water) is restyled. The base id is fetched first, so every other index
        // keeps its normal icon.
        if (index == 1 && CustomizationHandler.getUnitStyle(4).isEnabled()){
            resId = R.drawable.style_royal_guard;
        }
        return resId;
    }
}
