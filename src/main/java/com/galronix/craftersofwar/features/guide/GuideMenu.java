/*
 * Builds the guide hub: a return button and eight buttons in two columns of four. Each button
 * opens another menu through navigationClick, passing a label and a newly created menu. The left
 * column leads to achievements, battle log, changelog and credits, and the right column to basics,
 * runes, units and heroes. The hub also shifts its background animation and reports its screen
 * name.
 */
package com.galronix.craftersofwar.features.guide;

import android.view.View;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.engine.buttons.MediumTextButton;
import com.galronix.craftersofwar.engine.menu.CustomMenu;
import com.galronix.craftersofwar.features.achievements.AchievementMenu;
import com.galronix.craftersofwar.features.battlelog.BattleLogMenu;
import com.galronix.craftersofwar.game.heroes.HeroMenu;

/**
 * A menu with list of guide screens
 */
public class GuideMenu extends CustomMenu {

	@Override
	public void createLayout() {
		// Buttons sit on a grid with rows at y 10, 67, 124 and 181, 57 apart. The left column
		// passes 1 and x 10; the right column passes 3 and x 250.
		addReturnButton();

		// <editor-fold defaultstate="collapsed" desc="Add Column1">
		// column 1
		addButton(1, 10, 10, new ButtonWrapperView(getContext(), new MediumTextButton(
				getContext().getString(R.string.button_achievements),
				R.drawable.icon_achievements), new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new AchievementMenu is built on every click rather than reused. The string is
				// the label handed to navigationClick.
				navigationClick("achievements", new AchievementMenu());
			}
		}));
		addButton(1, 10, 67, new ButtonWrapperView(getContext(), new MediumTextButton(
				getContext().getString(R.string.button_battle_log),
				R.drawable.icon_flag), new OnClickListener() {
			@Override
			public void onClick(View v) {
				navigationClick("battle log", new BattleLogMenu());
			}
		}));
		addButton(1, 10, 124, new ButtonWrapperView(getContext(), new MediumTextButton(
				getContext().getString(R.string.button_guide_changelog),
				R.drawable.icon_information), new OnClickListener() {
			@Override
			public void onClick(View v) {
				navigationClick("changelog", new ChangelogMenu());
			}
		}));
		addButton(1, 10, 181, new ButtonWrapperView(getContext(), new MediumTextButton(
				getContext().getString(R.string.button_guide_credits),
				R.drawable.icon_information), new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The credits button opens InfoMenu, which shows the installed version together
				// with the social and share buttons.
				navigationClick("credits", new InfoMenu());
			}
		}));
		// </editor-fold>
		// <editor-fold defaultstate="collapsed" desc="Add Column3">
		// column 3
		addButton(3, 250, 10, new ButtonWrapperView(getContext(), new MediumTextButton(
				getContext().getString(R.string.button_guide_basics),
				R.drawable.icon_question), new OnClickListener() {
			@Override
			public void onClick(View v) {
				// BasicGuideMenu, RuneGuideMenu, ChangelogMenu and InfoMenu are package-private,
				// so only classes in this package, such as this hub, can create them.
				navigationClick("basics", new BasicGuideMenu());
			}
		}));
		addButton(3, 250, 67, new ButtonWrapperView(getContext(), new MediumTextButton(
				getContext().getString(R.string.button_guide_runes),
				R.drawable.icon_question), new OnClickListener() {
			@Override
			public void onClick(View v) {
				navigationClick("runes", new RuneGuideMenu());
			}
		}));
		addButton(3, 250, 124, new ButtonWrapperView(getContext(), new MediumTextButton(
				getContext().getString(R.string.button_guide_units),
				R.drawable.icon_question), new OnClickListener() {
			@Override
			public void onClick(View v) {
				navigationClick("units", new UnitGuideMenu());
			}
		}));
		addButton(3, 250, 181, new ButtonWrapperView(getContext(), new MediumTextButton(
				getContext().getString(R.string.button_guide_heroes),
				R.drawable.icon_question), new OnClickListener() {
			@Override
			public void onClick(View v) {
				// HeroMenu comes from the heroes package, unlike the guide screens defined
				// alongside this hub.
				navigationClick("heroes", new HeroMenu());
			}
		}));
		// </editor-fold>
	}

	@Override
	protected void playBackgroundAnimation() {
		// Overrides the inherited background animation without calling it, so this screen only
		// sets the animation coordinates to (-200, 0).
		setAnimationCoord(-200, 0);
	}

	@Override
	protected String getScreenName() {
		return "guide";
	}
}
