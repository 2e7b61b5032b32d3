/*
 * Inflates the game-settings form and binds each radio button and number field directly to
 * GameSettings, writing through on every click or edit. The bluetooth flag decides which half of
 * the layout shows: the connection-type pair in bluetooth mode, otherwise the default/custom
 * selector, whose buttons call refresh. The heroes pair and the two number fields are wired in
 * both modes. The constructor does not call refresh, so the heroes buttons, the default/custom
 * buttons and the custom section match the stored settings only after refresh has run.
 */
package com.galronix.craftersofwar;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.features.settings.GameSettings;

public class GameSettingsView extends LinearLayout {
    private boolean bluetooth;

    public GameSettingsView(Context context, boolean bluetooth, boolean hide) {
        super(context);

        this.bluetooth = bluetooth;

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.view_game_settings, this, true);

        // Hiding the default/custom group also forces custom settings, since the user can no
        // longer choose default.
        if (hide) {
            GameSettings.setDefaultSettings(false);
            findViewById(R.id.game_settings_default_group).setVisibility(GONE);
        }

        if (bluetooth) {
            setRadioButton((RadioButton) findViewById(R.id.default_button), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameSettings.setConnectionType(0);
                }
            });
            setRadioButton((RadioButton) findViewById(R.id.modified_button), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameSettings.setConnectionType(1);
                }
            });

            // Only types 0 and 1 check a button; any other stored value leaves both buttons
            // unchecked.
            switch (GameSettings.getConnectionType()) {
                case 0:
                    ((RadioButton) findViewById(R.id.default_button)).setChecked(true);
                    break;
                case 1:
                    ((RadioButton) findViewById(R.id.modified_button)).setChecked(true);
                    break;
            }

            findViewById(R.id.game_settings_selector_layout).setVisibility(GONE);
        } else {
            findViewById(R.id.bluetooth_settings_layout).setVisibility(GONE);

            setRadioButton((RadioButton) findViewById(R.id.single_player_default_button), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameSettings.setDefaultSettings(true);
                    refresh();
                }
            });
            setRadioButton((RadioButton) findViewById(R.id.single_player_custom_button), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameSettings.setDefaultSettings(false);
                    refresh();
                }
            });
        }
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
        // Settings 5 and 6 are clamped to 0–898 and 1–9001 respectively.
        setEditText((EditText) findViewById(R.id.single_player_resources_edittext),
                5, true, 0, 898
        );
        setEditText((EditText) findViewById(R.id.single_player_tower_edittext),
                6, true, 1, 9001
        );
    }

    public void refresh() {
        if (GameSettings.getHeroesAllowed()) {
            ((RadioButton) findViewById(R.id.single_player_heroes_enabled_button)).setChecked(true);
        } else {
            ((RadioButton) findViewById(R.id.single_player_heroes_disabled_button)).setChecked(true);
        }

        // Bluetooth mode always takes the custom branch, so its custom layout stays visible
        // whatever defaultSettings holds.
        if (GameSettings.defaultSettings && !bluetooth) {
            ((RadioButton) findViewById(R.id.single_player_default_button)).setChecked(true);

            findViewById(R.id.single_player_custom_layout).setVisibility(GONE);
            findViewById(R.id.single_player_default_text).setVisibility(VISIBLE);
        } else {
            ((RadioButton) findViewById(R.id.single_player_custom_button)).setChecked(true);

            findViewById(R.id.single_player_custom_layout).setVisibility(VISIBLE);
            findViewById(R.id.single_player_default_text).setVisibility(GONE);
        }
    }

    public void setRadioButton(RadioButton button, OnClickListener listener) {
        button.setTypeface(Utility.getBoldFont());
        button.setOnClickListener(listener);
    }

    /**
     * The hint shows the default and the text shows the stored value. setText runs before the
     * watcher is added, so filling the field does not write back to the settings.
     */
    public void setEditText(final EditText e, final int setting, final boolean limitations, final int min, final int max) {
        e.setTypeface(Utility.getBoldFont());
        e.setHint(String.valueOf(GameSettings.getIntDefault(setting)));
        e.setText(String.valueOf(GameSettings.getIntValue(setting)));
        e.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Starts from the default, so an empty field stores the default rather than the
                // last value typed.
                int setValue = GameSettings.getIntDefault(setting);
                if (e.length() > 0) {
                    try {
                        // Text that fails to parse, such as "-" or a number beyond int range,
                        // leaves setValue at the default.
                        setValue = Integer.parseInt(e.getText().toString());
                    } catch (NumberFormatException exception) {
                        exception.printStackTrace();
                    }
                    // Clamping also applies to the default fallback. For setting 5, typing "1000"
                    // stores 898 and typing "-5" stores 0.
                    if (limitations) {
                        if (setValue < min) setValue = min;
                        if (setValue > max) setValue = max;
                    }
                }
                GameSettings.setIntValue(setting, setValue);
            }
        });
    }
}
