/*
 * Plays the easy challenge Shields and Arrows through the app. It mutes the sound, signs in, opens
 * the easy group, starts the challenge and waits until the bot has spawned its first two units.
 * The match is then ended through DataTransfer. The test reads the panel's private timer and
 * result text by reflection and presses QUIT with real touch events. Last, it checks the record in
 * the challenge list and the time carried by the leaderboard intent. Waits use app.until with a 60
 * s limit, because the game runs on its own timing.
 */
package com.galronix.craftersofwar.features.challenges;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.galronix.craftersofwar.AppRun;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.buttons.PanelButton;
import com.galronix.craftersofwar.features.multiplayer.DataTransfer;
import com.galronix.craftersofwar.game.DrawingSurfaceView;
import com.galronix.craftersofwar.game.GameMenu;
import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.game.runes.RuneType;
import com.galronix.craftersofwar.game.units.Unit;
import com.galronix.craftersofwar.game.units.UnitTypeHandler;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A challenge's scripted bot spawns its units; a win keeps the best time, lists it and submits it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawingSurfaceView.class)
public class ChallengeTest {

    @Test
    public void winKeepsTheBestTimeShowsItAndSubmitsItToTheLeaderboard() {
        AppRun app = new AppRun();
        app.tap(R.drawable.icon_volume_on); // muted: Robolectric's looping player doubles its events each loop
        app.tap(R.string.multiplayer);
        // Signed in before the match; Back then returns to the main menu.
        app.signIn();
        app.back();
        app.tap(R.string.single_player);
        app.tap(R.string.button_challenge);
        // The hard and theme groups only need to be present; the easy group is the one opened.
        app.button(app.activity.getString(R.string.challenge_group_hard_challenges));
        app.button(app.activity.getString(R.string.challenge_group_theme_challenges));
        app.tap(R.string.challenge_group_easy_challenges);
        // Before the win, the challenge is listed as not completed.
        assertTrue(drawnTexts(app).contains(app.activity.getString(R.string.challenge_not_completed)));

        app.tap(R.string.challenge_shields_and_arrows);
        GameMenu game = (GameMenu) app.menu();
        Object panel = AppRun.field(GameMenu.class, "panel", game);
        // Index 1 of the panel's players is the scripted bot.
        Player bot = ((Player[]) AppRun.field(GameMenu.Panel.class, "players", panel))[1];
        // The script of "Shields and Arrows": a light unit at 0 s, a nature unit at 2 s.
        assertTrue(app.until(() -> bot.getGameInfo().getUnitsCreated() >= 2, 60000));
        // unitMap lists the bot's units in creation order, so entries 0 and 1 are its first two
        // spawns.
        List<Unit> units = bot.getGameInfo().unitMap;
        // The classes are compared with the units UnitTypeHandler builds for a single light rune
        // and a single nature rune.
        assertEquals(UnitTypeHandler.getUnit(new RuneType[]{RuneType.LIGHT, RuneType.NULL, RuneType.NULL}).getClass(),
                units.get(0).getClass());
        assertEquals(UnitTypeHandler.getUnit(new RuneType[]{RuneType.NATURE, RuneType.NULL, RuneType.NULL}).getClass(),
                units.get(1).getClass());

        // The match is won through the program's own result path (as when the opponent leaves).
        DataTransfer.setWinner(1, false);
        // smallPauseText stays empty until the match result is shown.
        assertTrue(app.until(() -> !"".equals(AppRun.field(GameMenu.Panel.class, "smallPauseText", panel)), 60000));
        long time = (Long) AppRun.field(GameMenu.Panel.class, "gameTimer", panel);
        // At least 2000 ms, since the second unit spawns at 2 s.
        assertTrue(time >= 2000);
        String shown = Challenge.formatTime(time);
        assertEquals(app.activity.getString(R.string.challenge_score_text_new_record, shown),
                AppRun.field(GameMenu.Panel.class, "smallPauseText", panel));

        // Leave: back in the list, the challenge shows its record.
        PanelButton quit = ((PanelButton[]) ((kotlin.Lazy<?>) AppRun.field(GameMenu.Panel.class, "buttons$delegate", panel)).getValue())[GameMenu.QUIT];
        float x = quit.getBackground().getDrawBounds().centerX(), y = quit.getBackground().getDrawBounds().centerY();
        ((View) panel).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The press is waited for before the release, so the release finds QUIT already pressed.
        assertTrue(app.until(() -> (Integer) AppRun.field(GameMenu.Panel.class, "pressedButton", panel) == GameMenu.QUIT, 60000));
        ((View) panel).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(app.until(() -> app.menu() instanceof ChallengeSelectionMenu, 60000));
        // Lets the list's opening transition finish before its texts are drawn.
        app.idle(1200);
        assertTrue(drawnTexts(app).contains(app.activity.getString(R.string.challenge_time, shown)));

        // The leaderboard icon opens the board with the submitted time.
        app.tap(R.drawable.icon_achievements);
        Intent board = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        assertEquals(LeaderboardsClient.ACTION_VIEW_LEADERBOARD, board.getAction());
        // The board carries exactly one score: the time of this win.
        assertArrayEquals(new long[]{time}, board.getLongArrayExtra(LeaderboardsClient.EXTRA_SCORES));
    }


    /** The texts the current menu draws. */
    private static List<String> drawnTexts(AppRun app) {
        List<String> texts = new ArrayList<>();
        View root = app.menu().getLayout();
        // A Canvas that only records the text of drawText(String, float, float, Paint) calls, so
        // other overloads are not captured. Its bitmap matches the layout's size.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

}
