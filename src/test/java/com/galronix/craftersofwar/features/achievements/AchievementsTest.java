/*
 * Walks one player's achievement history through the app in a single test, with assertions after
 * each stage. Play Games first gets progress as if from another device, then local-only progress
 * is made offline. A simulated sign-in follows, after which both sides must agree. A signed-in
 * unlock and two purist checks come next, and the test ends in the achievements screen. The test
 * is one sequence because each stage relies on the state the stages before it left behind.
 */
package com.galronix.craftersofwar.features.achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.AppRun;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.battlelog.BattleLog;
import com.galronix.craftersofwar.game.heroes.HeroList;
import com.galronix.craftersofwar.game.runes.RuneGroup;
import com.galronix.craftersofwar.game.runes.RuneHandler;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The achievement list, its details, and unlocks kept, pushed to Play Games and reconciled at sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AchievementsTest {

    @Test
    public void achievementsAreListedKeptPushedAndReconciled() {
        AppRun app = new AppRun();
        AchievementsClient games = Games.getAchievementsClient(app.activity, null);
        String cowPlayer = app.activity.getString(R.string.cow_player_id);
        // Play Games already holds progress from another device.
        games.unlock(app.activity.getString(R.string.reindeer_spotting_id));
        // These 10 remote steps plus the 30 kept locally below are why both sides must read 40
        // after sign-in.
        games.increment(cowPlayer, 10);
        games.unlock("CgkIvM-VzLwXEAIQBg"); // Karlamon, unlocked on that device

        // Offline, a 30 minute match and an unlock are kept locally only.
        BattleLog.addBotMatch(false, 30 * 60000);
        AchievementHandler.unlock(AchievementHandler.SHARE_THE_MAGIC);
        // Unlocks are handled off the calling thread, so the checks below only hold after idling.
        app.idle(200);
        String share = app.activity.getString(R.string.share_the_magic_id);
        // The unlock is still only revealed remotely while offline, which shows it has not been
        // pushed yet.
        assertEquals(Achievement.STATE_REVEALED, load(games, share).getState());
        assertEquals(30, AchievementHandler.getCurrentSteps(AchievementHandler.COW_PLAYER));
        assertEquals(10, steps(games, cowPlayer));

        // Sign in: Multiplayer -> sign-in button, the sign-in result delivered back.
        app.tap(R.string.multiplayer);
        find(app.menu().getLayout(), SignInButton.class).performClick();
        // The sign-in button starts an activity for a result, and this takes that intent back so
        // its completion can be faked.
        ShadowActivity.IntentForResult r = shadowOf(app.activity).getNextStartedActivityForResult();
        // The same intent is passed back as the result data.
        shadowOf(app.activity).receiveResult(r.intent, Activity.RESULT_OK, r.intent);
        // The longer idle gives reconciliation time to run both ways: the remote unlocks become
        // local (the achievement and the hero) and the pending local unlock and steps go up.
        app.idle(1000);
        assertTrue(AchievementHandler.isUnlocked(AchievementHandler.REINDEER_SPOTTING));
        assertTrue(HeroList.isUnlocked(HeroList.KARLAMON));
        assertEquals(Achievement.STATE_UNLOCKED, load(games, share).getState());
        assertEquals(40, steps(games, cowPlayer));
        assertEquals(40, AchievementHandler.getCurrentSteps(AchievementHandler.COW_PLAYER));

        // Signed in, an unlock reaches Play Games at once and is kept.
        BattleLog.addBotMatch(true, 60000);
        app.idle(200);
        Achievement sweet = load(games, app.activity.getString(R.string.sweet_victory_id));
        assertEquals(Achievement.STATE_UNLOCKED, sweet.getState());
        assertTrue(AchievementHandler.isUnlocked(AchievementHandler.SWEET_VICTORY));

        // A Master win with only Steel runes has no purist achievement; one with only Ice is no Dark Purist.
        RuneGroup steel = RuneHandler.getRuneGroup(4);
        steel.setUsed(1);
        RuneHandler.unlockPuristAchievements();
        ((boolean[]) AppRun.field(RuneGroup.class, "used", steel))[1] = false;
        // The reflective write above cleared group 4's used flag, so this second check sees only
        // group 3 as used.
        RuneHandler.getRuneGroup(3).setUsed(1);
        RuneHandler.unlockPuristAchievements();
        app.idle(200);
        assertFalse(AchievementHandler.isUnlocked(AchievementHandler.DARK_PURIST));

        app.back();
        app.tap(R.string.button_information);
        app.tap(R.string.button_achievements);
        LinearLayout names = app.activity.findViewById(R.id.achievement_names);
        // There is one name row per achievement, and each row's index is the matching
        // AchievementHandler constant, which the lookups below rely on.
        assertEquals(48, names.getChildCount());
        AchievementNameView cow = (AchievementNameView) names.getChildAt(AchievementHandler.COW);
        // A locked hidden achievement shows a placeholder name and cannot be clicked, so its
        // details stay hidden.
        assertEquals("Hidden", cow.getText().toString());
        assertFalse(cow.isClickable());
        AchievementNameView shown = (AchievementNameView) names.getChildAt(AchievementHandler.SWEET_VICTORY);
        assertEquals(app.activity.getString(R.string.sweet_victory_name), shown.getText().toString());

        names.getChildAt(AchievementHandler.COW_PLAYER).performClick();
        TextView name = app.activity.findViewById(R.id.achievement_name);
        TextView description = app.activity.findViewById(R.id.achievement_description);
        // For an incremental achievement the title gets a rounded percentage of progress, here
        // computed from the 40 steps after reconciliation.
        assertEquals(app.activity.getString(R.string.cow_player_name) + " (67%)", name.getText().toString());
        assertEquals(app.activity.getString(R.string.cow_player_description), description.getText().toString());
    }

    private static int steps(AchievementsClient games, String id) {
        return load(games, id).getCurrentSteps();
    }

    /**
     * This scans the full list loaded from the client and fails the test with the missing id
     * rather than returning null.
     */
    private static Achievement load(AchievementsClient games, String id) {
        for (Achievement a : games.load(false).getResult().get())
            if (a.getAchievementId().equals(id))
                return a;
        throw new AssertionError("Play Games has no " + id);
    }

    /**
     * This is a depth-first search that checks the view itself before its children and returns the
     * first match in that order. It returns null when no view in the tree has the given type.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v))
            return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null)
                    return t;
            }
        return null;
    }
}
