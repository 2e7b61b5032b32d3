/*
 * Shows the online game room: both players' names with points, the heroes, starting resources and
 * tower health settings, a begin button, an information text and a chat area. The opponent name is
 * static, so it can be set before a RoomMenu exists and is shared by all instances; setPlayers
 * later writes it into the view. Setting changes arrive through the single setters or through
 * refreshSettings, and each updates RoomView and requests a redraw.
 */
package com.galronix.craftersofwar.online;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.CustomMenu;
import com.galronix.craftersofwar.GameHelperWrapper;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.battlelog.BattleLog;
import com.galronix.craftersofwar.bluetooth.BluetoothTransfer;
import com.galronix.craftersofwar.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.buttons.MediumTextButton;
import com.galronix.craftersofwar.chat.ChatHandler;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.settings.OnlineStorage;
import com.galronix.craftersofwar.tools.Utility;

@SuppressLint("ViewConstructor")
public class RoomMenu extends CustomMenu {

	private RoomView roomView;
	private static String opponentName = "";
	private ButtonWrapperView beginButton;
	private TextView informationText;

	public RoomMenu(CraftersofWar parent) {
		super(parent);
		roomView = new RoomView(getContext());
		informationText = (TextView) inflate(R.layout.view_standard_text);
	}

	@Override
	public void createLayout() {
		addReturnButton();

		addFullView(roomView);

		beginButton = new ButtonWrapperView(getContext(), new MediumTextButton(getContext().getString(R.string.button_begin), R.drawable.icon_continue),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (hasParentActivity()) getParentActivity().attemptToBeginOnlineGame();
					}
				});
		// Places the begin button in the bottom-right corner with a margin of 10. For example, a
		// screen width of 800 and a button bitmap width of 150 give x = 800 - 150 - 10 = 640.
		addButton(3, Utility.getScreenWidth() - (int) MediumTextButton.getBitmapWidth() - 10,
				Utility.getScreenHeight() - (int) MediumTextButton.getBitmapHeight() - 10, beginButton);
		// The button starts transparent and becomes visible only when setButtonVisible is called.
		beginButton.getButton().setTransparent();

		addViewInsideContainer(5, informationText, 170, 262, 160, 48, Gravity.CENTER);

		// Runs after roomView and the other views are added, because the chat views below are
		// found with findViewById, which only searches views already attached under this menu.
		setFlagsToLast(2);
		// register chat
		ChatHandler.registerViews((TextView) findViewById(R.id.chat_text), (ButtonWrapperView) findViewById(R.id.chat_send_button),
				(EditText) findViewById(R.id.chat_edittext));
	}
	
	@Override
	public void onBackButtonPressed(){
		// Back only calls leaveRoomMenu on the parent activity, and does nothing without one.
		if(hasParentActivity()) getParentActivity().leaveRoomMenu();
	}

	@Override
	protected String getScreenName() {
		return "room";
	}

	public boolean isEmpty() {
		return roomView.isEmpty();
	}

	/**
	 * Also passes the name to BattleLog; the room view shows the name only after setPlayers is
	 * called.
	 */
	public static void setOpponentName(String name) {
		opponentName = name;
		BattleLog.setOpponent(name);
	}

	public static String getOpponent() {
		return opponentName;
	}

	public void setPlayers() {
		roomView.setPlayers();
		invalidate();
	}

	/**
	 * Gets called when heroes allowed is refreshed
	 */
	public void setHeroes(boolean areAllowed) {
		roomView.setHeroes(areAllowed);
		invalidate();
	}

	public void setResources(int resources) {
		roomView.setResources(resources);
		invalidate();
	}

	public void setTowerHealth(int health) {
		roomView.setTowerHealth(health);
		invalidate();
	}

	/**
	 * Reads the current values from GameSettings, unlike the single setters, which take the value
	 * as an argument.
	 */
	public void refreshSettings() {
		roomView.setHeroes(GameSettings.getHeroesAllowed());
		roomView.setResources(GameSettings.getStartRunes());
		roomView.setTowerHealth(GameSettings.getTowerHealth());
		invalidate();
	}

	public void setButtonVisible() {
		beginButton.getButton().removeTransparent();
		beginButton.invalidate();
	}

	public TextView getInformationText() {
		return informationText;
	}

	private class RoomView extends LinearLayout {

		private TextView player, opponent, heroes, resources, tower;

		public RoomView(Context context) {
			super(context);
			LayoutInflater.from(getContext()).inflate(R.layout.layout_room, this, true);

			player = (TextView) findViewById(R.id.room_player_name);
			opponent = (TextView) findViewById(R.id.room_opponent_name);
			heroes = (TextView) findViewById(R.id.room_heroes_text);
			resources = (TextView) findViewById(R.id.room_resources_text);
			tower = (TextView) findViewById(R.id.room_tower_text);

			// Shows the GameSettings defaults until the setters or refreshSettings replace them.
			setHeroes(GameSettings.getBooleanDefault(3));
			setResources(GameSettings.getIntDefault(5));
			setTowerHealth(GameSettings.getIntDefault(6));
		}

		public boolean isEmpty() {
			return opponent.getText().equals("");
		}

		public void setTowerHealth(int health) {
			tower.setText(String.valueOf(health));
		}

		public void setResources(int healthPoints) {
			resources.setText(String.valueOf(healthPoints));
		}

		public void setHeroes(boolean enabled) {
			if (enabled)
				heroes.setText(getContext().getString(R.string.enabled));
			else
				heroes.setText(getContext().getString(R.string.disabled));
		}

		public void setPlayers() {
			// Both lines follow the form name (points p); an opponent named Rival with 1200 enemy
			// points shows "Rival (1200p)". The player's own name comes from the Games current
			// player, and the player's points come from OnlineStorage.
			opponent.setText(opponentName.concat(" (").concat(String.valueOf(BluetoothTransfer.getEnemyPoints())).concat("p)"));
			player.setText(Games.Players.getCurrentPlayer(GameHelperWrapper.getApiClient()).getDisplayName().concat(" (")
					.concat(OnlineStorage.getValue(0)).concat("p)"));
		}
	}

}
