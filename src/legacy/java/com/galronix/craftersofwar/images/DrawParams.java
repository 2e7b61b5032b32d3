package com.galronix.craftersofwar.images;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.tools.Utility;

import java.lang.ref.WeakReference;

/*
 * This class wraps a plethora of parameters of Drawing attributes and methods
 */
public class DrawParams {
    //scaling modes for location and dimensions
    public static final int NO_SCALING = 0, FIXED_SCALING = 1, NORMALIZED_SCALING = 2;
    //GRAVITY
    public static final byte LEFT = 1, CENTER_HORIZONTAL = 2, RIGHT = 4, TOP = 8, CENTER_VERTICAL = 16, BOTTOM = 32;
    //STATIC COLOR FILTER
    private static final ColorFilter DARK_FILTER = new PorterDuffColorFilter(Color.argb(120, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
    //SCALE-POSITION PARAMS
    private RectF bounds = new RectF(), drawBounds = new RectF(); //Bounds are saved fixed pixel values, draw bounds the final screen coordinates
    /**
     * This is set by setDimensions and by copyConfiguration with scale, and cleared by setSource.
     */
    private boolean scaled = false; //determines wether the scale params have been set
    private int locMode = FIXED_SCALING, scaleMode = NORMALIZED_SCALING; //How the values of the bound rectangle will be scaled
    private float scaleFactor = 1; //additional factor to scale this bitmap
    private boolean uiScalingEnabled = false; // the uiScale Param will be multiplied with the factor
    private int group = 0; //group of the bitmap; setMirrored uses 1 for the mirrored one
    private int sprite = 0; //sprite index of the image
    //DRAW PARAMETERS
    private Paint paint = new Paint(), glowPaint = null;
    /**
     * The canvas is held weakly. getCanvas falls back to Utility.getCanvas when it is unset or
     * collected.
     */
    private WeakReference<Canvas> canvas = new WeakReference<>(null);
    /**
     * setDark(false) restores this filter. A filter put on the paint any other way is lost after
     * darkening.
     */
    private ColorFilter saveFilter = null; //holds a reference to the latest color filter
    private float drawOffsetX = 0, drawOffsetY = 0; //draw position of the parent these params are drawn in
    private boolean hasDrawParent = false; // tells if draw params has a parent in draw offset
    private int gravity = CENTER_HORIZONTAL | CENTER_VERTICAL;

    public DrawParams() {
        //default the stroke width to zero (which is a default behavior = 1 pixel width on any screen)
        paint.setStrokeWidth(0);
    }

    /**
     * Bounds here are raw pixels anchored at the top-left corner, with no screen scaling.
     */
    public DrawParams(float x, float y, float width, float height) {
        this();
        bounds.set(x, y, x + width, y + height);
        setLocMode(NO_SCALING);
        setScaleMode(NO_SCALING);
        setGravity(LEFT | TOP);
    }


    /**
     * The bounds are copied into a new rectangle so later edits stay separate. Only size, position
     * and filtering are taken from the other object.
     */
    public void setSource(DrawParams other) {
        this.bounds = new RectF(other.bounds);
        this.scaled = false;
        this.setFiltered(other.isFiltered());
    }
    /**
     * The paint is shared, not copied, so alpha, colour and filter changes affect both objects.
     * Without includeScale the current width and height are kept.
     */
    public DrawParams copyConfiguration(DrawParams other, boolean includeScale) {
        this.setLocation(other.getX(), other.getY());
        if (includeScale) {
            this.setDimensions(other.getWidth(), other.getHeight());
            this.scaled = true;
        }
        //copying location method
        this.setLocMode(other.getLocMode());
        this.setScaleMode(other.getScaleMode());
        this.setGroup(other.getGroup());
        this.setPaint(other.getPaint());
        this.setGravity(other.getGravity());
        // setDrawOffset always marks a draw parent, even if other had none, so the location is
        // then multiplied by the real scale factor.
        this.setDrawOffset(other.drawOffsetX, other.drawOffsetY, false);
        this.setCanvas(other.getCanvas());
        return this;
    }
    /**
     * Utility method to make the code more readable
     * @param flag The flag that is tested
     * @return if all bits of the flag are set in the gravity
     */
    private boolean isGravity(int flag) {
        // True only if every bit of flag is set. For example, RIGHT tests true for RIGHT|BOTTOM.
        return (this.gravity & flag) == flag;
    }

    /**
     * Gets the scale factor in x direction, using a custom locationMode
     */
    public float getFactorX(int locationMode) {
        // Any other mode, NO_SCALING included, uses factor 1.
        float factor;
        switch (locationMode) {
            case NORMALIZED_SCALING:
                factor = Utility.getScaleWidth();
                break;
            case FIXED_SCALING:
                factor = Utility.getFixedScaleWidth();
                break;
            default:
                factor = 1;
                break;
        }
        return factor;
    }
    /**
     * Gets the scale factor in y direction, using a custom locationMode
     */
    public float getFactorY(int locationMode) {
        float factor;
        switch (locationMode) {
            case NORMALIZED_SCALING:
                factor = Utility.getScaleHeight();
                break;
            case FIXED_SCALING:
                factor = Utility.getFixedScaleHeight();
                break;
            default:
                factor = 1;
                break;
        }
        return factor;
    }
    //POSITION - based methods
    public float getX() {
        return bounds.left;
    }

    public float getY() {
        return bounds.top;
    }

    public float getScaledX() {
        float x = this.getFactorX(locMode) * getX();
        // Under a draw parent, the position also scales with the scale factor, so children move
        // with their scaled parent.
        if (hasDrawParent) x *= this.getRealScaleFactor();
        return x;
    }

    public float getScaledY() {
        float y = this.getFactorY(locMode) * getY();
        if (hasDrawParent) y *= this.getRealScaleFactor();
        return y;
    }

    public float getRealX() {
        float total = this.drawOffsetX + this.getScaledX();
        // The slack is the fixed-scale width minus the drawn width. For example, width 100, fixed
        // factor 2 and normalized factor 1.5 give 200 - 150 = 50, and centring adds 25. RIGHT wins
        // over CENTER_HORIZONTAL, and LEFT adds nothing.
        float diff = getMaxWidth() - getDrawWidth();
        if (isGravity(RIGHT)) total += diff;
        else if (isGravity(CENTER_HORIZONTAL)) total += diff / 2f;
        return total;
    }

    public float getRealY() {
        float total = this.drawOffsetY + this.getScaledY();
        float diff = getMaxHeight() - getDrawHeight();
        if (isGravity(BOTTOM)) total += diff;
        else if (isGravity(CENTER_VERTICAL)) total += diff / 2f;
        return total;
    }

    public float getDrawX() {
        return this.getRealX();
    }

    public float getDrawY() {
        return this.getRealY();
    }

    public DrawParams setX(float x) {
        return setLocation(x, getY());
    }

    public DrawParams setY(float y) {
        return setLocation(getX(), y);
    }

    /**
     * Sets the position of the LEFT TOP corner
     */
    public DrawParams setLocation(float x, float y) {
        // Only the position moves. Width and height are kept.
        bounds.offsetTo(x, y);
        return this;
    }

    public DrawParams offset(float offX, float offY) {
        bounds.offset(offX, offY);
        return this;
    }

    /**
     * Sets the draw offset to the draw position of the given parameters.
     * Gravity and location mode are reset as well.
     * @param param the draw parameters from which the draw offset is taken
     */
    public DrawParams setDrawOffset(DrawParams param) {
        return setDrawOffset(param, true);
    }
    public DrawParams setDrawOffset(DrawParams param, boolean reset) {
        return setDrawOffset(param.getDrawX(), param.getDrawY(), reset);
    }

    /**
     * Nothing in this class clears hasDrawParent once set.
     */
    public DrawParams setDrawOffset(float dx, float dy, boolean reset) {
        this.drawOffsetX = dx;
        this.drawOffsetY = dy;
        if (reset) {
            //Align to the top left corner
            this.setGravity(LEFT | TOP);
            //scale the location normalized
            this.setLocMode(NORMALIZED_SCALING);
        }
        hasDrawParent = true;
        return this;
    }

    //DIMENSION - based methods
    public float getWidth() {
        return bounds.width();
    }

    public float getHeight() {
        return bounds.height();
    }

    public float getScaledWidth() {
        return getWidth() * getFactorX(scaleMode) * getRealScaleFactor();
    }

    public float getScaledHeight() {
        return getHeight() * getFactorY(scaleMode) * getRealScaleFactor();
    }

    public float getMaxWidth() {
        return getWidth() * getFactorX(FIXED_SCALING);
    }

    public float getMaxHeight() {
        return getHeight() * getFactorY(FIXED_SCALING);
    }

    public float getDrawWidth() {
        // A negative width means the rectangle reaches the screen's right edge. For example, a
        // screen of 1080 with scaled x 80 gives 1000. The draw offset is not subtracted.
        return this.getWidth() >= 0 ? this.getScaledWidth() : Utility.getRealScreenWidth() - getScaledX();
    }

    public float getDrawHeight() {
        return this.getHeight() >= 0 ? this.getScaledHeight() : Utility.getRealScreenHeight() - this.getScaledY();
    }

    /**
     * Gets the draw width divided by the fixed scale width
     */
    public float getFactoredWidth() {
        return this.getDrawWidth() / Utility.getFixedScaleWidth();
    }

    public float getFactoredHeight() {
        return this.getDrawHeight() / Utility.getFixedScaleHeight();
    }

    public DrawParams setDimensions(float width, float height) {
        // The top-left corner stays fixed and the object is marked as scaled.
        this.bounds.set(bounds.left, bounds.top, bounds.left + width, bounds.top + height);
        scaled = true;
        return this;
    }
    public RectF getDrawBounds(){
        // One rectangle is reused, so the result is overwritten by the next call. Callers must not
        // keep it.
        this.drawBounds.set(0, 0, this.getDrawWidth(), this.getDrawHeight());
        this.drawBounds.offsetTo(this.getDrawX(), this.getDrawY());
        return drawBounds;
    }
    public RectF getBounds(){
        return this.bounds;
    }

    //SCALE METHODS
    public boolean isScaled() {
        return scaled || uiScalingEnabled;
    }

    public DrawParams setScaleFactor(float factor) {
        this.scaleFactor = factor;
        return this;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public DrawParams setUiScalingEnabled(boolean option) {
        this.uiScalingEnabled = option;
        return this;
    }

    public float getRealScaleFactor() {
        float factor = this.scaleFactor;
        // The UI scale is read at every call, so setting changes apply on the next draw.
        if (uiScalingEnabled) factor *= GameSettings.getUiItemScale();
        return factor;
    }

    public int getLocMode() {
        return locMode;
    }

    /**
     * Default value: {@value FIXED_SCALING}
     */
    public DrawParams setLocMode(int locMode) {
        this.locMode = locMode;
        return this;
    }
    public int getScaleMode() {
        return scaleMode;
    }

    /**
     * Default value: {@value NORMALIZED_SCALING}
     */
    public DrawParams setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        return this;
    }

    /**
     * DEFAULT value = FALSE
     */
    public DrawParams setMirrored(boolean mirrored){
        // This overwrites any group set with setGroup.
        this.setGroup(mirrored ? 1 : 0);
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

    public DrawParams setPaint(Paint newPaint) {
        this.paint = newPaint;
        return this;
    }

    public Canvas getCanvas() {
        return canvas.get()==null ? Utility.getCanvas() : canvas.get();
    }

    public DrawParams setCanvas(Canvas canvas) {
        this.canvas = new WeakReference<>(canvas);
        return this;
    }
    public boolean hasGlow(){
        // After setGlow with a radius of 0 or less, the paint remains but hasGlow is false and the
        // colour is unchanged.
        return glowPaint!=null&&glowPaint.getMaskFilter()!=null;
    }
    public Paint getGlowPaint(){
        return glowPaint;
    }
    public DrawParams setGlow(float radius, int color){
        if(glowPaint==null){
            glowPaint=new Paint();
            glowPaint.setAntiAlias(true);
            glowPaint.setFilterBitmap(true);
        }
        if(radius>0){
            // Only positive radii reach BlurMaskFilter. OUTER draws the blur outside the shape
            // only.
            glowPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.OUTER));
            glowPaint.setColor(color);
        }else {
            glowPaint.setMaskFilter(null);
        }
        return this;
    }
    public void setFiltered(boolean filter) {
        paint.setAntiAlias(filter);
        paint.setFilterBitmap(filter);
    }

    public boolean isFiltered() {
        // Only antialiasing is read, since setFiltered always sets both flags together.
        return paint.isAntiAlias();
    }

    public DrawParams setTransparent(boolean transparent) {
        // This overwrites any alpha set before.
        if (transparent) this.setAlpha(120);
        else this.setAlpha(255);
        return this;
    }

    public int getAlpha() {
        return paint.getAlpha();
    }

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public DrawParams setDark(boolean dark) {
        // The dark filter replaces the current filter on the shared paint until setDark(false).
        if (dark) this.paint.setColorFilter(DARK_FILTER);
        else this.paint.setColorFilter(saveFilter);
        return this;
    }
    public DrawParams setColor(int color){
        this.paint.setColor(color);
        return this;
    }
    public DrawParams setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
        saveFilter = filter;
        return this;
    }

    public DrawParams setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    //DRAW - methods


    /**
     * Simply draws a rectangle filled with the paint's color
     *
     * @return a reference to the same object (this)
     */
    public DrawParams draw() {
        this.drawRect();
        return this;
    }

    /**
     * Simply draws a Rect with the color specified in the paint
     */
    public DrawParams drawRect() {
        this.getCanvas().drawRect(getDrawBounds(), paint);
        return this;
    }
    /**
     * Simply draws text with the specified paint property
     */
    public void drawText(String text) {
        RectF bounds = this.getDrawBounds();
        // The size is restored after drawing so UI scaling does not compound. For example, 20
        // becomes 30 at factor 1.5 and is then set back to 20.
        float saveSize = paint.getTextSize();
        if (uiScalingEnabled)
            paint.setTextSize(getRealScaleFactor() * saveSize);
        //MAKE TEXT ALWAYS DISPLAYED AS CENTER vertically
        bounds.offset(0, -(paint.descent() + paint.ascent()) / 2);
        // Ascent is negative and descent positive. For example, -30 and 8 shift the text down by
        // 11, so its middle sits on the top edge.
        if (this.isGravity(CENTER_HORIZONTAL)) {
            Rect textBounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), textBounds);
            // The text is centred on the rectangle's left edge, not on its middle.
            bounds.offset(-textBounds.width() / 2f, 0); //Offset the text to have it centered
        }
        this.getCanvas().drawText(text, bounds.left, bounds.top, paint);
        paint.setTextSize(saveSize);
    }
}
