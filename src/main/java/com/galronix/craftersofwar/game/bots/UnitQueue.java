/*
 * Keeps a bot's build plan as a first-in, first-out list of three-slot rune units. The add,
 * randomize and copy methods edit only the newest unit at the tail, while isInvalid,
 * getUnitString, getFirstRunes, getUnitCost and removeFirst read or drop the oldest unit at the
 * head. A summed rune cost is cached, and each mutator that can change that sum clears the cached
 * flag. Head and tail accessors need a non-empty queue, since LinkedList getFirst and getLast
 * throw NoSuchElementException.
 */
package com.galronix.craftersofwar.game.bots;

import com.galronix.craftersofwar.game.runes.RuneType;
import com.galronix.craftersofwar.game.units.UnitTypeHandler;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

public class UnitQueue {

    private LinkedList<UnitRunes> targetUnit = new LinkedList<UnitRunes>();
    private int currentUnitCost = 0;
    /**
     * True only while currentUnitCost matches the queue contents.
     */
    private boolean costCalculated = false;
    /**
     * Passed to each UnitRunes built by the varargs addUnit, which uses it to choose the player
     * side and to exclude the enemy's specialisation.
     */
    private int enemyId = 0;

    public UnitQueue(int enemyId) {
        this.enemyId = enemyId;
    }

    public void clear() {
        targetUnit.clear();
        currentUnitCost = 0;
        costCalculated = false;
    }

    public int size() {
        return targetUnit.size();
    }

    public boolean isEmpty() {
        return targetUnit.isEmpty();
    }

    public int getCost() {
        // The sum of UnitTypeHandler.requiresRunes over all units is recomputed once after an
        // edit; later calls reuse it.
        if (!costCalculated) {
            currentUnitCost = 0;
            for (UnitRunes u : targetUnit) {
                currentUnitCost += UnitTypeHandler.requiresRunes(u.getRunes());
            }
            costCalculated = true;
        }
        return currentUnitCost;
    }

    public void addUnit(RuneType... runes) {
        addUnit(new UnitRunes(enemyId, runes));
    }

    public void addUnit(UnitRunes unit) {
        targetUnit.addLast(unit);
        costCalculated = false;
    }

    public void addRune(RuneType rune) {
        targetUnit.getLast().addRune(rune);
        costCalculated = false;
    }

    public void randomizeNextProper(RuneType... disableds) {
        // Units whose first rune is neither NULL nor a normal rune are left unchanged, so the
        // cached cost stays valid.
        if (!targetUnit.getLast().isNormalUnit()) return;
        targetUnit.getLast().randomizeNextProper(disableds);
        costCalculated = false;
    }

    public void randomizeNext(RuneType... disableds) {
        if (!targetUnit.getLast().isNormalUnit()) return;
        targetUnit.getLast().randomizeNext(disableds);
        costCalculated = false;
    }

    public void copyLast() {
        targetUnit.getLast().copyLast();
        costCalculated = false;
    }

    public void resetLast() {
        targetUnit.getLast().reset();
    }

    /**
     * Can be null
     *
     * @return first rune
     */
    public RuneType getFirst() {
        return getRune(0);
    }

    public RuneType getSecond() {
        return getRune(1);
    }

    public RuneType getThird() {
        return getRune(2);
    }

    /**
     * Can be null
     *
     * @param i index
     * @return rune at index
     */

    public RuneType getRune(int i) {
        return targetUnit.getLast().getRune(i);
    }

    public boolean isNull(int i) {
        return targetUnit.getLast().isNull(i);
    }

    public RuneType getLastAdded() {
        // getLastIndex gives the first NULL slot, so one step back is the newest rune. For FIRE,
        // NULL, NULL it returns 1, and slot 0 (FIRE) is read.
        return targetUnit.getLast().getRune(targetUnit.getLast().getLastIndex() - 1);
    }

    public boolean isInvalid() {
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
        // Unlike getCost, this counts the filled slots of the head unit: FIRE, FIRE, NULL gives 2,
        // and a NULL, HERO or MINION first rune gives 0.
        return targetUnit.getFirst().getCost();
    }

    public void removeFirst() {
        targetUnit.removeFirst();
        costCalculated = false;
    }

    /**
     * sorts the unit queue starting with the one with the lowest HP
     */
    public void sortUnits() {
        // Collections.sort is stable, so units with equal max HP keep their queue order. The cost
        // flag is untouched because a sum does not depend on order.
        Collections.sort(targetUnit, new Comparator<UnitRunes>() {
                    @Override
                    public int compare(UnitRunes runes1, UnitRunes runes2) {
                        return UnitTypeHandler.getUnit(runes1.getRunes()).getMaxHP() - UnitTypeHandler.getUnit(runes2.getRunes()).getMaxHP();
                    }
                }
        );
    }
}
