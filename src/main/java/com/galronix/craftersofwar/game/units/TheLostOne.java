/*
 * Defines a dark unit that needs one DARK rune; setStats hands the Unit base its sprite, numeric
 * stats, per-frame arrays, info strings, a range of 5 and layer 1.
 */
package com.galronix.craftersofwar.game.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.runes.RuneType;

/*-------------------------------------------------------------------*
 /*-----------------------Animacion-----------------------------------*

 /* Indices del Sprite:
 /* 00-03: Movimiento
 /* 04-07: Ataque
 /*-------------------------------------------------------------------*/

public class TheLostOne extends Unit {

    @Override
    protected void setStats() {
        // In the first array the attack frames 04–07 carry larger values than the movement frames
        // 00–03, and in the second only frame 07 is non-zero.
        setBasicStats(R.drawable.pnn,
                30,
                new int[] { 176, 176, 176, 176, 280, 280, 280, 280 },
                new int[] { 00, 00, 00, 00, 00, 00, 00, 25 },
                90,
                2);
        setUnitInformation(R.string.the_lost_one_name,
                R.string.the_lost_one_abilities,
                R.string.the_lost_one_description,
                R.string.the_lost_one_tips);
        setRange(5);
        setLayer(1);
        setRequiredRunes(RuneType.DARK, 1);
    }
}
