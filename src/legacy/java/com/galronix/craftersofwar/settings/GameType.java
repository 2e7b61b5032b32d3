/*
 * Game modes arranged as a tree: each constant names its parent, and SINGLE_PLAYER and MULTIPLAYER
 * are the roots. hasParent walks up the chain so callers can test a whole branch at once.
 * getSinglePlayerType picks a single-player mode from the stored difficulty setting.
 */
package com.galronix.craftersofwar.settings;

import android.support.annotation.NonNull;

import com.galronix.craftersofwar.EnumTree;

public enum GameType implements EnumTree<GameType> {
    SINGLE_PLAYER(null),
    BOT(SINGLE_PLAYER),
    MINION(BOT),
    CRAFTER(BOT),
    MASTER(BOT),
    CHEATING(BOT),
    MIMICKING(BOT),
    TUTORIAL(SINGLE_PLAYER),
    SANDBOX(SINGLE_PLAYER),
    MULTIPLAYER(null),
    BLUETOOTH(MULTIPLAYER),
    ONLINE(MULTIPLAYER),
    MATCHMAKING(ONLINE),
    INVITE(ONLINE);

    private GameType parent;

    GameType(GameType parent){
        this.parent = parent;
    }

    @Override
    public GameType getParent() {
        return parent;
    }

    @Override
    public boolean hasParent(@NonNull GameType type){
        // True for the type itself or any ancestor. For example,
        // MATCHMAKING.hasParent(MULTIPLAYER) checks MATCHMAKING, then ONLINE, then MULTIPLAYER,
        // and returns true. A root returns false for everything but itself.
        return type == this || getParent() != null && getParent().hasParent(type);
    }

    public static GameType getSinglePlayerType(){
        GameType matchType;
        switch (GameSettings.getDifficulty()){
            case 0:
                matchType = GameType.MINION;
                break;
            case 1:
                matchType = GameType.CRAFTER;
                break;
            case 2:
                matchType = GameType.MASTER;
                break;
            case 3:
                matchType = GameType.CHEATING;
                break;
            case 4:
                matchType = GameType.MIMICKING;
                break;
            case 5:
                matchType = GameType.TUTORIAL;
                break;
            case 6:
                matchType = GameType.SANDBOX;
                break;
            // Difficulties outside 0 to 6 fall back to the SINGLE_PLAYER root.
            default:
                matchType = GameType.SINGLE_PLAYER;
                break;
        }
        return matchType;
    }
}
