/*
 * Text button drawn on the silver base. Its label paint is made transparent, so only the base and
 * the icon show. Icon and text offsets are fixed by overriding TextButton's position hooks.
 */
package com.galronix.craftersofwar.buttons;

import android.graphics.Color;
import android.support.annotation.DrawableRes;

import com.galronix.craftersofwar.R;

/**
 * Text button drawn on the silver button base.
 */
public class FancyTextButton extends TextButton {

	public FancyTextButton(String text, @DrawableRes int iconRes) {
		this(text, iconRes, 0, 0);
	}

	public FancyTextButton(String text, @DrawableRes int iconRes, float x, float y) {
		super(text, R.drawable.button_base_silver, iconRes, x, y);
		// The paint is set after super() has built the text parameters; anything drawn with it is
		// invisible.
		getTextParams().getPaint().setColor(Color.TRANSPARENT);
	}

	/**
	 * Size of the silver base, available without an instance; used for layout.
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
