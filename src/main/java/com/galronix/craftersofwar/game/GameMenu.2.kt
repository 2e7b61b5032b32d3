package com.galronix.craftersofwar.game

/**
 * File-private, so other files can declare their own TAG without a clash.
 */
private const val TAG = "CoWGameMenu"
