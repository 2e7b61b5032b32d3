/*
 * Gate tower style that is always unlocked and moves its specialization animation down from the
 * tower's top.
 */
package com.galronix.craftersofwar.customization.tower;

import com.galronix.craftersofwar.R;

/**
 * The gate tower style
 * */
public class GateTowerStyle extends TowerStyle {

    @Override
    public int getPreviewRes() {
        return R.drawable.tower_gate;
    }

    @Override
    public void load() {
        setResources(getPreviewRes(), R.drawable.tower_gate_damaged, R.drawable.tower_gate_destroyed, R.drawable.tower_gate_glow);
    }

    @Override
    public float getSpecializationOffsetY() {
        // drawSpecAnimation scales this by 1.6, so the animation is drawn 28 × 1.6 = 44.8 units
        // below the tower's y.
        return 28;
    }

    @Override
    public int getNameRes() {
        return R.string.tower_style_name_gate;
    }
}
