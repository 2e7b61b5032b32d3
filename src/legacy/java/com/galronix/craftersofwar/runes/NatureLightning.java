/*
 * Declares the nature and lightning rune pair: icons, purist achievements, colors and four
 * upgrades built with the fourteen-argument constructor.
 */
package com.galronix.craftersofwar.runes;

import android.graphics.Color;

import com.galronix.craftersofwar.R;

public class NatureLightning extends RuneGroup{

    public NatureLightning(){
        super();
    }

    @Override
    protected void setData(){
        //set rune types
        setRuneTypes(new RuneType[]{RuneType.NATURE, RuneType.LIGHTNING});
        setResIDs(new int[]{R.drawable.nature, R.drawable.lightning});
        setPuristAchievements(new int[]{43, 44});
        setColors(new int[]{Color.GREEN, Color.YELLOW});
        // Slots 0 and 1 are nature at levels 1 and 2; slots 2 and 3 are lightning at levels 1 and
        // 2.
        Upgrade[] upgrades = new Upgrade[4];
        upgrades[0] = new Upgrade(0, 120, 0, 100, 5, 140, 0, 95, 0, 0, 100, 5, 140, 0);
        upgrades[1] = new Upgrade(0, 140, 0, 100, 17, 124, 0, 82, 0, 0, 120, 10, 180, 0);
        upgrades[2] = new Upgrade(5, 110, 0, 100, 0, 110, 0, 90, 0, 0, 100, 0, 100, 50);
        upgrades[3] = new Upgrade(15, 120, 0, 90, 0, 130, 0, 80, 0, 0, 100, 0, 100, 100);
        setUpgrades(upgrades);
    }
}
