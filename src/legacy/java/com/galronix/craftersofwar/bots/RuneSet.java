/*
 * Holds the runes of a reported unit together with the Time.getLastTime value at the moment of the
 * report. shouldCreate becomes true once at least DELAY (800) units of that clock have passed.
 */
package com.galronix.craftersofwar.bots;

import com.galronix.craftersofwar.runes.RuneType;
import com.galronix.craftersofwar.tools.Time;

class RuneSet {
	private static final int DELAY = 800;

	private RuneType[] runes;
	private long time;

	public RuneSet(RuneType[] runes) {
		this.runes = runes;
		this.time = Time.getLastTime();
	}

	public boolean shouldCreate() {
		return Time.getLastTime() - time >= DELAY;
	}

	public RuneType[] getRunes() {
		return runes;
	}
}
