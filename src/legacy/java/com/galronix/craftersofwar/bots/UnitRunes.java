package com.galronix.craftersofwar.bots;

import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.multiplayer.DataTransfer;
import com.galronix.craftersofwar.runes.RuneGroup;
import com.galronix.craftersofwar.runes.RuneHandler;
import com.galronix.craftersofwar.runes.RuneType;
import com.galronix.craftersofwar.tools.Utility;

/**
 * A helper class for the bot player that keeps track of a set of runes to produce a unit.
 */
class UnitRunes {

	/**
	 * The runes (up to 3) this unit is composed of.
	 */
	private RuneType[] runes = {RuneType.NULL, RuneType.NULL, RuneType.NULL};
	/**
	 * The ID representing the enemy this unit is targeting.
	 */
	private int enemyID = 0;
	/**
	 * The bot's own ID; the constructor sets it to 0 when the enemy is 1, otherwise it stays 1.
	 */
	private int playerID = 1;

	/**
	 * Create a new UnitRunes for use with a bot player or UnitQueue.
	 *
	 * @param enemyID The targeted enemy ID
	 * @param rune A list of up to 3 runes to define the unit.
	 */
	public UnitRunes(int enemyID, RuneType... rune) {
		this.enemyID = enemyID;
		if (enemyID == 1) { playerID = 0; }
		int i;
		// Accepts up to three runes; a fourth throws ArrayIndexOutOfBoundsException. Unfilled
		// slots are padded with NULL.
		for (i = 0; i < rune.length; i++) {
			runes[i] = rune[i];
		}
		for (; i < runes.length; i++) { runes[i] = RuneType.NULL; }
	}

	/**
	 * @return The index of the next rune to write, at most 2
	 */
	public int getLastIndex() {
		// Examples: [NULL,..] gives 0, [A, NULL, NULL] gives 1, [A, B, any] gives 2. A full unit
		// also gives 2.
		return runes[0] != RuneType.NULL ? (runes[1] == RuneType.NULL ? 1 : 2) : 0;
	}

	/**
	 * Add a rune to the next slot on the unit.
	 *
	 * @param rune The rune to add.
	 */
	public void addRune(RuneType rune) {
		// On a full unit this overwrites the third slot.
		runes[getLastIndex()] = rune;
	}

	/**
	 * Copy the last added rune into the next slot, generally used for high intensity effects.
	 * <p>
	 * <p>Stops copying once it has reached the third rune.</p>
	 */
	public void copyLast() {
		// [A, NULL, NULL] becomes [A, A, NULL]; [A, B, NULL] becomes [A, B, B]; empty or full
		// units are unchanged.
		if (runes[2] == RuneType.NULL) {
			if (runes[1] != RuneType.NULL) { runes[2] = runes[1]; } else if (runes[0] != RuneType.NULL) { runes[1] = runes[0]; }
		}
	}

	public RuneType getRune(int index) {
		return runes[index];
	}

	public RuneType[] getRunes() {
		// Returns the backing array itself, so writes by callers change this unit.
		return runes;
	}

	/**
	 * @return true if the rune at the index is set
	 */
	public boolean isNull(int index) {
		return runes[index] != RuneType.NULL;
	}

	/**
	 * Picks a random allowed local rune index and writes the matching rune into the next slot.
	 *
	 * @see #randomizeNext(RuneType...)
	 */
	private void randomize(boolean[] allowed) {
		// The guard keeps the retry loop from spinning forever when no slot is allowed; in that
		// case no rune is written.
		if (containsPositive(allowed)) {
			int runeIndex;
			do {
				runeIndex = Utility.getRandomInt(6);
			} while (!allowed[runeIndex]);
			// Local index 0..5 maps to group index/2 and rune index%2. Example: 5 is the second
			// rune of group 2.
			runes[getLastIndex()] = RuneHandler.getRuneGroup(DataTransfer.getRuneGroup(playerID, runeIndex / 2))
					.getRuneType(runeIndex % 2);
		}
	}

	public String getUnitString() {
		return runes[0] + "|" + runes[1] + "|" + runes[2];
	}

	public boolean isInvalid() {
		// Invalid when the first slot is empty, when a third rune follows an empty second, or when
		// the first rune matches the specialisation stored for enemyID.
		return runes[0] == RuneType.NULL
				|| (runes[1] == RuneType.NULL && runes[2] != RuneType.NULL)
				|| isSpecialized(runes[0]);
	}

	public boolean isNormalUnit() {
		return runes[0].hasParent(RuneType.RUNE) || runes[0] == RuneType.NULL;
	}

	public boolean isSpecialized(RuneType rune) {
		return Player.isSpecialised(playerID) && rune == Player.specialisation[enemyID];
	}

	public void reset() {
		runes[0] = runes[1] = runes[2] = RuneType.NULL;
	}

	/**
	 * Cost: Amount required, to produce enough energy to create this unit.<br />
	 *
	 * @return Amount required to produce this
	 */
	public int getCost() {
		// Empty, HERO and MINION units cost 0. Otherwise the cost is 3 if the third slot is set,
		// else 2 if the second is set, else 1. Example: [A, B, NULL] costs 2.
		return (runes[0] == RuneType.NULL || runes[0] == RuneType.HERO || runes[0] == RuneType.MINION)
				? 0 : (runes[2] != RuneType.NULL
					  ? 3 : (runes[1] != RuneType.NULL
					  ? 2 : 1));
	}

	/* Section into logic that specifies which values to include or exclude from randomization. */
	/**
	 * Finds a random rune to add into the current unit, excluding [runetype] and its subtypes.
	 */
	public void randomizeNext(RuneType... exclude) {
		boolean[] allowed = getUsableRunes();
		// Clears every slot across the three groups whose rune descends from any excluded type.
		for (int i = 0; i < 3; i++) {
			RuneGroup runeGroup = RuneHandler.getRuneGroup(DataTransfer.getRuneGroup(playerID, i));
			RuneType[] runes = runeGroup.getRuneTypes();
			for (RuneType rune : runes) {
				for (RuneType type : exclude) { if (rune.hasParent(type)) { allowed[findLocalIndexOfRune(rune)] = false; } }
			}
		}
		randomize(allowed);
	}

	/**
	 * Randomize a properly usable rune, excluding [runetype].
	 */
	public void randomizeNextProper(RuneType... exclude) {
		// A specialised bot always starts with its specialisation rune. Until it has a super unit,
		// the next slot also gets that rune; otherwise it falls through to random.
		if (Player.isSpecialised(playerID)) {
			if (getLastIndex() == 0) {
				runes[0] = Player.specialisation[playerID];
				return;
			} else if (!Player.hasSuperUnit[playerID]) {
				runes[getLastIndex()] = Player.specialisation[playerID];
				return;
			}
		}
		randomizeNext(exclude);
	}

	/**
	 * Builds the set of the six local rune slots that may be chosen for the next rune.
	 */
	private boolean[] getUsableRunes() {
		boolean[] allowed = null;
		// A utility first rune allows only that same rune for further slots.
		if (runes[0].getParent() == RuneType.UTILITY) {
			allowed = new boolean[]{false, false, false, false, false, false};
			allowed[findLocalIndexOfRune(runes[0])] = true;
		} else {
			allowed = new boolean[]{true, true, true, true, true, true};
			if (Player.isSpecialised(playerID) && getLastIndex() == 0) {
				int index = findLocalIndexOfRune(Player.specialisation[playerID]);/*A specialised bot may only start with its specialisation rune*/
				for (int i = 0; i < allowed.length; i++) { allowed[i] = index == i; }
			} else {
				for (RuneType rune : runes) {
					if (rune.hasParent(RuneType.RUNE)) {
						int index = findLocalIndexOfRune(rune);
						if (index < 0) {
							Utility.handleException("UnitRunes:150, invalid index. Rune: " + rune.ordinal());
						} else {
							// One rune per group pair. Example: index 3 clears slots 2 and 3, then
							// re-allows 3, so the rune already used stays choosable.
							int halved = index / 2;
							allowed[halved * 2] = false;
							allowed[halved * 2 + 1] = false;
							allowed[index] = true;
						}
					}
				}
				// The third rune of a specialised bot may not be its specialisation.
				if (Player.isSpecialised(playerID) && getLastIndex() == 2) {
					allowed[findLocalIndexOfRune(Player.specialisation[playerID])] = false;
				}
				// The enemy's specialisation rune is never picked; -1 means it is not in this
				// player's groups.
				if (Player.isSpecialised(enemyID)) {
					int index = findLocalIndexOfRune(Player.specialisation[enemyID]);
					if (index >= 0) { allowed[index] = false; }
				}
			}
		}
		return allowed;
	}

	/**
	 * @return The calculated index if found, otherwise -1.
	 */
	private int findLocalIndexOfRune(RuneType rune) {
		int i;
		for (int groupIndex = 0; groupIndex < 3; groupIndex++) {
			RuneGroup rg = RuneHandler.getRuneGroup(DataTransfer.getRuneGroup(playerID, groupIndex));
			if (rg.containsRuneType(rune)) {
				// Example: group 1, rune 1 gives local index 3.
				i = groupIndex * 2 + rg.getIndexOfRune(rune);
				return i;
			}
		}
		i = -1;
		return i;
	}

	/**
	 * Checks if there are any runes in this set that are allowed.
	 *
	 * @return true if at least one index in the array is also true.
	 */
	private boolean containsPositive(boolean[] allowed) {
		boolean found = false;
		for (boolean allow : allowed) {
			if (allow) {
				found = true;
				break;
			}
		}
		return found;
	}
}
