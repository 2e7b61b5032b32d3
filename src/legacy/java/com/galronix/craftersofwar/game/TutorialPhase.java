/*
 * Holds the fixed settings of one tutorial step and returns them through getters; the integer
 * flags given to the constructor become booleans, and an optional button position can be applied
 * to a PanelButton.
 */
package com.galronix.craftersofwar.game;

import com.galronix.craftersofwar.buttons.PanelButton;

class TutorialPhase {

	private boolean dim = false;
	private boolean clearUnits = false;
	private int timer = 0;
	private int requiredButton = -1;
	private int textPosY = 0;
	private String description = "";
	private float buttonX = 0, buttonY = 0;

	TutorialPhase(int button, int dim, int buttonX, int buttonY, String description, int textPosY, int clearUnits, int timer) {
		this.description = description;
		// Any positive value turns a flag on, while 0 or a negative value leaves it off. For
		// example, dim 1 gives true and dim 0 gives false; clearUnits below follows the same rule.
		this.dim = dim > 0 ? true : false;
		this.requiredButton = button;
		this.textPosY = textPosY;
		this.clearUnits = clearUnits > 0 ? true : false;
		this.timer = timer;

		this.buttonX = buttonX;
		this.buttonY = buttonY;
	}

	public String getDescritpion() {
		return description;
	}

	public int requiredButton() {
		return requiredButton;
	}

	public boolean dim() {
		return dim;
	}

	public int getTextYPos() {
		return textPosY;
	}
	
	public boolean clearUnits(){
		return clearUnits;
	}
	
	/**
	 * Both coordinates must be positive, so a step built with 0 for either coordinate has no
	 * button.
	 */
	public boolean hasButton(){
		return buttonX > 0 && buttonY > 0;
	}
	
	public void setButtonCoord(PanelButton button){
		button.setPosition(buttonX, buttonY);
	}
	
	public int getTimer(){
		return timer;
	}
}
