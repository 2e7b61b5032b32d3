/*
 * Lays out the online-match settings by inflating the online_settings layout into itself and
 * adding one SettingView to its content list. That view is built with kind 0 and index 9, the same
 * kind SettingsViewOwner uses for boolean settings.
 */
package com.galronix.craftersofwar.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galronix.craftersofwar.R;

public class OnlineSettingsView extends RelativeLayout {

	public OnlineSettingsView(Context context) {
		// Delegates with null attributes so inflation happens only in the two-argument
		// constructor.
		this(context, null);
	}
	public OnlineSettingsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.online_settings, this, true);
		
		((LinearLayout) findViewById(R.id.online_settings_content)).addView(new SettingView(context, 0, 9));
	}

}
