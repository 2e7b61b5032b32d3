/*
 * Makes a MasterBot that gathers resources faster and treats every rune as owned. When the hunt
 * condition holds, it also starts with a FIRE unit and maps each rune name to either DARK or FIRE.
 */
package com.galronix.craftersofwar.game.bots.difficulties;

import com.galronix.craftersofwar.features.multiplayer.DataTransfer;
import com.galronix.craftersofwar.features.settings.GameSettings;
import com.galronix.craftersofwar.game.GameType;
import com.galronix.craftersofwar.game.runes.RuneType;

public class CheatingBot extends MasterBot {
    public CheatingBot(boolean isBlue) {
        super(isBlue);
    }

    @Override
    protected void getFirstUnit() {
        if (huntIsOn()) {
            getQueue().addUnit();
            getQueue().addRune(RuneType.FIRE);
        } else super.getFirstUnit();
    }

    @Override
    public float modifyResourceDelay(float delay) {
        // A delay of 3.4 becomes 1.7 while the hunt is on and 2.0 otherwise.
        return delay / (huntIsOn() ? 2 : 1.7F);
    }

    public static boolean huntIsOn() {
        // Needs default settings, the CHEATING game type, and exact hero and variant values on
        // both sides. Any other mix falls back to MasterBot behaviour.
        return GameSettings.defaultSettings && GameType.isCurrentGameType(GameType.CHEATING) && DataTransfer.getHero(0) == 8 && DataTransfer.getVariant(0) == 0 && DataTransfer.getHero(1) == 9;
    }

    @Override
    protected int getRune(String str) {
        if (huntIsOn()) {
            // valueOf throws IllegalArgumentException for any string that is not a RuneType name.
            RuneType r = RuneType.valueOf(str);
            if (r == RuneType.LIGHT) return RuneType.DARK.ordinal();
            if (r == RuneType.NATURE) return RuneType.DARK.ordinal();
            if (r == RuneType.DARK) return RuneType.DARK.ordinal();
            if (r == RuneType.STEEL) return RuneType.DARK.ordinal();
            return RuneType.FIRE.ordinal();
        } else return super.getRune(str);
    }

    @Override
    protected boolean hasRune(int i) {
        return true;
    }
}
