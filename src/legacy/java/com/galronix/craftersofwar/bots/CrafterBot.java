/*
 * Random-driven bot that plans new units only when its queue is empty. When producing quickly it
 * queues one unit with a random lightning, light or utility rune. A specialised player without a
 * super unit gets one unit made of three specialisation runes. Otherwise it queues a batch sized
 * by the enemy's rune investment, with each unit's runes chosen by dice rolls and biased toward
 * lightning when either player has the checked unit type.
 */
package com.galronix.craftersofwar.bots;

import com.galronix.craftersofwar.game.GameInfo;
import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.runes.RuneType;
import com.galronix.craftersofwar.tools.Utility;

public class CrafterBot extends Bot {
	public CrafterBot(boolean border) {
		super(border);
	}

	@Override
	protected void getFirstUnit() {
		getQueue().addUnit();
		getQueue().randomizeNext(RuneType.UTILITY);
	}

	@Override
	protected void onTick() {
		if (getQueue().isEmpty()) {
			if (getProduceQuickly()) {
				getQueue().addUnit();
				getQueue().randomizeNext(RuneType.LIGHTNING, RuneType.LIGHT, RuneType.UTILITY);
			} else if (Player.isSpecialised(getPlayerID()) && !Player.hasSuperUnit[getPlayerID()]) {
				getQueue().addUnit(Player.specialisation[getPlayerID()], Player.specialisation[getPlayerID()], Player.specialisation[getPlayerID()]);
			} else {
				// Investment plus getRandomInt(3) plus 1. For example, 4 invested and a draw of 2
				// gives 7 units. The guard below keeps at least one unit.
				int am = GameInfo.getRunesInvested(getEnemyID()) + Utility.getRandomInt(3) + 1;
				if (am < 1) {
					am = 1;
				}
				boolean hasMass = GameInfo.hasType(getPlayerID(), 8) || GameInfo.hasType(getEnemyID(), 8);
				for (int i = 0; i < am; i++) {
					getQueue().addUnit();
					// With mass present, a roll above 2 makes the unit a lone lightning rune.
					// Otherwise it gets a random rune and possibly up to two more.
					if (hasMass && Utility.getRandomInt(5) > 2) {
						getQueue().addRune(RuneType.LIGHTNING);
					} else {
						getQueue().randomizeNextProper();
						if (Utility.getRandomInt(10) > 5) {
							// A second rune becomes lightning only if the previous one was not, so
							// lightning is not doubled here.
							if (hasMass && getQueue().getLastAdded() != RuneType.LIGHTNING) {
								getQueue().addRune(RuneType.LIGHTNING);
							} else if (Utility.getRandomInt(3) == 0) {
								getQueue().copyLast();
							} else {
								getQueue().randomizeNextProper();
							}
							if (Utility.getRandomInt(7) > 5) {
								if (Utility.getRandomInt(3) == 0) {
									getQueue().copyLast();
								} else {
									getQueue().randomizeNextProper();
								}
							}
						}
					}
				}
			}
		}
	}
}
