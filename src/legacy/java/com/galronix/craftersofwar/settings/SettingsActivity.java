/*
 * Shows a settings screen split into five sections, each opened by its own button: button i
 * reveals layout i and hides the other four. SettingsViewOwner builds the section content when the
 * activity is created and saves it whenever the activity pauses. The debug section's button is
 * made visible only when GameSettings.debug is set.
 */
package com.galronix.craftersofwar.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galronix.craftersofwar.BaseActivity;
import com.galronix.craftersofwar.R;

/** activity class for the settings
 *
 *
 *         ____
 *        /____\
 *       / \  / \\
 *      /___\/___\\
 *     |     /    ||
 *      \__ /_____//
 *       =(_____)=
 *
 */

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "COWSettings";
    /**
     * Parallel to layout: index i in one pairs with index i in the other, and onClick relies on
     * that pairing.
     */
    Button[] button;
    LinearLayout layout[];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GameSettings.debug){
            Log.d(TAG, "Settings opened");
        }
        setContentView(R.layout.settings);

        // The order here must match the button order below.
        layout = new LinearLayout[5];
        layout[0] = (LinearLayout)findViewById(R.id.game_settings_layout);
        layout[1] = (LinearLayout)findViewById(R.id.graphics_settings_layout);
        layout[2] = (LinearLayout)findViewById(R.id.healthbar_settings_layout);
        layout[3] = (LinearLayout)findViewById(R.id.background_settings_layout);
        layout[4] = (LinearLayout)findViewById(R.id.debug_settings_layout);

        button = new Button[5];
        button[0] = (Button) findViewById(R.id.game_settings_button);
        button[1] = (Button) findViewById(R.id.graphics_settings_button);
        button[2] = (Button) findViewById(R.id.healthbar_settings_button);
        button[3] = (Button) findViewById(R.id.background_settings_button);
        button[4] = (Button) findViewById(R.id.debug_settings_button);

        for (int i = 0; i < button.length; i++){
            setButtonListener(button[i], this);
        }
        // The debug button is shown only when debugging; otherwise it keeps the visibility set in
        // the layout file.
        if (GameSettings.debug){
            button[4].setVisibility(View.VISIBLE);
        }
        // The back button gets the inherited exit listener instead of this one, so onClick only
        // sees the five section buttons.
        setButtonListener((Button) findViewById(R.id.settings_back_button), exitListener);

        // Views are loaded before they are placed into the five section containers.
        SettingsViewOwner.loadViews(this);
        SettingsViewOwner.fillViews((LinearLayout)findViewById(R.id.game_settings_linear), (LinearLayout)findViewById(R.id.graphics_settings_linear), (LinearLayout)findViewById(R.id.healthbar_settings_linear), (LinearLayout)findViewById(R.id.background_settings_linear), (LinearLayout)findViewById(R.id.debug_settings_linear));     
    }

    @Override
    public void onPause(){
        super.onPause();
        // Saving on pause stores the settings however the screen is left, not only through the
        // back button.
        SettingsViewOwner.saveViews();
    }

    @Override
    public void onClick(View view){
        Button button = (Button) view;
        // Buttons are matched by view id, and exactly one section ends up visible; tapping the
        // graphics button shows layout 1 and hides layouts 0, 2, 3 and 4.
        for (int i = 0; i < this.button.length; i++){
            if (this.button[i].getId() == button.getId()){
                this.layout[i].setVisibility(View.VISIBLE);
                
            } else {
                this.layout[i].setVisibility(View.GONE);
            }
        }
    }
}
