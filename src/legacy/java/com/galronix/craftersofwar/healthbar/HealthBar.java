/*
 * Holds the background paint and the vertical position shared by the health bar variants; each
 * subclass draws its own bar from current health, maximum health and centre x.
 */
package com.galronix.craftersofwar.healthbar;

import android.graphics.Color;
import android.graphics.Paint;

public abstract class HealthBar {
    private Paint background = new Paint();
    private float y = 0;

    public HealthBar(float yPos){
        background.setStrokeWidth(0);
        background.setColor(Color.parseColor("#292929"));

        y = yPos;
    }

    protected float getY(){
        return y;
    }

    protected Paint getBackgroundPaint(){
        return background;
    }
    public abstract void draw (float curHealth, float maxHealth, float midX);
}
