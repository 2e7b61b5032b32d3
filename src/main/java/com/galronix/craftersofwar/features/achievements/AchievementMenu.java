/*
 * Shows one achievement in detail beside a list of all achievement names, and tints the detail
 * image by whether that achievement is unlocked. The menu builds an AchievementView in
 * createLayout and forwards refresh calls to it. The view re-renders each AchievementNameView row
 * and then re-applies the tint. Clicking a row copies that achievement's image, name and
 * description into the detail pane and records its index as the shown achievement.
 */
package com.galronix.craftersofwar.features.achievements;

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
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.engine.menu.CustomMenu;

public class AchievementMenu extends CustomMenu {

    private AchievementView view;

    @Override
    public void createLayout() {
        addReturnButton();
        // refresh dereferences this field, so createLayout must run before the first refresh.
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

    private class AchievementView extends LinearLayout {

        /**
         * Index of the achievement shown in the detail pane; updateStatus reads it to pick the
         * tint.
         */
        private int achievementID = 0;
        private LinearLayout nameViews;
        public AchievementView(Context context) {
            this(context, null);
        }
        public AchievementView(Context context, AttributeSet attrs) {
            super(context, attrs);

            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.layout_achievements, this, true);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.achievement_name_width), getResources().getDimensionPixelSize(R.dimen.achievement_name_height));
            params.bottomMargin = Math.round(Utility.getScaleHeight()*2);
            params.topMargin = Math.round(Utility.getScaleHeight()*2);

            nameViews = findViewById(R.id.achievement_names);
            // Rows are added in id order, so a row's child index equals its achievement id, which
            // the click listener relies on.
            for(int i = 0; i < AchievementHandler.getAchievementAmount(); i++) {
                nameViews.addView(new AchievementNameView(context, i), params);
                nameViews.getChildAt(i).setOnClickListener(nameViewListener);
            }

            ((ImageView)findViewById(R.id.achievement_image)).setImageResource(AchievementHandler.getImage(2));
            ((TextView)findViewById(R.id.achievement_name)).setText(AchievementHandler.getName(2));
            ((TextView)findViewById(R.id.achievement_description)).setText(AchievementHandler.getDescription(2));
            // Index 2 is the initial selection and must match the image and texts set just above;
            // changing one means changing all four.
            achievementID = 2;
        }

        public void refresh() {
            for(int i = 0; i < nameViews.getChildCount(); i++) {
                ((AchievementNameView)nameViews.getChildAt(i)).refresh();
            }
            // Runs after the rows so the tint reflects the same unlock state the list now shows.
            updateStatus();
        }

        public void updateStatus() {
            // A transparent colour with SRC_ATOP leaves the image unchanged, while the locked case
            // multiplies it by a semi-transparent grey to dim it.
            if(AchievementHandler.isUnlocked(achievementID))
                ((ImageView)findViewById(R.id.achievement_image)).setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
            else
                ((ImageView)findViewById(R.id.achievement_image)).setColorFilter(Color.argb(80, 160, 160, 160), PorterDuff.Mode.MULTIPLY);
        }

        private OnClickListener nameViewListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                AchievementNameView v = (AchievementNameView)view;
                // The row's own id is private, so its index is found by scanning the children for
                // the clicked view.
                for(int i = 0; i < nameViews.getChildCount(); i++) {
                    if(v.equals(nameViews.getChildAt(i))) {
                        // The title comes from getName, so it carries a progress percentage when
                        // steps are required; for example 3 of 4 steps appends " (75%)". The same
                        // string is passed to sendClick.
                        sendClick("achievement" + v.getName());
                        ((ImageView)findViewById(R.id.achievement_image)).setImageResource(AchievementHandler.getImage(i));
                        ((TextView)findViewById(R.id.achievement_name)).setText(v.getName());
                        ((TextView)findViewById(R.id.achievement_description)).setText(v.getDescription());
                        achievementID = i;
                        updateStatus();
                        break;
                    }
                }
            }
        };
    }
}
