/*
 * Keeps one process-wide Google sign-in state for the game and passes each sign-in or sign-out
 * outcome to registered listeners. onCreate must run first, because it builds the client that
 * signIn and signOut use. onStart then replays the last signed-in account. signIn launches the
 * sign-in screen, and the outcome comes back through signalSignResult. Sign-in stores the player's
 * name and id, and sign-out clears both before listeners are told.
 */
package com.galronix.craftersofwar.features.multiplayer.online

import android.app.Activity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.drive.Drive
import com.google.android.gms.tasks.OnCompleteListener
import com.galronix.craftersofwar.CraftersofWar
import com.galronix.craftersofwar.Log
import java.lang.ref.WeakReference

private const val TAG = "CoWGoogleSignInHandler"

object GoogleSignInHandler {

    var googleSignInClient: GoogleSignInClient? = null
    /**
     * Listeners are held weakly, so registering one does not keep it alive, and entries whose
     * listener was collected are skipped when notifying. Adding the same listener twice creates
     * two entries and two calls.
     */
    val listeners = mutableListOf<WeakReference<GoogleSignInListener>>()

    @JvmStatic
    var playerName: String? = null
    var playerId: String? = null

    /**
     * Depends only on playerId, so an account without a display name still counts as signed in.
     */
    @JvmStatic
    val isSignedIn: Boolean
        get() = playerId != null

    @JvmStatic
    fun onCreate(activity: CraftersofWar) {
        Log.d(TAG, "onCreate")
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestScopes(Drive.SCOPE_APPFOLDER)
                .requestProfile()
                .requestEmail()
                .build()
        googleSignInClient = GoogleSignIn.getClient(activity, signInOptions)
    }

    @JvmStatic
    fun onStart(activity: CraftersofWar) {
        Log.d(TAG, "onStart")
        // With no remembered account this passes null, so listeners still hear a result while the
        // stored name and id stay as they were.
        signalSignResult(activity, GoogleSignIn.getLastSignedInAccount(activity))
    }

    @JvmStatic
    fun signIn(activity: CraftersofWar) {
        Log.d(TAG, "Signing in...")
        // Does nothing if onCreate has not built the client. The outcome returns to the activity's
        // onActivityResult under request code 9.
        googleSignInClient?.let { gsc ->
            activity.startActivityForResult(gsc.signInIntent, 9)
        }
    }

    @JvmStatic
    fun signalSignResult(activity: Activity, googleSignInAccount: GoogleSignInAccount?) {
        Log.d(TAG, "Google sign in result, success=${googleSignInAccount != null}")
        if (googleSignInAccount != null) {
            val name = googleSignInAccount.displayName
            Log.d(TAG, "Google account name is $name")
            // A missing display name keeps the previous playerName instead of clearing it.
            if (name != null) {
                playerName = name
            }
            playerId = googleSignInAccount.id
            Log.d(TAG, "Google account id is $playerId")
        }
        for (listenerRef in listeners) {
            listenerRef.get()?.onSignInResult(activity, googleSignInAccount)
        }
    }

    @JvmStatic
    fun signOut(activity: Activity) {
        Log.d(TAG, "Signing out...")
        // The player is treated as signed out whether the request completes, is cancelled or fails
        googleSignInClient?.signOut()?.addOnCompleteListener(activity, OnCompleteListener<Void> {
            signalSignOut(activity)
        })?.addOnCanceledListener {
            signalSignOut(activity)
        }?.addOnFailureListener {
            signalSignOut(activity)
        }
    }

    private fun signalSignOut(activity: Activity) {
        playerName = null
        playerId = null
        for (listenerRef in listeners) {
            listenerRef.get()?.onSignOut(activity)
        }
    }

    @JvmStatic
    fun addListener(listener: GoogleSignInListener) {
        listeners.add(WeakReference(listener))
    }

    interface GoogleSignInListener {
        fun onSignInResult(activity: Activity, result: GoogleSignInAccount?)
        fun onSignOut(activity: Activity)
    }

}
