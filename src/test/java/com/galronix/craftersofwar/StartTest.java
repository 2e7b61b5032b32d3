/*
 * Launches the app on an 800x480 landscape mdpi screen, checks the main menu's buttons, theme
 * music and daily reward, then simulates a reconnect and a relaunch. Storage slot 1 is checked
 * twice, so the test also shows that the reward is given only once.
 */
package com.galronix.craftersofwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.galronix.craftersofwar.features.notifications.DailyRewardNotification;
import com.galronix.craftersofwar.features.notifications.NotificationLayout;
import com.galronix.craftersofwar.features.settings.OnlineStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;

import java.util.List;

/** Launch, loading screen, main menu with its theme and the daily reward, opened once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest {

    @Test
    public void launchOpensTheMainMenuOnceWithThemeAndDailyReward() {
        AppRun app = new AppRun();

        for (int label : new int[]{R.string.single_player, R.string.multiplayer, R.string.button_information})
            app.button(app.activity.getString(label));
        for (int icon : new int[]{R.drawable.icon_leave, R.drawable.icon_settings, R.drawable.icon_shop})
            app.button(icon);

        // A null instance reads the static fields of SoundHandler.
        MediaPlayer music = (MediaPlayer) AppRun.field(SoundHandler.class, "backgroundMusic", null);
        assertEquals(0, AppRun.field(SoundHandler.class, "currentlyPlaying", null));
        assertTrue(music.isPlaying());

        NotificationLayout notifications = app.activity.findViewById(R.id.main_notification_layout);
        List<?> shown = (List<?>) AppRun.field(NotificationLayout.class, "notifications", notifications);
        // The daily reward has to be the first notification shown.
        assertTrue(shown.get(0) instanceof DailyRewardNotification);
        assertEquals("20", OnlineStorage.getValue(1));

        // A later answer of the game server (a reconnect) neither reopens the menu nor rewards again.
        app.activity.serverConnectionFailed();
        app.activity.serverConnected();
        app.idle(3000);
        List<?> open = (List<?>) AppRun.field(com.galronix.craftersofwar.engine.menu.MenuSystem.class, "menuStructure",
                app.activity.getMenuSystem());
        // The menu stack still holds the main menu alone.
        assertEquals(1, open.size());
        assertTrue(open.get(0) instanceof MainMenu);
        assertEquals("20", OnlineStorage.getValue(1));

        // Relaunched, only the new activity hears the game server: its failure is told once.
        app.controller.pause().stop().destroy();
        // Toasts are reset so that only those from the new launch are counted.
        ShadowToast.reset();
        new AppRun();
        // Each toast's text is read from its shadow, and only the failure message is counted.
        long told = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .filter(t -> String.valueOf(AppRun.field(ShadowToast.class, "text", Shadow.extract(t))).startsWith("Failed connecting"))
                .count();
        assertEquals(1, told);
    }
}
