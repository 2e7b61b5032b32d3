/*
 * Static helpers that read resources through the static context of BaseActivity: resource names
 * for error messages, whole raw text files as one string, image dimensions only, and full bitmaps.
 * Caught failures are passed to Utility.handleException and turn into an empty string or a null
 * result.
 */
package com.galronix.craftersofwar.engine;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galronix.craftersofwar.BaseActivity;
import com.galronix.craftersofwar.features.settings.GameSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class Loader {

    public static Resources getResources() {
        return BaseActivity.getStaticContext().getResources();
    }

    public static String getResourceName(int resource) {
        try {
            return getResources().getResourceEntryName(resource);
        } catch (Resources.NotFoundException | NullPointerException ignored) {
            // Falls back to the numeric id as text when the resource is missing or no context is
            // available.
            return String.valueOf(resource);
        }
    }

    public static String loadTextFile(int src) {
        String out = "";

        // Without a context, the empty string is returned at once.
        if (!BaseActivity.hasStaticContext()) return out;

        InputStream txtFile = null;
        Scanner s = null;

        try {

            // Read the raw text file
            txtFile = getResources().openRawResource(src);

            if (txtFile != null) {

                // Store the contents of the file into a string
                s = new Scanner(txtFile).useDelimiter("\\A");
                if (s.hasNext()) out = s.next();

            }

        } catch (Resources.NotFoundException e) {
            Utility.handleException(e);
        }

        if (s != null) s.close();

        if (txtFile != null) {
            try {
                txtFile.close();
            } catch (IOException e) {
                Utility.handleException(e);
            }
        }

        return out;

    }

    public static BitmapFactory.Options decodeBounds(int res) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream allocates no pixels and only fills outWidth,
        // outHeight and outMimeType in options.
        options.inJustDecodeBounds = true;

        // Get a stream to the raw resource file
        InputStream in = null;
        try {
            in = getResources().openRawResource(res);

            // The bitmap factory will use the stream to decode the
            // image associated with this resource.
            BitmapFactory.decodeStream(in, null, options);

            // The finally block still closes the stream before this return completes.
            return options;

        } catch (Resources.NotFoundException e) {
            Utility.handleException(e, getResourceName(res));
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    public static Bitmap loadBitmap(int res) {
        // Load a bitmap from a resource.

        Bitmap bitmap = null;

        // Prevents many errors
        if (!BaseActivity.hasStaticContext()) return null;

        // Get a stream to the raw resource file
        InputStream in = null;
        try {
            in = getResources().openRawResource(res);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            // inScaled false keeps the image at its stored pixel size instead of scaling it for
            // screen density.
            options.inScaled = false;
            if (GameSettings.getBooleanValue(16))
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // The bitmap factory will use the stream to decode the
            // image associated with this resource.
            bitmap = BitmapFactory.decodeStream(in, null, options);

        } catch (Resources.NotFoundException | OutOfMemoryError e) {
            Utility.handleException(e, getResourceName(res));
        } catch (NullPointerException e) {
            Utility.handleException(e);
        } catch (RuntimeException e) {
            Utility.handleException(e, getResourceName(res));
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Null when there is no context or decoding failed, including on out-of-memory; callers
        // must check it.
        return bitmap;
    }

}
