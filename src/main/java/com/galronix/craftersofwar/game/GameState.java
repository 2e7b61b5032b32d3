/*
 * Holds process-wide match flags as static fields and resets them when a match starts. initMatch
 * is the single reset point, and local games reach it through initSinglePlayerMatch.
 */
package com.galronix.craftersofwar.game;

import com.galronix.craftersofwar.features.customization.CustomizationHandler;
import com.galronix.craftersofwar.features.multiplayer.DataTransfer;

public class GameState {
    public static boolean isServer = true, bluetoothOpening = false, oldVersion, isWaiting;
    public static String connectError;

    public static void initSinglePlayerMatch() {
        initMatch(GameType.getCurrentType(), true);
    }

    public static void initMatch(GameType gameType, boolean server) {
        // Setting the type first matters, since isWaiting is derived from it on the next line: it
        // is true only for MULTIPLAYER and its descendants, such as ONLINE or INVITE.
        GameType.setCurrentType(gameType);
        isWaiting = isType(GameType.MULTIPLAYER);
        isServer = server;
        connectError = null;
        oldVersion = false;
        DataTransfer.setEnemyPoints(0);
        CustomizationHandler.opponentCustomizations = "";
    }

    public static boolean isType(GameType type) {
        return GameType.isCurrentGameType(type);
    }

    /**
     * True only when the current type is MATCHMAKING, which has no children in GameType.
     */
    public static boolean noServer() {
        return GameType.isCurrentGameType(GameType.MATCHMAKING);
    }
}
