/*
 * A rune-slot button that starts with the fire image and whose icon follows the active rune. It
 * can be pressed only while it holds an available rune. When empty, it draws its background
 * transparent and shows no icon.
 */
package com.galronix.craftersofwar.buttons;

import android.graphics.Canvas;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneType;

public class RuneBarButton extends RuneButton {

    public RuneBarButton(float x, float y) {
        super(R.drawable.fire, x, y);
    }

    @Override
    public void setActiveRune(RuneType activeRune, int runeResID) {
        super.setActiveRune(activeRune, runeResID);
        replaceIcon(runeResID);
    }

    @Override
    public boolean checkPressed(float touchCoord[]) {
        // Clears the press up front, because when the slot is empty the && skips
        // super.checkPressed, which would otherwise reset it.
        setPressed(false);
        return !isEmpty() && super.checkPressed(touchCoord);
    }

    @Override
    public void draw(Canvas canvas) {
        getBackground().setTransparent(isEmpty());
        drawBackground(canvas);
        if (hasActiveRune()) {
            drawIcon(canvas);
        }
    }


}
