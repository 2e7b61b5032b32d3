/*
 * Base for backgrounds made of four layered images plus top and bottom fade colours given as
 * strings. Subclass load() must pass resources in the order large, medium, small, ground, because
 * the accessors read fixed indices 0 to 3 and fail before load.
 */
package com.galronix.craftersofwar.features.customization.background;

import com.galronix.craftersofwar.engine.Animation;
import com.galronix.craftersofwar.engine.images.BitmapInstance;
import com.galronix.craftersofwar.features.customization.CustomizationItem;

public abstract class BackgroundStyle extends CustomizationItem {

    public BitmapInstance getLargeAsset(){return animations[0];}
    public BitmapInstance getMediumAsset(){return animations[1];}
    public BitmapInstance getSmallAsset(){return animations[2];}
    public BitmapInstance getGroundAsset(){return animations[3];}

    public abstract String getFadeColorTop();
    public abstract String getFadeColorBottom();

    protected void setResources(int... res){
        super.setResources(res);
        Animation[] anims = getAnimations();
        for(Animation a : anims)
            a.setGravity((byte) 34);
    }
}
