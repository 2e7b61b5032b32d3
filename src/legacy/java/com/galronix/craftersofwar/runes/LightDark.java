/*
 * Declares the light and dark rune pair: icons, purist achievement ids, colors and four upgrades.
 * Through RuneGroup.getUpgrade these are read as light levels 1–2, then dark levels 1–2. getResId
 * replaces the light icon when unit style 1 is enabled.
 */
package com.galronix.craftersofwar.runes;

import android.graphics.Color;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.customization.CustomizationHandler;

public class LightDark extends RuneGroup{

    public LightDark(){
        super();
    }

    @Override
    protected void setData(){
        //set rune types
        setRuneTypes(new RuneType[]{RuneType.LIGHT, RuneType.DARK});
        setResIDs(new int[]{R.drawable.light, R.drawable.dark});
        setPuristAchievements(new int[]{45, 46});
        setColors(new int[]{Color.WHITE, Color.BLACK});
        // Slots 0 and 1 are light at levels 1 and 2; slots 2 and 3 are dark at levels 1 and 2.
        Upgrade[] upgrades = new Upgrade[4];
        upgrades[0] = new Upgrade(55, 1.8f, 0, 1.1f, 120, 1f)
                .addRegeneration(0, 0.5f)
                .addDamageReturn(-2, -0.4f);
        upgrades[1] = new Upgrade(55, 2.6f, 8, 1f, 40, 0.9f)
                .addMovementSpeed(0, 1.1f)
                .addRegeneration(0, 0.75f)
                .addDamageReturn(-1, -0.2f);
        upgrades[2] = new Upgrade(2, 110, 0, 100, 0, 240, 0, 130, 0, 0, 90, 0, 70, 0);
        upgrades[3] = new Upgrade(6, 140, 0, 100, 8, 300, 0, 90, 0, 0, 80, 0, 60, 0);
        setUpgrades(upgrades);
    }

    @Override
    public int getResId(int index) {
        int resId = super.getResId(index);
        // Only index 0 (light) is restyled; the dark icon always comes from the base array.
        if (index == 0 && CustomizationHandler.getUnitStyle(1).isEnabled()){
            resId = R.drawable.style_corrupt_light;
        }
        return resId;
    }
}
