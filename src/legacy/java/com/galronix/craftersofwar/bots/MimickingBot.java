/*
 * Copies units reported through notifyUnitCreation. Each report is stored with its time and queued
 * as the same unit once RuneSet says the delay has passed. The static list is shared by every
 * instance and guarded by synchronising on it; reset clears any pending copies.
 */
package com.galronix.craftersofwar.bots;

import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.runes.RuneType;

import java.util.Iterator;
import java.util.LinkedList;

public class MimickingBot extends Bot {
	public static final LinkedList<RuneSet> runeSet = new LinkedList<RuneSet>();

	public MimickingBot(boolean border) {
		super(border);
	}

	public static void notifyUnitCreation(RuneType... runes) {
		synchronized (runeSet) {
			runeSet.add(new RuneSet(runes));
		}
	}

	@Override
	public void reset() {
		super.reset();
		synchronized (runeSet) {
			runeSet.clear();
		}
	}

	@Override
	protected void getFirstUnit() {
		// Credits this bot one extra owned rune before it queues its opening unit.
		Player.ownedRunes[getPlayerID()]++;
		getQueue().addUnit();
		getQueue().randomizeNext(RuneType.UTILITY);
	}

	@Override
	protected void onTick() {
		synchronized (runeSet) {
			// Uses the iterator's remove so entries can be dropped mid-walk. Entries not yet due
			// stay in report order for later ticks.
			for (Iterator<RuneSet> iter = runeSet.iterator(); iter.hasNext();) {
				RuneSet item = iter.next();
				if (item == null) {
					iter.remove();
					continue;
				}
				if (item.shouldCreate()) {
					getQueue().addUnit(item.getRunes());
					iter.remove();
				}
			}
		}
	}
}
