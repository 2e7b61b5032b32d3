/*
 * Hosts one PanelButton inside an Android View, so the engine's button drawing can sit in a
 * layout. The button is set from code or built from XML attributes. onMeasure sizes the view to
 * the button's scaled background, and onDraw hands the canvas to the button's draw. Every
 * constructor installs a touch listener that updates the button's pressed flag on down, move and
 * other events and invalidates to redraw. The listener returns false, so the view's own touch
 * handling, including click listeners, still runs after it.
 */
package com.galronix.craftersofwar.engine.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Utility;

public class ButtonWrapperView extends View {

    /**
     * Null until setButton runs; the draw, measure, size and touch code each check for null before
     * using it.
     */
    private PanelButton button = null;

    private Rect hitRect = new Rect();

    /**
     * Constructor when creating view in code programmatically
     */
    public ButtonWrapperView(Context context) {
        super(context);
        setTouch();

        // Clears the will-not-draw flag so the framework calls onDraw, which is the only place the
        // button is rendered.
        setWillNotDraw(false);
    }

    /**
     * Constructor when inflating view from XML, reading the BitmapView styleable attributes
     */
    public ButtonWrapperView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Defaults for absent attributes: a null size picks the plain PanelButton, and an icon of
        // 0 means no button is created at all.
        String size = null;
        int icon = 0;
        String string = "";

        TypedArray typedArray =
                context.obtainStyledAttributes(attributeSet, R.styleable.BitmapView);
        int attr;
        for (int i = 0, n = typedArray.getIndexCount(); i < n; i++) {
            attr = typedArray.getIndex(i);

            // Attribute indices within R.styleable.BitmapView
            switch (attr) {
                case 5:
                    // The default resource is used only when the attribute is present but holds no
                    // resource id.
                    icon = typedArray.getResourceId(attr, R.drawable.randomhero);
                    break;

                case 1:
                    size = typedArray.getString(attr);
                    break;
                case 0:
                    // Resolves the string resource to its text here, so the button only ever holds
                    // a plain String; as the last case, the missing break has no effect.
                    string = getContext().getString(typedArray.getResourceId(attr, R.string.fire));
            }
        }
        // The TypedArray must not be read after it is recycled, so every attribute is copied into
        // locals first.
        typedArray.recycle();

        // Without an icon the view stays empty and measures at the 50-unit default, and a size
        // other than null, "medium" or "icon" likewise creates no button.
        if (icon != 0) {
            if (size == null) {
                this.setButton(new PanelButton(icon, 0, 0));
            } else if (size.equals("medium")) {
                this.setButton(new MediumTextButton(string, icon, 0, 0));
            } else if (size.equals("icon")) {
                this.setButton(new IconButton(icon, 0, 0));
            }
        }

        setTouch();
    }

    public ButtonWrapperView(Context context, PanelButton button,
                             OnClickListener listener) {
        // Chaining to the one-argument constructor gives this view the touch listener and the
        // will-not-draw setting.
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

    /**
     * Returns 0 when no button is set; onMeasure rounds the result to whole pixels.
     */
    public float getButtonDrawWidth() {
        if (button != null)
            return button.getBackground().getDrawWidth();
        else
            return 0;
    }

    public float getButtonDrawHeight() {
        if (button != null)
            return button.getBackground().getDrawHeight();
        else
            return 0;
    }

    /**
     * Drops the pressed look; the touch listener calls it for every action other than down and
     * move, such as up or cancel.
     */
    public void clearTouch() {
        if (button != null) button.setPressed(false);
        invalidate();
    }

    private void setTouch() {
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event != null)
                    switch (event.getAction()) {

                        case MotionEvent.ACTION_DOWN:
                            if (button != null) button.setPressed(true);
                            invalidate();
                            break;

                        case MotionEvent.ACTION_MOVE:
                            if (button != null) {
                                getHitRect(hitRect);
                                // Re-tests the finger against the background's draw bounds, so the
                                // button un-presses when dragged off and presses again when
                                // dragged back.
                                button.checkPressed(new float[]{event.getX(), event.getY()});
                            }
                            invalidate();
                            break;
                        default:
                            clearTouch();
                            break;
                    }
                else {
                    if (button != null) button.setPressed(false);
                    invalidate();
                }
                // Returning false leaves the event unconsumed, so the view's normal click handling
                // still fires the OnClickListener.
                return false;
            }
        });
    }

    /**
     * The argument must not be null, because its background is used at once to set the gravity
     * before the redraw.
     */
    public void setButton(PanelButton button) {
        this.button = button;

        button.getBackground().setGravity((byte) 9);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas c) {
        if (button != null)
            button.draw(c);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no button the view takes a 50 by 50 size scaled by the UI factors and ignores the
        // parent's measure specs; otherwise it takes the rounded draw size, so a width of 99.6
        // becomes 100.
        if (button == null) {
            this.setMeasuredDimension(
                    Math.round(50 * Utility.getScaleWidth()),
                    Math.round(50 * Utility.getScaleHeight()));
        } else {
            this.setMeasuredDimension(
                    Math.round(getButtonDrawWidth()),
                    Math.round(getButtonDrawHeight()));
        }
    }
}
