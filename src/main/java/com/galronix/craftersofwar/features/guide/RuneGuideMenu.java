/*
 * Shows the rune guide: layout_guide_runes inside a scroll view, with one RuneGuideItemView per
 * rune group from RuneHandler appended to the runes section. The three sections (rune types,
 * specialization and runes) are each handed to setTabListener with their header, arrow and content
 * views.
 */
package com.galronix.craftersofwar.features.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.menu.CustomMenu;
import com.galronix.craftersofwar.game.runes.RuneHandler;

class RuneGuideMenu extends CustomMenu {

    @Override
    public void createLayout() {
        addReturnButton();
        addFullViewInsideScroll(new RuneGuideView(getContext()));
    }

    @Override
    protected String getScreenName() {
        return "rune guide";
    }

    private class RuneGuideView extends LinearLayout {

        public RuneGuideView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.layout_guide_runes, this, true);

            LinearLayout runesLayout = findViewById(R.id.runes_content_layout);

            // Walks indices 0 through getLength() - 1; with a length of 0 the runes section stays
            // empty.
            for (int i = 0; i< RuneHandler.getLength(); ++i) {
                runesLayout.addView(new RuneGuideItemView(context, RuneHandler.getRuneGroup(i)));
            }

            setTabListener(findViewById(R.id.guide_rune_types_header_layout),
                    findViewById(R.id.guide_rune_types_arrow),
                    findViewById(R.id.guide_rune_types_text_layout));

            setTabListener(findViewById(R.id.specialization_header_layout),
                    findViewById(R.id.specialization_arrow), findViewById(R.id.specialization_text_layout));

            // For the runes section, the content view is the layout filled by the loop above
            // rather than a separate text layout.
            setTabListener(findViewById(R.id.runes_header_layout),
                    findViewById(R.id.runes_arrow), runesLayout);
        }
    }
}
