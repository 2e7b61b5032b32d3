/*
 * Builds the store screen. A StoreView lists every item not yet owned, and each StoreItem row
 * offers a real-money button and a coin button with its own confirm step. refresh rebuilds the
 * rows at once. When a billing service is present, it then queries prices for unowned SKU items on
 * a background thread and pushes each loaded price into the rows as progress. Coin purchases
 * deduct from OnlineStorage slot 1 and mark the item owned, while real-money purchases go through
 * PurchasableItem.purchaseItem. Rows are removed as items become owned, and the loading and empty
 * messages switch to match.
 */
package com.galronix.craftersofwar.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.CustomMenu;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.buttons.FancyTextButton;
import com.galronix.craftersofwar.buttons.IconButton;
import com.galronix.craftersofwar.buttons.MediumTextButton;
import com.galronix.craftersofwar.images.BitmapView;
import com.galronix.craftersofwar.settings.OnlineStorage;
import com.galronix.craftersofwar.tools.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class StoreMenu extends CustomMenu {
    /**
     * Created once in the constructor, so createLayout and every refresh act on the same view.
     */
    StoreView storeView;

    public StoreMenu(CraftersofWar parent, MenuTransactionListener listener) {
        super(parent, listener);
        storeView = new StoreView(parent);
    }

    @Override
    public void createLayout() {
        addReturnButton();
        // Places the FAQ button in the bottom-right corner, offset 10 from the right and bottom
        // screen edges by subtracting the button bitmap's width and height.
        addButton(3, Utility.getScreenWidth() - (int) MediumTextButton.getBitmapWidth() - 10, Utility.getScreenHeight() - (int) MediumTextButton.getBitmapHeight() - 10, new ButtonWrapperView(getContext(), new MediumTextButton("FAQ", R.drawable.icon_question), new OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationClick("faq", StoreFaqMenu.class);
            }
        }));
        addFullViewInsideScroll(storeView);
    }

    @Override
    public void refresh() {
        // Rebuilding the rows happens synchronously and does not depend on billing. addItem hides
        // the loading indicator as soon as one row is added.
        storeView.refreshItems();
        if (PurchasableItem.hasService()) {
            new AsyncTask<PurchasableItem, PurchasableItem, Void>() {
                private String packageName = "";

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // onPreExecute runs on the main thread; the package name is kept in a field
                    // for doInBackground.
                    packageName = getParentActivity().getPackageName();
                }

                @Override
                protected Void doInBackground(PurchasableItem... params) {
                    // Sends one request per SKU and skips owned items and coin-only items without
                    // a SKU. Each matching detail entry sets the price and publishes the item, so
                    // the rows update as soon as that price is known.
                    for (PurchasableItem item : params) {
                        if (!item.isPurchased() && item.getSku() != null) {
                            ArrayList<String> skuList = new ArrayList<>();
                            skuList.add(item.getSku());
                            Bundle querySkus = new Bundle();
                            querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                            try {
                                Bundle skuDetails = PurchasableItem.getService().getSkuDetails(3, packageName, "inapp", querySkus);
                                int response = skuDetails.getInt("RESPONSE_CODE");
                                if (response == 0) {
                                    ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                                    if (responseList != null) {
                                        for (String thisResponse : responseList) {
                                            JSONObject object = new JSONObject(thisResponse);
                                            String sku = object.getString("productId");
                                            if (item.getSku().equals(sku)) {
                                                item.setPrice(object.getString("price"), object.getInt("price_amount_micros"));
                                                publishProgress(item);
                                            }

                                        }
                                        // A readable response moves on to the next item. Falling
                                        // through to the return below means a non-zero response
                                        // code or a missing details list.
                                        continue;
                                    }

                                }
                                // stop loading when the details can't be read
                                return null;
                            } catch (RemoteException | JSONException e) {
                                // An exception skips only this item and the loop goes on, unlike a
                                // bad response, which ends the whole task.
                                Utility.handleException(e);
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onProgressUpdate(PurchasableItem... loadedItems) {
                    // Runs on the main thread. Every row rereads its own item's price, not just
                    // the published one.
                    if (storeView != null)
                        storeView.refreshGoldPrices();
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Hides the loading indicator and shows the empty message if no rows are left
                    // once loading ends.
                    if (storeView != null)
                        storeView.loadingCompleted();
                }
            }.execute(PurchasableItem.values());
        }
    }

    @Override
    protected void playBackgroundAnimation() {
        setAnimationCoord(-200, 0);
    }

    /**
     * Removes the given item's row if present. Passing false means an emptied list shows the empty
     * message rather than the loading indicator.
     */
    public void removeItem(PurchasableItem item) {
        if (storeView != null)
            storeView.removeItem(item, false);
    }

    @Override
    protected String getScreenName() {
        return "store";
    }

    /**
     * Holds the item rows, a loading layout, an empty message and the coin total. The methods
     * below switch between the messages and the rows, and adding any row hides both messages.
     */
    private class StoreView extends LinearLayout {
        private LinearLayout loadingLayout;
        private LinearLayout storeContent;
        private TextView nothingToSee;
        private ButtonWrapperView totalCoins;

        public StoreView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.layout_store, this, true);
            loadingLayout = (LinearLayout) findViewById(R.id.store_loading_layout);
            storeContent = (LinearLayout) findViewById(R.id.store_store_content);
            nothingToSee = (TextView) findViewById(R.id.store_nothing_to_see_text);
            totalCoins = (ButtonWrapperView) findViewById(R.id.store_total_coins_button);
            totalCoins.setOnTouchListener(null);
            // Shows the raw string in OnlineStorage slot 1, the same slot the coin button compares
            // against item costs.
            totalCoins.setButton(new FancyTextButton(OnlineStorage.getValue(1), R.drawable.icon_small_coin));
        }

        public void addItem(PurchasableItem item) {
            // Owned items never get a row, and no row is built without a context.
            if (!item.isPurchased() && getContext() != null) {
                storeContent.addView(new StoreItem(getContext(), item));
                loadingLayout.setVisibility(View.GONE);
                nothingToSee.setVisibility(View.GONE);
            }
        }

        /**
         * Clears all rows and re-adds every unowned item in a fixed order, with the coin-only
         * items first, independent of the enum's declaration order.
         */
        public void refreshItems() {
            storeContent.removeAllViews();
            loadingLayout.setVisibility(View.VISIBLE);
            nothingToSee.setVisibility(View.GONE);
            addItem(PurchasableItem.DRAGON_MONOCLE);
            addItem(PurchasableItem.CORRUPTED_LIGHT);
            addItem(PurchasableItem.STATUE_OF_A_HERO);
            addItem(PurchasableItem.LIGHT_AND_DIMOUT);
            addItem(PurchasableItem.ROYAL_GUARD);
        }

        /**
         * Every child of storeContent is cast to StoreItem, so only StoreItem rows may be added
         * there.
         */
        public void refreshGoldPrices() {
            for (int i = 0; i < storeContent.getChildCount(); i++) {
                ((StoreItem) storeContent.getChildAt(i)).refreshGoldPrice();
            }
        }

        /**
         * Removes only the first matching row and stops. If that leaves no rows, loading chooses
         * the loading layout when true and the empty message when false.
         */
        public void removeItem(PurchasableItem item, boolean loading) {
            for (int i = 0; i < storeContent.getChildCount(); i++) {
                StoreItem storeItem = (StoreItem) storeContent.getChildAt(i);
                if (storeItem.getItem() == item) {
                    storeContent.removeView(storeItem);
                    if (storeContent.getChildCount() == 0) {
                        if (loading) {
                            loadingLayout.setVisibility(View.VISIBLE);
                        } else {
                            nothingToSee.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
            }
        }

        public void loadingCompleted() {
            loadingLayout.setVisibility(View.GONE);
            if (storeContent.getChildCount() == 0) {
                nothingToSee.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Rereads slot 1 and redraws the button so a changed coin total shows at once.
         */
        public void updateTotalCoins() {
            ((FancyTextButton) totalCoins.getButton()).setText(OnlineStorage.getValue(1));
            totalCoins.invalidate();
        }
    }

    /**
     * One row for one item, with two button groups that replace each other: the purchase layout
     * with the real-money and coin buttons, and the confirm layout that a coin purchase must pass
     * through.
     */
    private class StoreItem extends LinearLayout {
        private PurchasableItem mItem;
        private LinearLayout purchaseLayout;
        private LinearLayout confirmLayout;
        private ButtonWrapperView purchaseGold;

        public StoreItem(Context context, PurchasableItem item) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.view_store_item, this, true);
            mItem = item;
            ((TextView) findViewById(R.id.store_item_header)).setText(item.getName(context));
            ((TextView) findViewById(R.id.store_item_description)).setText(item.getDescription(context));
            ((BitmapView) findViewById(R.id.store_item_image)).setImage(item.getImageRes(), 0, 0);
            ((BitmapView) findViewById(R.id.store_item_image)).setFixedScale(120, 120);
            purchaseLayout = (LinearLayout) findViewById(R.id.store_purchase_layout);
            confirmLayout = (LinearLayout) findViewById(R.id.store_confirm_layout);

            /* setup purchase layout */
            purchaseGold = (ButtonWrapperView) findViewById(R.id.store_money_button);
            // Starts with whatever price text the item holds, which is empty before prices load.
            // The refreshGoldPrice call below hides the button until a valid price exists.
            purchaseGold.setButton(new FancyTextButton(item.getPrice(), R.drawable.icon_small_euro));
            purchaseGold.getButton().getBackground().setColorFilter(new PorterDuffColorFilter(0xFFFFCC00, PorterDuff.Mode.MULTIPLY));
            purchaseGold.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendClick("purchase gold");
                    // Without a parent activity the click is recorded but no purchase is started.
                    if (hasParentActivity())
                        mItem.purchaseItem(getParentActivity());
                }
            });
            refreshGoldPrice();
            ButtonWrapperView purchaseSilver = (ButtonWrapperView) findViewById(R.id.store_game_currency_button);
            purchaseSilver.setButton(new FancyTextButton(String.valueOf(item.getCoinCost()), R.drawable.icon_small_coin));
            purchaseSilver.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendClick("purchase silver");
                    // Checks run in order: OnlineStorage must be ready for transactions, then the
                    // cost must not exceed slot 1. For example, a cost of 900 against 500 coins
                    // shows the not-enough-coins toast, while 400 against 500 switches to the
                    // confirm buttons.
                    if (!OnlineStorage.isReadyForTransactions()) {
                        Toast.makeText(getContext(), getContext().getString(R.string.g_not_signed_in), Toast.LENGTH_LONG).show();
                    } else if (mItem.getCoinCost() > OnlineStorage.getInt(1)) {
                        Toast.makeText(getContext(), getContext().getString(R.string.not_enough_coins), Toast.LENGTH_LONG).show();
                    } else {
                        purchaseLayout.setVisibility(GONE);
                        confirmLayout.setVisibility(VISIBLE);
                    }
                }
            });

            /* setup confirm layout */
            ButtonWrapperView confirmButton = (ButtonWrapperView) findViewById(R.id.store_confirm_button);
            confirmButton.setButton(new IconButton(R.drawable.icon_select));
            confirmButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendClick("confirm");
                    // Stores the new total as a string, for example "1500" minus 400 becomes
                    // "1100", then marks the item owned before the row goes away.
                    OnlineStorage.storeValue(1, String.valueOf(Integer.parseInt(OnlineStorage.getValue(1)) - mItem.getCoinCost()));
                    mItem.setPurchased();
                    // The row hides itself and is then removed through storeView, which shows the
                    // empty message if it was the last row.
                    setVisibility(View.GONE);
                    storeView.removeItem(mItem, false);
                    storeView.updateTotalCoins();
                }
            });

            ButtonWrapperView cancelButton = (ButtonWrapperView) findViewById(R.id.store_cancel_button);
            cancelButton.setButton(new IconButton(R.drawable.icon_cancel));
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendClick("cancel");
                    // Cancel only swaps the layouts back; no coins or ownership change until
                    // confirm is pressed.
                    purchaseLayout.setVisibility(VISIBLE);
                    confirmLayout.setVisibility(GONE);
                }
            });
        }

        public PurchasableItem getItem() {
            return mItem;
        }

        /**
         * Called at construction and again whenever the price task publishes. The text is updated
         * even while the button stays hidden.
         */
        public void refreshGoldPrice() {
            ((FancyTextButton) purchaseGold.getButton()).setText(mItem.getPrice());
            if (mItem.priceInvalid()) {
                purchaseGold.setVisibility(GONE);
            } else {
                purchaseGold.setVisibility(VISIBLE);
            }
        }
    }
}
