/*
 * Loads an image resource once, at construction, and keeps it as pixels together with a
 * sprite-sheet source rectangle. Params decide whether the image is pre-scaled to its scaled draw
 * size at load or kept at full size and scaled on every draw. Slot 0 holds the loaded image and
 * slot 1 a flipped copy when mirroring is requested, and the draw group selects the slot.
 * drawBitmap cuts the current sprite out through sourceRect and draws it into a DrawParams'
 * bounds, optionally with an outer glow, while getBitmap returns a scaled copy of one frame.
 */
package com.galronix.craftersofwar.engine.images;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galronix.craftersofwar.Log;
import com.galronix.craftersofwar.engine.Loader;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.features.settings.GameSettings;

/**
 * Holds bitmap data and information on how and where to draw it
 * up to two bitmaps are held, one original and possibly one mirrored
 * as only one animation group is needed for mirroring bitmaps need are pre-calculated at load
 * avoids unnecessary matrix operations
 *
 */

public class StorageBitmap {

	private final String TAG = "CoWImage";
	/**
	 * Indexed by draw group.
	 */
	private Bitmap[] bitmap = new Bitmap[2];
	/**
	 * The same Rect object as params.sourceRect, so the per-draw offsets below also move the one
	 * held by params.
	 */
	private Rect sourceRect;
	private StorageBitmapParams params;

	public StorageBitmap(StorageBitmapParams params)
	{
		this.params = params;
		this.sourceRect = params.sourceRect;
		loadBitmap();
	}

	public DrawParams getDrawParams() {
		return params.drawParams;
	}

	/**
	 * Loads bitmap if not already loaded
	 */
	private void loadBitmap()
	{
		Log.d(TAG, "Loading image " + getImgName());
		// Reloads only when slot 0 is empty or recycled.
		if(bitmap[0]==null || bitmap[0].isRecycled())
		{
			Bitmap bmp = Loader.loadBitmap(params.imgID);
			if(bmp == null)
			{
				// A failed load leaves the image unloaded, so isLoaded returns false and nothing
				// is drawn.
				return;
			}
			if(params.scaleAtDraw)
			{
				bitmap[0] = bmp;
			}
			else if(params.drawParams.getWidth() > 0 && params.drawParams.getHeight() > 0)
			{
				// Pre-scales to the final pixel size; for example, a width of 50 with a factor of
				// 2 becomes 100 pixels.
				int imgWidth = Math.round(params.drawParams.getScaledWidth());
				int imgHeight = Math.round(params.drawParams.getScaledHeight());

				if(imgWidth > 0 && imgHeight > 0) {
					bitmap[0] = Bitmap.createScaledBitmap(bmp, imgWidth, imgHeight, params.filter);
				} else {
					Utility.handleException("Illegal image dimensions [w: " + imgWidth + ", h: " +imgHeight +"] for image with id: " + params.imgID);
					return;
				}
			}
		}
		if(bitmap[0] != null)
		{
			try{
				if(!params.scaleAtDraw)
				{
					// Frame width is the sheet width divided by the part count using integer
					// division; a 400-wide sheet with 4 parts gives 100-wide frames.
					sourceRect.set(0, 0, bitmap[0].getWidth()/params.parts, bitmap[0].getHeight());
				}
				if(bitmap[1] == null && (params.mirrorY || params.mirrorX))
				{
					Matrix matrix = new Matrix();
					// mirrorY alone negates x, mirrorX alone negates y, and both together turn the
					// image 180 degrees.
					if(params.mirrorY && params.mirrorX){
						matrix.setScale(-1, -1);
					}else{
						if(params.mirrorY)
							matrix.setScale(-1, 1);
						if(params.mirrorX)
							matrix.setScale(1, -1);
					}
					// The whole sheet is flipped, so frame order is reversed in slot 1, which
					// getLeftEdge accounts for.
					bitmap[1] = Bitmap.createBitmap(bitmap[0], 0,  0, bitmap[0].getWidth(), bitmap[0].getHeight(), matrix, params.filter);
				}
			}
			catch(NullPointerException ex)
			{
				Utility.handleException(ex);
			}
			catch(OutOfMemoryError ex)
			{
				Utility.handleException(ex, getImgName());
			}
		}
	}

	public boolean isLoaded(int group)
	{
		// Groups beyond the slot count report not loaded.
		return (group<bitmap.length && bitmap[group]!=null && !bitmap[group].isRecycled());
	}
	
	private String getImgName() {
		return Loader.getResourceName(params.imgID);
	}

	public boolean isMirrorY() {
		return params.mirrorY;
	}

	public Bitmap getBitmap(int group, int sprite, float widthScale) {
		Log.d(TAG, "Returning bitmap "+ getImgName() + " with values g:"+ group + ", i:" + sprite + " and m:" + widthScale);
		// An out-of-range sprite is logged and clamped to the last frame.
		if(sprite >= params.parts) {
			Log.e(TAG, "Invalid index when returning bitmap "+ getImgName() + ", " + sprite + " >= " + params.parts);
			sprite = params.parts - 1;
		}

		if(bitmap[group] != null) {
			try
			{
				// Cuts one frame, then scales it to the stored width and height, both multiplied
				// by widthScale. Each call creates new bitmaps.
				return Bitmap.createScaledBitmap(
					Bitmap.createBitmap(bitmap[group], getLeftEdge(group, sprite), 0, Math.round(sourceRect.width()), Math.round(sourceRect.height()))
					, Math.round(params.drawParams.getWidth()*widthScale), Math.round(params.drawParams.getHeight()*widthScale), params.filter);
			}
			catch (OutOfMemoryError ex)
			{
				Utility.handleException(ex, getImgName());
			}
			catch (RuntimeException ex)
			{
				Utility.handleException(ex, getImgName());
			}

			// out of memory => return null
			return null;
		}
		return null;
	}


	/**
	 * Method to draw, bitmaps with glow or scale demand bitmap manipulation
	 * @param canvas canvas to draw on
	 * @param params params to determine draw specifics
	 */
	public void drawBitmap(Canvas canvas, DrawParams params) {
		if(params == null)
		{
			return;
		}
		if(canvas != null && isLoaded(params.getGroup()))
		{
			// Changes the caller's paint so its anti-alias and filtering follow this image's
			// filter setting.
			params.getPaint().setAntiAlias(this.params.filter);
			params.getPaint().setFilterBitmap(this.params.filter);
			RectF drawBounds = params.getDrawBounds();
			Bitmap source = bitmap[params.getGroup()];
			if(this.params.scaleAtDraw || params.isScaled()) {
				// This path stretches the selected frame from sourceRect into the draw bounds.
				sourceRect.offsetTo(getLeftEdge(params.getGroup(), params.getSprite()), 0);
				if(params.hasGlow() && GameSettings.getElectricEffects()){
					// The frame is cropped first so extractAlpha covers only that frame, and
					// sourceRect moves to 0,0 because the crop starts at the origin. The glow is
					// drawn before the image so the image sits on top.
					source = Bitmap.createBitmap(source, sourceRect.left, sourceRect.top, sourceRect.width(), sourceRect.height());
					Bitmap glow = source.extractAlpha();
					sourceRect.offsetTo(0, 0);
					canvas.drawBitmap(glow, sourceRect, drawBounds, params.getGlowPaint());
					canvas.drawBitmap(source, sourceRect, drawBounds, params.getPaint());
					glow.recycle();
					// Bitmap.createBitmap can return the original when the crop covers it fully,
					// so only a distinct copy is recycled.
					if(source != bitmap[params.getGroup()]) {
						source.recycle();
					}
				} else{
					canvas.drawBitmap(source, sourceRect, drawBounds, params.getPaint());
				}
			} else {
				if(params.hasGlow() && GameSettings.getElectricEffects() ){
					Bitmap glow = source.extractAlpha();
					canvas.drawBitmap(glow, drawBounds.left, drawBounds.top, params.getGlowPaint());
					glow.recycle();
				}
				// The whole slot bitmap is drawn at its own pixel size from the top-left of the
				// bounds, without cropping to a frame.
				canvas.drawBitmap(source, drawBounds.left, drawBounds.top, params.getPaint());
			}
		}
	}

	private int getLeftEdge(int group, int sprite) {
		// Group 0 counts frames from the left, and other groups count from the right because the
		// flipped copy reverses frame order. Example: with 4 parts of width 100, sprite 1 starts
		// at 100 in group 0 and at 200 in group 1.
		if(group == 0)
		{
			return sprite*sourceRect.width();
		}
		else
		{
			return (params.parts-sprite-1)*sourceRect.width();
		}
	}
}
