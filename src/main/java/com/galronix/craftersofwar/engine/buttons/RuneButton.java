/*
 * An IconButton on the rune base, placed 5 units up and left of the given point with its icon 5
 * units in, so the icon's corner lands at the requested x, y.
 */
package com.galronix.craftersofwar.engine.buttons;

import android.graphics.Canvas;

import com.galronix.craftersofwar.R;

public class RuneButton extends IconButton {

    public RuneButton(int icon, float x, float y) {
        super(R.drawable.runebase, icon, x - 5, y - 5);
    }

    @Override
    protected void drawBackground(Canvas canvas) {
        // Draws without syncParams or the canvas argument, so the button's transparent and pressed
        // flags are not applied here.
        if (isVisible()) {
            this.getBackground().draw();
        }
    }

    @Override
    protected float getIconX() {
        return 5;
    }

    @Override
    protected float getIconY() {
        return 5;
    }
}
