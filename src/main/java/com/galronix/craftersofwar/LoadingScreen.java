/*
 * Menu that shows the logo with the loading layout docked at the bottom, reported to analytics as
 * "loading".
 */
package com.galronix.craftersofwar;

import com.galronix.craftersofwar.engine.menu.CustomMenu;

public class LoadingScreen extends CustomMenu {

    @Override
    public void createLayout() {
        addBitmapWrapper(1, 20, 50, R.drawable.logo, 1.0f);
        addView(BOTTOM, inflate(R.layout.view_loading));
    }

    @Override
    protected String getScreenName() {
        return "loading";
    }
}
