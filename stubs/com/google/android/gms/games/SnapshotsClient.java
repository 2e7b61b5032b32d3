// Stand-in for com.google.android.gms.games.SnapshotsClient (Google Play Games services v1 saved
// games). Saved games are kept in the process by name; there is one device, so never a conflict.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class SnapshotsClient {

    private static final int STATUS_SNAPSHOT_NOT_FOUND = 26570;
    private static final Map<String, byte[]> saved = new HashMap<>();

    SnapshotsClient() {
    }

    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        byte[] data;
        synchronized (saved) {
            data = saved.get(name);
        }
        if (data == null && !createIfNotFound)
            return Tasks.forException(new ApiException(STATUS_SNAPSHOT_NOT_FOUND));
        return Tasks.forResult(new DataOrConflict<>(new Snapshot(new SnapshotMetadata(name),
                new SnapshotContents(data == null ? new byte[0] : data))));
    }

    /**
     * The metadata change is ignored here, so description and played time are not stored, unlike
     * the service.
     */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        synchronized (saved) {
            saved.put(snapshot.getMetadata().getUniqueName(), snapshot.getSnapshotContents().readFully());
        }
        return Tasks.forResult(snapshot.getMetadata());
    }

    public static class DataOrConflict<T> {

        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }
}
