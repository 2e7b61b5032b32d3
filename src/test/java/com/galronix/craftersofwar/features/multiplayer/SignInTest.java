/*
 * Checks MultiplayerMenu's sign-in flow through its private signIn, signOut and connectionText
 * views, which are read by reflection. A cancelled sign-in result leaves the player signed out. A
 * successful one swaps the buttons, keeps the name given in the cow.player.name property and
 * readies OnlineStorage, and sign-out undoes all of it. The steps must run in this order, since
 * each one starts from the state the one before left.
 */
package com.galronix.craftersofwar.features.multiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galronix.craftersofwar.AppRun;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.multiplayer.online.GoogleSignInHandler;
import com.galronix.craftersofwar.features.settings.OnlineStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** MultiplayerMenu's sign-in button and sign-out; the player's name is kept while signed in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signInShowsSignOutAndKeepsTheNameUntilSignOut() {
        System.setProperty("cow.player.name", "Carol");
        AppRun app = new AppRun();
        app.tap(R.string.multiplayer);
        MultiplayerMenu menu = (MultiplayerMenu) app.menu();
        View signIn = (View) AppRun.field(MultiplayerMenu.class, "signIn", menu);
        View signOut = (View) AppRun.field(MultiplayerMenu.class, "signOut", menu);
        TextView label = (TextView) AppRun.field(MultiplayerMenu.class, "connectionText", menu);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        assertEquals(View.GONE, signOut.getVisibility());

        // The sign-in screen comes back without an account: a message, still signed out.
        signIn.performClick();
        // The label switches to the connecting text as soon as the click starts the sign-in
        // activity, before any result comes back.
        assertEquals(app.activity.getString(R.string.connecting), label.getText().toString());
        ShadowActivity.IntentForResult request = shadowOf(app.activity).getNextStartedActivityForResult();
        // A cancelled result with an empty intent carries no account; after 500 ms of idling, the
        // failure toast is shown and the sign-in button stays visible.
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent());
        app.idle(500);
        assertEquals(app.activity.getString(R.string.sign_in_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(GoogleSignInHandler.isSignedIn());
        assertEquals(View.VISIBLE, signIn.getVisibility());

        // Signed in: sign-out is offered, the saved game syncs and the name is kept.
        signIn.performClick();
        request = shadowOf(app.activity).getNextStartedActivityForResult();
        // The OK result passes the request's own intent back as its data.
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK, request.intent);
        app.idle(500);
        assertTrue(GoogleSignInHandler.isSignedIn());
        assertEquals("Carol", GoogleSignInHandler.getPlayerName());
        assertEquals(View.GONE, signIn.getVisibility());
        assertEquals(View.VISIBLE, signOut.getVisibility());
        // Signing in also makes OnlineStorage ready for transactions, which the saved-game sync
        // needs.
        assertTrue(OnlineStorage.isReadyForTransactions());

        app.tap(R.string.sign_out);
        assertEquals(app.activity.getString(R.string.signed_out), ShadowToast.getTextOfLatestToast());
        assertFalse(GoogleSignInHandler.isSignedIn());
        // Sign-out clears the name to null rather than keeping the old one, and turns transactions
        // off again.
        assertNull(GoogleSignInHandler.getPlayerName());
        assertEquals(View.VISIBLE, signIn.getVisibility());
        assertEquals(View.GONE, signOut.getVisibility());
        assertFalse(OnlineStorage.isReadyForTransactions());
    }
}
