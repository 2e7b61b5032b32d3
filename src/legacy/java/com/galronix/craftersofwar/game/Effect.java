/*
 * One-shot dead effect: loads the deadeffect drawable, tints it with the given color, scales it to
 * scaleX wide keeping the aspect ratio, and stands it on y 200. draw advances and paints it, and
 * shouldBeVisible turns false once the non-looping four-frame run has finished its last frame.
 */
package com.galronix.craftersofwar.game;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.tools.DestroyableItem;

class Effect implements DestroyableItem {
    private Animation animation = new Animation();
    int type = 0;

    public Effect(int type, int color, int completeTime, float x, float scaleX) {
        this.type = type;
        animation.setAndLoadBitmap(R.drawable.deadeffect);

        // For a 100 by 50 image the ratio is 0.5, so scaleX 40 gives 40 by 20 placed at y 180.
        final float scaleRatio = animation.getHeight() / animation.getWidth();

        // completeTime is split evenly over 4 frames, so 400 ms gives 100 ms each; SRC_ATOP tints
        // only the drawn pixels.
        animation.setCompleteTime(4, completeTime).setLooping(false).setDimensions(scaleX, scaleX * scaleRatio).setLocation(x, 200 - scaleX * scaleRatio).setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
    }

    public int getType() {
        return type;
    }

    public boolean shouldBeVisible() {
        return !animation.isCompleted();
    }

    public void draw() {
        // Progress happens before drawing, so each draw call also advances the frame timer.
        animation.automaticProgress().draw();
    }

    @Override
    public void destroy() {
        animation.removeBitmap();
    }
}
