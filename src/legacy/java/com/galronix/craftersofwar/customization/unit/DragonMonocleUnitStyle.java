package com.galronix.craftersofwar.customization.unit;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.store.PurchasableItem;
import com.galronix.craftersofwar.units.HannaTheDragonrider;
import com.galronix.craftersofwar.units.Unit;

/**
 * Overlay for HannaTheDragonrider that is drawn on top of the unit instead of replacing it.
 */
public class DragonMonocleUnitStyle extends UnitStyle {

    @Override
    protected void loadUnitStyleResources() {
        setResources(R.drawable.style_dragon_monocle);
        // Set only once at load, so the offset follows the facing at load time: x is 0 when
        // mirrored and 200 otherwise.
        getAnimation(0).setLocation(getParent().isMirrored() ? 0f : 200f, 0f); //The offset depends on which way the unit faces
    }

    @Override
    public void draw() { //We need to manually specify which sprite to draw
        if (getParent() != null) {
            int sprite = getParent().getAnimation().getSprite();

            // Unit frames past 4 all reuse frame 4, so the unit's animation may run longer than
            // this image.
            if (sprite > 4) //We should only draw the first 5 images of the sprite
                sprite = 4;

            drawSprite(sprite);
        }
    }

    @Override
    public boolean correctUnit(Unit unit) {
        return unit instanceof HannaTheDragonrider;
    }

    /**
     * Keeps the unit's own animation visible under the monocle.
     */
    @Override
    public boolean replacesUnit() {
        return false;
    }

    @Override
    public PurchasableItem getPurchasableItem() {
        return PurchasableItem.DRAGON_MONOCLE;
    }
}
