/*
 * Builds one row of the unit guide's statistics table, in one of two forms. The first is a
 * two-colour bar that shows where one unit's stat falls between the lowest and highest value of
 * that stat across all units. The second is a plain "description: value" text pair. Both
 * constructors inflate the same layout and hide the part they don't use.
 */
package com.galronix.craftersofwar.features.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.units.Stat;
import com.galronix.craftersofwar.game.units.UnitTypeHandler;

public class StatisticView extends LinearLayout {
    public StatisticView(Context context, int stringID, int unitID, Stat stat, boolean higherIsBetter) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.statistic_view, this, true);

        findViewById(R.id.statistic_text).setVisibility(GONE);

        TextView text = findViewById(R.id.statistic_description);
        text.setText(context.getString(stringID) + ":");

        // minValue is the distance above the lowest value of the stat and maxValue the distance
        // below the highest. They become the layout weights of the two zero-width bars. For
        // example, with min 10, max 50 and a unit at 20, minValue is 10 and maxValue is 30, so
        // when higher is better the green bar takes a quarter of the row.
        float unitValue = UnitTypeHandler.getUnit(unitID).getDisplayStat(stat);
        float minValue = unitValue - UnitTypeHandler.getMinStat(stat);
        float maxValue = UnitTypeHandler.getMaxStat(stat) - unitValue;

        LayoutParams greenParams;
        LayoutParams redParams;
        if (higherIsBetter) {
            greenParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, minValue);
            redParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, maxValue);
        } else {
            greenParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, maxValue);
            redParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, minValue);
        }

        LinearLayout greenBar = findViewById(R.id.statistic_green_bar);
        greenBar.setLayoutParams(greenParams);
        LinearLayout redBar = findViewById(R.id.statistic_red_bar);
        redBar.setLayoutParams(redParams);
    }

    public StatisticView(Context context, String description, String value) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.statistic_view, this, true);

        findViewById(R.id.statistic_bar_layout).setVisibility(GONE);

        TextView descriptionView = findViewById(R.id.statistic_description);
        descriptionView.setText(description + ":");

        TextView valueView = findViewById(R.id.statistic_text);
        valueView.setText(value);
    }
}
