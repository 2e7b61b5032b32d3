/*
 * Base for health bars: holds the vertical position and a shared dark fill paint that subclasses
 * give to their background rectangles.
 */
package com.galronix.craftersofwar.game.healthbar;

import android.graphics.Color;
import android.graphics.Paint;

public abstract class HealthBar {

    private Paint background = new Paint();

    private float y = 0;


    public HealthBar(float y) {

        background.setStrokeWidth(0);
        background.setColor(Color.parseColor("#292929"));

        this.y = y;
    }

    public abstract void draw(float health, float maxHealth, float x);

    protected float getY() {
        return y;
    }

    protected Paint getBackgroundPaint() {
        return background;
    }

}
