/*
 * Builds the online lobby screen with a join/leave queue button, a button that opens the
 * invite-settings screen, a leaderboard button, and a scrolling panel of the player's points and
 * pending game invitations. createLayout places the views once. refresh then sets the queue
 * button's label and action from the parent activity's state, re-reads the points, and
 * asynchronously reloads invitations through the Play Games client into the panel. Single
 * invitations can also be pushed in or taken out by ID through addInvitation and removeInvitation.
 * Tapping an invitation row hands its ID to the parent activity to accept.
 */
package com.galronix.craftersofwar.multiplayer.online;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.Invitations;
import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.CustomMenu;
import com.galronix.craftersofwar.GameHelperWrapper;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.buttons.MediumTextButton;
import com.galronix.craftersofwar.buttons.TextButton;
import com.galronix.craftersofwar.settings.OnlineStorage;
import com.galronix.craftersofwar.tools.Utility;

import java.text.DateFormat;

@SuppressLint("ViewConstructor")
public class OnlineMenu extends CustomMenu {

    /**
     * Created in createLayout with an empty label and no listener; refreshButtonState supplies
     * both, so the button only becomes usable after refresh has run.
     */
    private ButtonWrapperView mainButton;
    /**
     * Built together with the menu object, so addInvitation, removeInvitation and refresh can
     * reach it; createLayout only places it inside the scroll area.
     */
    private InviteView inviteView = new InviteView(getContext());

    public OnlineMenu(CraftersofWar parentActivity, MenuTransactionListener menuSwitchListener) {
        super(parentActivity, menuSwitchListener);
    }

    @Override
    public void createLayout() {
        addReturnButton();

        mainButton = new ButtonWrapperView(getContext(), new MediumTextButton("", R.drawable.icon_continue), null);
        addButton(1, 10, 10, mainButton);

        addButton(1, 10, 67, new ButtonWrapperView(getContext(), new MediumTextButton(getContext().getString(R.string.online_invite_friend),
                R.drawable.icon_invite), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens OnlineServerMenu, where game settings are chosen before an invite is sent.
                navigationClick("invite", OnlineServerMenu.class);
            }
        }));
        addButton(1, 10, 124, new ButtonWrapperView(getContext(), new MediumTextButton(getContext().getString(R.string.online_leaderboard),
                R.drawable.icon_achievements), new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendClick("scoreboard");
                // Without a connected client or a parent activity the click is only reported and
                // nothing opens.
                if (GameHelperWrapper.isConnected()) {
                    if (hasParentActivity()) {
                        getParentActivity().startActivityForResult(Games.Leaderboards.getLeaderboardIntent(GameHelperWrapper.getApiClient(), GameHelperWrapper.getLeaderBoardID()), 5);
                    }
                }

            }
        }));

        addViewInsideScroll(3, inviteView, 200, 270, false);
    }

    @Override
    protected void playBackgroundAnimation() {
        setAnimationCoord(-200, 0);
    }

    private void refreshButtonState() {
        // Label and listener follow the parent's current queue wish: a player who wants to play
        // online is offered leaving, and anyone else, including the case with no parent activity,
        // is offered joining.
        if (hasParentActivity() && getParentActivity().wantsToPlayOnline()) {
            ((TextButton)mainButton.getButton()).setText(getContext().getString(R.string.online_leave_queue));
            mainButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendClick("leave queue");
                    getParentActivity().leaveGameRoom();
                    // Running again after leaving rebuilds label and listener from the new state,
                    // so the next tap joins instead of leaving.
                    refreshButtonState();
                    mainButton.invalidate();
                }
            });
        } else {
            ((TextButton)mainButton.getButton()).setText(getContext().getString(R.string.online_join_queue));
            mainButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendClick("join queue");
                    getParentActivity().joinQueue();
                    // Same rebuild after joining, turning the button into the leave option.
                    refreshButtonState();
                    mainButton.invalidate();
                }
            });
        }
    }

    @Override
    public void refresh() {
        refreshButtonState();

        inviteView.refreshPoints();
        // With no API client the invitation list keeps its current rows; only the button and the
        // points are updated.
        if (GameHelperWrapper.getApiClient() != null) {

        PendingResult<Invitations.LoadInvitationsResult> results =
                Games.Invitations.loadInvitations(GameHelperWrapper.getApiClient());

        results.setResultCallback(new ResultCallback<Invitations.LoadInvitationsResult>() {

            @Override
            public void onResult(Invitations.LoadInvitationsResult loadInvitationsResult) {
                // The callback rebuilds the list from scratch: rows already shown are dropped
                // before the loaded ones are added, and with zero results the empty-list text
                // stays visible.
                inviteView.clearInvitations();
                InvitationBuffer boughtItems = loadInvitationsResult.getInvitations();
                try {
                    for (Invitation i : boughtItems) {
                        addInvitation(i);
                    }
                } catch (Exception e) {
                    Utility.handleException(e);
                } finally {
                    // The invitation buffer is a Play Games data buffer that must be released, so
                    // it is closed in every case, including after an exception.
                    boughtItems.close();
                }
            }
        });
        }
    }

    /**
     * Adds one row and redraws; used both by the bulk reload in refresh and by callers outside
     * this class.
     */
    public void addInvitation(Invitation invitation) {
        inviteView.addInvitation(invitation);
        inviteView.invalidate();
    }

    public void removeInvitation(String inInvitationID) {
        inviteView.removeInvitation(inInvitationID);
    }

    private class InviteItemView extends RelativeLayout {

        /**
         * Kept so a tap can accept this invitation and removeInvitation can find the row by ID.
         */
        private String Id;

        public InviteItemView(Context context, Invitation inInvitation) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.view_game_invites_item, this, true);
            // The ID is stored first; the next two lines fill in the inviter's name and a locale
            // date, without time, formatted from the creation timestamp in milliseconds.
            Id = inInvitation.getInvitationId();
            ((TextView)findViewById(R.id.game_invites_item_name)).setText(inInvitation.getInviter().getDisplayName());
            ((TextView)findViewById(R.id.game_invites_item_time)).setText(DateFormat.getDateInstance().format(inInvitation.getCreationTimestamp()));
            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    sendClick("invitation");
                    if (hasParentActivity())
                        getParentActivity().acceptInvitation(Id);
                }
            });

            // The Play Games ImageManager fetches the inviter's icon and sets it into the
            // ImageView when it arrives, so the row can appear briefly without it.
            ImageManager.create(getContext()).
                    loadImage((ImageView) findViewById(R.id.game_invites_item_icon), inInvitation.getInviter().getIconImageUri());
            findViewById(R.id.game_invites_item_icon).invalidate();
        }

        public String getInvitationId() {
            return Id;
        }
    }

    private class InviteView extends LinearLayout {
        TextView onlinePoints;
        TextView noInvitations;
        LinearLayout content;

        public InviteView(Context context) {
            super(context);
            // The layout is inflated into this view itself, so the findViewById calls that follow
            // find its children and must come after this line.
            LayoutInflater.from(getContext()).inflate(R.layout.view_game_invites, this, true);
            onlinePoints = (TextView) findViewById(R.id.game_invites_points);
            noInvitations = (TextView) findViewById(R.id.game_invites_no_invites);
            content = (LinearLayout) findViewById(R.id.game_invites_content);
            // Points are shown at construction, before refresh ever runs.
            refreshPoints();

        }

        public void refreshPoints() {
            onlinePoints.setText(getContext().getString(R.string.current_points, OnlineStorage.getValue(0)));
        }

        public void clearInvitations() {
            // Emptying the list always shows the no-invitations text; addInvitation hides it
            // again.
            content.removeAllViews();
            noInvitations.setVisibility(VISIBLE);
        }

        public void addInvitation(Invitation inInvitation) {
            content.addView(new InviteItemView(getContext(), inInvitation));
            noInvitations.setVisibility(GONE);
        }

        public void removeInvitation(String inInvitationID) {
            // Linear search by ID: only the first matching row is removed, and an unknown ID
            // changes nothing. The cast holds because addInvitation is the only place that adds
            // children to content.
            for (int i = 0; i < content.getChildCount(); i++) {
                InviteItemView item = (InviteItemView) content.getChildAt(i);
                if (item.getInvitationId().equals(inInvitationID)) {
                    content.removeView(item);
                    break;
                }
            }
            // Restores the empty-list text once the last row is gone.
            if (content.getChildCount() == 0)
                noInvitations.setVisibility(VISIBLE);
        }
    }

    @Override
    protected String getScreenName() {
        return "online";
    }

}
