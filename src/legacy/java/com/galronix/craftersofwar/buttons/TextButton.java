/*
 * An icon button that also draws a text label, whose position each subclass supplies through
 * getTextX and getTextY. The label uses its own DrawParams with a copy of the shared button text
 * paint. It is drawn after the icon button's own drawing, with the same transparent and dark flags
 * from syncParams.
 */
package com.galronix.craftersofwar.buttons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.DrawableRes;

import com.galronix.craftersofwar.images.DrawParams;
import com.galronix.craftersofwar.tools.Utility;

public abstract class TextButton extends IconButton {

    private DrawParams textParams = new DrawParams();

    private String text;

    public TextButton(String string, @DrawableRes int resBackground, @DrawableRes int resIcon, float x, float y) {
        super(resBackground, resIcon, x, y);
        text = string;
        // Copying the Paint means later changes through getTextParams affect only this button, not
        // the shared text paint.
        textParams.setPaint(new Paint(Utility.getButtonTextPaint()));
    }

    // Setters

    public void setText(String string) {
        text = string;
    }


    // REGION Getters and Setters


    public DrawParams getTextParams() {
        return textParams;
    }

    protected abstract float getTextX();

    protected abstract float getTextY();


    // REGION Generic methods
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The label is drawn only while the button is visible, and the background is passed as its
        // draw offset so the label moves with the button.
        if (isVisible()) {
            syncParams(textParams, canvas)
                    .setLocation(getTextX(), getTextY())
                    .setDrawOffset(getBackground())
                    .drawText(text);
        }
    }

}
