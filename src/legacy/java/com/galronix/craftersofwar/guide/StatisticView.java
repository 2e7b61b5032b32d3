/*
 * Builds one row of the unit guide's statistics list from the shared statistic_view layout, in one
 * of two modes. The bar mode hides the text field and splits a green and a red bar by layout
 * weight, according to where the unit's value for a stat sits between that stat's minimum and
 * maximum. The text mode hides the bar layout and shows a plain string instead. Both modes append
 * a colon to the label.
 */
package com.galronix.craftersofwar.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.units.Stat;
import com.galronix.craftersofwar.units.UnitTypeHandler;

@SuppressLint("ViewConstructor")
public class StatisticView extends LinearLayout {
    public StatisticView(Context context, int statisticID, int unitID, Stat stat, boolean positive) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.statistic_view, this, true);

        findViewById(R.id.statistic_text).setVisibility(GONE);

        TextView statisticDescription = (TextView) findViewById(R.id.statistic_description);
        statisticDescription.setText(context.getString(statisticID) + ":");

        // Green weight is the distance above the minimum and red the distance below the maximum;
        // with min 0, max 200 and a unit at 150, green gets 150 and red 50, so green fills three
        // quarters of the row.
        float unitStat = UnitTypeHandler.getUnit(unitID).getDisplayStat(stat);
        float greenValue = unitStat - UnitTypeHandler.getMinStat(stat);
        float redValue = UnitTypeHandler.getMaxStat(stat) - unitStat;

        LinearLayout.LayoutParams greenParam, redParam;

        // Bar widths are split by weight; for negative stats the split is swapped
        if(positive){
            // A width of 0 lets LinearLayout hand out the row's width purely by the weights.
            greenParam = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, greenValue);
            redParam = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, redValue);
        }else{
            // With positive false the weights trade places, so a unit sitting at the minimum shows
            // a fully green bar.
            greenParam = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, redValue);
            redParam = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, greenValue);
        }

        LinearLayout greenBar = (LinearLayout) findViewById(R.id.statistic_green_bar);
        greenBar.setLayoutParams(greenParam);
        LinearLayout redBar = (LinearLayout) findViewById(R.id.statistic_red_bar);
        redBar.setLayoutParams(redParam);
    }

    /**
     * Text-only row for values with no numeric range.
     */
    public StatisticView(Context context, String statistic, String text) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.statistic_view, this, true);

        findViewById(R.id.statistic_bar_layout).setVisibility(GONE);

        TextView statisticDescription = (TextView) findViewById(R.id.statistic_description);
        statisticDescription.setText(statistic + ":");

        TextView statisticText = (TextView) findViewById(R.id.statistic_text);
        statisticText.setText(text);
    }
}
