package com.galronix.craftersofwar.customization.unit;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.store.PurchasableItem;
import com.galronix.craftersofwar.units.Spearman;
import com.galronix.craftersofwar.units.Unit;

/**
 * Style for Spearman units, sold through ROYAL_GUARD.
 */
public class RoyalSpearmanUnitStyle extends UnitStyle {

    @Override
    protected void loadUnitStyleResources() {
        setResources(R.drawable.style_royal_spearman);

        // Shifts the image 10 up; with no parent override, this style owns the item's setting.
        getAnimation(0).setLocation(0f, -10f); //Adjust the location so that it lines up with the unit of this style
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
