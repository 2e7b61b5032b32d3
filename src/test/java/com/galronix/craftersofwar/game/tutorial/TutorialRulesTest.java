/*
 * For every tutorial phase, sets the controller's phase and progress fields directly. It then
 * feeds each game button index up to NEXT_PHASE to progressWithButton and to disableButton.
 * Expected results come from a table of the button each phase's text asks for. Rune buttons are
 * located through the tutorial's rune groups in DataTransfer.
 */
package com.galronix.craftersofwar.game.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galronix.craftersofwar.AppRun;
import com.galronix.craftersofwar.features.multiplayer.DataTransfer;
import com.galronix.craftersofwar.game.GameMenu;
import com.galronix.craftersofwar.game.GameType;
import com.galronix.craftersofwar.game.runes.RuneHandler;
import com.galronix.craftersofwar.game.runes.RuneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Rules of the tutorial: which game button each phase waits for, and which buttons work meanwhile. */
@RunWith(RobolectricTestRunner.class)
public class TutorialRulesTest {

    @Test
    public void eachPhaseAdvancesOnlyOnTheButtonItsTextAsksFor() throws Exception {
        // The controller is built while the type is SANDBOX; TUTORIAL is set only afterwards,
        // before DataTransfer settings are read for the button lookup.
        GameType.setCurrentType(GameType.SANDBOX);
        TutorialController tutorial = new TutorialController(RuntimeEnvironment.getApplication());
        GameType.setCurrentType(GameType.TUTORIAL);
        DataTransfer.getSettings();
        int water = button(RuneType.WATER), light = button(RuneType.LIGHT), nature = button(RuneType.NATURE);
        // What the phase texts ask for ("Choose the water rune", "Press the creation button", ...).
        Map<Integer, Integer> asked = new HashMap<>();
        // Pairs of phase number and the button that phase asks for; phases not listed ask for no
        // game button.
        for (int[] p : new int[][]{{5, water}, {6, GameMenu.CREATE}, {10, light}, {11, GameMenu.CREATE}, {13, nature},
                {14, GameMenu.CREATE}, {20, light}, {21, light}, {22, light}, {23, GameMenu.CREATE}, {26, light},
                {27, light}, {28, light}, {29, GameMenu.CREATE}, {33, GameMenu.CREATE_HERO}})
            asked.put(p[0], p[1]);

        // phases is static, so it is read with a null owner.
        TutorialPhase[] phases = (TutorialPhase[]) AppRun.field(TutorialController.class, "phases", null);
        for (int phase = 0; phase < phases.length; phase++) {
            set(tutorial, "phase", phase);
            Integer button = asked.get(phase);
            // A phase waits for its button, or else for the continue button or its timer: none is a dead end.
            assertTrue("phase " + phase, button != null || phases[phase].hasButton() || phases[phase].getTimer() > 0);
            for (int b = 0; b <= GameMenu.NEXT_PHASE; b++) {
                set(tutorial, "progress", false);
                tutorial.progressWithButton(b);
                // NEXT_PHASE advances only phases with a continue button; any other button
                // advances only if it is the one asked for.
                boolean advances = b == GameMenu.NEXT_PHASE ? phases[phase].hasButton() : button != null && b == button;
                assertEquals("phase " + phase + " button " + b, advances, AppRun.field(TutorialController.class, "progress", tutorial));
                // Only the asked button, the volume, the leave icon and continue work meanwhile.
                boolean works = b == GameMenu.VOLUME || b == GameMenu.PAUSE || b == GameMenu.NEXT_PHASE || button != null && b == button;
                // disableButton must return true exactly for the buttons that do not work in this
                // phase.
                assertEquals("phase " + phase + " button " + b, !works, tutorial.disableButton(b));
            }
        }
    }

    /** The game button of this rune with the tutorial's rune groups. */
    private static int button(RuneType rune) {
        // Button i belongs to slot i / 2 and rune i % 2 of that slot's group, e.g. button 5 is
        // slot 2's second rune.
        for (int i = 0; i < GameMenu.RUNE_AMOUNT; i++)
            if (RuneHandler.getRuneGroup(DataTransfer.getRuneGroup(0, i / 2)).getRuneTypes()[i % 2] == rune)
                return i;
        throw new AssertionError(rune + " is not among the tutorial's runes");
    }

    /**
     * Always looks the field up on TutorialController, whichever owner is given; a null owner sets
     * a static field.
     */
    private static void set(Object owner, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = TutorialController.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }
}
