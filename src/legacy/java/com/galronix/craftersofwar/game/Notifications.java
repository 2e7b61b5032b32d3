/*
 * Draws a centered column of status messages on the game canvas. A static table of localized
 * messages is indexed by the int constants. drawNotifications walks that table in index order and
 * asks game, connection, hero and bot state whether each message applies. Shown messages stack
 * downward, so their order on screen follows the order of the constants. The Paint is built lazily
 * on the first call and shared by every later call.
 */
package com.galronix.craftersofwar.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.galronix.craftersofwar.CoWApplication;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.bots.CheatingBot;
import com.galronix.craftersofwar.heroes.DeceiverDoc;
import com.galronix.craftersofwar.heroes.FlagBearer;
import com.galronix.craftersofwar.heroes.Rimeku;
import com.galronix.craftersofwar.heroes.SoftwareBug;
import com.galronix.craftersofwar.multiplayer.DataTransfer;
import com.galronix.craftersofwar.settings.GameType;
import com.galronix.craftersofwar.tools.Utility;

class Notifications {
	/**
	 * Each constant is the index of its message in states, so the two must stay in the same order.
	 * A new message needs a new constant, a new State at that index and a new case.
	 */
	private final static int GAME_VERSION = 0;
	private final static int ESTABLISHING_CONNECTION = 1;
	private final static int WAITING_CLIENT = 2;
	private final static int WAITING_SERVER = 3;
	private final static int PLEASE_WAIT = 4;
	private final static int FLAG_BEARER_SELF = 5;
	private final static int FLAG_BEARER_ENEMY = 6;
	private final static int MINUS_MAGE = 7;
	private final static int RIMEKU = 8;
	private final static int SOFTWARE_BUG = 9;
	private final static int HUNT_IS_ON = 10;
	
	private static Paint paint;
	
	/**
	 * Built when the class is first loaded, so the application's static context must already exist
	 * at that point. Strings are resolved once here and not looked up again.
	 */
	private static State[] states = {
		new State(R.string.game_version_notification),
		new State(R.string.establishing_connection_notification),
		new State(R.string.waiting_client_notification),
		new State(R.string.waiting_server_notification),
		new State(R.string.please_wait_notification),
		new State(R.string.flag_bearer_self_notification),
		new State(R.string.flag_bearer_enemy_notification),
		new State(R.string.minus_mage_notification),
		new State(R.string.rimeku_notification),
		new State(R.string.software_bug_notification),
		new State(R.string.hunt_is_on_notification)
	}; 
	
	static void drawNotifications(Canvas canvas, boolean showPleaseWait) {
		// Text size and shadow use the scale at the first call and stay fixed after that.
		if(paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setARGB(255,0,255,240);
			paint.setShadowLayer(2 * Utility.getSmallerScale(), 0, 0, Color.BLACK);
			paint.setTextSize(13 * Utility.getSmallerScale());
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
		}
		
		int y = (int) (40 * Utility.getScaleHeight());
		for(int i = 0; i < states.length; i++) {
			boolean show = false;
			
			switch(i) {
			
				case GAME_VERSION:
					if(GameState.isType(GameType.MULTIPLAYER) && GameState.oldVersion) {
						show = true;
					}
					break;
				case ESTABLISHING_CONNECTION:
					// Once past the version check, the three connection messages exclude each
					// other. A live connection shows the establishing message; otherwise the
					// server gets the waiting-for-client one and a client gets the
					// waiting-for-server one.
					if(GameState.isType(GameType.MULTIPLAYER) && !GameState.oldVersion && GameState.isWaiting && DataTransfer.isConnected()) {
						show = true;
					}
					break;
				case WAITING_CLIENT:
					if(GameState.isType(GameType.MULTIPLAYER) && !GameState.oldVersion && GameState.isWaiting && !DataTransfer.isConnected() && GameState.isServer) {
						show = true;
					}
					break;
				case WAITING_SERVER:
					if(GameState.isType(GameType.MULTIPLAYER) && !GameState.oldVersion && GameState.isWaiting && !DataTransfer.isConnected() && !GameState.isServer) {
						show = true;
					}
					break;
				case PLEASE_WAIT:
					show = showPleaseWait;
					break;
					
				case FLAG_BEARER_SELF:
					show = FlagBearer.spawned[0];
					
					break;
					
				case FLAG_BEARER_ENEMY:
					show = FlagBearer.spawned[1];
					
					break;
					
				case MINUS_MAGE:
					show = DeceiverDoc.invertResources();
					break;
					
				case RIMEKU:
					show = Rimeku.slowUnits();
					break;
					
				case SOFTWARE_BUG:
					show = SoftwareBug.isInEffect();
					break;
					
				case HUNT_IS_ON:
					show = CheatingBot.huntIsOn();
					break;
			
			}
			
			// When no canvas is available, nothing is drawn and y stays where it is.
			if(show && Utility.hasCanvas()) {
				canvas.drawText(states[i].getMessage(), canvas.getWidth() / 2, y, paint);
				
				y += (int) (35 * Utility.getScaleHeight());
				
				// ascent() is negative, so this pulls the next line up by the text height minus
				// the descent. With scale 1, ascent -12 and descent 3, the lines land at y 40 and
				// then 66.
				y += paint.ascent() + paint.descent();
			}
		}
	}
	
	private static class State {
		String message;
		
		State(int resID) {
			message = CoWApplication.getStaticContext().getString(resID);
		}
		
		public String getMessage() {
			return message;
		}
	}

}
