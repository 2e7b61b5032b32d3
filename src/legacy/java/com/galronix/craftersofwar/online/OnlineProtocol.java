/*
 * Encodes and decodes the text messages exchanged during online play. Each message is a fixed
 * prefix, a three-digit signal id and a payload, sent as bytes through
 * BluetoothTransfer.broadcastMessage. Receivers check the prefix with isMessageValid, read the id
 * with getMessageId, then parse the payload as a string, int or boolean.
 */
package com.galronix.craftersofwar.online;

import android.util.Log;

import com.galronix.craftersofwar.bluetooth.BluetoothTransfer;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.tools.Utility;

public class OnlineProtocol {

	public static final String TAG = "CoWOnline";
	private static final String HASH = "wtf9";
	private static final int MAX_ID_LENGTH = 3;

	// signal types
	public static final int GAME_DATA = 0;
	public static final int CHAT_MESSAGE = 1;
	public static final int HEROES_ALLOWED = 2;
	public static final int STARTING_RESOURCES = 3;
	public static final int TOWER_HEALTH = 4;
	public static final int PLAYER_NAME = 5;
	public static final int ONLINE_SCORE = 6;
	public static final int START_GAME = 7;

	public static void sendSignal(int SIGNAL) {
		sendMessage(SIGNAL, "");
	}

	public static void sendMessage(int SIGNAL, boolean message) {
		sendMessage(SIGNAL, String.valueOf(message));
	}

	public static void sendMessage(int SIGNAL, int message) {
		sendMessage(SIGNAL, String.valueOf(message));
	}

	/**
	 * For example, TOWER_HEALTH with 500 becomes the prefix followed by "004" and then "500".
	 * Signal ids must stay within 0 to 999 so they fill exactly the three digits the decoder
	 * reads.
	 */
	public static void sendMessage(int SIGNAL, String message) {
		// format the message
		String messageToSend = HASH;
		messageToSend = messageToSend.concat(String.format("%03d", SIGNAL));
		messageToSend = messageToSend.concat(message);

		logDebug("Online message sending: " + messageToSend);
		BluetoothTransfer.broadcastMessage(messageToSend.getBytes());
	}

	public static boolean isMessageValid(String message) {
		logDebug("Online message received: " + message);
		return message != null && message.startsWith(HASH);
	}

	/**
	 * Expects a message that passed isMessageValid and has at least three characters after the
	 * prefix; non-digits throw NumberFormatException. For the example above it returns 4, and
	 * getIntMessage returns 500.
	 */
	public static int getMessageId(String message) {
		return Integer.parseInt(message.substring(HASH.length(), HASH.length() + MAX_ID_LENGTH));
	}

	/**
	 * Any payload other than "true", ignoring case, yields false.
	 */
	public static boolean getBooleanMessage(String message) {
		return Boolean.parseBoolean(getStringMessage(message));
	}

	public static int getIntMessage(String message) {
		return Integer.parseInt(getStringMessage(message));
	}

	public static String getStringMessage(String message) {
		return message.substring(HASH.length() + MAX_ID_LENGTH);
	}

	public static void logDebug(String message) {
		if (GameSettings.isDebug())
			Log.d(TAG, message);
	}

	public static void logError(String message) {
		Utility.handleException(TAG, null, message);
	}

}
