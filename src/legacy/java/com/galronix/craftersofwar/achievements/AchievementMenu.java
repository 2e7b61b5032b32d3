/*
 * Hosts the achievement screen: a return button above one full-size view that lists every
 * achievement by name and shows the selected one's image, name and description. The view is
 * created in createLayout and kept in a field, so createLayout must run before refresh. A menu
 * refresh runs the base refresh and then updates each name entry and the lock tint of the shown
 * image.
 */
package com.galronix.craftersofwar.achievements;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.CustomMenu;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.tools.Utility;

/**
 * Menu that holds all information about achievements.
 *
 * @see AchievementHandler
 * @see AchievementView
 * @see AchievementNameView
 */
@SuppressLint("ViewConstructor")
public class AchievementMenu extends CustomMenu {
	/**
	 * Set only in createLayout; refresh dereferences it, so it must not run before the layout
	 * exists.
	 */
	private AchievementView view;

	public AchievementMenu(CraftersofWar cow, MenuTransactionListener listener) {
		super(cow, listener);
	}

	@Override
	public void createLayout() {
		addReturnButton();
		view = new AchievementView(getContext());
		addFullView(view);
	}

	@Override
	public void refresh() {
		super.refresh();
		view.refresh();
	}

	@Override
	protected String getScreenName() {
		return "achievement";
	}

	/**
	 * View that shows all achievements and their name and description.
	 */
	public class AchievementView extends LinearLayout {
		private LinearLayout nameViews;
		/**
		 * Index of the achievement shown in the detail panel, read by updateStatus to pick the
		 * tint.
		 */
		private int achievementID = 0;

		public AchievementView(Context context) {
			this(context, null);
		}

		public AchievementView(Context context, AttributeSet attrs) {
			super(context, attrs);

			LayoutInflater.from(context).inflate(R.layout.layout_achievements,
					this, true);

			// One LayoutParams instance sized from dimension resources, with a vertical margin of
			// 2 scaled pixels, is shared by every name entry.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					getResources().getDimensionPixelSize(
							R.dimen.achievement_name_width),
					getResources().getDimensionPixelSize(
							R.dimen.achievement_name_height));
			lp.bottomMargin = Math.round(Utility.getScaleHeight() * 2);
			lp.topMargin = Math.round(Utility.getScaleHeight() * 2);

			nameViews = (LinearLayout) findViewById(R.id.achievement_names);
			// Children are added in index order, so child position i is achievement i; the click
			// listener relies on this to look up the image.
			for (int i = 0; i < AchievementHandler.getAchievementAmount(); i++) {
				nameViews.addView(new AchievementNameView(context, i), lp);
				nameViews.getChildAt(i).setOnClickListener(nameViewListener);
			}

			((ImageView) findViewById(R.id.achievement_image))
					.setImageResource(AchievementHandler.getImage(2));
			((TextView) findViewById(R.id.achievement_name)).setText(AchievementHandler
					.getName(2));
			((TextView) findViewById(R.id.achievement_description))
					.setText(AchievementHandler.getDescription(2));
			// The detail panel starts on achievement 2, and the ID is set to match the fields
			// filled just above so updateStatus tints the right image.
			achievementID = 2;
		}

		/**
		 * Listener for all name views that are shown to the user.
		 */
		private OnClickListener nameViewListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only AchievementNameView children get this listener, so the cast holds.
				AchievementNameView anv = (AchievementNameView) v;
				for (int i = 0; i < nameViews.getChildCount(); i++) {
					// The position of the clicked child gives the achievement index used for the
					// image and for achievementID.
					if (anv.equals(nameViews.getChildAt(i))) {
						// The analytics label uses getName, so it carries the progress suffix when
						// the achievement has steps.
						sendClick("achievement" + anv.getName());

						((ImageView) findViewById(R.id.achievement_image))
								.setImageResource(AchievementHandler
										.getImage(i));
						((TextView) findViewById(R.id.achievement_name))
								.setText(anv.getName());
						((TextView) findViewById(R.id.achievement_description))
								.setText(anv.getDescription());
						achievementID = i;
						// Runs after achievementID is updated so the tint matches the newly shown
						// achievement.
						updateStatus();
						break;
					}
				}
			}
		};

		/**
		 * Rebuilds each entry's text, colour and clickability from current handler state, then
		 * re-tints the detail image.
		 */
		public void refresh() {
			for (int i = 0; i < nameViews.getChildCount(); i++) {
				((AchievementNameView) nameViews.getChildAt(i)).refresh();
			}
			updateStatus();
		}

		public void updateStatus() {
			// A zero colour with SRC_ATOP leaves the image as drawn; locked entries get a
			// translucent grey multiply that darkens it.
			if (AchievementHandler.isUnlocked(achievementID)) {
				((ImageView) findViewById(R.id.achievement_image))
						.setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
			} else {
				((ImageView) findViewById(R.id.achievement_image))
						.setColorFilter(
								Color.argb(80, 160, 160, 160),
								PorterDuff.Mode.MULTIPLY);
			}
		}
	}
}
