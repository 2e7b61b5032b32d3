package com.galronix.craftersofwar.features.settings;

import android.content.SharedPreferences;

/**
 * Setting holding an int value.
 * <p>
 * The name of the setting has at least to be assigned.
 */
public class IntSetting extends CustomSetting<Integer> {

    /**
     * The value's minimum value.
     */
    private int minValue = 0;

    /**
     * The value's maximum value.
     */
    private int maxValue = 0;

    /**
     * Array resource id.
     */
    private int arrayResource = 0;

    /**
     * Constructs a new Setting.
     *
     * @param id            The id for fast setting access.
     * @param name          The name of the setting
     * @param description   Some description to display.
     * @param defaultData   The default data
     * @param minValue      The minimum for the value
     * @param maxValue      The maximum for the value
     * @param arrayResource The array resource if necessary
     */
    public IntSetting(int id, String name, String description, int defaultData, int minValue, int maxValue, int arrayResource) {
        super(id, name, description, defaultData);
        this.minValue = minValue;
        this.maxValue = maxValue;
        // An array resource of 0 means no array; IntSettingView then shows a text field instead of
        // a spinner.
        this.arrayResource = arrayResource;
    }

    /**
     * Constructs a new Settings with default value.
     *
     * @param name The name of the setting.
     * @param data The default data.
     */
    public IntSetting(String name, int data) {
        // Uses id -1, an empty description, a range of 0 to 99999 and array resource 0, so the
        // view shows a text field rather than a spinner.
        this(-1, name, "", data, 0, 99999, 0);
    }


    /**
     * Constructs a new Setting.
     *
     * @param name          The name of the setting.
     * @param description   Some description to display.
     * @param defaultData   The default value.
     * @param minValue      The minimum for the value
     * @param maxValue      The maximum for the value
     * @param arrayResource The arrayResource if used
     */
    public IntSetting(String name, String description, int defaultData, int minValue, int maxValue, int arrayResource) {
        this(-1, name, description, defaultData, minValue, maxValue, arrayResource);
    }

    @Override
    public int getArrayResource() {
        return arrayResource;
    }

    @Override
    protected Integer loadValue(SharedPreferences preferences, String name, Integer defaultData) {
        // SharedPreferences.getInt throws ClassCastException if a non-int value is already stored
        // under this name.
        return preferences.getInt(name, defaultData);
    }

    @Override
    protected void saveValue(SharedPreferences.Editor editor, String name, Integer data) {
        editor.putInt(name, data);
    }

    @Override
    protected Integer getRealValue(Integer value) {
        // Clamps to the range; with min 0 and max 10, 15 becomes 10 and -3 becomes 0. The max
        // check runs first.
        if (value > maxValue) return maxValue;
        if (value < minValue) return minValue;
        return value;
    }
}
