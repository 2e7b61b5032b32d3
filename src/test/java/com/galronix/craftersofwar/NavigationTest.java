/*
 * Walks the main menu's links. Each step taps a button, checks the new top menu and lets the
 * background camera's pan settle, reading the private animation flag through reflection. Single
 * player pans the camera to -200 and return brings it back to 0. The guide is left with the Back
 * key, and the leave icon finishes the activity.
 */
package com.galronix.craftersofwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.galronix.craftersofwar.engine.BackgroundLayout;
import com.galronix.craftersofwar.features.guide.GuideMenu;
import com.galronix.craftersofwar.game.GameModeMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Return buttons and the Back key go to the previous menu; the leave icon ends the app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class NavigationTest {

    @Test
    public void returnAndBackGoToThePreviousMenuAndLeaveEndsTheApp() throws InterruptedException {
        AppRun app = new AppRun();
        BackgroundLayout background = app.activity.getBackground();
        // The main menu pans the background to where the camera already is: the animation ends.
        assertTrue(animationEnds(background));

        app.tap(R.string.single_player);
        assertTrue(app.menu() instanceof GameModeMenu);
        assertTrue(animationEnds(background));
        assertEquals(-200f, background.getCameraX(), 0.01f);
        app.tap(R.string.return_to_previous);
        assertTrue(app.menu() instanceof MainMenu);
        assertTrue(animationEnds(background));
        assertEquals(0f, background.getCameraX(), 0.01f);

        app.tap(R.string.button_information);
        assertTrue(app.menu() instanceof GuideMenu);
        app.back();
        assertTrue(app.menu() instanceof MainMenu);
        // The main menu's own button can be found again after Back.
        app.button(app.activity.getString(R.string.single_player));

        app.tap(R.drawable.icon_leave);
        assertTrue(app.activity.isFinishing());
    }

    /** Draws the background as the screen would, frame by frame, for longer than a menu's pan. */
    private static boolean animationEnds(BackgroundLayout background) throws InterruptedException {
        // A bitmap the size of the background lets draw run its per-frame animation step as it
        // would on screen.
        Canvas canvas = new Canvas(Bitmap.createBitmap(background.getWidth(), background.getHeight(),
                Bitmap.Config.ARGB_8888));
        // 12 frames at 50 ms apart span about 600 ms of real time.
        for (int frame = 0; frame < 12; frame++) {
            background.draw(canvas);
            Thread.sleep(50);
        }
        // The animation counts as ended once the private animationRunning flag is false.
        return !(Boolean) AppRun.field(BackgroundLayout.class, "animationRunning", background);
    }
}
