/*
 * One short, non-looping, tinted death-effect animation for a unit. It plays four frames spread
 * over the given duration, scaled to the unit's width with the bitmap's height-to-width ratio, and
 * stands on y 200.
 */
package com.galronix.craftersofwar.engine;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.galronix.craftersofwar.R;

class Effect {

    int type;
    private Animation animation;

    public Effect(int type, int effectBitmapFilter, int duration, float x, float unitSize) {
        this.type = type;
        animation = new Animation(R.drawable.deadeffect);
        float animationHeightRatio = (animation.getHeight() / animation.getWidth());
        animation.setCompleteTime(4, duration).setLooping(false).setDimensions(unitSize, unitSize * animationHeightRatio)
                .setLocation(x, 200 - unitSize * animationHeightRatio)
                .setColorFilter(new PorterDuffColorFilter(effectBitmapFilter, PorterDuff.Mode.SRC_ATOP));
    }

    public int getType() {
        return type;
    }

    /**
     * Stays visible until progress passes the last frame; with 400 ms over 4 frames, that is after
     * about 400 ms.
     */
    public boolean shouldBeVisible() {
        return (!animation.isCompleted());
    }

    public void draw() {
        animation.automaticProgress().draw();
    }

}
