package com.galronix.craftersofwar.bots;

import com.galronix.craftersofwar.runes.RuneType;
import com.galronix.craftersofwar.units.UnitTypeHandler;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

/**
 * A Class used by a bot player to keep track of units to be produced.
 *
 */
class UnitQueue {

	/**
	 * The list of units added to this queue.
	 */
	private LinkedList<UnitRunes> targetUnit = new LinkedList<>();
	/**
	 * The current cost of all units in this queue, stored to avoid calculating it each time it is needed.
	 */
	private int currentUnitCost = 0;
	/**
	 * A flag signalling if the cost is currently correct, for the same reason as currentUnitCost, only with reset methods.
	 */
	private boolean costCalculated = false;
	/**
	 * The ID of the enemy player, as seen from the botplayer's perspective.
	 */
	private int enemyId = 0;

	/**
	 * Create a UnitQueue instance common for one botplayer and one enemy player.
	 *
	 * @param enemyId The ID of the enemy that will fight these units
	 */
	public UnitQueue(int enemyId) {
		// The bot's own ID is derived from this in UnitRunes, so it must be 0 or 1.
		this.enemyId = enemyId;
	}

	/**
	 * Empty the queue.
	 */
	public void clear() {
		targetUnit.clear();
		currentUnitCost = 0;
		costCalculated = false;
	}

	/**
	 * Get the current size of the queue.
	 *
	 * @return The size
	 */
	public int size() {
		return targetUnit.size();
	}

	/**
	 * Get the emptiness of the queue.
	 *
	 * @return [size() == 0]
	 */
	public boolean isEmpty() {
		return targetUnit.isEmpty();
	}

	/**
	 * Get the cost of the units in the queue, based on how much each unit costs to produce.
	 *
	 * @return Cost
	 */
	public int getCost() {
		// Lazy cache: every method that changes a unit's runes must clear costCalculated, or this
		// returns a stale total.
		if (!costCalculated) {
			currentUnitCost = 0;
			for (UnitRunes aTargetUnit : targetUnit) {
				// Sums UnitTypeHandler.requiresRunes per unit, not UnitRunes.getCost, so this
				// total can differ from getUnitCost.
				currentUnitCost += UnitTypeHandler.requiresRunes(aTargetUnit.getRunes());
			}
			costCalculated = true;
		}
		return currentUnitCost;
	}

	/**
	 * Adds a new unit to the queue, with a pre-defined set of runes.
	 *
	 * @param runes The runes to use for the unit.
	 */
	public void addUnit(RuneType... runes) {
		// More than three runes makes the UnitRunes constructor throw
		// ArrayIndexOutOfBoundsException.
		targetUnit.addLast(new UnitRunes(enemyId, runes));
		costCalculated = false;
	}

	/**
	 * Adds another rune to the last unit in the queue.
	 *
	 * @param rune The rune to add.
	 */
	public void addRune(RuneType rune) {
		// Building methods act on the tail; LinkedList.getLast throws NoSuchElementException on an
		// empty queue.
		targetUnit.getLast().addRune(rune);
		costCalculated = false;
	}

	/**
	 * Randomize the next rune of the current unit, preferring the specialisation rune when one is set.
	 */
	public void randomizeNextProper(RuneType... excludedRunes) {
		// Only a normal unit (first rune under RUNE, or no rune yet) is randomized; otherwise
		// nothing changes.
		if (targetUnit.getLast().isNormalUnit()) {
			targetUnit.getLast().randomizeNextProper(excludedRunes);
			costCalculated = false;
		}
	}

	/**
	 * Randomize the next rune to use for the current unit.
	 */
	public void randomizeNext(RuneType... excludedRunes) {
		if (targetUnit.getLast().isNormalUnit()) {
			targetUnit.getLast().randomizeNext(excludedRunes);
			costCalculated = false;
		}
	}

	/**
	 * Copy the last added rune into the next, generally used for high intensity effects.
	 * <p>
	 * <p>Stops copying once it has reached the third rune.</p>
	 */
	public void copyLast() {
		targetUnit.getLast().copyLast();
		costCalculated = false;
	}

	/**
	 * Empty the last unit.
	 */
	public void resetLast() {
		targetUnit.getLast().reset();
	}

	public RuneType getFirst() {
		return getRune(0);
	}

	public RuneType getSecond() {
		return getRune(1);
	}

	public RuneType getThird() {
		return getRune(2);
	}

	public RuneType getRune(int index) {
		return targetUnit.getLast().getRune(index);
	}

	public boolean isNull(int rune) {
		return targetUnit.getLast().isNull(rune);
	}

	/**
	 * @return The latest added rune on the current unit
	 */
	public RuneType getLastAdded() {
		// getLastIndex is the next slot to write, so one less is the latest written. Example: [A,
		// NULL, NULL] gives index 1 and returns A. An empty unit gives -1 and the array access
		// throws.
		return targetUnit.getLast().getRune(targetUnit.getLast().getLastIndex() - 1);
	}

	/**
	 * Check if the first queued unit is an invalid one.
	 *
	 * @return true if the first unit is invalid
	 */
	public boolean isInvalid() {
		// Consuming methods read the head while building methods use the tail; getFirst throws
		// NoSuchElementException when empty.
		return targetUnit.getFirst().isInvalid();
	}

	public String getUnitString() {
		return targetUnit.getFirst().getUnitString();
	}

	public RuneType[] getFirstRunes() {
		return targetUnit.getFirst().getRunes();
	}

	public RuneType[] getLastRunes() {
		return targetUnit.getLast().getRunes();
	}

	public int getUnitCost() {
		return targetUnit.getFirst().getCost();
	}

	/**
	 * Removes the first unit in this list.
	 */
	public void removeFirst() {
		// Throws NoSuchElementException on an empty queue.
		targetUnit.removeFirst();
		costCalculated = false;
	}

	public void sortUnits() {
		// Orders units by ascending max HP; Collections.sort is stable, so equal-HP units keep
		// their order. Runes do not change, so the cost cache stays valid.
		Collections.sort(targetUnit, new Comparator<UnitRunes>() {
			@Override
			public int compare(UnitRunes o1, UnitRunes o2) {
				return UnitTypeHandler.getUnit(o1.getRunes()).getMaxHP() - UnitTypeHandler.getUnit(o2.getRunes()).getMaxHP();
			}
		});
	}

}
