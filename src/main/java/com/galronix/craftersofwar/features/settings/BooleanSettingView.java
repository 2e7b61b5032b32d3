/*
 * Settings row with a checkbox bound to a boolean setting. A click saves the new state and then
 * either updates dependent settings or, for the useless checkbox, counts down a click counter that
 * unlocks achievement 0 once it reaches zero. refresh keeps that checkbox's label and visibility
 * in step with the counter and the achievement.
 */
package com.galronix.craftersofwar.features.settings;

import android.content.Context;
import android.view.View;

import com.galronix.craftersofwar.CoWApplication;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.achievements.AchievementHandler;

public class BooleanSettingView extends SettingView {

    private BooleanSetting mSetting;

    public BooleanSettingView(SettingsView view, Context context, final BooleanSetting setting) {
        super(view, context, setting);
        mSetting = setting;

        // The useless checkbox gets its label from refresh instead, which shows the remaining
        // count.
        if (setting.getId() != GameSettings.A_USELESS_BUTTON) {
            settingText.setText(setting.getDescription());
        }

        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoWApplication.sendClick(setting.getDecal() + (checkbox.isChecked() ? " on" : " disabled"));

                mSetting.setValue(checkbox.isChecked());
                if (setting.getId() != GameSettings.A_USELESS_BUTTON) {
                    SettingsView.handleBooleanDependencies(setting.getId());
                } else {
                    GameSettings.decreaseUselessCounter();
                    if (GameSettings.getUselessCounter() <= 0) {
                        // This runs on every click while the counter is at zero or below; once the
                        // achievement is unlocked, the refresh hides this row.
                        AchievementHandler.unlock(0);
                    }
                    if (getSettingsViewParent() != null) {
                        getSettingsViewParent().refresh();
                    }
                }
            }
        });
        checkbox.setVisibility(VISIBLE);
        // setChecked does not invoke the click listener, so setting the initial state is neither
        // reported nor saved.
        checkbox.setChecked(setting.getValue());
        refresh();
    }

    @Override
    public void refresh() {
        if (mSetting.getId() == GameSettings.A_USELESS_BUTTON) {
            if (AchievementHandler.isUnlocked(0)) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                settingText.setText(getContext().getString(R.string.useless_checkbox_text, GameSettings.getUselessCounter()));
            }
        }
    }
}
