/*
 * Maps rune combinations to unit types, sprites, stats and bot info, and works out stat ranges
 * across all unit types. The type table is searched in order and the first entry whose runes match
 * decides the result. A second table of named buffs, each at two levels, changes a unit's base
 * stats according to the extra runes in a three-slot rune array. Rune 6 draws a random level-1
 * buff from a shared Random. getExtremeValues scans the type table to fill the static min and max
 * arrays, and the four min/max getters return null until it has run.
 */
package com.galronix.craftersofwar;

import com.galronix.craftersofwar.tools.Utility;

import java.util.Random;

public class UnitTypeHandler {
    /**
     * Entries are searched front to back and the first match wins, so an entry's index is the id
     * that getUnitTypeId returns and that getUnitType, getBotInfo and getUnitStats(int, int[])
     * take. Reordering entries changes these ids, and getExtremeValues skips whichever entry sits
     * last.
     */
    private static UnitType[] possibleUnitTypes =
        {
            new UnitType("tuli", "", "", R.drawable.tnn, 40, 0, 0, 0, 0, 10, 200, 200, 200, 200, 0, 200, 280, 0, 1, 3), //0
            new UnitType("tuli", "tuli", "", R.drawable.ttn, 70, 0, 2, 2, 2, 2, 80, 80, 80, 80, 0, 180, 200, 0, 3, 1),  //1
            new UnitType("tuli", "tuli", "tuli", R.drawable.ttt, 94, 0, 1, 9, 1, 9, 160, 160, 160, 160, 0, 180, 360, 0,2, 1), //2
            new UnitType("ruoho", "", "", R.drawable.rnn, 20, 0, 0, 0, 0, 6, 320, 320, 320, 320, 2, 100, 200, 60, 1, 5), //3
            new UnitType("ruoho", "ruoho", "", R.drawable.rrn, 20, 0, 0, 0, 70, 0, 160, 4750, 320, 320, 0, 230, 280, 130, 2, 4), //4
            new UnitType("ruoho", "ruoho", "ruoho", R.drawable.rrr, 30, 0, 0, 0, 0, 75, 900, 900, 1100, 1390, 2, 50, 600, 80, 3, 4),//5
            new UnitType("vesi", "", "", R.drawable.vnn, 45, 0, 0, 2, 0, 13, 320, 320, 320, 320, 1, 80, 240, 0, 1, 9), //6
            new UnitType("vesi", "vesi", "", R.drawable.vvn, 80, 0, 0, 18, 0, 10, 320, 320, 320, 320, 3, 80, 320, 0, 1, 9), //7
            new UnitType("vesi", "vesi", "vesi", R.drawable.vvv, 20, 0, 0, 0, 0, 95, 360, 360, 360, 320, 2, 260, 200, 0, 3, 6), //8
            new UnitType("valo", "", "", R.drawable.lnn,  70, 0, 0, 0, 0, 8, 240, 240, 240, 240, 0, 100, 440,0,1,7), //9
            new UnitType("valo", "valo", "", R.drawable.lln,  200, 0, 0, 0, 0, 5, 360, 360, 360, 360, 0, 70, 520,-5,1,8), //10
            new UnitType("valo", "valo", "valo", R.drawable.lll,  580, 1, 0, 0, 0, 16, 240, 240, 240, 280, 0, 90, 560,-1,1,8), //11
            new UnitType("pimeys", "", "", R.drawable.pnn,  30, 0, 0, 0, 0, 25, 280, 280, 280, 280, 0, 90, 440, 5,1,4), //12
            new UnitType("pimeys", "pimeys", "", R.drawable.ppn,  35, 0, 0, 0, 0, 49, 280, 320, 280, 400, 0, 90, 440, 9,1,4), //13
            new UnitType("pimeys", "pimeys", "pimeys", R.drawable.ppp,  135, 0, 0, 0, 0, 45, 340, 340, 340, 340, 0, 30, 760, 2,2,1), //14
            new UnitType("mystiikka", "", "", R.drawable.mnn,40, 10, 0, 0, 0, 18, 320, 320, 320, 320, 0, 90, 440, 0, 1, 10), //15
            new UnitType("mystiikka", "mystiikka", "", R.drawable.mmn, 62, 8, 0, 0, 0, 30, 280, 440, 280, 280, 0, 100, 480, 0, 1, 10), // 16
            new UnitType("mystiikka", "mystiikka", "mystiikka", R.drawable.mmm, 200, 3, 6, 6, 6, 6, 160, 160, 160, 160, 0, 60, 720, 20, 3, 10), //17
            new UnitType("minion", "", "", R.drawable.minion,  14, 0, 0, 0, 0, 3, 230, 230, 230, 230, 1, 100, 360, 0,1, 7), //18
        };

    /**
     * Per-stat extremes over the type table, indexed like getStats(); null until getExtremeValues
     * fills them.
     */
    private static float[] minStats;
    private static float[] maxStats;
    /**
     * Six derived stats (cost, range, summed damage, summed hp and two single stats), in the order
     * that getExtremeValues builds them.
     */
    private static float[] fixedMinStats;
    private static float[] fixedMaxStats;

    /**
     * Each name has its level-1 entry at an even index, followed by its level-2 entry, giving 14
     * entries. The random pick 2 * nextInt(buffs.length / 2) depends on this layout: nextInt
     * returning 3 gives index 6, the first valo entry. An entry added outside a pair would shift
     * random picks onto level-2 buffs.
     */
    private static Buff[] buffs = {
            new Buff("tuli", 1, 10, 100, 1, 90, 0, 128, 0, 80, 0, 10, 150, 0, 100),
            new Buff("tuli", 2, 0, 150, 0, 60, 0, 160, 0, 65, 0, 20, 200, 0, 100),

            new Buff("vesi", 1, 0, 150, 0, 100, 3, 100, 0, 90, 1, 0, 100, 0, 100),
            new Buff("vesi", 2, 10, 150, 0, 100, 8, 125, 0, 80, 3, 0, 100, 0, 100),

            new Buff("ruoho", 1, 0, 125, 0, 100, 5, 150, 0, 95, 0, 0, 100, 5, 140),
            new Buff("ruoho", 2, 0, 150, 0, 100, 20, 124, 0, 82, 0, 0, 120, 10, 180),

            new Buff("valo", 1, 20, 180, 0, 100, 0, 110, 0, 100, 0, 0, 100, 0, 100),
            new Buff("valo", 2, 20, 220, 0, 100, 8, 100, 0, 90, 0, 0, 110, 0, 100),

            new Buff("pimeys", 1, 2, 120, 0, 100, 0, 230, 0, 100, 0, 0, 90, 0, 70),
            new Buff("pimeys", 2, 6, 140, 0, 100, 2, 300, 0, 80, 0, 0, 80, 0, 60),

            new Buff("mystiikka", 1, 5, 120, 10, 120, 0, 120, 0, 100, 0, 0, 100, 0, 100),
            new Buff("mystiikka", 2, 15, 140, 20, 120, 0, 140, 0, 90, 0, 0, 100, 0, 100),

            new Buff("kivi", 1, 30, 180, 0, 70, 0, 100, 0, 90, 0, -10, 50, 0, 100),
            new Buff("kivi", 2, 20, 520, 0, 30, 0, 100, 0, 90, 0, 0, 20, 0, 100)

    };

    /**
     * Unseeded and shared by every random buff pick, so the stats of a unit with rune 6 can differ
     * between calls.
     */
    private static Random generator = new Random();




    /**
     * Returns the index of the first matching type. With no match it also returns 0, the id of the
     * first entry, so a caller cannot tell a miss from that type.
     */
    public static int getUnitTypeId(int[] runes) {
        for (int i = 0; i < possibleUnitTypes.length; i++) {
            if (possibleUnitTypes[i].matchingRunes(runes)) {
                return i;
            }
        }
        return 0;
    }
    public static UnitType getUnitType(int unitTypeId) {
        // Throws ArrayIndexOutOfBoundsException for an id outside 0 to 18.
        return possibleUnitTypes[unitTypeId];
    }

    /**
     * Returns 0 instead of a drawable id when no type matches.
     */
    public static int getSprite(String[] runes) {
        for (int i = 0; i < possibleUnitTypes.length; i++) {
            if (possibleUnitTypes[i].matchingRunes(runes)) {
                return possibleUnitTypes[i].getSprite();
            }
        }
         return 0;
    }
    /**
     * Returns null when no type matches, unlike getUnitTypeId, which falls back to 0.
     */
    public static float[] getUnitStats(String[] runes) {
        for (int i = 0; i < possibleUnitTypes.length; i++) {
            if (possibleUnitTypes[i].matchingRunes(runes)) {
                return possibleUnitTypes[i].getStats();
            }
        }
        return null;
    }

    public static float[] getUnitStats(int[] runes) {
        for (int i = 0; i < possibleUnitTypes.length; i++) {
            if (possibleUnitTypes[i].matchingRunes(runes)) {
                return possibleUnitTypes[i].getStats();
            }
        }
        return null;
    }

    /**
     * Returns the matching type's fixed stats, or null when none matches.
     */
    public static float[] getFixedUnitStats(String[] runes) {
        for (int i = 0; i < possibleUnitTypes.length; i++) {
            if (possibleUnitTypes[i].matchingRunes(runes)) {
                return possibleUnitTypes[i].getFixedStats();
            }
        }
        return null;
    }

    // Rune 9 marks an empty slot; rune 6 applies a random level-1 buff.
    public static float[] getUnitStats(int unitTypeIndex, int[] runes) {
        // Expects three slots, and a second slot of 9 means a single-rune unit with unchanged base
        // stats. Every other branch passes the base stats through one or two buffs'
        // getModifiedStats, and the inner call is applied first.
        if (runes[1] == 9) {
            return possibleUnitTypes[unitTypeIndex].getStats();
        } else if (runes[2] == 9) {
            // With two runes, a repeated rune adds no buff; otherwise the second rune picks its
            // level-1 buff.
            if (runes[1] == runes[0]) {
                return possibleUnitTypes[unitTypeIndex].getStats();

            } else if (runes[1] == 6) {
                // nextInt(7) yields 0 to 6, so the index is one of the even, level-1 slots 0 to
                // 12.
                return buffs[2 * generator.nextInt(buffs.length / 2)].getModifiedStats(possibleUnitTypes[unitTypeIndex].getStats());
            } else {
                // If no buff matches runes[1], the loop ends and the method falls through to the
                // base stats at the end.
                for (int i = 0; i < buffs.length; i++) {
                    if (buffs[i].matchingRunes(runes[1], 1)) {
                        return buffs[i].getModifiedStats(possibleUnitTypes[unitTypeIndex].getStats());
                    }
                }
            }
        } else {
            // Three runes that are all alike give base stats only.
            if (runes[2] == runes[0] && runes[1] == runes[0]) {
                return possibleUnitTypes[unitTypeIndex].getStats();

            } else if (runes[1] == runes[0] || runes[2] == runes[0]) {
                int rune;
                // When one extra rune repeats the first, only the other extra rune becomes a
                // level-1 buff: for runes {2, 2, 4} the buff comes from rune 4.
                if (runes[1] == runes[0]) {
                    rune = runes[2];
                } else {
                    rune = runes[1];
                }
                if (rune == 6) {
                    return buffs[2 * generator.nextInt(buffs.length / 2)].getModifiedStats(possibleUnitTypes[unitTypeIndex].getStats());
                } else {
                    for (int i = 0; i < buffs.length; i++) {
                        if (buffs[i].matchingRunes(rune, 1)) {
                            return buffs[i].getModifiedStats(possibleUnitTypes[unitTypeIndex].getStats());
                        }
                    }
                }
            } else if (runes[1] == 6 && runes[2] == 6) {
                // Two rune-6 slots stack two independent random picks, which can land on the same
                // buff twice.
                return buffs[2 * generator.nextInt(buffs.length / 2)].getModifiedStats(
                        buffs[2 * generator.nextInt(buffs.length / 2)].getModifiedStats(
                                possibleUnitTypes[unitTypeIndex].getStats()));
            } else if (runes[1] == 6 || runes[2] == 6) {
                int rune;
                // The rune that is not 6 supplies the inner level-1 buff, and a random level-1
                // buff is applied over it. If that rune matches no buff, the method returns the
                // base stats with no random buff.
                if (runes[1] != 6) {
                    rune = runes[1];
                } else {
                    rune = runes[2];
                }
                for (int i = 0; i < buffs.length; i++) {
                    if (buffs[i].matchingRunes(rune, 1)) {
                        return buffs[2 * generator.nextInt(buffs.length / 2)].getModifiedStats(
                                buffs[i].getModifiedStats(
                                        possibleUnitTypes[unitTypeIndex].getStats()));
                    }
                }
            } else if (runes[1] == runes[2]) {
                // Two equal extra runes that differ from the first give that rune's level-2 buff
                // instead of two level-1 buffs.
                for (int i = 0; i < buffs.length; i++) {
                    if (buffs[i].matchingRunes(runes[1], 2)) {
                        return buffs[i].getModifiedStats(possibleUnitTypes[unitTypeIndex].getStats());
                    }
                }
            } else {
                // buff2Index stays 0, the first tuli entry, when runes[1] matches no buff, and
                // that buff is then applied in its place. The runes[2] buff goes on top; without a
                // runes[2] match the result is the base stats.
                int buff2Index = 0;
                for (int i = 0; i < buffs.length; i++) {
                    if (buffs[i].matchingRunes(runes[1], 1)) {
                        buff2Index = i;
                        break;
                    }
                }
                for (int i = 0; i < buffs.length; i++) {
                    if (buffs[i].matchingRunes(runes[2], 1)) {
                        return buffs[i].getModifiedStats(
                                buffs[buff2Index].getModifiedStats(
                                        possibleUnitTypes[unitTypeIndex].getStats()));
                    }
                }

            }
        }

        // Reached after any buff search that finds no match, as well as by the single-rune paths.
        return possibleUnitTypes[unitTypeIndex].getStats();
    }

    public static int getBotInfo(int unitTypeId) {
        return possibleUnitTypes[unitTypeId].getBotInfo();
    }

    public static int getBotInfo(int[] runes) {
        for (int i = 0; i < possibleUnitTypes.length; i++) {
            if (possibleUnitTypes[i].matchingRunes(runes)) {
                return possibleUnitTypes[i].getBotInfo();
            }
        }
        return 0;
    }

    /**
     * Counts the used slots from the last non-empty one, with 9 meaning empty: {3, 5, 9} gives 2
     * and {3, 9, 9} gives 1. A first rune at or past Utility.RUNES.length gives 0 before the slots
     * are checked.
     */
    public static int requiresRunes(int[] runes) {
        if (runes[0] >= Utility.RUNES.length) {
            return 0;
        } else {
            if (runes[2] != 9) {
                return 3;
            } else if (runes[1] != 9) {
                return 2;
            } else if (runes[0] != 9) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Null until getExtremeValues has run, as for the other three getters.
     */
    public static float[] getMinStats() {
        return minStats;
    }

    public static float[] getMaxStats() {
        return maxStats;
    }

    public static float[] getFixedMinStats() {
        return fixedMinStats;
    }

    public static float[] getFixedMaxStats() {
        return fixedMaxStats;
    }


    /**
     * The array sizes come from the first type's stats, so no type may return a longer stats
     * array. minStats and maxStats start at 0, so a stat that is positive for every type reports 0
     * as its minimum, and only negative values lower it.
     */
    public static void getExtremeValues() {
        float[] stats;

        stats = possibleUnitTypes[0].getStats();
        minStats = new float[stats.length];
        maxStats = new float[stats.length];

        for (int i = 0; i < stats.length; i++) {
            minStats[i] = 0;
            maxStats[i] = 0;
        }

        fixedMinStats = new float[6];
        fixedMaxStats = new float[6];

        for (int i = 0; i < fixedMinStats.length; i++) {
            // Minima start at 100, so a fixed stat that is above 100 for every scanned type keeps
            // 100 as its minimum.
            fixedMinStats[i] = 100;
            fixedMaxStats[i] = 0;
        }

        // The last unit type (minion) is left out
        for (int z = 0; z < possibleUnitTypes.length - 1; z++) {
            stats = possibleUnitTypes[z].getStats();

            for (int i = 0; i < stats.length; i++) {
                if (stats[i] < minStats[i]) {
                    minStats[i] = stats[i];
                }
                if (stats[i] > maxStats[i]) {
                    maxStats[i] = stats[i];
                }
            }

            // Sums the four damage entries and the four hp entries into one value each. The order
            // here fixes what each index of the fixed min and max arrays means.
            float[] fixedStats = new float[]{
                    stats[0], //cost
                    stats[1], //range
                    stats[2] + stats[3] + stats[4] + stats[5], //damage
                    stats[6] + stats[7] + stats[8] + stats[9], //hp
                    stats[11], //moveSpeed
                    stats[13],
            };

            for (int i = 0; i < fixedStats.length; i++) {
                if (fixedStats[i] < fixedMinStats[i]) {
                    fixedMinStats[i] = fixedStats[i];
                }
                if (fixedStats[i] > fixedMaxStats[i]) {
                    fixedMaxStats[i] = fixedStats[i];
                }
            }
        }
    }
}
