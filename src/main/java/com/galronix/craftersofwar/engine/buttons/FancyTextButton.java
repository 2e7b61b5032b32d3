/*
 * A TextButton on the silver base whose label paint is set fully transparent, so the label draws
 * invisibly unless its color is changed through getTextParams. The overrides place the icon and
 * the text relative to the background.
 */
package com.galronix.craftersofwar.engine.buttons;

import android.graphics.Color;

import com.galronix.craftersofwar.R;

public class FancyTextButton extends TextButton {

    public FancyTextButton(String string, int icon) {
        this(string, icon, 0, 0);
    }

    public FancyTextButton(String text, int icon, float x, float y) {
        super(text, R.drawable.button_base_silver, icon, x, y);
        this.getTextParams().getPaint().setColor(Color.TRANSPARENT);
    }

    /**
     * Scaled size of the silver base, available before any instance is built.
     */
    public static float getBitmapWidth() {
        return getFactoredWidth(R.drawable.button_base_silver);
    }

    public static float getBitmapHeight() {
        return getFactoredHeight(R.drawable.button_base_silver);
    }

    @Override
    protected float getIconX() {
        return 68;
    }

    @Override
    protected float getIconY() {
        return 4;
    }

    @Override
    protected float getTextX() {
        return 8;
    }

    @Override
    protected float getTextY() {
        return 16;
    }

}
