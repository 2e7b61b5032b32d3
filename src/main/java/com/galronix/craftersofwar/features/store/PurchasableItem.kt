/*
 * Lists the store's cosmetic items, each with icon, name and description resources, an optional
 * Play SKU, a coin cost and a slot in OnlineStorage. Price lookups go through BillingHandler's
 * cached SKU details. Ownership is read from and written to the item's storage slot as a boolean
 * string, and BillingHandler.handlePurchase calls setPurchased when a purchase completes. Items
 * with a null sku have no billing price and cannot start a billing purchase.
 */
package com.galronix.craftersofwar.features.store

import android.app.Activity
import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galronix.craftersofwar.R
import com.galronix.craftersofwar.features.settings.OnlineStorage

enum class PurchasableItem(
    @get: DrawableRes
    val imageRes: Int,
    @StringRes
    private val nameRes: Int,
    @StringRes
    private val descriptionRes: Int,
    val sku: String?,
    val coinCost: Int,
    val onlineStorageIndex: Int
) {
    /**
     * Entries with a null sku always report a null price and an invalid price.
     */
    LIGHT_AND_DIMOUT(R.drawable.store_icon_light_and_dimout, R.string.tower_style_light_and_dimout_name, R.string.tower_style_light_and_dimout_description, "purchaseable_light_and_dimout", 2000, 2),
    ROYAL_GUARD(R.drawable.store_icon_royal_guard, R.string.unit_style_royal_guard_name, R.string.unit_style_royal_guard_description, "purchaseable_royal_guard", 2000, 3),
    DRAGON_MONOCLE(R.drawable.store_icon_dragon_monocle, R.string.unit_style_dragon_monocle_name, R.string.unit_style_dragon_monocle_description, null, 400, 4),
    CORRUPTED_LIGHT(R.drawable.store_icon_corrupted_light, R.string.unit_style_corrupted_light_name, R.string.unit_style_corrupted_light_description, "purchasable_corrupted_light", 1000, 5),
    STATUE_OF_A_HERO(R.drawable.store_icon_statue_of_a_hero, R.string.tower_style_statue_of_a_hero_name, R.string.tower_style_statue_of_a_hero_description, null, 10000, 6);

    fun getName(context: Context): String {
        return context.getString(nameRes)
    }

    fun getDescription(context: Context): String {
        return context.getString(descriptionRes)
    }

    val price: String?
        get() = BillingHandler.getPrice(sku)

    val priceValid: Boolean
        get() = BillingHandler.isPriceValid(sku)

    /**
     * parseBoolean is true only for "true" ignoring case, so an unset or null slot counts as not
     * owned.
     */
    fun isPurchased(): Boolean {
        return java.lang.Boolean.parseBoolean(OnlineStorage.getValue(onlineStorageIndex))
    }

    fun setPurchased() {
        OnlineStorage.storeValue(onlineStorageIndex, true.toString())
    }

    /**
     * Items without a SKU fail the assertion when assertions are enabled; otherwise they return
     * without effect.
     */
    fun purchaseItem(activity: Activity) {
        assert(sku != null)
        if (sku == null) return
        BillingHandler.makePurchase(activity, sku)
    }

    companion object {
        @JvmStatic
        fun getItem(sku: String?): PurchasableItem? {
            if (sku == null) return null
            for (item in values()) {
                if (item.sku == sku) {
                    return item
                }
            }
            return null
        }
    }
}
