/*
 * Style for NorthernWarrior units, sold as ROYAL_GUARD, drawing its own drawable and enabled only
 * through unit style 4.
 */
package com.galronix.craftersofwar.customization.unit;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.customization.CustomizationHandler;
import com.galronix.craftersofwar.store.PurchasableItem;
import com.galronix.craftersofwar.units.NorthernWarrior;
import com.galronix.craftersofwar.units.Unit;

public class RoyalWarriorUnitStyle extends UnitStyle {

    @Override
    protected void loadUnitStyleResources() {
        setResources(R.drawable.style_royal_warrior);
    }

    @Override
    public boolean correctUnit(Unit unit) {
        return unit instanceof NorthernWarrior;
    }

    @Override
    public PurchasableItem getPurchasableItem() {
        return PurchasableItem.ROYAL_GUARD;
    }

    @Override
    protected UnitStyle getParentUnitStyle() {
        // Returning a parent removes this style's own BooleanSetting, so toggling style 4 switches
        // this style too.
        return CustomizationHandler.getUnitStyle(4);
    }
}
