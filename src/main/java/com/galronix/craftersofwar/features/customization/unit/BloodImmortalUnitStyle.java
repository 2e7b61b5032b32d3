/*
 * Styles Immortal units with the style_blood_immortal drawable, sold under the CORRUPTED_LIGHT
 * item and tied to the style at index 1 of CustomizationHandler, whose enabled state it reuses.
 */
package com.galronix.craftersofwar.features.customization.unit;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.customization.CustomizationHandler;
import com.galronix.craftersofwar.features.store.PurchasableItem;
import com.galronix.craftersofwar.game.units.Immortal;
import com.galronix.craftersofwar.game.units.Unit;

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
        // With a parent present, isEnabled returns the parent's answer once CORRUPTED_LIGHT is
        // owned, and no separate toggle is built for this style.
        return CustomizationHandler.getUnitStyle(1);
    }
}
