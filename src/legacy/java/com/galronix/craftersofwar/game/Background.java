/*
 * Extends the plain background with scattered decorations in three size tiers. The constructor
 * chooses a count per tier from GameSettings, either fixed or random, and gives each decoration a
 * random x plus a shared y per tier. draw paints them after the top layer and before the grass, so
 * grass covers their lower parts.
 */
package com.galronix.craftersofwar.game;

import android.graphics.Canvas;

import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.tools.Utility;

class Background extends PlainBackground {
    /**
     * Tier index 0, 1 and 2 holds the large, medium and small counts and matches the style
     * animation at the same index.
     */
    private int[][] treePos;
    private float[] yPos;
    /**
     * One counter shared by the constructor and draw loops.
     */
    private int i;

    public Background() {
        super();
        treePos = new int[3][];
        yPos = new float[3];
        final int mapWidth = Utility.getScreenWidth();

        if (GameSettings.getRandomizeTreeAmount()) {
            treePos[0] = new int[Utility.getRandomInt(GameSettings.getLargeDecorations())];
            treePos[1] = new int[Utility.getRandomInt(GameSettings.getMediumDecorations())];
            treePos[2] = new int[Utility.getRandomInt(GameSettings.getSmallDecorations())];
        } else {
            treePos[0] = new int[GameSettings.getLargeDecorations()];
            treePos[1] = new int[GameSettings.getMediumDecorations()];
            treePos[2] = new int[GameSettings.getSmallDecorations()];
        }

        for (i = 0; i < treePos.length; i++) {
            if (getStyle().getAnimations()[i] == null) { //Skip decorations the style doesn't have
                continue;
            }

            final int imgWidth = Math.round(getStyle().getAnimations()[i].getWidth());

            for (int j = 0; j < treePos[i].length; j++) {
                // Subtracting half the image width lets decorations start left of 0; with an 800
                // wide screen and a 100 wide image the value is getRandomInt(900) minus 50.
                treePos[i][j] = Utility.getRandomInt(mapWidth + imgWidth) - imgWidth / 2;
            }

            // The image height is taken from the first line so each tier's images stand on it.
            yPos[i] = getFirstLine() - getStyle().getAnimations()[i].getHeight();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        drawBottom(canvas);
        drawTop(canvas);

        for (i = 0; i < treePos.length; i++) {
            if (getStyle().getAnimations()[i] == null) { //Skip decorations the style doesn't have
                continue;
            }

            for (int x : treePos[i]) {
                getStyle().getAnimation(i).setLocation(x, yPos[i]).setCanvas(canvas).draw();
            }
        }

        // Grass and middle are drawn last so they overlap the decorations.
        drawGrass(canvas);
        drawMiddle(canvas);
    }
}
