// Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database). The in-process
// database has no permissions or network, so it never cancels a listener with an error.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
