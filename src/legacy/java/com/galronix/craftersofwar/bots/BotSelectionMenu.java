/*
 * Single-player setup screen with a return button, a begin button in the lower-right corner, the
 * difficulty selector and a scrollable game settings view. Pressing begin initialises a
 * single-player match in GameState before it navigates to GameMenu. The match therefore uses
 * whatever difficulty the selector last saved.
 */
package com.galronix.craftersofwar.bots;

import android.annotation.SuppressLint;
import android.view.View;

import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.CustomMenu;
import com.galronix.craftersofwar.GameSettingsView;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.buttons.MediumTextButton;
import com.galronix.craftersofwar.game.GameMenu;
import com.galronix.craftersofwar.game.GameState;
import com.galronix.craftersofwar.tools.Utility;

@SuppressLint("ViewConstructor")
public class BotSelectionMenu extends CustomMenu {

	private GameSettingsView gameSettingsView;

	public BotSelectionMenu(CraftersofWar parent, MenuTransactionListener listener) {
		super(parent, listener);
	}

	@Override
	public void createLayout() {
		addReturnButton();

		// Places the button its bitmap size plus a 10-pixel margin in from the right and bottom
		// edges of the screen.
		addButton(
				3,
				Utility.getScreenWidth() - (int) MediumTextButton.getBitmapWidth() - 10,
				Utility.getScreenHeight() - (int) MediumTextButton.getBitmapHeight() - 10,
				new ButtonWrapperView(getContext(), new MediumTextButton(getContext().getString(
						R.string.button_begin), R.drawable.icon_continue),
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								GameState.initSinglePlayerMatch();
								navigationClick("begin", GameMenu.class);
							}
						}));

		addView(1, new BotDifficultySelector(getContext()), 10, 10, 180, 230);

		// Kept in a field so that refresh can update it along with the menu.
		gameSettingsView = new GameSettingsView(getContext(), false, false);

		addViewInsideScroll(3, gameSettingsView, 200, 270, false);
	}

	@Override
	protected void playBackgroundAnimation() {
		setAnimationCoord(-200, 0);
	}

	@Override
	public void refresh() {
		super.refresh();
		// gameSettingsView is only assigned in createLayout, so createLayout must run before
		// refresh.
		gameSettingsView.refresh();
	}

	@Override
	protected String getScreenName() {
		return "bot selection";
	}
}
