/*
 * Draws up to ten slots of 10 health each, coloured by 100-health tier, with an optional strip of
 * rune colour squares. The constructor sizes the background from the maximum health and collects
 * the rune colours. Draw then lays slots left to right by offsetting one reused bar rectangle,
 * saving and restoring its width around that work.
 */
package com.galronix.craftersofwar.game.healthbar;

import android.graphics.Color;

import com.galronix.craftersofwar.engine.images.DrawParams;
import com.galronix.craftersofwar.game.runes.RuneHandler;
import com.galronix.craftersofwar.game.runes.RuneType;

public class NewHealthBar extends HealthBar {

    /**
     * Index 0 is used up to 100 health, and each further 100 moves one index up, capped at 5 above
     * 500.
     */
    private final int[] COLORS = {Color.parseColor("#30ff00"), Color.parseColor("#1a8a00"), Color.parseColor("#00fff0"),
            Color.parseColor("#8e8eff"), Color.parseColor("#0000ff"), Color.parseColor("#f600ff")};

    private DrawParams background = new DrawParams();
    private DrawParams runeBackground = new DrawParams();

    private DrawParams bar = new DrawParams().setDimensions(2, 4);

    private int runeColors[] = new int[3];
    private float runeAmount = 0;
    private float barGap = 1, border = 2;

    public NewHealthBar(RuneType[] runeTypes, float max, float y) {
        super(y);

        //Set measures
        float width = max >= 100 ? (border * 2) + (bar.getWidth() * 10) + (barGap * 9)
                : (border * 2) + (bar.getWidth() * (float) Math.ceil(max / 10)) + (barGap * (float) Math
                .ceil((max - 10) / 10));

        // The width above uses one 2-wide slot per 10 max health, capped at ten, plus 1-wide gaps
        // and a border of 2 each side: max 45 gives 4 + 10 + 4 = 18, and max 100 or more gives 33.
        float height = bar.getHeight() + (border * 2);

        //Setup background
        background.setDimensions(width, height)
                .setPaint(getBackgroundPaint()).setGravity((byte) (34));

        //Setup runes
        runeAmount = 0;

        if (runeTypes != null) {
            for (int iCount = 0; iCount < runeTypes.length; iCount++) {

                // Only runes other than MINION and NULL get a square, packed into runeColors in
                // order; runeAmount doubles as the next free index.
                if (runeTypes[iCount] != RuneType.MINION && runeTypes[iCount] != RuneType.NULL) {

                    //Occupied
                    runeColors[(int) runeAmount] = RuneHandler.getElementColor(runeTypes[iCount]);

                    runeAmount++;

                }
            }//end for
        } //endif

        // One 4-wide square per rune plus a border before, between and after them: two runes give
        // 8 + 6 = 14.
        if (runeAmount > 0) {
            //Set up dimensions
            width = (bar.getHeight() * runeAmount) + (border * (runeAmount + 1));

            runeBackground.setDimensions(width, height)
                    .setLocMode((byte) 2)
                    .setPaint(getBackgroundPaint());
        }
    }


    @Override
    public void draw(float health, float max, float x) {

        //Set background position
        background.setLocation(x - background.getWidth() / 2, getY()
                - background.getHeight()).draw();

        //Save width
        float width = bar.getWidth();

        int colorOffset = 0; //Get color offset

        // Health is reduced to its remainder within the current hundred: 250 gives index 2 with 50
        // left to draw.
        if (health > 500) {
            colorOffset = 5;

            health -= 500;
        } else if (health > 400) {
            colorOffset = 4;

            health -= 400;
        } else if (health > 300) {
            colorOffset = 3;

            health -= 300;
        } else if (health > 200) {
            colorOffset = 2;

            health -= 200;
        } else if (health > 100) {
            colorOffset = 1;

            health -= 100;
        }

        //Set bar color
        bar.setLocation(border, border).setDrawOffset(background).setColor(COLORS[colorOffset]);

        int i = 0;

        // A full slot advances the offset after drawing, but a partial slot does not, so the fill
        // below continues inside that same slot. With 50 left, five full slots are drawn, then a
        // zero-width partial ends the loop with i at 6.
        while (i < 10 && health >= 0) {

            if (health >= 10) {
                bar.draw();

                bar.offset(bar.getWidth() + barGap, 0);

                health -= 10;
            } else {

                bar.setDimensions((bar.getWidth() * health) / 10,
                        bar.getHeight()).draw();

                health -= 10;
            }

            i++;
        }

        //Fill the rest with the previous color tier
        colorOffset--;

        // In the first tier the rest is left as background; otherwise the partial slot and slots i
        // to 9 are filled in the lower tier colour.
        if (colorOffset >= 0) {

            //Finish with next color
            bar.setColor(COLORS[colorOffset]).offset(bar.getWidth(), 0)
                    .setDimensions(width - bar.getWidth(), bar.getHeight()).draw();

            bar.offset(bar.getWidth() + barGap, 0).setDimensions(width, bar.getHeight());

            while (i < 10) {
                bar.draw();
                bar.offset(bar.getWidth() + barGap, 0);
                i++;
            }
        }

        //Draw Runes
        if (runeAmount > 0) {

            //Adjust background
            runeBackground.setLocation((background.getWidth()) / 2 - runeBackground.getWidth() / 2, -background.getHeight())
                    .setDrawOffset(background)
                    .draw();


            //Setup bar
            bar.setDimensions(bar.getHeight(), bar.getHeight()).setLocation(border, border)
                    .setDrawOffset(runeBackground);

            for (int iCount = 0; iCount < runeAmount; iCount++) {

                // Guards the fixed three-slot colour array.
                if (iCount >= runeColors.length) {
                    break;
                }

                //Draw
                bar.setColor(runeColors[iCount]).draw();

                //Offset bar
                bar.offset(bar.getWidth() + border, 0);

            }//end for
        } //endif


        //Reset
        bar.setDimensions(width, bar.getHeight());
    }
}
