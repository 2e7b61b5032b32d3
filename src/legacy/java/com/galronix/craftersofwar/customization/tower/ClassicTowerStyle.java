/*
 * Default tower that is always unlocked and that getTowerStyle creates when a style cannot be
 * made.
 */
package com.galronix.craftersofwar.customization.tower;

import com.galronix.craftersofwar.R;

/**
 * This is the Classic Tower, the default tower
 * */
public class ClassicTowerStyle extends TowerStyle {

    @Override
    public int getPreviewRes() {
        return R.drawable.tower_classic;
    }

    @Override
    public void load() {
        // Order maps to tower, damaged, destroyed and specialization, where the glow image sits at
        // the specialization slot and gets the base speed.
        setResources(getPreviewRes(), R.drawable.tower_classic_damaged,R.drawable.tower_classic_destroyed,R.drawable.tower_classic_glow);
    }

    @Override
    public int getNameRes() {
        return R.string.tower_style_name_classic;
    }
}
