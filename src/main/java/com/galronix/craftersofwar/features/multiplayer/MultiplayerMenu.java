/*
 * The multiplayer hub menu. It holds buttons for Bluetooth, online play and chat, plus Google
 * sign-in and sign-out controls and a status label. createLayout registers the menu for sign-in
 * and online-storage events. Those callbacks and refresh all call refreshConnectionState, which
 * chooses which sign-in control is shown and sets the status text. The online button checks, in
 * order, the game server connection, sign-in, and online storage readiness before it opens
 * OnlineMenu.
 */
package com.galronix.craftersofwar.features.multiplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.SignInButton;
import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.Log;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.engine.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.engine.buttons.MediumTextButton;
import com.galronix.craftersofwar.engine.menu.CustomMenu;
import com.galronix.craftersofwar.features.chat.ChatHandler;
import com.galronix.craftersofwar.features.chat.OnlineChatMenu;
import com.galronix.craftersofwar.features.multiplayer.bluetooth.BluetoothMenu;
import com.galronix.craftersofwar.features.multiplayer.online.GameServerConnection;
import com.galronix.craftersofwar.features.multiplayer.online.GoogleSignInHandler;
import com.galronix.craftersofwar.features.multiplayer.online.OnlineMenu;
import com.galronix.craftersofwar.features.settings.OnlineStorage;

public class MultiplayerMenu extends CustomMenu implements GoogleSignInHandler.GoogleSignInListener,
        OnlineStorage.OnlineStorageListener {

    private static final String TAG = "CoWMultiplayerMenu";

    /**
     * Stays null until createLayout runs; refreshConnectionState treats null as "layout not built
     * yet".
     */
    private TextView connectionText = null;

    private SignInButton signIn = null;
    private ButtonWrapperView signOut = null;

    @Override
    public void createLayout() {
        // This registration is what makes onSignInResult, onSignOut, onSnapshotOpened and
        // onSnapshotSaved fire for this menu.
        GoogleSignInHandler.addListener(this);
        OnlineStorage.addListener(this);

        addScoreCounters();
        addVolumeButton();
        addReturnButton();

        // The three navigation buttons are placed 57 units apart vertically, at 10, 67 and 124.
        addButton(1, 10, 10,
                new ButtonWrapperView(getContext(),
                        new MediumTextButton(getContext().getString(R.string.bluetooth), R.drawable.icon_bluetooth),
                        view -> navigationClick("bluetooth", new BluetoothMenu()))
        );

        addButton(1, 10, 67,
                new ButtonWrapperView(getContext(),
                        new MediumTextButton(getContext().getString(R.string.online), R.drawable.icon_online),
                        view -> onlineButtonClicked()));

        addButton(1, 10, 124,
                new ButtonWrapperView(getContext(),
                        new MediumTextButton(getContext().getString(R.string.button_chat), R.drawable.icon_chat),
                        view -> navigationClick("chat", new OnlineChatMenu())));

        signIn = new SignInButton(getContext());
        // Passing true makes the label read "connecting" right away. It stays until a listener
        // callback refreshes the state with the real sign-in result.
        signIn.setOnClickListener((CustomMenu.OnClickListener) view -> {
            sendClick("sign in");
            CraftersofWar context = getContext();
            if (context != null) {
                GoogleSignInHandler.signIn(context);
                refreshConnectionState(getContext(), true);
            }
        });
        addViewInsideContainer(3, signIn, 310, 262, 160, 48, Gravity.BOTTOM | Gravity.RIGHT);

        signOut = new ButtonWrapperView(getContext(),
                new MediumTextButton(getContext().getString(R.string.sign_out), R.drawable.icon_leave),
                view -> {
                    sendClick("sign out");
                    GoogleSignInHandler.isSignedIn();
                    GoogleSignInHandler.signOut(getContext());
                    Toast.makeText(getContext(), getContext().getString(R.string.signed_out), Toast.LENGTH_LONG).show();
                    refreshConnectionState(getContext(), false);
                });
        // Anchors the sign-out button to the bottom-right corner with a 10-unit margin, computed
        // from the screen size and the button bitmap's size.
        addViewInsideContainer(3,
                signOut,
                Utility.getScreenWidth() - (int) MediumTextButton.getBitmapWidth() - 10,
                Utility.getScreenHeight() - (int) MediumTextButton.getBitmapHeight() - 10,
                (int) MediumTextButton.getBitmapWidth(),
                (int) MediumTextButton.getBitmapHeight(),
                Gravity.BOTTOM | Gravity.RIGHT
        );

        connectionText = (TextView) inflate(R.layout.view_standard_text);
        connectionText.setTextColor(Color.WHITE);
        addView(DO_NOT_TOUCH, connectionText, 160, 262, 180, 48);
    }

    @Override
    public void refresh() {
        super.refresh();

        // Rebuilds the sign-in controls whenever the menu is refreshed, and clears the chat
        // messages.
        refreshConnectionState(getContext(), false);
        ChatHandler.clearMessages();
    }

    @Override
    protected void playBackgroundAnimation() {
        setAnimationCoord(0, 0);
    }

    private void onlineButtonClicked() {
        sendClick("online");
        // The click is reported before the context check, so it is logged even when nothing else
        // happens.
        if (!hasContext()) {
            return;
        }

        // Only one condition is handled per tap. When the server is not connected, this branch
        // starts a connection and returns, so the user must tap again once it is up. Sign-in and
        // storage sync are checked only after that.
        if (!GameServerConnection.isConnected()) {
            Toast.makeText(getContext(), R.string.connecting_to_game_server, Toast.LENGTH_SHORT).show();
            GameServerConnection.startNewConnection();

        } else if (!GoogleSignInHandler.isSignedIn()) {
            Toast.makeText(getContext(), R.string.g_not_signed_in, Toast.LENGTH_SHORT).show();

        } else if (!OnlineStorage.isReadyForTransactions()) {
            Toast.makeText(getContext(), R.string.online_storage_not_synced, Toast.LENGTH_SHORT).show();

        } else {
            getMenuSystem().openMenu(new OnlineMenu());
        }
    }

    public void refreshConnectionState(Context context, boolean isSigningIn) {
        Log.d(TAG, "Refreshing connection state");
        // Before createLayout runs, the label and both buttons are null. Listener callbacks that
        // arrive that early, or without a context, return here, before the invalidate calls below.
        if (connectionText == null || context == null) {
            return;
        }

        // There are three states, and being signed in takes priority over isSigningIn. While
        // signing in, the sign-out button is shown in place of the sign-in button.
        if (GoogleSignInHandler.isSignedIn()) {
            Log.d(TAG, "Connection state: signed in");
            setVisibility(signIn, View.GONE);
            setVisibility(signOut, View.VISIBLE);
            // While signed in, the label reads "syncing" until online storage reports it is
            // synced. The snapshot callbacks below re-run this check.
            if (OnlineStorage.isSynced()) {
                connectionText.setText("");
            } else {
                connectionText.setText(context.getText(R.string.syncing));
            }
        } else if (isSigningIn) {
            Log.d(TAG, "Connection state: connecting");
            setVisibility(signIn, View.GONE);
            setVisibility(signOut, View.VISIBLE);
            connectionText.setText(context.getText(R.string.connecting));
        } else {
            Log.d(TAG, "Connection state: signed out");
            setVisibility(signIn, View.VISIBLE);
            setVisibility(signOut, View.GONE);
            connectionText.setText("");
        }

        signIn.invalidate();
        signOut.invalidate();
    }

    @Override
    protected String getScreenName() {
        return "multiplayer";
    }

    // GoogleSignInListener
    @Override
    public void onSignInResult(Activity activity, GoogleSignInAccount account) {
        // Every listener callback passes false, so the state shown comes only from what
        // GoogleSignInHandler and OnlineStorage currently report.
        refreshConnectionState(getContext(), false);
    }

    // GoogleSignInListener
    @Override
    public void onSignOut(Activity activity) {
        refreshConnectionState(getContext(), false);
    }

    // OnlineStorageListener
    @Override
    public void onSnapshotOpened(String snapshotName) {
        refreshConnectionState(getContext(), false);
    }

    // OnlineStorageListener
    @Override
    public void onSnapshotSaved(String snapshotName) {
        refreshConnectionState(getContext(), false);
    }
}
