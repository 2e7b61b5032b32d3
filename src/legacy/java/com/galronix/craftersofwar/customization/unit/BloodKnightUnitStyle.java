/*
 * Style for Knight units, sold as CORRUPTED_LIGHT; with no parent style it gets its own
 * BooleanSetting from UnitStyle, and once purchased that setting decides whether it is enabled.
 */
package com.galronix.craftersofwar.customization.unit;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.store.PurchasableItem;
import com.galronix.craftersofwar.units.Knight;
import com.galronix.craftersofwar.units.Unit;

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
