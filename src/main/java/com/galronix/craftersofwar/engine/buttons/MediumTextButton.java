/*
 * A TextButton on the medium base, with the icon 4 units in and the label at 50, 25. The static
 * getters give the medium base's scaled size.
 */
package com.galronix.craftersofwar.engine.buttons;

import com.galronix.craftersofwar.R;

public class MediumTextButton extends TextButton {

    public MediumTextButton(String string, int icon) {
        this(string, icon, 0, 0);
    }

    public MediumTextButton(String text, int icon, float x, float y) {
        super(text, R.drawable.button_base_medium, icon, x, y);
    }

    /**
     * Lets subclasses supply a different background while keeping the medium offsets, with the
     * button placed at the origin.
     */
    protected MediumTextButton(String text, int background, int icon) {
        super(text, background, icon, 0, 0);
    }

    public static float getBitmapWidth() {
        return getFactoredWidth(R.drawable.button_base_medium);
    }

    public static float getBitmapHeight() {
        return getFactoredHeight(R.drawable.button_base_medium);
    }

    @Override
    protected float getIconX() {
        return 4;
    }

    @Override
    protected float getIconY() {
        return 4;
    }

    @Override
    protected float getTextX() {
        return 50;
    }

    @Override
    protected float getTextY() {
        return 25;
    }
}
