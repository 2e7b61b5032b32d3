/*
 * Draws one catalogued image with its own drawing parameters. setBitmap fetches the shared
 * StorageBitmap from BitmapHandler and adopts its default parameters as the source, and draw
 * passes this instance to that bitmap.
 */
package com.galronix.craftersofwar.engine.images;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapInstance extends DrawParams {
    /**
     * Stays -1 until setBitmap is called.
     */
    private int resId = -1;
    StorageBitmap storageBitmap;

    public BitmapInstance() {

    }

    public BitmapInstance(int resId) {
        setBitmap(resId);
    }

    public BitmapInstance setBitmap(int resId) {
        this.resId = resId;
        storageBitmap = BitmapHandler.getStorageBitmapWithRes(resId);
        setSource(storageBitmap.getDrawParams());
        return this;
    }

    public int getResId() {
        return resId;
    }

    public boolean isLoaded() {
        return storageBitmap != null;
    }

    public StorageBitmap getStorageBitmap() {
        return storageBitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // An instance built with the no-argument constructor draws nothing until setBitmap is
        // called.
        if (storageBitmap != null)
            storageBitmap.drawBitmap(canvas, this);
    }

    @Override
    public void draw() {
        draw(getCanvas());
    }

    public Bitmap getBitmap(int draw_width, int draw_height, float angle) {
        if (storageBitmap == null) return null;
        return storageBitmap.getBitmap(draw_width, draw_height, angle);
    }
}
