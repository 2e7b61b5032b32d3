package com.galronix.craftersofwar.game;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.tools.Utility;

/**
 * A touchable HUD button whose bounds are scaled to the screen once, at construction.
 */
class PanelButton {
	private final int XCOORD = 0;
	private final int YCOORD = 1;
	
	private final int MIN = 0;
	private final int MID = 1;
	private final int MAX = 2;
	
	private int id = 0;
	private float[][] coord = new float[2][3];

	// Rune to set when created
	private int activeRune = 0;
	// Is the rune initialized
	private boolean isEmpty = true;
	// Should this button toggle between bitmaps
	private boolean hasOnOffState = false;
	// Does this button have rune functionality
	private boolean isRune = false;
	// Does this buttons bitmaps match the runes
	private boolean isRuneIndicator = false;
	// Should the onbitmap be drawn (false is offbitmap)
	private boolean isOn = true;
	// Is the negative bitmap shown?
	private boolean isNeg = false;
	
	private boolean isVisible = true;	
	
	// Display bitmap if this is this a rune slot
	private float[] baseCoord = new float[2];
	
	private StoredBitmap runeBase;
	private StoredBitmap on;
	private StoredBitmap off;
	private StoredBitmap[] runes;

	/**
	 * HUD button: button on the UI
	 * @param id: button index
	 * @param coord: left, center, right; bottom, center, top
	 */
	public PanelButton(int id, float[][] coord) {
		// Takes unscaled coordinates as [x or y][min, mid, max] and stores them scaled. The mid
		// values are the drawing position.
		this.id = id;
		
		// Left
		this.coord[XCOORD][MIN] = coord[XCOORD][MIN]*Utility.getScaleWidth();
		// Center
		this.coord[XCOORD][MID] = coord[XCOORD][MID]*Utility.getScaleWidth();
		// Right
		this.coord[XCOORD][MAX] = coord[XCOORD][MAX]*Utility.getScaleWidth();
		// Bottom
		this.coord[YCOORD][MIN] = coord[YCOORD][MIN]*Utility.getScaleHeight();
		// Center
		this.coord[YCOORD][MID] = coord[YCOORD][MID]*Utility.getScaleHeight();
		// Top
		this.coord[YCOORD][MAX] = coord[YCOORD][MAX]*Utility.getScaleHeight();		
	}
	
	/**
	 * 
	 * @param id
	 * @param coord
	 * @param bitmaps: one on bitmap, an on and off bitmap, or the rune bitmaps
	 * @param isRune
	 */
	public PanelButton(int id, float[][] coord, int[] bitmaps, boolean isRune) {
		this(id, coord);
		
		// One bitmap gives an on image, two give an on/off toggle, and more than four give a rune
		// indicator. Lengths 0, 3 and 4 set no bitmap.
		this.isRune = isRune;
		
		// Onbitmap
		if (bitmaps.length == 1) {
			on = new StoredBitmap(bitmaps[0]);
			// On and off bitmap
		} else if (bitmaps.length == 2) {
			on = new StoredBitmap(bitmaps[0]);
			off = new StoredBitmap(bitmaps[1]);
			hasOnOffState = true;
			// On bitmaps matching the shop runes
		} else if (bitmaps.length > 4) {
			runes = new StoredBitmap[bitmaps.length];
			for (int i = 0; i < bitmaps.length; i++) {
				runes[i] = new StoredBitmap(bitmaps[i]);
			}
			isRuneIndicator = true;
		}
		
		// Add the rune base
		if (isRune) {
			runeBase = new StoredBitmap(R.drawable.runebase);
			
			// The rune base is offset by minus 5 scaled units on each axis from the center.
			baseCoord[0] = this.coord[XCOORD][MID] - 5*Utility.getScaleWidth();
			baseCoord[1] = this.coord[YCOORD][MID] - 5*Utility.getScaleHeight();
		}
	}
	
	/**
	 * Check if the touch is on this button
	 * @param XYCoord: gesture x and y coordinate
	 * @return: touched
	 */
	public boolean isTouched(float[] XYCoord) {
		// Strict comparisons exclude the edges. A negative rune button cannot be touched, but a
		// negative plain button still can.
		return (isVisible && (XYCoord[0] > coord[XCOORD][MIN]
				&& XYCoord[0] < coord[XCOORD][MAX]
				&& XYCoord[1] > coord[YCOORD][MIN]
				&& XYCoord[1] < coord[YCOORD][MAX])
				&& (!isRune || !isNeg));
	}
	
	/**
	 * Get the id of this button
	 * 
	 * @return id
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * Distribute the runes when added to this button
	 * 
	 * @param active: rune to set
	 */
	public void setRune(int active) {
		activeRune = active;
		isEmpty = false;
	}
	
	/**
	 * 
	 * @return active rune
	 */
	public int getActiveRune() {
		return activeRune;
	}
	
	/**
	 * Change to empty
	 */
	public void setEmpty() {
		// Only the flag changes; activeRune keeps its value.
		isEmpty = true;
	}
	
	/**
	 * 
	 * @return is the button empty
	 */
	public boolean isEmpty() {
		return isEmpty;
	}
	
	/**
	 * Set the state of the button, negative or not
	 * rune buttons will display a negative bitmap if state is false
	 * Normal buttons will display the normal bitmap if state is true
	 * 
	 * @param state
	 */
	public void setAvailability(boolean state) {
		// Passing false has the same effect as setNegative.
		isNeg = !state;
	}
	
	/**
	 * Negate this button
	 */
	public void setNegative() {
		isNeg = true;
	}
	
	/**
	 * Remove the negation
	 */
	public void removeNegative() {
		isNeg = false;
	}
	
	/**
	 * 
	 * @return is the transparent bitmap part of the button active
	 */
	public boolean isNegative() {
		return isNeg;
	}
	
	/**
	 * Set the visibilty of this button to be drawn or not
	 * @param state
	 */
	public void setVisibility(boolean state) {
		isVisible = state;
	}
	
	/**
	 * Get the visibilty of this button
	 */
	public boolean getVisibility() {
		return isVisible;
	}
	
	/**
	 * Change on to off or off to on
	 */
	public void changeState() {
		isOn = !isOn;
	}
	
	/**
	 * Set the button state to on or off
	 */
	public void setState(boolean state) {
		isOn = state;
	}
	
	/**
	 * 
	 * @return on or off
	 */
	public boolean getState() {
		return isOn;
	}
	
	/**
	 * Draw the buttons
	 * When the button is pressed it displays a dark bitmap
	 * 
	 * @param pressed: integer array with index 0: panelid, index 1: buttonid
	 */
	public void drawBitmap(int[] pressed) {
		// A pressed[0] of -1 or 2 never matches. A value of 0 matches only plain buttons, 1
		// matches only rune buttons, and any other value matches either. The id must match and the
		// button must not be negative.
		if (isVisible) {
			// is this the selected button
			boolean isTouchedButton = (pressed[0] != -1
					&& !(pressed[0] == 2
					|| (pressed[0] == 0 && isRune)
					|| (pressed[0] == 1 && !isRune))
					&& pressed[1] == id)
					&& !isNeg;
	
		// If this is a rune paint the base
		if (isRune) {
			// Drawn first so the button bitmap lands on top of it.
			runeBase.drawBitmap(baseCoord[0], baseCoord[1]);
		}

		// What button configuration type is this
		// this button is a navigation button
		if (!isRuneIndicator) {
			// Draw the negative over the runebase
			if (!isOn && hasOnOffState) { // Toggle
				// The toggle's off state takes precedence over the negative and pressed states, so
				// the off bitmap is drawn even when negative.
				if (isTouchedButton) {
					off.drawDarkBitmap(coord[XCOORD][MID],
							coord[YCOORD][MID]);
				} else {
					off.drawBitmap(coord[XCOORD][MID],
							coord[YCOORD][MID]);
				}
			} else if (isNeg && isRune) { // Negative
				// A negative rune button uses the alpha bitmap and is never shown dark.
				on.drawAlphaBitmap(coord[XCOORD][MID],
						coord[YCOORD][MID]);
			} else if (isTouchedButton) { // Clicked
				on.drawDarkBitmap(coord[XCOORD][MID],
						coord[YCOORD][MID]);
			} else { // Draw normal bitmap
				on.drawBitmap(coord[XCOORD][MID],
						coord[YCOORD][MID]);
			}
			
		// Display the active runes wth the active bitmap
		} else {	
			// Nothing is drawn when the button is empty or activeRune is out of range. The
			// negative state is ignored here.
			if (!isEmpty && activeRune < runes.length) {
				runes[activeRune].drawBitmap(coord[XCOORD][MID],
						coord[YCOORD][MID]);
			}
		}
		}
	}
}
