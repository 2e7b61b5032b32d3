/*
 * Style for TheGuardianAngel units that swaps in its own drawable, is sold as the CORRUPTED_LIGHT
 * item, and takes its enabled state from unit style 1 in CustomizationHandler.
 */
package com.galronix.craftersofwar.customization.unit;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.customization.CustomizationHandler;
import com.galronix.craftersofwar.store.PurchasableItem;
import com.galronix.craftersofwar.units.TheGuardianAngel;
import com.galronix.craftersofwar.units.Unit;

public class AngelOfDarknessUnitStyle extends UnitStyle {

    @Override
    protected void loadUnitStyleResources() {
        setResources(R.drawable.style_angel_of_darkness);
    }

    @Override
    public boolean correctUnit(Unit unit) {
        return unit instanceof TheGuardianAngel;
    }

    @Override
    public PurchasableItem getPurchasableItem() {
        return PurchasableItem.CORRUPTED_LIGHT;
    }

    @Override
    protected UnitStyle getParentUnitStyle() {
        // Because a parent is returned, UnitStyle.isEnabled needs this item purchased and style 1
        // enabled, and getSettingView returns null, so this style has no toggle of its own.
        return CustomizationHandler.getUnitStyle(1);
    }
}
