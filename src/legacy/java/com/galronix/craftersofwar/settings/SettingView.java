/*
 * Base row for one setting. It inflates a shared layout with a header, a checkbox, a spinner, a
 * text line and an edit field, and titles the header with the setting's decal. Concrete subclasses
 * such as BooleanSettingView and IntSettingView, built in SettingsView, decide which widgets they
 * use.
 */
package com.galronix.craftersofwar.settings;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galronix.craftersofwar.R;

import java.lang.ref.WeakReference;

public abstract class SettingView extends LinearLayout {
	/**
	 * Weak, so a row does not keep its SettingsView alive; get() may return null.
	 */
	private WeakReference<SettingsView> parent = new WeakReference<>(null);

	private CustomSetting setting;

	TextView headerText;

	LinearLayout textLayout;
	TextView settingText;
	CheckBox checkbox;
	Spinner spinner;
	EditText editText;

	public SettingView(@Nullable SettingsView settingsView, Context context, CustomSetting setting) {
		super(context);
		this.parent = new WeakReference<>(settingsView);
		this.setting = setting;

		LayoutInflater.from(context).inflate(R.layout.view_setting, this, true);

		headerText = (TextView) findViewById(R.id.setting_header);

		textLayout = (LinearLayout) findViewById(R.id.setting_text_layout);
		settingText = (TextView) findViewById(R.id.setting_text);
		checkbox = (CheckBox) findViewById(R.id.setting_checkbox);
		spinner = (Spinner) findViewById(R.id.setting_spinner);
		editText = (EditText) findViewById(R.id.setting_edittext);

		headerText.setText(setting.getDecal());
	}

	@Nullable
	public SettingsView getSettingsViewParent() {
		return parent.get();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only the checkbox and spinner are toggled; the enabled state of the LinearLayout itself
		// is left as it was.
		checkbox.setEnabled(enabled);
		spinner.setEnabled(enabled);
	}

	/**
	 * Empty by default; SettingsView.refresh calls it on its boolean rows.
	 */
	public void refresh() {
	}

	/**
	 * SettingsView uses this to find rows by setting id.
	 */
	public int getSettingId() {
		return setting.getId();
	}
}
