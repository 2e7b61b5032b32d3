/*
 * Writes a saved game into the snapshots client before sign-in, signs in from the multiplayer
 * menu, then reads the snapshot back to check both sides of the merge. The cloud holds score 35
 * and 10 coins stored at time 1000, while the local copy has 20 coins. The result shows which side
 * wins for each key, and that keys missing from the cloud, such as the statue flag, are written
 * with their local value. Local saves made after sign-in are then expected to reach the snapshot
 * too.
 */
package com.galronix.craftersofwar.features.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.galronix.craftersofwar.AppRun;
import com.galronix.craftersofwar.R;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On sign-in the "main_save_game" snapshot is opened, merged with the local values and committed back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CloudSaveTest {

    @Test
    public void signInMergesTheSavedGameAndCommitsItBack() throws Exception {
        AppRun app = new AppRun(); // the daily reward leaves 20 coins here
        SnapshotsClient cloud = Games.getSnapshotsClient(app.activity, null);
        // Passing true opens the snapshot even when none exists yet; the JSON keeps its values as
        // strings, and each number key has a matching ssstime key holding its time.
        Snapshot saved = cloud.open("main_save_game", true, 3).getResult().getData();
        saved.getSnapshotContents().writeBytes(("{\"onlinescore\":\"35\",\"onlinescoressstime\":1000,\"currency\":\"10\","
                + "\"currencyssstime\":1000,\"royalguardonlinestorage\":\"true\"}").getBytes());
        cloud.commitAndClose(saved, null);

        app.tap(R.string.multiplayer);
        app.signIn();
        assertTrue(OnlineStorage.isReadyForTransactions());

        // The score of 35 comes from the cloud, the coins stay at 20 as the larger count, and the
        // royal guard flag comes from the cloud.
        assertEquals("35", OnlineStorage.getValue(OnlineStorage.ONLINE_SCORE));
        assertEquals("20", OnlineStorage.getValue(OnlineStorage.CURRENCY));
        assertEquals("true", OnlineStorage.getValue(OnlineStorage.ROYAL_GUARD));
        JSONObject committed = new JSONObject(new String(
                cloud.open("main_save_game", false, 3).getResult().getData().getSnapshotContents().readFully()));
        assertEquals("35", committed.getString("onlinescore"));
        assertEquals("20", committed.getString("currency"));
        assertEquals("true", committed.getString("royalguardonlinestorage"));
        assertEquals("false", committed.getString("statueofaheroonlinestorage"));
        // The committed time is the time the kept value was stored here.
        assertEquals(GameSettings.getPreferences().getLong("currencyssstime", 0), committed.getLong("currencyssstime"));
        // The committed time is the local one, which is later than the cloud's 1000.
        assertTrue(committed.getLong("currencyssstime") > 1000);

        // Saves after the sign-in reach the saved game too.
        OnlineStorage.addInt(OnlineStorage.CURRENCY, 5);
        app.idle(300);
        OnlineStorage.addInt(OnlineStorage.CURRENCY, 5);
        app.idle(300);
        assertEquals("30", new JSONObject(new String(cloud.open("main_save_game", false, 3).getResult().getData()
                .getSnapshotContents().readFully())).getString("currency"));
    }

}
