/*
 * Shows the basic guide screen: a return button above a scrolling view inflated from
 * layout_guide_basic. The header, arrow and text views of its production and hero guide sections
 * are each handed to setTabListener.
 */
package com.galronix.craftersofwar.features.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.menu.CustomMenu;

class BasicGuideMenu extends CustomMenu {
    @Override
    public void createLayout() {
        addReturnButton();
        addFullViewInsideScroll(new BasicGuideView(getContext()));
    }

    @Override
    protected String getScreenName() {
        return "basic guide";
    }

    private class BasicGuideView extends LinearLayout {

        public BasicGuideView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.layout_guide_basic, this, true);

            // These lookups run after inflate with attachToRoot true, because only then are the
            // layout's children inside this view for findViewById to find.
            setTabListener(findViewById(R.id.production_header_layout), findViewById(R.id.production_arrow),
                    findViewById(R.id.production_text_layout));

            setTabListener(findViewById(R.id.hero_guide_header_layout), findViewById(R.id.hero_guide_arrow),
                    findViewById(R.id.hero_guide_text_layout));
        }
    }
}
