package com.galronix.craftersofwar.game.bots.difficulties;

import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.game.GameInfo;
import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.game.bots.IntelligentBot;
import com.galronix.craftersofwar.game.runes.RuneType;

//basic ai
public class CrafterBot extends IntelligentBot {

    public CrafterBot(boolean blue) {
        super(blue);
    }

    @Override
    protected void getFirstUnit() {
        getQueue().addUnit();
        // The opening unit never uses utility runes.
        getQueue().randomizeNext(RuneType.UTILITY);   // for the first unit to spawn
    }

    @Override
    protected void onTick(long millis) {
        // The parent tick runs first. New units are queued only once the queue is empty.
        super.onTick(millis);
        if (getQueue().isEmpty()) {                     // if the unit queue is empty:
            if (getProduceQuickly()) {                  // if option to quickly produce many units is active:
                getQueue().addUnit();                   // add a unit to the queue
                // Quick production excludes lightning, light and utility descendants.
                getQueue().randomizeNext(RuneType.LIGHTNING, RuneType.LIGHT, RuneType.UTILITY);
            } else if (Player.isSpecialised(getPlayerID()) && !Player.hasSuperUnit[getPlayerID()]) {   // if specialisation is active and the player does not have super-unit:
                // The super-unit is three specialisation runes.
                getQueue().addUnit(Player.specialisation[getPlayerID()], Player.specialisation[getPlayerID()], Player.specialisation[getPlayerID()]);   // build the super-unit
            } else {                                                                                    // else randomize
                // The count grows with the enemy's invested runes plus 1 to 3 more. For example, 4
                // invested and a random 1 gives 6. The clamp keeps at least one unit.
                int n = GameInfo.getInstance(getEnemyID()).getRunesInvested() + Utility.getRandomInt(3)+1;            // how many units we are going to queue
                if (n<1) n=1;
                // Lightning is favoured when either side has type 8.
                boolean lightning = GameInfo.getInstance(getPlayerID()).hasType(8) || GameInfo.getInstance(getEnemyID()).hasType(8);
                for (int h = 0; h < n; h++) {           // for every unit to queue
                    getQueue().addUnit();               // add unit
                    // On a random chance, the unit is a lone lightning rune.
                    if (lightning && Utility.getRandomInt(5) > 2) {
                        getQueue().addRune(RuneType.LIGHTNING);     // add lightning and continue forward
                    } else {                                        // if you didn't get lightning
                        getQueue().randomizeNextProper();
                        if (Utility.getRandomInt(10) > 5) {         // sometimes try an additional rune
                            // Avoids two lightning runes in a row.
                            if (lightning && getQueue().getLastAdded() != RuneType.LIGHTNING) {    // first try to add an additional lightning
                                getQueue().addRune(RuneType.LIGHTNING);
                            } else {
                                if (Utility.getRandomInt(3) == 0) {
                                    getQueue().copyLast();     //copy the last rune added
                                } else {
                                    getQueue().randomizeNextProper();
                                }
                            }
                            // Sometimes one more rune is added, filling up to three.
                            if (Utility.getRandomInt(7) > 5){
                                if (Utility.getRandomInt(3) == 0) {
                                    getQueue().copyLast();     //copy the last rune added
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
