/*
 * Checks what the app does when a background thread dies of an uncaught exception. The crash is
 * logged under the Crashlytics tag, hero unlocks and settings survive, and a relaunch alarm is
 * set. The exception must also still reach the handler that was in place before. A recording
 * handler is installed before the app starts, so the app's handler finds it already set, and its
 * list shows what was passed on.
 */
package com.galronix.craftersofwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.SystemClock;

import com.galronix.craftersofwar.features.settings.GameSettings;
import com.galronix.craftersofwar.game.heroes.HeroList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** An uncaught exception is reported, unlocks and settings kept, a relaunch set, then handed on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CrashHandlerTest {
    /**
     * Filled on the crashing thread and read only after join. It is static because the handler is
     * set once for the whole class.
     */
    private static final List<Throwable> handedOn = new ArrayList<>();

    /** The platform's handler, in place before the application starts. */
    @BeforeClass
    public static void previousHandler() {
        // This must run before AppRun builds the app, which is why it is @BeforeClass and not part
        // of the test body.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
    }

    @Test
    public void uncaughtExceptionIsReportedKeptRelaunchedAndHandedOn() throws InterruptedException {
        AppRun app = new AppRun();
        // A ban time is set first, so the zero read after the crash shows it was reset on the way.
        GameSettings.setBanTime();
        RuntimeException crash = new RuntimeException("crash");
        Thread thread = new Thread(() -> {
            throw crash;
        });
        // Read before the crash: the relaunch is expected 1000 ms after this, with 100 ms of slack
        // for the time the crash takes to handle.
        long start = SystemClock.elapsedRealtime();
        thread.start();
        // The uncaught-exception handler runs on the dying thread before it ends, so after join
        // all its effects are in place.
        thread.join();

        assertSame(crash, ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).throwable);
        assertTrue(HeroList.isUnlocked(7));
        assertEquals(0, GameSettings.getBanTime());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager)
                app.activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
        assertEquals(start + 1000, alarm.getTriggerAtMs(), 100);
        // Immutable: from Android 12 on, a PendingIntent without a mutability flag throws.
        assertTrue(shadowOf(alarm.operation).isImmutable());
        assertEquals(CraftersofWar.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Exactly one entry: the crash is passed on once, neither swallowed nor repeated.
        assertEquals(1, handedOn.size());
        assertSame(crash, handedOn.get(0));
    }
}
