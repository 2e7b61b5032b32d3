/*
 * Shows one boolean setting as a checkbox: a click logs it, stores the checked state, and for
 * ordinary settings updates dependent settings. Setting id 2 is handled apart: refresh() builds
 * its label from a counter, each click lowers that counter, reaching zero unlocks achievement 0,
 * and the view then hides itself.
 */
package com.galronix.craftersofwar.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.galronix.craftersofwar.CoWApplication;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.achievements.AchievementHandler;

/**
 * A subclass of the super view class {@link SettingView} that is used to display boolean settings
 *
 */
@SuppressLint("ViewConstructor")
public class BooleanSettingView extends SettingView {

    private BooleanSetting mSetting;

    public BooleanSettingView(@Nullable SettingsView parent, Context context, BooleanSetting setting) {
        super(parent, context, setting);
        mSetting = setting;
        // For id 2 the label is left to refresh(), which fills in the counter.
        if (setting.getId() != 2) settingText.setText(setting.getDescription());
        checkbox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CoWApplication.sendClick(mSetting.getDecal() + ((checkbox.isChecked()) ? " on" : " disabled"));
                mSetting.setValue(checkbox.isChecked());
                if (mSetting.getId() != 2) SettingsView.handleBooleanDependencies(mSetting.getId());
                else {
                    GameSettings.decreaseUselessCounter();
                    if (GameSettings.getUselessCounter() <= 0) AchievementHandler.unlock(0);
                    // The parent may be null, as the constructor allows; refreshing it redraws the
                    // new counter.
                    if (getSettingsViewParent() != null) getSettingsViewParent().refresh();
                }
            }
        });
        checkbox.setVisibility(VISIBLE);
        // setChecked does not fire the click listener, so showing the stored value changes
        // nothing.
        checkbox.setChecked(setting.getValue());

        refresh();
    }

    @Override
    public void refresh() {
        // For every other id refresh does nothing.
        if (mSetting.getId() == 2)
            if (AchievementHandler.isUnlocked(0)) setVisibility(GONE);
            else {
                setVisibility(VISIBLE);
                settingText.setText(getContext().getString(R.string.useless_checkbox_text, GameSettings.getUselessCounter()));
            }
    }

}
