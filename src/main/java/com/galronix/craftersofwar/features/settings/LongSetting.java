package com.galronix.craftersofwar.features.settings;

import android.content.SharedPreferences;

/**
 * Setting that holds a long data.
 * <p>
 * The name of the setting has at least to be assigned.
 */

public class LongSetting extends CustomSetting<Long> {


    /**
     * Constructs a new LongSetting with default description.
     *
     * @param name        The name of the setting
     * @param defaultData The default value
     */
    public LongSetting(String name, long defaultData) {
        // Chains to the next constructor with an empty description.
        this(name, "", defaultData);
    }

    /**
     * Constructs a new LongSetting with custom description.
     *
     * @param name        The name of the setting.
     * @param description The description for the setting.
     * @param defaultData The default value.
     */
    public LongSetting(String name, String description, long defaultData) {
        // Id -1 is used for settings built without an id.
        this(-1, name, description, defaultData);
    }

    /**
     * Constructs a new LongSetting with custom description and an id.
     *
     * @param id          The id for fast access.
     * @param name        The name of the setting.
     * @param description The description for the setting.
     * @param defaultData The default value.
     */
    public LongSetting(int id, String name, String description, long defaultData) {
        super(id, name, description, defaultData);
    }

    @Override
    protected Long loadValue(SharedPreferences preferences, String name, Long defaultData) {
        // SharedPreferences.getLong throws ClassCastException if a non-long value is already
        // stored under this name.
        return preferences.getLong(name, defaultData);
    }

    @Override
    protected void saveValue(SharedPreferences.Editor editor, String name, Long data) {
        // Only writes to the editor; the change is not saved until the caller commits or applies
        // that editor.
        editor.putLong(name, data);
    }
}
