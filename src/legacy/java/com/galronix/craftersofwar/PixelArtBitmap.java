/*
 * Turns a grid of pixel colours into a run-length encoded grid and draws it as scaled rectangles.
 * The constructor fetches the grid, sizes each source pixel from Utility's screen scale, encodes
 * each row into colour runs, and trims the arrays to the runs used. draw then paints one rectangle
 * per run, and getBitmap renders the same runs into a new ARGB_8888 bitmap. The drawing cursor
 * lives in instance fields that each draw call resets.
 */
package com.galronix.craftersofwar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.galronix.craftersofwar.tools.Utility;

import org.acra.ACRA;

class PixelArtBitmap {

    /**
     * Source grid indexed [row][column]; it is dropped once encoding is finished.
     */
    private int[][] pixels = null;
    /**
     * For each row, holds the colour of each run in left-to-right order; compressionRange holds
     * the matching run lengths in source pixels.
     */
    private int[][] compressedPixels = null;
    private byte[][] compressionRange = null;

    private float width = 0;
    private float height = 0;

    private float drawWidth = 0;
    private float drawHeight = 0;

    private float left = 0;
    private float right = 0;

    private float top = 0;
    private float bottom = 0;

    private int drawRow = 0;
    private int drawCol = 0;

    private Paint boxPaint;

    public PixelArtBitmap(int resource, float scale) {
        pixels = ButtonImageData.getPixelArray(resource);

        // On-screen size of one source pixel; width and height multiply these by the column and
        // row counts.
        drawWidth = (Utility.getScaleWidth() * scale);
        drawHeight = (Utility.getScaleHeight() * scale);

        width = pixels[0].length * drawWidth;
        height = pixels.length * drawHeight;

        compressedPixels = new int[pixels.length][pixels[0].length];
        compressionRange = new byte[pixels.length][pixels[0].length];

        // Run-length encode each row: colors and the number of repeats
        int currentIndex;
        int lastColor;
        // Here x walks rows and y walks columns. For example, the row [A, A, B] yields colours [A,
        // B] and lengths [2, 1], with the unused slots left at 0.
        for(int x = 0; x < pixels.length; ++x) {
            currentIndex = 0;
            lastColor = pixels[x][0];
            compressedPixels[x][0] = lastColor;
            // Starting the count at 0 lets the first pixel, which equals lastColor, count itself
            // at y = 0.
            compressionRange[x][0] = 0;

            for(int y = 0; y < pixels[x].length; ++y) {
                if (pixels[x][y] == lastColor) compressionRange[x][currentIndex]++;
                else {
                    lastColor = pixels[x][y];
                    compressedPixels[x][++currentIndex] = lastColor;
                    compressionRange[x][currentIndex] = 1;
                }
            }
        }

        pixels = null;

        // Shrink each row to the number of runs used
        int newSize;
        int[] saveIntArray;
        byte[] saveByteArray;
        // The first zero length marks the end of the runs, so each row is cut to that many
        // entries; lengths [2, 1, 0] give newSize 2.
        for(int i = 0; i < compressionRange.length; ++i) {
            newSize = 0;
            for(int j = 0; j < compressionRange[i].length; ++j) {
                if (compressionRange[i][j] != 0) ++newSize;
                else break;
            }

            saveIntArray = compressedPixels[i].clone();
            saveByteArray = compressionRange[i].clone();
            compressedPixels[i] = new int[newSize];
            compressionRange[i] = new byte[newSize];

            for(int j = 0; j < compressionRange[i].length; ++j) {
                compressedPixels[i][j] = saveIntArray[j];
                compressionRange[i][j] = saveByteArray[j];
            }
        }

        boxPaint = new Paint();
        boxPaint.setStrokeWidth(0);
    }

    public void draw(float x, float y, boolean mirrored, Paint paint) {
        draw(x, y, mirrored, Utility.getCanvas(), paint);
    }

    public void draw(float x, float y, boolean mirrored, Canvas canvas, Paint paint) {
        // Copies the caller's colour filter so its tint applies to every run, while each rectangle
        // takes its colour from its own run.
        boxPaint.setColorFilter(paint.getColorFilter());
        top = y;
        bottom = y + drawHeight;
        try {
            for (drawRow = 0; drawRow < compressedPixels.length; ++drawRow) {
                left = x;

                for (drawCol = 0; drawCol < compressedPixels[drawRow].length; ++drawCol) {
                    // One rectangle covers a whole run, and its width is the pixel width times the
                    // run length.
                    right = left + (drawWidth * compressionRange[drawRow][drawCol]);

                    boxPaint.setColor(compressedPixels[drawRow][drawCol]);

                    canvas.drawRect(left, top, right, bottom, boxPaint);

                    left = right;
                }
                // Rows stack downward, each drawHeight below the previous one.
                top = bottom;
                bottom += drawHeight;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            ACRA.getErrorReporter().handleException(e);
        }
    }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    public Bitmap getBitmap(final boolean mirrored) {
        // Casting truncates the float size; the runs are drawn at the origin with a plain Paint,
        // so no colour filter applies.
        Bitmap bmp = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        draw(0f, 0f, mirrored, canvas, new Paint());
        return bmp;
    }

    /**
     * Writes into the encoded arrays, so x picks a run in row y rather than a source column, and
     * that run's length is unchanged.
     */
    public void setPixel(int x, int y, int color) {
        compressedPixels[y][x] = color;
    }
}
