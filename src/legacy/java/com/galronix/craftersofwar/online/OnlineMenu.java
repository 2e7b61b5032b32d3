/*
 * Builds the online lobby menu with a main button that either starts a quick game or leaves the
 * queue, an invite button, a leaderboard button and a scrolling panel of points and pending game
 * invitations. refresh re-reads the parent activity's queue state, updates the points text and
 * reloads invitations into the panel asynchronously. InviteView owns the invitation list and its
 * empty-state text. Each InviteItemView row keeps its invitation id, so rows can be removed or
 * accepted by id.
 */
package com.galronix.craftersofwar.online;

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
import com.galronix.craftersofwar.bluetooth.BluetoothState;
import com.galronix.craftersofwar.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.buttons.MediumTextButton;
import com.galronix.craftersofwar.buttons.TextButton;
import com.galronix.craftersofwar.settings.OnlineStorage;
import com.galronix.craftersofwar.tools.Utility;

import java.text.DateFormat;

@SuppressLint("ViewConstructor")
public class OnlineMenu extends CustomMenu {

	private ButtonWrapperView mainButton;
	/**
	 * Created in the constructor rather than in createLayout, so refresh and the add and remove
	 * methods can reach it whenever they are called.
	 */
	private InviteView inviteView;

	public OnlineMenu(CraftersofWar parent) {
		super(parent);
		inviteView = new InviteView(getContext());
	}

	@Override
	public void createLayout() {
		addReturnButton();
		
		//online game button, text and listener are set in refresh
		mainButton = new ButtonWrapperView(getContext(), new MediumTextButton("", R.drawable.icon_continue), null);
		addButton(1, 10, 10, mainButton);

		// invite button
		ButtonWrapperView button = new ButtonWrapperView(getContext(), new MediumTextButton(getString(R.string.online_invite_friend), R.drawable.icon_invite),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						navigationClick("invite", OnlineServerMenu.class);
					}
				});
		addButton(1, 10, 67, button);

		// leader view
		MediumTextButton profile = new MediumTextButton(getString(R.string.online_leaderboard), R.drawable.icon_achievements);
		ButtonWrapperView leadersButton = new ButtonWrapperView(getContext(), profile, new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendClick("scoreboard");
				// The leaderboard opens only when the games client is connected and a parent
				// activity exists; otherwise the click is only recorded. Request code 5 identifies
				// the result when it returns to the activity.
				if (GameHelperWrapper.isConnected() && hasParentActivity())
					getParentActivity().startActivityForResult(Games.Leaderboards.getLeaderboardIntent(GameHelperWrapper.getApiClient(),
							GameHelperWrapper.getLeaderBoardID()), 5);
			}
		});
		addButton(1, 10, 124, leadersButton);
		
		addViewInsideScroll(3, inviteView, 200, 270, false);
	}

	@Override
	protected void playBackgroundAnimation() {
		setAnimationCoord(-200, 0);
	}
	
	private void refreshButtonState(){
		// Label and listener are swapped together. Each click handler calls this method again, so
		// the button shows whatever state the parent activity reports after joining or leaving.
		if(hasParentActivity() && getParentActivity().wantsToPlayOnline()){
			((TextButton)mainButton.getButton()).setText(getString(R.string.online_leave_queue));
			mainButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sendClick("leave queue");
					getParentActivity().leaveGameRoom();
					refreshButtonState();
					mainButton.invalidate();
				}
			});
		}else{
			((TextButton)mainButton.getButton()).setText(getString(R.string.online_quick_game));
			mainButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sendClick("quick game");
					getParentActivity().openQuickGame();
					refreshButtonState();
					mainButton.invalidate();
				}
			});
		}
	}

	@Override
	public void refresh() {
		BluetoothState.noServer = false;
		refreshButtonState();
		inviteView.refreshPoints();

		//load pending invitations
		if (GameHelperWrapper.getApiClient() != null) {
			// The result arrives later through the callback, so until then the panel still shows
			// the rows from the previous load.
			PendingResult<Invitations.LoadInvitationsResult> results = Games.Invitations.loadInvitations(GameHelperWrapper.getApiClient());
			results.setResultCallback(new ResultCallback<Invitations.LoadInvitationsResult>() {
				@Override
				public void onResult(Invitations.LoadInvitationsResult loadInvitationsResult) {
					// Clearing first makes the list match this load alone, so repeated refreshes
					// do not duplicate rows; an empty result leaves only the no-invitations text
					// visible.
					inviteView.clearInvitations();
					InvitationBuffer buffer = loadInvitationsResult.getInvitations();
					try {
						for (Invitation invite : buffer) {
							addInvitation(invite);
						}
					} catch (Exception e) {
						Utility.handleException(e);
					} finally {
						// Closed in finally so the buffer is released even when adding a row
						// throws.
						buffer.close();
					}
				}
			});
		}
	}

	public void addInvitation(Invitation invite) {
		inviteView.addInvitation(invite);
		inviteView.invalidate();
	}
	
	public void removeInvitation(String invitationID){
		inviteView.removeInvitation(invitationID);
	}

	@Override
	protected String getScreenName() {
		return "online";
	}
	
	/**
	 * Panel holding the points line, the empty-state text and one row per invitation. Adding a row
	 * hides the empty text, and clearing or removing the last row shows it again.
	 */
	private class InviteView extends LinearLayout{
		TextView onlinePoints, noInvitations;
		LinearLayout content; 
		
		public InviteView(Context context){
			super(context);
			LayoutInflater.from(getContext()).inflate(R.layout.view_game_invites, this, true);
			
			onlinePoints = (TextView) findViewById(R.id.game_invites_points);
			noInvitations = (TextView) findViewById(R.id.game_invites_no_invites);
			content = (LinearLayout) findViewById(R.id.game_invites_content);
			
			refreshPoints();
		}
		
		public void refreshPoints(){
			// OnlineStorage.getValue(0) is appended as a String after the localized label and a
			// space.
			onlinePoints.setText(getString(R.string.current_points).concat(" ").concat(OnlineStorage.getValue(0)));
		}
		
		public void clearInvitations(){
			content.removeAllViews();
			noInvitations.setVisibility(VISIBLE);
		}
		
		public void addInvitation(Invitation invite){
			content.addView(new InviteItemView(getContext(), invite));
			noInvitations.setVisibility(GONE);
		}
		
		public void removeInvitation(String invitationID){
			// Scans rows in order and removes only the first one whose id matches. The break stops
			// the loop right after removal, so no index is read after the children shift. An
			// unknown id changes nothing.
			for(int i = 0; i < content.getChildCount(); i++){
				InviteItemView v = (InviteItemView) content.getChildAt(i);
				if(v.getInvitationId().equals(invitationID)){
					content.removeView(v);
					break;
				}
			}
			
			if(content.getChildCount() == 0)
				noInvitations.setVisibility(VISIBLE);
		}
	}
	
	private class InviteItemView extends RelativeLayout{
		/**
		 * Invitation id kept for matching in removeInvitation and for accepting on click.
		 */
		private String Id;
		
		public InviteItemView(Context context, Invitation invite){
			super(context);
			LayoutInflater.from(context).inflate(R.layout.view_game_invites_item, this, true);
			
			// The name and the creation date fill the row's text views; the date uses the default
			// locale's date style.
			Id = invite.getInvitationId();
			
			((TextView) findViewById(R.id.game_invites_item_name)).setText(invite.getInviter().getDisplayName());
			((TextView) findViewById(R.id.game_invites_item_time)).setText(DateFormat.getDateInstance().format(invite.getCreationTimestamp()));
			// Tapping a row accepts its invitation through the parent activity if one is attached;
			// the click is recorded either way.
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sendClick("invitation");
					if(hasParentActivity()) getParentActivity().acceptInvitation(Id);
				}
			});
			
			// ImageManager loads the inviter's icon from its URI into the row's image view.
			ImageManager.create(getContext()).loadImage((ImageView) findViewById(R.id.game_invites_item_icon), invite.getInviter().getIconImageUri());
			findViewById(R.id.game_invites_item_icon).invalidate();
		}
		
		public String getInvitationId(){
			return Id;
		}
	}
}
