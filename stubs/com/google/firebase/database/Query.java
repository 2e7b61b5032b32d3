// Stand-in for com.google.firebase.database.Query (Firebase Realtime Database): a path in the
// in-process tree of FirebaseDatabase, optionally limited to its first or last children by key.
package com.google.firebase.database;

import java.util.List;

public class Query {

    final FirebaseDatabase db;
    final List<String> path;
    final int limit;
    final boolean first;

    Query(FirebaseDatabase db, List<String> path, int limit, boolean first) {
        this.db = db;
        this.path = path;
        this.limit = limit;
        this.first = first;
    }

    /**
     * Any limit is accepted here, and one of 0 or less means no limit; the library throws
     * IllegalArgumentException for it.
     */
    public Query limitToFirst(int limit) {
        return new Query(db, path, limit, true);
    }

    public Query limitToLast(int limit) {
        return new Query(db, path, limit, false);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(db, path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.add(new FirebaseDatabase.Registration(this, listener, null));
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.add(new FirebaseDatabase.Registration(this, null, listener));
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        for (FirebaseDatabase.Registration r : db.registrations)
            if (r.child == listener)
                db.registrations.remove(r);
    }
}
