// Stand-in for com.google.android.gms.games.snapshot.SnapshotMetadataChange (Google Play Games services
// v1). The stand-in keeps no description or cover image, so a change carries nothing.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {

    private SnapshotMetadataChange() {
    }

    public static final class Builder {
        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange();
        }
    }
}
