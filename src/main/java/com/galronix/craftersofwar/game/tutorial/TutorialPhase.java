/*
 * Holds one tutorial step's settings as TutorialController reads them: the button it waits for,
 * whether the screen dims, its text and text height, its auto-advance timer and where its continue
 * button goes.
 */
package com.galronix.craftersofwar.game.tutorial;

import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.engine.buttons.PanelButton;

class TutorialPhase {
    private String description = "";
    private int requiredButton = -1;
    private boolean dim = false;
    private int textPosY = 0;
    private int timer = 0;
    private float buttonY = 0;

    TutorialPhase(int requiredButton, int dim, int buttonY, String description, int textPosY, int timer){
        this.description = description;
        // Any positive dim value dims the screen; 0 or less does not.
        this.dim = dim > 0;
        this.requiredButton = requiredButton;
        this.textPosY = textPosY;
        this.timer = timer;
        this.buttonY = buttonY;
    }

    public String getDescription() {
        return description;
    }

    int requiredButton(){
        return requiredButton;
    }

    boolean dim(){
        return dim;
    }

    int getTextYPos(){
        return textPosY;
    }

    boolean hasButton(){
        // A buttonY of 0 or less means the phase has no continue button.
        return buttonY > 0;
    }

    void setButtonCoord(PanelButton button){
        // Centers the button horizontally; buttonY is used as given, unlike textPosY, which the
        // controller scales.
        button.setPosition(Utility.getScreenWidth() / 2 - button.getBackground().getWidth() / 2.0F, buttonY);
    }

    int getTimer(){
        return timer;
    }
}
