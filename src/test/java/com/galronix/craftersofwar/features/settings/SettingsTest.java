/*
 * Drives the settings screen and the GameSettings int API. The first test finds each row by its
 * header text, changes a checkbox, a number field and a spinner, then checks the stored
 * preferences and, after Back, the values in use. The second test loops over a table of int
 * settings, each with its lowest and highest allowed value, and checks clamping at both ends plus
 * acceptance of the top value.
 */
package com.galronix.craftersofwar.features.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galronix.craftersofwar.AppRun;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Time;
import com.galronix.craftersofwar.features.customization.CustomizationHandler;
import com.galronix.craftersofwar.game.heroes.HeroList;
import com.galronix.craftersofwar.game.runes.RuneHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The settings screen; a changed boolean, number and choice are kept and take effect. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SettingsTest {

    @Test
    public void settingsAreShownKeptAndTakeEffect() {
        AppRun app = new AppRun();
        app.tap(R.drawable.icon_settings);
        View root = app.menu().getLayout();
        List<String> categories = new ArrayList<>();
        // Only headers that are shown are counted, so categories hidden in this setup are left out
        // of the list.
        for (View header : AppRun.all(root, R.id.settings_category_header))
            if (header.isShown())
                categories.add(((TextView) header).getText().toString());
        List<String> expected = new ArrayList<>(List.of("Game", "Graphics", "Background"));
        // The Debug category appears only when GameSettings.isDebug is true, so the expected list
        // follows that flag.
        if (GameSettings.isDebug())
            expected.add("Debug");
        assertEquals(expected, categories);

        CheckBox limitFps = row(root, "Limit FPS").findViewById(R.id.setting_checkbox);
        assertFalse(limitFps.isChecked());
        limitFps.performClick();
        EditText large = row(root, "Large Decorations").findViewById(R.id.setting_edittext);
        large.setText("99");
        // The focus listener is called directly with false to act as leaving the field, which is
        // when the value is checked; 99 is above the range and is written back as 50.
        large.getOnFocusChangeListener().onFocusChange(large, false);
        assertEquals("50", large.getText().toString());
        Spinner music = row(root, "Background Music").findViewById(R.id.setting_spinner);
        music.setSelection(2);
        // The idle lets the spinner's new selection reach its listener before the stored value is
        // read.
        app.idle(500);

        SharedPreferences kept = GameSettings.getPreferences();
        assertTrue(kept.getBoolean("limitfps", false));
        assertEquals(50, kept.getInt("largedecorations", 0));
        assertEquals(2, kept.getInt("backgroundmusic", 0));

        app.back();
        // After Back, the static limitFPS in Time, read by reflection, holds the new checkbox
        // state.
        assertTrue((Boolean) AppRun.field(Time.class, "limitFPS", null));
        assertEquals(50, GameSettings.getLargeDecorations());
    }

    /** Each int setting clamps a value out of its range to its ends, and keeps what it holds. */
    @Test
    public void intSettingsClampToTheirRangeAndAreKept() {
        AppRun app = new AppRun();
        SharedPreferences kept = GameSettings.getPreferences();
        // Each row holds the setting id, its lowest and its highest allowed value; the hero's
        // lowest is GameSettings.RANDOM, and several highs depend on the sizes of the style, rune
        // and hero lists.
        int[][] ranges = {
                {GameSettings.TOWER_STYLE, 0, CustomizationHandler.getTowerStyleAmount() - 1},
                {GameSettings.BACKGROUND_STYLE, 0, CustomizationHandler.getBackgroundStyleAmount() - 1},
                {GameSettings.RUNE_GROUP_1, 0, RuneHandler.getLength() - 1},
                {GameSettings.RUNE_GROUP_2, 0, RuneHandler.getLength() - 1},
                {GameSettings.RUNE_GROUP_3, 0, RuneHandler.getLength() - 1},
                {GameSettings.HERO, GameSettings.RANDOM, HeroList.getListLength() - 1},
                {GameSettings.TOWER_HEALTH, 1, 2000},
                {GameSettings.UI_ITEM_SCALE, 40, 100}};
        for (int[] r : ranges) {
            String key = GameSettings.getIntSetting(r[0]).getPreferenceDecal();
            // A value one above the top is refused with false but still stored as the top; for
            // UI_ITEM_SCALE, 101 becomes 100 both in memory and in the preferences, and the
            // default of -99 makes a missing key fail the check.
            assertFalse(key, GameSettings.setIntValue(r[0], r[2] + 1));
            assertEquals(key, r[2], GameSettings.getIntValue(r[0]));
            assertEquals(key, r[2], kept.getInt(key, -99));
            // One below the bottom is refused and clamped the same way; for UI_ITEM_SCALE, 39
            // becomes 40.
            assertFalse(key, GameSettings.setIntValue(r[0], r[1] - 1));
            assertEquals(key, r[1], GameSettings.getIntValue(r[0]));
            // The top value itself is accepted with true.
            assertTrue(key, GameSettings.setIntValue(r[0], r[2]));
            assertEquals(key, r[2], kept.getInt(key, -99));
        }
    }

    /**
     * Finds the setting header whose text equals name and returns its parent, the row that holds
     * the control; an unknown name fails the test with an AssertionError.
     */
    private static View row(View root, String name) {
        for (View header : AppRun.all(root, R.id.setting_header))
            if (((TextView) header).getText().toString().equals(name))
                return (View) header.getParent();
        throw new AssertionError("No setting " + name);
    }
}
