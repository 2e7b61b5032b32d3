/*
 * Tower style that is unlocked by a store purchase, with an explicit zero offset for its
 * specialization animation.
 */
package com.galronix.craftersofwar.customization.tower;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.store.PurchasableItem;

/**
 * The pillar of blood tower style, available through a purchase
 * */
public class ThePillarOfBloodTowerStyle extends TowerStyle {

    @Override
    public int getPreviewRes() {
        return R.drawable.tower_the_pillar_of_blood;
    }

    @Override
    public void load() {
        setResources(getPreviewRes(), R.drawable.tower_the_pillar_of_blood_damaged, R.drawable.tower_the_pillar_of_blood_destroyed, R.drawable.tower_the_pillar_of_blood_glow);
    }

    @Override
    public float getSpecializationOffsetY() {
        // Zero equals the base default, so drawSpecAnimation places the animation exactly at the
        // tower's y.
        return 0;
    }

    @Override
    public int getNameRes() {
        return R.string.tower_style_name_the_pillar_of_blood;
    }

    @Override
    public boolean isUnlocked() {
        // Shares the purchasable item with DivineChapelTowerStyle, so both unlock together.
        return PurchasableItem.LIGHT_AND_DIMOUT.isPurchased();
    }

    @Override
    public int getUnlockingRequirements() {
        return R.string.available_through_purchase;
    }
}
