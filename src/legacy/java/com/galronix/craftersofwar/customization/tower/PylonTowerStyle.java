/*
 * Pylon tower style that is always unlocked and relies entirely on the base drawing.
 */
package com.galronix.craftersofwar.customization.tower;

import com.galronix.craftersofwar.R;

/**
 * The pylon tower style
 * */
public class PylonTowerStyle extends TowerStyle {

    @Override
    public int getPreviewRes() {
        return R.drawable.tower_pylon;
    }

    @Override
    public void load() {
        // Tower, damaged, destroyed and glow images, in the order the TowerStyle getters expect.
        setResources(getPreviewRes(), R.drawable.tower_pylon_damaged, R.drawable.tower_pylon_destroyed, R.drawable.tower_pylon_glow);
    }

    @Override
    public int getNameRes() {
        return R.string.tower_style_name_pylon;
    }
}
