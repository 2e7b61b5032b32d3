/*
 * A long-valued setting saved through SharedPreferences getLong and putLong under its cmd key.
 * GameSettings creates its millisecond timestamps through the constructor without an id, which
 * assigns EMPTY.
 */
package com.galronix.craftersofwar.settings;

import android.content.SharedPreferences;

public class LongSetting extends CustomSetting<Long> {

    public LongSetting(String cmd, String info, long defaultVal){
        this(GameSettings.EMPTY, cmd, info, defaultVal);
    }

    public LongSetting(int id, String cmd, String info, long defaultVal){
        super(id, cmd, info, defaultVal);
    }

    @Override
    protected Long loadValue(SharedPreferences pref, String cmd, Long defValue) {
        return pref.getLong(cmd, defValue);
    }

    @Override
    protected void saveValue(SharedPreferences.Editor editor, String cmd, Long value) {
        editor.putLong(cmd, value);
    }
}
