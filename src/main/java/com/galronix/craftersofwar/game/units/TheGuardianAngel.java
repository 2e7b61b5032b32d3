/*
 * Defines a light unit that needs three LIGHT runes; its only override, setStats, hands the Unit
 * base a sprite, numeric stats, two per-frame arrays, info strings, a range, a regeneration value
 * and a layer.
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

public class TheGuardianAngel extends Unit {

    @Override
    protected void setStats() {
        // Each array has eight entries, one per sprite index 00–07 listed above, and only the last
        // entry of the second array is non-zero.
        setBasicStats(R.drawable.lll,
                540,
                new int[] { 224, 224, 224, 224, 224+16, 224+16, 224+16, 224 + 56 },
                new int[] { 00, 00, 00, 00, 00, 00, 00, 15 },
                90,
                5);
        setUnitInformation(R.string.the_guardian_angel_name,
                R.string.the_guardian_angel_abilities,
                R.string.the_guardian_angel_description,
                R.string.the_guardian_angel_tips);
        setRange(-1);
        setRegeneration(1);
        setLayer(1);
        setRequiredRunes(RuneType.LIGHT, 3);
    }

}
