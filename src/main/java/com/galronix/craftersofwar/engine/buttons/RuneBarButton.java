/*
 * A rune button for a bar slot whose icon follows the assigned rune. When the slot is empty it
 * draws only its base, transparent, and ignores presses.
 */
package com.galronix.craftersofwar.engine.buttons;

import android.graphics.Canvas;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.runes.RuneType;

public class RuneBarButton extends RuneButton {

    public RuneBarButton(float x, float y) {
        super(R.drawable.fire, x, y);
    }

    @Override
    public void setActiveRune(RuneType activeRune, int activeRes) {
        super.setActiveRune(activeRune, activeRes);
        // The resource given with the rune becomes the icon.
        this.replaceIcon(activeRes);
    }

    @Override
    public boolean checkPressed(float[] location) {
        this.setPressed(false);
        // Returns false on an empty slot without calling super, after resetting pressed so the
        // slot cannot stay pressed.
        return !isEmpty() && super.checkPressed(location);
    }

    @Override
    public void draw(Canvas canvas) {
        // The base turns transparent when the slot is empty, and the icon is skipped with no real
        // rune.
        getBackground().setTransparent(isEmpty());
        drawBackground(canvas);
        if (hasActiveRune()) drawIcon(canvas);
    }
}
