// Stand-in for com.google.android.gms.games.LeaderboardsClient (Google Play Games services v1). Scores
// are kept in the process per leaderboard id. The leaderboard intent carries the id and the scores
// submitted so far (EXTRA_LEADERBOARD_ID, EXTRA_SCORES as a long[]).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient {

    public static final String ACTION_VIEW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";
    public static final String EXTRA_SCORES = "com.google.android.gms.games.SCORES";

    private static final Map<String, List<Long>> scores = new HashMap<>();

    LeaderboardsClient() {
    }

    public void submitScore(String leaderboardId, long score) {
        synchronized (scores) {
            List<Long> list = scores.get(leaderboardId);
            if (list == null)
                scores.put(leaderboardId, list = new ArrayList<>());
            // Every score is kept in the order submitted, while the service keeps only the
            // player's best score per time span.
            list.add(score);
        }
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        long[] submitted;
        synchronized (scores) {
            List<Long> list = scores.get(leaderboardId);
            submitted = new long[list == null ? 0 : list.size()];
            for (int i = 0; i < submitted.length; i++)
                submitted[i] = list.get(i);
        }
        return Tasks.forResult(new Intent(ACTION_VIEW_LEADERBOARD)
                .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId)
                .putExtra(EXTRA_SCORES, submitted));
    }
}
