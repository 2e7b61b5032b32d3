/*
 * Static registry of the game's settings: two fixed arrays of boolean and int settings, each found
 * by an id constant, plus two long timestamps and a few in-memory flags. The typed getters and
 * setters all go through getBooleanSetting or getIntSetting. Those methods scan their array and
 * hand back the setting object, whose own getValue and setValue do the work. getPreferences opens
 * the shared preferences store once a static context exists and caches it for later callers. The
 * UI scale is copied out of its int setting only when initUiScale runs, so code reading
 * getUiItemScale earlier sees 1.0.
 */
package com.galronix.craftersofwar.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.galronix.craftersofwar.BaseActivity;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.battlelog.BattleLog;
import com.galronix.craftersofwar.customization.CustomizationHandler;
import com.galronix.craftersofwar.game.GameState;
import com.galronix.craftersofwar.heroes.HeroList;
import com.galronix.craftersofwar.runes.RuneHandler;

public class GameSettings {

    /**
     * EMPTY is the id given to settings built without one, such as the two timestamps below.
     * RANDOM is the lowest value the hero settings accept.
     */
    public static final int EMPTY = -1;
    public static final int RANDOM = -2;

    /**
     * Filled by getPreferences. It stays null until a static context is available.
     */
    private static SharedPreferences pref = null;

    /**
     * Boolean and int ids form separate spaces, because each constant is only matched against the
     * array it is used with. Shared numbers therefore don't clash, e.g. MUTED and TOWER_HEALTH are
     * both 6, and A_USELESS_COUNTER and FPS_COUNTER are both 0.
     */
    public static final int A_USELESS_COUNTER = 0;
    public static final int FPS_COUNTER = 0;
    public static final int LIMIT_FPS = 1;
    public static final int A_USELESS_BUTTON = 2;
    public static final int ALLOW_HEROES = 3;
    public static final int AUTOMATIC_LOGIN = 4;
    public static final int MUTED = 6;
    public static final int EFFECTS = 9;
    public static final int SPLIT_SOUNDS = 10;
    public static final int ELECTRIC_EFFECTS = 8;
    public static final int DEBUG_STATS = 11;
    public static final int RANDOMIZE_TREE_AMOUNT = 15;
    public static final int FIX_COLOR_DEPTH = 16;
    public static final int UI_SCALE_SET = 17;

    /**
     * Ids matched only against intSettings, through getIntSetting.
     */
    public static final int HERO = 1;
    public static final int HERO_VARIANT = 2;
    public static final int BOT_HERO = 3;
    public static final int BOT_HERO_VARIANT = 4;
    public static final int START_RUNES = 5;
    public static final int TOWER_HEALTH = 6;
    public static final int CONNECTION_TYPE = 7;
    public static final int DIFFICULTY = 8;
    public static final int LARGE_DECORATIONS = 9;
    public static final int MEDIUM_DECORATIONS = 10;
    public static final int SMALL_DECORATIONS = 11;
    public static final int SNOW_PARTICLES = 12;
    public static final int RUNE_GROUP_1 = 13;
    public static final int RUNE_GROUP_2 = 14;
    public static final int RUNE_GROUP_3 = 15;
    public static final int TOWER_STYLE = 16;
    public static final int BACKGROUND_STYLE = 17;
    public static final int UI_ITEM_SCALE = 18;
    public static final int BACKGROUND_MUSIC = 19;

    //bot counters (they should match gametypes)
    public static final int MINION = 0;
    /**
     * Together with MINION above, the values 0 to 6 equal the difficulty numbers that
     * GameType.getSinglePlayerType turns into game types. For example, MASTER is 2, and difficulty
     * 2 gives GameType.MASTER.
     */
    public static final int CRAFTER = 1;
    public static final int MASTER = 2;
    public static final int CHEATING = 3;
    public static final int MIMICKING = 4;
    public static final int TUTORIAL = 5;
    public static final int SANDBOX = 6;

    /**
     * These fill the gaps in the boolean id set (7, 12, 13 and 14) and are matched against
     * booleanSettings like the ids above.
     */
    public static final int SUGGEST_TUTORIAL = 12;
    public static final int SCALE_NORMALIZATION = 7;
    public static final int DEBUG_BLUETOOTH_STATES = 13;
    public static final int BOT_INFORMATION = 14;

    /**
     * UI_ITEM_SCALE as a fraction rather than a percentage. It is written only by initUiScale.
     */
    private static float uiItemScale = 1.0f;

    /**
     * The array order is the search order of getBooleanSetting. Its first entry, the FPS counter,
     * is also what any id without a match resolves to.
     */
    private static BooleanSetting[] booleanSettings = {
            new BooleanSetting(FPS_COUNTER, "FPS Counter", "Show the FPS counter", false),
            new BooleanSetting(LIMIT_FPS, "Limit FPS", "Limit the FPS to 60", false),
            new BooleanSetting(A_USELESS_BUTTON, "A Useless Checkbox", "This checkbox is useless. Click it 100000 times!", false),
            new BooleanSetting(ALLOW_HEROES, "Allow Heroes", "Allow heroes to be used", true),
            new BooleanSetting(AUTOMATIC_LOGIN, "Automatic Login", "Login automatically to Google+", false),
            new BooleanSetting(MUTED, "Muted", "Mute all sounds", false),
            new BooleanSetting(SCALE_NORMALIZATION, "Correct Aspect Ratio", "Corrects the aspect ratio of all images. Requires app restart to take effect.", true),
            new BooleanSetting(ELECTRIC_EFFECTS, "Electric Effects", "Show effects when units receive electric damage. May reduce performance a lot.", false),
            new BooleanSetting(EFFECTS, "Effects", "Show effects when units are destroyed. Memory issues may cause effects to be removed automatically.", true),
            new BooleanSetting(SPLIT_SOUNDS, "Split Sounds", "Prevents sound overlapping by splitting the sounds between the devices", false),
            new BooleanSetting(DEBUG_STATS, "Debug Statistics", "Show the statistics of the units over them", false),
            new BooleanSetting(SUGGEST_TUTORIAL, "Suggest Tutorial", "Suggest tutorial when entering the game. When it has been done, this setting will be changed to false.", true),
            new BooleanSetting(DEBUG_BLUETOOTH_STATES, "Debug Bluetooth States", "Give some additional information when playing bluetooth matches", false),
            new BooleanSetting(BOT_INFORMATION, "Bot Information", "Shows information about the bot", false),
            new BooleanSetting(RANDOMIZE_TREE_AMOUNT, "Randomize Decoration Amount", "Randomize the amount of background decorations (such as trees) in a range from 0 to the maximum value set below", false),
            new BooleanSetting(FIX_COLOR_DEPTH, "Fix Color Depth", "Force 32bit color depth to fix green areas around some images. Remove if there are any unwanted side effects. Requires app restart to take effect.", true),
            new BooleanSetting(UI_SCALE_SET, "Ui Scale Set", "Has the UI scale been initialized", false)
    };

    /**
     * Entries follow IntSetting's constructor: id, name, description, default, inclusive min and
     * max, and a string-array resource (0 when the value is typed as a number). The bounds read
     * from HeroList, RuneHandler and CustomizationHandler are evaluated once, when this class is
     * initialized. The first entry, the useless counter, is what unmatched ids resolve to.
     */
    private static IntSetting[] intSettings = {
            new IntSetting(A_USELESS_COUNTER, "A Useless Counter", "Useless button clicks left", 100000, 0, 100000, 0),
            new IntSetting(HERO, "Hero", "Index of the selected hero", 0, GameSettings.RANDOM, HeroList.getListLength() - 1, 0),
            new IntSetting(HERO_VARIANT, "Hero Variant", "Index of the selected hero variant", 0, 0, 2, 0),
            new IntSetting(BOT_HERO, "Bot Hero", "Index of the selected bot hero", GameSettings.RANDOM, GameSettings.RANDOM, HeroList.getListLength() - 1, 0),
            new IntSetting(BOT_HERO_VARIANT, "Bot Hero Variant", "Index of the selected bot hero variant", 0, 0, 2, 0),
            new IntSetting(START_RUNES, "Start Runes", "The amount of runes given to the players in the beginning of a bluetooth game", 1, 0, 989, 0),
            new IntSetting(TOWER_HEALTH, "Tower Health", "The health of the towers, also applies to bot matches", 300, 1, 2000, 0),
            new IntSetting(CONNECTION_TYPE, "Connection Type", "The connection type used with the bluetooth", 0, 0, 1, 0),
            new IntSetting(DIFFICULTY, "Difficulty", "Please select the difficulty level", 0, 0, 6, 0),
            new IntSetting(LARGE_DECORATIONS, "Large Decorations", "The amount of large background decorations", 3, 0, 50, 0),
            new IntSetting(MEDIUM_DECORATIONS, "Medium Decorations", "The amount of medium background decorations", 6, 0, 60, 0),
            new IntSetting(SMALL_DECORATIONS, "Small Decorations", "The amount of small background decorations", 15, 0, 70, 0),
            new IntSetting(SNOW_PARTICLES, "Snow Particles", "The amount of snow particles that occupy the screen when Rimeku is on the field", 250, 0, 1000, 0),
            new IntSetting(RUNE_GROUP_1, "Rune Group 1", "The first rune group", 0, 0, RuneHandler.getLength(), 0),
            new IntSetting(RUNE_GROUP_2, "Rune Group 2", "The second rune group", 1, 0, RuneHandler.getLength(), 0),
            new IntSetting(RUNE_GROUP_3, "Rune Group 3", "The third rune group", 2, 0, RuneHandler.getLength(), 0),
            new IntSetting(TOWER_STYLE, "Tower Style", "The style of the tower", 0, 0, CustomizationHandler.getTowerStyleAmount(), 0),
            new IntSetting(BACKGROUND_STYLE, "Background Style", "The style of the background.  Requires app restart to take effect.", 0, 0, CustomizationHandler.getBackgroundStyleAmount(), R.array.background_options),
            new IntSetting(UI_ITEM_SCALE, "UI Item Scale", "The scale percentage of the UI elements in the menus. Requires app restart to take effect.", 100, 40, 100, 0),
            new IntSetting(BACKGROUND_MUSIC, "Background Music", "Select the song that plays on the background in menus.  Requires app restart to take effect.", 0, 0, 2, R.array.background_music_options),
    };

    /**
     * Both use the constructor without an id, so their id is EMPTY. They are reached only through
     * the ban and reward methods, not through the id lookups.
     */
    private static LongSetting banTime = new LongSetting("Online Ban Time", "Ban from online matches after leaving a game", 0L);
    private static LongSetting dailyRewardTime = new LongSetting("Daily Reward Time", "Last daily reward", 0L);

    /**
     * Public and writable directly or through setDefaultSettings. Readers should use
     * getDefaultSettings, which adds the game-type cases.
     */
    public static boolean defaultSettings = true;

    private static boolean debug = false;

    /**
     * Private and read only by isDebug, so as written the debug state follows the debug flag.
     */
    private static boolean HARD_DEBUG = false;

    /**
     * Opens the private preferences file named after the package on the first call made while a
     * static context exists. Before that it returns null. Once opened, the same instance is
     * returned on every later call.
     */
    public static SharedPreferences getPreferences() {
        if (pref == null && BaseActivity.hasStaticContext())
            pref = BaseActivity.getStaticContext().getSharedPreferences("com.galronix.craftersofwar", Context.MODE_PRIVATE);
        return pref;
    }

    /**
     * Passes the shared store to BattleLog. getPreferences can still return null here if no static
     * context exists yet.
     */
    public static void loadOtherData(){
        BattleLog.loadData(GameSettings.getPreferences());
    }

    /**
     * Converts the stored percentage to a fraction; e.g. 75 becomes 0.75f. The float cast keeps
     * the division from truncating to 0. The setting's range of 40 to 100 gives a scale from 0.4
     * to 1.0.
     */
    public static void initUiScale(Context context){
        uiItemScale = (float) GameSettings.getIntValue(UI_ITEM_SCALE) / 100.0f;
    }

    public static boolean getBooleanDefault(int id){
        return getBooleanSetting(id).getDefaultValue();
    }

    public static BooleanSetting[] getBooleanSettings(){
        return booleanSettings;
    }

    /**
     * Returns the first setting whose id matches. An id not in the array gets the first entry, so
     * reads and writes with such an id act on the FPS counter setting.
     */
    public static BooleanSetting getBooleanSetting(int id){
        for(BooleanSetting s : booleanSettings){
            if(s.getId() == id)
                return s;
        }
        return booleanSettings[0];
    }

    /**
     * Reads go through the looked-up setting object, so getters and setters for the same id share
     * one instance.
     */
    public static boolean getBooleanValue(int id){
        return getBooleanSetting(id).getValue();
    }

    public static void setBooleanValue(int id, boolean value){
        getBooleanSetting(id).setValue(value);
    }

    public static boolean getFPSCounter() {
        return getBooleanValue(FPS_COUNTER);
    }

    public static void setFPSCounter(boolean value) {
        setBooleanValue(FPS_COUNTER, value);
    }

    public static boolean getLimitFPS() {
        return getBooleanValue(LIMIT_FPS);
    }

    public static void setLimitFPS(boolean value) {
        setBooleanValue(LIMIT_FPS, value);
    }

    public static boolean getUselessButton() {
        return getBooleanValue(A_USELESS_BUTTON);
    }

    public static void setUselessButton(boolean value) {
        setBooleanValue(A_USELESS_BUTTON, value);
    }

    public static boolean getHeroesAllowed() {
        return getBooleanValue(ALLOW_HEROES);
    }

    public static void setHeroesAllowed(boolean value) {
        setBooleanValue(ALLOW_HEROES, value);
    }

    public static boolean getAutomaticLogin() {
        return getBooleanValue(AUTOMATIC_LOGIN);
    }

    public static void setAutomaticLogin(boolean value) {
        setBooleanValue(AUTOMATIC_LOGIN, value);
    }

    public static boolean getMuted() {
        return getBooleanValue(MUTED);
    }

    public static void setMuted(boolean value) {
        setBooleanValue(MUTED, value);
    }

    /**
     * Reads the current state and writes back its inverse.
     */
    public static void switchMute() {
        setMuted(!getMuted());
    }

    public static boolean getScaleNormalization() {
        return getBooleanValue(SCALE_NORMALIZATION);
    }

    public static void setScaleNormalization(boolean value) {
        setBooleanValue(SCALE_NORMALIZATION, value);
    }

    public static boolean getElectricEffects() {
        return getBooleanValue(ELECTRIC_EFFECTS);
    }

    public static void setElectricEffects(boolean value) {
        setBooleanValue(ELECTRIC_EFFECTS, value);
    }

    public static boolean getEffects() {
        return getBooleanValue(EFFECTS);
    }

    public static void setEffects(boolean value) {
        setBooleanValue(EFFECTS, value);
    }

    public static boolean getSplitSounds() {
        return getBooleanValue(SPLIT_SOUNDS);
    }

    public static void setSplitSounds(boolean value) {
        setBooleanValue(SPLIT_SOUNDS, value);
    }

    /**
     * True only when both the stored setting and isDebug are on, so the setting can be saved as on
     * and still have no effect while debug is off.
     */
    public static boolean getDebugStats() {
        return getBooleanValue(DEBUG_STATS) && isDebug();
    }

    public static void setDebugStats(boolean value) {
        setBooleanValue(DEBUG_STATS, value);
    }

    public static boolean getRandomizeTreeAmount() {
        return getBooleanValue(RANDOMIZE_TREE_AMOUNT);
    }

    public static void setRandomizeTreeAmount(boolean value) {
        setBooleanValue(RANDOMIZE_TREE_AMOUNT, value);
    }

    public static IntSetting[] getIntSettings(){
        return intSettings;
    }

    /**
     * Same search as getBooleanSetting. Unmatched ids resolve to the first int entry, the useless
     * counter.
     */
    public static IntSetting getIntSetting(int id){
        for(IntSetting s : intSettings){
            if(s.getId() == id)
                return s;
        }
        return intSettings[0];
    }

    public static int getIntValue(int id){
        return getIntSetting(id).getValue();
    }

    /**
     * Returns whatever the setting's setValue reports. The typed setters below drop that result.
     */
    public static boolean setIntValue(int id, int value){
        return getIntSetting(id).setValue(value);
    }

    public static int getIntDefault(int id){
        return getIntSetting(id).getDefaultValue();
    }

    public static int getUselessCounter() {
        return getIntValue(A_USELESS_COUNTER);
    }

    /**
     * Reads the counter, subtracts one and writes it back. Its declared range is 0 to 100000,
     * starting at 100000.
     */
    public static void decreaseUselessCounter() {
        setIntValue(A_USELESS_COUNTER, getIntValue(A_USELESS_COUNTER) - 1);
    }

    public static int getHero() {
        return getIntValue(HERO);
    }

    public static void setHero(int state) {
        setIntValue(HERO, state);
    }

    public static int getHeroVariant() {
        return getIntValue(HERO_VARIANT);
    }

    public static void setHeroVariant(int state) {
        setIntValue(HERO_VARIANT, state);
    }

    public static int getBotHero() {
        return getIntValue(BOT_HERO);
    }

    public static void setBotHero(int state) {
        setIntValue(BOT_HERO, state);
    }

    public static int getBotHeroVariant() {
        return getIntValue(BOT_HERO_VARIANT);
    }

    public static void setBotHeroVariant(int state) {
        setIntValue(BOT_HERO_VARIANT, state);
    }

    public static int getStartRunes() {
        return getIntValue(START_RUNES);
    }

    public static void setStartRunes(int state) {
        setIntValue(START_RUNES, state);
    }

    public static int getTowerHealth() {
        return getIntValue(TOWER_HEALTH);
    }

    public static void setTowerHealth(int state) {
        setIntValue(TOWER_HEALTH, state);
    }

    public static int getConnectionType() {
        return getIntValue(CONNECTION_TYPE);
    }

    public static void setConnectionType(int state) {
        setIntValue(CONNECTION_TYPE, state);
    }

    public static int getDifficulty() {
        return getIntValue(DIFFICULTY);
    }

    public static void setDifficulty(int state) {
        setIntValue(DIFFICULTY, state);
    }

    public static int getLargeDecorations() {
        return getIntValue(LARGE_DECORATIONS);
    }

    public static void setLargeDecorations(int state) {
        setIntValue(LARGE_DECORATIONS, state);
    }

    public static int getMediumDecorations() {
        return getIntValue(MEDIUM_DECORATIONS);
    }

    public static void setMediumDecorations(int state) {
        setIntValue(MEDIUM_DECORATIONS, state);
    }

    public static int getSmallDecorations() {
        return getIntValue(SMALL_DECORATIONS);
    }

    public static void setSmallDecorations(int state) {
        setIntValue(SMALL_DECORATIONS, state);
    }

    /**
     * The index picks a rune group slot through getRuneGroupIndex, and the value is that slot's
     * int setting.
     */
    public static int getRuneGroup(int index) {
        return getIntValue(getRuneGroupIndex(index));
    }

    public static void setRuneGroup(int index, int state) {
        setIntValue(getRuneGroupIndex(index), state);
    }

    /**
     * 0 maps to group 1, 1 to group 2, and every other value to group 3; e.g. 2, 7 and -1 all give
     * RUNE_GROUP_3.
     */
    private static int getRuneGroupIndex(int i) {
        return i == 0 ? RUNE_GROUP_1 : (i == 1 ? RUNE_GROUP_2 : RUNE_GROUP_3);
    }

    /**
     * 1.0f until initUiScale has run. Changes to the int setting afterwards are not reflected
     * until it runs again.
     */
    public static float getUiItemScale() {
        return uiItemScale;
    }

    /**
     * Stores the current wall-clock time in epoch milliseconds. getBanTime returns that raw
     * timestamp, with 0 as the setting's default.
     */
    public static void setBanTime() {
        banTime.setValue(System.currentTimeMillis());
    }

    public static long getBanTime() {
        return banTime.getValue();
    }

    /**
     * Same scheme as the ban time: the current epoch milliseconds are stored, with a default of 0.
     */
    public static void setDailyRewardTime() {
        dailyRewardTime.setValue(System.currentTimeMillis());
    }

    public static long getDailyRewardTime() {
        return dailyRewardTime.getValue();
    }

    public static void setDefaultSettings(boolean b) {
        defaultSettings = b;
    }

    /**
     * True whenever the flag is set or the current game is a tutorial, sandbox or mimicking match.
     * Those three modes therefore always report default settings, whatever the flag holds.
     */
    public static boolean getDefaultSettings() {
        return defaultSettings || GameState.isType(GameType.TUTORIAL) || GameState.isType(GameType.SANDBOX) || GameState.isType(GameType.MIMICKING);
    }

    public static void setDebug(boolean b) {
        debug = b;
    }

    /**
     * Debug is on if either the runtime flag set through setDebug or HARD_DEBUG is true.
     */
    public static boolean isDebug() {
        return debug || HARD_DEBUG;
    }
}
