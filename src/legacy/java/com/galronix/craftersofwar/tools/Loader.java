/*
 * Loads raw resources through the static context held by BaseActivity: a whole text file as one
 * string, only the dimensions of an image, or a decoded bitmap. Each loader first checks
 * BaseActivity.hasStaticContext() and returns an empty string or null without it. It then opens
 * the resource with openRawResource and closes the stream once reading ends. A missing resource is
 * reported through Utility.handleException, labeled by getResourceName, and the loader then
 * returns its default value instead of the data.
 */
package com.galronix.craftersofwar.tools;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.galronix.craftersofwar.BaseActivity;
import com.galronix.craftersofwar.settings.GameSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class Loader {

    /**
     * Callers below check hasStaticContext first, but getResourceName does not and catches
     * NullPointerException instead.
     */
    public static Resources getResources() {
        return BaseActivity.getStaticContext().getResources();
    }

    /**
     * Falls back to the numeric id as text, e.g. id 42 gives "42", when the entry name cannot be
     * resolved or getResources fails with a null pointer, so error labels always have some text.
     */
    @NonNull
    public static String getResourceName(int resID) {
        String resourceName;
        try {
            resourceName = getResources().getResourceEntryName(resID);
        } catch (NullPointerException | Resources.NotFoundException e) {
            resourceName = String.valueOf(resID);
        }
        return resourceName;
    }

    @NonNull
    public static String loadTextFile(int fileID) {
        if (!BaseActivity.hasStaticContext()) {
            return "";
        }

        String fileData = "";
        InputStream inputStream = null;
        Scanner textScanner = null;

        try {
            inputStream = getResources().openRawResource(fileID);
            if (inputStream != null) {
                textScanner = new Scanner(inputStream).useDelimiter("\\A"); //read in entire file at once
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // stream as a single token; hasNext guards an empty file, which leaves fileData
                // empty.
                if (textScanner.hasNext()) {
                    fileData = textScanner.next();
                }
            }
        } catch (Resources.NotFoundException e) {
            Utility.handleException(e);
        }

        /* Cleanup */
        if (textScanner != null) {
            // Closing the Scanner also closes the stream it wraps; the separate close below covers
            // a stream that was opened when no Scanner was created.
            textScanner.close();
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                Utility.handleException(e);
            }
        }

        return fileData;
    }

    /**
     * With inJustDecodeBounds set, decodeStream reads only the image header and fills outWidth,
     * outHeight and outMimeType in the returned options without allocating pixels. Returns null
     * without a context or when the resource is missing.
     */
    @Nullable
    public static BitmapFactory.Options decodeBounds(int resID) {
        InputStream inputStream = null;
        BitmapFactory.Options bo = new BitmapFactory.Options();
        bo.inJustDecodeBounds = true;

        if (!BaseActivity.hasStaticContext()) {
            return null;
        }

        try {
            inputStream = getResources().openRawResource(resID);
            BitmapFactory.decodeStream(inputStream, null, bo);
        } catch (Resources.NotFoundException e) {
            Utility.handleException(e, getResourceName(resID));
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bo;
    }

    /**
     * Decodes at the resource's stored pixel size: inScaled false skips density scaling and
     * inDither false turns dithering off. Returns null without a context or when decoding fails,
     * and since OutOfMemoryError is caught here, a too-large image also yields null instead of
     * ending the app.
     */
    @Nullable
    public static Bitmap loadBitmap(int resID) {
        Bitmap decodedBitmap = null;
        InputStream is = null;

        if (BaseActivity.hasStaticContext()) {

            try {
                is = getResources().openRawResource(resID);

                BitmapFactory.Options bo = new BitmapFactory.Options();
                bo.inDither = false;
                bo.inScaled = false;

                // ARGB_8888 is requested only when settings flag 16 is on; otherwise the Options
                // default is left in place.
                if (GameSettings.getBooleanValue(16))
                    bo.inPreferredConfig = Bitmap.Config.ARGB_8888;

                decodedBitmap = BitmapFactory.decodeStream(is, null, bo);
            } catch (Resources.NotFoundException | OutOfMemoryError e) {
                Utility.handleException(e, getResourceName(resID));
            } catch (NullPointerException e) {
                Utility.handleException(e);
            } catch (RuntimeException e) {
                Utility.handleException(e, getResourceName(resID));
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return decodedBitmap;
    }
}
