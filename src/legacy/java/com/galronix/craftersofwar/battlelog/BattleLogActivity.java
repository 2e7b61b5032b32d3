/*
 * Builds the battle log screen as two tables of five-cell rows, each rendered by a `MatchView`.
 * The first table has a header, a totals row and one row per mode index 0 to 5. The second has a
 * header followed by one row per recorded match from `BattleLog`.
 */
package com.galronix.craftersofwar.battlelog;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.galronix.craftersofwar.BaseActivity;
import com.galronix.craftersofwar.R;

public class BattleLogActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battlelog);
		// `exitListener` comes from `BaseActivity`.
		setButtonListener(findViewById(R.id.battlelog_back_button),
				exitListener);
		LinearLayout sumContent = (LinearLayout) findViewById(R.id.battlelog_sum_content);
		// Each row must have exactly five cells to match `MatchView`. The mode label beside each
		// index must agree with the index order `BattleLog` uses.
		String[][] sumStrings = {
				{ "Mode", "Matches", "Won", "Ratio", "Length" },
				{
						"Total",
						"" + BattleLog.getTotalMatches(),
						"" + BattleLog.getTotalWon(),
						BattleLog.getTotalWinLossRatio(),
						BattleLog.getTotalTimeSpentString() },
				{
						getString(R.string.bluetooth),
						"" + BattleLog.getMatches(0),
						"" + BattleLog.getWon(0),
						BattleLog.getWinLossRatio(0),
						BattleLog.getTimeSpent(0) },
				{
						getString(R.string.minion),
						"" + BattleLog.getMatches(1),
						"" + BattleLog.getWon(1),
						BattleLog.getWinLossRatio(1),
						BattleLog.getTimeSpent(1) },
				{
						getString(R.string.crafter),
						"" + BattleLog.getMatches(2),
						"" + BattleLog.getWon(2),
						BattleLog.getWinLossRatio(2),
						BattleLog.getTimeSpent(2) },
				{
						getString(R.string.master),
						"" + BattleLog.getMatches(3),
						"" + BattleLog.getWon(3),
						BattleLog.getWinLossRatio(3),
						BattleLog.getTimeSpent(3) },
				{
						getString(R.string.cheating),
						"" + BattleLog.getMatches(4),
						"" + BattleLog.getWon(4),
						BattleLog.getWinLossRatio(4),
						BattleLog.getTimeSpent(4) },
				{
						getString(R.string.mimicing),
						"" + BattleLog.getMatches(5),
						"" + BattleLog.getWon(5),
						BattleLog.getWinLossRatio(5),
						BattleLog.getTimeSpent(5) } };
		for (String[] row : sumStrings) {
			sumContent.addView(new MatchView(this, row));
		}

		LinearLayout content = (LinearLayout) findViewById(R.id.battlelog_content);
		// The header goes in before the match rows so it stays at the top.
		String[] headerStrings = { "Date", "Opponent", "Result", "Hero",
				"Length" };
		content.addView(new MatchView(this, headerStrings));
		// Each row from `getDisplayStrings` must have at least five entries.
		for (String[] row : BattleLog.getDisplayStrings(this)) {
			content.addView(new MatchView(this, row));
		}
	}

}
