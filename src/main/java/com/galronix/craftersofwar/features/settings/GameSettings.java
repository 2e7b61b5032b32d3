/*
 * Static registry of persisted game options. It owns one array of boolean settings, one array of
 * int settings and two long timestamps, all stored in a single private SharedPreferences file that
 * is created lazily from the base activity's context. Callers look up a setting by its id within
 * the matching array and read or write it through CustomSetting, which loads lazily and saves a
 * change timestamp. The named getters and setters are thin wrappers over these lookups. The class
 * also keeps unsaved flags for debug mode and default-settings mode, plus a cached UI scale
 * derived from one int setting.
 */
package com.galronix.craftersofwar.features.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.galronix.craftersofwar.BaseActivity;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.battlelog.BattleLog;
import com.galronix.craftersofwar.features.customization.CustomizationHandler;
import com.galronix.craftersofwar.game.GameState;
import com.galronix.craftersofwar.game.GameType;
import com.galronix.craftersofwar.game.heroes.HeroList;
import com.galronix.craftersofwar.game.runes.RuneHandler;

/**
 * A class that provides access to many settings and configurations that can be saved
 */

public class GameSettings {
    /**
     * Ids are unique only within one kind. Int ids and boolean ids are separate spaces, so
     * FPS_COUNTER and A_USELESS_COUNTER are both 0 yet name different settings. Each int id equals
     * its position in intSettings; boolean ids skip 4 and 5, so from MUTED on, a position and its
     * id differ. Lookups always go by id.
     */
    public static final int A_USELESS_COUNTER = 0;
    public static final int SCALE_NORMALIZATION = 7;
    public static final int HERO = 1;
    public static final int HERO_VARIANT = 2;
    public static final int FIX_COLOR_DEPTH = 16;
    public static final int SPLIT_SOUNDS = 10;
    public static final int START_RUNES = 5;
    public static final int RUNE_GROUP_1 = 12;
    public static final int RUNE_GROUP_2 = 13;
    public static final int RUNE_GROUP_3 = 14;
    public static final int LIMIT_FPS = 1;
    public static final int MEDIUM_DECORATIONS = 9;
    public static final int DEBUG_BLUETOOTH_STATES = 13;
    public static final int BACKGROUND_STYLE = 16;
    public static final int UI_ITEM_SCALE = 17;
    public static final int ALLOW_HEROES = 3;
    public static final int BACKGROUND_MUSIC = 18;
    public static final int TOWER_HEALTH = 6;
    public static final int SMALL_DECORATIONS = 10;
    public static final int CONNECTION_TYPE = 7;
    public static final int RANDOMIZE_TREE_AMOUNT = 15;
    public static final int BOT_HERO = 3;
    public static final int EFFECTS = 9;
    public static final int FPS_COUNTER = 0;
    public static final int EMPTY = -1;
    public static final int A_USELESS_BUTTON = 2;
    public static final int UI_SCALE_SET = 17;
    public static final int SUGGEST_TUTORIAL = 12;
    public static final int SNOW_PARTICLES = 11;
    public static final int ELECTRIC_EFFECTS = 8;
    /**
     * Sentinel below every hero index; it is passed as the lower range argument for HERO and
     * BOT_HERO and is also the BOT_HERO default.
     */
    public static final int RANDOM = -2;
    public static final int TOWER_STYLE = 15;
    public static final int BOT_HERO_VARIANT = 4;
    public static final int BOT_INFORMATION = 14;
    public static final int DEBUG_STATS = 11;
    public static final int MUTED = 6;
    public static final int STORE_GAME_BACKGROUND = 18;
    public static final int LARGE_DECORATIONS = 8;
    /**
     * Created by the first getPreferences call that finds a static context, then reused.
     */
    private static SharedPreferences pref;
    /**
     * Menu UI scale factor; it stays 1.0 until initUiScale runs.
     */
    private static float uiItemScale = 1.0f;
    /**
     * Built when the class is first initialized. Each entry takes an id, a display name, a
     * description and a default. The display name also determines the storage key, so editing the
     * text can separate a setting from its saved value.
     */
    private static BooleanSetting[] booleanSettings = {
            new BooleanSetting(
                    GameSettings.FPS_COUNTER,
                    "FPS Counter",
                    "Show the FPS counter",
                    false),
            new BooleanSetting(
                    GameSettings.LIMIT_FPS,
                    "Limit FPS",
                    "Limit the FPS to 60",
                    false),
            new BooleanSetting(
                    GameSettings.A_USELESS_BUTTON,
                    "A Useless Checkbox",
                    "This checkbox is useless. Click it 100000 times!",
                    false),
            new BooleanSetting(
                    GameSettings.ALLOW_HEROES,
                    "Allow Heroes",
                    "Allow heroes to be used",
                    true),
            new BooleanSetting(
                    GameSettings.MUTED,
                    "Muted",
                    "Mute all sounds",
                    false),
            new BooleanSetting(
                    GameSettings.SCALE_NORMALIZATION,
                    "Correct Aspect Ratio",
                    "Corrects the aspect ratio of all images. " +
                            "Requires app restart to take effect.",
                    true),
            new BooleanSetting(
                    GameSettings.ELECTRIC_EFFECTS,
                    "Electric Effects",
                    "Show effects when units receive electric damage. May reduce performance a lot.",
                    false),
            new BooleanSetting(
                    GameSettings.EFFECTS,
                    "Effects",
                    "Show effects when units are destroyed. Memory issues may cause effects to be removed automatically.",
                    true),
            new BooleanSetting(
                    GameSettings.SPLIT_SOUNDS,
                    "Split Sounds",
                    "Prevents sound overlapping by splitting the sounds between the devices",
                    false),
            new BooleanSetting(
                    GameSettings.DEBUG_STATS,
                    "Debug Statistics",
                    "Show the statistics of the units over them",
                    false),
            new BooleanSetting(
                    GameSettings.SUGGEST_TUTORIAL,
                    "Suggest Tutorial",
                    "Suggest tutorial when entering the game. " +
                            "When it has been done, this setting will be changed to false.",
                    true),
            new BooleanSetting(
                    GameSettings.DEBUG_BLUETOOTH_STATES,
                    "Debug Bluetooth States",
                    "Give some additional information when playing bluetooth matches",
                    false),
            new BooleanSetting(
                    GameSettings.BOT_INFORMATION,
                    "Bot Information",
                    "Shows information about the bot",
                    false),
            new BooleanSetting(
                    GameSettings.RANDOMIZE_TREE_AMOUNT,
                    "Randomize Decoration Amount",
                    "Randomize the amount of background decorations (such as trees) in a range from 0 to the maximum value set below",
                    false),
            new BooleanSetting(
                    GameSettings.FIX_COLOR_DEPTH,
                    "Fix Color Depth",
                    "Force 32bit color depth to fix green areas around some images. Remove if there are any unwanted side effects. Requires app restart to take effect.",
                    true),
            new BooleanSetting(
                    GameSettings.UI_SCALE_SET,
                    "Ui Scale Set",
                    "Has the UI scale been initialized",
                    false),
            new BooleanSetting(
                    GameSettings.STORE_GAME_BACKGROUND,
                    "Store game background",
                    "Store the game background. " +
                            "Requires a lot of memory, especially on devices with high resolution screens, " +
                            "but greatly increases FPS.",
                    true)
    };
    /**
     * Each entry takes an id, a name, a description and a default, then two more ints and an array
     * resource id. That resource id is 0 except for background style and music, which offer named
     * options. For the hero, rune and style entries, the two middle ints are computed from the
     * sizes of those lists, which are read when this class initializes.
     */
    private static IntSetting[] intSettings = {
            new IntSetting(
                    GameSettings.A_USELESS_COUNTER,
                    "A Useless Counter",
                    "Useless button clicks left",
                    100000, 0, 100000, 0),
            new IntSetting(
                    GameSettings.HERO,
                    "Hero",
                    "Index of the selected hero",
                    0, GameSettings.RANDOM, HeroList.getListLength() - 1, 0),
            new IntSetting(
                    GameSettings.HERO_VARIANT,
                    "Hero Variant",
                    "Index of the selected hero variant",
                    0, 0, 2, 0),
            new IntSetting(
                    GameSettings.BOT_HERO,
                    "Bot Hero",
                    "Index of the selected bot hero",
                    GameSettings.RANDOM, GameSettings.RANDOM, HeroList.getListLength() - 1, 0),
            new IntSetting(
                    GameSettings.BOT_HERO_VARIANT,
                    "Bot Hero Variant",
                    "Index of the selected bot hero variant",
                    0, 0, 2, 0),
            new IntSetting(
                    GameSettings.START_RUNES,
                    "Start Runes",
                    "The amount of runes given to the players in the beginning of a bluetooth game",
                    1, 0, 989, 0),
            new IntSetting(
                    GameSettings.TOWER_HEALTH,
                    "Tower Health",
                    "The health of the towers, also applies to bot matches",
                    300, 1, 2000, 0),
            new IntSetting(
                    GameSettings.CONNECTION_TYPE,
                    "Connection Type",
                    "The connection type used with the bluetooth",
                    0, 0, 1, 0),
            new IntSetting(
                    GameSettings.LARGE_DECORATIONS,
                    "Large Decorations",
                    "The amount of large background decorations",
                    3, 0, 50, 0),
            new IntSetting(
                    GameSettings.MEDIUM_DECORATIONS,
                    "Medium Decorations",
                    "The amount of medium background decorations",
                    6, 0, 60, 0),
            new IntSetting(
                    GameSettings.SMALL_DECORATIONS,
                    "Small Decorations",
                    "The amount of small background decorations",
                    15, 0, 70, 0),
            new IntSetting(
                    GameSettings.SNOW_PARTICLES,
                    "Snow Particles",
                    "The amount of snow particles that occupy the screen when Rimeku is on the field",
                    250, 0, 1000, 0),
            new IntSetting(
                    GameSettings.RUNE_GROUP_1,
                    "Rune Group 1",
                    "The first rune group",
                    0, 0, RuneHandler.getLength() - 1, 0),
            new IntSetting(
                    GameSettings.RUNE_GROUP_2,
                    "Rune Group 2",
                    "The second rune group",
                    1, 0, RuneHandler.getLength() - 1, 0),
            new IntSetting(
                    GameSettings.RUNE_GROUP_3,
                    "Rune Group 3",
                    "The third rune group",
                    2, 0, RuneHandler.getLength() - 1, 0),
            new IntSetting(
                    GameSettings.TOWER_STYLE,
                    "Tower Style",
                    "The style of the tower",
                    0, 0, CustomizationHandler.getTowerStyleAmount() - 1, 0),
            new IntSetting(
                    GameSettings.BACKGROUND_STYLE,
                    "Background Style",
                    "The style of the background. " +
                            " Requires app restart to take effect.",
                    0, 0, CustomizationHandler.getBackgroundStyleAmount() - 1, R.array.background_options),
            new IntSetting(
                    GameSettings.UI_ITEM_SCALE,
                    "UI Item Scale",
                    "The scale percentage of the UI elements in the menus. Requires app restart to take effect.",
                    100, 40, 100, 0),
            new IntSetting(
                    GameSettings.BACKGROUND_MUSIC,
                    "Background Music",
                    "Select the song that plays on the background in menus. " +
                            " Requires app restart to take effect.",
                    0, 0, 2, R.array.background_music_options)
    };
    /**
     * Both hold epoch milliseconds from System.currentTimeMillis, with 0 meaning cleared or never
     * set. They have no id and are reached only through their own fields.
     */
    private static LongSetting banTime = new LongSetting("Online Ban Time", "Ban from online matches after leaving a game", 0);
    private static LongSetting dailyRewardTime = new LongSetting("Daily Reward Time", "Last daily reward", 0);

    /**
     * Not saved to preferences; it is true again whenever the class is loaded.
     */
    public static boolean defaultSettings = true;

    private static boolean debug = false;

    /**
     * Not saved either; when true, isDebug reports true whatever setDebug was given.
     */
    private static boolean HARD_DEBUG = false;

    /**
     * Returns null until BaseActivity has a static context. In that case CustomSetting skips
     * loading or saving. Once the preferences exist, the same instance is returned on every call.
     */
    public static SharedPreferences getPreferences() {
        if (pref == null && BaseActivity.hasStaticContext()) {
            pref = (BaseActivity.getStaticContext()).getSharedPreferences("com.galronix.craftersofwar", Context.MODE_PRIVATE);
        }

        return pref;
    }

    /**
     * Passes the same preferences to the battle log, so it reads its data from the same file.
     */
    public static void loadOtherData() {
        BattleLog.loadData(getPreferences());
    }

    /**
     * Converts the stored percentage to a factor, so 75 becomes 0.75. Call this before relying on
     * getUiItemScale, and again after the setting changes, because the cached factor does not
     * follow the setting by itself.
     */
    public static void initUiScale(Context context) {
        uiItemScale = getIntValue(UI_ITEM_SCALE)/100.0f;
    }

    public static boolean getBooleanDefault(int index) {
        return getBooleanSetting(index).getDefaultValue();
    }

    /**
     * Returns the array itself, so callers work with the same setting objects this class uses.
     */
    public static BooleanSetting[] getBooleanSettings() {
        return booleanSettings;
    }

    /**
     * Linear search by id. An id missing from the array yields the first entry, the FPS counter,
     * so a wrong id reads and writes that setting instead of throwing.
     */
    public static synchronized BooleanSetting getBooleanSetting(int index) {
        for (BooleanSetting setting : booleanSettings) {
            if (setting.getId() == index) {
                return setting;
            }
        }
        return booleanSettings[0];
    }

    /**
     * The first call triggers the lazy load; until preferences exist, it returns the default.
     */
    public static boolean getBooleanValue(int index) {
        return getBooleanSetting(index).getValue();
    }

    public static void setBooleanValue(int index, boolean value) {
        // Saves at once through an asynchronous apply and stamps the current time as the change
        // time.
        getBooleanSetting(index).setValue(value);
    }


    /**
     * The named accessors below each forward to the id-based lookup with a fixed id.
     */
    public static boolean getFPSCounter() {
        return getBooleanValue(GameSettings.FPS_COUNTER);
    }

    public static void setFPSCounter(boolean value) {
        setBooleanValue(GameSettings.FPS_COUNTER, value);
    }

    public static boolean getLimitFPS() {
        return getBooleanValue(GameSettings.LIMIT_FPS);
    }

    public static void setLimitFPS(boolean value) {
        setBooleanValue(GameSettings.LIMIT_FPS, value);
    }

    public static boolean getUselessButton() {
        return getBooleanValue(GameSettings.A_USELESS_BUTTON);
    }

    public static void setUselessButton(boolean value) {
        setBooleanValue(GameSettings.A_USELESS_BUTTON, value);
    }

    public static boolean getHeroesAllowed() {
        return getBooleanValue(GameSettings.ALLOW_HEROES);
    }

    public static void setHeroesAllowed(boolean value) {
        setBooleanValue(GameSettings.ALLOW_HEROES, value);
    }

    public static boolean getMuted() {
        return getBooleanValue(GameSettings.MUTED);
    }

    public static void setMuted(boolean value) {
        setBooleanValue(GameSettings.MUTED, value);
    }

    /**
     * Toggles by writing the negation of the current value, which also updates the change
     * timestamp.
     */
    public static void switchMute() {
        setBooleanValue(GameSettings.MUTED, !getBooleanValue(GameSettings.MUTED));
    }

    public static boolean getScaleNormalization() {
        return getBooleanValue(GameSettings.SCALE_NORMALIZATION);
    }

    public static void setScaleNormalization(boolean value) {
        setBooleanValue(GameSettings.SCALE_NORMALIZATION, value);
    }

    public static boolean getElectricEffects() {
        return getBooleanValue(GameSettings.ELECTRIC_EFFECTS);
    }

    public static void setElectricEffects(boolean value) {
        setBooleanValue(GameSettings.ELECTRIC_EFFECTS, value);
    }

    public static boolean getEffects() {
        return getBooleanValue(GameSettings.EFFECTS);
    }

    public static void setEffects(boolean value) {
        setBooleanValue(GameSettings.EFFECTS, value);
    }

    public static boolean getSplitSounds() {
        return getBooleanValue(GameSettings.SPLIT_SOUNDS);
    }

    public static void setSplitSounds(boolean value) {
        setBooleanValue(GameSettings.SPLIT_SOUNDS, value);
    }

    /**
     * True only when debug mode is also on, so the stored choice has no effect outside debug mode.
     */
    public static boolean getDebugStats() {
        return getBooleanValue(GameSettings.DEBUG_STATS) && GameSettings.isDebug();
    }

    public static void setDebugStats(boolean value) {
        setBooleanValue(GameSettings.DEBUG_STATS, value);
    }

    /**
     * No named setter exists for this one; it changes only through setBooleanValue with its id.
     */
    public static boolean shouldStoreGameBackground() {
        return getBooleanValue(GameSettings.STORE_GAME_BACKGROUND);
    }

    public static boolean getRandomizeTreeAmount() {
        return getBooleanValue(GameSettings.RANDOMIZE_TREE_AMOUNT);
    }

    public static void setRandomizeTreeAmount(boolean value) {
        setBooleanValue(GameSettings.RANDOMIZE_TREE_AMOUNT, value);
    }

    public static IntSetting[] getIntSettings() {
        return intSettings;
    }

    /**
     * Same lookup as for booleans; an unknown id falls back to the first entry, the useless
     * counter.
     */
    public static synchronized IntSetting getIntSetting(int index) {
        for (IntSetting setting : intSettings) {
            if (setting.getId() == index) {
                return setting;
            }
        }
        return intSettings[0];
    }

    public static int getIntValue(int index) {
        return getIntSetting(index).getValue();
    }

    /**
     * Returns false when the setting adjusted the requested value before storing it, because
     * CustomSetting.setValue compares the adjusted value with the requested one.
     */
    public static boolean setIntValue(int index, int value) {
        return getIntSetting(index).setValue(value);
    }

    public static int getIntDefault(int index) {
        return getIntSetting(index).getDefaultValue();
    }

    public static int getUselessCounter() {
        return getIntValue(GameSettings.A_USELESS_COUNTER);
    }

    /**
     * Decrements through one read and one write, so 100000 becomes 99999, and each step also
     * updates the stored timestamp.
     */
    public static void decreaseUselessCounter() {
        setIntValue(GameSettings.A_USELESS_COUNTER, getIntValue(GameSettings.A_USELESS_COUNTER) - 1);
    }

    public static int getHero() {
        return getIntValue(GameSettings.HERO);
    }

    public static void setHero(int value) {
        setIntValue(GameSettings.HERO, value);
    }

    public static int getHeroVariant() {
        return getIntValue(GameSettings.HERO_VARIANT);
    }

    public static void setHeroVariant(int value) {
        setIntValue(GameSettings.HERO_VARIANT, value);
    }

    /**
     * Defaults to RANDOM (-2) rather than a list index, so callers must handle that sentinel.
     */
    public static int getBotHero() {
        return getIntValue(GameSettings.BOT_HERO);
    }

    public static void setBotHero(int value) {
        setIntValue(GameSettings.BOT_HERO, value);
    }

    public static int getBotHeroVariant() {
        return getIntValue(GameSettings.BOT_HERO_VARIANT);
    }

    public static void setBotHeroVariant(int value) {
        setIntValue(GameSettings.BOT_HERO_VARIANT, value);
    }

    public static int getStartRunes() {
        return getIntValue(GameSettings.START_RUNES);
    }

    public static void setStartRunes(int value) {
        setIntValue(GameSettings.START_RUNES, value);
    }

    public static int getTowerHealth() {
        return getIntValue(GameSettings.TOWER_HEALTH);
    }

    public static void setTowerHealth(int value) {
        setIntValue(GameSettings.TOWER_HEALTH, value);
    }

    public static int getConnectionType() {
        return getIntValue(GameSettings.CONNECTION_TYPE);
    }

    public static void setConnectionType(int value) {
        setIntValue(GameSettings.CONNECTION_TYPE, value);
    }

    public static int getLargeDecorations() {
        return getIntValue(GameSettings.LARGE_DECORATIONS);
    }

    public static void setLargeDecorations(int value) {
        setIntValue(GameSettings.LARGE_DECORATIONS, value);
    }

    public static int getMediumDecorations() {
        return getIntValue(GameSettings.MEDIUM_DECORATIONS);
    }

    public static void setMediumDecorations(int value) {
        setIntValue(GameSettings.MEDIUM_DECORATIONS, value);
    }

    public static int getSmallDecorations() {
        return getIntValue(GameSettings.SMALL_DECORATIONS);
    }

    public static void setSmallDecorations(int value) {
        setIntValue(GameSettings.SMALL_DECORATIONS, value);
    }

    /**
     * Maps the group position to its setting id before the lookup: 0 selects the first group and 1
     * the second.
     */
    public static int getRuneGroup(int index) {
        return getIntValue(getRuneGroupIndex(index));
    }

    public static void setRuneGroup(int index, int value) {
        setIntValue(getRuneGroupIndex(index), value);
    }

    /**
     * Returns the factor cached by initUiScale, not the stored percentage.
     */
    public static float getUiItemScale() {
        return uiItemScale;
    }

    /**
     * Records the current time as the moment the ban started.
     */
    public static void setBanTime() {
        banTime.setValue(System.currentTimeMillis());
    }

    /**
     * 0 is also the default, so a cleared ban reads the same as one never set.
     */
    public static void clearBanTime() {
        banTime.setValue(0L);
    }

    public static long getBanTime() {
        return banTime.getValue();
    }

    /**
     * Stores the current time as the moment the last reward was given.
     */
    public static void setDailyRewardTime() {
        dailyRewardTime.setValue(System.currentTimeMillis());
    }

    public static long getDailyRewardTime() {
        return dailyRewardTime.getValue();
    }


    public static void setDefaultSettings(boolean defaultSettings) {
        GameSettings.defaultSettings = defaultSettings;
    }

    /**
     * True in tutorial, sandbox and mimicking games even when the flag is false.
     */
    public static boolean getDefaultSettings() {
        return GameSettings.defaultSettings || GameState.isType(GameType.TUTORIAL) || GameState.isType(GameType.SANDBOX)
                || GameState.isType(GameType.MIMICKING);
    }

    public static void setDebug(boolean debug) {
        GameSettings.debug = debug;
    }

    public static boolean isDebug() {
        return debug || HARD_DEBUG;
    }


    /**
     * Any index other than 0 or 1 selects the third group; for example, 1 maps to RUNE_GROUP_2 (id
     * 13), while 2, 5 and -1 all map to RUNE_GROUP_3.
     */
    private static int getRuneGroupIndex(int index) {
        return index == 0 ? RUNE_GROUP_1 : (index == 1 ? RUNE_GROUP_2 : RUNE_GROUP_3);
    }
}
