/*
 * Shows the bot match setup screen: a difficulty list on the left, a scrolling settings panel, and
 * a begin button. The button starts a single player match with whatever difficulty type the list
 * last set and opens the game screen.
 */
package com.galronix.craftersofwar.game.bots;

import android.view.View;

import com.galronix.craftersofwar.GameSettingsView;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.engine.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.engine.buttons.MediumTextButton;
import com.galronix.craftersofwar.engine.menu.CustomMenu;
import com.galronix.craftersofwar.game.GameMenu;
import com.galronix.craftersofwar.game.GameState;

public class BotSelectionMenu extends CustomMenu {
    private GameSettingsView gameSettingsView;

    @Override
    public void createLayout() {
        addReturnButton();
        // Placed 10 from the right and bottom screen edges by subtracting the button bitmap size
        // from the screen size.
        addButton(3, Utility.getScreenWidth() - (int)MediumTextButton.getBitmapWidth() - 10, Utility.getScreenHeight() - (int)MediumTextButton.getBitmapHeight() - 10, new ButtonWrapperView(getContext(), new MediumTextButton(getContext().getString(R.string.button_begin), R.drawable.icon_continue),
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // initSinglePlayerMatch keeps the current GameType, which
                        // BotDifficultySelector has already forced to a difficulty mode, so the
                        // match uses the row shown as selected.
                        GameState.initSinglePlayerMatch();

                        navigationClick("begin", new GameMenu());
                    }
                }));

        addView(LEFT, new BotDifficultySelector(getContext()), 10, 10, 180, 230);
        addViewInsideScroll(3, gameSettingsView = new GameSettingsView(getContext(), false, false), 200, 270, false);
    }

    @Override
    protected void playBackgroundAnimation() {
        setAnimationCoord(-200f, 0);
    }

    /**
     * The settings panel is refreshed along with the menu. gameSettingsView is only assigned in
     * createLayout, so refresh must not run before it.
     */
    @Override
    public void refresh() {
        super.refresh();
        gameSettingsView.refresh();
    }

    @Override
    protected String getScreenName() {
        return "bot selection";
    }
}
