/*
 * Builds the multiplayer hub screen with Bluetooth, online and chat buttons plus a sign-in area
 * for the games service, and keeps that area in step with the connection state. createLayout
 * creates every view once; refresh re-evaluates the sign-in controls through
 * refreshConnectionState and clears chat messages. The sign-in and sign-out handlers call
 * refreshConnectionState themselves, so buttons and status text change at once instead of waiting
 * for the next refresh.
 */
package com.galronix.craftersofwar.multiplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.SignInButton;
import com.google.android.gms.games.Games;
import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.CustomMenu;
import com.galronix.craftersofwar.GameHelperWrapper;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.buttons.MediumTextButton;
import com.galronix.craftersofwar.chat.ChatHandler;
import com.galronix.craftersofwar.chat.OnlineChatMenu;
import com.galronix.craftersofwar.multiplayer.bluetooth.BluetoothMenu;
import com.galronix.craftersofwar.multiplayer.online.OnlineMenu;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.settings.OnlineStorage;

/**
 * Menu for connecting to other players using various protocols
 */
@SuppressLint("ViewConstructor")
public class MultiplayerMenu extends CustomMenu {
    /**
     * Status text beside the sign-in controls; stays null until createLayout runs, which
     * refreshConnectionState checks before touching any view.
     */
    private TextView connectionText = null;
    private SignInButton signIn = null;
    private Button signOut = null;
    private ButtonWrapperView bluetoothButton;

    public MultiplayerMenu(CraftersofWar context, MenuTransactionListener listener) {
        super(context, listener);
    }

    @Override
    public void createLayout() {
        addScoreCounters();
        addVolumeButton();
        addReturnButton();

        bluetoothButton = new ButtonWrapperView(getContext(), new MediumTextButton(getContext().getString(R.string.bluetooth), R.drawable.icon_bluetooth),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigationClick("bluetooth", BluetoothMenu.class);
                    }
                });
        addButton(1, 10, 10, bluetoothButton);

        ButtonWrapperView onlineButton = new ButtonWrapperView(getContext(), new MediumTextButton(getContext().getString(R.string.online), R.drawable.icon_online),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    sendClick("online");
                    // The online menu opens only when storage is ready. Otherwise a not-signed-in
                    // toast appears, but not while a sign-in is running or already connected.
                    if (OnlineStorage.isReadyForTransactions()) {
                        if (hasParentActivity())
                            getParentActivity().openMenu(OnlineMenu.class);
                    } else if (!GameHelperWrapper.isConnecting() && !GameHelperWrapper.isConnected())  // avoid multiple sign in attempts
                        Toast.makeText(getContext(), getContext().getString(R.string.g_not_signed_in), Toast.LENGTH_SHORT).show();
                    }
                });
        addButton(1, 10, 67, onlineButton);

        ButtonWrapperView chatButton = new ButtonWrapperView(getContext(), new MediumTextButton(getContext().getString(R.string.button_chat), R.drawable.icon_chat),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigationClick("chat", OnlineChatMenu.class);
                    }
                });
        addButton(1, 10, 124, chatButton);

        signIn = new SignInButton(getContext());
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendClick("sign in");
                // Ignored while a sign-in is already in progress; forceAction true shows the
                // connecting state straight away, before the helper itself reports connecting.
                if (!GameHelperWrapper.isConnecting()) {
                    GameHelperWrapper.signIn();
                    refreshConnectionState(getContext(), true);
                }
            }
        });
        addViewInsideContainer(3, signIn, 310, 262, 160, 48, Gravity.BOTTOM | Gravity.RIGHT);

        signOut = new Button(getContext());
        signOut.setBackgroundResource(R.drawable.g_icon);
        signOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendClick("sign out");
                // The invitation listener is removed while the client is still connected, before
                // sign-out runs.
                if (GameHelperWrapper.isConnected())
                    Games.Invitations.unregisterInvitationListener(GameHelperWrapper.getApiClient());

                // Automatic login is turned off whether or not the helper is available to sign
                // out.
                GameSettings.setAutomaticLogin(false);
                if (GameHelperWrapper.isAvailable()) {
                    GameHelperWrapper.signOut();
                    Toast.makeText(getContext(), getContext().getString(R.string.signed_out), Toast.LENGTH_LONG).show();
                }
                refreshConnectionState(getContext(), false);
            }
        });
        addViewInsideContainer(3, signOut, 422, 262, 48, 48, Gravity.BOTTOM | Gravity.RIGHT);

        connectionText = (TextView) inflate(R.layout.view_standard_text);
        connectionText.setTextColor(Color.WHITE);
        addView(5, connectionText, 170, 262, 180, 48);
    }

    @Override
    public void refresh() {
        super.refresh();
        // forceAction false, so the connecting text appears only if a sign-in is actually in
        // progress.
        refreshConnectionState(getContext(), false);
        ChatHandler.clearMessages();
    }

    @Override
    protected void playBackgroundAnimation() {
        setAnimationCoord(0f, 0f);
    }

    /**
     * Updates the sign-in buttons and the connection status text
     *
     * @param context     application context
     * @param forceAction applies if player has clicked the sign-in button
     */
    public void refreshConnectionState(Context context, boolean forceAction) {
        if (connectionText != null) {    // might not have been initialized
            // Not connected and idle shows only sign-in. Connecting or forced shows sign-out with
            // a connecting text. Connected shows sign-out with a syncing text until OnlineStorage
            // reports synced.
            if (!GameHelperWrapper.isConnected()) {
                if (GameHelperWrapper.isConnecting() || forceAction) {  // connecting in progress
                    setVisibility(signIn, View.GONE);
                    setVisibility(signOut, View.VISIBLE);
                    connectionText.setText(context.getText(R.string.connecting));
                } else {
                    setVisibility(signIn, View.VISIBLE);
                    setVisibility(signOut, View.GONE);
                    connectionText.setText("");
                }
            } else {
                setVisibility(signIn, View.GONE);
                setVisibility(signOut, View.VISIBLE);
                if (OnlineStorage.isSynced()) {
                    connectionText.setText("");
                } else {
                    connectionText.setText(context.getText(R.string.syncing));
                }
            }
            // Both buttons are redrawn after their visibility may have changed.
            signIn.invalidate();
            signOut.invalidate();
        }
    }

    @Override
    protected String getScreenName() {
        return "multiplayer";
    }
}
