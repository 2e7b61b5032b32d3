/*
 * Boolean setting read from and written to the shared preferences under its derived key; the
 * shorter constructors fill in an empty description and the id -1.
 */
package com.galronix.craftersofwar.features.settings;

import android.content.SharedPreferences;

public class BooleanSetting extends CustomSetting<Boolean> {

    public BooleanSetting(String decal, boolean defValue) {
        this(decal, "", defValue);
    }

    public BooleanSetting(String decal, String description, boolean defValue) {
        this(-1, decal, description, defValue);
    }

    public BooleanSetting(int id, String decal, String description, boolean defValue) {
        super(id, decal, description, defValue);
    }

    @Override
    protected Boolean loadValue(SharedPreferences preferences, String decal, Boolean defValue) {
        // Returns defValue when no entry exists for the key.
        return preferences.getBoolean(decal, defValue);
    }

    @Override
    protected void saveValue(SharedPreferences.Editor editor, String decal, Boolean value) {
        editor.putBoolean(decal, value);
    }
}
