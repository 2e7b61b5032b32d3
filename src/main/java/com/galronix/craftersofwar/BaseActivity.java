/*
 * Base activity that keeps the current screen reachable through a static weak reference and
 * coordinates background music with SoundHandler when the user switches activities. Create,
 * restart and resume each register the activity again, so getActivity returns whichever activity
 * last came forward, or null once that activity has been collected. Leaving through
 * startActivityForResult or finish raises SoundHandler's moving flag, and onStop reads and clears
 * it: a stop during navigation keeps the music, and any other stop releases it.
 */
package com.galronix.craftersofwar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.features.settings.GameSettings;

import java.lang.ref.WeakReference;

public class BaseActivity extends Activity {

    /**
     * Weak so that this static holder never keeps a finished activity alive; it stays empty until
     * the first onCreate.
     */
    private static WeakReference<Activity> activity = new WeakReference<>(null);
    private View rootView = null;

    private CheckBox volume = null;

    public void setRootView(View view) {
        rootView = view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setActivity(this);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The window switches to a 32-bit RGBA surface only when boolean setting 16 is on.
        if (GameSettings.getBooleanValue(16))
            getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onStop() {
        super.onStop();
        // isMovingToAnotherActivity clears the flag as it reads it, so one navigation spares the
        // music for only the next stop.
        if (!SoundHandler.isMovingToAnotherActivity()) {
            SoundHandler.quitMusic();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        setActivity(this);
        SoundHandler.restartMusic();
    }

    @Override
    public void onResume() {
        super.onResume();
        setActivity(this);

        if (volume != null) {
            volume.setChecked(!SoundHandler.isMuted());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rootView != null)
            Utility.unbindDrawables(rootView);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        SoundHandler.leavingActivity();
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        // RESULT_OK is set on every finish, so a caller that used startActivityForResult always
        // sees success.
        setResult(RESULT_OK);
        SoundHandler.leavingActivity();
        super.finish();
    }

    /**
     * Clears the moving flag instead of raising it and bypasses this class's finish, so the next
     * onStop releases the music and no result is set here.
     */
    public void leaveGame() {
        SoundHandler.leavingGame();
        super.finish();
    }

    private static void setActivity(Activity activity) {
        BaseActivity.activity = new WeakReference<>(activity);
    }

    public static boolean hasActivity() {
        return activity.get() != null;
    }

    public static Activity getActivity() {
        return activity.get();
    }

    public static boolean hasStaticContext() {
        return hasActivity() || CoWApplication.hasStaticContext();
    }

    /**
     * Prefers the application context and falls back to the last registered activity; the result
     * is null only when neither is held.
     */
    public static Context getStaticContext() {
        Context context = CoWApplication.getStaticContext();
        if (context == null) {
            context = getActivity();
        }

        return context;
    }
}
