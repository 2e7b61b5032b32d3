/*
 * Styles Spearman units with the style_royal_spearman drawable under the ROYAL_GUARD item. It
 * names no parent style, so it has its own setting, on by default.
 */
package com.galronix.craftersofwar.features.customization.unit;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.store.PurchasableItem;
import com.galronix.craftersofwar.game.units.Spearman;
import com.galronix.craftersofwar.game.units.Unit;

public class RoyalSpearmanUnitStyle extends UnitStyle {

    @Override
    protected void loadUnitStyleResources() {
        setResources(R.drawable.style_royal_spearman);

        // Sets a fixed (0, -10) location on the overlay animation once at load, before any draw
        // uses it.
        getAnimation(0).setLocation(0, -10);
    }

    @Override
    public boolean correctUnit(Unit unit) {
        return unit instanceof Spearman;
    }

    @Override
    public PurchasableItem getPurchasableItem() {
        return PurchasableItem.ROYAL_GUARD;
    }
}
