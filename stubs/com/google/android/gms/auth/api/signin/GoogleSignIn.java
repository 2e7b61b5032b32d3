// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (Google Sign-In, Play services auth).
// A local player is signed in only when the user asks: the sign-in intent from GoogleSignInClient
// carries EXTRA_LOCAL_SIGN_IN, and getSignedInAccountFromIntent signs in when it is given an intent
// with that extra (any other intent, or null, fails as cancelled). The player's name is the system
// property "cow.player.name", "Player" by default. The account is kept for the process.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    public static final String EXTRA_LOCAL_SIGN_IN = "com.google.android.gms.auth.LOCAL_SIGN_IN";
    private static final int SIGN_IN_CANCELLED = 12501;

    static volatile GoogleSignInAccount account;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.getBooleanExtra(EXTRA_LOCAL_SIGN_IN, false))
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED));
        account = new GoogleSignInAccount(System.getProperty("cow.player.name", "Player"));
        return Tasks.forResult(account);
    }
}
