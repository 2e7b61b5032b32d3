/*
 * Free tower that keeps every TowerStyle default. It only supplies its name string and four
 * drawables, in the intact, damaged, destroyed, glow order the getters read.
 */
package com.galronix.craftersofwar.features.customization.tower;

import com.galronix.craftersofwar.R;

public class PylonTowerStyle extends TowerStyle {

    @Override
    public int getNameRes() {
        return R.string.tower_style_name_pylon;
    }

    @Override
    public int getPreviewRes(){
        return R.drawable.tower_pylon;
    }

    @Override
    public void load() {
        setResources(getPreviewRes(), R.drawable.tower_pylon_damaged,
                R.drawable.tower_pylon_destroyed, R.drawable.tower_pylon_glow);
    }
}
