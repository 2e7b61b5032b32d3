/*
 * Builds the settings row for one IntSetting. With no array resource it shows a bold numeric text
 * field; otherwise it shows a spinner filled from the string array. Both paths write edits
 * straight into the setting object, so the setting changes as the user types or picks.
 */
package com.galronix.craftersofwar.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.galronix.craftersofwar.tools.Utility;

@SuppressLint("ViewConstructor")
public class IntSettingView extends SettingView {

    private IntSetting mSetting;

    public IntSettingView(@Nullable SettingsView parent, Context context, IntSetting settings){
        super(parent, context, settings);
        mSetting = settings;
        // A zero resource id means there is no string array, so the value is edited as text.
        if(settings.getArrayResource() == 0) {
            settingText.setText(settings.getDescription());
            editText.setVisibility(VISIBLE);
            editText.setTypeface(Utility.getBoldFont());
            editText.setText(String.valueOf(settings.getValue()));
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void afterTextChanged(Editable s) {
                    // Every keystroke tries to store the number. Text that doesn't parse, such as
                    // an empty field or a lone minus sign, is ignored and the old value stays.
                    try {
                        mSetting.setValue(Integer.parseInt(s.toString()));
                    }catch(NumberFormatException ignored){}
                }
            });
            editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    try {
                        // On focus loss the text is stored once more. If setValue reports false,
                        // the field is rewritten with the setting's current value.
                        if (!hasFocus) {
                            if(!mSetting.setValue(Integer.parseInt(editText.getText().toString()))){
                                editText.setText(String.valueOf(mSetting.getValue()));
                            }
                        }
                    }catch(NumberFormatException ignored){}
                }
            });
        } else {
            settingText.setText(settings.getDescription());
            spinner.setVisibility(VISIBLE);
            String[] selections = context.getResources().getStringArray(settings.getArrayResource());
            ArrayAdapter<String> adapter = Utility.getDefaultAdapter(context, selections);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            // The stored value doubles as the spinner position, so it is used as an index into the
            // string array.
            spinner.setSelection(settings.getValue());
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // For an ArrayAdapter the item id equals the position, so the chosen index is
                    // what gets stored.
                    mSetting.setValue((int)id);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }
}
