/*
 * Walks the store's coin purchase from refusal to success. Before sign-in the coin button only
 * shows a toast. A snapshot with 400 coins is then written and pulled in by signing in from the
 * multiplayer menu. After that, an item costing 1000 is refused and one costing exactly 400 is
 * bought through its confirm button. buyWithCoins finds a store row by its header, presses its
 * coin button and returns the row so its confirm parts can be checked.
 */
package com.galronix.craftersofwar.features.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galronix.craftersofwar.AppRun;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.settings.OnlineStorage;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Rules of the store's coin purchase: signed in and synced, enough coins, then the coins pay for the item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StoreCoinsTest {

    @Test
    public void coinPurchaseNeedsSignInAndEnoughCoinsAndDeductsTheCost() {
        AppRun app = new AppRun();
        app.tap(R.drawable.icon_shop);
        buyWithCoins(app, R.string.unit_style_dragon_monocle_name);
        assertEquals(app.activity.getString(R.string.g_not_signed_in), ShadowToast.getTextOfLatestToast());

        // Another device saved 400 coins; signing in brings them here (the larger count wins).
        Snapshot saved = Games.getSnapshotsClient(app.activity, null).open("main_save_game", true, 3).getResult().getData();
        saved.getSnapshotContents().writeBytes("{\"currency\":\"400\"}".getBytes());
        Games.getSnapshotsClient(app.activity, null).commitAndClose(saved, null);
        // The store is left and reopened after sign-in so that its rows and coin count are built
        // again.
        app.back();
        app.tap(R.string.multiplayer);
        app.signIn();
        app.back();
        app.tap(R.drawable.icon_shop);
        assertEquals("400", OnlineStorage.getValue(OnlineStorage.CURRENCY));

        ViewGroup light = buyWithCoins(app, R.string.unit_style_corrupted_light_name); // costs 1000
        assertEquals(app.activity.getString(R.string.not_enough_coins), ShadowToast.getTextOfLatestToast());
        // A refused purchase never opens the row's confirm layout, and the item stays unbought.
        assertEquals(View.GONE, light.findViewById(R.id.store_confirm_layout).getVisibility());
        assertFalse(PurchasableItem.CORRUPTED_LIGHT.isPurchased());

        ViewGroup monocle = buyWithCoins(app, R.string.unit_style_dragon_monocle_name); // costs exactly 400
        // Pressing the coin price only opens the confirmation; the confirm button pays, taking 400
        // - 400 = 0, and the bought item's row leaves the list, which drops from five rows to
        // four.
        monocle.findViewById(R.id.store_confirm_button).performClick();
        assertEquals("0", OnlineStorage.getValue(OnlineStorage.CURRENCY));
        assertTrue(PurchasableItem.DRAGON_MONOCLE.isPurchased());
        assertEquals(4, ((ViewGroup) app.menu().getLayout().findViewById(R.id.store_store_content)).getChildCount());
    }

    /** Taps the coin price of the store row with this name; returns the row. */
    private static ViewGroup buyWithCoins(AppRun app, int name) {
        // Rows are matched by comparing their header text with the string resource; the first
        // match is used, and a name with no row fails the test with an AssertionError.
        ViewGroup content = app.menu().getLayout().findViewById(R.id.store_store_content);
        for (int i = 0; i < content.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) content.getChildAt(i);
            if (((TextView) row.findViewById(R.id.store_item_header)).getText().equals(app.activity.getString(name))) {
                row.findViewById(R.id.store_game_currency_button).performClick();
                return row;
            }
        }
        throw new AssertionError("No store row " + app.activity.getString(name));
    }

}
