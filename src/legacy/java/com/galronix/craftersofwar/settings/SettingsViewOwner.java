/*
 * Keeps one SettingView per boolean setting (kind 0) and one per int setting (kind 1) in static
 * arrays indexed like GameSettings. loadViews must run before every other method here, or they
 * fail on null arrays. fillViews hands a chosen subset to five screen sections, and
 * handleBooleanDependencies keeps dependent views enabled or disabled to match booleans 2, 3 and
 * 4.
 */
package com.galronix.craftersofwar.settings;

import android.content.Context;
import android.widget.LinearLayout;

import com.galronix.craftersofwar.tools.Time;

/**
 * Loads and stores the views for the game settings. Those SettingsViews refer
 * to the actual settings from GameSettings
 */
public class SettingsViewOwner {

	/**
	 * Null until loadViews runs, then sized to GameSettings' boolean and int setting counts.
	 */
	private static SettingView[] booleanViews;
	private static SettingView[] intViews;

	// Enables or disables the views that depend on the given boolean setting
	public static void handleBooleanDependencies(int index) {
		// Boolean 2 gates boolean views 3 and 4 and int view 0, while int view 1 also needs
		// boolean 3. For example, 2 on and 3 off enables 4, int 0 and 3 but disables int 1.
		if (index == 2) {
			if (GameSettings.getBooleanSetting(index)) {
				booleanViews[4].setEnabled(true);
				intViews[0].setEnabled(true);
				booleanViews[3].setEnabled(true);
				intViews[1].setEnabled(GameSettings.getBooleanSetting(3));

			} else {
				booleanViews[4].setEnabled(false);

				intViews[0].setEnabled(false);
				booleanViews[3].setEnabled(false);
				intViews[1].setEnabled(false);
			}
			
		} else if (index == 3) {
			// Does nothing while boolean 2 is off, because case 2 has already disabled int view 1.
			if (GameSettings.getBooleanSetting(2)) {
				if (GameSettings.getBooleanSetting(index)) {
					intViews[1].setEnabled(true);
				} else {
					intViews[1].setEnabled(false);
				}
			}
			
		} else if (index == 4) {
			// When set, boolean 4 disables the views that boolean 2 would enable. When cleared, it
			// restores the same rules as case 2.
			if (GameSettings.getBooleanSetting(index)) {
				intViews[0].setEnabled(false);
				booleanViews[3].setEnabled(false);
				intViews[1].setEnabled(false);
			} else {
				intViews[0].setEnabled(GameSettings.getBooleanSetting(2));
				booleanViews[3].setEnabled(GameSettings.getBooleanSetting(2));
				intViews[1].setEnabled(GameSettings.getBooleanSetting(2) && GameSettings.getBooleanSetting(3));
			}
		}
	}

	public static void loadViews(Context context) {
		// Allocate space for booleans
		booleanViews = new SettingView[GameSettings.getBooleanSettingsLenght()];

		// Load all booleanViews into the array
		for (int i = 0; i < GameSettings.getBooleanSettingsLenght(); i++) {
			booleanViews[i] = new SettingView(context, 0, i);
		}
	
		//Allocate space for integers
		intViews = new SettingView[GameSettings.getIntSettingsLenght()];
		
		// Load all intViews into the array

		for (int i = 0; i < GameSettings.getIntSettingsLenght(); i++) {
			intViews[i] = new SettingView(context, 1, i);
		}
		
		//Check for dependencies of the loaded booleans
		for (int i = 0; i < GameSettings.getBooleanSettingsLenght(); i++) {
			// Ascending order means case 4 runs after case 2, so a set boolean 4 has the last word
			// on int view 0, boolean view 3 and int view 1. Indices other than 2, 3 and 4 change
			// nothing.
			handleBooleanDependencies(i);
		}
	}

	public static void saveSettings() {
		// Only a change in boolean view 1 leads to Time.refreshSettings, and no other view is
		// checked here.
		if (booleanViews[1].hasChanged()) {
			Time.refreshSettings();
		}
	}

	public static void refresh() {
		// Only boolean views are refreshed, and int views are not touched here.
		for (SettingView sv : booleanViews) {
			sv.refresh();
		}
	}

	public static void fillViews(LinearLayout gameSettingsContent, LinearLayout graphicsSettingsContent, LinearLayout healthbarSettingsContent, LinearLayout backgroundSettingsContent,
			LinearLayout debugSettingsContent) {
		// Call order sets display order within each section. The health bar section, for example,
		// holds boolean 2, boolean 4, int 0, boolean 3 and int 1, so each dependent follows the
		// switch that controls it. Android rejects adding a view that already has a parent, so
		// this can run only once per loadViews unless the views are detached.
		gameSettingsContent.addView(booleanViews[0]);
		gameSettingsContent.addView(booleanViews[1]);
		gameSettingsContent.addView(booleanViews[5]);
		gameSettingsContent.addView(booleanViews[6]);

		graphicsSettingsContent.addView(booleanViews[11]);
		graphicsSettingsContent.addView(booleanViews[21]);
		graphicsSettingsContent.addView(booleanViews[13]);
		
		healthbarSettingsContent.addView(booleanViews[2]);
		healthbarSettingsContent.addView(booleanViews[4]);
		healthbarSettingsContent.addView(intViews[0]);
		healthbarSettingsContent.addView(booleanViews[3]);
		healthbarSettingsContent.addView(intViews[1]);

		backgroundSettingsContent.addView(intViews[14]);
		backgroundSettingsContent.addView(booleanViews[20]);
		backgroundSettingsContent.addView(intViews[11]);
		backgroundSettingsContent.addView(intViews[12]);
		backgroundSettingsContent.addView(intViews[13]);

		debugSettingsContent.addView(booleanViews[16]);
		debugSettingsContent.addView(booleanViews[17]);
		debugSettingsContent.addView(booleanViews[18]);
		debugSettingsContent.addView(intViews[2]);

	}
}
