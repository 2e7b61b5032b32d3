// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (Google Sign-In): the local
// player. Its id is made from its name.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String displayName;

    GoogleSignInAccount(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getId() {
        return "local:" + displayName;
    }

    /**
     * Never expired here, while a real account's can expire.
     */
    public boolean isExpired() {
        return false;
    }
}
