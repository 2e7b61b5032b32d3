/*
 * Custom Android view that measures and draws one sprite frame held in a BitmapInstance. Its size
 * is either the image's own size times scale or a fixed width and height, then multiplied by the
 * screen scale and the UI item scale setting. localMeasure, reached from onMeasure or setImage,
 * stores bitmapWidth and bitmapHeight, and onDraw later uses them to centre or bottom-align the
 * image inside the view. A size change therefore shows only after the next measure. An optional
 * touch listener darkens the image after a press.
 */
package com.galronix.craftersofwar.engine.images;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.features.settings.GameSettings;

public class BitmapView extends View {
	
	/**
	 * Sentinel for an unset size. getBitmapDrawWidth and getBitmapDrawHeight treat any negative
	 * value as unset, while localMeasure compares against exactly this value.
	 */
	public static final int NOT_FIXED = -1;
    private BitmapInstance bitmap = new BitmapInstance();
    /**
     * Multiplies the image's own size only when no fixed size is set for that axis.
     */
    private float scale = 1.0F;
    private int fixedWidth = NOT_FIXED;
    private int fixedHeight = NOT_FIXED;
    private boolean adjustToParent = false;
    /**
     * Draw size computed by localMeasure and read by onDraw; onMeasure zeroes it before
     * recomputing.
     */
    private float bitmapWidth = 0;
    private float bitmapHeight = 0;
    /**
     * Last measure-spec sizes. They stay at NOT_FIXED until the first onMeasure, and the positive
     * checks in localMeasure then skip parent fitting.
     */
    private int parentWidth = NOT_FIXED;
    private int parentHeight = NOT_FIXED;
    private boolean alignBottom = false;
    /**
     * Set by passTouchEffect and turned into the dark filter on the next onDraw.
     */
    private boolean touched = false;

    public BitmapView(Context context) {
        super(context);
        initialize();
    }

    public BitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
        
     // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.BitmapView);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            // Attribute indices are matched by raw number, and any index not listed is ignored.
            switch (attr)
            {
            case 7:
            	scale = a.getFloat(attr, 1.0F);
            	break;
            case 3:
            	fixedWidth = a.getInt(attr, NOT_FIXED);
            	break;
            case 2:
            	fixedHeight = a.getInt(attr, NOT_FIXED);
            	break;
            case 5:
            	bitmap.setBitmap(a.getResourceId(attr, R.drawable.randomhero));
            	break;
            case 4:
            	bitmap.setGroup(a.getInteger(attr, 0));
            	break;
            }
        }
        // TypedArray must be recycled once its values are read.
        a.recycle();
    }
    
	public BitmapView(Context context, int bitmap, float scale,int spriteCount, int mirror) {
		this(context);
		setImage(bitmap, scale, spriteCount, mirror);
	}
	
	private void initialize()
	{
		// Makes sure onDraw is called for this view.
		setWillNotDraw(false);
		// The view passes already computed pixel sizes and positions, so no further scaling is
		// applied, and left/top gravity makes the location the image's top-left corner.
		bitmap.setScaleMode(DrawParams.NO_SCALING);
		bitmap.setLocMode(DrawParams.NO_SCALING);
		bitmap.setGravity((byte) (DrawParams.LEFT | DrawParams.TOP));
	}

	public void setImage(int bitmap_id, float scale, int spriteCount, int mirror) {
		this.scale = scale;
		setImage(bitmap_id, spriteCount, mirror);
	}
	
	public void setImage(int bitmap_id, int spriteCount, int mirror) {
		bitmap.setSprite(spriteCount);
		bitmap.setGroup(mirror);
		// Sprite and group are set before the bitmap, and localMeasure then updates the measured
		// size at once without waiting for a layout pass.
		bitmap.setBitmap(bitmap_id);
		localMeasure();
	}
	
	public void setFixedScale(int width, int height)
	{
		// Takes effect only at the next measure; nothing is remeasured here.
		fixedWidth = width;
		fixedHeight = height;
	}
	
	public void enableAdjustToParent()
	{
		adjustToParent = true;
	}

	public void setColorFilter(ColorFilter filter) {
		bitmap.setColorFilter(filter);
	}

	public void setAlpha(int alpha) {
		bitmap.setAlpha(alpha);		
	}
	
	public void setAlignBottom()
	{
		alignBottom = true;
	}
	
	public float getBitmapDrawWidth()
	{
		// Example: with no fixed width, a 100-wide bitmap, scale 1.5, screen width scale 2 and UI
		// scale 1, the result is 100*1.5*2*1 = 300.
		return (fixedWidth>=0?fixedWidth:bitmap.getWidth()*scale)*Utility.getScaleWidth()*GameSettings.getUiItemScale();
	}

	public float getBitmapDrawHeight()
	{
		return (fixedHeight>=0?fixedHeight:bitmap.getHeight()*scale)*Utility.getScaleHeight()*GameSettings.getUiItemScale();
	}

	public BitmapInstance getBitmap() {
		return bitmap;
	}

	public void setTouchEffect() {
		setOnTouchListener(new View.OnTouchListener() {
		    
		    @Override
		    public boolean onTouch(final View view, final MotionEvent motion)
		    {
		        return passTouchEffect(view, motion);
		    }
		});
	}

	public boolean passTouchEffect(View view, MotionEvent motion)
	{
		// A null event clears the pressed state. ACTION_DOWN sets it, and any other action,
		// including a move, clears it.
		if(motion!=null)
    	{
	    	if(motion.getAction()!= MotionEvent.ACTION_DOWN)
	    	{
	    		touched = false;
	    		invalidate();
	    	}
	    	else
	    	{
	    		touched = true;
	    		invalidate();
	    	}
    	}
    	else
    	{
    		touched = false;
    		invalidate();
    	}
		// Returns false so the touch is not consumed and other handlers still receive it.
		return false;
	}

    @Override
    protected void onDraw(Canvas canvas) {
        if(bitmap.isLoaded())
        {
        	bitmap.setDark(touched).setCanvas(canvas);
        	// Vertical centring: a view height of 200 and an image height of 120 give y = 40, or
        	// 80 when bottom-aligned. Padding is added after this.
        	float y = (getHeight()-bitmapHeight)/2;
        	if(alignBottom)
        	{
        		y = getHeight()-bitmapHeight;
        	}
        	drawBitmap((getWidth()-bitmapWidth)/2 + getPaddingLeft(),
        			y + getPaddingTop(),
        			bitmapWidth,
        			bitmapHeight);
        }
    }
    
	private void drawBitmap(float x, float y, float width, float height) {
		//store
		float w = bitmap.getWidth();
		// The bitmap's own size is saved so it can be restored after drawing; later measures rely
		// on getWidth and getHeight returning the unscaled size. The location is not restored.
		float h = bitmap.getHeight();
		
		bitmap.setLocation(x, y).setDimensions(width, height);
		drawBitmap();
		
		//retrieve
		bitmap.setDimensions(w, h);
	}

	protected void drawBitmap() {
		bitmap.draw();
	}
	   
    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	bitmapWidth = 0;
        bitmapHeight = 0;
    	if(!bitmap.isLoaded())
    	{
    		// An unloaded image reports a 0x0 size.
    		setMeasuredDimension(0, 0);
    		return;
    	}
    	// getSize ignores the spec mode, so an UNSPECIFIED spec's size is stored as it is.
    	parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        
    	localMeasure();
	}
    
    public void localMeasure()
    {
        bitmapWidth = getBitmapDrawWidth();
        bitmapHeight = getBitmapDrawHeight();
        
        if(adjustToParent)
        {
	        // only call calculation with images within bounds
	        if(parentWidth < bitmapWidth && parentWidth > 0 && fixedWidth == NOT_FIXED)
	        {
	        	bitmapHeight = (bitmapHeight*parentWidth)/bitmapWidth;
	        	bitmapWidth = parentWidth;
	        }
	        if(parentHeight < bitmapHeight && parentHeight > 0 && fixedHeight == NOT_FIXED)
	        {
	        	bitmapWidth = (bitmapWidth*parentHeight)/bitmapHeight;
	        	bitmapHeight = parentHeight;
	        }
        }
        // The measured size is taken before the aspect correction below, so the view can be larger
        // than the drawn image; onDraw centres the difference.
        int maxWidth = Math.round(bitmapWidth);
        int maxHeight = Math.round(bitmapHeight);
        
        
        //adjust to aspect ratio, allow parent to resize
        float ratio = bitmap.getWidth()/bitmap.getHeight();
        // Fits the image's own ratio inside the box. Example: a 300x150 box with ratio 1.5 gives 2
        // > 1.5, so the width becomes 150*1.5 = 225.
        if(bitmapWidth/bitmapHeight > ratio)
        {
        	bitmapWidth = bitmapHeight*ratio;
        }
        else
        {
        	bitmapHeight = bitmapWidth/ratio;
        }

        // Padding is scaled by the screen scale and rounded up before it is added to the rounded
        // image size.
        setMeasuredDimension(maxWidth+(int) Math.ceil((getPaddingLeft() + getPaddingRight())*Utility.getScaleWidth()),
                maxHeight+(int) Math.ceil((getPaddingBottom() + getPaddingTop())*Utility.getScaleHeight()));
    }
    
    
    
}
