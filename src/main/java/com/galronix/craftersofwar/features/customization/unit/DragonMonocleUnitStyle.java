/*
 * Draws a monocle over HannaTheDragonrider on top of the unit's own drawing rather than replacing
 * it. The overlay's position depends on mirroring, and the frame it shows is capped.
 */
package com.galronix.craftersofwar.features.customization.unit;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.store.PurchasableItem;
import com.galronix.craftersofwar.game.units.HannaTheDragonrider;
import com.galronix.craftersofwar.game.units.Unit;

public class DragonMonocleUnitStyle extends UnitStyle {

    @Override
    protected void loadUnitStyleResources() {
        setResources(R.drawable.style_dragon_monocle);

        // Safe only because load() has already checked getParent() for null. Mirrored units get x
        // 0 and others get x 200.
        getAnimation(0).setLocation(getParent().isMirrored()?0:200, 0);
    }

    @Override
    public void draw() {
        if (getParent() == null) return;
        int sprite = getParent().getAnimation().getSprite();
        // Frames above 4 are clamped, so unit frame 7 draws overlay frame 4, while frame 2 draws
        // frame 2.
        drawSprite(sprite > 4 ? 4 : sprite);
    }

    @Override
    public boolean correctUnit(Unit unit) {
        return unit instanceof HannaTheDragonrider;
    }

    @Override
    public PurchasableItem getPurchasableItem() {
        return PurchasableItem.DRAGON_MONOCLE;
    }

    @Override
    public boolean replacesUnit() {
        // Overrides the base default of true.
        return false;
    }
}
