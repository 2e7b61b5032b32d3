/*
 * Sends scores to Google Play Games leaderboards and opens the leaderboard screen, looking up the
 * last signed-in Google account on each call. Online game scores must pass a minimum before
 * submitScore sends them to ONLINE_GAME_LEADERBOARD_ID.
 */
package com.galronix.craftersofwar.features.leaderboard

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.games.Games
import com.galronix.craftersofwar.CraftersofWar
import com.galronix.craftersofwar.R
import kotlin.jvm.JvmStatic

object LeaderboardHandler {

    @JvmStatic
    fun submitOnlineGameScore(activity: Context, score: Long) {
        // Scores under 40 are dropped, so 39 is never submitted while 40 is.
        if (score >= 40) {
            submitScore(activity, ONLINE_GAME_LEADERBOARD_ID, score)
        }
    }

    @JvmStatic
    fun submitScore(context: Context, leaderboardId: String, score: Long) {
        // Without a signed-in account nothing is sent and no error is reported, and the submit
        // result is not observed.
        GoogleSignIn.getLastSignedInAccount(context)?.let {
            Games.getLeaderboardsClient(context, it)
                    .submitScore(leaderboardId, score);
        }
    }

    @JvmStatic
    fun openScoreboard(activity: CraftersofWar, leaderboardId: String) {
        val signedInAccount = GoogleSignIn.getLastSignedInAccount(activity)

        if (signedInAccount == null) {
            Toast.makeText(
                    activity,
                    activity.getString(R.string.g_not_signed_in),
                    Toast.LENGTH_LONG)
                    .show()
            return
        }

        // Only a success listener is attached, so the leaderboard intent starts with request code
        // 5 and a failed lookup opens nothing.
        Games.getLeaderboardsClient(
                activity as Activity,
                signedInAccount)
                .getLeaderboardIntent(leaderboardId)
                .addOnSuccessListener { intent -> activity.startActivityForResult(intent, 5) }
    }

}
