/*
 * Shows a store screen listing the purchasable items not yet bought, each offering a real-money
 * purchase through BillingHandler and a coin purchase with a confirm step. StoreMenu builds the
 * screen from a return button, a FAQ button and a scrollable StoreView. Its refresh rebuilds the
 * rows, then asks BillingHandler for product details and fills in gold prices when they arrive.
 * StoreView switches between a loading indicator, the item rows and a "nothing to see" text.
 * StoreItem rows call back into the outer storeView after a coin purchase, so onContextReceived
 * must have run first.
 */
package com.galronix.craftersofwar.features.store

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.galronix.craftersofwar.R
import com.galronix.craftersofwar.engine.Utility
import com.galronix.craftersofwar.engine.buttons.ButtonWrapperView
import com.galronix.craftersofwar.engine.buttons.FancyTextButton
import com.galronix.craftersofwar.engine.buttons.IconButton
import com.galronix.craftersofwar.engine.buttons.MediumTextButton
import com.galronix.craftersofwar.engine.images.BitmapView
import com.galronix.craftersofwar.engine.menu.CustomMenu
import com.galronix.craftersofwar.features.settings.OnlineStorage

class StoreMenu : CustomMenu() {
    /**
     * Created in onContextReceived. The safe calls in refresh and removeItem do nothing until
     * then, but the StoreItem confirm handler dereferences it with !!.
     */
    private var storeView: StoreMenu.StoreView? = null

    override fun onContextReceived(context: Context) {
        storeView = StoreView(context)
    }

    override fun createLayout() {
        addReturnButton()

        // Anchors the FAQ button 10 px from the bottom-right corner by subtracting the button
        // bitmap size from the screen size. For example, a screen 1920 wide and a bitmap 300 wide
        // give x = 1610.
        addButton(
            3,
            Utility.getScreenWidth() - MediumTextButton.getBitmapWidth().toInt() - 10,
            Utility.getScreenHeight() - MediumTextButton.getBitmapHeight().toInt() - 10,
            ButtonWrapperView(context, MediumTextButton("FAQ", R.drawable.icon_question),
                object : CustomMenu.OnClickListener {
                    override fun onClick(view: View) {
                        navigationClick("faq", StoreFaqMenu())
                    }
                }))

        addFullViewInsideScroll(storeView)
    }

    override fun refresh() {
        // Rows are rebuilt at once and show the loading state, while prices arrive later through
        // the callback. If every item is already bought, the loading layout stays up until
        // onSkuDetailsReady calls loadingCompleted.
        storeView?.refreshItems()
        BillingHandler.getProductDetails(context, object : BillingHandler.OnSkuDetailsReadyListener {
            override fun onSkuDetailsReady() {
                storeView?.refreshGoldPrices()
                storeView?.loadingCompleted()
            }

            override fun onSkuDetailsFailed() {
                // Only a toast is shown, so loadingCompleted is not called and the gold buttons
                // keep whatever visibility refreshGoldPrice last gave them.
                Toast.makeText(context, "Loading price data failed!", Toast.LENGTH_LONG).show()
            }
        })
    }

    override fun playBackgroundAnimation() {
        setAnimationCoord(-200f, 0f)
    }

    fun removeItem(item: PurchasableItem) {
        // Passes loading = false so that removing the last row shows the nothing-to-see text
        // rather than the loading layout.
        storeView?.let{it.removeItem(item, false)}
    }

    override fun getScreenName(): String {
        return "store"
    }

    internal inner class StoreView(context: Context) : LinearLayout(context) {
        private val loadingLayout: LinearLayout
        private val storeContent: LinearLayout
        private val nothingToSee: TextView
        private val totalCoins: ButtonWrapperView

        init {
            // Attaches the inflated layout to this view, so the findViewById calls below search
            // it.
            LayoutInflater.from(context).inflate(R.layout.layout_store, this, true)
            loadingLayout = findViewById(R.id.store_loading_layout)
            storeContent = findViewById(R.id.store_store_content)
            nothingToSee = findViewById(R.id.store_nothing_to_see_text)
            totalCoins = findViewById(R.id.store_total_coins_button)
            totalCoins.setOnTouchListener(null)
            totalCoins.setButton(FancyTextButton(OnlineStorage.getValue(1), R.drawable.icon_small_coin))
        }

        /**
         * Handles adding items to the view. If they're already purchased, skips them.
         *
         * @param item The item.
         */
        fun addItem(item: PurchasableItem) {
            // Items already bought never get a row. Each row that is added hides both the loading
            // and empty views, while skipped items leave them unchanged.
            if (!item.isPurchased() && context != null) {
                val storeItem = StoreItem(context, item)
                storeContent.addView(storeItem)
                loadingLayout.visibility = View.GONE
                nothingToSee.visibility = View.GONE
            }
        }

        fun refreshItems() {
            // Clears the rows and shows the loading state before re-adding, so rows are never
            // duplicated. The five items appear in this fixed order.
            storeContent.removeAllViews()
            loadingLayout.visibility = View.VISIBLE
            nothingToSee.visibility = View.GONE
            addItem(PurchasableItem.DRAGON_MONOCLE)
            addItem(PurchasableItem.CORRUPTED_LIGHT)
            addItem(PurchasableItem.STATUE_OF_A_HERO)
            addItem(PurchasableItem.LIGHT_AND_DIMOUT)
            addItem(PurchasableItem.ROYAL_GUARD)
        }

        /**
         * Refreshes the gold prices on all listed items.
         */
        fun refreshGoldPrices() {
            val numChildren = storeContent.childCount
            for (i in 0 until numChildren) {
                // The cast holds because addItem is the only code here that adds children to
                // storeContent, and it only adds StoreItem rows.
                val item = storeContent.getChildAt(i) as StoreItem
                item.refreshGoldPrice()
            }
        }

        /**
         * Removes an item from the store view.
         *
         * @param item The item that was purchased.
         */
        fun removeItem(item: PurchasableItem, loading: Boolean) {
            val numChildren = storeContent.childCount
            // Stops at the first matching row, so the loop never reads past the child count that
            // shrank after removeView. When the last row goes, loading picks the placeholder: true
            // shows the loading layout, false shows the nothing-to-see text.
            for (i in 0 until numChildren) {
                val storeItem = storeContent.getChildAt(i) as StoreItem
                if (storeItem.item == item) {
                    storeContent.removeView(storeItem)
                    if (storeContent.childCount == 0) {
                        if (loading) {
                            loadingLayout.visibility = View.VISIBLE
                        } else {
                            nothingToSee.visibility = View.VISIBLE
                        }
                    }
                    return
                }
            }
        }


        /**
         * Everything has been loaded!
         */
        fun loadingCompleted() {
            loadingLayout.visibility = View.GONE

            // For example, if all five items are already bought, no rows exist, so the loading
            // view is hidden and the empty text is shown.
            if (storeContent.childCount == 0) {
                nothingToSee.visibility = View.VISIBLE
            }
        }

        /**
         * Updates the total coins on the top view.
         */
        fun updateTotalCoins() {
            val textButton = totalCoins.button as FancyTextButton
            // Rereads the stored value so the label matches the balance written by a coin
            // purchase. invalidate makes the button redraw with the new text.
            textButton.setText(OnlineStorage.getValue(1))
            totalCoins.invalidate()
        }
    }

    /**
     * A single store row. purchaseLayout and confirmLayout swap visibility, so a coin purchase
     * needs two taps: one to choose, one to confirm.
     */
    internal inner class StoreItem(context: Context, val item: PurchasableItem) : LinearLayout(context) {
        val purchaseLayout: LinearLayout
        val confirmLayout: LinearLayout
        private val purchaseGold: ButtonWrapperView

        init {
            LayoutInflater.from(context).inflate(R.layout.view_store_item, this, true)
            findViewById<TextView>(R.id.store_item_header).text = item.getName(context)
            findViewById<TextView>(R.id.store_item_description).text = item.getDescription(context)
            findViewById<BitmapView>(R.id.store_item_image).setImage(item.imageRes, 0, 0)
            findViewById<BitmapView>(R.id.store_item_image).setFixedScale(120, 120)

            purchaseLayout = findViewById(R.id.store_purchase_layout)
            confirmLayout = findViewById(R.id.store_confirm_layout)

            purchaseGold = findViewById(R.id.store_money_button)
            purchaseGold.setButton(FancyTextButton("N/A", R.drawable.icon_small_euro))
            val textButton = purchaseGold.button
            // Tints the gold button by multiplying its background with a fixed color.
            textButton.background.setColorFilter(PorterDuffColorFilter(-0x3400, PorterDuff.Mode.MULTIPLY))
            purchaseGold.setOnClickListener {
                sendClick("purchase gold")
                // Requires the row's context to be an Activity; any other context makes this cast
                // throw.
                item.purchaseItem(context as Activity)
            }
            // Called during construction so rows made before prices are ready start with the gold
            // button hidden. refreshGoldPrices updates them later.
            refreshGoldPrice() // Sets the gold price.

            val purchaseCoins = findViewById<ButtonWrapperView>(R.id.store_game_currency_button)
            purchaseCoins.setButton(FancyTextButton(item.coinCost.toString(), R.drawable.icon_small_coin))
            purchaseCoins.setOnClickListener {
                sendClick("purchase silver")
                // Checks storage readiness first, then the balance. Only when both pass does the
                // row switch to the confirm view, and nothing is deducted until confirm is tapped.
                if (!OnlineStorage.isReadyForTransactions) {
                    Toast.makeText(context, context.getString(R.string.g_not_signed_in), Toast.LENGTH_LONG).show()
                } else if (item.coinCost > OnlineStorage.getInt(1)) {
                    Toast.makeText(context, context.getString(R.string.not_enough_coins), Toast.LENGTH_LONG).show()
                } else {
                    purchaseLayout.visibility = View.GONE
                    confirmLayout.visibility = View.VISIBLE
                }
            }

            val confirmCoins = findViewById<ButtonWrapperView>(R.id.store_confirm_button)
            confirmCoins.setButton(IconButton(R.drawable.icon_select))
            confirmCoins.setOnClickListener {
                sendClick("confirm")
                // For example, a stored balance of "500" and a coinCost of 200 store "300".
                val silverLeft = Integer.parseInt(OnlineStorage.getValue(1)) - item.coinCost
                OnlineStorage.storeValue(1, silverLeft.toString()) // Subtracts money.
                item.setPurchased()
                // Hides the row at once, before the removeItem loop below detaches it from the
                // list.
                this@StoreItem.visibility = View.GONE // Quick hide!
                // If this was the last row, passing false shows the nothing-to-see text.
                storeView!!.removeItem(item, false)
                storeView!!.updateTotalCoins() // Change the silver coins.
            }

            val cancel = findViewById<ButtonWrapperView>(R.id.store_cancel_button)
            cancel.setButton(IconButton(R.drawable.icon_cancel))
            cancel.setOnClickListener {
                sendClick("cancel")
                // Returns to the purchase view without touching stored coins or purchase state.
                purchaseLayout.visibility = View.VISIBLE
                confirmLayout.visibility = View.GONE
            }
        }

        /**
         * May set the price, or hide the entire option, based on if prices are ready.
         */
        fun refreshGoldPrice() {
            // The gold button stays hidden until BillingHandler reports prices ready. After that,
            // the price text is set, and the button shows only when item.priceValid is true.
            if (BillingHandler.pricesReady) {
                val textButton = purchaseGold.button as FancyTextButton
                textButton.setText(item.price) // Uses item price.
                purchaseGold.visibility = if (item.priceValid) View.VISIBLE else View.GONE
            } else {
                purchaseGold.visibility = View.GONE
            }
        }
    }
}
