/*
 * Builds the single-player setup screen and ties its controls to GameSettings. initialize inflates
 * the layout and fills the spinner from a string array, so picking a position stores it as the
 * difficulty and toggles the bot options. It then wires radio buttons for default versus custom
 * settings and for heroes, each handler calling a GameSettings setter. Every control gets its
 * handler first and is then set from stored state, so the screen opens showing the current
 * choices.
 */
package com.galronix.craftersofwar.singleplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.galronix.craftersofwar.BaseScrollView;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.tools.Utility;

public class SinglePlayerView extends BaseScrollView{
	
	private Spinner modeChange;

	public SinglePlayerView(Context context) {
		super(context, null);
	}
	public SinglePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public SinglePlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void initialize() {
		LayoutInflater.from(context).inflate(R.layout.single_player_layout, this, true);

		modeChange = (Spinner) findViewById(R.id.single_player_spinner);

		String[] difficultys = getResources().getStringArray(R.array.single_player_options);
		ArrayAdapter<String> adapter = Utility.getDefaultAdapter(context, difficultys);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		modeChange.setAdapter(adapter);
		modeChange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				GameSettings.setDifficulty(position);
				// Positions 0 to 3 show the bot options. Any higher position, such as 5, hides
				// them.
				if (position > 3) {
					findViewById(R.id.bot_layout).setVisibility(View.GONE);
				} else {
					findViewById(R.id.bot_layout).setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
				// nothing happens
			}
		});
		refreshDifficulty();
		// The default and custom handlers mirror each other: each stores the choice and shows
		// exactly one of the custom panel and the default text.
		setRadioButton((RadioButton) findViewById(R.id.single_player_default_button), new OnClickListener() {
			@Override
			public void onClick(View v) {
				GameSettings.setDefaultSettings(true);
				findViewById(R.id.single_player_custom_layout).setVisibility(View.GONE);
				findViewById(R.id.single_player_default_text).setVisibility(View.VISIBLE);
			}
		});
		setRadioButton((RadioButton) findViewById(R.id.single_player_custom_button), new OnClickListener() {
			@Override
			public void onClick(View v) {
				GameSettings.setDefaultSettings(false);
				findViewById(R.id.single_player_custom_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.single_player_default_text).setVisibility(View.GONE);
			}
		});

		setRadioButton((RadioButton) findViewById(R.id.single_player_heroes_enabled_button), new OnClickListener() {
			@Override
			public void onClick(View v) {
				GameSettings.setHeroesAllowed(true);
			}
		});
		
		setRadioButton((RadioButton) findViewById(R.id.single_player_heroes_disabled_button), new OnClickListener() {
			@Override
			public void onClick(View v) {
				GameSettings.setHeroesAllowed(false);
			}
		});
		
		// Restores the stored heroes choice on the matching radio button.
		if (GameSettings.getHeroesAllowed()) {
			((RadioButton) findViewById(R.id.single_player_heroes_enabled_button)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.single_player_heroes_disabled_button)).setChecked(true);
		}
		
		// setChecked is not a click, so the click handlers above do not run. The panel visibility
		// they would set is therefore repeated here by hand.
		if (GameSettings.defaultSettings) {
			((RadioButton) findViewById(R.id.single_player_default_button)).setChecked(true);
			findViewById(R.id.single_player_custom_layout).setVisibility(View.GONE);
			findViewById(R.id.single_player_default_text).setVisibility(View.VISIBLE);
		} else {
			((RadioButton) findViewById(R.id.single_player_custom_button)).setChecked(true);
			findViewById(R.id.single_player_custom_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.single_player_default_text).setVisibility(View.GONE);
		}
		
		// The second argument matches the int indices OnlineView.setDefaults reads for resources
		// (7) and tower health (8).
		setEditText((EditText) findViewById(R.id.single_player_resources_edittext), 7, true, 0, 898);
		setEditText((EditText) findViewById(R.id.single_player_tower_edittext), 8, true, 1, 9001);

	}
	
	public void refreshDifficulty() {
		if (GameSettings.getSuggestTutorial()) {
			// The selection passes through the listener once the spinner reports it, so it also
			// stores 5 as the difficulty and hides the bot options, since 5 > 3.
			modeChange.setSelection(5);
		} else {
			modeChange.setSelection(GameSettings.getDifficulty());
		}
	}

}
