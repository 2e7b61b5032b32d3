/*
 * Default tower and the fallback for bad indices. It keeps the inherited always-unlocked,
 * no-requirement behaviour and loads its preview as the intact image, followed by the damaged,
 * destroyed and glow images.
 */
package com.galronix.craftersofwar.features.customization.tower;

import com.galronix.craftersofwar.R;

public class ClassicTowerStyle extends TowerStyle {



    public int getNameRes(){
        return R.string.tower_style_name_classic;
    }

    @Override
    public int getPreviewRes(){
        return R.drawable.tower_classic;
    }

    @Override
    public void load() {
        setResources(getPreviewRes(), R.drawable.tower_classic_damaged,
                R.drawable.tower_classic_destroyed, R.drawable.tower_classic_glow);
    }
}
