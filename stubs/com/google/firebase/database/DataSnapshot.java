// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database): the value at a
// path of the in-process tree when an event was made. Objects are kept as they were written.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        // Only casts, throwing ClassCastException on a mismatch; the library converts a stored map
        // into the given class.
        return valueType.cast(value);
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }
}
