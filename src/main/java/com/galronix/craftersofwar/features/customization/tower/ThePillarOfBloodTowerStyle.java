/*
 * Tower unlocked by the same LIGHT_AND_DIMOUT purchase as DivineChapelTowerStyle, using the
 * generic purchase requirement and the standard four images.
 */
package com.galronix.craftersofwar.features.customization.tower;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.store.PurchasableItem;

public class ThePillarOfBloodTowerStyle extends TowerStyle {

    @Override
    public int getNameRes() {
        return R.string.tower_style_name_the_pillar_of_blood;
    }

    @Override
    public boolean isUnlocked(){
        return PurchasableItem.LIGHT_AND_DIMOUT.isPurchased();
    }

    /**
     * Returns the same 0 as TowerStyle, so the specialization animation sits at the tower's y;
     * GateTowerStyle shows how a non-zero value shifts it by 1.6 times that value.
     */
    @Override
    public float getSpecializationOffsetY(){
        return 0;
    }

    @Override
    public int getPreviewRes() {
        return R.drawable.tower_the_pillar_of_blood;
    }

    @Override
    public int getUnlockingRequirements(){
        return R.string.available_through_purchase;
    }

    @Override
    public void load() {
        setResources(getPreviewRes(), R.drawable.tower_the_pillar_of_blood_damaged,
                R.drawable.tower_the_pillar_of_blood_destroyed, R.drawable.tower_the_pillar_of_blood_glow);
    }
}
