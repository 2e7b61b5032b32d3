package com.galronix.craftersofwar.game;

import android.content.res.Resources;
import android.graphics.Color;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.StorageBitmap;
import com.galronix.craftersofwar.tools.Utility;

/**
 * A hero panel button that shows its cooldown by recoloring single pixels of its own
 * StorageBitmap.
 */
class HeroButton extends PanelButton {
	
	private StorageBitmap bitmap;
	
	private float coordX = 0;
	private float coordY = 0;
	
	/**
	 * Cooldown states and the pixels they light up
	 * State 1: Pixels 2:2, 2:3
	 * State 2: Pixels 4:2, 5:3
	 * State 3: Pixels 4:6, 4:7
	 * State 4: Pixels 2:6, 2:7
	 * State 5: Pixels 2:4, 2:5
	 */
	int blue = Color.parseColor("#00fff0");
	int red = Color.parseColor("#f600ff");
	/**
	 * Starts blue. setCooldownState switches it to red when disabled and back to blue when
	 * enabled.
	 */
	int highlight = Color.parseColor("#00fff0");
	int black = Color.BLACK;
	
	int currentCooldownState = 0;
	
	boolean enabled = true;
	
	boolean loaded = false;
	
	int id = 0;
	
	/**
	 * 
	 * @param id
	 * @param coord: {{min, mid, max}, {min, mid, max}}
	 */
	public HeroButton(int id, float[][] coord) {
		super(id, coord);
		
		this.id = id;
		
		coordX = coord[0][1]*Utility.getScaleWidth();
		coordY = coord[1][1]*Utility.getScaleHeight();
		
		bitmap = new StorageBitmap(R.drawable.createhero, 500, 50, 50);
	}
	
	public void loadResource(Resources res) {
		bitmap.loadBitmap(res);
		// Until loaded, drawing and pixel changes are skipped. A state set before loading shows
		// only after the next change.
		loaded = true;
	}
	
	@Override
	public void drawBitmap(int[] pressed) {
		// Draw the panel if true
		if (getVisibility() && loaded) {
			// If this is the selected element change to dark
			if (pressed[0] == 2 && pressed[1] == id) {
				// Only a press on panel 2 with this id darkens this button.
				bitmap.drawDarkBitmap(coordX, coordY);
				// Draw normal bitmap
			} else {
				bitmap.drawBitmap(coordX, coordY);
			}
		}
	}
	
	public int getCooldownState() {
		return currentCooldownState;
	}
	
	/**
	 * Increase the cooldown states with the given number, up to 5
	 */
	public void increaseCooldownState(int increase) {
		// The state is clamped to 5, and once it reaches 5 further increases do nothing.
		if (currentCooldownState < 5) {
			currentCooldownState += increase;
			
			if (currentCooldownState > 5) {
				currentCooldownState = 5;
			}
			
			changeImage();
		}
	}
	
	/**
	 * Set the cooldown state
	 * state: the new state
	 * Setting enabled to false will display red
	 */
	public void setCooldownState(int state, boolean isEnabled) {
		// Repaints only on a change. The state is not clamped here.
		if (currentCooldownState != state || enabled != isEnabled) {
			currentCooldownState = state;
			enabled = isEnabled;
			
			if (isEnabled) {
				highlight = blue;
			} else {
				highlight = red;
			}
			
			changeImage();
		}
	}
	
	/**
	 * Change the bitmap data
	 */
	private void changeImage() {
		// Lighting is cumulative: state n lights the first n pixel pairs and blackens the rest, so
		// lowering the state clears pixels.
		if (loaded) {
			if (currentCooldownState > 0) {
				bitmap.setPixel(2, 2, highlight);
				bitmap.setPixel(2, 3, highlight);
			} else {
				bitmap.setPixel(2, 2, black);
				bitmap.setPixel(2, 3, black);
			}
			
			if (currentCooldownState > 1) {
				bitmap.setPixel(4, 2, highlight);
				bitmap.setPixel(5, 3, highlight);
			} else {
				bitmap.setPixel(4, 2, black);
				bitmap.setPixel(5, 3, black);
			}
			
			if (currentCooldownState > 2) {
				bitmap.setPixel(4, 6, highlight);
				bitmap.setPixel(4, 7, highlight);
			} else {
				bitmap.setPixel(4, 6, black);
				bitmap.setPixel(4, 7, black);
			}
			
			if (currentCooldownState > 3) {
				bitmap.setPixel(2, 6, highlight);
				bitmap.setPixel(2, 7, highlight);
			} else {
				bitmap.setPixel(2, 6, black);
				bitmap.setPixel(2, 7, black);
			}
			
			if (currentCooldownState > 4) {
				bitmap.setPixel(2, 4, highlight);
				bitmap.setPixel(2, 5, highlight);
			} else {
				bitmap.setPixel(2, 4, black);
				bitmap.setPixel(2, 5, black);
			}
		}
	}
}
