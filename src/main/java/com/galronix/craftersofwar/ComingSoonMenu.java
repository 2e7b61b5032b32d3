/*
 * Menu with a return button, an image on the left and the coming-soon layout on the right. Its
 * background animation moves to x -200, and it reports its screen name as "coming soon".
 */
package com.galronix.craftersofwar;

import com.galronix.craftersofwar.engine.menu.CustomMenu;

public class ComingSoonMenu extends CustomMenu {
    @Override
    public void createLayout() {
        addReturnButton();
        addBitmapWrapper(1, 20, 40, R.drawable.fawkses, 1.0f);
        addView(RIGHT, inflate(R.layout.view_coming_soon), 290, 20, 180, 240);
    }

    @Override
    protected void playBackgroundAnimation() {
        setAnimationCoord(-200.0f, 0.0f);
    }

    @Override
    protected String getScreenName() {
        return "coming soon";
    }
}
