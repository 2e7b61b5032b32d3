/*
 * Wraps a single Google Play Billing client that connects on demand, caches in-app SKU details for
 * the store items that have a SKU, launches purchase flows and records completed purchases.
 * Callers go through ensureConnection, which queues OnBillingReadyListener callbacks until setup
 * finishes. getProductDetails must succeed before makePurchase, because queryPurchase reads only
 * the cached details. Purchases reach handlePurchase through onPurchasesUpdated or
 * updatePurchases; it marks them owned and acknowledges them. The launching activity is held
 * weakly so the purchase confirmation can update the store menu.
 */
package com.galronix.craftersofwar.features.store

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.galronix.craftersofwar.CraftersofWar
import com.galronix.craftersofwar.Log
import java.lang.ref.WeakReference

object BillingHandler : PurchasesUpdatedListener {

    /**
     * Null until the first connection attempt and reset on service disconnect; replaced by a fresh
     * client whenever initializeConnection starts a new attempt.
     */
    private var billingClient: BillingClient? = null
    /**
     * True while a startConnection is outstanding, so later callers only join connectionActions
     * instead of building another client.
     */
    private var connecting = false

    /**
     * Keyed by SKU string and filled only by successful detail queries; entries are overwritten
     * but never removed.
     */
    private val skuDetailsMap = HashMap<String, SkuDetails>()
    /**
     * Holds only SKUs seen in PURCHASED state during this process; absent SKUs read as not
     * purchased.
     */
    private val purchaseStateMap = HashMap<String, Boolean>()
    /**
     * Held weakly so a finished purchase flow does not keep the launching activity alive; set only
     * when launchBillingFlow returns OK.
     */
    private var purchaseActivity: WeakReference<Activity>? = null


    /**
     * Listeners waiting on the current connection attempt; each is called once when setup
     * finishes, then the list is cleared.
     */
    private val connectionActions = ArrayList<OnBillingReadyListener>()

    /**
     * True once any SKU's details are cached, even if only some of the requested SKUs came back.
     */
    val pricesReady: Boolean
        get() = skuDetailsMap.size > 0

    /**
     * Requests INAPP details for every item with a non-empty SKU, e.g. LIGHT_AND_DIMOUT,
     * ROYAL_GUARD and CORRUPTED_LIGHT, skipping DRAGON_MONOCLE and STATUE_OF_A_HERO whose sku is
     * null. With a null billingClient no query is sent and the listener is never called.
     */
    private fun queryProductDetails(listener: OnSkuDetailsReadyListener) {
        Log.d(TAG, "Querying product details")

        val skuList = ArrayList<String>()

        for (item in PurchasableItem.values()) {
            if (item.sku != null && item.sku.isNotEmpty()) {
                skuList.add(item.sku)
            }
        }

        val skuDetailsParamsBuilder = SkuDetailsParams.newBuilder()
        skuDetailsParamsBuilder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)

        Log.d(TAG, "Fetching billing details for $skuList")

        billingClient?.querySkuDetailsAsync(skuDetailsParamsBuilder.build()) { billingResult, detailsList ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || detailsList == null) {
                Log.d(TAG, "Retrieving SKU details failed")
                listener.onSkuDetailsFailed()
                return@querySkuDetailsAsync
            }
            Log.d(TAG, "Retrieving SKU details succeeded")
            for (skuDetails in detailsList) {

                Log.d(TAG, "The price of " + skuDetails.sku + " is " + skuDetails.price)

                val sku = skuDetails.sku
                skuDetailsMap[sku] = skuDetails
            }
            listener.onSkuDetailsReady()
        }
    }

    /**
     * On connection failure only a toast is shown and the listener receives no callback.
     */
    fun getProductDetails(context: Context, listener: OnSkuDetailsReadyListener) {
        Log.d(TAG, "Retrieving product details")
        ensureConnection(context, object : OnBillingReadyListener {
            override fun onBillingReady() {
                queryProductDetails(listener)
            }

            override fun onBillingFailed() {
                Toast.makeText(context, "Unable to get product details!", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Throws if the cache is empty or lacks this SKU; the exception escapes from the
     * onBillingReady callback that calls this.
     */
    private fun queryPurchase(activity: Activity, sku: String) {
        if (skuDetailsMap.size == 0) {
            throw Exception("No SKUs loaded")
        }

        if (!skuDetailsMap.containsKey(sku)) {
            throw Exception("No product with the SKU $sku")
        }

        val skuDetails = skuDetailsMap[sku]
        val billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails!!).build()
        val result = billingClient?.launchBillingFlow(activity, billingFlowParams)
        // The activity is remembered only on OK, so onPurchasesUpdated can confirm there; a null
        // client or error response shows an interrupted toast instead.
        if (result != null && result.responseCode == BillingClient.BillingResponseCode.OK) {
            purchaseActivity = WeakReference(activity)
        } else Toast.makeText(activity, "Purchase of $sku interrupted!", Toast.LENGTH_LONG).show()
    }

    /**
     * Does nothing if no activity was stored or it was collected; on the game activity with the
     * store menu open, the bought item is removed from the list.
     */
    private fun showPurchaseCompleted(sku: String) {
        val activity = purchaseActivity?.get() ?: return
        Toast.makeText(activity, "$sku successfully purchased!", Toast.LENGTH_LONG).show()
        if (activity is CraftersofWar) {
            val currentMenu = activity.menuSystem.currentMenu
            val item = PurchasableItem.getItem(sku)
            if (currentMenu is StoreMenu && item != null) {
                currentMenu.removeItem(item)
            }
        }
    }

    fun makePurchase(activity: Activity, sku: String) {
        ensureConnection(activity, object : OnBillingReadyListener {
            override fun onBillingReady() {
                queryPurchase(activity, sku)
            }

            override fun onBillingFailed() {
                Toast.makeText(
                    activity,
                    "Unable to purchase $sku, billing client not connected!", Toast.LENGTH_LONG
                )
                    .show()
            }
        })
    }

    /**
     * The listener is queued before the connecting check so concurrent callers all receive the
     * same outcome. Each new attempt builds a fresh client with this object as purchase listener
     * and pending purchases enabled.
     */
    private fun initializeConnection(context: Context, listener: OnBillingReadyListener) {
        Log.d(TAG, "Initializing billing connection")
        connectionActions.add(listener)
        if (connecting) return
        connecting = true
        Log.d(TAG, "Connecting billing handler...")
        billingClient = BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (connecting) connecting = false
                if (billingResult.responseCode ==
                    BillingClient.BillingResponseCode.OK
                ) {
                    Log.d(TAG, "Billing handler connection success")
                    for (action in connectionActions) {
                        action.onBillingReady()
                    }
                } else {
                    Log.d(TAG, "Billing handler connection failure")
                    for (action in connectionActions) {
                        action.onBillingFailed()
                    }
                }
                connectionActions.clear()
            }

            // Dropping the client makes the next ensureConnection reconnect; queued listeners are
            // discarded without any callback.
            override fun onBillingServiceDisconnected() {
                connecting = false
                billingClient = null
                connectionActions.clear()
            }
        })
    }

    /**
     * With a ready client the listener runs immediately on the calling thread; otherwise it waits
     * for the setup result.
     */
    @JvmStatic
    fun ensureConnection(context: Context, listener: OnBillingReadyListener) {
        // Initialize if it haven't been done already
        if (billingClient == null || !billingClient!!.isReady) {
            initializeConnection(context, listener)
        } else {
            listener.onBillingReady()
        }
    }

    /**
     * Returns the store's formatted price text, or null for a null SKU or one whose details were
     * never loaded.
     */
    fun getPrice(sku: String?): String? {
        if (sku == null) {
            return null
        }
        val skuDetails = skuDetailsMap[sku]
        return if (skuDetails != null) {
            skuDetails.price
        } else {
            null
        }
    }

    /**
     * Valid means details are cached and priceAmountMicros is non-zero; a null or uncached SKU
     * gives false.
     */
    fun isPriceValid(sku: String?): Boolean {
        if (sku == null) {
            return false
        }
        val skuDetails = skuDetailsMap[sku]
        val priceAmount = skuDetails?.priceAmountMicros
        return priceAmount != null && priceAmount != 0L
    }

    /**
     * Reflects only purchases passed through handlePurchase in this process.
     */
    fun isPurchased(sku: String): Boolean {
        val result = purchaseStateMap[sku]
        return result ?: false
    }

    /**
     * Only PURCHASED entries change state, so pending ones wait for a later update. The SKU is
     * recorded in memory and in the item's storage slot, then acknowledged if it was not already.
     */
    private fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val sku = purchase.sku
            purchaseStateMap[sku] = true
            PurchasableItem.getItem(sku)?.setPurchased()

            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams: AcknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                // The acknowledgement result is not used
                billingClient?.acknowledgePurchase(acknowledgePurchaseParams
                ) { }
            }
        }
    }

    /**
     * Queries cached INAPP purchases synchronously and throws if no connection was ever started;
     * unlike onPurchasesUpdated it shows no confirmation.
     */
    @JvmStatic
    fun updatePurchases() {
        if (billingClient == null) {
            throw Exception("Billing not initialized before retrieving purchases")
        }
        val purchases = billingClient!!.queryPurchases(BillingClient.SkuType.INAPP)
        val purchaseList = purchases.purchasesList
        if (purchaseList == null) {
            Log.i(TAG, "No purchase list found")
            return
        }
        for (purchase in purchaseList) {
            handlePurchase(purchase)
        }
    }

    /**
     * On OK each purchase is recorded and completed ones are announced before the activity
     * reference is released; a cancel only releases it, and other codes leave it set.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    showPurchaseCompleted(purchase.sku)
                }
            }
            purchaseActivity = null
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            purchaseActivity = null

        } else {

        }
    }

    /**
     * The client field stays non-null after this, so a later ensureConnection relies on isReady to
     * reconnect.
     */
    @JvmStatic
    fun disconnect() {
        billingClient?.endConnection()
    }

    /**
     * Exactly one of these is called for each queued listener when setup finishes.
     */
    interface OnBillingReadyListener {
        fun onBillingReady()

        fun onBillingFailed()
    }

    /**
     * Called from the billing library's details callback, after the cache is updated on success.
     */
    interface OnSkuDetailsReadyListener {
        fun onSkuDetailsReady()

        fun onSkuDetailsFailed()
    }
}
