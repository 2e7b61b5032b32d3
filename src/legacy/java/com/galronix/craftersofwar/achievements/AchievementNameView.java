/*
 * Shows one achievement as a padded, centred, touch-reactive text entry whose text, background
 * colour and clickability follow its state in AchievementHandler. The index given at construction
 * selects the achievement for every lookup.
 */
package com.galronix.craftersofwar.achievements;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.tools.Utility;

/**
 * This view is used for a single name in the achievement menu.
 *
 * @see AchievementHandler
 * @see AchievementMenu
 */
public class AchievementNameView extends TextView {
    private int achievement = 0;

    /**
     * Leaves the index at 0 and skips styling and refresh.
     */
    public AchievementNameView(Context context) {
        super(context);
    }

    public AchievementNameView(Context context, int achievement) {
        super(context);
        this.achievement = achievement;

        setTextColor(0xff000000);
        setOnTouchListener(Utility.touchListener);
        setPadding(Math.round(Utility.getScaleWidth() * 4),
                Math.round(Utility.getScaleHeight() * 4), Math
                        .round(Utility.getScaleWidth() * 4), Math
                        .round(Utility.getScaleHeight() * 4));
        // 17 is Gravity.CENTER, centring the text both ways.
        setGravity(17);

        refresh();
    }

    /**
     * Progress is current over required steps as a rounded percentage, e.g. 3 of 8 gives 37.5,
     * rounded to 38, so the result is "Name (38%)". The required > 0 check keeps the division away
     * from zero.
     */
    public String getName() {
        String n;
        if (AchievementHandler.getRequiredSteps(achievement) > 0) {
            int i = Math.round(AchievementHandler
                    .getCurrentSteps(achievement)
                    / (float) AchievementHandler
                    .getRequiredSteps(achievement)
                    * 100);
            n = AchievementHandler.getName(achievement) + " (" + i + "%)";
        } else {
            n = AchievementHandler.getName(achievement);
        }
        return n;
    }

    public String getDescription() {
        return AchievementHandler.getDescription(achievement);
    }

    /**
     * The unlocked check comes first, so an unlocked achievement shows its name even if it is
     * hidden. Hidden locked entries show a placeholder and cannot be clicked. The displayed text
     * never includes the progress suffix.
     */
    public void refresh() {
        if (AchievementHandler.isUnlocked(achievement)) {
            setBackgroundColor(Color.parseColor("#551a8a00"));
            setText(AchievementHandler.getName(achievement));
            setClickable(true);
        } else if (AchievementHandler.isHidden(achievement)) {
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
