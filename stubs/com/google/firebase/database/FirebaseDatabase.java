// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database client).
// The database is an in-process tree: values written are kept and the listeners on them are called
// on the main thread, as the real client does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    // A node is a leaf value or a TreeMap of its children; maps are never changed once stored, so a
    // snapshot can hold them as they are. Empty nodes are removed, as in Firebase.
    private Object root;
    private long pushCount;
    final List<Registration> registrations = new CopyOnWriteArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null)
            instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    // Push keys sort in the order they were made.
    synchronized String nextPushKey() {
        // Counter-based keys here; the library's push IDs are 20-character strings built from the
        // current time and random characters.
        return String.format("-P%012d", ++pushCount);
    }

    synchronized void write(List<String> path, Object value) {
        root = with(root, path, 0, value);
        for (Registration r : registrations)
            deliver(r);
    }

    synchronized void add(Registration r) {
        registrations.add(r);
        deliver(r);
    }

    @SuppressWarnings("unchecked")
    private static Object with(Object node, List<String> path, int i, Object value) {
        if (i == path.size())
            return value;
        // Keys sort as plain strings here, so "10" comes before "2"; the library puts keys that
        // parse as 32-bit integers first, in numeric order.
        TreeMap<String, Object> map = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = with(map.get(path.get(i)), path, i + 1, value);
        if (child == null)
            map.remove(path.get(i));
        else
            map.put(path.get(i), child);
        return map.isEmpty() ? null : map;
    }

    @SuppressWarnings("unchecked")
    Object view(Query query) {
        Object node = root;
        for (String key : query.path)
            node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
        if (query.limit <= 0 || !(node instanceof Map))
            return node;
        TreeMap<String, Object> all = (TreeMap<String, Object>) node;
        TreeMap<String, Object> window = new TreeMap<>();
        for (String key : query.first ? all.navigableKeySet() : all.descendingKeySet()) {
            if (window.size() == query.limit)
                break;
            window.put(key, all.get(key));
        }
        return window;
    }

    // Compares what the listener saw last with the data now, and posts the events for the difference.
    @SuppressWarnings("unchecked")
    private void deliver(Registration r) {
        Object now = view(r.query);
        DatabaseReference ref = r.query.getRef();
        if (r.value != null) {
            if (r.last == Registration.UNSET || !Objects.equals(r.last, now))
                post(r, () -> r.value.onDataChange(new DataSnapshot(ref, now)));
        } else {
            Map<String, Object> before = r.last instanceof Map ? (Map<String, Object>) r.last : Collections.emptyMap();
            Map<String, Object> after = now instanceof Map ? (Map<String, Object>) now : Collections.emptyMap();
            for (Map.Entry<String, Object> e : before.entrySet())
                if (!after.containsKey(e.getKey()))
                    post(r, () -> r.child.onChildRemoved(new DataSnapshot(ref.child(e.getKey()), e.getValue())));
            String previous = null;
            for (Map.Entry<String, Object> e : after.entrySet()) {
                String prev = previous;
                DataSnapshot snapshot = new DataSnapshot(ref.child(e.getKey()), e.getValue());
                if (!before.containsKey(e.getKey()))
                    post(r, () -> r.child.onChildAdded(snapshot, prev));
                else if (!Objects.equals(before.get(e.getKey()), e.getValue()))
                    post(r, () -> r.child.onChildChanged(snapshot, prev));
                previous = e.getKey();
            }
        }
        r.last = now;
    }

    private void post(Registration r, Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (registrations.contains(r))
                event.run();
        });
    }

    static class Registration {
        static final Object UNSET = new Object();
        final Query query;
        final ValueEventListener value;
        final ChildEventListener child;
        Object last = UNSET;

        Registration(Query query, ValueEventListener value, ChildEventListener child) {
            this.query = query;
            this.value = value;
            this.child = child;
        }
    }
}
