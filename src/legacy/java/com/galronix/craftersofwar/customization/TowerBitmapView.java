package com.galronix.craftersofwar.customization;

import android.content.Context;
import android.util.AttributeSet;

import com.galronix.craftersofwar.customization.tower.TowerStyle;
import com.galronix.craftersofwar.images.BitmapView;

/**
 * This class is an extension to {@link BitmapView} and is used to draw a {@link TowerStyle}
 * */
public class TowerBitmapView extends BitmapView {

    /**the current TowerStyle to be drawn*/
    TowerStyle towerStyle;

    /**
     * Two-argument constructor used when the view is inflated from a layout.
     */
    public TowerBitmapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * loads a new tower to be drawn on this BitmapView
     * @param towerStyleIndex the towerStyleIndex to be drawn
     * @param size whether or not to request a new layout
     * */
    public void setTower(int towerStyleIndex, boolean size){
        // Releases the previous tower's bitmaps before it is replaced.
        if(towerStyle != null){
            towerStyle.destroy();
        }

        //a negative tower style index means no towerStyle is to be drawn
        if(towerStyleIndex < 0){
            towerStyle = null;
        }else {
            towerStyle = CustomizationHandler.getTowerStyle(towerStyleIndex);
            // The preview resource is set as the base image first; the tower is then loaded so
            // drawBitmap can draw its static tower.
            this.setImage(towerStyle.getPreviewRes(), 0, 0);
            towerStyle.load();
        }

        // Clears any color filter left over from the previous tower.
        this.setColorFilter(null);
        this.invalidate();

        // Only request a new layout when the caller expects the size to change.
        if(size) this.requestLayout();
    }

    /**
     * destroys the bitmap held in this BitmapView and the tower
     * */
    @Override
    public void destroy(){
        super.destroy();
        if(towerStyle != null){
            towerStyle.destroy();
        }
    }

    /**
     * draws the tower style's static tower
     * on the bitmap held in this BitmapView
     * */
    @Override
    protected void drawBitmap() {
        // Without a tower, the plain BitmapView drawing is used.
        if(towerStyle != null){
            towerStyle.drawStaticTower(getBitmap());
        }else{
            super.drawBitmap();
        }
    }

}
