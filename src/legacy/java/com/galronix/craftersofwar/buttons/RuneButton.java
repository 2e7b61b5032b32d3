/*
 * A button that draws the rune-base background shifted 5 units up and to the left of the given
 * point, with the rune icon offset 5 units inside it on each axis.
 */
package com.galronix.craftersofwar.buttons;

import android.graphics.Canvas;
import android.support.annotation.DrawableRes;

import com.galronix.craftersofwar.R;

public class RuneButton extends IconButton {

    public RuneButton(@DrawableRes int resRune, float x, float y) {
        super(R.drawable.runebase, resRune, x - 5, y - 5);
    }

    @Override
    protected float getIconX() {
        return 5;
    }

    @Override
    protected float getIconY() {
        return 5;
    }

    /**
     * Draws the background with the handler's own stored params, so syncParams' pressed and
     * transparent flags are not applied here; RuneBarButton sets transparency on the handler
     * directly instead.
     */
    @Override
    protected void drawBackground(Canvas canvas) {
        if (isVisible()) {
            getBackground().draw();
        }
    }
}
