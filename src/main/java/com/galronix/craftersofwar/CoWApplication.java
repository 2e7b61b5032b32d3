/*
 * Application subclass that, in onCreate, stores a weak static reference to itself, creates the
 * Firebase Analytics tracker and installs a crash handler. The static send helpers log named
 * events through that tracker and do nothing while it is still null, which is the case before
 * onCreate runs. Exceptions go to Crashlytics instead. On an uncaught exception the handler
 * reports it, changes some stored game state, schedules the CraftersofWar activity to relaunch one
 * second later, and then passes the exception to the handler that was installed before it.
 */
package com.galronix.craftersofwar;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.galronix.craftersofwar.features.settings.GameSettings;
import com.galronix.craftersofwar.game.heroes.HeroList;

import java.lang.ref.WeakReference;

public class CoWApplication extends Application {
    private static String TAG="CoWApplication";

    private static WeakReference<Context> context = new WeakReference<>(null);
    private static FirebaseAnalytics tracker;

    /**
     * Captured in onCreate before ueh replaces it, so the crash path can still hand control to the
     * previous handler.
     */
    private Thread.UncaughtExceptionHandler defaultUEH;
    private Thread.UncaughtExceptionHandler ueh = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {

            Log.d(TAG, "Uncaught exception: " + ex.getMessage());
            ex.printStackTrace();

            sendException(ex);
            HeroList.unlockBasic(7);
            // One-shot, immutable intent for the CraftersofWar activity. The alarm below fires it
            // 1000 ms after the crash on the elapsed-realtime clock, which keeps running while the
            // process is gone.
            PendingIntent intent = PendingIntent.getActivity(CoWApplication.this, 192837, new Intent(CoWApplication.this, CraftersofWar.class), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager mgr = (AlarmManager) CoWApplication.this.getSystemService(Context.ALARM_SERVICE);
            // getSystemService may return null, and in that case no relaunch is scheduled.
            if (mgr != null) mgr.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, intent);

            GameSettings.clearBanTime();

            // Delegating last lets the report, the relaunch alarm and the settings change all
            // happen before the previous handler deals with the crash.
            defaultUEH.uncaughtException(thread, ex);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        context = new WeakReference<>(this);
        tracker = FirebaseAnalytics.getInstance(this);
        defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(ueh);
    }

    public static boolean hasStaticContext() {
        return context.get() != null;
    }

    public static Context getStaticContext() {
        return context.get();
    }

    public static void setScreenName(Activity activity, String name) {
        if (tracker == null) return;
        // The name is lowercased and its spaces become underscores, so "Coming Soon" is reported
        // as "coming_soon".
        tracker.setCurrentScreen(activity, fixAnalyticsString(name), null);
    }

    /**
     * Logs the standard SELECT_CONTENT event with the name as ITEM_NAME. The helpers below send
     * the same ITEM_NAME parameter under their own event names.
     */
    public static void sendClick(String name) {
        if (tracker == null) return;

        Bundle params = new Bundle();

        params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);

        tracker.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    public static void sendEvent(String name) {
        if (tracker == null) return;

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        tracker.logEvent("event", params);
    }

    public static void sendMultiplayerEvent(String name) {
        if (tracker == null) return;
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        tracker.logEvent("multiplayer_event", params);
    }

    public static void sendSuccess(String name) {
        if (tracker == null) return;
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);

        tracker.logEvent("success", params);
    }

    public static void sendFailure(String name){
        if (tracker == null) return;
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);

        tracker.logEvent("failure", params);
    }

    public static void sendException(Throwable exception){
        FirebaseCrashlytics.getInstance().recordException(exception);
    }

    public static void sendException(Throwable exception, String where){
        // The custom key is set before recording so that this exception report carries the
        // description.
        FirebaseCrashlytics.getInstance().setCustomKey("description", where);
        FirebaseCrashlytics.getInstance().recordException(exception);
    }

    /**
     * Despite the shared name, this overload logs an "exception" analytics event rather than a
     * Crashlytics report, and it needs the tracker.
     */
    public static void sendException(String name) {
        if (tracker == null) return;
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        tracker.logEvent("exception", params);
    }

    private static String fixAnalyticsString(String pre) {
        return pre.toLowerCase().replace(' ','_');
    }
}
