/*
 * Plays a sandbox match on the shadowed surface, pressing game buttons by index through AppRun. It
 * makes ten three-Fire units and the hero, then uses the bot's own buttons. It then waits until
 * the bot's tower has no health left. Throughout, it checks that runes stay at 31, that the bot
 * receives a GreaterDemon and that the tower still stands while the menu state stays 0. Finally it
 * quits to the game-mode menu.
 */
package com.galronix.craftersofwar.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.galronix.craftersofwar.AppRun;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.units.GreaterDemon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** Single player -> Sandbox: the bot's buttons show, runes never run out, towers never fall. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawingSurfaceView.class)
public class SandboxTest {
    /**
     * Indices of the panel's game buttons passed to app.press and AppRun.gameButtons.
     */
    private static final int FIRE = 0, CREATE = 6, HERO = 7, BOT_TROOP = 8, BOT_HERO = 9, PAUSE = 14, QUIT = 15;
    private AppRun app;
    private GameMenu menu;
    private GameMenu.Panel panel;

    @Test
    public void sandboxKeepsRunesAndTowersAndShowsTheBotsButtons() {
        app = new AppRun();
        app.tap(R.string.single_player);
        app.tap(R.string.sandbox);
        menu = (GameMenu) app.menu();
        panel = (GameMenu.Panel) AppRun.field(GameMenu.class, "panel", menu);
        Player[] players = (Player[]) AppRun.field(GameMenu.Panel.class, "players", panel);
        // Up to 20 s for gameTimer to advance before any button is pressed.
        assertTrue(app.until(() -> (long) AppRun.field(GameMenu.Panel.class, "gameTimer", panel) > 0, 20000));
        assertTrue(AppRun.gameButtons(panel)[BOT_TROOP].isVisible());
        assertTrue(AppRun.gameButtons(panel)[BOT_HERO].isVisible());

        // Ten three-rune units and the hero at once: the runes stay at 31.
        app.press(panel, FIRE);
        app.press(panel, FIRE);
        app.press(panel, FIRE);
        for (int i = 0; i < 10; i++)
            app.press(panel, CREATE);
        app.press(panel, HERO);
        // 10 units plus the hero make 11 created.
        assertTrue(app.until(() -> players[0].getGameInfo().getUnitsCreated() == 11, 5000));
        assertTrue(players[0].getGameInfo().unitMap.contains(players[0].getHero()));
        // The count must come back to 31 after all eleven creations.
        assertTrue(app.until(() -> Player.ownedRunes[0] == 31, 2000));

        // The bot's buttons make the bot a unit of the last recipe and its hero.
        app.press(panel, BOT_TROOP);
        assertTrue(app.until(() -> players[1].getGameInfo().getUnitsCreated() == 1, 5000));
        // The last recipe, three Fire runes, gives a GreaterDemon to the bot.
        assertEquals(GreaterDemon.class, players[1].getGameInfo().unitMap.get(0).getClass());
        app.press(panel, BOT_HERO);
        assertTrue(app.until(() -> players[1].getGameInfo().unitMap.contains(players[1].getHero()), 5000));

        // The bot's tower is worn down to nothing and still stands; the game goes on.
        assertTrue(app.until(() -> Player.towerHealth[1] <= 0, 120000));
        // Two more seconds give the match time to react to zero health before the checks.
        app.idle(2000);
        assertFalse(players[1].castleDestroyed());
        // Menu state must still be 0, read here as the game going on.
        assertEquals(0, (int) AppRun.field(GameMenu.class, "state", menu));

        app.press(panel, PAUSE);
        app.press(panel, QUIT);
        assertTrue(app.until(() -> app.menu() instanceof GameModeMenu, 5000));
    }


}
