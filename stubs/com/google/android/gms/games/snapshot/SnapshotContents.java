// Stand-in for com.google.android.gms.games.snapshot.SnapshotContents (Google Play Games services v1):
// the bytes of an open saved game.
package com.google.android.gms.games.snapshot;

public class SnapshotContents {

    private byte[] bytes;

    public SnapshotContents(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public byte[] readFully() {
        return bytes.clone();
    }

    public boolean writeBytes(byte[] content) {
        bytes = content.clone();
        // Always reports success here; the library can return false when the write fails.
        return true;
    }
}
