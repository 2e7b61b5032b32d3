/*
 * Builds the screen where the player picks game settings before sending an online invite. A begin
 * button asks the parent activity to send the invite, and a scrolling GameSettingsView edits the
 * settings.
 */
package com.galronix.craftersofwar.online;

import android.annotation.SuppressLint;
import android.view.View;

import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.CustomMenu;
import com.galronix.craftersofwar.GameSettingsView;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.buttons.MediumTextButton;
import com.galronix.craftersofwar.settings.GameSettings;

@SuppressLint("ViewConstructor")
public class OnlineServerMenu extends CustomMenu {

	GameSettingsView gameSettingsView;

	public OnlineServerMenu(CraftersofWar parent) {
		super(parent);
	}

	@Override
	public void createLayout() {
		addReturnButton();

		// begin button
		ButtonWrapperView button = new ButtonWrapperView(getContext(), new MediumTextButton(getString(R.string.button_begin), R.drawable.icon_continue),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(hasParentActivity()) getParentActivity().sendOnlineInvite();
					}
				});
		addButton(1, 10, 67, button);
		
		// Settings are reset to defaults before the view is created, so the view starts from those
		// values.
		GameSettings.setDefaultSettings(false);
		gameSettingsView = new GameSettingsView(getContext(), false, true);
		addViewInsideScroll(3, gameSettingsView, 200, 270, false);
	}
	
	@Override
	public void refresh(){
		super.refresh();
		gameSettingsView.refresh();
	}

	@Override
	protected String getScreenName() {
		return "online server";
	}
}
