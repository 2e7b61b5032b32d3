/*
 * Settings screen reached from the online menu's invite button. createLayout resets the shared
 * GameSettings to defaults and then builds a GameSettingsView in the scroll area, next to a begin
 * button that asks the parent activity to send an online invite. refresh redraws that settings
 * view, so it needs createLayout to have assigned the view first.
 */
package com.galronix.craftersofwar.multiplayer.online;

import android.annotation.SuppressLint;
import android.view.View;

import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.CustomMenu;
import com.galronix.craftersofwar.GameSettingsView;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.buttons.MediumTextButton;
import com.galronix.craftersofwar.settings.GameSettings;

/**
 * Online screen for choosing game settings and sending an invite
 */
@SuppressLint("ViewConstructor")
public class OnlineServerMenu extends CustomMenu {

    GameSettingsView gameSettingsView;

    public OnlineServerMenu(CraftersofWar parentActivity, MenuTransactionListener menuSwitchListener) {
        super(parentActivity, menuSwitchListener);
    }

    @Override
    public void createLayout() {
        addReturnButton();
        addButton(1, 10, 67, new ButtonWrapperView(getContext(),
                new MediumTextButton(getContext().getString(R.string.button_begin),
                R.drawable.icon_continue), new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Without a parent activity the begin button does nothing.
                    if (hasParentActivity())
                        getParentActivity().sendOnlineInvite();
                }
            }));

        // The reset runs before the settings view is built, each time this screen is laid out.
        GameSettings.setDefaultSettings(false);
        gameSettingsView = new GameSettingsView(getContext(), false, true);
        addViewInsideScroll(3, gameSettingsView, 200, 270, false);
    }

    @Override
    public void refresh() {
        super.refresh();
        gameSettingsView.refresh();
    }

    @Override
    protected String getScreenName() {
        return "online server";
    }

}
