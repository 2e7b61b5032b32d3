/*
 * Image view that previews a tower style. setTower swaps in a freshly created and loaded style,
 * and drawing then uses the style's static tower drawing instead of the plain bitmap.
 */
package com.galronix.craftersofwar.features.customization;

import android.content.Context;
import android.util.AttributeSet;

import com.galronix.craftersofwar.engine.images.BitmapView;
import com.galronix.craftersofwar.features.customization.tower.TowerStyle;

public class TowerBitmapView extends BitmapView {

    TowerStyle towerStyle;

    public TowerBitmapView(Context c, AttributeSet a){super(c,a);}

    /**
     * Sets the tower to draw.
     */
    public void setTower(int tower, boolean fillWrap){
        // A negative index clears the style, so drawBitmap falls back to the base view image.
        if(tower < 0)
            towerStyle = null;
        else{
            towerStyle = CustomizationHandler.getTowerStyle(tower);
            setImage(towerStyle.getPreviewRes(), 0, 0);
            towerStyle.load();
        }

        setColorFilter(null);
        invalidate();
        if(fillWrap)
            requestLayout();
    }

    @Override
    protected void drawBitmap(){
        if(towerStyle != null)
            towerStyle.drawStaticTower(getBitmap());
        else
            super.drawBitmap();
    }
}
