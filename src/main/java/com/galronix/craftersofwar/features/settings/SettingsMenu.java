/*
 * Shows a settings screen with a return button and a single scrollable SettingsView. createLayout
 * must run before refresh, because refresh uses the view without a null check.
 */
package com.galronix.craftersofwar.features.settings;

import com.galronix.craftersofwar.engine.menu.CustomMenu;

/**
 * Settings menu.
 */
public class SettingsMenu extends CustomMenu {

    private SettingsView settingsView;

    @Override
    public void createLayout() {
        addReturnButton();

        addFullViewInsideScroll(settingsView = new SettingsView(getContext()));
    }

    @Override
    protected void playBackgroundAnimation() {
        setAnimationCoord(-200, 0);
    }

    @Override
    public void refresh() {
        super.refresh();

        settingsView.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (settingsView != null) {
            // Saving has to come before destroy, because saveSettings returns early once destroy
            // has cleared the view's arrays.
            settingsView.saveSettings();
            settingsView.destroy();
        }
    }

    @Override
    protected String getScreenName() {
        return "settings";
    }
}
