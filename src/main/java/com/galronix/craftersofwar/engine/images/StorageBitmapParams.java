package com.galronix.craftersofwar.engine.images;

import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.galronix.craftersofwar.engine.Loader;

/**
 * Parameters of a storage image
 *
 */
public class StorageBitmapParams {
    public final int imgID;
    //Bitmap scale float (e.g. 50f is 0.5f)
    public final float scale;
    //Number of frames
    public final int parts;
    public final boolean filter;
    public final boolean mirrorX;
    public final boolean mirrorY;
    public final boolean preload;
    //Scaling at draw time or storage time
    public final boolean scaleAtDraw;

    public final DrawParams drawParams = new DrawParams();
    //Rect size of one frame of the image
    public final Rect sourceRect = new Rect();

    /**
     * Note the argument order: mirrorY comes before mirrorX.
     */
    public StorageBitmapParams(int imgID, float scale, int parts, boolean filter, boolean mirrorY, boolean mirrorX, boolean scaleAtDraw, boolean preload){
        this.imgID = imgID;
        // The scale argument is a percentage, so 50f is stored as 0.5f.
        this.scale = scale / 100f;
        this.parts = parts;
        this.filter = filter;
        this.mirrorX = mirrorX;
        this.mirrorY = mirrorY;
        this.scaleAtDraw = scaleAtDraw;
        this.preload = preload;
    }

    /**
     * Set drawParams from resource img size and set up sourcerect
     */
    public void initialize(){
        final BitmapFactory.Options options = Loader.decodeBounds(imgID);
        // If the bounds can't be decoded, sourceRect and drawParams keep their previous values.
        if(options == null){
            return;
        }
        // Frames sit side by side horizontally. Integer division means a 300 px wide image with 4
        // parts gives 75 px frames, and parts must be at least 1.
        sourceRect.set(0, 0, options.outWidth / parts, options.outHeight);
        drawParams.setDimensions(sourceRect.width() * scale, sourceRect.height() * scale);
    }
}
