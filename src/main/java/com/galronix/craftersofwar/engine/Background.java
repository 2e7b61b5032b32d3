/*
 * Scenery background that scatters three layers of decorations, taken from the style's animations,
 * across the screen width. The constructor picks how many of each layer to place, as fixed or
 * random counts from GameSettings, and fixes their x positions and one shared y per layer. draw
 * reuses one animation per layer, moving it to each stored position before drawing it.
 */
package com.galronix.craftersofwar.engine;

import android.graphics.Canvas;

import com.galronix.craftersofwar.features.settings.GameSettings;

public class Background extends PlainBackground {

    private int[][] treePos = new int[3][0];
    private float[] yPos = new float[3];
    private int index;

    public Background() {
        super();

        final int widthTot = Utility.getScreenWidth();

        int treeSize;
        if (GameSettings.getRandomizeTreeAmount()) {
            treePos[0] = new int[Utility.getRandomInt(GameSettings.getLargeDecorations())];
            treePos[1] = new int[Utility.getRandomInt(GameSettings.getMediumDecorations())];
            treePos[2] = new int[Utility.getRandomInt(GameSettings.getSmallDecorations())];
        } else {
            treePos[0] = new int[GameSettings.getLargeDecorations()];
            treePos[1] = new int[GameSettings.getMediumDecorations()];
            treePos[2] = new int[GameSettings.getSmallDecorations()];
        }

        for (index = 0; index < treePos.length; index++) {
            // A layer without an animation keeps its positions unused, and draw skips it as well.
            if (getStyle().getAnimations()[index] != null) {
                treeSize = Math.round(getStyle().getAnimations()[index].getWidth());
                for (int i = 0; i < treePos[index].length; i++) {
                    // Shifts the random x left by half the decoration width so decorations can
                    // hang over either screen edge.
                    treePos[index][i] = (Utility.getRandomInt(widthTot + treeSize) - treeSize / 2);
                }
                // Puts the bottom of the layer's decorations on the first ground line.
                yPos[index] = (getFirstLine()
                        - getStyle().getAnimations()[index].getHeight());
            }
        }

    }

    @Override
    public void draw(Canvas c) {

        // Draw the background
        drawBottom(c);

        drawTop(c);

        for (index = 0; index < treePos.length; index++) {
            if (getStyle().getAnimations()[index] != null)
                for (int i : treePos[index]) {
                    getStyle().getAnimation(index).setLocation(i, yPos[index]).draw(c);
                }
        }

        // Grass is drawn after the decorations, so it covers them where they overlap.
        drawGrass(c);

        drawMiddle(c);

    }

}
