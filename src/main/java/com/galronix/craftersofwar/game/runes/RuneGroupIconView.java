/*
 * Shows a rune group as one icon: a large image of its first rune with a half-size image of its
 * second rune pinned to the bottom-right corner. The constructor sizes the view from the screen
 * scale and the UI item scale, builds both images, then calls setGroup. setGroup can be called
 * again later to show another group.
 */
package com.galronix.craftersofwar.game.runes;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.engine.images.BitmapView;
import com.galronix.craftersofwar.features.settings.GameSettings;

public class RuneGroupIconView extends RelativeLayout{
    BitmapView large;
    BitmapView small;

    public RuneGroupIconView(Context context, int group, int widthPadding, int heightPadding){
        super(context);
        float size = GameSettings.getUiItemScale();
        // Width and height are 54 scaled units times the UI item scale, rounded up so the 50-unit
        // large image fits.
        setLayoutParams(new LayoutParams((int) Math.ceil(Utility.getScaleWidth() * 54 * size), (int) Math.ceil(Utility.getScaleHeight() * 54 * size)));

        large = new BitmapView(context);
        large.setFixedScale(50, 50);
        large.setPadding(widthPadding, heightPadding, widthPadding, heightPadding);
        addView(large);
        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // Touches anywhere on the view go to the large image, so the whole icon reacts as
                // one.
                return large.passTouchEffect(view, event);
            }
        });

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        small = new BitmapView(context);
        small.setFixedScale(25, 25);
        small.setPadding(widthPadding, heightPadding, widthPadding, heightPadding);
        addView(small, lp);

        setGroup(group);

    }

    public void setGroup(int group){
        // getRuneGroup treats an out-of-range index as group 0, and getResId applies any style
        // overrides.
        small.setImage(RuneHandler.getRuneGroup(group).getResId(1), 0, 0);
        large.setImage(RuneHandler.getRuneGroup(group).getResId(0), 0, 0);
        small.invalidate();
        large.invalidate();
    }

}
