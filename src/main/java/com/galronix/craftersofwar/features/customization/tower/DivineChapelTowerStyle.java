/*
 * Tower unlocked by the LIGHT_AND_DIMOUT purchase, the same item that unlocks
 * ThePillarOfBloodTowerStyle. It shows the generic purchase requirement, keeps the default
 * specialization offset and loads the usual four images.
 */
package com.galronix.craftersofwar.features.customization.tower;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.store.PurchasableItem;

public class DivineChapelTowerStyle extends TowerStyle {
    @Override
    public int getNameRes(){
        return R.string.tower_style_name_divine_chapel;
    }

    @Override
    public boolean isUnlocked(){
        return PurchasableItem.LIGHT_AND_DIMOUT.isPurchased();
    }

    @Override
    public int getUnlockingRequirements() {
        return R.string.available_through_purchase;
    }

    @Override
    public int getPreviewRes() {
        return R.drawable.tower_divine_chapel;
    }

    @Override
    public void load() {
        setResources(getPreviewRes(), R.drawable.tower_divine_chapel_damaged,
                R.drawable.tower_divine_chapel_destroyed, R.drawable.tower_divine_chapel_glow);
    }
}
