/*
 * Draws a thin horizontal health bar centred on midX: first a padded background, then a fill in
 * the health colour, then the rest of the bar in the loss colour. When current health exceeds the
 * maximum, the rest uses a colour derived from the loss colour instead. A single DrawParams object
 * draws both segments, so its size and position are reset on every draw.
 */
package com.galronix.craftersofwar.healthbar;

import com.galronix.craftersofwar.images.DrawParams;
import com.galronix.craftersofwar.tools.Utility;

public class ClassicHealthBar extends HealthBar {
    private DrawParams background = new DrawParams();
    private DrawParams bar = new DrawParams();

    private int lossColor = 0;
    private int healthColor = 0;
    private int overColor = 0;

    private float barMargin = 2;
    private float maxBarWidth = 0;

    public ClassicHealthBar(float yPos, float width, int hbColor, int dbColor){
        // The base class stores y shifted up by 5.
        super(yPos - 5);

        healthColor = hbColor;
        lossColor = dbColor;
        overColor = Utility.negColor(dbColor);

        maxBarWidth = width;
        bar.setDimensions(maxBarWidth, 3);
        // The background adds barMargin on every side, giving a width of width + 4 and a height of
        // 7.
        background.setDimensions(bar.getWidth() + barMargin * 2, bar.getHeight() + barMargin * 2).setPaint(getBackgroundPaint());
    }

    public void draw(float curHealth, float maxHealth, float midX){
        // Clamping at zero keeps the fill width from going negative.
        if(curHealth < 0)
            curHealth = 0;
        boolean drawOverHealthBar = false;

        // The width is recomputed on every call because the remainder draw below overwrites it.
        // Over the maximum, with width 30, max 100 and current 150, the health fill is 20 and the
        // over-health part is 10; at current 50 the fill is 15 and the loss part is 15.
        if(curHealth > maxHealth) {
            drawOverHealthBar = true;
            bar.setDimensions(maxBarWidth * maxHealth / curHealth, bar.getHeight());
        }else
            bar.setDimensions(maxBarWidth * curHealth / maxHealth, bar.getHeight());

        background.setLocation(midX - (background.getWidth() / 2), getY() - barMargin + bar.getHeight()).draw();
        // The draw offset makes the location relative to the background, so the fill sits inset by
        // barMargin.
        bar.setDrawOffset(background).setLocation(barMargin, barMargin).setColor(healthColor).draw();

        // Fill the remaining part with the loss colour, or the over-health colour when above max
        if(maxBarWidth - bar.getWidth() > 0)
            bar.offset(bar.getWidth(), 0).setColor(drawOverHealthBar ? overColor : lossColor).setDimensions(maxBarWidth - bar.getWidth(), bar.getHeight()).draw();
    }
}
