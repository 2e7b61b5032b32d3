/*
 * Bluetooth host settings form with a heroes on/off radio pair and two clamped numeric fields
 * bound to game settings. The base class constructors run `initialize`.
 */
package com.galronix.craftersofwar.bluetooth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.galronix.craftersofwar.BaseScrollView;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.settings.GameSettings;

public class ServerView extends BaseScrollView {

	public ServerView(Context context) {
		// Passing a null attribute set routes to the two-argument base constructor, so the scroll
		// bars stay visible.
		super(context, null);
	}

	public ServerView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public ServerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initialize() {
		LayoutInflater.from(context).inflate(R.layout.server_layout, this,
				true);
		setRadioButton(((RadioButton) findViewById(R.id.bluetooth_heroes_enabled_button)),
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						GameSettings.setHeroesAllowed(true);
					}
				});
		setRadioButton((RadioButton) findViewById(R.id.bluetooth_heroes_disabled_button),
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						GameSettings.setHeroesAllowed(false);
					}
				});

		// `setChecked` does not trigger the click listeners, so showing the stored choice writes
		// nothing back.
		if (GameSettings.getHeroesAllowed()) {
			((RadioButton) findViewById(R.id.bluetooth_heroes_enabled_button))
					.setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.bluetooth_heroes_disabled_button))
					.setChecked(true);
		}

		// Setting 7 is clamped to 0..898 and setting 8 to 1..9001.
		setEditText((EditText) findViewById(R.id.bluetooth_resources_edittext),
				7, true, 0, 898);
		setEditText((EditText) findViewById(R.id.bluetooth_tower_edittext),
				8, true, 1, 9001);

		// Cleared once the form is built.
		BluetoothState.bluetoothOpening = false;
	}
}
