/*
 * Builds the editor row for one IntSetting, picking the widget from its array resource: a numeric
 * text field or a spinner of strings. In the text-field path, every edit parses the text and
 * pushes it into the setting, and losing focus re-checks the text and rewrites the field from the
 * setting when setValue reports false. In the spinner path, the stored value selects the list
 * position, and each selection is written back into the setting. The header and enable handling
 * come from SettingView.
 */
package com.galronix.craftersofwar.features.settings;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.galronix.craftersofwar.engine.Utility;

/**
 * Setting view for an int setting. Shows a text field for the value, or a spinner if the setting has an array
 * resource.
 */
public class IntSettingView extends SettingView {

    private IntSetting mSetting;

    public IntSettingView(SettingsView parent, Context context, IntSetting mSetting) {
        super(parent, context, mSetting);

        this.mSetting = mSetting;

        // An array resource of 0 means there is no list, so the row shows a free numeric field.
        // Any other value is used as a string-array resource id for the spinner.
        if (mSetting.getArrayResource() == 0) {
            settingText.setText(mSetting.getDescription());
            editText.setVisibility(VISIBLE);
            editText.setTypeface(Utility.getBoldFont());
            editText.setText(String.valueOf(mSetting.getValue()));
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        // Empty or non-numeric text, such as after deleting every digit, throws
                        // NumberFormatException. The exception is swallowed, so the setting keeps
                        // its last value while the user types.
                        mSetting.setValue(Integer.parseInt(editable.toString()));
                    } catch (NumberFormatException e) {
                    }
                }
            });
            editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    try {
                        // b is false once the field loses focus, so the text is only re-checked
                        // when editing ends.
                        if (!b) {
                            if (!mSetting.setValue(Integer.parseInt(editText.getText().toString()))) {
                                editText.setText(String.valueOf(mSetting.getValue()));
                            }
                        }
                    } catch (NumberFormatException e) {
                    }
                }
            });
        } else {
            settingText.setText(mSetting.getDescription());
            spinner.setVisibility(VISIBLE);

            ArrayAdapter<String> adapter = Utility.getDefaultAdapter(context, context.getResources().getStringArray(mSetting.getArrayResource()));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            // The stored int is used directly as the spinner position, so a value of 2 selects the
            // third string in the array.
            spinner.setSelection(mSetting.getValue());
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The row id is narrowed to int and stored. With ArrayAdapter's default ids it
                    // equals the selected position, matching the setSelection call above.
                    mSetting.setValue((int) l);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }
}
