/*
 * Plays a looping frame animation cut from one horizontal sprite sheet. The constructor stores the
 * resource id, frame delay, origin and frame count, and loadBitmap must run before drawBitmap to
 * slice the sheet and compute the scaled destination rectangle. drawBitmap advances frames by
 * elapsed time and draws onto the shared canvas, and after clearBitmap, loadBitmap must run again.
 */
package com.galronix.craftersofwar.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galronix.craftersofwar.tools.Time;
import com.galronix.craftersofwar.tools.Utility;

import java.io.InputStream;

class SimpleAnimation {
	Bitmap bitmaps[];
	int resource = 0;
	private Rect frameRect = new Rect();
	private Paint paint = new Paint();
	private float spriteWidth = 0;
	private float spriteHeight = 0;
	private long totalTimer = 0;
	private int speed = 0;
	private float position[] = { 0, 0, 0, 0 };
	private int xPos = 0;
	private int yPos = 0;
	private int rightPos = 0;
	private int bottomPos = 0;
	private float scale = 0;
	private int arrayIndex = 0;
	private boolean bitmapLoaded = false;

	public SimpleAnimation(int res, int _speed, float x, float y, float scaleFactor, int parts) {
		resource = res;
		paint.setAntiAlias(false);
		paint.setFilterBitmap(false);
		speed = _speed;
		position[0] = x;
		position[1] = y;
		scale = scaleFactor;
		bitmaps = new Bitmap[parts];
	}

	public boolean loadBitmap(Resources res) {
		arrayIndex = 0;
		bitmapLoaded = false;
		try {
			InputStream is = res.openRawResource(resource);
			Bitmap baseBitmap = BitmapFactory.decodeStream(is);
			int parts = bitmaps.length;

			// The width is split by integer division, so a 300-pixel sheet with 4 parts gives
			// 75-pixel frames and any leftover pixels on the right are dropped.
			spriteWidth = baseBitmap.getWidth() / parts;
			spriteHeight = baseBitmap.getHeight();

			// Split the sprite sheet horizontally into equally wide frames
			for (int i = 0; i < parts; i++) {
				float mCorner = i * spriteWidth;
				bitmaps[i] = Bitmap.createBitmap(baseBitmap, (int) mCorner, 0, (int) spriteWidth, (int) spriteHeight);
			}

			// The origin stays unscaled, but the frame size is scaled by both the per-animation
			// factor and the screen scale.
			position[2] = position[0] + spriteWidth * scale * Utility.getScaleWidth();
			position[3] = position[1] + spriteHeight * scale * Utility.getScaleHeight();
			xPos = (int) position[0];
			yPos = (int) position[1];
			rightPos = (int) position[2];
			bottomPos = (int) position[3];

			frameRect.set(xPos, yPos, rightPos, bottomPos);

			// Change the total timer
			totalTimer = Time.getLastTime();

		} catch (java.lang.OutOfMemoryError e) {
			// bitmapLoaded stays false here, and any frames sliced before the error remain in the
			// array.
			return false;
		}
		bitmapLoaded = true;
		return true;
	}

	public void clearBitmap() {
		bitmapLoaded = false;
		for (int i = 0; i < bitmaps.length; i++) {
			if (bitmaps[i] != null) {
				bitmaps[i].recycle();
			}
			bitmaps[i] = null;
		}
	}

	public void drawBitmap() {
		// At most one frame advances per call, and totalTimer steps by speed rather than jumping
		// to now. With speed 100 and 250 elapsed, one frame advances now and another on the next
		// call.
		if ((int) (Time.getLastTime() - totalTimer) > speed) {
			arrayIndex++;
			if (arrayIndex >= bitmaps.length) {
				arrayIndex = 0;
			}
			totalTimer += speed;
		}
		Utility.getCanvas().drawBitmap(bitmaps[arrayIndex], null, frameRect, paint);
	}

	public boolean isBitmapLoaded() {
		return bitmapLoaded;
	}
}
