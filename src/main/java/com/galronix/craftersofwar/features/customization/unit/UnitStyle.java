/*
 * Base for cosmetic overlays tied to a unit. A subclass says which units it fits, which store item
 * unlocks it and which drawable it loads; this class keeps the styled unit, draws the overlay in
 * step with the unit's animation and decides whether the style is active. load and draw do nothing
 * until setParent has supplied a unit. Styles that name a parent style share its enabled state,
 * while the others get a boolean setting that defaults to on.
 */
package com.galronix.craftersofwar.features.customization.unit;

import android.content.Context;

import com.galronix.craftersofwar.CoWApplication;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.features.customization.CustomizationItem;
import com.galronix.craftersofwar.features.settings.BooleanSetting;
import com.galronix.craftersofwar.features.settings.BooleanSettingView;
import com.galronix.craftersofwar.features.settings.SettingView;
import com.galronix.craftersofwar.features.store.PurchasableItem;
import com.galronix.craftersofwar.game.units.Unit;

import java.lang.ref.WeakReference;

public abstract class UnitStyle extends CustomizationItem {

    /**
     * Held weakly so the style does not keep a unit alive. Once the unit is collected, getParent
     * returns null and load, draw and drawSprite return early.
     */
    private WeakReference<Unit> parent = new WeakReference<>(null);

    /**
     * Returns styled unit.
     * @return styled unit
     */
    public Unit getParent() {
        return parent.get();
    }

    /**
     * Set styled unit.
     * @param parent styled unit
     */
    public void setParent(Unit parent) {
        this.parent = new WeakReference<>(parent);
    }

    @Override
    public void load() {
        if (getParent() == null) return;
        loadUnitStyleResources();
    }

    /**
     * @return {@code true} if this unit style fits to {@code unit}
     */
    public abstract boolean correctUnit(Unit unit);

    /**
     * Draw unit style using <code>getParent().getAnimation().getSprite()</code>.
     * Override it to customize unit style animation, just remember to call {@link #drawSprite(int)}.
     */
    public void draw() {
        if (getParent() == null) return;
        drawSprite(getParent().getAnimation().getSprite());
    }

    /**
     * Draw unit style for {@code sprite} as frame number.
     */
    void drawSprite(int sprite) {
        if (getParent() == null) return;
        // Mirroring and the draw offset are read from the unit's current animation on every call,
        // so the overlay tracks the unit frame by frame.
        getAnimation(0)
                .setMirroredX(getParent().isMirrored())
                .setDrawOffset(getParent().getAnimation(), false)
                .setLocMode(2)
                .setGravity((byte) 33)
                .setSprite(sprite)
                .draw();
    }

    public String getSaveName(Context context) {
        return Utility.parseSaveName(getPurchasableItem().getName(context));
    }

    private BooleanSetting getSetting(Context context) {
        // A null context or a parent style yields no setting. That makes isEnabled treat the style
        // as on (or defer to the parent), and makes getSettingView return null.
        if (context != null && getParentUnitStyle() == null)
            return new BooleanSetting(getPurchasableItem().getName(context),
                    getPurchasableItem().getDescription(context), true);
        return null;
    }

    /**
     * Ownership is checked first, then a parent style decides. Otherwise a missing context, which
     * gives a null setting, counts as enabled.
     */
    public boolean isEnabled() {
        if (!getPurchasableItem().isPurchased()) return false;
        if (getParentUnitStyle() != null) return getParentUnitStyle().isEnabled();

        BooleanSetting setting = getSetting(CoWApplication.getStaticContext());
        return setting == null || setting.getValue();
    }

    public SettingView getSettingView(Context context) {
        BooleanSetting setting = getSetting(context);
        if (setting == null) return null;

        return new BooleanSettingView(null, context, setting);
    }

    protected UnitStyle getParentUnitStyle() { return null; }

    public abstract PurchasableItem getPurchasableItem();

    protected abstract void loadUnitStyleResources();

    public boolean replacesUnit() {
        return true;
    }
}
