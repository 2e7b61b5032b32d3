/*
 * Supplies the four layered background images and the two fade colors for the colored background,
 * registered first in the background list.
 */
package com.galronix.craftersofwar.customization.background;

import com.galronix.craftersofwar.R;

/**
 * The colored background style
 * */
public class ColorBackgroundStyle extends BackgroundStyle {

    @Override
    public void load() {
        // Passed in the large, medium, small, ground order that the BackgroundStyle getters index
        // into.
        setResources(R.drawable.bg_color_large,
                R.drawable.bg_color_medium,
                R.drawable.bg_color_small,
                R.drawable.bg_color_ground);
    }

    @Override
    public String getFadeColorBottom() {
        return "#55b0b0";
    }

    @Override
    public String getFadeColorTop() {
        return "#fafafa";
    }


}
