/*
 * An IconButton that also draws a text label after its background and icon. The label sits at an
 * offset from the background given by the abstract getTextX and getTextY, which each size fills in
 * for its own base.
 */
package com.galronix.craftersofwar.engine.buttons;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.engine.images.DrawParams;

abstract public class TextButton extends IconButton {

    private String text;

    private DrawParams textParams = new DrawParams();

    public TextButton(String text, int background, int icon, float x, float y) {
        super(background, icon, x, y);
        this.text = text;
        // Copies the shared button paint, so a subclass can restyle this label, as FancyTextButton
        // does, without changing other buttons.
        textParams.setPaint(
                new Paint(Utility.getButtonTextPaint()));
    }

    public void setText(String text) {
        this.text = text;
    }

    public DrawParams getTextParams() {
        return textParams;
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The label takes the same transparent and dark state as the background and icon.
        if (isVisible())
            syncParams(textParams, canvas)
                    .setLocation(getTextX(), getTextY())
                    .setDrawOffset(this.getBackground())
                    .drawText(text);
    }

    protected abstract float getTextX();

    protected abstract float getTextY();
}
