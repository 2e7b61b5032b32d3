/*
 * Random bot with slower resources: dividing by 0.7 turns a delay of 700 into 1000. When its queue
 * empties it queues getRandomInt of the enemy's unit count plus one units, with the count fixed at
 * 1 when producing quickly. Each unit has one to three random runes.
 */
package com.galronix.craftersofwar.bots;

import com.galronix.craftersofwar.game.GameInfo;
import com.galronix.craftersofwar.runes.RuneType;
import com.galronix.craftersofwar.tools.Utility;

public class MinionBot extends Bot {
	public MinionBot(boolean border) {
		super(border);
	}

	@Override
	public float modifyResourceDelay(float time) {
		return time / 0.7f;
	}

	@Override
	protected void getFirstUnit() {
		getQueue().addUnit();
		getQueue().randomizeNext();
	}

	@Override
	protected void onTick() {
		if (getQueue().isEmpty()) {
			int am;
			if (getProduceQuickly()) {
				am = 1;
			} else {
				am = GameInfo.getUnitAmount(getEnemyID());
			}
			am = Utility.getRandomInt(am) + 1;
			for (int i = 0; i < am; i++) {
				getQueue().addUnit();
				// While producing quickly, the first rune is rerolled until getFirst() no longer
				// has UTILITY as a parent. resetLast clears the rejected draw before each retry.
				do {
					getQueue().resetLast();
					getQueue().randomizeNextProper();
				} while (getProduceQuickly() && getQueue().getFirst().hasParent(RuneType.UTILITY));
				if (Utility.getRandomInt(5) > 2) {
					getQueue().randomizeNextProper();
					if (Utility.getRandomInt(7) > 5) {
						getQueue().randomizeNextProper();
					}
				}
			}
		}
	}
}
