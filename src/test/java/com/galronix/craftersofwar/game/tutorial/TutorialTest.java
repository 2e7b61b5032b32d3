/*
 * Plays the whole tutorial in a Robolectric-run app after muting the sound and checking that hero
 * 1 is locked. Each phase gets a tap on its required panel button, or on the next-phase button
 * when it has one, and then a wait until the phase index moves or the game menu is left. Game
 * state is read by reflection through AppRun.field, and the test must end on the game mode menu
 * with hero 1 unlocked.
 */
package com.galronix.craftersofwar.game.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.galronix.craftersofwar.AppRun;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.buttons.PanelButton;
import com.galronix.craftersofwar.game.DrawingSurfaceView;
import com.galronix.craftersofwar.game.GameMenu;
import com.galronix.craftersofwar.game.GameModeMenu;
import com.galronix.craftersofwar.game.heroes.HeroList;
import com.galronix.craftersofwar.game.runes.RuneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** The tutorial's phases advance on their buttons; finishing it unlocks the hero Rei. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawingSurfaceView.class)
public class TutorialTest {

    @Test
    public void phasesAdvanceOnTheirButtonsAndFinishingUnlocksRei() {
        AppRun app = new AppRun();
        app.tap(R.drawable.icon_volume_on); // muted: Robolectric's looping player doubles its events each loop
        app.tap(R.string.single_player);
        assertFalse(HeroList.isUnlocked(1));
        app.tap(R.string.tutorial);
        GameMenu game = (GameMenu) app.menu();
        View panel = (View) AppRun.field(GameMenu.class, "panel", game);
        TutorialController tutorial = (TutorialController) AppRun.field(GameMenu.class, "tutorialController", game);
        // buttons is a Kotlin lazy property, so its delegate field is read and getValue forces the
        // array into being.
        PanelButton[] buttons = (PanelButton[]) ((kotlin.Lazy<?>) AppRun.field(GameMenu.Panel.class, "buttons$delegate", panel)).getValue();
        PanelButton next = (PanelButton) AppRun.field(TutorialController.class, "nextPhaseButton", tutorial);
        TutorialPhase[] phases = (TutorialPhase[]) AppRun.field(TutorialController.class, "phases", null);

        // The index is read again from the controller rather than incremented, so a jump is
        // followed and the loop ends once the index reaches phases.length.
        for (int phase = 0; phase < phases.length; phase = phase(tutorial)) {
            if (phase == 5) {
                // "Choose the water rune": the fire rune beside it is refused and the phase stays.
                tap(app, panel, buttons[0], 0);
                // Gives the game time to act on the refused tap before checking.
                app.idle(500);
                assertEquals(5, phase(tutorial));
                assertTrue(buttons[GameMenu.RUNE1].isEmpty());
            }
            if (phase == 6) // the water rune went to the rune bar
                assertEquals(RuneType.WATER, buttons[GameMenu.RUNE1].getActiveRune());
            // A required index above 0 names a panel button. Otherwise a phase with its own button
            // uses the next-phase button, and a phase with neither advances by itself.
            int required = phases[phase].requiredButton();
            if (required > 0)
                tap(app, panel, buttons[required], required);
            else if (phases[phase].hasButton())
                tap(app, panel, next, GameMenu.NEXT_PHASE);
            // A lambda can capture only effectively final locals, hence the copy.
            int left = phase;
            assertTrue(app.until(() -> phase(tutorial) != left || !(app.menu() instanceof GameMenu), 60000));
        }
        assertTrue(app.until(() -> app.menu() instanceof GameModeMenu, 60000));
        assertTrue(HeroList.isUnlocked(1));
    }

    private static int phase(TutorialController tutorial) {
        return (Integer) AppRun.field(TutorialController.class, "phase", tutorial);
    }

    /** Touches the game surface on this button and lets go once the game has seen it pressed. */
    private static void tap(AppRun app, View panel, PanelButton button, int index) {
        // On each poll the press is sent again at the centre of the button's drawn bounds, until
        // the panel records this index as pressed.
        assertTrue(app.until(() -> {
            RectF r = button.getBackground().getDrawBounds();
            panel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
            return (Integer) AppRun.field(GameMenu.Panel.class, "pressedButton", panel) == index;
        }, 60000));
        panel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // handleButton returning to -1 is taken as the game having handled the tap.
        assertTrue(app.until(() -> (Integer) AppRun.field(GameMenu.Panel.class, "handleButton", panel) == -1, 60000));
    }
}
