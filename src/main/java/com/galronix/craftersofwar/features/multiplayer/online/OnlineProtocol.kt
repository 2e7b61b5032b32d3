/*
 * Encodes typed game messages as semicolon-separated text behind a fixed prefix and decodes them
 * again. The send overloads turn an int, boolean or empty payload into text and pass it to
 * GameServerConnection. Received text should pass isMessageValid before getMessageId or a payload
 * getter is used.
 */
package com.galronix.craftersofwar.features.multiplayer.online

import com.galronix.craftersofwar.Log

object OnlineProtocol {

    private const val CHECK = "o_msg"

    const val TAG = "CoWOnline"

    const val GAME_DATA = 0
    const val CHAT_MESSAGE = 1
    const val HEROES_ALLOWED = 2
    const val STARTING_RESOURCES = 3
    const val TOWER_HEALTH = 4
    const val PLAYER_NAME = 5
    const val ONLINE_SCORE = 6
    const val START_GAME = 7

    @JvmStatic
    fun sendSignal(messageId: Int) {
        // A signal has an empty payload, so the text ends in a semicolon, such as "o_msg;7;".
        sendMessage(messageId, "")
    }

    @JvmStatic
    fun sendMessage(messageId: Int, message: Int) {
        sendMessage(messageId, message.toString())
    }

    @JvmStatic
    fun sendMessage(messageId: Int, message: Boolean) {
        sendMessage(messageId, message.toString())
    }

    // Messages are sent as "o_msg;<id>;<payload>"
    @JvmStatic
    fun sendMessage(messageId: Int, message: String) {
        val s = "$CHECK;$messageId;$message"
        Log.d(TAG, "Online message sending: $s")
        GameServerConnection.sendMessage(s)
    }

    @JvmStatic
    fun isMessageValid(message: String?): Boolean {
        // Only the prefix is checked, not the presence of an id or payload field.
        return message != null && message.startsWith(CHECK)
    }

    @JvmStatic
    fun getMessageId(message: String): Int {
        // For "o_msg;3;100" this gives 3. It throws if the second field is missing or not a
        // number.
        return message.split(";").elementAt(1).toInt()
    }

    @JvmStatic
    fun getBooleanMessage(message: String): Boolean {
        val s = getStringMessage(message)
        // Yields true only for "true" in any letter case, and false for anything else, including
        // an empty payload.
        return java.lang.Boolean.parseBoolean(s)
    }

    @JvmStatic
    fun getIntMessage(message: String): Int {
        // Throws NumberFormatException for a non-integer payload, such as the empty payload of a
        // signal.
        return Integer.parseInt(getStringMessage(message))
    }

    @JvmStatic
    fun getStringMessage(message: String) : String {
        // Rejoins everything from the third field onward, so payloads containing semicolons
        // survive: "o_msg;1;hi;there" gives "hi;there".
        return message.split(";").subList(2, message.split(";").size).joinToString (";")
    }

}
