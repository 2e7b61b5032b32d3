/*
 * Holds one pair of rune types plus parallel per-rune arrays that subclasses fill in setData. The
 * constructor calls setData, so every getter works right after construction. Lookups by RuneType
 * go through getIndexOfRune. The used flags record which of the two runes was used until clear
 * resets them.
 */
package com.galronix.craftersofwar.game.runes;

import com.galronix.craftersofwar.game.Player;

public abstract class RuneGroup {

	
	// ATTRIBUTES
	private RuneType[] runeTypes;
	private int[] resIDs;
	private int[] puristAchievements;
	private int[] colors;
	private Upgrade[] upgrades;
	/**
	 * There is one flag per rune, so each group holds exactly two rune types.
	 */
	private boolean[] used = new boolean[] {false, false};

	
	// CONSTRUCTORS
	public RuneGroup () {
		setData();
	}
	
	
	// FUNCTIONS
	public int getSize () {
		return runeTypes.length;
	}
	
	void setRuneTypes (RuneType[] runeTypes) {
		this.runeTypes = runeTypes;
	}
	
	public RuneType[] getRuneTypes () {
		return runeTypes;
	}
	
	public RuneType getRuneType (int index) {
		return runeTypes[index];
	}

	public boolean containsRuneType (RuneType type) {
		return runeTypes[0] == type || runeTypes[1] == type;
	}
	
	public int getIndexOfRune (RuneType rune) {
		// Any rune other than the second one, including a rune outside the group, maps to index 0.
		return rune != runeTypes[1] ? 0 : 1;
	}
	
	void setResIDs (int[] resIDs) {
		this.resIDs = resIDs;
	}
	
	public int getResId (int index) {
		return resIDs[index];
	}

	void setPuristAchievements (int[] ids) {
		puristAchievements = ids;
	}

	int getPuristAchievement (int index) {
		return puristAchievements[index];
	}

	void setColors (int[] colors) {
		this.colors = colors;
	}
	
	int getColor (RuneType rune) {
		return colors[getIndexOfRune(rune)];
	}
	
	public RuneType getType () {
		// The group's category is the parent of its first rune; for example, FIRE gives NORMAL.
		return runeTypes[0].getParent();
	}
	
	protected abstract void setData ();

	void setUpgrades (Upgrade[] upgrades) {
		this.upgrades = upgrades;
	}

	public Upgrade getUpgrade (RuneType rune, int runeLevel) {
		// Each rune owns two consecutive slots, so WATER at level 2 reads index 1 * 2 + 2 - 1 = 3.
		return upgrades[getIndexOfRune(rune) * 2 + runeLevel - 1];
	}

	public void setUsed (int index) {
		used[index] = true;
	}

	boolean isUsed (RuneType rune) {
		return used[getIndexOfRune(rune)];
	}

	boolean isUsedAtIndex (int index) {
		return used[index];
	}

	int getRuneLevel (RuneType[] runes) {
		// Compares the second and third runes to the first. Both equal gives 3, neither equal
		// gives 1, and exactly one equal gives 2. Example: FIRE, FIRE, WATER gives 2.
		if (runes[2] == runes[0] && runes[1] == runes[0]) {
			return 3;
		} else if (runes[2] != runes[0] && runes[1] != runes[0]) {
			return 1;
		}
		return 2;
	}

	public void clear () {
		used[0] = false;
		used[1] = false;
	}


	public void doUtilityEffect (Player owner, RuneType[] runes) {}
}
