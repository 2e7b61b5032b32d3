/*
 * Keeps an in-memory copy of cloud save slots from Google Play app state and syncs it both ways.
 * The `data` array holds one string per key. `storeValue` writes a slot locally and, if connected,
 * uploads it. `loadAllData` resets the `synced` counter and requests every slot. Each callback
 * fills its slot, settles a conflict in favour of the server's copy, and counts itself. Once the
 * count reaches the slot count, the registered listener gets the status of the callback that
 * completed the set.
 */
package com.galronix.craftersofwar;

import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class OnlineStorage {
    /**
     * Index into `data`, so it must stay below `data.length`.
     */
    public static final int ONLINE_SCORE = 0;
    
    /**
     * Number of load callbacks since the last `loadAllData`, including null results.
     */
    private static int synced = 0;
    /**
     * One slot, holding "40" until a load replaces it; the array length fixes how many keys exist.
     */
    private static String[] data = {"40"};

    public static interface OnDataLoadedListener {
        void onCompletion(Status status);
    }
    private static OnDataLoadedListener mListener;

    public static void setOnDataLoadedListener(OnDataLoadedListener listener) {
        mListener = listener;
    }

    public static void storeValue(int key, String value) {
        // The local write happens first, even when offline, so `getValue` returns it at once.
        data[key] = value;
        if (GameHelperWrapper.isConnected()) {
            AppStateManager.update(GameHelperWrapper.getApiClient(), key,
                    value.getBytes());
        }
    }

    public static void loadValue(final int key) {
        AppStateManager.load(GameHelperWrapper.getApiClient(), key)
                .setResultCallback(new ResultCallback<AppStateManager.StateResult>() {
                    @Override
                    public void onResult(AppStateManager.StateResult result) {
                        // Counted before the null check, so a null result still advances syncing.
                        synced++;
                        if (result != null) {
                            AppStateManager.StateConflictResult conflictResult = result
                                    .getConflictResult();
                            AppStateManager.StateLoadedResult loadedResult = result
                                    .getLoadedResult();
                            // Local data wins over conflict data when both are present.
                            if ((loadedResult != null)
                                    && (loadedResult.getLocalData() != null)) {
                                data[key] = new String(
                                        loadedResult.getLocalData());
                            } else if ((conflictResult != null)
                                    && (conflictResult.getServerData() != null)) {
                                // Take the server's data and resolve the conflict with it
                                data[key] = new String(
                                        conflictResult.getServerData());
                                AppStateManager.resolve(
                                        GameHelperWrapper.getApiClient(),
                                        conflictResult.getStateKey(),
                                        conflictResult.getResolvedVersion(),
                                        conflictResult.getServerData());
                            }
                            // With the single slot, the first callback fires this; any later
                            // `loadValue` call fires it again, because `synced` stays at or above
                            // the length.
                            if (isSynced() && mListener != null) {
                                mListener.onCompletion(result.getStatus());
                            }
                        }
                    }
                });
    }

    public static void loadAllData() {
        // Reset before the requests go out, so callbacks from this round decide completion.
        synced = 0;
        for (int i = 0; i < data.length; i++) {
            loadValue(i);
        }
    }

    public static String getValue(int key) {
        return data[key];
    }

    public static boolean isSynced() {
        // For example, one slot and one callback gives 1 >= 1, which is true.
        return synced >= data.length;
    }
}
