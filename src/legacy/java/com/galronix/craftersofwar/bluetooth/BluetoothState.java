/*
 * Holds match-wide flags as public statics; setVsBot and setBluetoothMatch set the mode, role and
 * waiting flag, then share one reset of the error, the version flag and the opponent
 * customizations.
 */
package com.galronix.craftersofwar.bluetooth;

import com.galronix.craftersofwar.customization.CustomizationHandler;

public class BluetoothState {
	public static boolean isBluetooth = false;
	public static boolean isServer = true;
	public static boolean isWaiting = false;
	public static boolean oldVersion = false;
	public static boolean noServer = false;
	public static boolean bluetoothOpening = false;
	public static String connectError = null;
	
	public static void setVsBot(){
		BluetoothState.isBluetooth = false;
		BluetoothState.isServer = true;
		BluetoothState.isWaiting = false;
		initializeMatch();
	}
	
	public static void setBluetoothMatch(boolean isServer){
		BluetoothState.isBluetooth = true;
		BluetoothState.isServer = isServer;
		// A Bluetooth match starts in the waiting state, and the opponent's level points go back
		// to 40 before the shared reset.
		BluetoothState.isWaiting = true;
		BluetoothTransfer.setEnemyPoints(40);
		initializeMatch();
	}
	
	private static void initializeMatch(){
		BluetoothState.connectError = null;
		BluetoothState.oldVersion = false;
		CustomizationHandler.opponentCustomizations = "";
	}
}
