/*
 * Tests OnlineStorage's merge rules against a snapshot that is edited by hand between sign-ins.
 * The first sign-in compares a local monocle flag and 20 coins with a cloud save. The cloud is
 * then changed with explicit times, and the activity is paused and resumed so that it signs in and
 * merges again. Last, a save that is not JSON is overwritten. values() prints the four merged
 * keys, while save() and load() write and read the snapshot JSON.
 */
package com.galronix.craftersofwar.features.settings;

import static org.junit.Assert.assertEquals;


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

/** OnlineStorage's merge: flags are ORed; numbers take the larger on the first download, later the newer time. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class OnlineStorageMergeTest {

    @Test
    public void flagsOrNumbersLargerFirstThenNewerTimeWins() throws Exception {
        AppRun app = new AppRun(); // 20 coins from the daily reward
        // The local monocle flag is true while the cloud's is false; the OR keeps true and writes
        // it back to the cloud.
        OnlineStorage.storeValue(OnlineStorage.DRAGON_MONOCLE, "true", false);
        SnapshotsClient cloud = Games.getSnapshotsClient(app.activity, null);
        save(cloud, new JSONObject().put("onlinescore", "50").put("onlinescoressstime", 1).put("currency", "5")
                .put("currencyssstime", 1).put("dragonmonocleonlinestorage", "false").put("royalguardonlinestorage", "true"));

        app.tap(R.string.multiplayer);
        app.signIn();
        // On this first download the cloud score of 50 and the local 20 coins win as the larger
        // numbers (the cloud has 5 coins), and the royal guard flag arrives as true from the
        // cloud.
        assertEquals("50 20 true true", values());
        assertEquals("true", load(cloud).getString("dragonmonocleonlinestorage"));

        // Another device saves later: a smaller but newer score, and more coins from before this device's.
        long coinsTime = GameSettings.getPreferences().getLong("currencyssstime", 0);
        save(cloud, load(cloud).put("onlinescore", "10").put("onlinescoressstime", coinsTime + 60000)
                .put("currency", "999").put("currencyssstime", coinsTime - 1).put("royalguardonlinestorage", "false"));
        // Moving the activity through the background and back to the foreground makes it sign in
        // and merge again; the idle lets the merge finish.
        app.controller.pause().stop().restart().start().resume(); // back to the game: signed in again
        app.idle(300);
        assertEquals("10 20 true true", values());
        assertEquals("20", load(cloud).getString("currency"));

        // An unreadable save is replaced with the local state.
        Snapshot saved = cloud.open("main_save_game", true, 3).getResult().getData();
        // Bytes that do not parse as JSON leave the local state in place, and that state is
        // committed, so the cloud again holds 20 coins.
        saved.getSnapshotContents().writeBytes("not a saved game".getBytes());
        cloud.commitAndClose(saved, null);
        app.controller.pause().stop().restart().start().resume();
        app.idle(300);
        assertEquals("20", load(cloud).getString("currency"));
    }

    private static String values() {
        // Score, coins, monocle and royal guard, separated by spaces, in the order the expected
        // strings above use.
        return OnlineStorage.getValue(OnlineStorage.ONLINE_SCORE) + " " + OnlineStorage.getValue(OnlineStorage.CURRENCY)
                + " " + OnlineStorage.getValue(OnlineStorage.DRAGON_MONOCLE) + " " + OnlineStorage.getValue(OnlineStorage.ROYAL_GUARD);
    }

    private static void save(SnapshotsClient cloud, JSONObject json) {
        // Opens the snapshot with create set, writes the JSON as its bytes and commits it.
        Snapshot saved = cloud.open("main_save_game", true, 3).getResult().getData();
        saved.getSnapshotContents().writeBytes(json.toString().getBytes());
        cloud.commitAndClose(saved, null);
    }

    private static JSONObject load(SnapshotsClient cloud) throws Exception {
        return new JSONObject(new String(cloud.open("main_save_game", false, 3).getResult().getData().getSnapshotContents().readFully()));
    }

}
