package com.galronix.craftersofwar.healthbar;

import android.graphics.Color;

import com.galronix.craftersofwar.images.DrawParams;
import com.galronix.craftersofwar.runes.RuneHandler;
import com.galronix.craftersofwar.runes.RuneType;

public class NewHealthBar extends HealthBar {
    /**
     * Indexed by each 100 hp layer, with index 5 used for anything above 500.
     */
    private final int COLORS[] = new int[]{
            Color.parseColor("#30ff00"), Color.parseColor("#1a8a00"), Color.parseColor("#00fff0"),
            Color.parseColor("#8e8eff"), Color.parseColor("#0000ff"), Color.parseColor("#f600ff")
    };

    private DrawParams background = new DrawParams();
    private DrawParams runeBackground = new DrawParams();
    private DrawParams bar = new DrawParams().setDimensions(2, 4);
    /**
     * Entries keep the position of their rune slot and are not compacted.
     */
    private int runeColors[] = new int[3];

    private float runeAmount = 0;
    private float barGap = 1;
    private float border = 2;

    public NewHealthBar(RuneType[] runes, float maxHp, float y){
        super(y);

        float bgWidth;

        // One bar segment per 10 hp, at most 10 segments
        if(maxHp >= 100)
            bgWidth = (border * 2) + (bar.getWidth() * 10) + (9 * barGap);
        else
            bgWidth = (border * 2) + (bar.getWidth() * (float) Math.ceil(maxHp / 10)) + (barGap * (float) Math.ceil((maxHp - 10) / 10));

        float bgHeight = bar.getHeight() + (2 * border);

        background.setDimensions(bgWidth, bgHeight).setPaint(this.getBackgroundPaint()).setGravity(34);
        runeAmount = 0;

        if(runes != null) {
            for (int i = 0; i < runes.length; i++) {
                // MINION and NULL runes get no colour marker and do not count toward runeAmount.
                if (runes[i] != RuneType.MINION && runes[i] != RuneType.NULL) {
                    runeColors[i] = RuneHandler.getElementColor(runes[i]);
                    runeAmount++;
                }
            }
        }

        if(runeAmount > 0){
            // Each rune gets a square as wide as the bar is tall, with a border around every
            // square; two runes give 8 + 6 = 14.
            runeBackground.setDimensions((bar.getHeight() * runeAmount) + (border * (runeAmount + 1)), bgHeight).setLocMode(2).setPaint(this.getBackgroundPaint());
        }
    }

    public void draw(float curHealth, float maxHealth, float midX){
        background.setLocation(midX - (background.getWidth() / 2), getY() - background.getHeight()).draw();

        // bar is reused and resized during drawing, so its normal width is saved here and restored
        // at the end.
        float barStaticWidth = bar.getWidth();
        int colorIndex;

        // Each 100 hp above the first uses the next colour layer
        if(curHealth > 500) {
            colorIndex = 5;
            curHealth -= 500;
        } else if(curHealth > 400) {
            colorIndex = 4;
            curHealth -= 400;
        } else if(curHealth > 300) {
            colorIndex = 3;
            curHealth -= 300;
        } else if(curHealth > 200) {
            colorIndex = 2;
            curHealth -= 200;
        } else if(curHealth > 100) {
            colorIndex = 1;
            curHealth -= 100;
        } else {
            colorIndex = 0;
        }

        bar.setLocation(border, border).setDrawOffset(background).setColor(COLORS[colorIndex]);
        int i;
        // Full segments draw and advance, while a partial segment draws at a fractional width
        // without advancing. At 45 hp there are four full segments and one of width 1, leaving i =
        // 5; at exactly 40 hp the fifth segment draws with width 0.
        for(i = 0; i < 10 && curHealth >= 0; i++){
            if(curHealth >= 10){
                bar.draw().offset(bar.getWidth() + barGap, 0);
            }else{
                bar.setDimensions(bar.getWidth() * curHealth / 10, bar.getHeight()).draw();
            }
            curHealth -= 10;
        }

        // Fill the rest of the segments with the previous colour layer
        if(--colorIndex >= 0){
            // First fills the unused part of the last partial segment, then draws each remaining
            // segment at full width in the previous layer's colour. At colour index 0 nothing is
            // drawn, so the empty segments show the background.
            bar.setColor(COLORS[colorIndex]).offset(bar.getWidth(),0).setDimensions(barStaticWidth - bar.getWidth(), bar.getHeight()).draw()
                    .offset(bar.getWidth() + barGap, 0).setDimensions(barStaticWidth, bar.getHeight());
            for(; i < 10; i++)
                bar.draw().offset(bar.getWidth() + barGap, 0);
        }

        if(runeAmount > 0){
            runeBackground.setLocation((background.getWidth() / 2) - (runeBackground.getWidth() / 2), -background.getHeight()).setDrawOffset(background).draw();
            // bar is reused as square rune markers, positioned inside runeBackground.
            bar.setDimensions(bar.getHeight(), bar.getHeight()).setLocation(border, border).setDrawOffset(runeBackground);
            // Draws the first runeAmount entries of runeColors, one square each.
            for(i = 0; i < runeAmount && i < runeColors.length; i++) {
                bar.setColor(runeColors[i]).draw().offset(bar.getWidth() + border, 0);
            }
        }

        // Restores the saved width so the next call starts from full-size segments.
        bar.setDimensions(barStaticWidth, bar.getHeight());
    }
}
