/*
 * CustomSetting holding a String, read and written as a SharedPreferences string under its decal
 * key; the shorter constructor uses an empty description.
 */
package com.galronix.craftersofwar.settings;

import android.content.SharedPreferences;

class StringSetting extends CustomSetting<String> {

	public StringSetting(int id, String decal, String defaultValue) {
		this(id, decal, "", defaultValue);
	}

	public StringSetting(int id, String decal, String description, String defaultValue) {
		super(id, decal, description, defaultValue);
	}

	@Override
	protected String loadValue(SharedPreferences sharedPreferences, String decal, String defaultValue) {
		// Returns the default when no value is stored under the key.
		return sharedPreferences.getString(decal, defaultValue);
	}

	@Override
	protected void saveValue(SharedPreferences.Editor editor, String decal, String value) {
		editor.putString(decal, value);
	}
}
