/*
 * Text button drawn on the large base. Its icon is placed at the left, with the text further
 * right.
 */
package com.galronix.craftersofwar.buttons;

import android.support.annotation.DrawableRes;

import com.galronix.craftersofwar.R;

/**
 * Text button drawn on the large button base.
 */
public class LargeTextButton extends TextButton {

	public LargeTextButton(String text, @DrawableRes int iconRes) {
		this(text, iconRes, 0, 0);
	}

	public LargeTextButton(String text, @DrawableRes int iconRes, float x, float y) {
		// Fixes the background to the large base; only the text and icon vary.
		super(text, R.drawable.button_base_large, iconRes, x, y);
	}

	/**
	 * Static size of the large base, available for layout before any button exists.
	 */
	public static float getBitmapWidth() {
		return getFactoredWidth(R.drawable.button_base_large);
	}

	public static float getBitmapHeight() {
		return getFactoredHeight(R.drawable.button_base_large);
	}

	/**
	 * Offsets are relative to the background, through TextButton's position hooks.
	 */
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
