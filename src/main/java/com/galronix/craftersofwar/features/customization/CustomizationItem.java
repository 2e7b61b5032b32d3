package com.galronix.craftersofwar.features.customization;

import com.galronix.craftersofwar.engine.Animation;

public abstract class CustomizationItem {

    /**
     * Empty until load() runs, so getAnimation before loading throws.
     */
    protected Animation[] animations;

    public CustomizationItem(){
        animations = new Animation[0];
    }

    /**
     * This method loads the animations
     */
    public abstract void load();

    public Animation[] getAnimations(){return animations;}

    public Animation getAnimation(int id){return animations[id];}

    /**
     * Sets the animations of this item
     */
    protected void setResources(int... res){
        // This replaces the whole array. animate() must be called after this, because it indexes
        // into the new array.
        animations = new Animation[res.length];
        for(int i = 0; i < animations.length; i++)
            animations[i] = new Animation(res[i]);
    }

    /**
     * Sets a specific speed for a animation
     */
    protected void animate(int anim, int[] speeds){
        animations[anim].setSpeed(speeds);
    }

}
