package com.galronix.craftersofwar.game.bots;

import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.features.multiplayer.DataTransfer;
import com.galronix.craftersofwar.game.GameType;
import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.game.runes.RuneGroup;
import com.galronix.craftersofwar.game.runes.RuneHandler;
import com.galronix.craftersofwar.game.runes.RuneType;

/**
 * Three rune slots of one unit, filled from slot 0, with NULL marking an empty slot. playerID is
 * the other side: enemyID 1 gives player 0, any other value gives player 1.
 */
public class UnitRunes {

    private RuneType[] runes = new RuneType[]{RuneType.NULL, RuneType.NULL, RuneType.NULL};

    private int enemyID = 0;
    private int playerID = 1;

    /**
     * At most three runes may be passed. Slots not given are set to NULL.
     */
    public UnitRunes(RuneType... runes) {
        int i = 0;
        while (i < runes.length) {
            this.runes[i] = runes[i];
            i++;
        }
        while (i < this.runes.length) {
            this.runes[i] = RuneType.NULL;
            i++;
        }
    }

    public UnitRunes(int enemyId, RuneType... runes) {
        this(runes);
        this.enemyID = enemyId;
        if (enemyId == 1) playerID = 0;
    }

    /**
     * returns the last index before NULL starts
     *
     * @return always = 0-2
     */

    public int getLastIndex() {
        if (runes[0] == RuneType.NULL)
            return 0;
        if (runes[1] == RuneType.NULL)
            return 1;
        return 2;
    }

    /**
     * adds the rune at the first NULL spot in the array (so does not override)
     *
     * @param rune , the rune to add
     */

    public void addRune(RuneType rune) {
        runes[getLastIndex()] = rune;
    }

    /**
     * Repeats the last filled rune into the next slot. For example, FIRE,NULL,NULL becomes
     * FIRE,FIRE,NULL. It does nothing when the unit is empty or full.
     */
    public void copyLast() {
        if (runes[2] != RuneType.NULL) return;
        if (runes[1] != RuneType.NULL)
            runes[2] = runes[1];
        else if (runes[0] != RuneType.NULL)
            runes[1] = runes[0];
    }

    /**
     * get rune at index
     *
     * @param index of the rune
     * @return RuneType
     */

    public RuneType getRune(int index) {
        return runes[index];
    }

    public RuneType[] getRunes() {
        return runes;
    }

    public boolean isNull(int index) {
        return runes[index] != RuneType.NULL;
    }

    public void randomizeNextProper(RuneType... disableds) {
        // A specialised player always starts with the specialisation, and keeps adding it until
        // the super-unit exists.
        if (Player.isSpecialised(playerID)) {
            if (getLastIndex() == 0) {
                //the first added must be the specialisation
                runes[0] = Player.specialisation[playerID];
                return;
            } else if (!Player.hasSuperUnit[playerID]) {
                //no super-unit yet - then go for the specialisation
                runes[getLastIndex()] = Player.specialisation[playerID];
                return;
            }
        }
        randomizeNext(disableds);
    }

    public void randomizeNext(RuneType... disabled) {
        // Six options: index = group * 2 + position within the group, for the player's three
        // groups from DataTransfer.
        boolean[] ru = getUsableRunes();
        // disable as options all runes that descend from any of the given types
        for (int j = 0; j < 3; j++) {
            for (RuneType r : RuneHandler.getRuneGroup(DataTransfer.getRuneGroup(playerID, j)).getRuneTypes()) {
                for (RuneType type : disabled) {
                    if (r.hasParent(type)) {
                        ru[findLocalIndexOfRune(r)] = false;
                    }
                }
            }
        }
        randomize(ru);
    }

    private void randomize(boolean[] usables) {
        // With no usable option the unit is left unchanged. This check also keeps the draw loop
        // below from running forever.
        if (!containsPositive(usables)) return;
        int n;
        do {
            // Draw until an allowed index comes up. n / 2 picks the group and n % 2 the rune in
            // it, so n = 5 gives the second rune of group 2.
            n = Utility.getRandomInt(6);
        } while (!usables[n]);
        runes[getLastIndex()] = RuneHandler.getRuneGroup(DataTransfer.getRuneGroup(playerID, n / 2)).getRuneType(n % 2);
    }

    public String getUnitString() {
        return runes[0] + "|" + runes[1] + "|" + runes[2];
    }

    private boolean[] getUsableRunes() {
        // A utility unit may only repeat its own first rune.
        if (runes[0].getParent() == RuneType.UTILITY) {
            boolean[] b = new boolean[]{false, false, false, false, false, false};
            b[findLocalIndexOfRune(runes[0])] = true;
            return b;
        }

        boolean[] result = new boolean[]{true, true, true, true, true, true};
        // all runes are available to use by their index (the first two belong to the player's first rune group, the third and fourth to the second group, and so on)
        if (Player.isSpecialised(playerID) && getLastIndex() == 0) {
            int n = findLocalIndexOfRune(Player.specialisation[playerID]);
            int i = 0;
            while (i < 6) {
                result[i] = i == n;
                i++;
            }
            return result;
        }

        // for every rune group already used in the unit, only the rune already used stays available
        for (RuneType runeType : runes) {
            if (runeType.hasParent(RuneType.RUNE)) {
                int i = findLocalIndexOfRune(runeType);
                if (i < 0) {
                    Utility.handleException("UnitRunes:150, invalid index. Rune: " + runeType.ordinal());
                    continue;
                }
                // s is the first index of the group's pair. For example, i = 3 gives s = 2, so 2
                // is disabled and 3 stays available.
                int s = i / 2 * 2;
                result[s] = false;
                result[s + 1] = false;
                result[i] = true;
            }

        }
        // For a specialised player's third rune, the specialisation is excluded.
        if (Player.isSpecialised(playerID) && getLastIndex() == 2) {
            result[findLocalIndexOfRune(Player.specialisation[playerID])] = false;
        }
        // The enemy's specialisation is never offered, in line with isInvalid outside MIMICKING. A
        // rune outside the player's groups gives -1 and is skipped.
        if (Player.isSpecialised(enemyID)) {
            int i = findLocalIndexOfRune(Player.specialisation[enemyID]);
            if (i < 0) return result;
            result[i] = false;
        }
        return result;
    }

    /**
     * Returns -1 when the rune is in none of the player's three groups.
     */
    private int findLocalIndexOfRune(RuneType runetype) {
        for (int j = 0; j < 3; j++) {
            RuneGroup runeGroup = RuneHandler.getRuneGroup(DataTransfer.getRuneGroup(playerID, j));
            if (runeGroup.containsRuneType(runetype)) {
                return j * 2 + runeGroup.getIndexOfRune(runetype);
            }
        }
        return -1;
    }

    private boolean containsPositive(boolean[] b) {
        for (boolean bb : b) if (bb) return true;
        return false;
    }

    public boolean isInvalid() {
        return runes[0] == RuneType.NULL ||   // no unit
                (runes[1] == RuneType.NULL && runes[2] != RuneType.NULL)     // empty second slot before a filled third one
                || (runes[0] == Player.specialisation[enemyID] && !GameType.isCurrentGameType(GameType.MIMICKING));    //the same as enemy specialisation
    }

    public boolean isNormalUnit() {
        //the first rune is a normal rune or still empty
        return runes[0].hasParent(RuneType.RUNE) || runes[0] == RuneType.NULL;
    }

    public boolean isSpecialized(RuneType type) {
        return Player.isSpecialised(playerID) && type == Player.specialisation[enemyID];
    }

    // resets all runes to NULL
    public void reset() {
        runes[0] = RuneType.NULL;
        runes[1] = RuneType.NULL;
        runes[2] = RuneType.NULL;
    }

    /**
     * Cost equals the number of filled slots, 1 to 3. Empty, HERO and MINION units cost 0.
     */
    public int getCost() {
        if (runes[0] == RuneType.NULL || runes[0] == RuneType.HERO || runes[0] == RuneType.MINION) {
            return 0;
        }
        if (runes[2] != RuneType.NULL) {
            return 3;
        }
        if (runes[1] != RuneType.NULL) {
            return 2;
        } else {
            return 1;
        }
    }
}
