/*
 * A centred text row for one achievement in the achievement list; its text, background and
 * clickability follow the achievement's state, looked up through the stored id.
 */
package com.galronix.craftersofwar.features.achievements;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Utility;

public class AchievementNameView extends AppCompatTextView {

    private int achievement = 0;

    public AchievementNameView(Context context) {
        super(context);
    }

    public AchievementNameView(Context context, int achievement) {
        super(context);
        this.achievement = achievement;

        setTextColor(Color.BLACK);
        setOnTouchListener(Utility.touchListener);
        setPadding(Math.round(4*Utility.getScaleWidth()), Math.round(4*Utility.getScaleHeight()),
                Math.round(4*Utility.getScaleWidth()), Math.round(4*Utility.getScaleHeight()));
        setGravity(Gravity.CENTER);

        // Populates the row as soon as it is built.
        refresh();
    }

    public String getName() {
        // Only achievements with required steps get a percentage: 1 of 3 steps gives 0.333,
        // rounded to 33%. Checking for a positive requirement also keeps the division from
        // dividing by zero.
        if(AchievementHandler.getRequiredSteps(achievement) > 0) {
            float ratio = (float) AchievementHandler.getCurrentSteps(achievement) / (float) AchievementHandler.getRequiredSteps(achievement);
            int percent = Math.round(ratio*100);
            return AchievementHandler.getName(achievement) + " (" + percent + "%)";
        } else {
            return AchievementHandler.getName(achievement);
        }
    }

    public String getDescription() {
        return AchievementHandler.getDescription(achievement);
    }

    /**
     * Unlocked is checked before hidden, so a hidden achievement shows its name once unlocked. The
     * row text set here never includes the percentage that getName adds.
     */
    public void refresh() {
        if(AchievementHandler.isUnlocked(achievement)) {
            setBackgroundColor(Color.parseColor("#551a8a00"));
            setText(AchievementHandler.getName(achievement));
            setClickable(true);
        } else if(AchievementHandler.isHidden(achievement)){
            setText(getContext().getString(R.string.hidden));
            setClickable(false);
            setBackgroundColor(Color.parseColor("#55222222"));
        } else {
            setText(AchievementHandler.getName(achievement));
            setClickable(true);
            setBackgroundColor(Color.parseColor("#558a0000"));
        }
    }
}
