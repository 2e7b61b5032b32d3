/*
 * Opens each page of the Information menu at a fixed landscape screen size and checks its content
 * against resources and game data. The changelog is checked against the version arrays, the
 * credits against their link and share actions, and the basics, rune, unit and hero guides against
 * their sections and hero states. open always starts a fresh app and taps Information and then the
 * page, so each test begins on that page. Collapsible sections are checked by confirming they
 * start hidden and show after a click on their header.
 */
package com.galronix.craftersofwar.features.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.AppRun;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.achievements.AchievementHandler;
import com.galronix.craftersofwar.game.heroes.HeroList;
import com.galronix.craftersofwar.game.runes.RuneHandler;
import com.galronix.craftersofwar.game.runes.RuneGroup;
import com.galronix.craftersofwar.game.runes.RuneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Information -> Changelog, Credits, and the guides (Basics, Runes, Units, Heroes). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GuideTest {

    @Test
    public void changelogShowsVersionsNextVersionAndRoadmap() {
        AppRun app = open(R.string.button_guide_changelog);
        String[] names = app.activity.getResources().getStringArray(R.array.version_name_array);
        String[] changes = app.activity.getResources().getStringArray(R.array.version_changes_array);
        // Each version header under the changelog content is one version, so the count must equal
        // the names array. The first entry pairs names[0] with changes[0].
        List<View> versions = AppRun.all(app.activity.findViewById(R.id.guide_changelog_content), R.id.version_header_layout);
        assertEquals(names.length, versions.size());
        assertVersion(versions.get(0), "Version " + names[0], changes[0]);
        // The plans content must hold the next version first and the roadmap second, each showing
        // its own string resource.
        List<View> plans = AppRun.all(app.activity.findViewById(R.id.guide_plans_content), R.id.version_header_layout);
        assertVersion(plans.get(0), "Next Version", app.activity.getString(R.string.next_version));
        assertVersion(plans.get(1), "Roadmap", app.activity.getString(R.string.roadmap));
    }

    @Test
    public void creditsShowVersionLinkAndShareUnlocksItsAchievement() {
        AppRun app = open(R.string.button_guide_credits);
        assertEquals("Version 1.0", text(app.activity.findViewById(R.id.info_version)));

        // The social button must start a view intent for the game page address, read back from the
        // shadow activity.
        app.activity.findViewById(R.id.fb_button).performClick();
        Intent link = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.social.example/gamepage", link.getDataString());

        // Sharing starts a chooser that wraps a send intent whose text contains the package id.
        // The share alone must unlock its achievement and toast the achievement's name.
        app.activity.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.galronix.craftersofwar"));
        assertTrue(AchievementHandler.isUnlocked(AchievementHandler.SHARE_THE_MAGIC));
        assertEquals("Achievement unlocked: " + app.activity.getString(R.string.share_the_magic_name),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void basicsAndRuneGuidesShowTheirPages() {
        AppRun app = open(R.string.button_guide_basics);
        // The production section starts collapsed and must open when its header is clicked.
        View production = app.activity.findViewById(R.id.production_text_layout);
        assertEquals(View.GONE, production.getVisibility());
        app.activity.findViewById(R.id.production_header_layout).performClick();
        assertEquals(View.VISIBLE, production.getVisibility());

        // Back returns to the Information menu, from which the rune guide is opened in the same
        // app.
        app.back();
        app.tap(R.string.button_guide_runes);
        // The runes page must have exactly one child per rune group.
        assertEquals(RuneHandler.getLength(), ((LinearLayout) app.activity.findViewById(R.id.runes_content_layout)).getChildCount());

    }

    @Test
    public void unitGuideShowsStatBarsPerRecipe() {
        AppRun app = open(R.string.button_guide_units);
        // Expected header count is three recipes for every rune in each non-utility group, and
        // utility groups add none. For example, a non-utility group of size 4 adds 12.
        int recipes = 0;
        for (int i = 0; i < RuneHandler.getLength(); i++) {
            RuneGroup group = RuneHandler.getRuneGroup(i);
            if (group.getType() != RuneType.UTILITY)
                recipes += 3 * group.getSize();
        }
        View root = app.menu().getLayout();
        List<View> headers = AppRun.all(root, R.id.unit_header_layout);
        List<View> bodies = AppRun.all(root, R.id.unit_text_layout);
        assertEquals(recipes, headers.size());
        // Every statistics block has seven children, and no green bar in it may have a negative
        // layout weight.
        for (View stats : AppRun.all(root, R.id.unit_statistics_content)) {
            assertEquals(7, ((ViewGroup) stats).getChildCount());
            for (View green : AppRun.all(stats, R.id.statistic_green_bar))
                assertTrue(((LinearLayout.LayoutParams) green.getLayoutParams()).weight >= 0);
        }
        // Headers act as an accordion: clicking the second header closes the first body and opens
        // the second.
        headers.get(0).performClick();
        assertEquals(View.VISIBLE, bodies.get(0).getVisibility());
        headers.get(1).performClick();
        assertEquals(View.GONE, bodies.get(0).getVisibility());
        assertEquals(View.VISIBLE, bodies.get(1).getVisibility());

    }

    @Test
    public void heroGuideShowsHeroesDetailsVariantsAndUnlock() {
        AppRun app = open(R.string.button_guide_heroes);
        View root = app.menu().getLayout();
        List<View> heroes = AppRun.all(root, R.id.hero_name_header_layout);
        assertEquals(HeroList.getListLength(), heroes.size());
        // Indexing the header list by HeroList.REI assumes one header per hero, in list order.
        heroes.get(HeroList.REI).performClick();
        // The opened details show the abilities string of variant 0, which is the second entry of
        // that variant's information array.
        assertEquals(app.activity.getString(HeroList.getHeroInformation(HeroList.REI, 0)[1]),
                text(app.activity.findViewById(R.id.hero_abilities)));
        // Clicking the second variant header switches the cooldown text to variant 1, shown in
        // whole seconds. For example, a cooldown of 30000 becomes 30.
        AppRun.all(root, R.id.hero_name_text_layout2).get(HeroList.REI).performClick();
        assertEquals(app.activity.getString(R.string.cooldown, HeroList.getCooldown(HeroList.REI, 1) / 1000),
                text(app.activity.findViewById(R.id.hero_cooldown)));
        // While the hero is locked, its unlock goal is shown and its locked marker is visible.
        assertEquals(app.activity.getString(HeroList.getGoal(HeroList.REI)), text(AppRun.all(root, R.id.hero_name_unlock).get(HeroList.REI)));
        assertEquals(View.VISIBLE, AppRun.all(root, R.id.hero_name_locked).get(HeroList.REI).getVisibility());
        assertEquals(View.GONE, AppRun.all(root, R.id.hero_unlock_button).get(HeroList.REI).getVisibility()); // not a debug build

        // Rei unlocked as the finished tutorial does it: the list shows it unlocked.
        AchievementHandler.unlockHeroInMainThread(HeroList.REI);
        // Leaving the guide and reopening it rebuilds the list, so the locked marker reflects the
        // unlock made above.
        app.back();
        app.tap(R.string.button_guide_heroes);
        assertEquals(View.GONE, AppRun.all(app.menu().getLayout(), R.id.hero_name_locked).get(HeroList.REI).getVisibility());
    }

    private static AppRun open(int page) {
        AppRun app = new AppRun();
        app.tap(R.string.button_information);
        app.tap(page);
        return app;
    }

    private static void assertVersion(View header, String title, String changes) {
        // The header's parent is the whole version entry, so title, text and body are looked up
        // only within that entry.
        View version = (View) header.getParent();
        View body = version.findViewById(R.id.version_text_layout);
        assertEquals(title, text(version.findViewById(R.id.version_header)));
        assertEquals(changes, text(version.findViewById(R.id.version_text)));
        assertEquals(View.GONE, body.getVisibility());
        header.performClick();
        assertEquals(View.VISIBLE, body.getVisibility());
    }

    private static String text(View v) {
        // Casts to TextView, so passing any other kind of view fails with ClassCastException.
        return ((TextView) v).getText().toString();
    }
}
