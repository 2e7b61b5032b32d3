/*
 * Blank-based panel button overlaid with five 10 by 10 squares that show a cooldown level. Four
 * squares sit at the corners and one in the centre. Squares whose index is below the state are
 * filled with one colour when enabled and another when disabled; the rest are black.
 */
package com.galronix.craftersofwar.buttons;

import android.graphics.Canvas;
import android.graphics.Color;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.images.DrawParams;

/**
 * A special button for displaying a heroes skill recharge level.
 */
public class HeroButton extends PanelButton {

	private DrawParams[] rect = new DrawParams[5];
	private int currentCooldownState = 0;
	private boolean enabled = true;

	public HeroButton(float x, float y) {
		super(R.drawable.blank, x, y);
		for (int i = 0; i < rect.length; i++) { rect[i] = new DrawParams().setDimensions(10, 10); }
		rect[0].setLocation(10, 10);
		rect[1].setLocation(30, 10);
		rect[2].setLocation(30, 30);
		rect[3].setLocation(10, 30);
		rect[4].setLocation(20, 20);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (isVisible()) {
			DrawParams square;
			for (int i = 0; i < rect.length; i++) {
				// For example, state 3 fills squares 0, 1 and 2 with a colour and leaves 3 and 4
				// black; state 0 leaves all five black.
				if (currentCooldownState <= i) { rect[i].setColor(Color.BLACK); } else if (enabled) { rect[i].setColor(0xFF00FFF0); } else {
					rect[i].setColor(0xFFF5FFFF);
				}
				square = syncParams(rect[i], canvas);
				// Offset by the background, so the squares move with the button.
				square.setDrawOffset(getBackground()).draw();
			}
		}
	}

	@Override
	public int getCooldownState() {
		return currentCooldownState;
	}

	@Override
	public void setCooldownState(int state, boolean enabled) {
		currentCooldownState = state;
		this.enabled = enabled;
	}
}
