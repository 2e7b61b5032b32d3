// Stand-in for com.google.android.gms.games.AchievementsClient (Google Play Games services v1). The
// achievements are kept in the process by the ids the app passes; an achievement becomes incremental
// when it is incremented, and standard when it is unlocked first.
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AchievementsClient {

    private static final Map<String, Achievement> achievements = new LinkedHashMap<>();

    AchievementsClient() {
    }

    public void unlock(String id) {
        synchronized (achievements) {
            Achievement old = achievements.get(id);
            achievements.put(id, old == null
                    ? new Achievement(id, Achievement.TYPE_STANDARD, Achievement.STATE_UNLOCKED, 0)
                    : new Achievement(id, old.getType(), Achievement.STATE_UNLOCKED, old.getCurrentSteps()));
        }
    }

    public void increment(String id, int numSteps) {
        synchronized (achievements) {
            Achievement old = achievements.get(id);
            achievements.put(id, new Achievement(id, Achievement.TYPE_INCREMENTAL,
                    old == null ? Achievement.STATE_REVEALED : old.getState(),
                    (old == null ? 0 : old.getCurrentSteps()) + numSteps));
        }
    }

    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        synchronized (achievements) {
            return Tasks.forResult(new AnnotatedData<>(new AchievementBuffer(new ArrayList<>(achievements.values()))));
        }
    }
}
