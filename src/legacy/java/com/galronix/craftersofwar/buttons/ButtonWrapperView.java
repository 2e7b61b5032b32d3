/*
 * Wraps a PanelButton in an Android View so it can be placed in XML layouts or built in code. The
 * view draws the button in onDraw and sizes itself from the button's background draw size, or from
 * a scaled 50 by 50 default when it holds no button. Touch events are mirrored into the button's
 * pressed state. The view owns the button it holds: setButton destroys the previous one, and
 * destroy releases the current one.
 */
package com.galronix.craftersofwar.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.tools.DestroyableItem;
import com.galronix.craftersofwar.tools.Utility;

/**
 * A class used to link a {@link PanelButton} to xml layout elements.
 */
public class ButtonWrapperView extends View implements DestroyableItem {

	private PanelButton button = null;
	private Rect hitRect = new Rect();

	public ButtonWrapperView(Context context) {
		super(context);
		setTouch();
		setWillNotDraw(false);
	}

	public ButtonWrapperView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Holds the "type" attribute: null builds a plain PanelButton, "medium" builds a
		// MediumTextButton, and any other value builds no button at all.
		String s = null;
		String text = "";
		//Get TypedArray holding the attributes
		TypedArray attributes =
				context.obtainStyledAttributes(attrs, R.styleable.BitmapView);
		int resID = 0;

		//Cycle through all of the Attributes
		int indexCount = attributes.getIndexCount();
		for (int i = 0; i < indexCount; i++) {
			int attr = attributes.getIndex(i);
			switch (attr) {
				case R.styleable.BitmapView_background_bmp: {
					resID = attributes.getResourceId(attr, R.drawable.randomhero);
					break;
				}
				case R.styleable.BitmapView_type: {
					s = attributes.getString(attr);
					break;
				}
				case R.styleable.BitmapView_button_text: {
					// The text attribute is a string resource ID resolved through the context;
					// when the attribute is absent the label stays empty.
					text = getContext().getString(attributes.getResourceId(attr, R.string.fire));
					break;
				}
			}
		}
		//Recycle the TypedArray (so it can be reused--not garbage collected)
		attributes.recycle();

		// Without a background resource no button is created, so onMeasure falls back to the
		// default size.
		if (resID != 0) {
			if (s == null) {
				setButton(new PanelButton(resID, 0, 0));
			} else if (s.equals("medium")) {
				setButton(new MediumTextButton(text, resID, 0, 0));
			}
		}

		// This constructor does not chain to this(context), so the touch listener has to be
		// installed here as well.
		setTouch();
	}

	public ButtonWrapperView(Context context, PanelButton button, OnClickListener listener) {
		this(context);
		setButton(button);
		setOnClickListener(listener);
	}

	public ButtonWrapperView(Context context, PanelButton button) {
		this(context);
		setButton(button);
	}

	public PanelButton getButton() {
		return button;
	}

	public float getButtonDrawWidth() {
		return button != null ? button.getBackground().getDrawWidth() : 0;
	}

	public float getButtonDrawHeight() {
		return button != null ? button.getBackground().getDrawHeight() : 0;
	}

	private void setTouch() {
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event != null) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN: {
							if (button != null) { button.setPressed(true); }
							invalidate();
							break;
						}
						case MotionEvent.ACTION_UP: {
							if (button != null) { button.setPressed(false); }
							invalidate();
							break;
						}
						case MotionEvent.ACTION_MOVE: {
							if (button != null) {
								getHitRect(hitRect);
								// Passes the view-local touch position so the button can decide
								// whether the finger is still over it.
								button.checkPressed(new float[]{event.getX(), event.getY()});
							}
							invalidate();
							break;
						}
					}
				} else {
					// A null event is treated like a release, so the button does not stay pressed.
					if (button != null) { button.setPressed(false); }
					invalidate();
				}
				// Returning false leaves the event unconsumed, so the view's normal handling still
				// runs the click listener set in the constructor.
				return false;
			}
		});
	}

	public void setButton(PanelButton button) {
		// The old button is destroyed before it is replaced; the new button must be non-null,
		// because its background is used on the next line.
		if (this.button != null) { this.button.destroy(); }
		this.button = button;
		button.getBackground().setGravity(9);
		invalidate();
	}

	@Override
	public void destroy() {
		if (button != null) { button.destroy(); }
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (button != null) { button.draw(canvas); }
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (button == null) {
			// With no button the view asks for 50 by 50, scaled by the screen factors; for
			// example, a width scale of 2 gives 100.
			setMeasuredDimension(
					Math.round(50 * Utility.getScaleWidth()),
					Math.round(50 * Utility.getScaleHeight()));
		} else {
			setMeasuredDimension(Math.round(getButtonDrawWidth()), Math.round(getButtonDrawHeight()));
		}
	}
}
