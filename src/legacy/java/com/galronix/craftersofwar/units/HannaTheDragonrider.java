/*
 * Configures the dragonrider with regeneration 2, range 20, layer 3 and three MYTHIC runes, and
 * reduces any damage that reaches it as returned damage.
 */
package com.galronix.craftersofwar.units;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.runes.RuneType;

public class HannaTheDragonrider extends Unit {

    @Override
    protected void setStats() {
        setBasicStats(R.drawable.mmm, 200, new int[]{288, 288, 288, 288, 160, 160, 160, 160}, new int[]{0, 0, 0, 0, 6, 6, 6, 6}, 60, 7);
        setUnitInformation(R.string.hanna_the_dragonrider_name, R.string.hanna_the_dragonrider_abilities, R.string.hanna_the_dragonrider_description, R.string.hanna_the_dragonrider_tips);
        setRegeneration(2);
        setRange(20);
        setLayer(3);
        setRequiredRunes(RuneType.MYTHIC, 3);
    }

    /**
     * Only returned damage is scaled, to 40 percent. For example, 10 returned damage becomes 4
     * before the base applyDamage runs, while 10 direct damage stays 10.
     */
    @Override
    public void applyDamage(float damage, boolean returnedDamage) {
        super.applyDamage(returnedDamage ? damage * 0.4f : damage, returnedDamage);
    }

}
