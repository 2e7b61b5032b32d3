/*
 * Draws a health bar centred on x: a dark background, a health segment scaled to the current
 * fraction, then a remainder segment in a loss or overheal colour. One bar rectangle is reused for
 * both segments, so draw resets its size and location on every call.
 */
package com.galronix.craftersofwar.game.healthbar;

import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.engine.images.DrawParams;

public class ClassicHealthBar extends HealthBar {

    private DrawParams background = new DrawParams();
    private DrawParams bar = new DrawParams();

    private int lossColor=0, healthColor=0, overColor = 0;

    private float barMargin = 2;
    private float maxBarWidth = 0;

    public ClassicHealthBar(float y, float maxHealth, int statusColor, int healthColor) {
        super(y - 5);

        // The statusColor argument fills the health segment; the argument named healthColor fills
        // the remainder and is also the source of the overheal colour.
        this.healthColor = statusColor;
        this.lossColor = healthColor;
        this.overColor = Utility.negColor(healthColor);

        this.maxBarWidth = maxHealth;

        bar.setDimensions(maxHealth,3);

        background.setDimensions(bar.getWidth() + barMargin*2, bar.getHeight() + barMargin*2)
                .setPaint(getBackgroundPaint());
    }

    @Override
    public void draw(float health, float maxHealth, float x) {

        if(health<0){
            health=0;
        }

        boolean over = false;
        // Overheal example: maxBarWidth 100, maxHealth 100, health 125 gives an 80-wide health
        // segment and a 20-wide remainder in overColor; health 40 gives 40 and a 60-wide loss
        // segment.
        if(health>maxHealth){
            //Resize health
            bar.setDimensions(maxBarWidth*maxHealth/health, bar.getHeight());
            over=true;
        }else{
            bar.setDimensions(maxBarWidth*health/maxHealth, bar.getHeight());
        }

        //Draw background
        background.setLocation(x-background.getWidth()/2,
                getY()-barMargin + bar.getHeight())
                .draw();

        //Draw health
        bar.setDrawOffset(background).setLocation(barMargin,barMargin)
                .setColor(healthColor).draw();

        //Draw loss
        if(maxBarWidth-bar.getWidth()>0){
            bar.offset(bar.getWidth(), 0)
                    .setColor(over?overColor:lossColor)
                    .setDimensions(maxBarWidth-bar.getWidth(), bar.getHeight()).draw();
        }
    }
}
