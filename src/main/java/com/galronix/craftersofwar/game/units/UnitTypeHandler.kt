/*
 * Maps rune combinations to unit types by scanning a fixed array of units, where each unit's array
 * index serves as its unit ID. ID-based lookups index the array directly, while rune-based lookups
 * return the first unit whose isCreatedWithRunes accepts the runes. Other helpers count required
 * runes, reject combinations mixing different runes from one rune group, and scan all units for
 * stat bounds.
 */
package com.galronix.craftersofwar.game.units

import com.galronix.craftersofwar.game.runes.RuneHandler
import com.galronix.craftersofwar.game.runes.RuneType

/**
 * Used for finding unit IDs, bitmap IDs mainly, can be expanded if needed to include
 * what runes a unit is formed form
 */
object UnitTypeHandler {
    /**
     * Array position is the unit ID, so reordering or inserting entries changes the IDs and bitmap
     * IDs returned for existing indices.
     */
    private val units: Array<Unit> = arrayOf(
        LesserDemon(), Pyromancer(), GreaterDemon(), SouthernWarrior(), ForestGuard(), Ballista(),
        EnergySpirit(), CoilBot(), Thunderbird(), Spearman(), NorthernWarrior(), Assassin(), Knight(),
        Immortal(),

        TheGuardianAngel(), TheLostOne(),
        DarkKnight(), DarkLord(), Mummy(), Samurai(),

        HannaTheDragonrider(), OrbOfCold(), IceDemon(),

        Viator())

    @JvmStatic
    fun getUnitID(runes : Array<RuneType>) : Int {
        val unitListLength = units.size
        for (i in 0 until unitListLength){
            if (units[i].isCreatedWithRunes(runes)){
                return i
            }
        }
        // With no match this returns ID 0, so getUnit(runes) yields the first array entry rather
        // than failing.
        return 0
    }

    @JvmStatic
    fun getUnit(unitID : Int) : Unit { return units[unitID] }

    @JvmStatic
    fun getUnit(runes : Array<RuneType>) : Unit { return units[getUnitID(runes)]}

    @JvmStatic
    fun getBitmapID(unitID: Int) : Int { return units[unitID].bitmapID }

    fun getBotInfo(unitTypeId : Int) : Int { return units[unitTypeId].botInfo }
    fun getBotInfo(runes: Array<RuneType>) : Int {
        for (unit in units){
            if (unit.isCreatedWithRunes(runes)){
                return unit.botInfo
            }
        }
        return 0
    }

    @JvmStatic
    fun requiresRunes(runes: Array<RuneType>) : Int {
        var requirement = 0
        // Reads indices 0 to 2, so the array needs at least three entries; the result is the
        // position of the last set slot, e.g. runes[1] set and runes[2] NULL gives 2.
        if (runes[0] != RuneType.MINION && runes[0] != RuneType.HERO){
            if (runes[2] != RuneType.NULL)
                requirement = 3
            else if (runes[1] != RuneType.NULL)
                requirement = 2
            else if (runes[0] != RuneType.NULL)
                requirement = 1
        }
        return requirement
    }

    @JvmStatic
    fun isUnitValid(runes: Array<RuneType>) : Boolean {
        val iLimit = runes.size - 1
        for (i in 0 until iLimit){
            for (j in i + 1 until runes.size){
                if (runes[i] != RuneType.NULL && runes[j] != RuneType.NULL){
                    // Identical repeats pass; a pair fails only when both runes differ and share a
                    // group, and a rune with no group never fails.
                    if (runes[j] != runes[i] && RuneHandler.findGroupContainingRune(runes[i])?.containsRuneType(runes[j]) == true)
                        return false
                }
            }
        }
        return true
    }

    @JvmStatic
    fun getMaxStat(stat: Stat) : Float {
        // Starting at 0 means all-negative stats return 0.
        var max = 0F
        for(unit in units){
            if (unit.getDisplayStat(stat) > max){
                max = unit.getDisplayStat(stat)
            }
        }
        return max
    }

    @JvmStatic
    fun getMinStat(stat: Stat) : Float {
        // If every unit's stat is at least 1000, 1000 is returned.
        var min = 1000F
        for(unit in units){
            if (unit.getDisplayStat(stat) < min){
                min = unit.getDisplayStat(stat)
            }
        }
        return min
    }
}
