/*
 * Builds a scrollable battle log screen from the current BattleLog data. A summary table gets a
 * header row, a total row and one row per stat, and a match table gets a header row and one row
 * per recorded match, newest first. Every row is a MatchView, a five-column row reused for both
 * tables, so what a column means depends only on which strings are passed in. The data is read
 * once, when the view is constructed.
 */
package com.galronix.craftersofwar.features.battlelog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.menu.CustomMenu;

public class BattleLogMenu extends CustomMenu {

    @Override
    public void createLayout() {
        addReturnButton();
        addFullViewInsideScroll(new BattleLogView(getContext()));
    }

    @Override
    protected String getScreenName() {
        return "battle log";
    }

    private class BattleLogView extends LinearLayout {

        public BattleLogView(Context context) {
            super(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.layout_battlelog, this, true);

            // Summary columns are mode, matches, won, win ratio and time; the MatchView parameter
            // names do not describe these columns.
            LinearLayout sumContent = findViewById(R.id.battlelog_sum_content);
            //Headlines
            sumContent.addView(new MatchView(context, getContext().getString(R.string.battlelog_mode), getContext().getString(R.string.battlelog_matches),
                    getContext().getString(R.string.battlelog_won), getContext().getString(R.string.battlelog_ratio),
                    getContext().getString(R.string.battlelog_length)));
            //Total row
            sumContent.addView(new MatchView(context, getContext().getString(R.string.battlelog_total), String.valueOf(BattleLog.getTotalMatches()), String.valueOf(BattleLog.getTotalWon()),
                    BattleLog.getTotalWinLossRatio(), BattleLog.getTotalTimeSpentString()));
            //Dataset
            for(Stat stat : BattleLog.getStats())
                sumContent.addView(new MatchView(context, getContext().getString(stat.getName()), String.valueOf(stat.getMatches()), String.valueOf(stat.getWon()),
                        stat.getWinLossRatio(), stat.getTime()));

            // Match columns are date, opponent, result, hero and length, filled in that order by
            // MatchView's Match constructor.
            LinearLayout content = findViewById(R.id.battlelog_content);
            content.addView(new MatchView(context, getContext().getString(R.string.battlelog_date), getContext().getString(R.string.battlelog_opponent),
                    getContext().getString(R.string.battlelog_result), getContext().getString(R.string.battlelog_hero), getContext().getString(R.string.battlelog_length)));
            // Indexes from 0, so rows appear newest first, in the order BattleLog keeps them.
            for(int i = 0; i < BattleLog.getMatchListLength(); i++) {
                content.addView(new MatchView(context, BattleLog.getMatch(i)));
            }
        }
    }

    private class MatchView extends LinearLayout {

        /**
         * Maps a match's five fields onto the five text columns.
         */
        public MatchView(Context context, Match match) {
            this(context, match.getDate(), match.getOpponent(), match.getResult(), match.getHero(), match.getLength());
        }

        public MatchView(Context context, String date, String opponent, String won, String ratio, String length) {
            super(context);

            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated into this row before the five fields are looked up.
            inflater.inflate(R.layout.view_battlelog_match, this, true);

            ((TextView)findViewById(R.id.battlelog_field1)).setText(date);
            ((TextView)findViewById(R.id.battlelog_field2)).setText(opponent);
            ((TextView)findViewById(R.id.battlelog_field3)).setText(won);
            ((TextView)findViewById(R.id.battlelog_field4)).setText(ratio);
            ((TextView)findViewById(R.id.battlelog_field5)).setText(length);
        }
    }
}
