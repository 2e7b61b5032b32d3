/*
 * Loads one image resource, cuts it into equal-width frames, resizes and optionally mirrors them,
 * then draws them onto a Canvas with shared pixel or blur paints. The constructor fixes the mode:
 * pre-scaled frames, frames stretched by the Canvas into frameRect, or delegation to a
 * PixelArtBitmap. Target size lives in hardScaleMod, so calculateDimensions must run before
 * loadBitmap and before any drawing or getter that uses getWidth or getHeight. clearBitmap drops
 * the frames and leaves empty slots for a later loadBitmap.
 */
package com.galronix.craftersofwar;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.tools.Utility;

public class StorageBitmap{
    private final String TAG = "CoWImage";
    /**
     * Only reaches the log and out-of-memory messages, as the image id when the caller passes
     * none.
     */
    private final int DEFAULT_INDEX = 100;
    private final int X = 0;
    private final int Y = 1;

    private int resource = 0;
    /**
     * Stored as a fraction: the constructor divides its percentage by 100, so 150 becomes 1.5.
     */
    private float scale = 0;
    private boolean isPixelArt = false;
    /**
     * Number of rows in bitmaps beyond the unmirrored one; only row 1 is ever filled, and only
     * when this is above zero.
     */
    private int hasMirrored = 0;
    private int parts = 0;
    /**
     * Base width and height before screen and scale factors; hardScaleMod holds the result of
     * calculateDimensions and stays 0 until it runs.
     */
    private int[] hardScale = new int[2];
    private float[] hardScaleMod = new float[]{0,0};

    private int group = 0;

    private PixelArtBitmap pixelBitmap;
    /**
     * Indexed by mirror row, then part; row 0 holds unmirrored frames and row 1 their flipped
     * copies.
     */
    private Bitmap[][] bitmaps;
    private Paint paint = null;
    private Paint darkPaint = null;
    private Paint alphaPaint = null;
    /**
     * Destination rectangle for scale-at-draw mode, sized on each load and moved to every draw
     * position.
     */
    private Rect frameRect = new Rect();

    private boolean useCustomDrawing = false;

    private boolean scaleAtDraw = false;
    private boolean onlyMirrored = false;
    private boolean flipped = false;

    // scaleType: 1 = scale at draw, 2 = custom pixel drawing, 3 = scale at draw if boosted unit graphics are enabled
    public StorageBitmap(int resource, float scale, int isPixelArt, int hasMirrored, int parts, int scaleWidthHard, int scaleHeightHard, int scaleType, int group){
        this.resource = resource;
        this.scale = scale/100f;
        this.isPixelArt = isPixelArt>0;
        this.hasMirrored = hasMirrored;
        this.parts = parts;
        this.group = group;
        hardScale[X] = scaleWidthHard;
        hardScale[Y] = scaleHeightHard;

        // Mode 3 reads the setting only here, so changing it later does not affect an existing
        // instance.
        this.scaleAtDraw = scaleType==1 || (scaleType==3 && GameSettings.getBoostUnitGraphics());
        this.useCustomDrawing = scaleType==2;

        // Pixel paints are the default; they stay for pixel art and for custom drawing, where no
        // bitmaps array is allocated.
        paint = Utility.pixelPaint;
        darkPaint = Utility.darkPixelPaint;
        alphaPaint = Utility.alphaPixelPaint;

        if(!useCustomDrawing){
            bitmaps = new Bitmap[hasMirrored+1][parts];
            if(!this.isPixelArt){
                paint = Utility.blurrPaint;
                darkPaint = Utility.darkBlurrPaint;
                alphaPaint = Utility.alphaBlurrPaint;
            }
        }
    }

    public StorageBitmap(int resource, int parts, int scale, int scaleWidthHard, int scaleHeightHard, boolean mirroredOnly){
        // Pixel art with no mirrored row, scaled at draw; onlyMirrored makes loadBitmap flip
        // frames in place.
        this(resource, scale, 1, 0, parts, scaleWidthHard, scaleHeightHard, 1, 0);
        this.onlyMirrored = mirroredOnly;
    }

    public StorageBitmap(int resource, int scale, int scaleWidthHard, int scaleHeightHard){
        this(resource, scale, 1, 0, 1, scaleWidthHard, scaleHeightHard, 2, 0);
    }

    public void loadBitmap(Resources res){
        loadBitmap(res, DEFAULT_INDEX);
    }

    public void loadBitmap(Resources res, int bitmapID){
        Log.d(TAG, "Loading image " + bitmapID + " with width " + getWidth() + " and height " + getHeight());
        // A fresh load replaces the flipped frame, so flipMirroredOnXAxis may apply its flip
        // again.
        flipped = false;
        if(scaleAtDraw){
            frameRect = new Rect(0,0, getWidth(), getHeight());
        }
        if(useCustomDrawing)pixelBitmap = new PixelArtBitmap(resource, scale);
        else {
            // Pixel art is read as a raw stream, which skips the density scaling decodeResource
            // applies, so the resize starts from the true pixel size.
            if (isPixelArt) {
                bitmaps[0][0] = BitmapFactory.decodeStream(res.openRawResource(resource));
            } else {
                bitmaps[0][0] = BitmapFactory.decodeResource(res, resource);
            }
            if (bitmaps[0][0] != null) {
                float bitmapHeight = bitmaps[0][0].getHeight();
                // Integer division happens first: a 310-pixel sheet with 3 parts gives frames 103
                // wide, and the last pixel column is never used.
                float bitmapWidth = bitmaps[0][0].getWidth() / parts;
                // iterate downwards so that part 0 still holds the full sheet while the others are cut out
                for (int n = parts - 1; n >= 0; n--) {
                    if (parts > 1) {
                        // Part n starts at n times the frame width, so part 2 of 100-wide frames
                        // starts at x = 200; a single part skips cropping and keeps the whole
                        // image.
                        bitmaps[0][n] = Bitmap.createBitmap(
                                Bitmap.createBitmap(bitmaps[0][0]),
                                (int) (bitmapWidth * n),
                                0,
                                (int) bitmapWidth,
                                (int) bitmapHeight);
                    }

                    if (!scaleAtDraw) {
                        // resize the Bitmap
                        if (bitmaps[0][n] != null && bitmaps[0][n].getWidth() != 0 && bitmaps[0][n].getHeight() != 0) {
                            try {
                                // Filtering is off for pixel art so edges stay sharp; other art is
                                // smoothed.
                                bitmaps[0][n] = Bitmap.createScaledBitmap(
                                        Bitmap.createBitmap(bitmaps[0][n]),
                                        getWidth(),
                                        getHeight(),
                                        !isPixelArt);
                            }catch(OutOfMemoryError e){
                                // On out of memory the frame keeps its unscaled size and loading
                                // goes on with the next part.
                                Log.e("CoWUtility", "OutOfMemoryError at image " + bitmapID);
                                e.printStackTrace();
                            }
                        }
                    }

                    // These instances were built with hasMirrored 0 and have no row 1, so the flip
                    // replaces the frame itself.
                    if (onlyMirrored) {
                        bitmaps[0][n] = Utility.flip(bitmaps[0][n]);
                    } else if (hasMirrored > 0) {
                        bitmaps[1][n] = Utility.flip(bitmaps[0][n]);
                    }
                }
            }
        }
    }

    public void clearBitmap(){
        if(useCustomDrawing)pixelBitmap = null;
        else {
            // Reallocating empty slots instead of leaving null keeps the bitmaps[0][0] check in
            // drawBitmap and a later loadBitmap working.
            bitmaps = null;
            bitmaps = new Bitmap[hasMirrored + 1][parts];
        }
    }

    public int getResource(){
        return resource;
    }

    public Bitmap getBitmap(boolean mirrored){
        return getBitmap(mirrored, 0);
    }

    public Bitmap getBitmap(boolean mirrored, int part){
        // In scale-at-draw mode each call builds a new scaled copy; otherwise the stored frame is
        // returned.
        if(useCustomDrawing)return pixelBitmap.getBitmap(mirrored);
        else if(scaleAtDraw){
            return getScaledBitmap(mirrored, part);
        }else{
            return !mirrored ? bitmaps[0][part] : bitmaps[1][part];
        }
    }

    public Bitmap getHalfScaleBitmap(){
        // Half the target size, so 192 by 128 becomes 96 by 64; built from part 0 unmirrored, as a
        // new Bitmap on each call.
        return Bitmap.createScaledBitmap(getBitmap(false), getWidth()/2, getHeight()/2, !isPixelArt);
    }

    //DRAWING-----------------------
    public void drawBitmap(float x, float y){
        drawBitmap(x, y, false, 0, paint, Utility.getCanvas());
    }

    public void drawBitmap(float x, float y, boolean mirrored){
        drawBitmap(x, y, mirrored, 0, paint, Utility.getCanvas());
    }

    public void drawBitmap(float x, float y, Canvas canvas){
        drawBitmap(x, y, false, 0, paint, canvas);
    }

    public void drawBitmap(float x, float y, boolean mirrored, Canvas canvas){
        drawBitmap(x, y, mirrored, 0, paint, canvas);
    }

    public void drawBitmap(float x, float y, int part){
        drawBitmap(x, y, false, part, paint, Utility.getCanvas());
    }

    public void drawBitmap(float x, float y, int part, Paint customPaint){
        drawBitmap(x, y, false, part, customPaint, Utility.getCanvas());
    }

    public void drawBitmap(float x, float y, boolean mirrored, int part){
        drawBitmap(x, y, mirrored, part, paint, Utility.getCanvas());
    }

    public void drawBitmap(float x, float y, boolean mirrored, int part, Canvas canvas){
        drawBitmap(x, y, mirrored, part, paint, canvas);
    }

    public void drawDarkBitmap(float x, float y){
        drawBitmap(x,y,false, 0, darkPaint, Utility.getCanvas());
    }

    public void drawAlphaBitmap(float x, float y){
        drawBitmap(x,y,false, 0, alphaPaint, Utility.getCanvas());
    }

    public void drawBitmap(float x, float y, boolean mirrored, int part, Paint customPaint, Canvas canvas){
        // Null references, such as frames not yet loaded or a missing pixelBitmap, are caught and
        // logged, so only this draw is skipped.
        try {
            if (useCustomDrawing) {
                //pass custom drawing evt to PixelArtBitmap
                pixelBitmap.draw(x, y, mirrored, canvas, customPaint);
            } else if (bitmaps[0][0] != null) {
                if (scaleAtDraw) {
                    // Coordinates are truncated to whole pixels here, while the unscaled path
                    // draws at the float position.
                    frameRect.offsetTo((int) x, (int) y);
                    if (mirrored) {
                        canvas.drawBitmap(bitmaps[1][part], null, frameRect, customPaint);
                    } else {
                        canvas.drawBitmap(bitmaps[0][part], null, frameRect, customPaint);
                    }
                } else {
                    if (mirrored) {
                        canvas.drawBitmap(bitmaps[1][part], x, y, customPaint);
                    } else {
                        canvas.drawBitmap(bitmaps[0][part], x, y, customPaint);
                    }
                }
            }
        } catch(NullPointerException e){
            e.printStackTrace();
        }
    }

    public void calculateDimensions(){
        // Worked example: base width 64, screen factor 1.5 and scale 2.0 give 192; getWidth then
        // truncates the float.
        hardScaleMod[X] = hardScale[X]*Utility.getScaleWidth()*scale;
        hardScaleMod[Y] = hardScale[Y]*Utility.getScaleHeight()*scale;
    }

    public int getWidth(){
        return (int) (hardScaleMod[X]);
    }

    public int getHeight(){
        return (int) (hardScaleMod[Y]);
    }

    private Bitmap getScaledBitmap(boolean mirrored, int part){
        Bitmap returnBmp = null;
        try {
            if (getWidth() > 0){
                if(mirrored) {
                    if (bitmaps[1][part] != null) {
                        returnBmp = Bitmap.createScaledBitmap(bitmaps[1][part], getWidth(), getHeight(), !isPixelArt);
                    }
                } else if(bitmaps[0][part] != null) {
                    returnBmp = Bitmap.createScaledBitmap(bitmaps[0][part], getWidth(), getHeight(), !isPixelArt);
                }
            }
        } catch(OutOfMemoryError e){
            e.printStackTrace();
            // Under memory pressure falls back to the stored frame at its source size.
            returnBmp = (mirrored)?bitmaps[1][part]:bitmaps[0][part];
        }
        return returnBmp;
    }

    //Custom drawing
    public void setPixel(int x, int y, int colorASRGB){
        pixelBitmap.setPixel(x,y,colorASRGB);
    }

    //group
    public boolean isInGroup(int group){
        return this.group==group;
    }

    public void flipMirroredOnXAxis(){
        if(!flipped){
            // Only part 0 of the mirrored row is flipped, and the flag keeps repeat calls from
            // flipping it back.
            bitmaps[1][0] = Utility.flipOnXAxis(bitmaps[1][0]);
        }
        flipped = true;
    }
}
