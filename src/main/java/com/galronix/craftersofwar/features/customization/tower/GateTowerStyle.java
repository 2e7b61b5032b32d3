/*
 * Free gate tower with the standard four images; it differs from the defaults only in where its
 * specialization animation sits.
 */
package com.galronix.craftersofwar.features.customization.tower;

import com.galronix.craftersofwar.R;

/**
 * Here's the simple gate, therefore the name.
 */
public class GateTowerStyle extends TowerStyle {

    @Override
    public int getNameRes(){
        return R.string.tower_style_name_gate;
    }
    /**
     * drawSpecAnimation multiplies this by 1.6, so the specialization animation is drawn at the
     * tower's y plus 44.8, against plus 0 by default.
     */
    @Override
    public float getSpecializationOffsetY(){
        return 28;
    }

    @Override
    public int getPreviewRes() {
        return R.drawable.tower_gate;
    }

    @Override
    public void load() {
        setResources(getPreviewRes(), R.drawable.tower_gate_damaged,
                R.drawable.tower_gate_destroyed, R.drawable.tower_gate_glow);
    }
}
