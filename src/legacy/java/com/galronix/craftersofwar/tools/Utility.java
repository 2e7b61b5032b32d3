/*
 * Static helpers shared across the game: text paints, a weakly held canvas, screen scaling against
 * a 480x320 reference size, color arithmetic, time formatting, spinner adapters, random numbers
 * and error reporting. setScreenStatistics must run before loadFonts, because every text size is
 * multiplied by getSmallerScale, which stays zero until the scales are set. Paints and scale
 * factors are plain static fields, so a later call overwrites them for every user. Errors are
 * funneled through handleException, which writes to the Android log and forwards to
 * CoWApplication.sendException.
 */
package com.galronix.craftersofwar.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.galronix.craftersofwar.CoWApplication;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.settings.GameSettings;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Random;

/**
 * Silences the lint warning for String.format calls without a Locale, as in toTime and formatTime.
 */
@SuppressLint("DefaultLocale")
public class Utility {

    public interface OnCustomEventListener {
        void onEvent();
    }

    public static final int USABLE_RUNES = 6;
    private static Typeface boldFont;
    /**
     * Held weakly so storing a canvas here does not keep it alive; getCanvas returns null once it
     * has been collected.
     */
    private static WeakReference<Canvas> canvas;
    private static Paint debugTextPaint = new Paint();
    private static Paint textPaint = new Paint();
    private static Paint resultTextPaint = new Paint();
    private static Paint notificationTextPaint = new Paint();
    private static Paint buttonTextPaint = new Paint();
    /**
     * Shared options with inScaled on, so bitmaps decoded with them are scaled to the screen
     * density; Loader.loadBitmap builds its own options and does not use these.
     */
    public static BitmapFactory.Options options = new BitmapFactory.Options();

    static {
        options.inScaled = true;
    }

    private static int width = 0;
    private static int height = 0;
    private static float scaleWidth = 0;
    private static float scaleHeight = 0;
    /**
     * Reference layout size; each scale factor is the real dimension divided by one of these.
     */
    private static int optimalScreenWidth = 480;
    private static int optimalScreenHeight = 320;
    private static boolean scaleNormalization = false;

    /**
     * \brief An on touch listener that darkens the given view's background while it is pressed
     */
    public static View.OnTouchListener touchListener = new View.OnTouchListener() {

        // Tints the background with black at alpha 155 on ACTION_DOWN and clears the tint on any
        // other action, including ACTION_MOVE, so it drops as soon as the finger moves. Returning
        // false leaves the event unconsumed so the view still handles clicks normally.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v != null) {
                if (event != null) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.getBackground().setColorFilter(Color.argb(155, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
                            v.invalidate();
                            break;
                        default:
                            v.getBackground().clearColorFilter();
                            v.invalidate();
                            break;
                    }
                } else {
                    v.getBackground().clearColorFilter();
                    v.invalidate();
                }
            }
            return false;
        }
    };

    private static Random random = new Random();

    public static void loadFonts() {
        boldFont = Typeface.DEFAULT_BOLD;

        debugTextPaint.setColor(Color.WHITE);
        // Sizes are given for the reference layout and multiplied by the smaller axis scale so
        // text fits both axes, e.g. a 960x640 screen gives scale 2 and a 48 px text paint.
        debugTextPaint.setTextSize(10 * getSmallerScale());
        debugTextPaint.setTextAlign(Paint.Align.CENTER);

        textPaint.setAntiAlias(true);
        textPaint.setARGB(255, 0, 255, 240);
        textPaint.setShadowLayer(3, 0, 0, Color.BLACK);
        textPaint.setTextSize(24 * getSmallerScale());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(boldFont);

        resultTextPaint.setAntiAlias(true);
        resultTextPaint.setARGB(255, 0, 255, 240);
        resultTextPaint.setShadowLayer(3, 0, 0, Color.BLACK);
        resultTextPaint.setTextSize(18 * getSmallerScale());
        resultTextPaint.setTextAlign(Paint.Align.CENTER);
        resultTextPaint.setTypeface(boldFont);

        notificationTextPaint.setAntiAlias(true);
        notificationTextPaint.setARGB(255, 0, 255, 240);
        notificationTextPaint.setShadowLayer(3, 0, 0, Color.BLACK);
        notificationTextPaint.setTextSize(13 * getSmallerScale());
        notificationTextPaint.setTextAlign(Paint.Align.CENTER);
        notificationTextPaint.setTypeface(boldFont);

        // Unlike the other text paints, the button paint keeps the default left alignment and has
        // no shadow.
        buttonTextPaint.setAntiAlias(true);
        buttonTextPaint.setARGB(255, 0, 255, 240);
        buttonTextPaint.setTextSize(16 * getSmallerScale());
        buttonTextPaint.setTypeface(boldFont);
    }

    public static Paint getDebugTextPaint() {
        return debugTextPaint;
    }

    public static Paint getTextPaint() {
        return textPaint;
    }

    public static Paint getResultTextPaint() {
        return resultTextPaint;
    }

    public static Paint getNotificationTextPaint() {
        return notificationTextPaint;
    }

    public static Paint getButtonTextPaint() {
        return buttonTextPaint;
    }

    public static Typeface getBoldFont() {
        return boldFont;
    }

    /**
     * Each call replaces the held reference, so only the newest canvas is reachable.
     */
    public static void setCanvas(Canvas _canvas) {
        canvas = new WeakReference<Canvas>(_canvas);
    }

    public static boolean hasCanvas() {
        return getCanvas() != null;
    }

    public static Canvas getCanvas() {
        return canvas == null ? null : canvas.get();
    }

    public static void setScreenStatistics(Context context, boolean landscape, int _width, int _height) {
        // When landscape is false the two values are swapped before scaling. E.g. 960x640 gives
        // scaleWidth and scaleHeight of 2, while 800x480 gives 1.667 and 1.5.
        if (landscape) {
            width = _width;
            height = _height;
        } else {
            width = _height;
            height = _width;
        }
        scaleWidth = (float) width / (float) optimalScreenWidth;
        scaleHeight = (float) height / (float) optimalScreenHeight;

        // Also starts GameSettings UI scaling, so settings must be readable when this runs.
        scaleNormalization = GameSettings.getScaleNormalization();

        // Initiate UI scaling
        GameSettings.initUiScale(context);
    }

    public static int getRealScreenWidth() {
        return width;
    }

    public static int getRealScreenHeight() {
        return height;
    }

    /**
     * Returns the 480 reference width, not the device width; getRealScreenWidth gives pixels.
     */
    public static int getScreenWidth() {
        return optimalScreenWidth;
    }

    public static int getScreenHeight() {
        return optimalScreenHeight;
    }

    /**
     * Returns smaller scale between current width and height scale
     */
    public static float getSmallerScale() {
        return scaleWidth > scaleHeight ? scaleHeight : scaleWidth; // return smaller scale
    }

    /**
     * With normalization on, a larger horizontal scale is clamped to the vertical one so graphics
     * keep their aspect ratio, e.g. 1.667 and 1.5 both yield 1.5; with it off each axis scales on
     * its own.
     */
    public static float getScaleWidth() {
        if (scaleNormalization && scaleWidth > scaleHeight)
            return scaleHeight;
        else
            return scaleWidth;
    }

    /**
     * Mirrors getScaleWidth for the vertical axis.
     */
    public static float getScaleHeight() {
        if (scaleNormalization && scaleHeight > scaleWidth)
            return scaleWidth;
        else
            return scaleHeight;
    }

    /**
     * Ignores normalization and returns the raw horizontal factor.
     */
    public static float getFixedScaleWidth() {
        return scaleWidth;
    }

    public static float getFixedScaleHeight() {
        return scaleHeight;
    }

    /**
     * Averages each RGB channel with integer division, rounding down, e.g. pure red and pure blue
     * give (127, 0, 127); input alpha is dropped and Color.rgb makes the result opaque.
     */
    public static int mixColors(int col1, int col2) {
        int red1 = Color.red(col1);
        int green1 = Color.green(col1);
        int blue1 = Color.blue(col1);
        int red2 = Color.red(col2);
        int green2 = Color.green(col2);
        int blue2 = Color.blue(col2);
        int red = (red1 + red2) / 2;
        int green = (green1 + green2) / 2;
        int blue = (blue1 + blue2) / 2;
        return Color.rgb(red, green, blue);
    }

    /**
     * Same as the two-color version over three inputs, e.g. red, green and blue give (85, 85, 85).
     */
    public static int mixColors(int col1, int col2, int col3) {
        int red1 = Color.red(col1);
        int green1 = Color.green(col1);
        int blue1 = Color.blue(col1);
        int red2 = Color.red(col2);
        int green2 = Color.green(col2);
        int blue2 = Color.blue(col2);
        int red3 = Color.red(col3);
        int green3 = Color.green(col3);
        int blue3 = Color.blue(col3);
        int red = (red1 + red2 + red3) / 3;
        int green = (green1 + green2 + green3) / 3;
        int blue = (blue1 + blue2 + blue3) / 3;
        return Color.rgb(red, green, blue);
    }

    /**
     * Inverts each channel, e.g. (255, 128, 0) becomes (0, 127, 255); the result is opaque
     * whatever the input alpha.
     */
    public static int negColor(int col) {
        int red = Color.red(col);
        int green = Color.green(col);
        int blue = Color.blue(col);
        red = 255 - red;
        green = 255 - green;
        blue = 255 - blue;
        return Color.rgb(red, green, blue);
    }

    /**
     * Should help avoid memory leaks.
     */
    public static void unbindDrawables(View view) {
        // Walks the view tree depth first: detaches each background's callback so the drawable no
        // longer refers to its view, handles the children before removing them, and calls destroy
        // on any view implementing DestroyableItem.
        if (view == null) {
            return;
        }
        try {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                // AdapterView throws UnsupportedOperationException from removeAllViews, so its
                // children are left attached.
                if (!(view instanceof AdapterView)) {
                    ((ViewGroup) view).removeAllViews();
                }
            }
            if (view instanceof DestroyableItem) {
                ((DestroyableItem) view).destroy();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static String toTime(long milliseconds) { //returns time in the format 008:43:53
        String str = "";
        // Hours wrap at 24 and whole days are dropped, e.g. 90061000 ms, one day plus 1 h 1 min 1
        // s, gives 001:01:01.
        int seconds = (int) (milliseconds / 1000) % 60;
        int minutes = (int) (milliseconds / (60 * 1000) % 60);
        int hours = (int) (milliseconds / (60 * 60 * 1000) % 24);
        str += String.format("%03d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        return str;
    }

    /**
     * Splits on single spaces and joins the pieces lowercased, so "My Save Game" gives
     * "mysavegame"; the English locale keeps lowercasing the same on devices set to, say, Turkish.
     */
    public static String parseSaveName(String name) {
        String saveName = "";
        for (String line : name.split(" ")) {
            saveName += line.toLowerCase(Locale.ENGLISH);
        }
        return saveName;
    }

    /**
     * Closed spinner items use boldFont at 18 sp; dropdown rows are black text on grey with the
     * checkbox_base check mark. The casts rely on the layout inflating a TextView and a
     * CheckedTextView, and boldFont is read when each row is bound, so it is null until loadFonts
     * runs.
     */
    public static ArrayAdapter<String> getDefaultAdapter(Context context, String[] words) {
        return new ArrayAdapter<String>(context, R.layout.spinner_style, words) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTypeface(boldFont);
                v.setTextSize(18);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Runs on every dropdown row bind, painting the popup's list white behind the grey
                // rows.
                parent.setBackgroundColor(Color.WHITE);
                CheckedTextView v = (CheckedTextView) super.getDropDownView(position, convertView, parent);
                v.setTypeface(boldFont);
                v.setTextColor(Color.parseColor("#000000"));
                v.setBackgroundColor(Color.parseColor("#bbbbbb"));
                v.setCheckMarkDrawable(R.drawable.checkbox_base);
                return v;
            }
        };
    }

    /**
     * Returns a value from 0 to range - 1; a range below 1 returns 0 without calling Random, whose
     * nextInt rejects such bounds.
     */
    public static int getRandomInt(int range) {
        int number = 0;
        if (range >= 1) {
            try {
                number = random.nextInt(range);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return number;
    }

    /**
     * Every overload ends in the four-argument version, with the tag "CoW Error" unless one is
     * given.
     */
    public static void handleException(String information) {
        handleException(null, information);
    }

    public static void handleException(Throwable e) {
        handleException(e, null);
    }

    public static void handleException(Throwable e, String information) {
        handleException("CoW Error", e, information);
    }

    /**
     * Logs with the stack trace when a throwable is given, otherwise only the message; when both
     * are null nothing is logged or sent. Only an Exception is forwarded with its throwable, so an
     * Error such as OutOfMemoryError is forwarded as its message text alone, and not at all when
     * that text is null.
     */
    public static void handleException(String tag, Throwable e, String information) {
        if (e != null) {
            Log.e(tag, information != null ? information : "", e);
        } else if (information != null) {
            Log.e(tag, information);
        }
        if (e != null && e instanceof Exception) {
            CoWApplication.sendException((Exception) e, information);
        } else if (information != null) {
            CoWApplication.sendException(information);
        }
    }

    /**
     * Minutes wrap at 60 and hours are dropped, e.g. 3725000 ms gives 02:05; negative input gives
     * 00:00 because both fields are clamped at zero.
     */
    public static String formatTime(long milliseconds){
        int minutes;
        int seconds;
        int milli = (int) milliseconds;

        //A minute is equal to 60000 milliseconds
        minutes = milli / 60000 % 60;

        //A second is equal to 1000 milliseconds
        seconds = milli / 1000 % 60;

        if(seconds < 0){
            seconds = 0;
        }
        if(minutes < 0){
            minutes = 0;
        }

        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Reports only the largest nonzero unit, with months and years derived from days by 30.43685
     * and 365.2422, e.g. 45 days ago gives "1mth" and 400 days gives "1y". Less than a second, or
     * a timestamp in the future, leaves "0s".
     */
    public static String getTimeElapsedFrom(long timeInMillis) {
        String time = "0s";
        long timeDifference = System.currentTimeMillis() - timeInMillis;
        int seconds = (int) (timeDifference / 1000) % 60;
        int minutes = (int) (timeDifference / (60 * 1000) % 60);
        int hours = (int) (timeDifference / (60 * 60 * 1000) % 24);
        int days = (int) (timeDifference / (24 * 60 * 60 * 1000));
        int months = (int) (days / 30.43685f);
        int years = (int) (days / 365.2422f);
        if (years > 0)
            time = years + "y";
        else if (months > 0)
            time = months + "mth";
        else if (days > 0)
            time = days + "d";
        else if (hours > 0)
            time = hours + "h";
        else if (minutes > 0)
            time = minutes + "min";
        else if (seconds > 0)
            time = seconds + "s";

        return time;
    }
}
