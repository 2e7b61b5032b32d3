/*
 * Keeps per-player unit records for a match: one GameInfo per player ID, held through static soft
 * references, stores the units that player has added and answers counting and rune-sum queries
 * over them. Bots read the enemy's unit list through getUnitMap while holding the matching entry
 * of lockObjs. A string-to-code table mirrors the integer type constants, so text type names can
 * be turned into the same codes that units report from getBotInfo.
 */
package com.galronix.craftersofwar.game;

import com.galronix.craftersofwar.game.units.Unit;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class GameInfo {
    /**
     * Keys are the names of the int constants below and values equal those constants, so both
     * tables must be changed together.
     */
    static private HashMap<String, Integer> botInfoTypes = new HashMap<>();
    static {
        botInfoTypes.put("ATTACK", 1);
        botInfoTypes.put("DAMAGE", 2);
        botInfoTypes.put("SUPPORT", 3);
        botInfoTypes.put("ASSASSIN", 4);
        botInfoTypes.put("SHIELD", 5);
        botInfoTypes.put("INSTANT", 6);
        botInfoTypes.put("REGEN", 7);
        botInfoTypes.put("AREA", 8);
        botInfoTypes.put("RESISTANT", 9);
        botInfoTypes.put("MINION", 10);
    }
    public static boolean isBotInfo(String type) {
        return botInfoTypes.containsKey(type);
    }

    public static Integer getBotInfo(String type) {
        return botInfoTypes.get(type);
    }

    public static final int ATTACK = 1;
    public static final int DAMAGE = 2;
    public static final int SUPPORT = 3;
    public static final int ASSASSIN = 4;
    public static final int SHIELD = 5;
    public static final int INSTANT = 6;
    public static final int REGEN = 7;
    public static final int AREA = 8;
    public static final int RESISTANT = 9;
    public static final int MINION = 10;

    /**
     * One monitor per player ID, index 0 and 1; code that iterates a player's unitMap synchronizes
     * on the entry with that player's ID.
     */
    public static final Object[] lockObjs = {new Object(), new Object()};

    public static SoftReference<GameInfo> p1Instance = new SoftReference<>(null), p2Instance = new SoftReference<>(null);

    public final ArrayList<Unit> unitMap = new ArrayList<>();
    private int unitsCreated = 0;

    /**
     * Registration happens in the constructor: ID 0 replaces the first slot and any other ID
     * replaces the second, so building a new GameInfo discards whichever instance that slot held.
     */
    public GameInfo(int playerID) {
        if (playerID == 0) {
            p1Instance = new SoftReference<>(this);
        } else {
            p2Instance = new SoftReference<>(this);
        }
    }

    /**
     * If the soft reference is empty, because it was never set or was cleared by the collector, a
     * fresh instance with an empty unit list is created and registered, so callers always get a
     * non-null result.
     */
    public static GameInfo getInstance(int playerID) {
        SoftReference<GameInfo> instance = (playerID == 0) ? p1Instance : p2Instance;

        GameInfo info = instance.get();

        if (info == null) {
            return new GameInfo(playerID);
        } else {
            return info;
        }
    }

    public static ArrayList<Unit> getUnitMap(int playerID) {
        return getInstance(playerID).unitMap;
    }

    /**
     * Null units are ignored and do not count towards unitsCreated. Since unitMap is public, units
     * removed from it directly leave this counter unchanged, so it can exceed getUnitAmount.
     */
    public void addUnit(Unit unit) {
        if (unit == null) {
            return;
        }

        unitsCreated++;
        unitMap.add(unit);
    }

    public int getUnitsCreated() {
        return unitsCreated;
    }

    public int getRunesInvested() {
        int runesInvested = 0;

        for (Unit unit : unitMap) {
            if (unit != null) {
                runesInvested += unit.getRunesInvested();
            }
        }

        return runesInvested;
    }

    public int getUnitAmount() {
        return unitMap.size();
    }

    /**
     * Despite the parameter name, this counts units whose getBotInfo matches any of the given
     * codes. Each unit counts once because of the break, and null codes are skipped. Example: with
     * units typed 1, 3, 3 and arguments (3, 5) the result is 2.
     */
    public int getUnitAmount(Integer... excluded) {
        int amount = 0;

        for (Unit unit : unitMap) {
            if (unit != null) {
                for (Integer exclude : excluded) {
                    if (exclude != null && unit.getBotInfo() == exclude) {
                        amount++;
                        break;
                    }
                }
            }
        }

        return amount;
    }

    /**
     * The complement of the method above over non-null units: with units typed 1, 3, 3 and
     * arguments (3, 5) it returns 1, and with no arguments it counts every non-null unit.
     */
    public int getUnitAmountExcluding(Integer... excluded) {
        int amount = 0;

        for (Unit unit : unitMap) {
            if (unit != null) {
                boolean unitValid = true;

                for (Integer exclude : excluded) {
                    if (exclude != null && unit.getBotInfo() == exclude) {
                        unitValid = false;
                        break;
                    }
                }

                if (unitValid) {
                    amount++;
                }
            }
        }

        return amount;
    }

    public boolean hasType(int type) {
        for (Unit unit : unitMap) {
            if (unit != null && unit.getBotInfo() == type) {
                return true;
            }
        }

        return false;
    }
}
