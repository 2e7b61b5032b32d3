/*
 * Builds a menu with a return button, a client button, a server button and a scrolled game
 * settings view. Each of the two match buttons logs its click, starts a Bluetooth match, turns off
 * default settings and opens Bluetooth. The boolean passed to initMatch picks the role. refresh
 * keeps the embedded settings view in step with the menu.
 */
package com.galronix.craftersofwar.features.multiplayer.bluetooth;

import android.annotation.SuppressLint;
import android.view.View;

import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.GameSettingsView;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.engine.buttons.MediumTextButton;
import com.galronix.craftersofwar.engine.menu.CustomMenu;
import com.galronix.craftersofwar.features.settings.GameSettings;
import com.galronix.craftersofwar.game.GameState;
import com.galronix.craftersofwar.game.GameType;

@SuppressLint("ViewConstructor")
public class BluetoothMenu extends CustomMenu{
	
	GameSettingsView gameSettingsView; //Declares the GameSettingsView object

	@Override
	public void createLayout() {
		addReturnButton();
		
		//Adds the client view
		addButton(1, 10, 61+6, new ButtonWrapperView(getContext(), new MediumTextButton(getString(R.string.client), R.drawable.icon_client), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendClick("client");
				
				GameState.initMatch(GameType.BLUETOOTH, false);
				GameSettings.setDefaultSettings(false);
				// The bluetoothOpening check stops a second tap from launching Bluetooth again
				// while it is still opening, and the launch is skipped when the menu has no
				// context.
				if (!GameState.bluetoothOpening && hasContext())
					getContext().launchBluetooth();
			}
		}));
		
		//Adds the server view
		addButton(1, 10, 118+6, new ButtonWrapperView(getContext(), new MediumTextButton(getString(R.string.server), R.drawable.icon_server), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendClick("server");
				
				// true marks this device as the server, where the client button passes false.
				GameState.initMatch(GameType.BLUETOOTH, true);
				GameSettings.setDefaultSettings(false);
				if (!GameState.bluetoothOpening && hasContext())
					getContext().launchBluetooth();
			}
		}));
		
		//Adds the game settings view
		gameSettingsView = new GameSettingsView(getContext(), true, false); //Creates the game settings view
		addViewInsideScroll(3, gameSettingsView, 200, 257+13, false); //Adds the game settings view
	}
	
	@Override
	protected void playBackgroundAnimation(){
		setAnimationCoord(-200, 0);
	}
	
	@Override
	public void refresh(){
		super.refresh();
		// gameSettingsView is only assigned in createLayout, so refresh needs the layout to have
		// been built first.
		gameSettingsView.refresh();
	}

	@Override
	protected String getScreenName() {
		return "bluetooth";
	}
}
