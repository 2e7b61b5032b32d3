/*
 * Tower style that is unlocked by a store purchase and otherwise uses the base drawing.
 */
package com.galronix.craftersofwar.customization.tower;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.store.PurchasableItem;

/**
 * The Divine Chapel tower style, available through a purchase
 * */
public class DivineChapelTowerStyle extends TowerStyle {

    @Override
    public int getPreviewRes() {
        return R.drawable.tower_divine_chapel;
    }

    @Override
    public void load() {
        // The fourth, glow resource becomes the specialization animation at index 3.
        setResources(getPreviewRes(), R.drawable.tower_divine_chapel_damaged, R.drawable.tower_divine_chapel_destroyed, R.drawable.tower_divine_chapel_glow);
    }

    @Override
    public int getNameRes() {
        return R.string.tower_style_name_divine_chapel;
    }

    @Override
    public boolean isUnlocked() {
        // Checks the same purchasable item as the pillar of blood style, so one purchase unlocks
        // both towers.
        return PurchasableItem.LIGHT_AND_DIMOUT.isPurchased();
    }

    @Override
    public int getUnlockingRequirements() {
        return R.string.available_through_purchase;
    }
}
