/*
 * A button with a blank background that draws five small 10-unit squares as a cooldown indicator.
 * Four sit at the corners of a square running from 10 to 30, and one sits at its centre.
 * setCooldownState stores how many squares are filled and whether the button is enabled, and draw
 * recolors every square from that state on each frame.
 */
package com.galronix.craftersofwar.engine.buttons;

import android.graphics.Canvas;
import android.graphics.Color;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.images.DrawParams;

public class HeroButton extends PanelButton {

    private DrawParams[] rect = new DrawParams[5];
    private int currentCooldownState = 0;
    private boolean enabled = true;

    public HeroButton(float x, float y) {
        super(R.drawable.blank, x, y);

        for (int i = 0; i < rect.length; i++) {
            rect[i] = new DrawParams().setDimensions(10, 10);
        }

        rect[0].setLocation(10, 10);
        rect[1].setLocation(30, 10);
        rect[2].setLocation(30, 30);
        rect[3].setLocation(10, 30);
        rect[4].setLocation(20, 20);

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (isVisible()) {
            for (int i = 0; i < rect.length; i++) {
                // Squares at or above the state index are black. A state of 3 fills squares 0 to 2
                // and leaves 3 and 4 black; 0 leaves all five black and 5 or more fills them all.
                // Filled squares take one color when enabled and another when not.
                if (currentCooldownState <= i)
                    rect[i].setColor(Color.BLACK);
                else if (enabled) rect[i].setColor(0xFF00FFF0);
                else rect[i].setColor(0xFFF600FF);

                // Offsetting by the background makes the pattern move with the button, and
                // syncParams gives each square the button's transparent and dark state.
                syncParams(rect[i], canvas).setDrawOffset(this.getBackground()).draw();
            }
        }
    }

    @Override
    public int getCooldownState() {
        return currentCooldownState;
    }

    @Override
    public void setCooldownState(int state, boolean enabled) {
        currentCooldownState = state;
        this.enabled = enabled;
    }
}
