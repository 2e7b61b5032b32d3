/*
 * Rectangle plus drawing state (paint, gravity, scale modes, sprite and group indices, glow,
 * optional canvas) that turns stored logical coordinates into on-screen draw bounds. bounds keeps
 * location and size unscaled. The draw getters multiply them by factors chosen through locMode and
 * scaleMode, by the scale factor and, when enabled, by the UI item scale, then shift them inside
 * the fixed-scaled box according to gravity. setDrawOffset places this object relative to another
 * one and adds the scale factor to location scaling. draw and drawText render through
 * getDrawBounds onto the stored canvas, or otherwise onto Utility's canvas.
 */
package com.galronix.craftersofwar.engine.images;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.features.settings.GameSettings;

import java.lang.ref.WeakReference;

public class DrawParams{
	
	public static final int NO_SCALING = 0;
	public static final int FIXED_SCALING = 1;
	public static final int NORMALIZED_SCALING = 2;
	/**
	 * Gravity values are bit flags combined with OR. Horizontal and vertical bits are tested
	 * independently.
	 */
	public static final byte LEFT = 1; 
	public static final byte CENTER_HORIZONTAL = 2;
	public static final byte RIGHT = 4; 
	public static final byte TOP = 8;
	public static final byte CENTER_VERTICAL = 16;
	public static final byte BOTTOM = 32;
	/**
	 * Shared by all instances: translucent black drawn SRC_ATOP darkens only where the image has
	 * pixels.
	 */
	private static final ColorFilter DARK_FILTER = new PorterDuffColorFilter(Color.argb(120, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
	private RectF bounds = new RectF();
	/**
	 * Reused by getDrawBounds, so each call overwrites the RectF returned by the previous call.
	 */
	private RectF drawBounds = new RectF();
	/**
	 * Set by setDimensions or a scaling copyConfiguration; it makes isScaled true.
	 */
	private boolean scaled = false;
	private int locMode = FIXED_SCALING;
	private int scaleMode = NORMALIZED_SCALING;
	private float scaleFactor = 1;
	private boolean uiScalingEnabled = false;
	private int group = 0;
	private int sprite=0;
	private Paint paint = new Paint();
	private Paint glowPaint = null;
	/**
	 * Weak reference. Once it is cleared or was never set, getCanvas falls back to
	 * Utility.getCanvas().
	 */
	private WeakReference<Canvas> canvas = new WeakReference<Canvas>(null);
	/**
	 * Remembers the filter from setColorFilter so that setDark(false) can restore it.
	 */
	private ColorFilter saveFilter = null;
	private float drawOffsetX = 0;
	private float drawOffsetY = 0;
	/**
	 * Set by setDrawOffset and not reset anywhere in this class. Once set, location scaling also
	 * includes the real scale factor.
	 */
	private boolean hasDrawParent = false;
	private byte gravity = CENTER_HORIZONTAL | CENTER_VERTICAL;

	public DrawParams()
	{
		super();
		// A stroke width of 0 draws hairline outlines.
		paint.setStrokeWidth(0);
	}

	public DrawParams(float left, float top, float width, float height) {
		this();
		// Converts width and height to right and bottom edges. No scaling plus left/top gravity
		// makes these raw pixel coordinates.
		bounds.set(left, top, width+left, height+top);
		setLocMode(0);
		setScaleMode(0);
		setGravity((byte) (LEFT | TOP));
	}

	public void setSource(DrawParams d)
    {
    	// Copies into a new RectF so later changes to either object are not shared, and clears the
    	// scaled flag.
    	bounds = new RectF(d.bounds);
    	scaled = false;
    }
    
    public DrawParams copyConfiguration(DrawParams d, boolean scale)
    {
    	// Location is always copied, size only when scale is true. The Paint object itself is
    	// shared, so later paint changes affect both objects. The offset is copied without reset,
    	// which keeps the gravity and modes just copied but marks this object as having a draw
    	// parent.
    	setLocation(d.getX(), d.getY());
    	if(scale)
    	{
    		setDimensions(d.getWidth(), d.getHeight());
    		scaled = true;
    	}
    	setLocMode(d.getLocMode());
    	setScaleMode(d.getScaleMode());
    	setGroup(d.getGroup());
    	setPaint(d.getPaint());
    	setGravity(d.getGravity());
    	setDrawOffset(d.drawOffsetX, d.drawOffsetY, false);
    	setCanvas(d.getCanvas());
    	return this;
    }
    
    private boolean isGravity(int gravity) {
		// True only when every bit in the argument is set.
		return (this.gravity & gravity) == gravity;
	}

	public float getFactorX(int scaleMode) {
		switch (scaleMode)
		{
		case DrawParams.NO_SCALING:
			return 1;
		case DrawParams.FIXED_SCALING:
			return Utility.getFixedScaleWidth();
		case DrawParams.NORMALIZED_SCALING:
			return Utility.getScaleWidth();
		// Unknown modes behave like NO_SCALING.
		default:
			return 1;
		}
	}
	
	public float getFactorY(int scaleMode) {
		switch (scaleMode)
		{
		case DrawParams.NO_SCALING:
			return 1;
		case DrawParams.FIXED_SCALING:
			return Utility.getFixedScaleHeight();
		case DrawParams.NORMALIZED_SCALING:
			return Utility.getScaleHeight();
		default:
			return 1;
		}
	}
	//Single point(top left corner)
	public float getX() {
		return bounds.left;
	}

	public float getY() {
		return bounds.top;
	}

	public float getScaledX() {
		return getX()*getFactorX(locMode)*(hasDrawParent?getRealScaleFactor():1);
	}

	public float getScaledY() {
		return getY()*getFactorY(locMode)*(hasDrawParent?getRealScaleFactor():1);
	}

	public float getRealX() {
		float x = drawOffsetX + getScaledX();
		// Example: a fixed-scaled width of 200 and a draw width of 120 give a shift of 80 for
		// RIGHT, 40 for CENTER_HORIZONTAL and 0 otherwise. RIGHT is checked first, so it wins when
		// both bits are set, and the shift is negative when the drawn image is wider.
		float shiftX = getMaxWidth()-getDrawWidth();
		if(!isGravity(RIGHT))
		{
			if(!isGravity(CENTER_HORIZONTAL))
			{
				return x;
			}
			else
			{
				shiftX /= 2;
			}
		}
		
		x += shiftX;
		return x;
	}

	public float getRealY() {
		float y = drawOffsetY + getScaledY();
		// Same rule vertically: BOTTOM takes the full shift, CENTER_VERTICAL half, and TOP none.
		float shiftY = getMaxHeight()-getDrawHeight();
		if(!isGravity(BOTTOM))
		{
			if(!isGravity(CENTER_VERTICAL))
			{
				return y;
			}
			else
			{
				shiftY /= 2;
			}
		}
		
		y += shiftY;
		return y;
	}

	public float getDrawX() {
		return getRealX();
	}

	public float getDrawY() {
		return getRealY();
	}

	public DrawParams setX(float x) {
		return setLocation(x, getY());
	}

	public DrawParams setY(float y) {
		return setLocation(getX(), y);
	}

	public DrawParams setLocation(float x, float y) {
		// offsetTo moves the rectangle and keeps its width and height.
		bounds.offsetTo(x, y);
		return this;
	}

	public DrawParams offset(float x, float y)
	{
		bounds.offset(x, y);
		return this;
	}

	public DrawParams setDrawOffset(DrawParams d) {
		return setDrawOffset(d, true);
	}
	
	public DrawParams setDrawOffset(DrawParams d, boolean reset)
	{
		return setDrawOffset(d.getDrawX(), d.getDrawY(), reset);
	}
	public DrawParams setDrawOffset(float x, float y, boolean resetOffset) {
		drawOffsetX = x;
		drawOffsetY = y;
		// A reset forces left/top gravity and normalized location mode, so this object's location
		// becomes a screen-scaled offset from the parent's draw position.
		if(resetOffset)
		{
			setGravity((byte) (LEFT | TOP));
			setLocMode(NORMALIZED_SCALING);
		}
		hasDrawParent = true;
		return this;
	}

	public float getWidth() {
		return bounds.width();
	}

	public float getHeight() {
		return bounds.height();
	}
	
	public float getScaledWidth() {
		// Uses the scaleMode factor times the real scale factor, while location uses locMode.
		return getWidth()*getFactorX(scaleMode)*getRealScaleFactor();
	}

	public float getScaledHeight() {
		return getHeight()*getFactorY(scaleMode)*getRealScaleFactor();
	}
	
	public float getMaxWidth() {
		// Always uses FIXED_SCALING whatever scaleMode is; this is the reference box that gravity
		// aligns within.
		return getWidth()*getFactorX(FIXED_SCALING);
	}

	public float getMaxHeight() {
		return getHeight()*getFactorY(FIXED_SCALING);
	}

	public float getDrawWidth() {
		// A negative width means stretching from the scaled x to the right screen edge.
		return getWidth() >= 0?getScaledWidth():Utility.getRealScreenWidth()-getScaledX();
	}

	public float getDrawHeight() {
		return getHeight() >= 0?getScaledHeight():Utility.getRealScreenHeight()-getScaledY();
	}
	
	public float getFactoredWidth(){
		// Converts the drawn size back into fixed-scale units.
		return getDrawWidth()/Utility.getFixedScaleWidth();
	}
	
	public float getFactoredHeight(){
		return getDrawHeight()/Utility.getFixedScaleHeight();
	}

	public DrawParams setDimensions(float width, float height) {
		// Keeps the top-left corner and marks the object as explicitly sized.
		bounds.set(bounds.left, bounds.top, bounds.left+width, bounds.top + height);
		scaled = true;
		return this;
	}
	
	public RectF getDrawBounds()
	{
		drawBounds.set(0, 0, getDrawWidth(), getDrawHeight());
		drawBounds.offsetTo(getDrawX(), getDrawY());
		return drawBounds;
	}
	
	public RectF getBounds() {
		return bounds;
	}

	public boolean isScaled() {
		return scaled || uiScalingEnabled;
	}

	public DrawParams setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
		return this;
	}

	public float getScaleFactor() {
		return scaleFactor;
	}
	
	public DrawParams setUiScalingEnabled(boolean enabled) {
		uiScalingEnabled = enabled;
		return this;
	}
	
	public float getRealScaleFactor() {
		// Example: a scale factor of 2 with UI scale 1.25 gives 2.5 when UI scaling is enabled,
		// and 2 otherwise.
		return scaleFactor*(uiScalingEnabled?GameSettings.getUiItemScale():1);
	}

	public int getLocMode() {
		return locMode;
	}

	public DrawParams setLocMode(int locMode) {
		this.locMode = locMode;
		return this;
	}

	public int getScaleMode() {
		return scaleMode;
	}

	public DrawParams setScaleMode(int scaleMode) {
		this.scaleMode = scaleMode;
		return this;
	}

	public DrawParams setMirroredX(boolean mirrored)
	{
		// Group 1 selects StorageBitmap's flipped copy in slot 1.
		setGroup(mirrored?1:0);
		return this;
	}

	public int getGroup() {
		return group;
	}

	public DrawParams setGroup(int group) {
		this.group = group;
		return this;
	}

	public int getSprite() {
		return sprite;
	}

	public DrawParams setSprite(int sprite) {
		this.sprite = sprite;
		return this;
	}

	public Paint getPaint() {
		return paint;
	}

	public DrawParams setPaint(Paint paint) {
		this.paint = paint;
		return this;
	}

	protected Canvas getCanvas() {
		return canvas.get()==null?Utility.getCanvas():canvas.get();
	}

	public DrawParams setCanvas(Canvas canvas) {
		this.canvas = new WeakReference<Canvas>(canvas);
		return this;
	}

	public boolean hasGlow() {
		return glowPaint != null && glowPaint.getMaskFilter() != null;
	}

	public Paint getGlowPaint() {
		return glowPaint;
	}

	public DrawParams setGlow(float glowRadius, int imgGLowEffectColor) {
		// The glow paint is created lazily and kept. A radius of 0 or less only removes its mask
		// filter, which makes hasGlow false, and the colour changes only for a positive radius.
		if(glowPaint==null)
		{
			glowPaint = new Paint();
			glowPaint.setAntiAlias(true);
			glowPaint.setFilterBitmap(true);
		}
		if(glowRadius>0)
		{
			glowPaint.setMaskFilter(new BlurMaskFilter(glowRadius, BlurMaskFilter.Blur.OUTER));
			glowPaint.setColor(imgGLowEffectColor);
		}
		else
		{
			glowPaint.setMaskFilter(null);
		}
		return this;
	}

	public DrawParams setTransparent(boolean transparent) {
		if(transparent)
		{
			setAlpha(120);
		}
		else
		{
			setAlpha(255);
		}
		return this;
	}

	public int getAlpha() {
		return paint.getAlpha();
	}
	
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	public DrawParams setDark(boolean dark) {
		if(dark)
		{
			// Replaces the current filter. Calling setColorFilter while dark overrides the
			// darkening.
			paint.setColorFilter(DARK_FILTER);
		}
		else
		{
			paint.setColorFilter(saveFilter);
		}
		return this;
	}
	
	public DrawParams setColor(int color) {
		paint.setColor(color);
		return this;
	}

	public DrawParams setColorFilter(ColorFilter filter) {
		paint.setColorFilter(filter);
		saveFilter = filter;
		return this;
	}

	public DrawParams setGravity(byte gravity) {
		this.gravity = gravity;
		return this;
	}

	public byte getGravity() {
		return gravity;
	}

	public void draw(Canvas canvas)
	{
		canvas.drawRect(getDrawBounds(), paint);
	}

	public void draw() {
		getCanvas().drawRect(getDrawBounds(), paint);
		 
	}

	public void drawText(String text) {
		RectF r = getDrawBounds();
		float origSize = paint.getTextSize();
		// Text size is scaled only for this draw and restored at the end.
		if(uiScalingEnabled)		
		{
			paint.setTextSize(origSize*getRealScaleFactor());
		}
		// ascent is negative, so this moves the baseline down to centre the text on the bounds'
		// top edge. Example: ascent -30 and descent 10 shift it by +10.
		r.offset(0, -(paint.descent()+paint.ascent())/2);
		if(isGravity(CENTER_HORIZONTAL))
		{
			Rect tmp = new Rect();
			paint.getTextBounds(text, 0, text.length(), tmp);
			// Centres the text horizontally on the left edge of the bounds.
			r.offset(-tmp.width()/2.0F, 0);
		}
		getCanvas().drawText(text, r.left, r.top, paint);
		paint.setTextSize(origSize);
	}
}
