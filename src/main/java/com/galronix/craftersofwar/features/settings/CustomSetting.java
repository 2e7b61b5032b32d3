/*
 * Generic persisted setting kept in the app's shared preferences. Subclasses supply how to read
 * and write one typed value, and they may override getRealValue to adjust values before use. The
 * value is loaded lazily on the first getValue call once preferences exist, together with a
 * timestamp of the last change. setValue writes both the value and the timestamp in one edit.
 */
package com.galronix.craftersofwar.features.settings;

import android.content.SharedPreferences;

import com.galronix.craftersofwar.Log;
import com.galronix.craftersofwar.engine.Utility;

abstract class CustomSetting<E> {
    private int id = -1;
    private String decal;
    private String description;
    private E defValue;
    private E value;
    private String prefDecal;
    private String timePrefDecal;
    private boolean loaded = false;
    private long time = 0;

    public CustomSetting(int id, String decal, String description, E defValue) {
        this.id = id;
        this.decal = decal;
        this.description = description;
        this.defValue = defValue;
        this.value = defValue;
        // The key comes from the display name through Utility.parseSaveName, so renaming a setting
        // can change which stored entry is read. The timestamp lives under that key with a suffix
        // added.
        prefDecal = Utility.parseSaveName(decal);
        timePrefDecal = prefDecal + "ssstime";
    }

    public int getId() {
        return id;
    }

    public String getDecal() {
        return decal;
    }

    public String getPreferenceDecal() {
        return prefDecal;
    }

    public String getTimePreferenceDecal() {
        return timePrefDecal;
    }

    public String getDescription() {
        return description;
    }

    public E getDefaultValue() {
        return defValue;
    }

    /**
     * True once the time field is set. That field is read on first load and set by setValue.
     */
    public boolean hasTime() {
        return time != 0;
    }

    public long getTime() {
        return time;
    }

    public E getValue() {
        // Without preferences, the in-memory value (initially the default) is returned, and
        // loading is tried again on the next call.
        if (!loaded) {
            if (GameSettings.getPreferences() != null) {
                value = getRealValue(loadValue(GameSettings.getPreferences(), prefDecal, defValue));
                time = GameSettings.getPreferences().getLong(getTimePreferenceDecal(), 0);
                loaded = true;
            } else {
                Log.d("CoWData", "Failed to load setting " + prefDecal + ", returning " + value);
            }
        }
        return value;
    }

    public boolean setValue(E value) {
        return setValue(value, System.currentTimeMillis());
    }

    public boolean setValue(E value, long timeSet) {
        E realValue = getRealValue(value);
        // If preferences are unavailable, nothing changes, not even the value held in memory.
        if (GameSettings.getPreferences() != null) {
            SharedPreferences.Editor editor = GameSettings.getPreferences().edit();
            saveValue(editor, prefDecal, realValue);
            editor.putLong(getTimePreferenceDecal(), timeSet);
            editor.apply();
            this.value = realValue;
            time = timeSet;
            // Marking the setting as loaded stops a later getValue from overwriting this value
            // with a reload.
            loaded = true;
        }
        // True when getRealValue kept the requested value unchanged.
        return realValue.equals(value);
    }

    public int getArrayResource() {
        return 0;
    }

    protected E getRealValue(E value) {
        return value;
    }

    protected abstract E loadValue(SharedPreferences preferences, String decal, E defValue);

    protected abstract void saveValue(SharedPreferences.Editor editor, String decal, E value);

}
