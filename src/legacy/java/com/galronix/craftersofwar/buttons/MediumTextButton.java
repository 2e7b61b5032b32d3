/*
 * Text button drawn on the medium base, with its icon near the top-left corner and the text offset
 * to the right. It is the button built by ButtonWrapperView for the "medium" type attribute.
 */
package com.galronix.craftersofwar.buttons;

import android.support.annotation.DrawableRes;

import com.galronix.craftersofwar.R;

/**
 * Text button drawn on the medium button base.
 */
public class MediumTextButton extends TextButton {

	public MediumTextButton(String text, @DrawableRes int iconRes) {
		this(text, iconRes, 0, 0);
	}

	public MediumTextButton(String text, @DrawableRes int iconRes, float x, float y) {
		// Fixes the background to the medium base; only the text and icon vary.
		super(text, R.drawable.button_base_medium, iconRes, x, y);
	}

	/**
	 * Static size of the medium base, available for layout before any button exists.
	 */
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

	/**
	 * The text begins right of the icon, which sits at 4, 4.
	 */
	@Override
	protected float getTextX() {
		return 50;
	}

	@Override
	protected float getTextY() {
		return 25;
	}
}
