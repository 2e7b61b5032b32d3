/*
 * Drives the single-player challenge menu to check how many leaderboard icons it shows and what
 * tapping one does, first signed out and then signed in. Signed out, the tap must only show the
 * not-signed-in toast and start no activity. The test then backs out to the main menu, signs in
 * through the multiplayer menu, reopens the same group and checks that the started intent carries
 * the first easy challenge's leaderboard id. icons walks the menu's view tree and counts icon
 * buttons whose bitmap is the achievements drawable.
 */
package com.galronix.craftersofwar.features.challenges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.galronix.craftersofwar.AppRun;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.engine.buttons.IconButton;
import com.galronix.craftersofwar.engine.images.BitmapInstance;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A challenge's leaderboard icon opens that challenge's leaderboard screen (signed in). */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    @Test
    public void challengeIconOpensItsLeaderboardOnceSignedIn() {
        AppRun app = new AppRun();
        app.tap(R.drawable.icon_volume_on); // muted: Robolectric's looping player doubles its events each loop
        openEasyChallenges(app);
        // "Rush for Victory" has a blank leaderboard id: four icons for five challenges.
        assertEquals(4, icons(app.menu().getLayout()));
        // Signed out, tapping an achievements icon must show the not-signed-in toast and record no
        // started activity.
        app.tap(R.drawable.icon_achievements);
        assertEquals(app.activity.getString(R.string.g_not_signed_in), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app.activity).getNextStartedActivityForResult());

        // Three backs undo the three taps of openEasyChallenges and return to the main menu, where
        // the multiplayer button can be reached.
        for (int i = 0; i < 3; i++)
            app.back();
        app.tap(R.string.multiplayer);
        app.signIn();
        // After sign-in, back returns to the main menu so openEasyChallenges starts from the same
        // place as before.
        app.back();
        openEasyChallenges(app);
        app.tap(R.drawable.icon_achievements);
        // The leaderboard is started for a result, so the shadow records the request code and
        // intent, which are checked next.
        ShadowActivity.IntentForResult board = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(5, board.requestCode);
        assertEquals(LeaderboardsClient.ACTION_VIEW_LEADERBOARD, board.intent.getAction());
        // The expected id is that of challenge 0 in group 1, the easy group opened here.
        assertEquals(ChallengeHandler.getChallengeGroups()[1].getChallenges()[0].getLeaderboard(),
                board.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
    }

    /**
     * Always the same three taps, so the menu stack depth is known when the test later presses
     * back three times.
     */
    private static void openEasyChallenges(AppRun app) {
        app.tap(R.string.single_player);
        app.tap(R.string.button_challenge);
        app.tap(R.string.challenge_group_easy_challenges);
    }

    /**
     * A wrapped IconButton counts 1 if its private icon bitmap has the achievements resource id
     * and 0 otherwise, and is not descended into. Any ViewGroup sums its children, and any other
     * view counts 0.
     */
    private static int icons(View v) {
        if (v instanceof ButtonWrapperView && ((ButtonWrapperView) v).getButton() instanceof IconButton)
            return ((BitmapInstance) AppRun.field(IconButton.class, "icon", ((ButtonWrapperView) v).getButton())).getResId()
                    == R.drawable.icon_achievements ? 1 : 0;
        int n = 0;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                n += icons(((ViewGroup) v).getChildAt(i));
        return n;
    }

}
