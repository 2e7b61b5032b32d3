/*
 * A PanelButton that also draws an icon bitmap on top of its background. The icon is offset from
 * the background's position by getIconX and getIconY, which subclasses override to fit the icon to
 * their own bases. The default base is the small button image.
 */
package com.galronix.craftersofwar.engine.buttons;

import android.graphics.Canvas;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.images.BitmapInstance;

public class IconButton extends PanelButton {

    private BitmapInstance icon;

    public IconButton(int icon) {
        this(icon, 0, 0);
    }

    public IconButton(int icon, float x, float y) {
        this(R.drawable.button_base_small, icon, x, y);
    }

    public IconButton(int background, int icon, float x, float y) {
        super(background, x, y);

        this.icon = new BitmapInstance(icon);
    }

    /**
     * Swaps the bitmap on the existing icon instance; drawIcon reapplies the location and offset
     * on every draw.
     */
    public void replaceIcon(int icon) {
        this.icon.setBitmap(icon);
    }

    protected BitmapInstance getIcon() {
        return icon;
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawIcon(canvas);
    }

    /**
     * Runs after the background so the icon lies on top, and shares the button's transparent and
     * dark state through syncParams.
     */
    protected void drawIcon(Canvas canvas) {
        if (isVisible())
            syncParams(icon, canvas)
                    .setLocation(getIconX(), getIconY())
                    .setDrawOffset(this.getBackground())
                    .draw();
    }

    /**
     * Static, so it reports the small base whatever background an instance was actually built
     * with.
     */
    public static float getBitmapWidth() {
        return getFactoredWidth(R.drawable.button_base_small);
    }

    public static float getBitmapHeight() {
        return getFactoredHeight(R.drawable.button_base_small);
    }

    protected float getIconX() {
        return 4;
    }

    protected float getIconY() {
        return 4;
    }
}
