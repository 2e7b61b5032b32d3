/*
 * Builds the settings screen. It first wraps every boolean and int setting from GameSettings in a
 * row view, then picks rows by setting id into titled categories: game, graphics, background and
 * unit styles, plus debug in debug builds only. Unit style rows come from purchased styles, and
 * that category is hidden when it gets none. saveSettings, refresh and destroy work on the row
 * arrays, and after destroy the first two do nothing.
 */
package com.galronix.craftersofwar.settings;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.customization.CustomizationHandler;
import com.galronix.craftersofwar.customization.unit.UnitStyle;
import com.galronix.craftersofwar.tools.Time;

public class SettingsView extends LinearLayout {
	private SettingView[] booleanViews = null;
	private SettingView[] intViews = null;

	public SettingsView(Context context) {
		this(context, null);
	}

	public SettingsView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		setOrientation(VERTICAL);

		// Must run before the categories are built, since the lookups search the arrays it fills.
		loadViews();

		SettingsCategory gameSettings = new SettingsCategory(context, R.string.game_settings);
		addView(gameSettings);

		// Arguments are setting ids, not indices, and the call order gives the display order; an
		// id with no row yields null.
		gameSettings.addSettingView(getBooleanSetting(0));
		gameSettings.addSettingView(getBooleanSetting(1));
		gameSettings.addSettingView(getIntSetting(19));
		gameSettings.addSettingView(getBooleanSetting(2));

		SettingsCategory graphicsSettings = new SettingsCategory(context, R.string.graphics_settings);
		addView(graphicsSettings);

		graphicsSettings.addSettingView(getBooleanSetting(7));
		graphicsSettings.addSettingView(getBooleanSetting(16));
		graphicsSettings.addSettingView(getBooleanSetting(8));
		graphicsSettings.addSettingView(getIntSetting(18));

		SettingsCategory backgroundSettings = new SettingsCategory(context, R.string.background_settings);
		addView(backgroundSettings);

		backgroundSettings.addSettingView(getIntSetting(17));
		backgroundSettings.addSettingView(getIntSetting(12));
		backgroundSettings.addSettingView(getBooleanSetting(15));
		backgroundSettings.addSettingView(getIntSetting(9));
		backgroundSettings.addSettingView(getIntSetting(10));
		backgroundSettings.addSettingView(getIntSetting(11));

		SettingsCategory unitStyleSettings = new SettingsCategory(context, R.string.unit_style_settings);
		addView(unitStyleSettings);

		// Only purchased styles that supply a non-null row add one.
		for (int i = 0; i < CustomizationHandler.getUnitStyleAmount(); i++) {
			UnitStyle style = CustomizationHandler.getUnitStyle(i);
			if (style.getPurchasableItem().isPurchased()) {
				SettingView sv = style.getSettingView(context);
				if (sv != null)
					unitStyleSettings.addSettingView(style.getSettingView(context));
			}
		}

		if (unitStyleSettings.getSettingViewCount() == 0)
			unitStyleSettings.setVisibility(GONE);

		if (GameSettings.isDebug()) {
			SettingsCategory debugSettings = new SettingsCategory(context, R.string.debug_settings);
			addView(debugSettings);

			debugSettings.addSettingView(getBooleanSetting(11));
			debugSettings.addSettingView(getBooleanSetting(12));
			debugSettings.addSettingView(getBooleanSetting(13));
			debugSettings.addSettingView(getIntSetting(0));
			debugSettings.addSettingView(getBooleanSetting(17));
		}
	}

	/**
	 * The body is empty; loadViews calls it once for each boolean setting.
	 */
	public static void handleBooleanDependencies(int id) {
	}

	/**
	 * Linear search over the boolean rows; returns null when no row has this id.
	 */
	private SettingView getBooleanSetting(int id) {
		for (SettingView sv : booleanViews) {
			if (sv.getSettingId() == id)
				return sv;
		}
		return null;
	}

	private SettingView getIntSetting(int id) {
		for (SettingView sv : intViews) {
			if (sv.getSettingId() == id)
				return sv;
		}
		return null;
	}

	private void loadViews() {
		BooleanSetting[] booleans = GameSettings.getBooleanSettings();
		booleanViews = new SettingView[booleans.length];
		for (int i = 0; i < booleans.length; i++) {
			booleanViews[i] = new BooleanSettingView(this, getContext(), booleans[i]);
		}

		IntSetting[] ints = GameSettings.getIntSettings();
		intViews = new SettingView[ints.length];
		for (int i = 0; i < ints.length; i++) {
			intViews[i] = new IntSettingView(this, getContext(), ints[i]);
		}

		// Passes the array indices 0 to length-1 as ids.
		for (int i = 0; i < GameSettings.getBooleanSettings().length; i++)
			handleBooleanDependencies(i);
	}

	public void saveSettings() {
		// Time.refreshSettings runs only while the rows exist, that is, before destroy.
		if (booleanViews != null)
			Time.refreshSettings();
	}

	public void refresh() {
		if (booleanViews != null) {
			// Only boolean rows are refreshed; int rows are left as they are.
			for (SettingView sv : booleanViews)
				sv.refresh();
		}
	}

	public void destroy() {
		booleanViews = null;
		intViews = null;
	}

	/**
	 * Titled group: rows go into the inner content layout, so the count covers only the rows that
	 * were added.
	 */
	private class SettingsCategory extends LinearLayout {
		private LinearLayout content;

		public SettingsCategory(Context context, @StringRes int header) {
			super(context);
			LayoutInflater.from(context).inflate(R.layout.view_settings_category, this, true);

			TextView headerTextView = (TextView) findViewById(R.id.settings_category_header);
			headerTextView.setText(header);

			content = (LinearLayout) findViewById(R.id.settings_category_content);
		}

		public void addSettingView(View view) {
			content.addView(view);
		}

		public int getSettingViewCount() {
			return content.getChildCount();
		}
	}
}
