/*
 * Shows the battle log as a scrollable screen. The upper table has a header row, a total row and
 * one row per mode with matches, wins, win ratio and play time. The lower table lists the stored
 * matches under its own header. Every value is read from BattleLog's static state once, when the
 * view is built, and each row is a MatchView with five text fields.
 */
package com.galronix.craftersofwar.battlelog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.CustomMenu;
import com.galronix.craftersofwar.R;

/**
 * Menu that holds information about matches the user has played over time and
 * some statistics about different types of matches.
 *
 * @see BattleLog
 */
@SuppressLint("ViewConstructor")
public class BattleLogMenu extends CustomMenu {

	public BattleLogMenu(CraftersofWar cow,
						 MenuTransactionListener listener) {
		super(cow, listener);
	}

	@Override
	public void createLayout() {
		addReturnButton();
		// The whole content goes inside a scroll container, since the match list can hold up to 40
		// rows plus the summary.
		addFullViewInsideScroll(new BattleLogView(getContext()));
	}

	/**
	 * View that holds all information of the respective menu.
	 */
	private class BattleLogView extends LinearLayout {

		public BattleLogView(Context context) {
			// The statistics are read only here, so counts reflect the moment the menu layout was
			// created.
			super(context);
			LayoutInflater.from(context).inflate(R.layout.layout_battlelog,
					this, true);

			LinearLayout sumContent = (LinearLayout) findViewById(R.id.battlelog_sum_content);
			// The header row reuses MatchView and puts column labels into the same five fields as
			// the data rows.
			sumContent.addView(new MatchView(context, getContext().getString(
					R.string.battlelog_mode), getContext().getString(
					R.string.battlelog_matches), getContext().getString(
					R.string.battlelog_won), getContext().getString(
					R.string.battlelog_ratio), getContext().getString(
					R.string.battlelog_length)));

			sumContent.addView(new MatchView(context, getContext().getString(
					R.string.battlelog_total), String.valueOf(BattleLog
					.getTotalMatches()), String.valueOf(BattleLog.getTotalWon()),
					BattleLog.getTotalWinLossRatio(), BattleLog
					.getTotalTimeSpentString()));

			// Positions 0 to 5 follow BattleLog's row constants: 0 is Bluetooth, and 1 to 5 are
			// the bot modes in difficulty order.
			sumContent.addView(new MatchView(context, getContext().getString(
					R.string.bluetooth), String.valueOf(BattleLog
					.getMatches(0)), String
					.valueOf(BattleLog.getWon(0)), BattleLog
					.getWinLossRatio(0), BattleLog
					.getTimeSpent(0)));

			sumContent.addView(new MatchView(context, getContext().getString(
					R.string.minion), String.valueOf(BattleLog
					.getMatches(1)), String.valueOf(BattleLog
					.getWon(1)), BattleLog.getWinLossRatio
					(1), BattleLog.getTimeSpent(1)));

			sumContent.addView(new MatchView(context, getContext().getString(
					R.string.crafter), String.valueOf(BattleLog
					.getMatches(2)), String.valueOf(BattleLog
					.getWon(2)), BattleLog.getWinLossRatio
					(2), BattleLog.getTimeSpent(2)));

			sumContent.addView(new MatchView(context, getContext().getString(
					R.string.master), String.valueOf(BattleLog
					.getMatches(3)), String.valueOf(BattleLog
					.getWon(3)), BattleLog.getWinLossRatio
					(3), BattleLog.getTimeSpent(3)));

			sumContent.addView(new MatchView(context, getContext().getString(
					R.string.cheating), String.valueOf(BattleLog
					.getMatches(4)), String.valueOf(BattleLog
					.getWon(4)), BattleLog.getWinLossRatio
					(4), BattleLog.getTimeSpent(4)));

			sumContent.addView(new MatchView(context, getContext().getString(
					R.string.mimicking), String.valueOf(BattleLog
					.getMatches(5)), String.valueOf(BattleLog
					.getWon(5)), BattleLog.getWinLossRatio
					(5), BattleLog.getTimeSpent(5)));

			LinearLayout content = (LinearLayout) findViewById(R.id.battlelog_content);
			// Header labels follow the order the Match constructor of MatchView fills the fields:
			// date, opponent, result, hero, length.
			content.addView(new MatchView(context, getContext().getString(
					R.string.battlelog_date), getContext().getString(
					R.string.battlelog_opponent), getContext().getString(
					R.string.battlelog_result), getContext().getString(
					R.string.battlelog_hero), getContext().getString(
					R.string.battlelog_length)));

			// BattleLog keeps matches newest first, so the newest match is listed at the top.
			for (int i = 0; i < BattleLog.getMatchListLength(); i++) {
				content.addView(new MatchView(context, BattleLog.getMatch(i)));
			}
		}
	}

	@Override
	protected String getScreenName() {
		return "battle log";
	}

	/**
	 * View that holds all information of a single match.
	 */
	private class MatchView extends LinearLayout {

		public MatchView(Context context, Match match) {
			this(context, match.getDate(), match.getOpponent(),
					match.getResult(), match.getHero(), match.getLength());
		}

		/**
		 * The five strings map in order to the layout's field1 to field5 text views.
		 */
		public MatchView(Context context, String date, String opponent,
						 String result, String hero, String length) {
			super(context);
			LayoutInflater.from(context).inflate(
					R.layout.view_battlelog_match, this, true);

			((TextView) findViewById(R.id.battlelog_field1)).setText(date);
			((TextView) findViewById(R.id.battlelog_field2)).setText(opponent);
			((TextView) findViewById(R.id.battlelog_field3)).setText(result);
			((TextView) findViewById(R.id.battlelog_field4)).setText(hero);
			((TextView) findViewById(R.id.battlelog_field5)).setText(length);
		}
	}
}
