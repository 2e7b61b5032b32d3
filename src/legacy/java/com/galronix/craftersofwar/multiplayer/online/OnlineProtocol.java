package com.galronix.craftersofwar.multiplayer.online;

import android.util.Log;

import com.galronix.craftersofwar.multiplayer.DataTransfer;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.tools.Utility;

/**
 * Contains methods for sending and receiving online messages
 */
public class OnlineProtocol {

    public static final String TAG = "CoWOnline";

    /**
     * Game data exchanged with the enemy
     */
    public static final int GAME_DATA = 0;
    /**
     * Incoming and outgoing chat messages
     */
    public static final int CHAT_MESSAGE = 1;
    /**
     * Contains the Enemy's hero preference (boolean)
     */
    public static final int HEROES_ALLOWED = 2;
    /**
     * Contains the Enemy's number of starting rune info (int)
     */
    public static final int STARTING_RESOURCES = 3;
    /**
     * Contains the Enemy's tower info (int)
     */
    public static final int TOWER_HEALTH = 4;
    /**
     * Contains the Enemy's name info (String)
     */
    public static final int PLAYER_NAME = 5;
    /**
     * Contains the Enemy's current number of online points (int)
     */
    public static final int ONLINE_SCORE = 6;
    /**
     * Notification to the other player that the game can be started
     */
    public static final int START_GAME = 7;

    /**
     * Constant used to check if a message is valid
     */
    private static final String CHECK = "wtf9";
    /**
     * Size of message ID
     */
    private static final int MAX_ID_LENGTH = 3;

    /**
     * A signal has an empty payload, so getStringMessage returns "" for it.
     */
    public static void sendSignal(int Id) {
        sendMessage(Id, "");
    }

    public static void sendMessage(int Id, boolean message) {
        sendMessage(Id, String.valueOf(message));
    }

    public static void sendMessage(int Id, int message) {
        sendMessage(Id, String.valueOf(message));
    }

    public static void sendMessage(int Id, String message) {
        // Format is CHECK, then the id padded to three digits, then the payload. For example, id 4
        // with payload "250" gives "wtf9004250". An id above 999 would widen the field and break
        // fixed-width parsing.
        String completeMessage = (CHECK + String.format("%03d", Id) + message);
        logDebug("Online message sending: " + completeMessage);
        // Encoded with the platform default charset, so the receiving side must decode the same
        // way.
        DataTransfer.broadcastMessage(completeMessage.getBytes());
    }

    public static boolean isMessageValid(String message) {
        logDebug("Online message received: " + message);
        // Only the prefix is checked. getMessageId can still throw NumberFormatException on a
        // short or non-numeric id.
        return message != null && message.startsWith(CHECK);
    }

    public static int getMessageId(String message) {
        // Reads exactly three characters after CHECK: "wtf9004250" gives "004", which is 4.
        return Integer.parseInt(message.substring(CHECK.length(), CHECK.length() + MAX_ID_LENGTH));
    }

    /**
     * Any payload other than "true" (ignoring case) yields false.
     */
    public static boolean getBooleanMessage(String stringMessage) {
        return Boolean.parseBoolean(getStringMessage(stringMessage));
    }

    public static int getIntMessage(String stringMessage) {
        // Throws NumberFormatException on an empty or non-numeric payload.
        return Integer.parseInt(getStringMessage(stringMessage));
    }

    public static String getStringMessage(String stringMessage) {
        return stringMessage.substring(CHECK.length() + MAX_ID_LENGTH);
    }

    /*
     * Log methods
     */
    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logDebug(String message) {
        if (GameSettings.isDebug())
            log(message);
    }

    /**
     * Errors go through the app's exception handler. Minor errors go only to logcat.
     */
    public static void logError(String message) {
        Utility.handleException(TAG, null, message);
    }

    public static void logMinorError(String message) {
        Log.e(TAG, message);
    }
}
