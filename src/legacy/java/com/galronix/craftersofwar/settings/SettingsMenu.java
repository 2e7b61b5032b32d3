/*
 * Menu screen showing a scrollable SettingsView under a return button. Refreshing the menu
 * refreshes the view, and destroying it saves the settings and then drops the view's rows.
 */
package com.galronix.craftersofwar.settings;

import android.annotation.SuppressLint;

import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.CustomMenu;

@SuppressLint("ViewConstructor")
public class SettingsMenu extends CustomMenu {

	SettingsView settingsView;

	public SettingsMenu(CraftersofWar game, MenuTransactionListener transactionListener) {
		super(game, transactionListener);
	}

	@Override
	public void createLayout() {
		addReturnButton();
		settingsView = new SettingsView(getContext());
		addFullViewInsideScroll(settingsView);
	}

	@Override
	protected void playBackgroundAnimation() {
		setAnimationCoord(-200, 0);
	}

	@Override
	protected String getScreenName() {
		return "settings";
	}

	@Override
	public void refresh() {
		super.refresh();
		settingsView.refresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null if createLayout never ran. saveSettings must come before destroy, because it checks
		// the array that destroy clears.
		if (settingsView != null) {
			settingsView.saveSettings();
			settingsView.destroy();
		}
	}
}
