/*
 * Plays a whole bot match at Master difficulty through the game screen's own buttons. The test
 * sets custom runes, tower health and heroes in the bot menu, starts the match, and reads
 * GameMenu's private panel, players, state and timer by reflection. It then crafts units, pauses
 * and continues, restarts with Rematch, calls the hero once its cooldown is cleared, and waits up
 * to two minutes for a tower to fall. Last it checks the result line, the battle log and the
 * victory achievement. Each step builds on the runes, units and state the one before left.
 */
package com.galronix.craftersofwar.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galronix.craftersofwar.AppRun;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.achievements.AchievementHandler;
import com.galronix.craftersofwar.features.battlelog.BattleLog;
import com.galronix.craftersofwar.features.multiplayer.DataTransfer;
import com.galronix.craftersofwar.features.settings.GameSettings;
import com.galronix.craftersofwar.game.bots.BotSelectionMenu;
import com.galronix.craftersofwar.game.runes.RuneType;
import com.galronix.craftersofwar.game.units.Unit;
import com.galronix.craftersofwar.game.units.UnitTypeHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Single player -> Bot match -> Master with custom settings -> a short match played through
 * the game screen's own buttons, its pause menu, and its result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawingSurfaceView.class)
public class BotMatchTest {
    /**
     * Indexes into the panel's game buttons, the array AppRun.gameButtons returns, used with
     * app.press.
     */
    private static final int FIRE = 0, CREATE = 6, HERO = 7, PAUSE = 14, QUIT = 15, REMATCH = 16, CONTINUE = 17;
    private AppRun app;
    /**
     * Set once the match starts; state() and gameTime() read through these.
     */
    private GameMenu menu;
    private GameMenu.Panel panel;

    @Test
    public void masterMatchWithCustomSettingsIsPlayedToItsResult() {
        app = new AppRun();
        app.tap(R.string.single_player);
        app.tap(R.string.button_bot_match);
        ((LinearLayout) app.activity.findViewById(R.id.bot_difficulty_content_layout)).getChildAt(2).performClick();
        assertEquals(GameType.MASTER, GameType.getCurrentType());
        app.activity.findViewById(R.id.single_player_custom_button).performClick();
        app.activity.findViewById(R.id.single_player_heroes_enabled_button).performClick();
        EditText runes = app.activity.findViewById(R.id.single_player_resources_edittext);
        EditText tower = app.activity.findViewById(R.id.single_player_tower_edittext);
        runes.setText("999");
        // The fields take effect as their text changes: 999 runes is read back as 898, an empty
        // field as 1, and a tower health of 0 as 1, so the lowest value each field accepts is 1.
        assertEquals(898, GameSettings.getStartRunes());
        runes.setText("");
        assertEquals(1, GameSettings.getStartRunes());
        runes.setText("16");
        tower.setText("0");
        assertEquals(1, GameSettings.getTowerHealth());
        tower.setText("60");
        app.tap(R.string.button_begin);

        menu = (GameMenu) app.menu();
        panel = (GameMenu.Panel) AppRun.field(GameMenu.class, "panel", menu);
        Player[] players = (Player[]) AppRun.field(GameMenu.Panel.class, "players", panel);
        // Play has begun once the game timer is above zero, which may take up to 20 s of loading.
        assertTrue(app.until(() -> gameTime() > 0, 20000));
        assertEquals(60, Player.towerHealth[0]);
        assertEquals(60, Player.towerHealth[1]);

        // Before its cooldown the hero button makes no hero.
        app.press(panel, HERO);
        app.idle(2000);
        assertTrue(players[0].getCooldownState() < 5);
        assertFalse(players[0].getGameInfo().unitMap.contains(players[0].getHero()));

        // Three runes and Create craft the recipe's unit and cost three runes; an empty bar repeats
        // the last recipe. Spent runes are produced again.
        int before = Player.ownedRunes[0];
        app.press(panel, FIRE);
        app.press(panel, FIRE);
        app.press(panel, FIRE);
        app.press(panel, CREATE);
        assertTrue(app.until(() -> players[0].getGameInfo().getUnitAmount() == 1, 5000));
        // The unit made must be of the class UnitTypeHandler gives for three Fire runes.
        assertEquals(UnitTypeHandler.getUnit(new RuneType[]{RuneType.FIRE, RuneType.FIRE, RuneType.FIRE}).getClass(),
                players[0].getGameInfo().unitMap.get(0).getClass());
        assertTrue(Player.ownedRunes[0] <= before - 3);
        // Four more Create presses with an empty rune bar repeat the Fire recipe, so five units
        // exist in all; the wait then checks that runes are produced again above the low point.
        craft(4, players[0]);
        int low = Player.ownedRunes[0];
        assertTrue(app.until(() -> Player.ownedRunes[0] > low, 8000));

        // Pause holds the game and shows the customization panel; Continue goes on.
        app.press(panel, PAUSE);
        View changer = (View) AppRun.field(GameMenu.class, "customizationChanger", menu);
        // With the pause, state reads 2 and the customization panel shows; the timer must not move
        // during 3 s of idling.
        assertTrue(app.until(() -> state() == 2 && changer.getVisibility() == View.VISIBLE, 2000));
        long paused = gameTime();
        app.idle(3000);
        assertEquals(paused, gameTime());
        app.press(panel, CONTINUE);
        assertTrue(app.until(() -> state() == 0 && gameTime() > paused, 5000));

        // Rematch starts over with the settings' runes and towers and no units.
        app.press(panel, PAUSE);
        app.press(panel, REMATCH);
        // Rematch resets state to 0 with no units, 16 runes and 60 tower health from the custom
        // settings.
        assertTrue(app.until(() -> state() == 0 && players[0].getGameInfo().getUnitAmount() == 0, 5000));
        assertEquals(16, Player.ownedRunes[0]);
        assertEquals(60, Player.towerHealth[0]);

        // Five units, then the hero once its cooldown has run out (the 35 s wait is cut short
        // through the hero's own cooldown).
        app.press(panel, FIRE);
        app.press(panel, FIRE);
        app.press(panel, FIRE);
        craft(5, players[0]);
        Unit hero = players[0].getHero();
        // Subtracting the whole cooldown brings it to zero, so the hero is ready without the 35 s
        // wait and the cooldown state reaches 5.
        hero.modifyCooldown(-hero.getCooldown());
        assertTrue(app.until(() -> players[0].getCooldownState() == 5, 5000));
        app.press(panel, HERO);
        assertTrue(app.until(() -> players[0].getGameInfo().unitMap.contains(hero), 5000));

        // Units move and fight, and a tower falls.
        Unit first = players[0].getGameInfo().unitMap.get(0);
        float start = first.getXPos();
        // The match is over when state is 2 again, allowed up to 120 s; by then the first unit has
        // moved right, and the bot has created more units than are alive, so some of its units
        // died.
        assertTrue(app.until(() -> state() == 2, 120000));
        assertTrue(first.getXPos() > start);
        assertTrue(players[1].getGameInfo().getUnitsCreated() > players[1].getGameInfo().getUnitAmount());
        boolean won = DataTransfer.playerHasWon();
        // The loser's tower is at or below zero: player 1's on a win, player 0's on a loss.
        assertTrue(Player.towerHealth[won ? 1 : 0] <= 0);

        // The result: its line, the battle log and the victory achievement.
        assertTrue(app.until(() -> BattleLog.getMatches(GameType.MASTER) == 1
                && AchievementHandler.isUnlocked(AchievementHandler.SWEET_VICTORY) == won, 5000));
        assertEquals(won ? 1 : 0, BattleLog.getWon(GameType.MASTER));
        String line = (String) AppRun.field(GameMenu.Panel.class, "largePauseText", panel);
        List<String> lines = new ArrayList<>(Arrays.asList((String[]) AppRun.field(GameMenu.Panel.class,
                won ? "victoryStrings" : "lossStrings", panel)));
        lines.addAll(Arrays.asList((String[]) AppRun.field(GameMenu.Panel.class, "trollStrings", panel)));
        // The result line must be one of the victory or loss lines, chosen by won, or one of the
        // troll lines.
        assertTrue(line, lines.contains(line));
        // Continue is drawn transparent once the match is over.
        assertTrue(AppRun.gameButtons(panel)[CONTINUE].isTransparent());

        app.press(panel, QUIT);
        // Quit leaves the game for BotSelectionMenu.
        assertTrue(app.until(() -> app.menu() instanceof BotSelectionMenu, 5000));
    }

    /** Taps Create this many more times and waits for the units. */
    private void craft(int units, Player player) {
        // Counts created units, not living ones, so units that die during the wait still count
        // toward made + units.
        int made = player.getGameInfo().getUnitsCreated();
        for (int i = 0; i < units; i++)
            app.press(panel, CREATE);
        assertTrue(app.until(() -> player.getGameInfo().getUnitsCreated() == made + units, 5000));
    }

    private long gameTime() {
        // The panel's private gameTimer, read by reflection; the pause check relies on it not
        // moving while paused.
        return (long) AppRun.field(GameMenu.Panel.class, "gameTimer", panel);
    }

    private int state() {
        // GameMenu's private state, which this test expects to read 0 while playing and 2 when
        // paused or over.
        return (int) AppRun.field(GameMenu.class, "state", menu);
    }


}
