/*
 * Holds one image resource cut into equal-width frames side by side, and keeps its pixels in
 * memory only while at least one load ID uses it. The pixels are recycled when the last use is
 * removed. initialize reads only the image bounds to set the frame rectangle and draw size, so it
 * should run before the first addNewUse; otherwise loadBitmap cannot make a pre-scaled copy. Slot
 * 0 holds the loaded or pre-scaled image, and slot 1 holds an optional flipped copy. Both
 * getBitmap and drawBitmap find a frame through getLeftEdge, which counts frames from the right in
 * slot 1.
 */
package com.galronix.craftersofwar.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.tools.Loader;
import com.galronix.craftersofwar.tools.Utility;

import java.util.ArrayList;

public class StorageBitmap {
    private final String TAG = "CoWImage";
    /**
     * Default draw settings; initialize sets its width and height to the frame size times scale.
     */
    private DrawParams drawParams = new DrawParams();
    private int imgID;
    /**
     * Number of equal-width frames across the image; the image width is divided by it with integer
     * division.
     */
    private int parts;
    private float scale;
    private boolean filter;
    private boolean mirrorY;
    private boolean mirrorX;
    private boolean scaleAtDraw;
    /**
     * Slot 0 is the base image and slot 1 the flipped copy; the group arguments elsewhere index
     * this array.
     */
    private Bitmap[] bitmap = new Bitmap[2];
    private Rect sourceRect = new Rect();
    /**
     * Users of the loaded pixels; the same ID can be added twice, and each removeUse drops one
     * occurrence.
     */
    private ArrayList<Integer> loadIDs = new ArrayList<>();
    private boolean preload;

    public StorageBitmap(int imgID, float scale, int parts, boolean filter, boolean mirrorY, boolean mirrorX, boolean scaleAtDraw, boolean preload){
        this.imgID = imgID;
        // Scale arrives as a percentage, so 150 becomes 1.5.
        this.scale = scale/100f;
        this.parts = parts;
        this.filter = filter;
        this.mirrorX = mirrorX;
        this.mirrorY = mirrorY;
        this.scaleAtDraw = scaleAtDraw;
        this.preload = preload;
        drawParams.setFiltered(filter);
    }

    public void initialize(){
        BitmapFactory.Options options = Loader.decodeBounds(imgID);
        if(options != null) {
            // For a 600 px wide image with 4 parts, each frame is 150 px wide; any remainder
            // pixels are dropped.
            sourceRect.set(0, 0, options.outWidth / parts, options.outHeight);
            drawParams.setDimensions(sourceRect.width() * scale, sourceRect.height() * scale);
        }
    }

    public boolean preload(){
        return preload;
    }

    public void addNewUse(Integer loadID){
        // Pixels are decoded only for the first user; later users share them.
        if (loadIDs.isEmpty()){
            loadBitmap();
        }
        loadIDs.add(loadID);
        if (GameSettings.isDebug()) {
            Log.d("CoWImageLoading", generateLog("Creation.", loadID));
        }
    }

    public void removeUse(Integer loadID){
        if (loadIDs.contains(loadID)) {
            loadIDs.remove(loadID);
            if (loadIDs.isEmpty()) {
                clearBitmap();
            }
            if (GameSettings.isDebug()) {
                Log.d("CoWImageLoading", generateLog("Removal.", loadID));
            }
        } else if (GameSettings.isDebug()){
            Log.w("CoWImageLoading", generateLog("Removal failed, no such ID!", loadID));
        }
    }

    public void clear(){
        // Warns only when users other than ID 0 are still registered at the time of clearing.
        if (GameSettings.isDebug() && loadIDs.size() > 0 && !loadIDs.contains(0)) {
            Log.w("CoWImageLoading", generateLog("Clearing.", 0));
        }
        loadIDs.clear();
        clearBitmap();
    }

    private String generateLog(String s, Integer loadID) {
        return s + " usage: "+loadIDs.size()+", loadID: "+loadID+", name: "+getImgName();
    }

    public DrawParams getDrawParams() {
        return drawParams;
    }

    private void loadBitmap() {
        Bitmap tempBM;
        if (GameSettings.isDebug()) {
            Log.d(TAG, "Loading image "+getImgName());
        }
        // An existing, unrecycled base image is reused rather than decoded again.
        if (bitmap[0] == null || bitmap[0].isRecycled()){
            tempBM = Loader.loadBitmap(imgID);
            if (tempBM == null) return;
            if (scaleAtDraw){
                bitmap[0] = tempBM;
            } else{
                // If initialize never set the dimensions, nothing is stored in slot 0 and the
                // decoded image is dropped.
                if (drawParams.getWidth() > 0 && drawParams.getHeight() > 0) {
                    int width = Math.round(drawParams.getScaledWidth());
                    int height = Math.round(drawParams.getScaledHeight());
                    if (width > 0 && height > 0) {
                        bitmap[0] = Bitmap.createScaledBitmap(tempBM, width, height, filter);
                    } else {
                        Utility.handleException("Illegal image dimensions [w: " + width + ", h: " + height + "] " + "for image with id: " + imgID);
                        return;
                    }
                }
            }
        }
        if (bitmap[0] != null) {
            try {
                if (!scaleAtDraw) {
                    // Frame width is taken again from the pre-scaled pixels, e.g. 900 px / 4 parts
                    // = 225 px.
                    sourceRect.set(0, 0, bitmap[0].getWidth() / parts, bitmap[0].getHeight());
                }
                // The flipped copy is built once, and only when a mirror flag is set.
                if (bitmap[1] == null && (mirrorY || mirrorX)) {
                    Matrix matrix = new Matrix();
                    if (mirrorY && mirrorX) {
                        // A -1 on the x factor reverses left to right, and a -1 on the y factor
                        // reverses top to bottom.
                        matrix.setScale(-1, -1);
                    } else if (mirrorY) {
                        matrix.setScale(-1, 1);
                    } else if (mirrorX) {
                        matrix.setScale(1, -1);
                    }
                    bitmap[1] = Bitmap.createBitmap(bitmap[0], 0, 0, bitmap[0].getWidth(), bitmap[0].getHeight(), matrix, filter);
                }
            } catch (NullPointerException e){
                Utility.handleException(e);
            } catch (OutOfMemoryError e){
                Utility.handleException(e, getImgName());
            }
        }
    }

    public boolean isLoaded(int group){
        // A group at or above the slot count reports not loaded instead of indexing past the
        // array.
        return (group < bitmap.length && bitmap[group] != null && !bitmap[group].isRecycled());
    }

    private void clearBitmap() {
        clearBitmap(0);
        clearBitmap(1);
    }

    private void clearBitmap(int group) {
        if(bitmap[group] != null) {
            if (GameSettings.isDebug()) {
                Log.d(TAG, "Clearing group " + group + " of image " + getImgName());
            }
            bitmap[group].recycle();
        }
        bitmap[group] = null;
    }

    public int getImgID() {
        return imgID;
    }

    private String getImgName() {
        return Loader.getResourceName(imgID);
    }

    public boolean isMirrorY() {
        return mirrorY;
    }

    public Bitmap getBitmap(int group, int arrayIndex, float multiplier){
        Log.d("COWImage", "Returning bitmap "+getImgName()+" with values g:"+group+", i:"+arrayIndex+" and m:"+multiplier);
        // An index past the last frame is clamped to the last frame.
        if (arrayIndex >= parts){
            Log.e("COWImage", "Invalid index when returning bitmap "+getImgName()+", "+arrayIndex+" >= "+parts);
            arrayIndex = parts-1;
        }
        if(bitmap[group] != null){
            try {
                // Cuts out one frame and resizes it to the draw size times multiplier, e.g.
                // 150x200 with multiplier 0.5 gives 75x100.
                return Bitmap.createScaledBitmap(Bitmap.createBitmap(bitmap[group], getLeftEdge(group, arrayIndex), 0, Math.round(sourceRect.width()), Math.round(sourceRect.height())), Math.round(drawParams.getWidth()*multiplier), Math.round(drawParams.getHeight()*multiplier), filter);
            } catch (OutOfMemoryError | RuntimeException e){
                Utility.handleException(e, getImgName());
            }
        }
        return null;
    }

    public void drawBitmap(DrawParams drawParams){
        if (drawParams != null) {
            Canvas canvas = drawParams.getCanvas();
            if (canvas == null || !isLoaded(drawParams.getGroup())) return;
            RectF drawRect = drawParams.getDrawBounds();
            final Bitmap bitmap = this.bitmap[drawParams.getGroup()];

            // This branch picks one frame and stretches it into the bounds; the other branch draws
            // the whole stored bitmap at its own pixel size, anchored at the bounds' top-left
            // corner.
            if (scaleAtDraw || drawParams.isScaled()){
                // sourceRect is shared by all calls, so every draw moves it to its frame again
                // before use.
                sourceRect.offsetTo(getLeftEdge(drawParams.getGroup(), drawParams.getSprite()), 0);
                if (drawParams.hasGlow() && GameSettings.getElectricEffects()){
                    Bitmap subBitmap = Bitmap.createBitmap(bitmap, sourceRect.left, sourceRect.top, sourceRect.width(), sourceRect.height());
                    Bitmap alphaBitmap = subBitmap.extractAlpha();
                    // The cut-out frame starts at the origin, so the source rectangle is moved
                    // back to 0,0 for it.
                    sourceRect.offsetTo(0,0);
                    canvas.drawBitmap(alphaBitmap, sourceRect, drawRect, drawParams.getGlowPaint());
                    canvas.drawBitmap(subBitmap, sourceRect, drawRect, drawParams.getPaint());
                    alphaBitmap.recycle();
                    // Bitmap.createBitmap can return its source when the region covers it whole,
                    // so this check keeps the stored image from being recycled.
                    if (subBitmap != bitmap) subBitmap.recycle();
                } else {
                    canvas.drawBitmap(bitmap, sourceRect, drawRect, drawParams.getPaint());
                }
            } else {
                if (drawParams.hasGlow() && GameSettings.getElectricEffects()){
                    Bitmap alphaBitmap = bitmap.extractAlpha();
                    canvas.drawBitmap(alphaBitmap, drawRect.left, drawRect.top, drawParams.getGlowPaint());
                    alphaBitmap.recycle();
                }
                canvas.drawBitmap(bitmap, drawRect.left, drawRect.top, drawParams.getPaint());
            }
        }
    }

    private int getLeftEdge(int group, int arrayIndex){
        // With frame width 150 and 4 parts, index 1 starts at 150 in slot 0 but at 150*(4-1-1) =
        // 300 in slot 1, matching the reversed frame order of the flipped copy.
        return group == 0 ? sourceRect.width()*arrayIndex : sourceRect.width()*(parts-arrayIndex-1);
    }
}
