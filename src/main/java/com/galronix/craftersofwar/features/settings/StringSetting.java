package com.galronix.craftersofwar.features.settings;

import android.content.SharedPreferences;

/**
 * Setting that holds a String object.
 *
 * The name of the setting has at least to be assigned.
 */

class StringSetting extends CustomSetting<String> {

    /**
     * Constructs a new String setting with an empty description.
     * @param id The id of the setting.
     * @param name The name of the setting.
     * @param defaultData The default data of the setting.
     */
    public StringSetting(int id, String name, String defaultData) {
        // Chains to the full constructor with an empty description.
        this(id, name, "", defaultData);
    }

    /**
     * Constructs a new String setting.
     * @param id The id of the setting.
     * @param name The name of the setting.
     * @param description The description of the setting.
     * @param defaultData The default data of the setting.
     */
    public StringSetting(int id, String name, String description, String defaultData) {
        super(id, name, description, defaultData);
    }

    @Override
    protected String loadValue(SharedPreferences preferences, String name, String defaultData) {
        // SharedPreferences.getString throws ClassCastException if a non-string value is already
        // stored under this name, and returns the default when the key is absent.
        return preferences.getString(name, defaultData);
    }

    @Override
    protected void saveValue(SharedPreferences.Editor editor, String name, String data) {
        // Only writes to the editor; the caller has to commit or apply it.
        editor.putString(name, data);
    }
}
