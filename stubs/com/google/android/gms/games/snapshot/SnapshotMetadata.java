// Stand-in for com.google.android.gms.games.snapshot.SnapshotMetadata (Google Play Games services v1):
// the saved game's name.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {

    private final String uniqueName;

    public SnapshotMetadata(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public String getUniqueName() {
        return uniqueName;
    }
}
