/*
 * Describes each store item: its image, name and description resources, an optional Play billing
 * SKU, a coin cost and an OnlineStorage slot that records ownership. Prices for SKU items arrive
 * later through setPrice, and priceInvalid reports true until then. The static billing section
 * holds the billing service in a weak reference. setService stores it and immediately starts
 * getPurchases, which pages through owned in-app purchases on a background thread and marks
 * matching items purchased. purchaseItem starts the buy flow for one item and does nothing until a
 * service has been set.
 */
package com.galronix.craftersofwar.store;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.android.vending.billing.IInAppBillingService;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.settings.OnlineStorage;
import com.galronix.craftersofwar.tools.Utility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public enum PurchasableItem {

    /**
     * Only the first two entries carry a SKU. Entries with a null SKU can only be bought with
     * coins, because getItem never matches them and the store's price query skips them.
     */
    LIGHT_AND_DIMOUT(R.drawable.store_icon_light_and_dimout, R.string.tower_style_light_and_dimout_name, R.string.tower_style_light_and_dimout_description, "purchaseable_light_and_dimout", 1500, 2),
    ROYAL_GUARD(R.drawable.store_icon_royal_guard, R.string.unit_style_royal_guard_name, R.string.unit_style_royal_guard_description, "purchaseable_royal_guard", 1500, 3),
    DRAGON_MONOCLE(R.drawable.store_icon_dragon_monocle, R.string.unit_style_dragon_monocle_name, R.string.unit_style_dragon_monocle_description, null, 400, 4),
    CORRUPTED_LIGHT(R.drawable.store_icon_corrupted_light, R.string.unit_style_corrupted_light_name, R.string.unit_style_corrupted_light_description, null, 900, 5),
    STATUE_OF_A_HERO(R.drawable.store_icon_statue_of_a_hero, R.string.tower_style_statue_of_a_hero_name, R.string.tower_style_statue_of_a_hero_description, null, 10000, 6);

    private @DrawableRes int imageRes;
    private @StringRes int nameRes;
    private @StringRes int descriptionRes;
    private String sku = null;
    private String price = "";
    private int coinCost = 0;
    /**
     * Price in micro units as reported by the billing service; zero means no price has been loaded
     * yet.
     */
    private int microPrize = 0;
    /**
     * Slot in OnlineStorage that holds this item's owned flag as the string form of a boolean.
     */
    private int onlineStorageIndex = -1;

    PurchasableItem(@DrawableRes int imageRes, @StringRes int nameRes, @StringRes int descriptionRes, String sku, int coinCost, int onlineStorageIndex) {
        this.imageRes = imageRes;
        this.nameRes = nameRes;
        this.descriptionRes = descriptionRes;
        this.sku = sku;
        this.coinCost = coinCost;
        this.onlineStorageIndex = onlineStorageIndex;
    }

    /**
     * Linear search comparing against each entry's SKU; a null SKU, or one that matches no entry,
     * yields null.
     */
    public static PurchasableItem getItem(String sku) {
        if (sku != null) {
            for (PurchasableItem item : PurchasableItem.values()) {
                if (sku.equals(item.getSku()))
                    return item;
            }
            return null;
        } else return null;
    }

    public @DrawableRes int getImageRes() {
        return imageRes;
    }

    public String getSku() {
        return sku;
    }

    public void setPrice(String price, int microPrize) {
        this.price = price;
        this.microPrize = microPrize;
    }

    public String getPrice() {
        return price;
    }

    /**
     * True while microPrize is still zero, that is, before setPrice has stored a nonzero micro
     * amount. The store hides the real-money button in that case.
     */
    public boolean priceInvalid() {
        return microPrize == 0;
    }

    public String getName(@NonNull Context context) {
        return context.getString(nameRes);
    }

    public String getDescription(@NonNull Context context) {
        return context.getString(descriptionRes);
    }

    public int getCoinCost() {
        return coinCost;
    }

    /**
     * Boolean.parseBoolean yields false for anything other than a case-insensitive "true",
     * including null, so an unset slot counts as not purchased.
     */
    public boolean isPurchased() {
        return Boolean.parseBoolean(OnlineStorage.getValue(onlineStorageIndex));
    }

    public void setPurchased() {
        OnlineStorage.storeValue(onlineStorageIndex, String.valueOf(true));
    }


    /* billing code */

    private static WeakReference<IInAppBillingService> service = new WeakReference<>(null);

    /**
     * The service is held only weakly, so it reads as missing before setService and also once the
     * referenced object has been collected.
     */
    public static boolean hasService() {
        return service.get() != null;
    }

    public static IInAppBillingService getService() {
        return service.get();
    }

    public static void clearService() {
        service = new WeakReference<>(null);
    }

    /**
     * Starts a purchase sync right away with a null continuation token, which asks for the first
     * page of owned items.
     */
    public static void setService(@NonNull IInAppBillingService billingService, @NonNull final String packageName) {
        service = new WeakReference<>(billingService);
        getPurchases(null, packageName);
    }

    /**
     * Runs one page of the owned-purchase query off the main thread. When the response carries a
     * continuation token, onPostExecute starts another task for the next page. The token field
     * carries the value between callbacks: onPreExecute seeds it from the caller, and
     * doInBackground clears it and sets it only from a successful response.
     */
    public static void getPurchases(final String continuationToken, @NonNull final String packageName) {
        new AsyncTask<Void, PurchasableItem, Void>() {
            String token = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                token = continuationToken;
            }

            @Override
            protected Void doInBackground(Void... params) {
                String tempToken = token;
                // Clearing the token before the call means any exception or non-zero response
                // leaves it null, which ends the paging in onPostExecute.
                token = null;
                try {
                    // If the service reference is empty, this throws NullPointerException, which
                    // the catch below passes to Utility.handleException.
                    Bundle ownedItems = getService().getPurchases(3, packageName, "inapp", tempToken);
                    if (ownedItems.getInt("RESPONSE_CODE") == 0) {
                        ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                        ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        token = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                        // The two lists are parallel: index i of each describes the same purchase.
                        if (ownedSkus != null && purchaseDataList != null) {
                            for (int i = 0; i < ownedSkus.size(); i++) {
                                String sku = ownedSkus.get(i);
                                JSONObject object = new JSONObject(purchaseDataList.get(i));
                                int state = object.getInt("purchaseState");
                                // Purchases with a purchaseState other than zero are skipped and
                                // do not mark the item owned.
                                if (state == 0) {
                                    PurchasableItem item = getItem(sku);
                                    item.setPurchased();

                                    return null;
                                }
                            }
                        }
                    }
                } catch (RemoteException | JSONException | NullPointerException e) {
                    Utility.handleException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // A non-null token means another page is waiting; the next task is started here on
                // the main thread.
                if (token != null)
                    getPurchases(token, packageName);
            }
        }.execute();
    }

    /**
     * Does nothing without a service. Otherwise it asks for a buy intent with an empty payload. On
     * a zero response code it launches the returned PendingIntent with request code 8, so the
     * result reaches the activity's onActivityResult under that code. A non-zero code is ignored.
     */
    public void purchaseItem(Activity activity) {
        if (hasService()) {
            try {
                Bundle buyIntentBundle = getService().getBuyIntent(3, activity.getPackageName(), getSku(), "inapp", "");
                if (buyIntentBundle.getInt("RESPONSE_CODE") == 0) {
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 8, new Intent(), 0, 0, 0);
                }
            } catch (RemoteException | IntentSender.SendIntentException e) {
                Utility.handleException(e);
            }
        }
    }


}
