// Stand-in for com.google.firebase.database.OnDisconnect (Firebase Realtime Database). The in-process
// database never loses its client, so a write queued for the disconnect never happens.
package com.google.firebase.database;

public class OnDisconnect {

    OnDisconnect() {
    }

    public void removeValue() {
    }
}
