package com.galronix.craftersofwar.customization;

import android.support.annotation.DrawableRes;

import com.galronix.craftersofwar.game.Animation;
import com.galronix.craftersofwar.tools.DestroyableItem;

/**
 * This class is the prototype for customization items (towers, units and backgrounds) that
 * have multiple animations.
 *
 * Implementations directly inheriting this class need to make sure they
 * call the setResources method when necessary.
 * */
public abstract class CustomizationItem implements DestroyableItem{


    /**all animations that the CustomizationItem currently has*/
    protected Animation[] animations = new Animation[0];

    /**
     * gets the list of all {@link #animations}
     * @return the list of all {@link #animations}
     * */
    public Animation[] getAnimations() {
        return animations;
    }

    /**
     * gets the animation at the given index
     * @return the animation at the given index
     * */
    public Animation getAnimation(int index){
        // Throws before load() has run, because the array starts out empty.
        return animations[index];
    }

    /**
     * loads the required animations
     * */
    public abstract void load();

    /**
     * loads {@link #animations} from the given drawable resources
     * @param resources one resource per animation
     * */
    protected void setResources(@DrawableRes int... resources){
        // Replaces the array without releasing the old animations, so call destroy() first when
        // reloading.
        animations = new Animation[resources.length];
        int i = 0;
        // The loop variable is only a local copy, so the explicit store into animations[i] is what
        // actually fills the array.
        for(Animation animation: animations){
            animation = new Animation().setAndLoadBitmap(resources[i]);
            animations[i] = animation;
            i++;
        }
    }

    /**
     * sets the speed of the animation at the given index
     * @param index the index of the to be adjusted animation
     * @param speed the speed values passed to the animation
     * */
    protected void animate(int index, int[] speed){
        // Requires setResources to have supplied more than index resources.
        animations[index].setSpeed(speed);
    }

    /**
     * removes the bitmaps of all animations
     * */
    @Override
    public void destroy(){
        // Before load() the array is empty, so destroy() does nothing.
        for(Animation animation : animations){
            if(animation != null){
                animation.removeBitmap();
            }
        }
    }

}
