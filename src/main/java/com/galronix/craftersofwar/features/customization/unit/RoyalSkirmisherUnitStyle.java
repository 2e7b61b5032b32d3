/*
 * Styles Assassin units with the style_royal_skirmisher drawable under the ROYAL_GUARD item.
 * Whether it is enabled comes from the style at index 4 of CustomizationHandler rather than from
 * its own setting.
 */
package com.galronix.craftersofwar.features.customization.unit;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.customization.CustomizationHandler;
import com.galronix.craftersofwar.features.store.PurchasableItem;
import com.galronix.craftersofwar.game.units.Assassin;
import com.galronix.craftersofwar.game.units.Unit;

public class RoyalSkirmisherUnitStyle extends UnitStyle {

    @Override
    protected void loadUnitStyleResources() {
        setResources(R.drawable.style_royal_skirmisher);
    }

    @Override
    public boolean correctUnit(Unit unit) {
        return unit instanceof Assassin;
    }

    @Override
    public PurchasableItem getPurchasableItem() {
        return PurchasableItem.ROYAL_GUARD;
    }

    @Override
    protected UnitStyle getParentUnitStyle() {
        // RoyalWarriorUnitStyle names the same parent, so once ROYAL_GUARD is owned both follow
        // whatever isEnabled reports for index 4.
        return CustomizationHandler.getUnitStyle(4);
    }
}
