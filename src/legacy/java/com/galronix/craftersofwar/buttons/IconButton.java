/*
 * Panel button that draws a second bitmap, the icon, on top of its background. The icon is
 * positioned at offsets that subclasses change by overriding getIconX and getIconY. All
 * constructors chain to the background-and-icon one, with the small base as the default
 * background.
 */
package com.galronix.craftersofwar.buttons;

import android.graphics.Canvas;
import android.support.annotation.DrawableRes;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.images.BitmapHandler;
import com.galronix.craftersofwar.images.DrawParams;

/**
 * A general button for displaying a general background with a custom icon.
 */
public class IconButton extends PanelButton {

	private BitmapHandler icon = new BitmapHandler();

	public IconButton(@DrawableRes int backgroundId, @DrawableRes int iconId, float x, float y) {
		super(backgroundId, x, y);
		replaceIcon(iconId);
	}

	public IconButton(@DrawableRes int iconId) {
		this(iconId, 0, 0);
	}

	public IconButton(@DrawableRes int iconId, float x, float y) {
		this(R.drawable.button_base_small, iconId, x, y);
	}

	protected float getIconX() {
		return 4;
	}

	protected float getIconY() {
		return 4;
	}

	public void replaceIcon(@DrawableRes int iconId) {
		// Loads the new bitmap into the same handler, so the icon can be swapped without creating
		// a new button.
		icon.setAndLoadBitmap(iconId);
	}

	protected BitmapHandler getIcon() {
		return icon;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The icon is drawn after the background so that it stays on top.
		drawIcon(canvas);
	}

	protected void drawIcon(Canvas canvas) {
		if (isVisible()) {
			DrawParams iconParams = syncParams(icon, canvas);
			// The location is reapplied on every draw from the overridable offsets, then shifted
			// by the background's position.
			iconParams.setLocation(getIconX(), getIconY());
			iconParams.setDrawOffset(getBackground()).draw();
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		// The button's own cleanup runs first, then the icon bitmap is released.
		icon.removeBitmap();
	}

	/**
	 * Size of the small base, the default background only; a button built with another background
	 * may differ.
	 */
	public static float getBitmapWidth() {
		return getFactoredWidth(R.drawable.button_base_small);
	}

	public static float getBitmapHeight() {
		return getFactoredHeight(R.drawable.button_base_small);
	}
}
