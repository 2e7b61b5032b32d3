package com.galronix.craftersofwar.settings;

import android.content.SharedPreferences;

/**
 * A custom setting class used to deal handle boolean preference settings.
 *
 */

public class BooleanSetting extends CustomSetting<Boolean> {

    /**
     * Constructor without an ID and a description
     *
     * @param decal         The ID decal of the setting, e.g. "loadScreen"
     * @param defaultValue  Default value used when the setting is not set, e.g. "30"
     */
    public BooleanSetting(String decal, boolean defaultValue) {
        // The description defaults to an empty string.
        this(decal, "", defaultValue);
    }

    /**
     * Constructer without an ID
     *
     * @param decal         The ID decal of the setting, e.g. "loadScreen"
     * @param description   The description signed on the view, e.g. "Load screen duration"
     * @param defaultValue  Default value used when the setting is not set, e.g. "30"
     */
    public BooleanSetting(String decal, String description, boolean defaultValue) {
        // Id -1 is used when no id is given; the settings view treats only id 2 specially.
        this(-1, decal, description, defaultValue);
    }

    /**
     * Full constructor
     *
     * @param id            Game ID of the setting, used e.g. if it requires a custom layout. Prefer random -1
     * @param decal         The ID decal of the setting, e.g. "loadScreen"
     * @param description   The description signed on the view, e.g. "Load screen duration"
     * @param defaultValue  Default value used when the setting is not set, e.g. "30"
     */
    public BooleanSetting(int id, String decal, String description, boolean defaultValue) {
        super(id, decal, description, defaultValue);
    }

    @Override
    protected Boolean loadValue(SharedPreferences pref, String decal, Boolean defaultValue) {
        // decal here is the parsed preference key supplied by CustomSetting, not the raw decal;
        // defaultValue is returned when the key is absent.
        return pref.getBoolean(decal, defaultValue);
    }

    @Override
    protected void saveValue(SharedPreferences.Editor editor, String decal, Boolean value) {
        // This only stages the value; CustomSetting adds the timestamp and applies the editor.
        editor.putBoolean(decal, value);
    }

}
