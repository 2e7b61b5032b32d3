/*
 * Shows the online screen: a main button that joins or leaves the matchmaking queue, a leaderboard
 * button, and a panel with the stored online points. createLayout builds the views once, with a
 * blank main button. refresh() then sets that button's label and listener from the activity's
 * wantsToPlayOnline() and reloads the points. Until the first refresh, the main button has no
 * label and no action.
 */
package com.galronix.craftersofwar.features.multiplayer.online;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.engine.buttons.MediumTextButton;
import com.galronix.craftersofwar.engine.buttons.TextButton;
import com.galronix.craftersofwar.engine.menu.CustomMenu;
import com.galronix.craftersofwar.features.leaderboard.LeaderboardHandler;
import com.galronix.craftersofwar.features.settings.OnlineStorage;

import static com.galronix.craftersofwar.features.leaderboard.LeaderboardHandlerKt.ONLINE_GAME_LEADERBOARD_ID;

@SuppressLint("ViewConstructor")
public class OnlineMenu extends CustomMenu {

    /**
     * The wrapper stays for the menu's lifetime, while its label and listener are replaced on
     * every refreshButtonState call.
     */
    private ButtonWrapperView mainButton;
    /**
     * Built once and reused for the menu's lifetime. refresh() updates this view rather than
     * replacing it.
     */
    private InviteView inviteView;

    @Override
    public void createLayout() {
        inviteView = new InviteView(getContext());
        addReturnButton();

        // Blank label and no listener here. refreshButtonState() fills in both on every refresh.
        mainButton = new ButtonWrapperView(getContext(), new MediumTextButton("", R.drawable.icon_continue), null);
        addButton(1, 10, 10, mainButton);

        addButton(1, 10, 67, new ButtonWrapperView(getContext(), new MediumTextButton(getContext().getString(R.string.online_leaderboard),
                R.drawable.icon_achievements), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported even when no leaderboard opens.
                sendClick("scoreboard");
                if (hasContext())
                    LeaderboardHandler.openScoreboard(getContext(), ONLINE_GAME_LEADERBOARD_ID);

            }
        }));

        addViewInsideScroll(3, inviteView, 200, 270, false);
    }

    @Override
    protected void playBackgroundAnimation() {
        setAnimationCoord(-200, 0);
    }

    /**
     * Flips the main button between leaving and joining the queue, depending on the activity's
     * current wish to play online. Each listener calls this method again after changing the queue
     * state, so the label and action switch at once.
     */
    private void refreshButtonState() {
        // Without a context neither branch runs, and the button keeps its previous label and
        // action.
        if (hasContext() && getContext().wantsToPlayOnline()) {
            ((TextButton)mainButton.getButton()).setText(getContext().getString(R.string.online_leave_queue));
            mainButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendClick("leave queue");
                    getContext().leaveOnlineQueue();
                    // invalidate asks for a redraw, so the label set by refreshButtonState shows
                    // at once.
                    refreshButtonState();
                    mainButton.invalidate();
                }
            });
        } else if (hasContext()) {
            ((TextButton)mainButton.getButton()).setText(getContext().getString(R.string.online_join_queue));
            mainButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendClick("join queue");
                    getContext().joinOnlineQueue();
                    refreshButtonState();
                    // Same order as the leave branch: change the queue, rebuild the button from
                    // the new state, then redraw.
                    mainButton.invalidate();
                }
            });
        }
    }

    @Override
    public void refresh() {
        refreshButtonState();

        // The points may have changed since the view was built, so they are read again on every
        // refresh.
        inviteView.refreshPoints();
    }

    private class InviteView extends LinearLayout {
        TextView onlinePoints;

        public InviteView(Context context) {
            super(context);
            LayoutInflater.from(getContext()).inflate(R.layout.view_game_invites, this, true);
            onlinePoints = (TextView) findViewById(R.id.game_invites_points);
            // Filled once at construction, so the panel shows points even before the first
            // refresh.
            refreshPoints();

        }

        public void refreshPoints() {
            // The stored point value is formatted into the current_points string.
            onlinePoints.setText(getContext().getString(R.string.current_points, OnlineStorage.getValue(0)));
        }
    }

    @Override
    protected String getScreenName() {
        return "online";
    }

}
