/*
 * Keeps a fixed table of achievements and unlocks them both in local preferences and, when a
 * Google account is signed in, through the Play Games achievements client. Each achievement's
 * state lives in preferences under its save name. That state is a boolean for unlocked, plus, for
 * incremental achievements, a count already sent online and a count still pending. The unlock
 * calls record or send progress, and they show a toast when the unlock is not sent online. The
 * check methods reconcile local state with given online IDs and step counts, and the InMainThread
 * variants post unlocks to the UI thread.
 */
package com.galronix.craftersofwar.features.achievements;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.galronix.craftersofwar.BaseActivity;
import com.galronix.craftersofwar.Log;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.features.settings.GameSettings;
import com.galronix.craftersofwar.game.heroes.HeroList;

/**
 * All state is static: the table below and the shared preferences from GameSettings, so every
 * method is called without an instance.
 */
public class AchievementHandler {

    /**
     * Suffix of the preference key holding steps already sent online, formed as save name plus
     * suffix, for example "minionmastersaved".
     */
    private static final String SAVED = "saved";
    /**
     * Suffix of the key holding steps recorded without being sent online; the next online
     * increment in unlock includes them and then resets this count to zero.
     */
    private static final String ADDED = "added";

    /**
     * Each constant is an index into the achievements table, so its value must equal its entry's
     * position there; the table holds 48 entries, for indices 0 to 47.
     */
    public static final int COW = 0;
    public static final int TROLLED = 1;
    public static final int SWEET_VICTORY = 2;
    public static final int MINION_MASTER = 3;
    public static final int CRAFTER_CLASHER = 4;
    public static final int MASTER_MAULER = 5;
    public static final int CHEATERS_NEVER_WIN = 6;
    public static final int THE_MIRROR_LIED = 7;
    public static final int KING_OF_THE_SAND_CASTLE = 8;

    public static final int CAMPER = 9;
    public static final int PRO_CAMPER = 10;
    public static final int EXTREME_CAMPER = 11;
    public static final int OVERGRILL = 12;

    public static final int COW_PLAYER = 13;
    public static final int COW_ADDICT = 14;

    public static final int NOT_A_BOT = 15;
    public static final int TRIUMPHED = 16;
    public static final int SUPERIOR = 17;
    public static final int REWRITE_THE_LEGENDS = 18;
    public static final int VETERAN_OF_A_THOUSAND_WARS = 19;
    public static final int REINDEER_SPOTTING = 20;

    public static final int THE_JOURNEY_BEGINS = 21;
    public static final int A_HARDENED_WARRIOR = 22;
    public static final int A_LEGEND = 23;

    public static final int FOREVER_ALONE = 24;
    public static final int SHARE_THE_MAGIC = 25;
    public static final int JUST_ONE_MORE = 26;
    public static final int NOT_EVEN_CLOSE = 27;
    public static final int LIKE_A_BOSS = 28;

    public static final int BORED_TO_DEATH = 29;
    public static final int WHO_LET_THE_WOLVES_OUT = 30;
    public static final int HOLD_IT_HIGH = 31;
    public static final int RESEARCH_COMPLETE = 32;
    public static final int HEAD_GAMES = 33;
    public static final int ITS_A_DEAL = 34;
    public static final int THIS_IS_MADNESS = 35;
    public static final int THE_LEGEND_WALKS = 36;

    public static final int NOT_BUGGING_ME = 37;
    public static final int UNRIVALLED_SKILL = 38;

    public static final int PAYBACK = 39;

    public static final int THE_FLAME_BURNS_STILL = 40;

    public static final int FIRE_PURIST = 41;
    public static final int WATER_PURIST = 42;
    public static final int NATURE_PURIST = 43;
    public static final int LIGHTNING_PURIST = 44;
    public static final int LIGHT_PURIST = 45;
    public static final int DARK_PURIST = 46;
    public static final int MYTHIC_PURIST = 47;

    /**
     * Entry order defines the index constants above. The fourth argument is the required step
     * count (0 for a one-shot unlock), and the last is the preference key base. Renaming a key
     * base leaves progress already stored under the old keys unread.
     */
    private static Achievement[] achievements = new Achievement[] {
            new Achievement(R.string.cow_id, R.string.cow_name, R.string.cow_description, 0, R.drawable.cowachievement,"cow"),
            new Achievement(R.string.trolled_id, R.string.trolled_name, R.string.trolled_description, 0, R.drawable.trolled, "trolled!"),
            new Achievement(R.string.sweet_victory_id, R.string.sweet_victory_name, R.string.sweet_victory_description, 0, R.drawable.sweetvictory, "sweetvictory"),
            new Achievement(R.string.minion_master_id, R.string.minion_master_name, R.string.minion_master_description, 5, R.drawable.minionmaster, "minionmaster"),
            new Achievement(R.string.crafter_clasher_id, R.string.crafter_clasher_name, R.string.crafter_clasher_description, 5, R.drawable.crafterclasher, "crafterclasher"),
            new Achievement(R.string.master_mauler_id, R.string.master_mauler_name, R.string.master_mauler_description, 5, R.drawable.mastermauler, "mastermauler"),
            new Achievement(R.string.cheaters_never_win_id, R.string.cheaters_never_win_name, R.string.cheaters_never_win_description, 5, R.drawable.cheatersneverwin, "cheatersneverwin"),
            new Achievement(R.string.the_mirror_lied_id, R.string.the_mirror_lied_name, R.string.the_mirror_lied_description, 0, R.drawable.themirrorlied, "themirrorlied"),
            new Achievement(R.string.king_of_the_sand_castle_id, R.string.king_of_the_sand_castle_name, R.string.king_of_the_sand_castle_description, 0, R.drawable.kingofthesandcastle, "kingofthesandcastle"),

            new Achievement(R.string.camper_id, R.string.camper_name, R.string.camper_description, 0, R.drawable.camper, "camper"),
            new Achievement(R.string.pro_camper_id, R.string.pro_camper_name, R.string.pro_camper_description, 0, R.drawable.procamper, "procamper"),
            new Achievement(R.string.extreme_camper_id, R.string.extreme_camper_name, R.string.extreme_camper_description, 0, R.drawable.extremecamper, "extremecamper"),
            new Achievement(R.string.overgrill_id, R.string.overgrill_name, R.string.overgrill_description, 0, R.drawable.overgrill, "overgrill"),

            new Achievement(R.string.cow_player_id, R.string.cow_player_name, R.string.cow_player_description, 60, R.drawable.cowplayer, "cowplayer"),
            new Achievement(R.string.cow_addict_id, R.string.cow_addict_name, R.string.cow_addict_description, 600, R.drawable.cowaddict, "cowaddict"),

            new Achievement(R.string.not_a_bot_id, R.string.not_a_bot_name, R.string.not_a_bot_description, 0, R.drawable.notabot, "notabot"),
            new Achievement(R.string.triumphed_id, R.string.triumphed_name, R.string.triumphed_description, 0, R.drawable.triumphed, "triumphed"),
            new Achievement(R.string.superior_id, R.string.superior_name, R.string.superior_description, 5, R.drawable.superior, "superior"),
            new Achievement(R.string.rewrite_the_legends_id, R.string.rewrite_the_legends_name, R.string.rewrite_the_legends_description, 50, R.drawable.rewritethelegends, "rewritingthelegends"),
            new Achievement(R.string.veteran_of_a_thousand_wars_id, R.string.veteran_of_a_thousand_wars_name, R.string.veteran_of_a_thousand_wars_description, 1000, R.drawable.veteranofathousandwars, "veteranofathousandwars"),
            new Achievement(R.string.reindeer_spotting_id, R.string.reindeer_spotting_name, R.string.reindeer_spotting_description, 0, R.drawable.reindeerspotting, "reindeerspotting"),

            new Achievement(R.string.the_journey_begins_id, R.string.the_journey_begins_name, R.string.the_journey_begins_description, 0, R.drawable.onlinewinac1, "thejourneybegins"),
            new Achievement(R.string.a_hardened_warrior_id, R.string.a_hardened_warrior_name, R.string.a_hardened_warrior_description, 0, R.drawable.onlinewinac2, "ahardenedwarrior"),
            new Achievement(R.string.a_legend_id, R.string.a_legend_name, R.string.a_legend_description, 0, R.drawable.onlinewinac3, "alegend"),

            new Achievement(R.string.forever_alone_id, R.string.forever_alone_name, R.string.forever_alone_description, 0, R.drawable.foreveraloneac, "stoneculinarist"),
            new Achievement(R.string.share_the_magic_id, R.string.share_the_magic_name, R.string.share_the_magic_description, 0, R.drawable.sharethemagic, "magicpurist"),
            new Achievement(R.string.just_one_more_id, R.string.just_one_more_name, R.string.just_one_more_description, 0, R.drawable.justonemore, "justonemore"),
            new Achievement(R.string.not_even_close_id, R.string.not_even_close_name, R.string.not_even_close_description, 0, R.drawable.notevenclose, "notevenclose"),
            new Achievement(R.string.like_a_boss_id, R.string.like_a_boss_name, R.string.like_a_boss_description, 0, R.drawable.likeaboss, "likeaboss"),

            new Achievement(R.string.bored_to_death_id, R.string.bored_to_death_name, R.string.bored_to_death_description, 0, R.drawable.boredtodeath, "boredtodeath"),
            new Achievement(R.string.who_let_the_wolves_out_id, R.string.who_let_the_wolves_out_name, R.string.who_let_the_wolves_out_description, 0, R.drawable.wholetthewolvesout, "wholetthewovesout"),
            new Achievement(R.string.hold_it_high_id, R.string.hold_it_high_name, R.string.hold_it_high_description, 0, R.drawable.holdithigh, "holdithigh"),
            new Achievement(R.string.research_complete_id, R.string.research_complete_name, R.string.research_complete_description, 0, R.drawable.researchcomplete, "researchcomplete"),
            new Achievement(R.string.head_games_id, R.string.head_games_name, R.string.head_games_description, 0, R.drawable.headgames, "headgames"),
            new Achievement(R.string.its_a_deal_id, R.string.its_a_deal_name, R.string.its_a_deal_description, 0, R.drawable.itsadeal, "itsadeal"),
            new Achievement(R.string.this_is_madness_id, R.string.this_is_madness_name, R.string.this_is_madness_description, 0, R.drawable.thisismadness, "thisismadness"),
            new Achievement(R.string.the_legend_walks_id, R.string.the_legend_walks_name, R.string.the_legend_walks_description, 0, R.drawable.thelegendwalks, "thelegendwalks"),

            new Achievement(R.string.not_bugging_me_id, R.string.not_bugging_me_name, R.string.not_bugging_me_description, 0, R.drawable.notbuggingme, "notbuggingme"),
            new Achievement(R.string.unrivalled_skill_id, R.string.unrivalled_skill_name, R.string.unrivalled_skill_description, 0, R.drawable.unrivalledskill, "unrivalledskill"),

            new Achievement(R.string.payback_id, R.string.payback_name, R.string.payback_description, 0, R.drawable.ac_payback, "payback"),

            new Achievement(R.string.the_flame_burns_still_id, R.string.the_flame_burns_still_name, R.string.the_flame_burns_still_description, 0, R.drawable.ac_the_flame_bunrs_still, "theflameburnsstill"),

            new Achievement(R.string.fire_purist_id, R.string.fire_purist_name, R.string.fire_purist_description, 0, R.drawable.firepurist, "firepurist"),
            new Achievement(R.string.water_purist_id, R.string.water_purist_name, R.string.water_purist_description, 0, R.drawable.waterpurist, "waterpurist"),
            new Achievement(R.string.nature_purist_id, R.string.nature_purist_name, R.string.nature_purist_description, 0, R.drawable.naturepurist, "naturepurist"),
            new Achievement(R.string.lightning_purist_id, R.string.lightning_purist_name, R.string.lightning_purist_description, 0, R.drawable.lightningpurist, "lightningpurist"),
            new Achievement(R.string.light_purist_id, R.string.light_purist_name, R.string.light_purist_description, 0, R.drawable.lightpurist, "lightpurist"),
            new Achievement(R.string.dark_purist_id, R.string.dark_purist_name, R.string.dark_purist_description, 0, R.drawable.darkpurist, "darkpurist"),
            new Achievement(R.string.mythic_purist_id, R.string.mythic_purist_name, R.string.mythic_purist_description, 0, R.drawable.mythicpurist, "mythicpurist"),
    };

    /**
     * Indices of achievements flagged as hidden; isHidden finds membership by a linear scan of
     * this array.
     */
    private static int[] hidden = new int[]{COW, TROLLED, A_LEGEND, OVERGRILL};

    public static boolean isHidden(int achievement) {
        for (int hiddenAchievement : hidden) {
            if (achievement == hiddenAchievement)
                return true;
        }
        return false;
    }

    /**
     * Caps a step count at the achievement's requirement: 7 for a 5-step achievement gives 5, and
     * any positive count for a one-shot achievement gives 0.
     */
    public static int limitMaxSteps(int achievement, int steps) {
        return Math.min(steps, achievements[achievement].getSteps());
    }

    /**
     * Takes an absolute progress total rather than a delta and turns it into the steps not yet
     * counted. Example: saved 20, pending 5 and a total of 30 give unlock(achievement, 5). A total
     * at or below saved plus pending yields zero or fewer steps, which unlock only logs.
     */
    public static void unlockWithCurrentSteps(int achievement, int steps) {
        if (BaseActivity.getActivity() == null)
            return;

        // Don't try to unlock the achievement if it is already unlocked.
        if (isUnlocked(achievement))
            return;

        // If this achievement has no steps then we cannot unlock it with current steps.
        if (!achievements[achievement].hasSteps())
            return;

        String savePrefName = achievements[achievement].getSaveName() + SAVED;
        String addedPrefName = achievements[achievement].getSaveName() + ADDED;
        // Both counts read as 0 for an achievement with no stored progress.
        int saved = GameSettings.getPreferences().getInt(savePrefName, 0);
        int added = GameSettings.getPreferences().getInt(addedPrefName, 0);
        unlock(achievement, steps - saved - added);
    }

    /**
     * One-shot form: zero steps, sent online when an account is signed in.
     */
    public static void unlock(int achievement) {
        AchievementHandler.unlock(achievement, 0);
    }

    /**
     * Defaults local to true, so progress goes online whenever an account is signed in.
     */
    public static void unlock(int achievement, int steps) {
        unlock(achievement, steps, true);
    }

    /**
     * Records progress or a one-shot unlock. Passing false for local keeps everything in
     * preferences even when an account is signed in. The call does nothing when there is no
     * activity or when the achievement is already unlocked.
     */
    public static void unlock(int achievement, int steps, boolean local) {

        Activity activity = BaseActivity.getActivity();
        if (activity == null)
            return;

        // Don't try to unlock the achievement if it is already unlocked.
        if (isUnlocked(achievement)) {
            return;
        }

        // Incremental branch: steps is a delta that is added on top of the saved and pending
        // counts.
        if (achievements[achievement].hasSteps()) {
            if (steps > 0) {
                Log.d("CoWData", "Incrementing achievement " + getName(achievement) + " with " + steps + " steps");
                // Increment if the achievement is multi-steps.
                boolean overEnd = false;

                SharedPreferences pref = GameSettings.getPreferences();
                String savePrefName = achievements[achievement].getSaveName() + SAVED;
                String addedPrefName = achievements[achievement].getSaveName() + ADDED;

                int saved = pref.getInt(savePrefName, 0);
                int added = pref.getInt(addedPrefName, 0);
                // Folds pending offline steps into this delta so that an online increment below
                // sends them as well.
                steps += added;

                // Example with 5 required: saved 2, pending 1 and a new delta of 2 give steps 3
                // and a total of 5, so overEnd is set.
                int totalSteps = saved + steps;
                if (totalSteps >= getRequiredSteps(achievement))
                    overEnd = true;

                // Increment the achievement.
                final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
                // Offline path: the combined delta becomes the new pending count and the saved
                // count is left alone, so getCurrentSteps still sums to the full progress. The
                // toast appears only on completion.
                if (account == null || !local) {
                    // Save the achievement for later.
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt(addedPrefName, steps);
                    if (overEnd) {
                        editor.putBoolean(achievements[achievement].getSaveName(), true);
                    }
                    // apply writes to disk in the background, but later reads through the same
                    // preferences see the new values at once.
                    editor.apply();

                    if (overEnd)
                        toastUnlockedAchievement(achievement);
                } else {
                    // Increment the achievement.
                    Games.getAchievementsClient(activity, account)
                            .increment(achievements[achievement].getID(), steps);

                    // Save the achievement for later.
                    SharedPreferences.Editor editor = pref.edit();
                    // Online path: after the combined delta is sent, saved becomes the total
                    // capped at the requirement. With the example above, the increment is 3 and
                    // saved becomes 5.
                    editor.putInt(savePrefName, limitMaxSteps(achievement, totalSteps));
                    // Pending is cleared because the increment just sent already includes it.
                    editor.putInt(addedPrefName, 0);

                    if (overEnd) {
                        editor.putBoolean(achievements[achievement].getSaveName(), true);
                    }
                    editor.apply();
                }

                // DEBUG unlock message
                if (overEnd && GameSettings.isDebug()) {
                    Log.d("CoWData", "Achievement " + getName(achievement) + " unlocked");
                }
            } else {
                // Reached by a delta of zero or less; nothing is written to preferences.
                Log.e("CoWData", "Achievement " + getName(achievement) + " is incremental but unlock has 0 steps!");
            }
        } else {
            // One-shot branch: a positive step count is logged, but the unlock still goes ahead.
            if (steps > 0)
                Log.e("CoWData", "Achievement " + getName(achievement) + " is not incremental!");

            // Unlock the achievement.
            final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
            // A missing or expired account, or local set to false, keeps the unlock offline.
            if (account == null || account.isExpired() || !local) {
                // Only show a toast; the local save below keeps the achievement.
                toastUnlockedAchievement(achievement);
            } else {
                // Unlock the achievement online.
                Games.getAchievementsClient(activity, account).unlock(achievements[achievement].getID());
            }

            // Save the achievement for later.
            SharedPreferences.Editor editor = GameSettings.getPreferences().edit();
            // The flag is written whether or not the unlock went online, so isUnlocked turns any
            // repeat call into a no-op.
            editor.putBoolean(achievements[achievement].getSaveName(), true);
            editor.apply();
            Log.d("CoWData", "Achievement " + achievements[achievement].getName() + " unlocked");
        }
    }

    /**
     * Announces a hero unlock. Passing true for local, or having no signed-in account, shows a
     * toast; otherwise the given online ID is unlocked. Nothing is written to preferences here.
     */
    public static void heroUnlocked(String name, String id, boolean local) {
        Activity activity = BaseActivity.getActivity();
        if (activity == null)
            return;

        final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account == null || local) {
            // Show a toast.
            Toast.makeText(activity,
                    "Hero unlocked: " + name,
                    Toast.LENGTH_LONG).show();
        } else {
            // Unlock the achievement online.
            Games.getAchievementsClient(activity, account).unlock(id);
        }

        Log.d("CoWData", "Hero " + name + " unlocked");
    }

    /**
     * Sends an unlock for a raw online ID only when an account is signed in; otherwise nothing
     * happens and nothing is recorded.
     */
    public static void unlockOnlineAchievement(String achievementID) {
        Activity activity = BaseActivity.getActivity();
        if (activity == null)
            return;

        final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account != null) {
            Games.getAchievementsClient(activity, account).unlock(achievementID);
        }
    }

    /**
     * Uses the static context rather than the activity, and shows nothing when no static context
     * is set.
     */
    private static void toastUnlockedAchievement(int achievement) {
        if (BaseActivity.hasStaticContext()) {
            Toast.makeText(BaseActivity.getStaticContext(),
                    "Achievement unlocked: " + achievements[achievement].getName(),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * An achievement counts as unlocked only once its boolean under the save name is true; an
     * absent key reads as false.
     */
    public static boolean isUnlocked(int achievementID) {
        return GameSettings.getPreferences().getBoolean(achievements[achievementID].getSaveName(), false);
    }

    /**
     * Table size, one past the highest index constant.
     */
    public static int getAchievementAmount() {
        return achievements.length;
    }

    public static String getName(int achievementID) {
        return achievements[achievementID].getName();
    }

    public static String getDescription(int achievementID) {
        return achievements[achievementID].getDescription();
    }

    public static int getRequiredSteps(int achievementID) {
        return achievements[achievementID].getSteps();
    }

    /**
     * Progress is the saved plus the pending steps; for example, 3 sent online and 2 pending gives
     * 5.
     */
    public static int getCurrentSteps(int achievementID) {
        return GameSettings.getPreferences().getInt(achievements[achievementID].getSaveName() + SAVED, 0)
                + GameSettings.getPreferences().getInt(achievements[achievementID].getSaveName() + ADDED, 0);
    }

    public static int getImage(int achievementID) {
        return achievements[achievementID].getImage();
    }

    /*
    Takes the ID of an achievement known as unlocked and, unless it belongs to a hero,
    marks the matching achievement as unlocked locally.
     */
    public static void checkUnlocked(String id) {
        // Null pointer failures during the lookup go to the shared handler along with the ID
        // instead of propagating.
        try {
            // A true result means HeroList handled the ID as a hero, so the achievement table is
            // not searched.
            if (HeroList.checkUnlock(id))
                return;

            for (int a = 0; a < achievements.length; a++) {
                // Matching uses the resolved ID string; without a static context getID gives the
                // resource number as text. The first match ends the loop.
                if (achievements[a].getID().equals(id)) {
                    if (!isUnlocked(a)) {
                        SharedPreferences.Editor editor = GameSettings.getPreferences().edit();
                        editor.putBoolean(achievements[a].getSaveName(), true);
                        editor.apply();
                    }
                    break;
                }
            }
        } catch (NullPointerException e) {
            Utility.handleException(e, "ID: " + id);
        }
    }

    /**
     * Sends a local unlock online for an ID given as not yet unlocked there. Hero IDs go to
     * HeroList first, and a matching achievement is sent only if its local flag is set.
     */
    public static void checkNotUnlocked(String id) {
        try {
            if (HeroList.checkNoUnlock(id))
                return;

            for (int a = 0; a < achievements.length; a++) {
                if (achievements[a].getID().equals(id)) {
                    if (isUnlocked(a))
                        AchievementHandler.unlockOnlineAchievement(id);
                    break;
                }
            }
        } catch (NullPointerException e) {
            Utility.handleException(e, "ID: " + id);
        }
    }

    /**
     * Reconciles an incremental achievement's local progress with an online step count, and needs
     * a signed-in account. Local progress is the larger of the saved and online counts plus the
     * pending steps, and only its excess over the online count is sent.
     */
    public static void checkIncremental(String id, int steps) {
        Activity activity = BaseActivity.getActivity();
        if (activity == null)
            return;

        final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account == null)
            return;

        try {
            for (Achievement achievement : achievements) {
                if (achievement.getID().equals(id)) {
                    String savePrefName = achievement.getSaveName() + SAVED;
                    String addedPrefName = achievement.getSaveName() + ADDED;
                    int localSaved = GameSettings.getPreferences().getInt(savePrefName, 0);
                    int added = GameSettings.getPreferences().getInt(addedPrefName, 0);
                    // Example: online 3, saved 5 and pending 2 give local 7 and an increment of 4.
                    // Online 8, saved 5 and pending 0 give local 8 and no increment.
                    int localSteps = Math.max(localSaved, steps) + added;
                    int differenceSteps = localSteps - steps;

                    // Increment local achievement
                    if (differenceSteps > 0)
                        Games.getAchievementsClient(activity, account).increment(id, differenceSteps);

                    // Set local steps in shared preferences
                    SharedPreferences.Editor editor = GameSettings.getPreferences().edit();
                    // Local progress becomes the saved count, and pending is cleared because the
                    // increment above covers it. The unlock flag is set once the requirement is
                    // reached.
                    editor.putInt(savePrefName, localSteps);
                    editor.putInt(addedPrefName, 0);
                    if (localSteps >= achievement.getSteps())
                        editor.putBoolean(achievement.getSaveName(), true);
                    editor.apply();

                    break;
                }
            }
        } catch (NullPointerException e) {
            Utility.handleException(e, "Checking ID: " + id + ", STEPS: " + steps);
        }
    }

    /**
     * Runs the hero unlock on the UI thread; with no activity the request is dropped, not queued.
     */
    public static void unlockHeroInMainThread(final int ID) {
        if (BaseActivity.getActivity() == null)
            return;

        BaseActivity.getActivity().runOnUiThread(() -> HeroList.unlock(ID));
    }

    /**
     * Posts a one-shot unlock with zero steps to the UI thread.
     */
    public static void unlockInMainThread(final int achievement) {
        unlockInMainThread(achievement, 0);
    }

    /**
     * Passes false on, so steps is treated as a delta for unlock with local true.
     */
    public static void unlockInMainThread(final int achievement, final int steps) {
        unlockInMainThread(achievement, steps, false);
    }

    /**
     * When the flag is true, steps is an absolute total handled by unlockWithCurrentSteps;
     * otherwise it is a delta passed to unlock. The activity is checked here and again inside the
     * posted call.
     */
    public static void unlockInMainThread(final int achievement, final int steps, final boolean that) {
        Activity activity = BaseActivity.getActivity();
        if (activity == null)
            return;

        activity.runOnUiThread(() -> {
            if (that) {
                unlockWithCurrentSteps(achievement, steps);
            } else {
                unlock(achievement, steps);
            }
        });
    }
}
