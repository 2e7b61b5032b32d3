/*
 * Tracks achievement progress in the GameSettings preferences and mirrors it to Google Play Games
 * when the player is signed in. Each int constant is an index into a static table of Achievement
 * entries. Each entry's save name keys a boolean unlocked flag plus two step counters: one for
 * steps already sent online and one for steps still pending. The unlock methods add steps or set
 * the flag, sending online when possible and toasting otherwise. The check methods reconcile local
 * state against an online ID string, and the InMainThread variants post the same work to the UI
 * thread.
 */
package com.galronix.craftersofwar.achievements;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.galronix.craftersofwar.BaseActivity;
import com.galronix.craftersofwar.GameHelperWrapper;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.heroes.HeroList;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.tools.Utility;

/**
 * Handles achievements and hero unlocks.
 *
 */
@SuppressLint("CommitPrefEdits")
public class AchievementHandler {
/****************************************************ACHIEVEMENTS******************************************************/
    public static final int COW = 0, TROLLED = 1, SWEET_VICTORY = 2, MINION_MASTER = 3, CRAFTER_CLASHER = 4, MASTER_MAULER = 5,
            CHEATERS_NEVER_WIN = 6, THE_MIRROR_LIED = 7, KING_OF_THE_SAND_CASTLE = 8, CAMPER = 9, PRO_CAMPER = 10,
            EXTREME_CAMPER = 11, OVERGRILL = 12, COW_PLAYER = 13, COW_ADDICT = 14, NOT_A_BOT = 15, TRIUMPHED = 16,
            SUPERIOR = 17, REWRITE_THE_LEGENDS = 18, VETERAN_OF_A_THOUSAND_WARS = 19, REINDEER_SPOTTING = 20,
            THE_JOURNEY_BEGINS = 21, A_HARDENED_WARRIOR = 22, A_LEGEND = 23, FOREVER_ALONE = 24, SHARE_THE_MAGIC = 25,
            JUST_ONE_MORE = 26, NOT_EVEN_CLOSE = 27, LIKE_A_BOSS = 28, BORED_TO_DEATH = 29, WHO_LET_THE_WOLVES_OUT = 30,
            HOLD_IT_HIGH = 31, RESEARCH_COMPLETE = 32, HEAD_GAMES = 33, ITS_A_DEAL = 34, THIS_IS_MADNESS = 35,
            THE_LEGEND_WALKS = 36, NOT_BUGGING_ME = 37, UNRIVALLED_SKILL = 38, PAYBACK = 39, THE_FLAME_BURNS_STILL = 40,
            FIRE_PURIST = 41, WATER_PURIST = 42, NATURE_PURIST = 43, LIGHTNING_PURIST = 44, LIGHT_PURIST = 45,
            DARK_PURIST = 46, MYTHIC_PURIST = 47;

    /**
     * Position in this array must equal the matching constant above, since every method indexes it
     * by that int; MINION_MASTER = 3 picks the fourth entry with 5 required steps. The last
     * argument is the preference key, so changing it leaves earlier saved progress under the old
     * key.
     */
    private static Achievement[] achievements = new Achievement[] {
            new Achievement(R.string.cow_id, R.string.cow_name, R.string.cow_description, 0, R.drawable.cowachievement, "cow"),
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
            new Achievement(R.string.mythic_purist_id, R.string.mythic_purist_name, R.string.mythic_purist_description, 0, R.drawable.mythicpurist, "mythicpurist")
    };

    //Hidden achievments
    private static int hidden[] = new int[] {
            COW, TROLLED, A_LEGEND, OVERGRILL
    };

    /**
     * Linear scan of the hidden list by constant value; isHidden(A_LEGEND) finds 23 and returns
     * true, while any ID not listed, including one out of range, returns false.
     */
    public static boolean isHidden(int ID) {
        boolean hiddenFlag = false;
        for(int i = 0 ; i < hidden.length; i++) {
            if(ID == hidden[i]) {
                hiddenFlag = true;
                break;
            }
        }
        return hiddenFlag;
    }

    /**
     * Suffixes appended to a save name to form the two step counter keys, for example
     * "minionmaster" plus SAVED gives "minionmastersaved".
     */
    private static final String SAVED = "saved", ADDED = "added";

    /**
     * Clamps a step count to the required total: for minion master, 7 becomes 5 and 3 stays 3. For
     * a one-shot achievement the required count is 0, so any positive value becomes 0.
     */
    public static int limitMaxSteps(int ID, int steps) {
        return ((steps > achievements[ID].getSteps()) ? achievements[ID].getSteps() : steps);
    }

    /**
     * Takes an absolute progress total rather than an increment, and does nothing for one-shot or
     * already unlocked achievements.
     */
    public static void unlockWithCurrentSteps(int ID, int steps) {
        if(!AchievementHandler.isUnlocked(ID) && achievements[ID].hasSteps()) {
            String savedName = achievements[ID].getSaveName() + SAVED;
            String addedName = achievements[ID].getSaveName() + ADDED;

            // Turns the total into a delta by subtracting the sent and pending counts together.
            // For example, cow player at 40 with 20 sent and 5 pending gives 15. If the stored sum
            // is already at or above the total, the delta is zero or negative, and unlock only
            // logs an error.
            steps -= GameSettings.getPreferences().getInt(savedName, 0) + GameSettings.getPreferences().getInt(addedName, 0);

            unlock(ID, steps);
        }
    }

    /**
     * Adds no steps, so it suits one-shot achievements; on an incremental one it only logs an
     * error.
     */
    public static void unlock(int ID) {
        unlock(ID, 0);
    }

    /**
     * Allows sending to Play Games; unlockInMainThread reaches this overload.
     */
    public static void unlock(int ID, int steps) {
        unlock(ID, steps, true);
    }

    /**
     * Unlocks an achievement
     * @param ID The ID of the achievement
     * @param steps The steps to increment. Increments to 0 for non incremental achievements
     * @param allowOnline Whether or not the achievement may be sent to Google Play Games; otherwise it is only saved locally and toasted when unlocked
     */
    public static void unlock(int ID, int steps, boolean allowOnline) {
        // Once the unlocked flag is stored, every later call is ignored, so no further steps are
        // counted.
        if(!AchievementHandler.isUnlocked(ID)) {
            if(achievements[ID].hasSteps()) {
                if(steps > 0) {
                    if(GameSettings.isDebug())
                        Log.d("CoWData", "Incrementing achievement " + AchievementHandler.getName(ID) + " with " + steps + " steps");

                    SharedPreferences pref = GameSettings.getPreferences();

                    String savedName = achievements[ID].getSaveName() + SAVED, addedName = achievements[ID].getSaveName() + ADDED;

                    int savedSteps = pref.getInt(savedName, 0);
                    // Pending offline steps are folded into this increment so they are sent online
                    // together with the new ones.
                    int totalAddedSteps = steps + pref.getInt(addedName, 0);

                    // Decided locally from both counters. With 3 sent, 1 pending and 1 new against
                    // 5 required, 3 + 2 = 5 reaches the target.
                    boolean unlocked = ((savedSteps + totalAddedSteps) >= getRequiredSteps(ID));

                    // The online path needs a connection, a sign-in and the caller's permission;
                    // otherwise everything stays local.
                    if(GameHelperWrapper.isConnected() && GameHelperWrapper.isSignedIn() && allowOnline) {
                        Games.Achievements.increment(GameHelperWrapper.getApiClient(), achievements[ID].getID(), totalAddedSteps);
                        // Save steps
                        SharedPreferences.Editor e = pref.edit();
                        // After sending, the sent counter absorbs the pending steps, capped at the
                        // required total, and the pending counter drops to 0 so those steps are
                        // not sent twice.
                        e.putInt(savedName, limitMaxSteps(ID, savedSteps + totalAddedSteps));
                        e.putInt(addedName, 0);
                        if(unlocked) {
                            e.putBoolean(achievements[ID].getSaveName(), true);
                        }
                        // commit writes the preference edits before returning, which the
                        // CommitPrefEdits suppression on the class relates to.
                        e.commit();
                    } else {
                        // Offline, steps only build up in the pending counter; the sent counter is
                        // untouched, so the next online increment or checkIncremental will send
                        // them.
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putInt(addedName, totalAddedSteps);
                        if(unlocked) {
                            editor.putBoolean(achievements[ID].getSaveName(), true);
                        }
                        editor.commit();
                        if(unlocked) {
                            // Only the offline path toasts, and only on the call that reaches the
                            // target.
                            toastUnlockedAchievement(ID);
                        }
                    }
                    if(unlocked && GameSettings.isDebug())
                        Log.d("CoWData", "Achievement " + AchievementHandler.getName(ID) + " unlocked");
                } else {
                    // A zero or negative step count on an incremental achievement stores nothing.
                    Log.e("CoWData", "Achievement " + AchievementHandler.getName(ID) + " is incremental but unlock has 0 steps!");
                }
            } else {
                // Steps are meaningless for one-shot achievements; a positive value is only
                // logged, and the unlock still goes ahead.
                if(steps > 0) {
                    Log.e("CoWData", "Achievement " + AchievementHandler.getName(ID) + " is not incremental!");
                }
                // Unlike the incremental path, this checks only sign-in and allowOnline, not the
                // connection.
                if(GameHelperWrapper.isSignedIn() && allowOnline) {
                    Games.Achievements.unlock(GameHelperWrapper.getApiClient(), achievements[ID].getID());
                } else {
                    toastUnlockedAchievement(ID);
                }
                // The flag is stored whether or not the unlock went online. A local-only unlock
                // can be pushed later by checkNotUnlocked.
                SharedPreferences.Editor editor = GameSettings.getPreferences().edit();
                editor.putBoolean(achievements[ID].getSaveName(), true);
                editor.commit();
                Log.d("CoWData", "Achievement " + AchievementHandler.achievements[ID].getName() + " unlocked");
            }
        }
    }

    /**
     * Unlocks the hero online or toasts the new hero unlock information
     *
     * @param name The name of the hero
     * @param ID The online achievement ID of the hero
     * @param forceToast Whether or not to force a Toast
     */
    public static void heroUnlocked(String name, String ID, boolean forceToast) {
        // Signed in and not forced sends the unlock online; otherwise a toast is shown if a static
        // context exists. No local preference is written either way.
        if(GameHelperWrapper.isSignedIn() && !forceToast) {
            Games.Achievements.unlock(GameHelperWrapper.getApiClient(), ID);
        } else {

            if(BaseActivity.hasStaticContext()) {
                Toast.makeText(BaseActivity.getStaticContext(), "Hero unlocked: " + name, Toast.LENGTH_LONG).show();
            }
        }
        Log.d("CoWData", "Hero " + name + " unlocked");
    }

    /**
     * Sends only; when not signed in the call does nothing and no local state changes.
     */
    public static void unlockOnlineAchievement(String ID) {
        if(GameHelperWrapper.isSignedIn()) {
            Games.Achievements.unlock(GameHelperWrapper.getApiClient(), ID);
        }
    }

    /**
     * Used to show that the achievement was unlocked instead of an achievement popup provided by Google Play Games, if the user is not logged in.
     *
     * @param ID The ID of the achievement
     */
    private static void toastUnlockedAchievement(int ID) {
        // Without a static context nothing is shown, though the unlock has already been stored by
        // the caller.
        if(BaseActivity.hasStaticContext()) {
            Toast.makeText(BaseActivity.getStaticContext(), "Achievement unlocked: " + AchievementHandler.achievements[ID].getName(), Toast.LENGTH_LONG).show();
        }
    }

    public static boolean isUnlocked(int ID) {
        // Reads the boolean stored under the save name, false if never set; an ID outside the
        // table throws ArrayIndexOutOfBoundsException.
        return GameSettings.getPreferences().getBoolean(achievements[ID].getSaveName(), false);
    }

    /**
     * Gets the amount of saved achievements
     *
     * @return The amount of achievements
     */
    public static int getAchievementAmount() {
        // Callers can iterate IDs from 0 up to this value minus one.
        return achievements.length;
    }

    /**
     * Gets the name of an achievement
     *
     * @param ID The ID of the achievement
     * @return The name of the achievement
     */
    public static String getName(int ID) {
        // Resolves the string resource, or the resource number as text without a static context.
        return achievements[ID].getName();
    }

    /**
     * Gets the description of an achievement
     *
     * @param ID The ID of the achievement
     * @return The description of the achievement
     */
    public static String getDescription(int ID) {
        return achievements[ID].getDescription();
    }

    /**
     * Returns 0 for one-shot achievements, which is why unlock treats them differently.
     */
    public static int getRequiredSteps(int ID) {
        return achievements[ID].getSteps();
    }

    public static int getCurrentSteps(int ID) {
        // Sent plus pending steps, so 20 sent and 5 pending report 25 even though only 20 are
        // known online.
        return (GameSettings.getPreferences().getInt(achievements[ID].getSaveName() + SAVED, 0) + GameSettings.getPreferences().getInt(achievements[ID].getSaveName() + ADDED, 0));
    }

    public static int getImage(int ID) {
        return achievements[ID].getImage();
    }

    /**
     * Takes an online achievement ID string and only searches the table when HeroList.checkUnlock
     * returns false. Matching compares against getID, which gives the resolved string only when a
     * static context exists.
     */
    public static void checkUnlocked(String ID) {
        try {
            if(!HeroList.checkUnlock(ID)) {
                for(int i = 0; i < achievements.length; i++) {
                    if(achievements[i].getID().equals(ID)) {
                        if(!isUnlocked(i)) {
                            SharedPreferences.Editor editor = GameSettings.getPreferences().edit();
                            // Marks the achievement unlocked locally without toasting or sending
                            // anything, and stops at the first match.
                            editor.putBoolean(achievements[i].getSaveName(), true);
                            editor.commit();
                        }
                        break;
                    }
                }
            }
        } catch(NullPointerException npe) {
            // A NullPointerException anywhere in the lookup is passed on with the ID instead of
            // propagating.
            Utility.handleException(npe, "ID: " + ID);
        }
    }

    /**
     * Returns false when the ID matches an entry in the table, after pushing the unlock online if
     * it is unlocked locally. Returns true when HeroList.checkNoUnlock handles the ID, when
     * nothing matches, or after a NullPointerException.
     */
    public static boolean checkNotUnlocked(String ID) {
        try {
            if(!HeroList.checkNoUnlock(ID)) {
                for(int i = 0; i < achievements.length; i++) {
                    if(achievements[i].getID().equals(ID)) {
                        if(isUnlocked(i)) {
                            AchievementHandler.unlockOnlineAchievement(ID);
                        }
                        return false;
                    }
                }
            }
            return true;
        } catch(NullPointerException npe) {
            Utility.handleException(npe, "ID: " + ID);
            return true;
        }
    }

    /**
     * Reconciles an incremental achievement with a step count reported online; nothing happens
     * unless signed in.
     */
    public static void checkIncremental(String ID, int steps) {
        if(GameHelperWrapper.isSignedIn()) {
            try {
                for(int i = 0; i < achievements.length; i++) {
                    if(achievements[i].getID().equals(ID)) {
                        String savedName = achievements[i].getSaveName() + SAVED, addedName = achievements[i].getSaveName() + ADDED;

                        int savedSteps = GameSettings.getPreferences().getInt(savedName, 0);
                        int addedSteps = GameSettings.getPreferences().getInt(addedName, 0);

                        // Takes the larger of the local sent count and the online count, so local
                        // progress never moves backwards.
                        savedSteps = (savedSteps > steps ? savedSteps : steps);
                        int newSteps = savedSteps + addedSteps;

                        // The difference is what the online count still lacks. For example, 10
                        // online, 8 sent and 3 pending give max 10, new 13 and difference 3. With
                        // 5 online, 8 sent and 2 pending, new is 10 and difference is 5.
                        int difference = (newSteps - steps);

                        if(difference > 0) {
                            Games.Achievements.increment(GameHelperWrapper.getApiClient(), ID, difference);
                        }

                        SharedPreferences.Editor editor = GameSettings.getPreferences().edit();
                        // All steps now count as sent, so pending resets to 0 and unlock will not
                        // send them again.
                        editor.putInt(savedName, newSteps);
                        editor.putInt(addedName, 0);
                        // Sets the flag once the reconciled total reaches the required steps, e.g.
                        // 13 against 5.
                        if(newSteps >= achievements[i].getSteps()) {
                            editor.putBoolean(achievements[i].getSaveName(), true);
                        }
                        editor.commit();
                        break;
                    }
                }
            } catch(NullPointerException npe) {
                Utility.handleException(npe, "Checking ID: " + ID + ", STEPS: " + steps);
            }
        }
    }

    /**
     * Unlocks a hero on the UI thread, if an activity is available
     *
     * @param hero The hero to unlock
     */
    public static void unlockHeroInMainThread(final int hero) {
        // Without an activity the unlock is dropped, not queued.
        if(BaseActivity.hasActivity()) {
            BaseActivity.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HeroList.unlock(hero);
                }
            });
        }
    }

    /**
     * Adds no steps and treats the value as an increment.
     */
    public static void unlockInMainThread(int achievement) {
        unlockInMainThread(achievement, 0);
    }

    /**
     * Defaults to an increment rather than a total.
     */
    public static void unlockInMainThread(int achievement, int steps) {
        unlockInMainThread(achievement, steps, false);
    }

    /**
     * Unlocks an achievement on the UI thread, if an activity is available
     *
     * @param achievement The ID of the achievement
     * @param steps The steps to increment, or the current total steps if currentSteps is set
     * @param currentSteps Whether steps is the current total instead of an increment
     */
    public static void unlockInMainThread(final int achievement, final int steps, final boolean currentSteps) {
        // Runs later on the UI thread and is dropped when no activity exists. currentSteps chooses
        // unlockWithCurrentSteps for a total, or unlock for a delta with online sending allowed.
        if(BaseActivity.hasActivity()) {
            BaseActivity.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(currentSteps) {
                        AchievementHandler.unlockWithCurrentSteps(achievement, steps);
                    } else {
                        AchievementHandler.unlock(achievement, steps);
                    }
                }
            });
        }
    }
}
