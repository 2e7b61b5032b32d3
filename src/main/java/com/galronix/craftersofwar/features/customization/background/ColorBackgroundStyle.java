/*
 * Default background and the fallback when a stored index fails. It loads its colour layer
 * drawables in layer order and fades from near-white to its own bottom colour.
 */
package com.galronix.craftersofwar.features.customization.background;

import com.galronix.craftersofwar.R;

public class ColorBackgroundStyle extends BackgroundStyle {

    @Override
    public void load(){
        setResources(R.drawable.bg_color_large, R.drawable.bg_color_medium,
                R.drawable.bg_color_small, R.drawable.bg_color_ground);
    }

    @Override
    public String getFadeColorTop(){
        return "#fafafa";
    }

    @Override
    public String getFadeColorBottom(){
        return "#55b0b0";
    }
}
