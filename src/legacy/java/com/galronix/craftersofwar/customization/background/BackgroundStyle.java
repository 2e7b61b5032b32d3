package com.galronix.craftersofwar.customization.background;

import android.support.annotation.DrawableRes;

import com.galronix.craftersofwar.customization.CustomizationItem;
import com.galronix.craftersofwar.game.Animation;
import com.galronix.craftersofwar.images.BitmapHandler;

/**
 * This class is the prototype for all backgroundStyles.
 * BackgroundStyle has 4 main assets:
 * A large asset, a medium asset, a small asset and a ground asset, accessible using the corresponding getter.
 *
 * To create a new BackgroundStyle make it extend this class, load
 * its resources within its own {@link #load()} method and then add it to the CustomizationHandler backgroundStyles
 * list.
 * */
public abstract class BackgroundStyle extends CustomizationItem {

    /**
     * gets the large asset
     * @return the large asset
     * */
    public BitmapHandler getLargeAsset() {
        // Indices follow the order of resources passed to setResources: large, medium, small,
        // ground. A style must pass at least four resources.
        return animations[0];
    }

    /**
     * gets the medium asset
     * @return the medium asset
     * */
    public BitmapHandler getMediumAsset() {
        return animations[1];
    }

    /**
     * gets the small asset
     * @return the small asset
     * */
    public BitmapHandler getSmallAsset() {
        return animations[2];
    }

    /**
     * gets the ground asset
     * @return the ground asset
     * */
    public BitmapHandler getGroundAsset() {
        return animations[3];
    }

    /**
     * gets the color to fade the bottom part of this asset to (the ground part)
     * @return the color to fade the bottom part of this asset to (the ground part)
     * */
    public abstract String getFadeColorBottom();

    /**
     * gets the color to fade the top part of this asset to (the sky part)
     * @return the color to fade the top part of this asset to
     * */
    public abstract String getFadeColorTop();

    /**
     * The parent creates the animations first; the gravity can only be applied after that.
     */
    @Override
    protected void setResources(@DrawableRes int... resources) {
        super.setResources(resources);

        //apply the same gravity to every asset
        for(Animation animation : getAnimations()){
            // Same gravity value as TowerStyle.setResources applies to tower animations.
            animation.setGravity(34);
        }
    }
}
