package com.galronix.craftersofwar.customization.unit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.galronix.craftersofwar.CoWApplication;
import com.galronix.craftersofwar.customization.CustomizationItem;
import com.galronix.craftersofwar.settings.BooleanSetting;
import com.galronix.craftersofwar.settings.BooleanSettingView;
import com.galronix.craftersofwar.settings.SettingView;
import com.galronix.craftersofwar.store.PurchasableItem;
import com.galronix.craftersofwar.tools.Utility;
import com.galronix.craftersofwar.units.Unit;

import java.lang.ref.WeakReference;

/**
 * Cosmetic style bound to one unit. The unit is held weakly, so a style never keeps it alive, and
 * loading and drawing do nothing while it is detached.
 */
public abstract class UnitStyle extends CustomizationItem {
    /**
     * Starts detached until setParent is called.
     */
    private WeakReference<Unit> parent = new WeakReference<>(null);

    public abstract boolean correctUnit(Unit unit);

    public Unit getParent() {
        return parent.get();
    }

    /**
     * Passing null detaches the style.
     */
    public void setParent(Unit parent) {
        this.parent = new WeakReference<>(parent);
    }

    @Override
    public void load() {
        if (getParent() != null) { //Only load when attached to a unit
            loadUnitStyleResources(); //Load resources from drawable
        }
    }

    public void draw() {
        if (getParent() != null) { //Only draw when attached to a unit
            drawSprite(getParent().getAnimation().getSprite());
        }
    }

    void drawSprite(int sprite) {
        if (getParent() != null) { //Only draw when attached to a unit
            //Set mirror and draw offset to match the parent, then set the location mode, gravity and sprite and draw it.
            getAnimation(0).setMirrored(getParent().isMirrored()).setDrawOffset(getParent().getAnimation(), false).setLocMode(2).setGravity(33).setSprite(sprite).draw();
        }
    }

    /**
     * @return Whether this style entirely replaces the sprites of the original sprites of the unit. If this is true, then the unit's animation is hidden.
     */
    public boolean replacesUnit() { //Override to return false if we don't want to replace the original animation fully
        return true;
    }

    /**
     * A style with a parent has no setting, and its enabled state follows the parent's.
     */
    protected UnitStyle getParentUnitStyle() { //Override to return parent for this style.
        return null;
    }

    public abstract PurchasableItem getPurchasableItem();

    protected abstract void loadUnitStyleResources();

    /**
     * Derived from the purchasable item's name, so styles sold through the same item share one
     * save name.
     */
    public String getSaveName(@NonNull Context context) { //This is the name that is used to save the settings
        return Utility.parseSaveName(getPurchasableItem().getName(context));
    }

    @Nullable
    private BooleanSetting getSetting(@Nullable Context context) {
        // Null without a context or when a parent style exists. The setting defaults to true.
        return (context != null && getParentUnitStyle() == null) ? new BooleanSetting(getPurchasableItem().getName(context), getPurchasableItem().getDescription(context), true) : null;
    }

    /**
     * Enabled only when the item is purchased and either the parent style is enabled or this
     * style's own setting is on.
     */
    public boolean isEnabled() {
        boolean active = false;

        if (getPurchasableItem().isPurchased()) { //If we haven't even purchased it, don't consider it to be enabled
            if (getParentUnitStyle() != null) { //If there is a parent item, we need to know if it's enabled as well
                active = getParentUnitStyle().isEnabled();
            } else { //If the style is without a parent, it probably has a setting. Check if it's enabled.
                BooleanSetting setting = getSetting(CoWApplication.getStaticContext());
                // A missing setting, such as when there is no static context, counts as enabled.
                active = setting == null || setting.getValue();
            }
        }

        return active;
    }

    public SettingView getSettingView(Context context) {
        BooleanSetting setting = getSetting(context);
        // Null for styles with a parent or when the context is null.
        return setting != null ? new BooleanSettingView(null, context, setting) : null;
    }
}
