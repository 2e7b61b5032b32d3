/*
 * Presents the guide hub: a return button and eight MediumTextButtons. Each button is wrapped in a
 * ButtonWrapperView whose click calls navigationClick with a screen label and the menu class to
 * open. The buttons sit in two columns, the left at x 10 and the right at x 250. Each column steps
 * down 57 units per row, from 10 to 181.
 */
package com.galronix.craftersofwar.guide;

import android.annotation.SuppressLint;
import android.view.View;

import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.CustomMenu;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.achievements.AchievementMenu;
import com.galronix.craftersofwar.battlelog.BattleLogMenu;
import com.galronix.craftersofwar.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.buttons.MediumTextButton;
import com.galronix.craftersofwar.heroes.HeroMenu;

@SuppressLint("ViewConstructor")
public class GuideMenu extends CustomMenu {

	public GuideMenu(CraftersofWar parent, MenuTransactionListener transactionListener) {
		super(parent, transactionListener);
	}
	
	public void createLayout() {
		addReturnButton();
		
		// The left column leads to achievements, battle log, changelog and credits; its first
		// argument stays 1 for the whole column.
		addButton(1, 10, 10, new ButtonWrapperView(getContext(),
				new MediumTextButton(getContext().getString(R.string.button_achievements), R.drawable.icon_achievements),
				new View.OnClickListener() {
					public void onClick(View v) {
						navigationClick("achievements", AchievementMenu.class);
					}
				}
		));
		
		addButton(1, 10, 67, new ButtonWrapperView(getContext(),
				new MediumTextButton(getContext().getString(R.string.button_battle_log), R.drawable.icon_flag),
				new View.OnClickListener() {
					public void onClick(View v) {
						navigationClick("battle log", BattleLogMenu.class);
					}
				}
		));
		
		addButton(1, 10, 124, new ButtonWrapperView(getContext(),
				new MediumTextButton(getContext().getString(R.string.button_guide_changelog), R.drawable.icon_information),
				new View.OnClickListener() {
					public void onClick(View v) {
						navigationClick("changelog", ChangelogMenu.class);
					}
				}
		));

		addButton(1, 10, 181, new ButtonWrapperView(getContext(),
				new MediumTextButton(getContext().getString(R.string.button_guide_credits), R.drawable.icon_information),
				new View.OnClickListener() {
					public void onClick(View v) {
						// The credits button opens InfoMenu rather than a separate credits menu.
						navigationClick("credits", InfoMenu.class);
					}
				}
		));

		// The right column opens the basics, runes, units and heroes guides and uses 3 as its
		// first argument throughout.
		addButton(3, 250, 10, new ButtonWrapperView(getContext(),
				new MediumTextButton(getContext().getString(R.string.button_guide_basics), R.drawable.icon_question),
				new View.OnClickListener() {
					public void onClick(View v) {
						navigationClick("basics", BasicGuideMenu.class);
					}
				}
		));
		
		addButton(3, 250, 67, new ButtonWrapperView(getContext(),
				new MediumTextButton(getContext().getString(R.string.button_guide_runes), R.drawable.icon_question),
				new View.OnClickListener() {
					public void onClick(View v) {
						navigationClick("runes", RuneGuideMenu.class);
					}
				}
		));
		
		addButton(3, 250, 124, new ButtonWrapperView(getContext(),
				new MediumTextButton(getContext().getString(R.string.button_guide_units), R.drawable.icon_question),
				new View.OnClickListener() {
					public void onClick(View v) {
						navigationClick("units", UnitGuideMenu.class);
					}
				}
		));

		addButton(3, 250, 181, new ButtonWrapperView(getContext(),
				new MediumTextButton(getContext().getString(R.string.button_guide_heroes), R.drawable.icon_question),
				new View.OnClickListener() {
					public void onClick(View v) {
						// The heroes guide reuses HeroMenu from the heroes package instead of a
						// menu from the guide package.
						navigationClick("heroes", HeroMenu.class);
					}
				}
		));
	}

	@Override
	protected void playBackgroundAnimation() {
		// Replaces the inherited background animation with the fixed coordinate pair -200 and 0.
		setAnimationCoord(-200, 0);
	}
	
	@Override
	protected String getScreenName() {
		return "guide";
	}
}
