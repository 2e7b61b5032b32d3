/*
 * Shows a list of achievement rows beside a detail panel with the selected achievement's image,
 * name and description. The constructor adds one row per achievement and preselects achievement 2.
 * A click on a row finds its position among the rows, fills the panel, records that index in
 * `achievementID` and tints the image. `refresh` redraws the rows and reapplies the tint for the
 * current selection.
 */
package com.galronix.craftersofwar.achievements;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.tools.Utility;

public class AchievementView extends LinearLayout {

	/**
	 * The achievement index comes from the clicked row's position, which works because row i was
	 * added for achievement i.
	 */
	private View.OnClickListener nameViewListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AchievementNameView anv = (AchievementNameView) v;
			for (int i = 0; i < nameViews.getChildCount(); i++) {
				if (anv.equals(nameViews.getChildAt(i))) {
					((ImageView) findViewById(R.id.achievement_image))
							.setImageResource(AchievementHandler.getImage(i));
					((TextView) findViewById(R.id.achievement_name))
							.setText(anv.getName());
					((TextView) findViewById(R.id.achievement_description))
							.setText(anv.getDescription());
					achievementID = i;
					updateStatus();
					break;
				}
			}
		}
	};

	private LinearLayout nameViews;
	private int achievementID = 0;

	public AchievementView(Context context) {
		this(context, null);
	}

	public AchievementView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.achievements, this, true);

		// One params object is shared by every row: 70 units tall and 2 units of margin above and
		// below, all scaled by screen height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Math.round(70 * Utility
						.getScaleHeight()));
		lp.bottomMargin = Math.round(2.0f * Utility.getScaleHeight());
		lp.topMargin = Math.round(2.0f * Utility.getScaleHeight());

		nameViews = (LinearLayout) findViewById(R.id.achievement_names);
		for (int i = 0; i < AchievementHandler.getAchievementAmount(); i++) {
			nameViews.addView(new AchievementNameView(context, i), lp);
			nameViews.getChildAt(i).setOnClickListener(nameViewListener);
		}
		((ImageView) findViewById(R.id.achievement_image))
				.setImageResource(AchievementHandler.getImage(2));
		((TextView) findViewById(R.id.achievement_name))
				.setText(AchievementHandler.getName(2));
		((TextView) findViewById(R.id.achievement_description))
				.setText(AchievementHandler.getDescription(2));
		// The constructor does not call `updateStatus`, so the grey-out appears only after
		// `refresh` or a click.
		achievementID = 2;
	}

	public void refresh() {
		for (int i = 0; i < nameViews.getChildCount(); i++) {
			((AchievementNameView) nameViews.getChildAt(i)).refresh();
		}
		updateStatus();
	}

	public void updateStatus() {
		// Colour 0 is fully transparent, so SRC_ATOP leaves an unlocked image unchanged.
		if (AchievementHandler.isUnlocked(achievementID)) {
			((ImageView) findViewById(R.id.achievement_image)).setColorFilter(
					0, PorterDuff.Mode.SRC_ATOP);
		} else {
			// Grey out locked achievements
			((ImageView) findViewById(R.id.achievement_image))
					.setColorFilter(Color.argb(80, 160, 160, 160),
							PorterDuff.Mode.MULTIPLY);
		}
	}

}
