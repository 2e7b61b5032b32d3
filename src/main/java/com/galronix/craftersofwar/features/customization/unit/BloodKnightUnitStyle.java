/*
 * Styles Knight units with the style_blood_knight drawable under the CORRUPTED_LIGHT item. It
 * keeps the default null parent style, so it gets its own boolean setting, on by default, built
 * from that item's name and description.
 */
package com.galronix.craftersofwar.features.customization.unit;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.store.PurchasableItem;
import com.galronix.craftersofwar.game.units.Knight;
import com.galronix.craftersofwar.game.units.Unit;

public class BloodKnightUnitStyle extends UnitStyle {
    @Override
    protected void loadUnitStyleResources() {
        setResources(R.drawable.style_blood_knight);
    }

    @Override
    public boolean correctUnit(Unit unit) {
        return unit instanceof Knight;
    }

    @Override
    public PurchasableItem getPurchasableItem() {
        return PurchasableItem.CORRUPTED_LIGHT;
    }
}
