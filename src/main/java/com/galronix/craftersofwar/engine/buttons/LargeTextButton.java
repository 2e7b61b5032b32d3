/*
 * A TextButton on the large base with its own icon and label offsets. The static getters report
 * the large base's scaled size, so layouts can allow for the button before one exists.
 */
package com.galronix.craftersofwar.engine.buttons;

import com.galronix.craftersofwar.R;

public class LargeTextButton extends TextButton {

    public LargeTextButton(String string, int icon) {
        this(string, icon, 0, 0);
    }

    public LargeTextButton(String text, int icon, float x, float y) {
        super(text, R.drawable.button_base_large, icon, x, y);
    }

    public static float getBitmapWidth() {
        return getFactoredWidth(R.drawable.button_base_large);
    }

    public static float getBitmapHeight() {
        return getFactoredHeight(R.drawable.button_base_large);
    }

    @Override
    protected float getIconX() {
        return 8;
    }

    @Override
    protected float getIconY() {
        return 10;
    }

    @Override
    protected float getTextX() {
        return 55;
    }

    @Override
    protected float getTextY() {
        return 30;
    }

}
