/*
 * Describes one unit kind by up to three rune names, combat and movement stats, and a sprite id.
 * The constructor maps each rune name to its index in Utility.RUNES and derives the level from how
 * often the first rune repeats. That level decides how matchingRunes compares a candidate
 * combination. Stats are returned as float arrays in fixed order, and images come from
 * BitmapHandler by sprite id.
 */
package com.galronix.craftersofwar;

import android.graphics.Bitmap;

import com.galronix.craftersofwar.tools.Utility;

public class UnitType {
    private String[] runes = {"", "", ""};
    /**
     * Index of each rune in Utility.RUNES; stays -1 for an empty slot or a name not found there.
     */
    private int[] runeIDs = {-1, -1, -1};
    private int sprite = 0;
    private int level = 0;
    private int layer = 0;

    private int maxHp,
                regeneration;
    private int[] strikeForce = new int[4],
                strikeSpeed = new int[4];
    /**
     * Sums of the four strike slots, fixed at construction for getFixedStats.
     */
    private int totalStrikeForce = 0,
    totalStrikeSpeed = 0;
    private int initiative,
                movementSpeed,
                movementAnimationSpeed,
                range;

    private int botInfo = 0;

    public UnitType(String rune1, String rune2, String rune3,
                    int spriteId,
                    int _hp, int _regen,
                    int strikeForce1, int strikeForce2, int strikeForce3, int strikeForce4,
                    int strikeSpeed1, int strikeSpeed2, int strikeSpeed3, int strikeSpeed4,
                    int _initiative, int _movementSpeed, int _movementAnimationSpeed, int _range,
                    int _layer,
                    int _botInfo){
        runes[0] = rune1;
        runes[1] = rune2;
        runes[2] = rune3;
        for(int i = 0; i < runes.length; i++){
            // Linear search where the first equal entry wins, so a name listed twice resolves to
            // the lower index.
            if(!runes[i].equals("")) {
                for (int j = 0; j < Utility.RUNES.length; j++) {
                    if (Utility.RUNES[j].equals(runes[i])) {
                        runeIDs[i] = j;
                        break;
                    }
                }
            }
        }
        sprite = spriteId;
        maxHp = _hp;
        regeneration = _regen;
        strikeForce[0] = strikeForce1;
        strikeForce[1] = strikeForce2;
        strikeForce[2] = strikeForce3;
        strikeForce[3] = strikeForce4;
        totalStrikeForce = strikeForce1+strikeForce2+strikeForce3+strikeForce4;
        strikeSpeed[0] = strikeSpeed1;
        strikeSpeed[1] = strikeSpeed2;
        strikeSpeed[2] = strikeSpeed3;
        strikeSpeed[3] = strikeSpeed4;
        totalStrikeSpeed = strikeSpeed1+strikeSpeed2+strikeSpeed3+strikeSpeed4;
        initiative = _initiative;
        movementSpeed = _movementSpeed;
        movementAnimationSpeed = _movementAnimationSpeed;
        range = _range;
        // Level comes from repetition, not filled slots: A,A,A gives 3, A,B,A gives 2, and both
        // A,B,C and A,empty,empty give 1.
        level = getLevel(false);
        layer = _layer;
        botInfo = _botInfo;
    }

    public boolean matchingRunes(String[] _runes){
        boolean returnval = true;
        if(level==3){
            if(!runes[0].equals(_runes[0])
                    || !runes[1].equals(_runes[1])
                    || !runes[2].equals(_runes[2])){
                returnval = false;
            }
        }else if(level==2){
            // The first rune must match, and exactly one of the other two must equal it; the
            // remaining rune is not checked, so type A,A,B accepts A,C,A.
            if(!runes[0].equals(_runes[0])
                    || (!runes[0].equals(_runes[1])
                        && !runes[0].equals(_runes[2]))
                    || (runes[0].equals(_runes[1])
                        && runes[0].equals(_runes[2]))){
                returnval = false;
            }
        }else {
            // The first rune must match and neither other slot may repeat it; the other two are
            // not compared, so type A,B,C accepts A,D,E.
            if(!runes[0].equals(_runes[0])
                    || runes[0].equals(_runes[1])
                    || runes[0].equals(_runes[2])){
                returnval = false;
            }
        }
        return returnval;
    }

    /**
     * Same rules as the String version, compared by index; names missing from RUNES share -1 and
     * so compare equal.
     */
    public boolean matchingRunes(int[] _runeIDs){
        boolean returnval = true;
        if(level==3){
            if(runeIDs[0] != _runeIDs[0]
                    || runeIDs[1] != _runeIDs[1]
                    || runeIDs[2] != _runeIDs[2]){
                returnval = false;
            }
        }else if(level==2){
            if(runeIDs[0] != _runeIDs[0]
                    || (runeIDs[0] != _runeIDs[1]
                    && runeIDs[0] != _runeIDs[2])
                    || (runeIDs[0]==_runeIDs[1]
                    && runeIDs[0]==_runeIDs[2])){
                returnval = false;
            }
        }else {
            if(runeIDs[0] != _runeIDs[0]
                    || runeIDs[0]==_runeIDs[1]
                    || runeIDs[0]==_runeIDs[2]){
                returnval = false;
            }
        }
        return returnval;
    }


    public int getLevel(boolean isRequirement){
        if(isRequirement){
            // Counts filled slots from the back: a set runes[2] gives 3, else a set runes[1] gives
            // 2, else 1.
            return (runes[2].equals(""))?(runes[1].equals(""))?1:2:3;
        }else {
            return (runes[2].equals(runes[0]) && runes[1].equals(runes[0]))?3
                    :(runes[1].equals(runes[0]) || runes[2].equals(runes[0]))?2:1;
        }
    }

    public float[] getStats(){
        // Fifteen values whose position callers rely on: hp, regeneration, four strike forces,
        // four strike speeds, initiative, movement speed, animation speed, range, layer.
        float[] returnStats = {maxHp,
                regeneration,
                strikeForce[0],
                strikeForce[1],
                strikeForce[2],
                strikeForce[3],
                strikeSpeed[0],
                strikeSpeed[1],
                strikeSpeed[2],
                strikeSpeed[3],
                initiative,
                movementSpeed,
                movementAnimationSpeed,
                range,
                layer};

        return returnStats;
    }
    public float[] getFixedStats(){
        // Six-value summary that uses the precomputed strike totals instead of the per-slot
        // values.
        float[] returnStats = {maxHp,
                regeneration,
                totalStrikeForce,
                totalStrikeSpeed,
                movementSpeed,
                range};

        return returnStats;
    }
    public int getSprite(){
        return sprite;
    }
    public Bitmap getBitmap(){
        return BitmapHandler.getBitmap(sprite, false);
    }
    public Bitmap getBitmap(int part){
        return BitmapHandler.getBitmap(sprite, false, part);
    }
    public int getBotInfo(){
        return botInfo;
    }
}
