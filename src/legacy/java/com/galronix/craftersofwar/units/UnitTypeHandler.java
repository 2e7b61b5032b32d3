/*
 * Keeps one shared prototype per unit type. A unit's ID is its index in the units array, so
 * reordering the array changes every ID. Rune lookups scan in array order and the first unit that
 * accepts the runes wins.
 */
package com.galronix.craftersofwar.units;

import com.galronix.craftersofwar.runes.RuneType;

public class UnitTypeHandler {
    private static Unit units[] = new Unit[]{new LesserDemon(), new Pyromancer(), new GreaterDemon(),
            new SouthernWarrior(), new ForestGuard(), new Ballista(), new EnergySpirit(), new CoilBot(),
            new Thunderbird(), new Spearman(), new NorthernWarrior(), new Assassin(), new Knight(),
            new Immortal(), new TheGuardianAngel(), new TheLostOne(), new DarkKnight(), new DarkLord(),
            new Mummy(), new Samurai(), new HannaTheDragonrider(), new OrbOfCold(), new IceDemon(),
            new Viator()};

    public static int getUnitID(RuneType[] runes){
        int i;
        // No match returns 0, the same ID as the first unit, so callers cannot tell a failed
        // lookup apart.
        for (i=0; i<units.length; i++)
            if (units[i].isCreatedWithRunes(runes)) return i;
        return 0;
    }

    public static Unit getUnit(int unitID){
        return units[unitID];
    }

    public static Unit getUnit(RuneType[] runes){
        return units[getUnitID(runes)];
    }

    public static int getBitmapID(int unitID){
        return units[unitID].getBitmapID();
    }

    public static int getBotInfo(int unitTypeId) {
        return units[unitTypeId].getBotInfo();
    }

    public static int getBotInfo(RuneType[] runes) {
        int botInfo = 0;
        // Unlike getUnitID, no match gives 0 rather than the first unit's value.
        for (Unit unit : units) {
            if (unit.isCreatedWithRunes(runes)) {
                botInfo = unit.getBotInfo();
                break;
            }
        }
        return botInfo;
    }

    public static int requiresRunes(RuneType[] runes){
        // A MINION or HERO first rune gives 0. A set third rune gives 3. An empty second rune
        // gives 1 or 0, depending on the first. [X, Y, NULL] gives 2.
        int returnValue = 2;
        if (runes[0] == RuneType.MINION || runes[0] == RuneType.HERO) returnValue = 0;
        else if (runes[2] != RuneType.NULL) returnValue = 3;
        else if (runes[1] == RuneType.NULL) returnValue = runes[0] != RuneType.NULL ? 1 : 0;
        return returnValue;
    }

    public static float getMaxStat(Stat stat) {
        // Starting at 0 means a result below 0 is never returned.
        float max = 0;
        for (Unit unit : units) {
            if (unit.getDisplayStat(stat) > max) max = unit.getDisplayStat(stat);
        }
        return max;
    }

    public static float getMinStat(Stat stat) {
        // Starting at 1000 caps the result at 1000 when every unit's stat is higher.
        float min = 1000;
        for (Unit unit : units) {
            if (unit.getDisplayStat(stat) < min) min = unit.getDisplayStat(stat);
        }
        return min;
    }
}
