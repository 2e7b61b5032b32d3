/*
 * Checks what the store lists and how money purchases go through BillingClient. Each row is
 * rendered as its header, coin price and money price, or "-" when the money button is hidden, and
 * compared with an expected list. All money items are expected to show the price BillingHandler
 * reports for the royal guard product. A money tap that does not complete leaves the item locked,
 * BillingClient.testPurchase completes one, and the reopened store lists one row fewer. Last, the
 * FAQ button opens StoreFaqMenu on its first header.
 */
package com.galronix.craftersofwar.features.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.galronix.craftersofwar.AppRun;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.engine.buttons.TextButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The store lists unbought items with prices, money purchases go through Play Billing, and the FAQ. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StoreTest {

    @Test
    public void storeListsItemsSellsForMoneyOnlyWhenPaidAndShowsFaq() {
        AppRun app = new AppRun();
        app.tap(R.drawable.icon_shop);
        assertTrue(app.menu() instanceof StoreMenu);
        List<String> rows = new ArrayList<>();
        ViewGroup content = app.menu().getLayout().findViewById(R.id.store_store_content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View row = content.getChildAt(i);
            // Prices are read from the TextButton inside each wrapper view, because the wrapper
            // itself is not a TextView.
            rows.add(((TextView) row.findViewById(R.id.store_item_header)).getText() + " "
                    + text(row, R.id.store_game_currency_button) + " "
                    + (row.findViewById(R.id.store_money_button).getVisibility() == View.VISIBLE
                    ? text(row, R.id.store_money_button) : "-"));
        }
        // Only one product's price is fetched; the test expects every money item to show this same
        // string.
        String price = BillingHandler.INSTANCE.getPrice("purchaseable_royal_guard");
        assertEquals(List.of(name(app, R.string.unit_style_dragon_monocle_name) + " 400 -",
                name(app, R.string.unit_style_corrupted_light_name) + " 1000 " + price,
                name(app, R.string.tower_style_statue_of_a_hero_name) + " 10000 -",
                name(app, R.string.tower_style_light_and_dimout_name) + " 2000 " + price,
                name(app, R.string.unit_style_royal_guard_name) + " 2000 " + price), rows);

        // The stand-in answers unpaid: nothing unlocks.
        content.getChildAt(3).findViewById(R.id.store_money_button).performClick();
        app.idle(300);
        assertFalse(PurchasableItem.LIGHT_AND_DIMOUT.isPurchased());
        // A completed purchase unlocks its item, and the reopened store no longer lists it.
        BillingClient.testPurchase("purchaseable_light_and_dimout");
        app.idle(300);
        assertTrue(PurchasableItem.LIGHT_AND_DIMOUT.isPurchased());
        app.back();
        app.tap(R.drawable.icon_shop);
        // Five rows before the purchase and four after, because bought items are no longer listed.
        assertEquals(4, ((ViewGroup) app.menu().getLayout().findViewById(R.id.store_store_content)).getChildCount());

        app.tap("FAQ");
        assertTrue(app.menu() instanceof StoreFaqMenu);
        assertEquals(app.activity.getResources().getStringArray(R.array.faq_headers)[0],
                ((TextView) app.menu().getLayout().findViewById(R.id.faq_header)).getText().toString());
    }

    private static String name(AppRun app, int id) {
        return app.activity.getString(id);
    }

    /**
     * Reads the private text field of the TextButton held by the wrapper with this id, returned as
     * Object for string concatenation.
     */
    private static Object text(View row, int id) {
        return AppRun.field(TextButton.class, "text", ((ButtonWrapperView) row.findViewById(id)).getButton());
    }
}
