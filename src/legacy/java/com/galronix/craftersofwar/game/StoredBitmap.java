package com.galronix.craftersofwar.game;

import android.graphics.Canvas;

import com.galronix.craftersofwar.BitmapHandler;

/**
 * This class stores a bitmap reference. <br>
 * Use when an object needs to have static coordinates for a while. <br>
 * Use only for non-animated objects <br>
 * Coordinates can be set up by calling setCoordinates <br>
 */
public class StoredBitmap {
	/**
	 * This holds the index from BitmapHandler.getBitmapIndex, not the resource id. Every draw and
	 * size query passes this index back to BitmapHandler.
	 */
	private int imageId = 0;
	/**
	 * Set only at construction. Every draw overload without a mirrored argument uses it.
	 */
	private boolean mirrored = false;
	/**
	 * Only the drawStaticBitmap overloads read these coordinates, and they stay at (0, 0) until
	 * setCoordinates is called.
	 */
	private float[] coord = { 0, 0 }; // 0 = X, 1 = Y

	/**
	 * Creates a new StoredBitmap
	 * 
	 * @param resource R.drawable or R.raw id
	 */
	public StoredBitmap(int resource) {
		imageId = BitmapHandler.getBitmapIndex(resource);
	}

	/**
	 * Creates a new StoredBitmap
	 * 
	 * @param resource R.drawable or R.raw id
	 */
	public StoredBitmap(int resource, boolean mirror) {
		imageId = BitmapHandler.getBitmapIndex(resource);
		mirrored = mirror;
	}

	public void setCoordinates(float x, float y) {
		coord[0] = x;
		coord[1] = y;
	}

	/**
	 * Draw the stored object at the previously defined coordinates
	 */
	public void drawStaticBitmap() {
		BitmapHandler.drawBitmap(imageId, coord[0], coord[1], mirrored);
	}

	/**
	 * Draw the stored object at the previously defined coordinates
	 * 
	 * @param canvas A secondary canvas
	 */
	public void drawStaticBitmap(Canvas canvas) {
		BitmapHandler.drawBitmap(imageId, coord[0], coord[1], mirrored, canvas);
	}

	/**
	 * Draw the stored object at the previously defined coordinates
	 * 
	 * @param arrayIndex the frame to draw
	 */
	public void drawStaticBitmap(int arrayIndex) {
		BitmapHandler.drawBitmap(imageId, coord[0], coord[1], mirrored, arrayIndex);
	}

	/**
	 * Draw the stored object at the previously defined coordinates
	 * 
	 * @param arrayIndex the frame to draw
	 * @param canvas A secondary canvas
	 */
	public void drawStaticBitmap(int arrayIndex, Canvas canvas) {
		BitmapHandler.drawBitmap(imageId, coord[0], coord[1], mirrored, arrayIndex, canvas);
	}

	/**
	 * @param xPos X position to draw object at
	 * @param yPos Y position to draw object at
	 */
	public void drawBitmap(float xPos, float yPos) {
		BitmapHandler.drawBitmap(imageId, xPos, yPos, mirrored);
	}

	/**
	 * @param xPos X position to draw object at
	 * @param yPos Y position to draw object at
	 * @param canvas A secondary canvas
	 */
	public void drawBitmap(float xPos, float yPos, Canvas canvas) {
		BitmapHandler.drawBitmap(imageId, xPos, yPos, mirrored, canvas);
	}

	/**
	 * @param xPos X position to draw object at
	 * @param yPos Y position to draw object at
	 */
	public void drawDarkBitmap(float xPos, float yPos) {
		// The dark and alpha draws take no mirrored flag, so this object's mirrored setting does
		// not affect them.
		BitmapHandler.drawDarkBitmap(imageId, xPos, yPos);
	}

	/**
	 * The image will be drawn transparent
	 * 
	 * @param xPos X position to draw object at
	 * @param yPos Y position to draw object at
	 */
	public void drawAlphaBitmap(float xPos, float yPos) {
		BitmapHandler.drawAlphaBitmap(imageId, xPos, yPos);
	}

	/**
	 * @param xPos X position to draw object at
	 * @param yPos Y position to draw object at
	 * @param mirrored Use true if object is mirrored
	 */
	public void drawBitmap(float xPos, float yPos, boolean mirrored) {
		// The parameter shadows the field, so the given flag applies to this call only and the
		// stored value is unchanged.
		BitmapHandler.drawBitmap(imageId, xPos, yPos, mirrored);
	}

	/**
	 * @param xPos X position to draw object at
	 * @param yPos Y position to draw object at
	 * @param mirrored Use true if object is mirrored
	 * @param canvas A secondary canvas
	 */
	public void drawBitmap(float xPos, float yPos, boolean mirrored, Canvas canvas) {
		BitmapHandler.drawBitmap(imageId, xPos, yPos, mirrored, canvas);
	}

	/**
	 * @param xPos X position to draw object at
	 * @param yPos Y position to draw object at
	 * @param arrayIndex to draw that frame
	 */
	public void drawBitmap(float xPos, float yPos, int arrayIndex) {
		BitmapHandler.drawBitmap(imageId, xPos, yPos, mirrored, arrayIndex);
	}

	/**
	 * @param xPos X position to draw object at
	 * @param yPos Y position to draw object at
	 * @param arrayIndex to draw that frame
	 * @param mirrored Use true if object is mirrored
	 */
	public void drawBitmap(float xPos, float yPos, int arrayIndex, boolean mirrored) {
		// The arguments are passed to BitmapHandler in a different order: mirrored comes before
		// arrayIndex.
		BitmapHandler.drawBitmap(imageId, xPos, yPos, mirrored, arrayIndex);
	}

	public int getWidth() {
		return BitmapHandler.getWidth(imageId);
	}

	public int getHeight() {
		return BitmapHandler.getHeight(imageId);
	}

	/**
	 * This acts through BitmapHandler on the entry for imageId; this object's mirrored field is
	 * left unchanged.
	 */
	public void flipMirroredOnXAxis() {
		BitmapHandler.flipMirroredOnXAxis(imageId);
	}
}
