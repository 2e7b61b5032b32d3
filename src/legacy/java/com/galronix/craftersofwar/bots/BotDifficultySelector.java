/*
 * Builds the difficulty picker: one clickable text row for each entry of the single-player options
 * array, added to the inflated content layout. Clicking a row highlights it, resets the colour of
 * every other row and saves the row's position as the difficulty in GameSettings. On construction
 * the saved difficulty is highlighted, or reset to 0 and saved when it is not below the content
 * layout's child count.
 */
package com.galronix.craftersofwar.bots;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.CoWApplication;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.settings.GameSettings;

import java.util.LinkedList;

public class BotDifficultySelector extends LinearLayout {
	/**
	 * Kept in the same order as the string array, so a view's position in this list is the
	 * difficulty index that gets saved.
	 */
	LinkedList<TextView> difficulties = new LinkedList<TextView>();

	public BotDifficultySelector(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.view_bot_difficulty,
				this, true);

		String[] levels = getResources().getStringArray(
				R.array.single_player_options);

		final LinearLayout content = (LinearLayout) findViewById(R.id.bot_difficulty_content_layout);

		for (String val : levels) {
			final TextView option = (TextView) LayoutInflater.from(getContext())
					.inflate(R.layout.view_selector_item, null);
			option.setText(val);
			option.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The loop index i serves as both the analytics label and the saved
					// difficulty, so rows must stay in array order.
					for (int i = 0; i < difficulties.size(); i++) {
						TextView view = difficulties.get(i);
						if (view == v) {
							CoWApplication.sendClick("difficulty " + i);
							view.setBackgroundColor(getContext().getResources()
									.getColor(R.color.menu_selected));
							GameSettings.setDifficulty(i);
						} else {
							view.setBackgroundColor(getContext().getResources()
									.getColor(R.color.menu_background));
						}
					}
				}
			});
			content.addView(option);
			difficulties.add(option);
		}

		// A saved value of 5 with three rows fails this check, so it falls back to 0. That case
		// assumes the array has at least one entry for getChildAt(0).
		if (GameSettings.getDifficulty() < content.getChildCount()) {
			content.getChildAt(GameSettings.getDifficulty()).setBackgroundColor(getContext().getResources()
					.getColor(R.color.menu_selected));
		} else {
			GameSettings.setDifficulty(0);
			content.getChildAt(0).setBackgroundColor(getContext().getResources()
					.getColor(R.color.menu_selected));
		}
	}
}
