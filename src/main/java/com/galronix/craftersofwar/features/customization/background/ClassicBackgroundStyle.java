/*
 * Classic background. It loads its four layer drawables in the order BackgroundStyle's accessors
 * read, and it fades from a near-white top to a grey bottom.
 */
package com.galronix.craftersofwar.features.customization.background;

import com.galronix.craftersofwar.R;

public class ClassicBackgroundStyle extends BackgroundStyle {

    @Override
    public void load(){
        setResources(R.drawable.bg_classic_large, R.drawable.bg_classic_medium,
                R.drawable.bg_classic_small, R.drawable.bg_classic_ground);
    }

    @Override
    public String getFadeColorTop(){
        return "#fafafa";
    }

    @Override
    public String getFadeColorBottom(){
        return "#606060";
    }
}
