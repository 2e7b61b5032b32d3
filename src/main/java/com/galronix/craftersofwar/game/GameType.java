/*
 * Arranges game modes in a tree through parent links and keeps one static current mode. Membership
 * tests walk up the tree, so asking about a group such as BOT or MULTIPLAYER also matches every
 * mode below it.
 */
package com.galronix.craftersofwar.game;

import com.galronix.craftersofwar.EnumTree;

public enum GameType implements EnumTree<GameType> {
    SINGLE_PLAYER(null),
    BOT(SINGLE_PLAYER),
    CHALLENGE(BOT),
    DIFFICULTY(BOT),
    MINION(DIFFICULTY),
    CRAFTER(DIFFICULTY),
    MASTER(DIFFICULTY),
    CHEATING(DIFFICULTY),
    MIMICKING(DIFFICULTY),
    TUTORIAL(SINGLE_PLAYER),
    SANDBOX(SINGLE_PLAYER),
    MULTIPLAYER(null),
    BLUETOOTH(MULTIPLAYER),
    ONLINE(MULTIPLAYER),
    MATCHMAKING(ONLINE),
    INVITE(ONLINE);

    private GameType parent;

    /**
     * Stays MINION until a menu sets something else.
     */
    private static GameType currentType = MINION;

    GameType(GameType parent) {
        this.parent = parent;
    }

    @Override
    public GameType getParent() {
        return parent;
    }

    @Override
    public boolean hasParent(GameType type) {
        // Recursive ancestor-or-self test. Example: MINION.hasParent(BOT) checks MINION, then
        // DIFFICULTY, then BOT and returns true. TUTORIAL.hasParent(BOT) reaches SINGLE_PLAYER,
        // whose parent is null, and returns false.
        return type == this || (getParent() != null && getParent().hasParent(type));
    }

    public static void setCurrentType(GameType type) {
        currentType = type;
    }

    public static GameType getCurrentType() {
        return currentType;
    }

    /**
     * Relies on currentType being non-null; after setCurrentType(null) this call would throw.
     */
    public static boolean isCurrentGameType(GameType gameType) {
        return currentType.hasParent(gameType);
    }
}
