/*
 * Gathers static helpers shared by the engine. setScreenStatistics stores the real screen size and
 * its ratio to a 480x320 design size, and the drawing code multiplies design units by these
 * ratios. loadFonts sizes its text paints from the same ratios, so it must run afterward. The rest
 * covers a weakly held current canvas, color arithmetic, view cleanup, time formatting, bounded
 * random ints, and logging errors before passing them to the application's reporter.
 */
package com.galronix.craftersofwar.engine;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.galronix.craftersofwar.CoWApplication;
import com.galronix.craftersofwar.Log;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.settings.GameSettings;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Random;

public class Utility {
    public static final int USABLE_RUNES = 6;

    private static Typeface boldFont;

    private static Paint debugTextPaint = new Paint();
    private static Paint textPaint = new Paint();
    private static Paint resultTextPaint = new Paint();
    private static Paint notificationTextPaint = new Paint();
    private static Paint buttonTextPaint = new Paint();

    /**
     * inScaled lets BitmapFactory scale decoded bitmaps to the target density.
     */
    public static BitmapFactory.Options options = new BitmapFactory.Options();

    private static int width = 0;
    private static int height = 0;
    private static float scaleWidth = 0.0f;
    private static float scaleHeight = 0.0f;
    /**
     * Design resolution that all scale factors are measured against.
     */
    private static int optimalScreenWidth = 480;
    private static int optimalScreenHeight = 320;
    private static boolean scaleNormalization = false;

    /**
     * Held weakly, so getCanvas can return null once nothing else keeps the canvas alive.
     */
    private static WeakReference<Canvas> canvas;

    static {
        options.inScaled = true;
    }

    /**
     * Darkens the background with a semi-transparent black on press, and clears it on every other
     * action, including move, up and cancel. It returns false so the view's own click handling
     * still runs. The view needs a background drawable.
     */
    public static View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(v==null) return false;
            if(event != null){
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(Color.argb(155, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    default:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                }
            }else{
                v.getBackground().clearColorFilter();
                v.invalidate();
            }

            return false;
        }
    };

    private static Random random = new Random();

    /**
     * Sizes are half the listed number times the smaller scale; e.g. 48 / 2 = 24 at scale 2 gives
     * 48 px. Before setScreenStatistics the scales are 0, so every size would be 0.
     */
    public static void loadFonts(){
        boldFont = Typeface.DEFAULT_BOLD;
        debugTextPaint.setColor(Color.WHITE);
        debugTextPaint.setTextSize(20 / 2 * getSmallerScale());
        debugTextPaint.setTextAlign(Paint.Align.CENTER);

        textPaint.setAntiAlias(true);
        textPaint.setARGB(255, 0, 255, 240);
        textPaint.setShadowLayer(3, 0, 0, Color.BLACK);
        textPaint.setTextSize(48 / 2 * getSmallerScale());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(boldFont);

        resultTextPaint.setAntiAlias(true);
        resultTextPaint.setARGB(255, 0, 255, 240);
        resultTextPaint.setShadowLayer(3, 0, 0, Color.BLACK);
        resultTextPaint.setTextSize(36 / 2 * getSmallerScale());
        resultTextPaint.setTextAlign(Paint.Align.CENTER);
        resultTextPaint.setTypeface(boldFont);

        notificationTextPaint.setAntiAlias(true);
        notificationTextPaint.setARGB(255, 0, 255, 240);
        notificationTextPaint.setShadowLayer(3, 0, 0, Color.BLACK);
        notificationTextPaint.setTextSize(26 / 2 * getSmallerScale());
        notificationTextPaint.setTextAlign(Paint.Align.CENTER);
        notificationTextPaint.setTypeface(boldFont);

        buttonTextPaint.setAntiAlias(true);
        buttonTextPaint.setARGB(255, 0, 255, 240);
        buttonTextPaint.setTextSize(32 / 2 * getSmallerScale());
        buttonTextPaint.setTypeface(boldFont);
    }

    public static Paint getDebugTextPaint(){ return debugTextPaint; }

    public static Paint getTextPaint() { return textPaint; }

    public static Paint getResultTextPaint() { return resultTextPaint; }

    public static Paint getNotificationTextPaint() {
        return notificationTextPaint;
    }

    public static Paint getButtonTextPaint() {
        return buttonTextPaint;
    }

    public static Typeface getBoldFont(){ return boldFont; }

    public static void setCanvas(Canvas canvas){
        Utility.canvas = new WeakReference<>(canvas);
    }

    public static Canvas getCanvas(){
        return canvas == null ? null : canvas.get();
    }

    /**
     * With portrait false the two dimensions are swapped; e.g. 1080 and 1920 are stored as width
     * 1920 and height 1080, giving scales 4.0 and 3.375.
     */
    public static void setScreenStatistics(Context context, boolean portrait, int width, int height) {
        if(portrait){
            Utility.width = width;
            Utility.height = height;
        } else {
            Utility.width = height;
            Utility.height = width;
        }
        scaleWidth = (float)(Utility.width) / optimalScreenWidth;
        scaleHeight = (float)(Utility.height) / optimalScreenHeight;

        scaleNormalization = GameSettings.getScaleNormalization();

        GameSettings.initUiScale(context);
    }

    public static int getRealScreenWidth() {
        return width;
    }

    public static int getRealScreenHeight() {
        return height;
    }

    public static int getScreenWidth(){ return optimalScreenWidth; }

    public static int getScreenHeight(){ return optimalScreenHeight; }

    /**
     * Minimum of the two ratios, 3.375 in the example above.
     */
    public static float getSmallerScale(){
        return scaleWidth > scaleHeight ? scaleHeight : scaleWidth;
    }

    /**
     * With normalization on, the larger ratio is clamped to the smaller one so shapes keep their
     * aspect, e.g. 4.0 becomes 3.375; the fixed variants below ignore normalization.
     */
    public static float getScaleWidth(){
        if(scaleNormalization && scaleWidth > scaleHeight) return scaleHeight;
        return scaleWidth;
    }

    public static float getScaleHeight(){
        if(scaleNormalization && scaleHeight > scaleWidth) return scaleWidth;
        return scaleHeight;
    }

    public static float getFixedScaleWidth(){
        return scaleWidth;
    }

    public static float getFixedScaleHeight(){
        return scaleHeight;
    }

    /**
     * Averages each channel with integer division, e.g. 255 and 0 give 127; Color.rgb makes the
     * result opaque, so input alpha is dropped.
     */
    public static int mixColors(int color1, int color2) {
        int c1_r = Color.red(color1);
        int c1_g = Color.green(color1);
        int c1_b = Color.blue(color1);

        int c2_r = Color.red(color2);
        int c2_g = Color.green(color2);
        int c2_b = Color.blue(color2);

        return Color.rgb((c1_r + c2_r) / 2, (c1_g + c2_g) / 2, (c1_b + c2_b) / 2);
    }

    public static int mixColors(int color1, int color2, int color3) {
        int c1_r = Color.red(color1);
        int c1_g = Color.green(color1);
        int c1_b = Color.blue(color1);

        int c2_r = Color.red(color2);
        int c2_g = Color.green(color2);
        int c2_b = Color.blue(color2);

        int c3_r = Color.red(color3);
        int c3_g = Color.green(color3);
        int c3_b = Color.blue(color3);

        return Color.rgb((c1_r + c2_r + c3_r) / 3, (c1_g + c2_g + c3_g) / 3, (c1_b + c2_b + c3_b) / 3);
    }

    /**
     * Inverts each channel, and the result is opaque.
     */
    public static int negColor(int color) {
        return Color.rgb(255 - Color.red(color), 255 - Color.green(color), 255 - Color.blue(color));
    }

    /**
     * Recursively detaches background drawable callbacks so drawables stop referencing their
     * views. Child views are handled before their parent is emptied. AdapterView is skipped
     * because its removeAllViews throws UnsupportedOperationException. A NullPointerException
     * during the walk is printed and the rest of the walk is abandoned.
     */
    public static void unbindDrawables(View v) {
        try{
            if(v!=null) {
                if (v.getBackground() != null) {
                    v.getBackground().setCallback(null);
                }
                if (v instanceof ViewGroup) {
                    for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                        unbindDrawables(((ViewGroup) v).getChildAt(i));
                    }
                    if(!(v instanceof AdapterView)) {
                        ((ViewGroup) v).removeAllViews();
                    }
                }
            }
        }catch(NullPointerException e){
            e.printStackTrace();
        }
    }

    public static String toTime(long milis){
        String out = "";

        // Hours wrap at 24 and are padded to three digits; e.g. 3,723,000 ms gives 001:02:03, and
        // 25 hours show as 001.
        int diffSeconds = (int) (milis/1000) % 60;
        int diffMinutes = (int) (milis/(60*1000) % 60);
        int diffHours = (int) (milis/(60*60*1000) % 24);

        String hours = String.format("%03d", diffHours);
        String minutes = String.format("%02d", diffMinutes);
        String seconds = String.format("%02d", diffSeconds);

        out = hours + ":" + minutes + ":" + seconds;
        return out;
    }

    /**
     * Drops spaces and lowercases with the English locale so results do not vary by device
     * language, e.g. "My Save 1" becomes "mysave1".
     */
    public static String parseSaveName(String name){
        String[] split = name.split(" ");
        String parsed = "";
        for(String s : split){
            parsed += s.toLowerCase(Locale.ENGLISH);
        }
        return parsed;
    }

    /**
     * The spinner layout's root must be a TextView for getView's cast, and dropdown rows must be
     * CheckedTextView. setTextSize(18) is in scaled pixels.
     */
    public static ArrayAdapter<String> getDefaultAdapter(Context context, String[] data){
        return new ArrayAdapter<String>(context, R.layout.spinner_style, data) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView)super.getView(position, convertView, parent);
                v.setTypeface(boldFont);
                v.setTextSize(18);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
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

    public static int getRandomInt(int maxValue){
        // Random.nextInt rejects bounds below 1, so those return 0 directly; other results lie in
        // [0, maxValue).
        if(maxValue < 1) return 0;
        try{
            return random.nextInt(maxValue);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void handleException(String message){
        Log.e("CoW Error", message);
        CoWApplication.sendException(message);
    }

    public static void handleException(Throwable e){
        Log.e("CoW Error", "", e);
        CoWApplication.sendException(e);
    }

    public static void handleException(Throwable e, String message){
        handleException("CoW Error", e, message);
    }

    /**
     * Logs with the throwable when present, otherwise with the message alone. Only Exception
     * instances are reported with their stack, while other throwables such as Errors are reported
     * by message only if one exists. With both arguments null, nothing is logged or sent.
     */
    public static void handleException(String tag, Throwable e, String message){
        if(e != null){
            Log.e(tag, message != null ? message : "", e);
        } else if(message != null){
            Log.e(tag, message);
        }

        if(e instanceof Exception){
            CoWApplication.sendException(e, message);
        } else if(message != null){
            CoWApplication.sendException(message);
        }
    }

    public static String formatTime(long milliseconds) {
        // The int cast wraps for values above about 24.8 days of milliseconds. Negative parts are
        // clamped to 0 and hours are dropped; e.g. 125,000 ms gives "02:05".
        int time = (int) milliseconds;
        int seconds = time / 1000 % 60;
        int minutes = time / (1000 * 60) % 60;
        if(seconds < 0) seconds = 0;
        if(minutes < 0) minutes = 0;

        return String.format("%02d:%02d", minutes, seconds);
    }

    public static String getTimeElapsedFrom(long timestamp) {
        long diff = System.currentTimeMillis() - timestamp;

        int diffSeconds = (int) (diff / 1000) % 60 ;
        int diffMinutes = (int) (diff / (60 * 1000) % 60);
        int diffHours = (int) (diff / (60 * 60 * 1000) % 24);
        int diffDays = (int) (diff / (24 * 60 * 60 * 1000));
        // Months and years use average lengths in days; e.g. 45 days gives "1mth" and 400 days
        // gives "1y".
        int diffMonths = (int)((float)diffDays / 30.43685f);
        int diffYears = (int)((float)diffDays / 365.2422f);

        // Returns the largest nonzero unit only. A timestamp in the future makes every part
        // negative, so the result is "0s".
        return diffYears > 0 ? String.valueOf(diffYears) + "y" :
                diffMonths > 0 ? String.valueOf(diffMonths) + "mth" :
                diffDays > 0 ? String.valueOf(diffDays) + "d" :
                diffHours > 0 ? String.valueOf(diffHours) + "h" :
                diffMinutes > 0 ? String.valueOf(diffMinutes) + "min" :
                diffSeconds > 0 ? String.valueOf(diffSeconds) + "s" : "0s";
    }

    /**
     * A single-method callback with no arguments, for code that only needs to be told something
     * happened.
     */
    public interface OnCustomEventListener {
        void onEvent();
    }
}
