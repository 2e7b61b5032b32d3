// Stand-in for com.google.android.gms.games.AchievementsClient (Google Play Games services v1). The
// achievements are kept in the process by their ids. As the service knows the game's achievements from
// the game's configuration, this one lists the app's own "*_id" strings (its R.string, which
// AchievementHandler uses), each locked at 0 steps until it is unlocked or incremented. An achievement
// becomes incremental when it is incremented; another id (a hero's) is added when it is first unlocked.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AchievementsClient {

    private static final Map<String, Achievement> achievements = new LinkedHashMap<>();

    AchievementsClient(Context context) {
        synchronized (achievements) {
            if (achievements.isEmpty())
                try {
                    for (Field f : Class.forName(context.getPackageName() + ".R$string").getFields())
                        if (f.getName().endsWith("_id")) {
                            String id = context.getString(f.getInt(null));
                            achievements.put(id, new Achievement(id, Achievement.TYPE_STANDARD, Achievement.STATE_REVEALED, 0));
                        }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("The game's achievements could not be read", e);
                }
        }
    }

    public void unlock(String id) {
        synchronized (achievements) {
            Achievement old = achievements.get(id);
            achievements.put(id, old == null
                    ? new Achievement(id, Achievement.TYPE_STANDARD, Achievement.STATE_UNLOCKED, 0)
                    : new Achievement(id, old.getType(), Achievement.STATE_UNLOCKED, old.getCurrentSteps()));
        }
    }

    /**
     * Steps only add up here. The service unlocks an incremental achievement when it reaches its
     * total steps, and this never does.
     */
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
