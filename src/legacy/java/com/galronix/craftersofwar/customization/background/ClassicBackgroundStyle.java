/*
 * Supplies the four layered background images and the two fade colors, given as hex color strings,
 * for the classic background.
 */
package com.galronix.craftersofwar.customization.background;

import com.galronix.craftersofwar.R;

/**
 * The classic background style
 * */
public class ClassicBackgroundStyle extends BackgroundStyle {

    @Override
    public void load() {
        // Order matters: BackgroundStyle reads index 0 as the large, 1 as the medium, 2 as the
        // small and 3 as the ground asset.
        setResources(R.drawable.bg_classic_large,
                R.drawable.bg_classic_medium,
                R.drawable.bg_classic_small,
                R.drawable.bg_classic_ground);
    }

    @Override
    public String getFadeColorBottom() {
        return "#606060";
    }

    @Override
    public String getFadeColorTop() {
        return "#fafafa";
    }
}
