package com.galronix.craftersofwar.buff;

public class BuffHandler {
	
	/**
	 * Columns follow the constructor order: rune, level, then flat and percent pairs. Percent 100
	 * leaves a stat unchanged, and strike speed below 100 makes fight frames shorter.
	 */
	private static Buff[] buffs = {
									   						   /* HP +s p+ rg+ s p+ SF+ s p+  Initiative+  movement +s p+  range+ s p+ ElRes*/	
									 new Buff(0,1,               10,100, 1,90,   0,128,   0,80,    0,           10,150,     0,100,   	0),			// Lightning I
									 new Buff(0,2,               0,150,  0,60,   0,160,     0,65,    0,           20,200,   0,100,  		0),			// Lightning II
									 new Buff(1,1,               0,150,  0,100,   3,100,    0,90,      1,              0,100,    0,100,             0),			// Frost I
									 new Buff(1,2,               10,150, 0,100,  8,125,   0,80,      3,              0,100,   0,100,             0),			// Frost II
									 new Buff(2,1,               0,125,  0,100,  5,150,    0,95,            0,              0,100,   5,140,             0),			// Lava I
									 new Buff(2,2,               0,150,  0,100,  20,124,   0,82, 			0,              0,120,   10,180,             0),			// Lava II
									 new Buff(3,1,               5,110,  0,100,  0, 110, 0, 90, 			0,              0,100,   0,100,             50),		// Rock I
									 new Buff(3,2,               15,120, 0,90,   0, 130, 0, 80, 			0,              0,100,   0,100,             100),		// Rock II
									 new Buff(4,1,               20,180, 0,100,  0, 110, 0, 100, 			0,              0,100,   0,100,             0),			// Gold I
									 new Buff(4,2,               20,220, 0,100,  8, 100, 0, 90, 			0,              0,110,   0,100,             0),			// Gold II
									 new Buff(5,1,               2,120,  0,100,  0, 230, 0, 100, 			0,              0,90,   0,70,           	  0),			// Forest I
									 new Buff(5,2,               6,140,  0,100,  2,300,0, 80, 			0,              0,80,   0,60,                0),			// Forest II
									 new Buff(6,1,               5,120,  10,120,  0, 120, 0, 100, 			0,              0,100,   0,100,                   0),			// Ocean I
									 new Buff(6,2,               15,140,  20,120,  0, 140, 0, 90, 			0,              0,100,   0,100,                   0),			// Ocean II
								 };
	
	/**
	 * There is no bounds check. Pass an index from getBuffIndex, never its -1 result.
	 */
	public static Buff getBuff(int n) {
		return buffs[n];
	}
	
	
	/**
	 * Returns the first matching entry in table order, or -1 if none match. Where several buffs
	 * match, table order decides which one wins.
	 */
	public static int getBuffIndex(int[] runes) {
		int resp = -1;
		for (int i = 0; i < buffs.length; i++) {
			if (buffs[i] != null && buffs[i].matchingRunes(runes)) {
				resp = i;
				break;
			}
		}
		
		return resp;
	}
}
