/*
 * Maps the saved difficulty index to a bot class, using the registration order below. Any index
 * outside the list falls back to the first class.
 */
package com.galronix.craftersofwar.bots;

import com.galronix.craftersofwar.settings.GameSettings;

import java.util.ArrayList;

public class BotHandler {

	private static ArrayList<Class<? extends Bot>> bots = new ArrayList<Class<? extends Bot>>();

	static {
		// A class's position in this list is its difficulty index: MinionBot is 0 and MimickingBot
		// is 4.
		bots.add(MinionBot.class);
		bots.add(CrafterBot.class);
		bots.add(MasterBot.class);
		bots.add(CheatingBot.class);
		bots.add(MimickingBot.class);
	}

	public static Class<? extends Bot> getBot() {
		return bots.get(GameSettings.getDifficulty() < bots.size() ? GameSettings.getDifficulty() : 0);
	}

}
