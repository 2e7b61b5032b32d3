/*
 * Drives one single-player session through the customization changer in the main window, then
 * checks that a sandbox match and its rematch play with what was chosen. The changer writes into
 * GameSettings: rune group slots, the player's hero and variant, the bot's hero and the tower
 * style. The test reads those values back, and later reads fields of the running match's panel.
 * The steps must keep their order: choices first, then the sandbox tap, then waiting for the game
 * timer before pause, then the overlay change before the rematch.
 */
package com.galronix.craftersofwar.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galronix.craftersofwar.AppRun;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.buttons.IconButton;
import com.galronix.craftersofwar.engine.images.BitmapInstance;
import com.galronix.craftersofwar.features.customization.CustomizationChanger;
import com.galronix.craftersofwar.features.customization.tower.GateTowerStyle;
import com.galronix.craftersofwar.features.settings.GameSettings;
import com.galronix.craftersofwar.game.heroes.HeroList;
import com.galronix.craftersofwar.game.runes.RuneGroup;
import com.galronix.craftersofwar.game.runes.RuneHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The CustomizationChanger beside the game-mode menu (rune groups, player and bot hero,
 * tower) and in the pause overlay, whose change the rematch takes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawingSurfaceView.class)
public class CustomizationTest {
    /**
     * Indices of the panel's game buttons passed to app.press; QUIT and REMATCH are pressed only
     * after PAUSE has opened the overlay.
     */
    private static final int PAUSE = 14, QUIT = 15, REMATCH = 16;
    private AppRun app;
    private GameMenu.Panel panel;

    @Test
    public void changerChoicesAreKeptAndUsedByTheMatch() {
        app = new AppRun();
        app.tap(R.string.single_player);
        // The changer has no lookup by id here, so find walks the decor view tree until it meets
        // one.
        CustomizationChanger changer = find(app.activity.getWindow().getDecorView());
        // Header tabs are picked by child position: 4 opens the player's heroes, 5 the bot's hero,
        // 6 the towers, and 3 (in the overlay) the rune groups.
        ViewGroup header = (ViewGroup) AppRun.field(CustomizationChanger.class, "headerButtons", changer);
        ViewGroup groups = changer.findViewById(R.id.customization_rune_buttons_layout);
        View next = changer.findViewById(R.id.customization_selector_next_button);
        View select = changer.findViewById(R.id.customization_selector_select_button);
        View locked = changer.findViewById(R.id.customization_selector_locked_text);
        TextView name = changer.findViewById(R.id.customization_selector_name);
        TextView description = changer.findViewById(R.id.customization_selector_description);

        // Slot 1 takes Mythic & Ice, then Nature & Lightning, which slot 2 held: slot 2 gets Mythic & Ice.
        groups.getChildAt(3).performClick();
        // The group written to slot 0 equals the clicked child's position, here 3.
        assertEquals(3, GameSettings.getRuneGroup(0));
        groups.getChildAt(1).performClick();
        // Slot 1 already held group 1, so choosing 1 for slot 0 swaps the two: slot 1 receives the
        // 3 slot 0 had, no group appears twice, and slot 2 keeps 2.
        assertEquals(Arrays.asList(1, 3, 2), Arrays.asList(GameSettings.getRuneGroup(0), GameSettings.getRuneGroup(1), GameSettings.getRuneGroup(2)));

        // The player's hero: Flag Bearer's second variant is taken; the locked Rei is refused.
        header.getChildAt(4).performClick();
        // The first next moves to variant 1 of hero 0, which select stores; the two later nexts
        // move on to hero 1.
        next.performClick();
        select.performClick();
        next.performClick();
        next.performClick();
        // The shown name must match the first string of hero 1, variant 0, proving the selector
        // moved past hero 0's variants.
        assertEquals(app.activity.getString(HeroList.getHeroInformation(1, 0)[0]), name.getText().toString());
        assertEquals(View.VISIBLE, locked.getVisibility());
        assertEquals(View.GONE, select.getVisibility());
        // Pressing the hidden select button must leave hero 0 with variant 1 stored.
        select.performClick();
        assertEquals(0, GameSettings.getHero());
        assertEquals(1, GameSettings.getHeroVariant());
        // The bot may have a locked hero.
        header.getChildAt(5).performClick();
        assertEquals(View.VISIBLE, select.getVisibility());
        select.performClick();
        assertEquals(1, GameSettings.getBotHero());

        // Towers: the Gate is taken; the Pillar of Blood shows its requirement and is refused.
        header.getChildAt(6).performClick();
        // One next and select store tower 1; the two further nexts reach a tower that is locked.
        next.performClick();
        select.performClick();
        next.performClick();
        next.performClick();
        assertEquals(app.activity.getString(R.string.available_through_purchase), description.getText().toString());
        assertEquals(View.VISIBLE, locked.getVisibility());
        select.performClick();
        // The refused select leaves tower 1 in place.
        assertEquals(1, GameSettings.getIntValue(GameSettings.TOWER_STYLE));

        // A sandbox match plays with these groups and this tower.
        app.tap(R.string.sandbox);
        GameMenu menu = (GameMenu) app.menu();
        panel = (GameMenu.Panel) AppRun.field(GameMenu.class, "panel", menu);
        RuneGroup[] inGame = (RuneGroup[]) AppRun.field(GameMenu.Panel.class, "runeGroups", panel);
        // The match's groups follow the slot order 1, 3, 2 set above, as the very RuneGroup
        // objects RuneHandler holds.
        assertEquals(Arrays.asList(RuneHandler.getRuneGroup(1), RuneHandler.getRuneGroup(3), RuneHandler.getRuneGroup(2)), Arrays.asList(inGame));
        Player player = ((Player[]) AppRun.field(GameMenu.Panel.class, "players", panel))[0];
        // Stored tower 1 becomes a GateTowerStyle on player 0.
        assertTrue(AppRun.field(Player.class, "towerStyle", player) instanceof GateTowerStyle);

        // In the pause overlay slot 3 takes Magic & Steel, and the rematch plays with it.
        assertTrue(app.until(() -> (long) AppRun.field(GameMenu.Panel.class, "gameTimer", panel) > 0, 20000));
        app.press(panel, PAUSE);
        // The overlay is a second changer owned by the menu; it is polled until visible after the
        // pause.
        CustomizationChanger overlay = (CustomizationChanger) AppRun.field(GameMenu.class, "customizationChanger", menu);
        assertTrue(app.until(() -> overlay.getVisibility() == View.VISIBLE, 2000));
        ((ViewGroup) AppRun.field(CustomizationChanger.class, "headerButtons", overlay)).getChildAt(3).performClick();
        ((ViewGroup) overlay.findViewById(R.id.customization_rune_buttons_layout)).getChildAt(4).performClick();
        // The overlay writes straight into settings slot 2, replacing group 2 with 4.
        assertEquals(4, GameSettings.getRuneGroup(2));
        app.press(panel, REMATCH);
        // inGame is the array read before the rematch, so this passes only if the rematch refills
        // that same array with group 4.
        assertTrue(app.until(() -> inGame[2] == RuneHandler.getRuneGroup(4), 5000));
        // Game button 4 maps to slot 4 / 2 = 2, rune 4 % 2 = 0, so it must now show the first rune
        // of group 4.
        assertEquals(R.drawable.magic, ((BitmapInstance) AppRun.field(IconButton.class, "icon", AppRun.gameButtons(panel)[4])).getResId());
        app.press(panel, PAUSE);
        app.press(panel, QUIT);
        // Quitting must bring back the game-mode menu within 5 s.
        assertTrue(app.until(() -> app.menu() instanceof GameModeMenu, 5000));
    }

    /**
     * Depth-first search that returns the first changer met, or null if there is none; for a view
     * that is not a ViewGroup the loop condition fails at once.
     */
    private static CustomizationChanger find(View v) {
        if (v instanceof CustomizationChanger)
            return (CustomizationChanger) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            CustomizationChanger c = find(((ViewGroup) v).getChildAt(i));
            if (c != null)
                return c;
        }
        return null;
    }


}
