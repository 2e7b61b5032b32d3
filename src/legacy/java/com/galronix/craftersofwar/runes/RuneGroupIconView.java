/*
 * Builds a square icon for a rune group, showing the first rune large and the second small in the
 * bottom-right corner. The box measures 54 units, scaled by screen and UI scale. Touches reaching
 * this layout are passed to the large image. setGroup can switch the group after construction.
 */
package com.galronix.craftersofwar.runes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.galronix.craftersofwar.images.BitmapView;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.tools.Utility;

@SuppressLint("ViewConstructor")
public class RuneGroupIconView extends RelativeLayout{

    BitmapView large, small;

    public RuneGroupIconView(Context context, int group, int padX, int padY){
        super(context);
        // E.g. a width scale of 1.5 and a UI scale of 1 give ceil(81.0) = 81 pixels; rounding up
        // keeps a fractional size from shrinking the box.
        setLayoutParams(new LayoutParams((int) Math.ceil(54 * Utility.getScaleWidth() * GameSettings.getUiItemScale())
                , (int) Math.ceil(54 * Utility.getScaleHeight() * GameSettings.getUiItemScale())));
        large = new BitmapView(context);
        large.setFixedScale(50, 50);
        large.setPadding(padX, padY, padX, padY);
        addView(large);
        // Touches this layout receives go to the large image's passTouchEffect, with this view as
        // v, and its result is returned.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return large.passTouchEffect(v ,event);
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pins the small icon to the bottom-right corner so it overlays the large one.
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        small = new BitmapView(context);
        small.setFixedScale(25, 25);
        small.setPadding(padX, padY, padX, padY);
        addView(small, params);
        setGroup(group);
    }

    public void setGroup(int group){
        // RuneHandler.getRuneGroup maps an out-of-range group number to group 0, and both views
        // are invalidated so the new images are drawn.
        small.setImage(RuneHandler.getRuneGroup(group).getResId(1), 0, 0);
        large.setImage(RuneHandler.getRuneGroup(group).getResId(0), 0, 0);
        small.invalidate();
        large.invalidate();
    }
}
