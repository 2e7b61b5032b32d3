/*
 * Reuses MasterBot's scripted decisions but produces resources faster and treats every rune as
 * owned. A special hunt mode is active only with default settings, the CHEATING game type and
 * matching hero and variant values from DataTransfer. In that mode the first unit is fire, script
 * rune names are remapped to FIRE or DARK, and the resource delay is halved.
 */
package com.galronix.craftersofwar.bots;

import com.galronix.craftersofwar.game.GameState;
import com.galronix.craftersofwar.multiplayer.DataTransfer;
import com.galronix.craftersofwar.runes.RuneType;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.settings.GameType;

public class CheatingBot extends MasterBot {

	public CheatingBot(boolean border) {
		super(border);
	}

	@Override
	protected void getFirstUnit() {
		 if(huntIsOn()) {
			  getQueue().addUnit();
			  getQueue().addRune(RuneType.FIRE);
		 } else {
			 super.getFirstUnit();
		 }
	}

	@Override
	public float modifyResourceDelay(float time) {
		// Divides the delay. For example, 1000 becomes 500 in hunt mode and about 588 otherwise.
		return time / (huntIsOn() ? 2 : 1.7f);
	}

	@Override
	protected boolean hasRune(int rune) {
		// Every OWNS condition in the MasterBot script therefore succeeds.
		return true;
	}

	public static boolean huntIsOn() {
		return GameSettings.defaultSettings && GameState.isType(GameType.CHEATING) && DataTransfer.getHero(0) == 8 && DataTransfer.getVariant(0) == 0
			&& DataTransfer.getHero(1) == 9;
	}

	@Override
	protected int getRune(String name) {
		if(huntIsOn()) {
			RuneType type = RuneType.valueOf(name);
			// LIGHT, NATURE, DARK and STEEL all become DARK, and every other rune name becomes
			// FIRE.
			if(!(type == RuneType.LIGHT || type == RuneType.NATURE || type == RuneType.DARK || type == RuneType.STEEL)) {
				type = RuneType.FIRE;
			} else {
				type = RuneType.DARK;
			}
			return type.ordinal();
		} else {
			return super.getRune(name);
		}
	}
}
