/*
 * Defines a purchasable look for The Guardian Angel: it accepts only TheGuardianAngel units, draws
 * the style_angel_of_darkness drawable and is unlocked by the CORRUPTED_LIGHT item. Because it
 * names a parent style, whether it is on follows that parent instead of a setting of its own.
 */
package com.galronix.craftersofwar.features.customization.unit;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.customization.CustomizationHandler;
import com.galronix.craftersofwar.features.store.PurchasableItem;
import com.galronix.craftersofwar.game.units.TheGuardianAngel;
import com.galronix.craftersofwar.game.units.Unit;

/**
 * A unit style of The Guardian Angel (after corrupted light)
 */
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
        // Index 1 in CustomizationHandler picks the parent, so isEnabled defers to it and
        // getSettingView returns null for this style.
        return CustomizationHandler.getUnitStyle(1);
    }
}
