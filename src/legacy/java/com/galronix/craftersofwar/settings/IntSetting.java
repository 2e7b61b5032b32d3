/*
 * An integer setting stored in SharedPreferences under its cmd key, with an inclusive min and max
 * and an optional string-array resource for picking by name. The load and save hooks map to getInt
 * and putInt, and getRealValue clamps a value into the range.
 */
package com.galronix.craftersofwar.settings;

import android.content.SharedPreferences;

public class IntSetting extends CustomSetting<Integer> {

    private int minValue = 0;
    private int maxValue = 0;
    private int arrayResource = 0;

    public IntSetting(int id, String cmd, String info, int defaultVal, int minValue, int maxValue, int arrayResource){
        super(id, cmd, info, defaultVal);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.arrayResource = arrayResource;
    }

    /**
     * Builds a setting with id EMPTY, a range of 0 to 99999 and no array resource.
     */
    public IntSetting(String cmd, int defaultVal){
        this(GameSettings.EMPTY, cmd, "", defaultVal, 0, 99999, 0);
    }

    public IntSetting(String cmd, String info, int defaultVal, int minValue, int maxValue, int arrayResource){
        this(GameSettings.EMPTY, cmd, info, defaultVal, minValue, maxValue, arrayResource);
    }

    @Override
    public int getArrayResource(){
        return arrayResource;
    }

    @Override
    protected Integer loadValue(SharedPreferences pref, String cmd, Integer defValue) {
        return pref.getInt(cmd, defValue);
    }

    @Override
    protected void saveValue(SharedPreferences.Editor editor, String cmd, Integer value) {
        editor.putInt(cmd, value);
    }

    /**
     * For example, with a range of 1 to 2000, 5000 becomes 2000 and 0 becomes 1. Values inside the
     * range pass through unchanged.
     */
    @Override
    protected Integer getRealValue(Integer value) {
        if(value > maxValue)
            value = maxValue;
        else if(value < minValue)
            value = minValue;
        return value;
    }
}
