/*
 * Wraps a Google Play Games GameHelper so the rest of the game can reach sign-in, connection state
 * and real-time messaging through static methods. The constructor creates and sets up the helper,
 * registers the activity for connection callbacks and then publishes the helper through a static
 * weak reference. Every static method looks the helper up through that reference and does nothing,
 * or returns null or false, while it is empty. The instance methods onStart and onStop forward
 * activity lifecycle events. Reliable messages are sent with one shared callback that only logs
 * delivery status.
 */
package com.galronix.craftersofwar;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.example.games.basegameutils.GameHelper;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.features.multiplayer.online.OnlineProtocol;
import com.galronix.craftersofwar.features.settings.GameSettings;

import java.lang.ref.WeakReference;

public class GameHelperWrapper {
    /**
     * One callback is shared by every send; status 0 is not logged, 7001 gets its own failure
     * message, and any other nonzero code is logged with its value.
     */
    private static final RealTimeMultiplayer.ReliableMessageSentCallback callback = new RealTimeMultiplayer.ReliableMessageSentCallback() {
        @Override
        public void onRealTimeMessageSent(int statusCode, int token, String recipientId) {
            if (statusCode == 7001) {
                OnlineProtocol.logDebug("Online message sending failed!");
            } else if (statusCode != 0) {
                OnlineProtocol.logDebug("Online message status other than 0! Actual: " + statusCode);
            }
        }
    };
    /**
     * Starts out holding null, so isAvailable is false until a wrapper is constructed; being weak,
     * it does not by itself keep the helper alive.
     */
    private static WeakReference<GameHelper> mHelperInstance = new WeakReference<GameHelper>(null);
    /**
     * Strong reference from the wrapper instance, which keeps the helper reachable through the
     * static weak reference for as long as this wrapper is reachable.
     */
    private GameHelper mHelper = null;

    public GameHelperWrapper(CraftersofWar context) {
        mHelper = new GameHelper(context, 13);

        mHelper.setup(context);

        GoogleApiClient mApiClient = mHelper.getApiClient();
        mApiClient.registerConnectionCallbacks(context);
        // Published only after setup and callback registration, so static callers never see a
        // helper that is not set up.
        mHelperInstance = new WeakReference<GameHelper>(mHelper);
    }

    public static boolean isAvailable() {
        return mHelperInstance.get() != null;
    }

    private static GameHelper getHelper() {
        return mHelperInstance.get();
    }

    public static GoogleApiClient getApiClient() {
        if (!isAvailable()) return null;
        return getHelper().getApiClient();
    }

    public static boolean isConnected() {
        // Each getApiClient call re-reads the weak reference, so the null check and the
        // isConnected call do separate lookups.
        return getApiClient() != null && getApiClient().isConnected();
    }

    public static boolean isConnecting() {
        return getApiClient() != null && getApiClient().isConnecting();
    }

    public static boolean isSignedIn() {
        return isAvailable() && getHelper().isSignedIn();
    }

    void onStart(Activity act) {
        if (!isAvailable()) return;
        // The automatic-login setting is read again on every start, so a changed setting applies
        // from the next onStart.
        getHelper().setConnectOnStart(GameSettings.getAutomaticLogin());
        getHelper().onStart(act);
    }

    void onStop() {
        if (!isAvailable()) return;
        getHelper().onStop();
    }

    public static void signIn() {
        if (isAvailable()) getHelper().beginUserInitiatedSignIn();
    }

    public static void signOut() {
        if (isAvailable()) getHelper().signOut();
    }

    public static void onActivityResult(int request, int response, Intent data) {
        if (isAvailable()) getHelper().onActivityResult(request, response, data);
    }

    public static String getUsername() {
        GoogleApiClient client = getApiClient();
        // Returns null without querying the player when no client exists or it is not connected.
        if (client == null || !client.isConnected()) return null;
        Player player = Games.Players.getCurrentPlayer(client);
        return player == null ? null : player.getDisplayName();
    }

    public static String getLeaderBoardID() {
        return "LEADERBOARD_ID_PLACEHOLDER";
    }

    /**
     * Checks run in order and the first failure logs and returns without sending; a null room or a
     * lost connection is logged as minor, the other failures as errors.
     */
    public static void sendReliableRealTimeMessage(byte[] message, String RoomID, Participant p) {
        //Fail if we aren't available
        if (!isAvailable()) return;

        //Some validation
        if (RoomID == null) {
            OnlineProtocol.logMinorError("Can't send message, roomID is null!");
            return;
        }

        if (message == null) {
            OnlineProtocol.logError("Can't send message, buffer is null!");
            return;
        }

        if (p == null) {
            OnlineProtocol.logError("Can't send message, participant is null!");
            return;
        }

        if (!p.isConnectedToRoom()) {
            OnlineProtocol.logError("Can't send message, participant is not connected!");
            return;
        }

        String participantID = p.getParticipantId();
        if (participantID == null) {
            OnlineProtocol.logError("Can't send message, participant ID is null!");
            return;
        }

        if (!isConnected()) {
            OnlineProtocol.logMinorError("Can't send message, not connected!");
            return;
        }

        OnlineProtocol.logDebug("Sending message with room id " + RoomID + " and participant id " + participantID);

        // Only IllegalStateException is caught, logged and handed to Utility.handleException; the
        // delivery result arrives later through the shared callback.
        try {
            Games.RealTimeMultiplayer.sendReliableMessage(getHelper().getApiClient(),
                    callback,
                    message,
                    RoomID,
                    participantID);
        } catch (IllegalStateException exception) {
            OnlineProtocol.logError("Can't send message, IllegalStateException!");
            Utility.handleException(exception);
        }
    }
}
