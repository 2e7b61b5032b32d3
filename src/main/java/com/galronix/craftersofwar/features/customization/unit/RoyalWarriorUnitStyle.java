/*
 * Styles NorthernWarrior units with the style_royal_warrior drawable under the ROYAL_GUARD item,
 * and follows the enabled state of the style at index 4 of CustomizationHandler.
 */
package com.galronix.craftersofwar.features.customization.unit;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.customization.CustomizationHandler;
import com.galronix.craftersofwar.features.store.PurchasableItem;
import com.galronix.craftersofwar.game.units.NorthernWarrior;
import com.galronix.craftersofwar.game.units.Unit;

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
        // This is the same parent as RoyalSkirmisherUnitStyle, so the two give the same isEnabled
        // result whenever ROYAL_GUARD is owned.
        return CustomizationHandler.getUnitStyle(4);
    }
}
