/*
 * A custom Android view that draws one bitmap, held by a BitmapHandler, sized from the bitmap's
 * own size times a scale or from a fixed size, and multiplied by the screen scale and the UI item
 * scale. XML attributes or the setImage methods load the image. localMeasure then computes the
 * draw size, optionally shrinks it to fit the parent, keeps the bitmap's aspect ratio and sets the
 * measured dimension. onMeasure stores the parent size for localMeasure. onDraw places the handler
 * at the centered position with that draw size, draws it and restores the handler's dimensions; an
 * optional touch listener darkens the image while pressed.
 */
package com.galronix.craftersofwar.images;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.tools.DestroyableItem;
import com.galronix.craftersofwar.tools.Utility;

/**
 * Enables the drawing of a Bitmap (Drawable) on a view with additional customization options
 *
 */
public class BitmapView extends View implements DestroyableItem {
	//BITMAP
	private BitmapHandler bitmap = new BitmapHandler();
    //CUSTOMIZATION
    private float scale = 1;
	/**
	 * NOT_FIXED makes the size come from the bitmap times scale. getBitmapDrawWidth/Height treat
	 * any negative value that way, but the parent fitting in localMeasure checks only for equality
	 * with NOT_FIXED.
	 */
	private int fixedWidth = NOT_FIXED;
	private int fixedHeight = NOT_FIXED;
    private boolean adjustToParent = false;
	//DRAWING PARAMETERS
	private float bitmapWidth = 0, bitmapHeight = 0;
    /**
     * Sizes taken from the last onMeasure. While they are still -1 or zero, localMeasure skips the
     * parent fitting.
     */
    private int parentWidth = -1, parentHeight = -1;
    private boolean alignBottom = false;
    //touch effect
    private boolean touched = false;

	public BitmapView(Context context) {
		super(context);
		initialize();
	}

	public BitmapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
		TypedArray edit = context.obtainStyledAttributes(attrs, R.styleable.BitmapView);
		int attr;
		// Only attributes actually present in the XML are visited, so the others keep their field
		// defaults.
		for (int i = 0, count = edit.getIndexCount(); i < count; i++)
			switch (attr = edit.getIndex(i)) {
			case R.styleable.BitmapView_imageResource:
				// The image loads right away, but no sizing happens here; the scale read later in
				// this loop is applied when onMeasure calls localMeasure.
				bitmap.setAndLoadBitmap(edit.getResourceId(attr, R.drawable.randomhero));
				break;
			case R.styleable.BitmapView_scale:
				this.scale = edit.getFloat(attr, 1);
				break;
			case R.styleable.BitmapView_fixedWidth:
				this.fixedWidth = edit.getInt(attr, NOT_FIXED);
				break;
			case R.styleable.BitmapView_fixedHeight:
				this.fixedHeight = edit.getInt(attr, NOT_FIXED);
				break;
			case R.styleable.BitmapView_position:
				this.bitmap.setGroup(edit.getInteger(attr, 0));
				break;
			default: 
				break;
			}
		// The TypedArray must be recycled once its values have been read.
		edit.recycle();
	}

	public BitmapView(Context context, int id, float col, int sprite, int posi) {
		this(context);
		// The col argument is passed on as the scale.
		setImage(id, col, sprite, posi);
	}

	private void initialize() {
		// Lets onDraw run for this view.
		this.setWillNotDraw(false);
        // The handler works in raw pixels, anchored top-left, because this view computes the final
        // location and size itself in onDraw.
        this.bitmap.setScaleMode(DrawParams.NO_SCALING);
        this.bitmap.setLocMode(DrawParams.NO_SCALING);
        this.bitmap.setGravity(DrawParams.LEFT | DrawParams.TOP);
    }

  //ATTRIBUTE SETTERS

    /**
     * Sets the image ID as well as the scale
     */
    public void setImage(int id, float scale, int frame, int posi) {
        this.scale = scale;
        this.setImage(id, frame, posi);
    }

    /**
     * Sets the image ID
     */
    public void setImage(int id, int frame, int posi) {
        // Sprite and group are set before loading so the load uses them.
        this.bitmap.setSprite(frame);
        this.bitmap.setGroup(posi);
        this.bitmap.setAndLoadBitmap(id);
        // Recomputes the draw and measured size for the new image; no layout request is issued
        // here.
        localMeasure();
    }
	
	/**
	 * Values are in unscaled units and are multiplied by the screen and UI scales in
	 * getBitmapDrawWidth/Height; nothing is re-measured here.
	 */
	public void setFixedScale(int width, int height)
	{
		this.fixedWidth = width;
		this.fixedHeight = height;
	}
    public void enableAdjustToParent(){
        this.adjustToParent=true;
    }
	
	public void setColorFilter(ColorFilter filter) {
        bitmap.setColorFilter(filter);
	}

    public void setAlpha(int alpha) {
        bitmap.setAlpha(alpha);
    }
	
	public void setAlignBottom() {
        this.alignBottom = true;
	}
    @Override
    public void destroy() {
        bitmap.removeBitmap();
    }

	public float getBitmapDrawWidth() {
		// Example: bitmap width 100, scale 1.5, screen width scale 2, UI scale 1 gives 100 × 1.5 ×
		// 2 × 1 = 300.
		float width = fixedWidth < 0 ? bitmap.getWidth() * scale : fixedWidth;
		return width * Utility.getScaleWidth() * GameSettings.getUiItemScale();
	}

	public float getBitmapDrawHeight(){
		float height=fixedHeight<0?bitmap.getHeight()*scale:fixedHeight;
		return height*Utility.getScaleHeight()*GameSettings.getUiItemScale();
	}

    public BitmapHandler getBitmap() {
        return bitmap;
    }
//SETUP THE TOUCH EFFECT
    public void setTouchEffect() {
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return passTouchEffect(view, motionEvent);
            }
        });
    }
    //Touch effect
	public boolean passTouchEffect(View v, MotionEvent e) {
		// A null event is treated like a release and clears the dark state.
		if (e != null)
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touched = true;
                invalidate();
				break;
			default:
				touched = false;
                invalidate();
			}
		else {
			touched = false;
            invalidate();
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

	//DRAWING

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap.hasBitmap()) 
		{
            bitmap.setDark(touched).setCanvas(canvas); //Sets the bitmap handler to darken the bitmap if touched
			float y = (getHeight() - bitmapHeight) / 2;
			if (alignBottom) y = getHeight() - bitmapHeight;
			// Centered horizontally; vertically centered unless alignBottom is set, with the
			// padding added to both.
			drawBitmap((getWidth() - bitmapWidth) / 2 + getPaddingLeft(), y + getPaddingTop(), bitmapWidth, bitmapHeight);
		}
	}
    //Local convenience method for the scaling of the bitmap
    private void drawBitmap(float x, float y, float width, float height) {
        // setDimensions overwrites the handler's bounds, so they are saved and restored afterward.
        // This keeps getWidth/getHeight reporting the bitmap size that the measuring code relies
        // on.
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        bitmap.setLocation(x, y).setDimensions(width, height);
        drawBitmap();
        //Set the scale back to normal
        bitmap.setDimensions(w, h);
    }
    protected void drawBitmap()
    {
        bitmap.draw();
    }
	
	//MEASURING
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		bitmapWidth = 0;
        bitmapHeight = 0;
		if (!bitmap.hasBitmap()) 
		{
			setMeasuredDimension(0, 0);
		} 
		else 
		{
            parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            parentHeight =  MeasureSpec.getSize(heightMeasureSpec);
            localMeasure();
		}
	}
	//LOCAL MEASURE
    public void localMeasure() // the localmeasure method is called manually if only the image's scale change to prevent a layoutpass
    {
        bitmapWidth = getBitmapDrawWidth();
        bitmapHeight = getBitmapDrawHeight();
        if (adjustToParent) {
            // Example: parent width 200, draw size 400×300 becomes 200×150, keeping the ratio; the
            // height check then runs on the new values.
            if (parentWidth < bitmapWidth && parentWidth > 0 && fixedWidth==NOT_FIXED){
                //resize the image to keep aspect ration while contained in the parent
                bitmapHeight = bitmapHeight * parentWidth / bitmapWidth;
                bitmapWidth = parentWidth;
            }
            if (parentHeight <bitmapHeight&& parentHeight>0 && fixedHeight==NOT_FIXED) {
                //resize the image to keep aspect ratio while contained in the parent
                bitmapWidth = bitmapWidth * parentHeight / bitmapHeight;
                bitmapHeight = parentHeight;
            }
        }
        // The measured size is taken before the aspect correction below, so the view can be larger
        // than the drawn image; onDraw centers the image inside it.
        int totalWidth = Math.round(bitmapWidth), totalHeight = Math.round(bitmapHeight);
        // Example: bitmap 100×50 gives ratio 2. A draw size of 300×100 has ratio 3 > 2, so the
        // width shrinks to 200.
        float keepratio = bitmap.getWidth() / bitmap.getHeight();
        //shrink the drawn image so it keeps the bitmap's aspect ratio
        if (bitmapWidth / bitmapHeight > keepratio) {
            bitmapWidth = bitmapHeight * keepratio;
        } else {
            bitmapHeight = bitmapWidth / keepratio;
        }
        //put current scale + padding values to total dimension.
        setMeasuredDimension((int) Math.ceil((getPaddingLeft() + getPaddingRight()) * Utility.getScaleWidth()) + totalWidth,
                (int) Math.ceil((getPaddingBottom() + getPaddingTop()) * Utility.getScaleHeight()) + totalHeight);
    }
	
	
		
	public static final int NOT_FIXED=-1;

}
