/*
 * Defines the SouthernWarrior unit, which has range 60, initiative 2 and needs one NATURE rune.
 * Its bitmap and element color switch to a northern variant depending on its owner's hero.
 */
package com.galronix.craftersofwar.game.units;

import android.graphics.Color;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.game.runes.RuneType;

public class SouthernWarrior extends Unit {

	@Override
	protected void setStats() {
		setBasicStats(R.drawable.rnn, 20, new int[]{80, 80, 80, 80, 320, 320, 320, 320}, new int[]{0, 0, 0, 0, 0, 0, 0, 12}, 100, 3);
		setUnitInformation(R.string.southern_warrior_name, R.string.southern_warrior_abilities, R.string.southern_warrior_description, R.string.southern_warrior_tips );
		setRange(60);
		setInitiative(2);
		setLayer(1);
		setRequiredRunes(RuneType.NATURE, 1);
	}
	
	//Returns whether the owning player's hero has ID 6, which gives the northern look
	private boolean isNorthern()
	{
		// Indexes the static heroID array by this unit's player ID, so that ID must lie within the
		// array.
		return Player.heroID[getPlayerID()] == 6;
	}

	@Override
	public int getBitmapID()
	{
		// For an owner with hero 6 this returns the northernhunter bitmap and a white element
		// color. Any other owner gets the inherited values.
		return isNorthern() ? R.drawable.northernhunter :super.getBitmapID();
	}
	
	@Override
	public int getElementColor()
	{
		return isNorthern() ? Color.WHITE : super.getElementColor();
	}
}
