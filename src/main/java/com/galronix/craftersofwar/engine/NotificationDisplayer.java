/*
 * Draws a centered stack of status messages near the top of the game canvas: a challenge timer
 * first, then each notification whose condition holds, one line below another. The texts are
 * string resources held in State entries and loaded once through the constructor's context. The
 * integer constants index that array, and the switch in drawNotifications maps each index to its
 * visibility condition. Lines appear in array order, not switch order.
 */
package com.galronix.craftersofwar.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.challenges.Challenge;
import com.galronix.craftersofwar.features.multiplayer.DataTransfer;
import com.galronix.craftersofwar.game.GameState;
import com.galronix.craftersofwar.game.GameType;
import com.galronix.craftersofwar.game.bots.difficulties.CheatingBot;
import com.galronix.craftersofwar.game.heroes.DeceiverDoc;
import com.galronix.craftersofwar.game.heroes.FlagBearer;
import com.galronix.craftersofwar.game.heroes.Rimeku;
import com.galronix.craftersofwar.game.heroes.SoftwareBug;

public class NotificationDisplayer {

    /**
     * The order here sets both the index each constant refers to and the top-to-bottom order of
     * visible lines.
     */
    private State[] states = new State[] {
            new State(R.string.game_version_notification),
            new State(R.string.establishing_connection_notification),
            new State(R.string.waiting_client_notification),
            new State(R.string.waiting_server_notification),
            new State(R.string.please_wait_notification),
            new State(R.string.flag_bearer_self_notification),
            new State(R.string.flag_bearer_enemy_notification),
            new State(R.string.minus_mage_notification),
            new State(R.string.rimeku_notification),
            new State(R.string.software_bug_notification),
            new State(R.string.hunt_is_on_notification)
    };

    // IMPORTANT! these integers must correspond to their position in the
    // array
    private static final int GAME_VERSION = 0,
            ESTABLISHING_CONNECTION = 1,
            WAITING_CLIENT = 2,
            WAITING_SERVER = 3,
            PLEASE_WAIT = 4,
            FLAG_BEARER_SELF = 5,
            FLAG_BEARER_ENEMY = 6,
            MINUS_MAGE = 7,
            RIMEKU = 8,
            SOFTWARE_BUG = 9,
            HUNT_IS_ON = 10;

    private Paint paint;

    public NotificationDisplayer(Context context) {

        for (int i = 0; i < states.length; i++) {
            // Strings are resolved once here; a State that was never loaded returns an empty
            // message.
            states[i].loadRes(context);
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setARGB(255, 0, 255, 240);
        // Shadow radius and text size scale with Utility.getSmallerScale, so the text keeps its
        // proportions on different screens.
        paint.setShadowLayer(2 * Utility.getSmallerScale(), 0, 0, Color.BLACK);
        paint.setTextSize(13 * Utility.getSmallerScale());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);

    }

    public void drawNotifications(Canvas c, boolean waitNotification, long clockDuration) {

        if (c == null) return;

        // First baseline, scaled with screen height; each drawn line moves it down.
        int drawHeight = (int) (35 * Utility.getScaleHeight());

        // Draw the timer
        if (GameType.isCurrentGameType(GameType.CHALLENGE)) {
            drawHeight = drawAndMoveCoord(c, drawHeight, Challenge.formatTime(clockDuration));
        }

        for (int i = 0; i < states.length; i++) {

            boolean visible = false;
            switch (i) {
                case PLEASE_WAIT:
                    visible = waitNotification;
                    break;
                case GAME_VERSION:
                    // The four multiplayer messages exclude each other. An old version shows only
                    // GAME_VERSION. Otherwise, while waiting, a live connection shows
                    // ESTABLISHING_CONNECTION, and no connection shows WAITING_CLIENT on the
                    // server or WAITING_SERVER on the client.
                    visible = (GameType.isCurrentGameType(GameType.MULTIPLAYER) && GameState.oldVersion);
                    break;
                case ESTABLISHING_CONNECTION:
                    visible = (GameType.isCurrentGameType(GameType.MULTIPLAYER) && !GameState.oldVersion
                            && GameState.isWaiting && DataTransfer.isConnected());
                    break;
                case WAITING_CLIENT:
                    visible = (GameType.isCurrentGameType(GameType.MULTIPLAYER) && !GameState.oldVersion
                            && GameState.isWaiting && !DataTransfer.isConnected() && GameState.isServer);
                    break;
                case WAITING_SERVER:
                    visible = (GameType.isCurrentGameType(GameType.MULTIPLAYER) && !GameState.oldVersion
                            && GameState.isWaiting && !DataTransfer.isConnected() && !GameState.isServer);
                    break;
                case FLAG_BEARER_SELF:
                    visible = FlagBearer.spawned[0];
                    break;
                case FLAG_BEARER_ENEMY:
                    visible = FlagBearer.spawned[1];
                    break;
                case MINUS_MAGE:
                    visible = DeceiverDoc.invertResources();
                    break;
                case RIMEKU:
                    visible = Rimeku.slowUnits();
                    break;
                case SOFTWARE_BUG:
                    visible = SoftwareBug.isInEffect();
                    break;
                case HUNT_IS_ON:
                	visible = CheatingBot.huntIsOn();
                	break;
                default:
                    break;
            }

            if (visible) {
                drawHeight = drawAndMoveCoord(c, drawHeight, states[i].getMessage());
            }

        }

    }

    private int drawAndMoveCoord(Canvas c, int y, String text) {
        // With the paint's center alignment, x is the middle of the canvas, so each line is
        // centered horizontally.
        c.drawText(text, c.getWidth() / 2, y, paint);
        // Advances by 33 scaled pixels plus ascent plus descent; since ascent is negative, a paint
        // with ascent -12 and descent 3 at scale 1 moves y by 33 - 9 = 24.
        return (int) (y + (paint.ascent() + paint.descent() + (int) (33 * Utility.getScaleHeight())));
    }

    /**
     * Pairs a string resource id with its text, which stays empty until loadRes runs.
     */
    private static class State {

        String message;
        int messageRes;

        State(int res) {
            message = "";
            messageRes = res;
        }

        private void loadRes(Context context) {
            message = context.getString(messageRes);
        }

        public String getMessage() {
            return message;
        }

    }
}
