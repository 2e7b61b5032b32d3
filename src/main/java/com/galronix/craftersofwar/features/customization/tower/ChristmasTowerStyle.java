/*
 * Seasonal tower with the standard four images and no purchase path; it is selectable only from 14
 * to 31 December by the device clock.
 */
package com.galronix.craftersofwar.features.customization.tower;

import com.galronix.craftersofwar.R;

import java.util.Calendar;

/**
 * The stylish christmas tower, you cannot purchase this one
 */
public class ChristmasTowerStyle extends TowerStyle {
    @Override
    public boolean isUnlocked(){
        // Calendar.getInstance uses the default time zone; for example, 13 December gives false,
        // 14 December true and 1 January false.
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.DAY_OF_MONTH) >= 14 && c.get(Calendar.MONTH) == Calendar.DECEMBER;
    }

    @Override
    public int getUnlockingRequirements() {
        return R.string.tower_style_christmas_unlock;
    }

    @Override
    public int getPreviewRes(){
        return R.drawable.tower_christmas;
    }

    public int getNameRes(){
        return R.string.tower_style_name_christmas;
    }

    @Override
    public void load(){
        setResources(getPreviewRes(), R.drawable.tower_christmas_damaged,
                R.drawable.tower_christmas_destroyed, R.drawable.tower_christmas_glow);
    }
}
