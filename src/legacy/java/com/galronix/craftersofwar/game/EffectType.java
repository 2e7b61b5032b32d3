/*
 * Holds a four-frame effect animation: loadBitmap decodes one raw resource strip and cuts it into
 * equal-width frames, and drawBitmap paints one chosen frame onto the shared canvas, tinted by a
 * color filter and resting on a fixed baseline. loadBitmap must run before drawBitmap, and
 * clearBitmap recycles the frames to free their memory.
 */
package com.galronix.craftersofwar.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

import com.galronix.craftersofwar.tools.Utility;

import java.io.InputStream;

class EffectType {
	int resource = 0;
	
	Bitmap[] bitmaps = new Bitmap[4];
	
	private Rect frameRect = new Rect();
	
	private Paint paint = new Paint();
	
	private float spriteWidth = 0;
	private float spriteHeight = 0;
	private float scaleRatio = 0;
	
	public EffectType(int res) {
		resource = res;
		
		paint.setAntiAlias(false);
		paint.setFilterBitmap(false);
	}
	
	/**
	 * Load the effect images
	 * 
	 * @return
	 */
	public boolean loadBitmap(Resources res) {
		try {
			InputStream animationStream =
					res.openRawResource(resource);
			Bitmap animationBitmap =
					BitmapFactory.decodeStream(animationStream);
			
			int index = bitmaps.length;
			// Frame width is the strip width divided by the frame count in integer math; a
			// 400-pixel strip gives 100-pixel frames.
			spriteWidth = animationBitmap.getWidth() / index;
			spriteHeight = animationBitmap.getHeight();
			
			// Height-to-width ratio, used when drawing to keep each frame's proportions at any
			// drawn width.
			scaleRatio = spriteHeight / spriteWidth;
			
			for (int i = 0; i < index; i++) {
				float cornerPosX = i*spriteWidth;
				bitmaps[i] = Bitmap.createBitmap(animationBitmap, (int)cornerPosX,
						0, (int)spriteWidth, (int)spriteHeight);
			}
		} catch (OutOfMemoryError E) {
			return false;
		} catch (NullPointerException e) {
			// test bitmap for null pointer error
			e.printStackTrace();
		}
		
		return true;
	}
	
	/**
	 * Clear all bitmaps
	 */
	public void clearBitmap() {
		for (int i = 0; i < bitmaps.length; i++) {
			if (bitmaps[i] != null) {
				bitmaps[i].recycle();
			}
			bitmaps[i] = null;
		}
	}
	
	/**
	 * Draw the bitmap of the effect
	 * 
	 * @param drawInformation
	 */
	public void drawBitmap(float[] drawInformation) {
		// drawInformation holds x, frame index, color and drawn width; the frame's bottom sits at
		// 200 scaled units and its top rises by width times scaleRatio, so width 50 at ratio 2
		// spans 100 upward.
		float drawXPos = (int)drawInformation[0];
		float drawYPos = (200*Utility.getScaleHeight()) - (drawInformation[3]*scaleRatio);
		int index = (int)drawInformation[1];
		int colorFilter = (int)drawInformation[2];
		float zoom = drawInformation[3];
		float right = drawInformation[0] + zoom;
		float bottom = 200*Utility.getScaleHeight();
		
		frameRect.set((int)drawXPos,(int)drawYPos,
				(int)right, (int)bottom);
		
		// SRC_ATOP tints only the frame's non-transparent pixels.
		paint.setColorFilter(new PorterDuffColorFilter(colorFilter,PorterDuff.Mode.SRC_ATOP));
		
		Utility.getCanvas().drawBitmap(bitmaps[index], null, frameRect, paint);
	}
}
