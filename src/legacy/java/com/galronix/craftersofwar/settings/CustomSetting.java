package com.galronix.craftersofwar.settings;

import android.content.SharedPreferences;
import android.util.Log;

import com.galronix.craftersofwar.tools.Utility;

/**
 * Abstract subclass of a setting used in game.
 *
 */

abstract class CustomSetting<E> {
    private int id = -1;
    private String decal, prefDecal, timePrefDecal, description;
    private E value, defValue;
    /**
     * loaded stays false until preferences are available, so reads made earlier return the default
     * value.
     */
    private boolean loaded = false;
    private long time = 0;

    /**
     * Full constructor for the setting.
     *
     * @param id            Game ID of the setting, used e.g. if it requires a custom layout. Prefer random -1
     * @param decal         The ID decal of the setting, e.g. "loadScreen"
     * @param description   The description signed on the view, e.g. "Load screen duration"
     * @param defaultValue  Default value used when the setting is not set, e.g. "30"
     */
    public CustomSetting (int id, String decal, String description, E defaultValue) {
        this.id = id;
        this.decal = decal;
        this.description = description;
        defValue = defaultValue;
        value = defaultValue;
        prefDecal = Utility.parseSaveName(decal);
        // The timestamp is kept under its own key, derived from the parsed preference name.
        timePrefDecal = prefDecal + "ssstime";
    }

    public int getId() {return id;}

    public String getDecal() {return decal;}

    public String getPreferenceDecal() {return prefDecal;}

    public String getTimePreferenceDecal() {return timePrefDecal;}

    public String getDescription() {return description;}

    public E getDefaultValue() {return defValue;}

    public boolean hasTime() {return (time != 0);}

    public long getTime() {return time;}

    public int getArrayResource() {return 0;}

    public E getValue() {
        // The value is loaded lazily, once; if preferences are null, the current in-memory value
        // is returned and a later call retries.
        if (!loaded) {
            if (GameSettings.getPreferences() != null) {
                // getRealValue adjusts the stored value on load as well as on save.
                value = getRealValue(loadValue(GameSettings.getPreferences(), prefDecal, defValue));
                time = GameSettings.getPreferences().getLong(getTimePreferenceDecal(), 0);
                loaded = true;
            }
            else Log.d("CoWData", "Failed to load setting " + prefDecal + ", returning " + value);
        }
        return value;
    }

    public boolean setValue(E value) {return setValue(value, System.currentTimeMillis());}

    public boolean setValue(E value, long time) {
        E newValue = getRealValue(value);
        if (GameSettings.getPreferences() != null) {
            SharedPreferences.Editor editor = GameSettings.getPreferences().edit();
            saveValue(editor, prefDecal, newValue);
            editor.putLong(getTimePreferenceDecal(), time);
            // The value and its timestamp go into one edit; apply writes asynchronously.
            editor.apply();
            this.value = newValue;
            this.time = time;
            loaded = true;
        }
        // Returns false when getRealValue altered the value; if preferences are null, nothing is
        // stored and the in-memory value is unchanged.
        return newValue.equals(value);
    }

    /**
     * Identity by default; subclasses may override it to adjust values.
     */
    protected E getRealValue(E candidate) {return candidate;}

    protected abstract E loadValue(SharedPreferences pref, String decal, E defaultValue);

    protected abstract void saveValue(SharedPreferences.Editor editor, String decal, E value);

}
