/*
 * Shows the top-level mode choice screen: four stacked buttons and a customization panel on the
 * right. The bot match and challenge buttons open a further menu. The tutorial and sandbox buttons
 * set the current GameType, reset shared match state and open the game screen directly. The
 * current GameType is the shared state that ties these screens together, so what the next screen
 * reads depends on what the click set beforehand.
 */
package com.galronix.craftersofwar.game;

import android.view.View;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.engine.buttons.MediumTextButton;
import com.galronix.craftersofwar.engine.menu.CustomMenu;
import com.galronix.craftersofwar.features.challenges.ChallengeGroupSelectionMenu;
import com.galronix.craftersofwar.features.customization.CustomizationChanger;
import com.galronix.craftersofwar.game.bots.BotSelectionMenu;

public class GameModeMenu extends CustomMenu {

    /**
     * Sets up the various game modes and sets a single player match for the tutorial and sandbox games.
     * */
    @Override
    public void createLayout() {
        addReturnButton();
        // Button positions step by 57 in the third argument (10, 67, 124, 181), keeping the four
        // buttons evenly stacked; a new button needs the same spacing.
        addButton(1, 10, 10, new ButtonWrapperView(getContext(), new MediumTextButton(getContext().getString(R.string.button_bot_match), R.drawable.icon_single_player),
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // No match setup happens here. The bot selection screen picks the
                        // difficulty type and calls initSinglePlayerMatch when its begin button is
                        // pressed.
                        navigationClick("bot match", new BotSelectionMenu());
                    }
                }));
        addButton(1, 10, 67, new ButtonWrapperView(getContext(), new MediumTextButton(getContext().getString(R.string.button_challenge), R.drawable.icon_clock),
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        navigationClick("challenge", new ChallengeGroupSelectionMenu());
                    }
                }));
        addButton(1, 10, 124, new ButtonWrapperView(getContext(), new MediumTextButton(getContext().getString(R.string.tutorial), R.drawable.icon_continue),
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The type must be set before initSinglePlayerMatch, which reads the
                        // current type. Reversing the two lines would start the match with
                        // whatever type an earlier screen left behind.
                        GameType.setCurrentType(GameType.TUTORIAL);
                        GameState.initSinglePlayerMatch();
                        navigationClick("tutorial", new GameMenu());
                    }
                }));

        addButton(1, 10, 181, new ButtonWrapperView(getContext(), new MediumTextButton(getContext().getString(R.string.sandbox), R.drawable.icon_continue),
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same order as the tutorial button: the type first, then the match reset
                        // that copies it.
                        GameType.setCurrentType(GameType.SANDBOX);
                        GameState.initSinglePlayerMatch();
                        navigationClick("sandbox", new GameMenu());
                    }
                }));

        addView(RIGHT, new CustomizationChanger(getContext(), true, true), 200, 10, 270, 230);
    }

    @Override
    protected void playBackgroundAnimation() {
        setAnimationCoord(-200f, 0);
    }

    @Override
    protected String getScreenName() {
        return "game mode";
    }
}
