/*
 * Style for Immortal units, sold as CORRUPTED_LIGHT, that draws its own drawable and follows unit
 * style 1 for whether it is switched on.
 */
package com.galronix.craftersofwar.customization.unit;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.customization.CustomizationHandler;
import com.galronix.craftersofwar.store.PurchasableItem;
import com.galronix.craftersofwar.units.Immortal;
import com.galronix.craftersofwar.units.Unit;

public class BloodImmortalUnitStyle extends UnitStyle {

    @Override
    protected void loadUnitStyleResources() {
        setResources(R.drawable.style_blood_immortal);
    }

    @Override
    public boolean correctUnit(Unit unit) {
        return unit instanceof Immortal;
    }

    @Override
    public PurchasableItem getPurchasableItem() {
        return PurchasableItem.CORRUPTED_LIGHT;
    }

    @Override
    protected UnitStyle getParentUnitStyle() {
        // A non-null parent makes getSetting return null, so the enabled state comes only from the
        // purchase plus style 1's isEnabled.
        return CustomizationHandler.getUnitStyle(1);
    }
}
