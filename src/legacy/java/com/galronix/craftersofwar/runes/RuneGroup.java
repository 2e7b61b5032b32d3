/*
 * Base for a pair of rune types. Subclasses fill the parallel arrays in setData, which the base
 * constructor calls before any subclass field initializer runs. Every array is indexed 0 or 1 by
 * rune, except upgrades, which is indexed rune*2 + level - 1. The used flags record which rune of
 * the pair was placed; setUsed sets them and clear resets both.
 */
package com.galronix.craftersofwar.runes;

import com.galronix.craftersofwar.game.Player;

@SuppressWarnings("WeakerAccess")
public abstract class RuneGroup{

    private RuneType[] runeTypes;
    private int[] resIDs, colors, puristAchievements;
    private Upgrade[] upgrades;
    /**
     * One flag per rune of the pair, both false until setUsed is called.
     */
    private boolean[] used;

    public RuneGroup(){
        used = new boolean[]{false, false};
        setData();
    }

    protected abstract void setData();

    public int getSize(){
        return runeTypes.length;
    }

    protected void setRuneTypes(RuneType[] types){
        runeTypes = types;
    }

    public RuneType[] getRuneTypes(){
        return runeTypes;
    }

    public RuneType getRuneType(int index){
        return runeTypes[index];
    }

    public boolean containsRuneType(RuneType runeType){
        // Only the first two entries are checked, since a group holds exactly a pair.
        return runeTypes[0] == runeType || runeTypes[1] == runeType;
    }

    /**
     * Any rune that is not runeTypes[1] maps to 0, including a rune from another group.
     */
    public int getIndexOfRune(RuneType runeID){
        int index;
        if (runeID == runeTypes[1]){
            index = 1;
        }else{
            index = 0;
        }
        return index;
    }

    protected void setResIDs(int[] ids){
        resIDs = ids;
    }

    public int getResId(int index){
        return resIDs[index];
    }

    protected void setPuristAchievements(int[] achievementIDs){
        puristAchievements = achievementIDs;
    }

    public int getPuristAchievement(int index){
        return puristAchievements[index];
    }

    protected void setColors(int[] runeColors){
        colors = runeColors;
    }

    public int getColor(RuneType runeID){
        return colors[getIndexOfRune(runeID)];
    }

    public RuneType getType(){
        // The group's category is the first rune's parent, e.g. FIRE gives NORMAL.
        return runeTypes[0].getParent();
    }

    protected void setUpgrades(Upgrade[] upgrades){
        this.upgrades = upgrades;
    }

    public Upgrade getUpgrade(RuneType rune, int level){
        // E.g. the second rune at level 2 gives 1*2 + 2 - 1 = 3. Only levels 1 and 2 stay inside
        // that rune's two slots.
        int index = getIndexOfRune(rune)*2 + level - 1;
        return upgrades[index];
    }

    public void setUsed(int index){
        used[index] = true;
    }

    public boolean isUsed(RuneType runeType){
        return used[getIndexOfRune(runeType)];
    }

    public boolean isUsedAtIndex(int index){
        return used[index];
    }

    public void doUtilityEffect(Player player, RuneType[] runes){
        // Does nothing by default; MagicSteel overrides it.
        return;
    }

    protected int getRuneLevel(RuneType[] runes){
        // Counts copies of runes[0] among the first three entries: {FIRE, WATER, FIRE} gives 2,
        // and three matching entries give 3. The array needs at least three entries.
        int level = 1;
        if (runes[2] == runes[0] && runes[1] == runes[0]){
            level = 3;
        }else if (runes[2] == runes[0] || runes[1] == runes[0]){
            level = 2;
        }
        return level;
    }

    /**
     * Resets both used flags.
     */
    public void clear(){
        used[0] = false;
        used[1] = false;
    }
}
