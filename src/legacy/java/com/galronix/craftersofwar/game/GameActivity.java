/*
 * Runs a full-screen match screen in which a SurfaceView panel both simulates the game and draws
 * it, while the activity adds overlay views and passes work to the UI thread. A render thread
 * locks the surface canvas in a loop and calls the panel's onDraw, and each frame does input
 * dispatch, network message handling, a sub-stepped simulation of both players, drawing and
 * end-of-match bookkeeping. Touch events arrive on the UI thread and only record coordinates and
 * the released button, which the next frame reads. A static state value (playing, fade, pause
 * menu, tutorial, leaving) gates each part of the frame, is shared by the activity and the panel,
 * and makes the frame return early at several checkpoints once it is set to leaving. Overlay
 * visibility, music, navigation and leaderboard calls are posted with runOnUiThread because most
 * callers run on the render thread.
 */
package com.galronix.craftersofwar.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.android.gms.games.Games;
import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.CustomMenu;
import com.galronix.craftersofwar.GameHelperWrapper;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.SoundHandler;
import com.galronix.craftersofwar.achievements.AchievementHandler;
import com.galronix.craftersofwar.battlelog.BattleLog;
import com.galronix.craftersofwar.bluetooth.BluetoothState;
import com.galronix.craftersofwar.bluetooth.BluetoothTransfer;
import com.galronix.craftersofwar.buttons.HeroButton;
import com.galronix.craftersofwar.buttons.IconButton;
import com.galronix.craftersofwar.buttons.LargeTextButton;
import com.galronix.craftersofwar.buttons.MediumTextButton;
import com.galronix.craftersofwar.buttons.PanelButton;
import com.galronix.craftersofwar.buttons.RuneBarButton;
import com.galronix.craftersofwar.buttons.RuneButton;
import com.galronix.craftersofwar.buttons.VolumeButton;
import com.galronix.craftersofwar.chat.ChatHandler;
import com.galronix.craftersofwar.customization.CustomizationChanger;
import com.galronix.craftersofwar.guide.RuneGuideItemView;
import com.galronix.craftersofwar.heroes.Duelist;
import com.galronix.craftersofwar.heroes.HeroList;
import com.galronix.craftersofwar.heroes.Rimeku;
import com.galronix.craftersofwar.heroes.SoftwareBug;
import com.galronix.craftersofwar.images.BitmapHandler;
import com.galronix.craftersofwar.runes.RuneGroup;
import com.galronix.craftersofwar.runes.RuneHandler;
import com.galronix.craftersofwar.runes.RuneType;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.settings.OnlineStorage;
import com.galronix.craftersofwar.tools.DestroyableItem;
import com.galronix.craftersofwar.tools.Time;
import com.galronix.craftersofwar.tools.Utility;
import com.galronix.craftersofwar.units.Immortal;
import com.galronix.craftersofwar.units.UnitTypeHandler;

/**
 * Full-screen menu whose only drawing surface is the inner Panel, while the rune guide and
 * customization views are overlays that the panel shows or hides.
 */
@SuppressLint("ViewConstructor")
public class GameActivity extends CustomMenu {
    /**
     * Values for the static state field below. PAUSE_MENU covers both the user pause and the
     * result screen after a match, and LEAVING stops every later stage of the frame.
     */
    private static final int PLAYING = 0;
    private static final int FADE_ANIMATION = 1;
    private static final int LEAVING = -1;
    private static final int PAUSE_MENU = 2;
    private static final int TUTORIAL = 3;
    /**
     * Static, so the render thread, the touch handler and isInRestartMenu all see the same value,
     * and it outlives one GameActivity instance until restartGame or finish sets it again.
     */
    private static int state = PLAYING;
    private Panel panel;

    /**
     * Only created when the tutorial is enabled and stays null otherwise, which
     * toggleViewVisibility tolerates by ignoring null views.
     */
    private ScrollView runeGuide;
    /**
     * Shown only while the state is PAUSE_MENU, through setState and at the end of a match.
     */
    private CustomizationChanger customizationChanger;

    public GameActivity(CraftersofWar parent) {
        super(parent);
    }

    @Override
    public void createLayout() {
        // Cleared before the panel exists, because onDraw ends the screen as soon as connectError
        // is non-null, even when it is an empty string.
        BluetoothState.connectError = null;
        Rimeku.destroySnowflakes();
        ChatHandler.clearMessages();
        customizationChanger = new CustomizationChanger(getParentActivity());
        customizationChanger.setVisibility(View.GONE);
        Utility.loadFonts();
        // The Panel constructor loads rune groups and players, resets the match and switches to
        // the tutorial when it applies, so the state is settled before the surface callbacks start
        // the render thread.
        panel = new Panel(getContext());
        addView(0, panel);
        addView(5, customizationChanger, 210, 110, 260, 200);
        if (GameSettings.tutorialEnabled()) {
            runeGuide = new ScrollView(getContext());
            runeGuide.setBackgroundColor(getContext().getResources().getColor(R.color.menu_background));
            runeGuide.setVisibility(View.GONE);
            runeGuide.setVerticalScrollBarEnabled(false);
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(LinearLayout.VERTICAL);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Adds one guide row per rune group that RuneHandler holds, stacked vertically inside
            // the scroll view.
            for (int i = 0; i < RuneHandler.getLength(); i++) {
                content.addView(new RuneGuideItemView(getContext(), RuneHandler.getRuneGroup(i)), params);
            }
            runeGuide.addView(content, params);
            addView(5, runeGuide, 40, 70, 400, 160);
        }
        // Achievement 15 is unlocked each time an online match screen is built over Bluetooth
        // state, before any play happens.
        if (BluetoothState.isBluetooth && BluetoothTransfer.isOnlineMatch()) {
            AchievementHandler.unlock(15);
        }
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    /**
     * Pausing the host activity during play opens the in-game pause menu, so returning does not
     * resume the match at once. The literals 0 and 2 equal PLAYING and PAUSE_MENU.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (state == 0) {
            panel.setState(2);
        }
    }

    /**
     * Leaving an online match in the middle of play while still connected to the room costs points
     * and sets a ban time. Teardown then stops the transfer service and the room and restores menu
     * music.
     */
    @Override
    public void onDestroy() {
        if (BluetoothState.isBluetooth && BluetoothState.connectError == null) {
            if (BluetoothTransfer.isOnlineMatch() && state == 0 && BluetoothTransfer.isConnected() && !BluetoothState.isWaiting) {
                if (BluetoothTransfer.participant != null && BluetoothTransfer.participant.isConnectedToRoom()) {
                    // Storage slot 0 holds the player's points, as shown on the result screen. The
                    // penalty is 15 and the result is clamped at zero, so 10 points becomes -5 and
                    // is stored as 0. parseInt throws if the stored text is not an integer.
                    int value = Integer.parseInt(OnlineStorage.getValue(0)) - 15;
                    if (value < 0) {
                        value = 0;
                    }
                    OnlineStorage.storeValue(0, String.valueOf(value));
                    GameSettings.setBanTime();
                }
            }
        }
        // Set before teardown so that a frame already running on the render thread returns at its
        // next LEAVING checkpoint instead of touching released resources.
        state = LEAVING;
        BluetoothTransfer.stopService();
        getParentActivity().leaveGameRoom();
        Rimeku.destroySnowflakes();
        SoundHandler.playMusic(0);
        super.onDestroy();
    }

    /**
     * Can be called from the render thread: the state changes at once so the frame loop stops
     * drawing game content, while the menu navigation is posted to the UI thread.
     */
    public void finish() {
        state = LEAVING;
        if (hasParentActivity()) {
            getParentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getParentActivity().previousMenu();
                }
            });
        }
    }

    /**
     * Posted to the UI thread because the panel calls this from onDraw when a match starts or
     * ends.
     */
    public void playMusic(final int music) {
        if (hasParentActivity()) {
            getParentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SoundHandler.playMusic(music);
                }
            });
        }
    }

    /**
     * Scores below 40 are never submitted, so 39 is dropped and 40 is sent to the leaderboard
     * through the shared API client on the UI thread.
     */
    public void submitScore(final int score) {
        if (score < 40) {
            return;
        }
        if (hasParentActivity()) {
            getParentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Games.Leaderboards.submitScore(GameHelperWrapper.getApiClient(), GameHelperWrapper.getLeaderBoardID(), score);
                }
            });
        }
    }

    /**
     * Used by setState and at match end, so the customization overlay follows the pause-menu
     * state.
     */
    public void toggleCustomizationVisibility(boolean value) {
        toggleViewVisibility(customizationChanger, value);
    }

    public void toggleRuneGuideVisibility(boolean value) {
        toggleViewVisibility(runeGuide, value);
    }

    /**
     * Each show or hide is posted to the UI thread, since callers run on the render thread and
     * views may only be changed on the UI thread. A null view or a missing parent activity makes
     * the call do nothing.
     */
    private void toggleViewVisibility(final View v, boolean value) {
        if (hasParentActivity() && v != null) {
            if (value) {
                getParentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        v.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                getParentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        v.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * True for both the user pause menu and the end-of-match screen, since both use PAUSE_MENU.
     */
    public static boolean isInRestartMenu() {
        return (state == PAUSE_MENU);
    }

    @Override
    protected String getScreenName() {
        return "game";
    }

    /**
     * Holds all match state used by the render thread: button array, rune groups, the two players,
     * tutorial phases and the flags that carry button actions into the simulation step.
     * onTouchEvent writes only touchCoordinates and handleButton, and onDraw does everything else.
     */
    class Panel extends SurfaceView implements SurfaceHolder.Callback, DestroyableItem {
        /**
         * Indices into buttons. Slots 0 to 5 are the six rune choices, and the rest follow as
         * CREATE 7, CREATE_HERO 8, BOT_CREATE_TROOP 9, BOT_CREATE_HERO 10, VOLUME 11, RUNE1 to
         * RUNE3 12 to 14, PAUSE 15, QUIT 16, REMATCH 17 and CONTINUE 18.
         */
        private final int RUNE_AMOUNT = 6;
        private final int CREATE = RUNE_AMOUNT + 1;
        private final int CREATE_HERO = CREATE + 1;
        private final int BOT_CREATE_TROOP = CREATE_HERO + 1;
        private final int BOT_CREATE_HERO = BOT_CREATE_TROOP + 1;
        private final int VOLUME = BOT_CREATE_HERO + 1;
        private final int RUNE1 = VOLUME + 1;
        private final int RUNE2 = RUNE1 + 1;
        private final int RUNE3 = RUNE2 + 1;
        private final int PAUSE = RUNE3 + 1;
        /**
         * QUIT, REMATCH and CONTINUE must stay the three highest indices, because the pause menu
         * only accepts presses on indices at or above QUIT.
         */
        private final int QUIT = PAUSE + 1;
        private final int REMATCH = QUIT + 1;
        private final int CONTINUE = REMATCH + 1;
        /**
         * Equals 21, past the end of the 19-element buttons array, so it never matches a real
         * button and is only produced by nextPhaseButton in the tutorial.
         */
        private final int NEXT_PHASE = CONTINUE + 3;
        /**
         * Created in the constructor but only started in surfaceCreated, and replaced there if it
         * has already finished.
         */
        private MainThread _thread;
        private Background background;
        /**
         * Last touch position, written on the UI thread and read by the render thread for hit
         * testing. After a release it is -1,-1, which presses no button.
         */
        private float[] touchCoordinates = {0, 0};
        /**
         * Button under the finger as found by the latest frame. A release copies it into
         * handleButton, so an action fires on release and only for the button that was last seen
         * pressed.
         */
        private int pressedButton = -1;
        private int pressedButtonSave = -1;
        /**
         * Button whose action the next frame must run, or -1. onDraw resets it to -1 after
         * dispatch, so each release acts once.
         */
        private int handleButton = -1;
        /**
         * Three groups of two runes each. Choice slot i belongs to group i / 2 at position i % 2,
         * so slot 3 is group 1, position 1.
         */
        private RuneGroup[] runeGroups = {null, null, null};
        /**
         * Scratch array for the availability pass in onDraw. It is rebuilt whenever the pool is
         * not empty and does not start with a utility rune.
         */
        private boolean[] visible = new boolean[RUNE_AMOUNT];
        private PanelButton[] buttons = new PanelButton[CONTINUE + 1];
        /**
         * Last rune combination that was queued. queueUnit reuses it when the create button is
         * pressed with an empty pool, and it is cleared when the opponent's specialisation blocks
         * its first rune.
         */
        private RuneType[] chosenRunes = {RuneType.NULL, RuneType.NULL, RuneType.NULL};
        /**
         * Set by button handling and consumed by the simulation step of a frame in which no winner
         * is found, which turns them into created units.
         */
        private boolean produceUnit = false;
        /**
         * True when the unit was queued through the sandbox bot button, so it is created for
         * player index 1.
         */
        private boolean produceForMirrored = false;
        private boolean produceHero = false;
        private boolean produceBotHero = false;
        /**
         * Index 0 is the local side and index 1 the opponent or bot, as every winner check and
         * rune availability rule below assumes.
         */
        private Player[] players = new Player[2];
        /**
         * Only one of these two is placed in buttons[CREATE], depending on whether heroes are
         * allowed in the match.
         */
        private PanelButton classicCreate = new PanelButton(R.drawable.classiccreate, 425, 212);
        private PanelButton createTroop = new PanelButton(R.drawable.createtroop, 425, 265);
        /**
         * Alpha of the black overlay during FADE_ANIMATION. It grows from 0 and the result screen
         * opens once it reaches 180.
         */
        private float fadeAlpha = 0;
        private BitmapHandler decoration = new BitmapHandler().setAndLoadBitmap(R.drawable.decoration);
        /**
         * Headlines for the result screen. One is picked at random from the loss, victory or rare
         * list when the fade ends, and \n splits a headline into lines.
         */
        private String[] lossStrings = {"Your castle has been destroyed", "There will be a day...",
                "Next time...", "You will rise another day",
                "Your next victory shall\nbe twice as glorious!",
                "It is glorious to rise\nafter a defeat",
                "Only fools are defeated\nin a single battle",
                "This is not the end",
                "This is not the moment\nfor the last to laugh",
                "Only the mighty can bear defeat"};
        private String[] victoryStrings = {"You have defeated\nyour opponent!", "You have emerged victorious!",
                "Nobody is taller than\nthe last man standing",
                "Nobody shall stand\nin your way!",
                "When the dust settles,\nonly you remain",
                "Now this hill has a king", "Congratulations, crafter",
                "It all ends to your grin", "Victory is yours,\nnow defend it"};
        private String[] trollStrings = {"A mysterious cow appears", "Rainbows taste good",
                "One day, the developers\ndecided to troll you", "Tumbleweed rolls by...",
                "Your device blows up in\n3... 2... 1...",
                "Error:\nAn unexpected troll appears",
                ". Dot. Another.\nAnd so on..."};
        /**
         * Index into phases while in TUTORIAL, set to 0 by setState. progress asks the frame to
         * move to the next phase, and phaseTimer counts down milliseconds for phases that advance
         * on their own.
         */
        private int phase = 0;
        private boolean progress = false;
        /**
         * gameTimer adds up milliseconds spent in PLAYING. It feeds the five-minute achievements
         * and the battle log.
         */
        private long phaseTimer = 0, gameTimer = 0;
        /**
         * Indexed by phase. onDraw hard-codes side effects on leaving phases 2, 7, 17, 18 and 19
         * and highlights for phases 1, 2, 4, 9, 13 and 25, so inserting or removing entries shifts
         * those actions unless the numbers are changed too.
         */
        private TutorialPhase[] phases = new TutorialPhase[]{
                new TutorialPhase(-1, 1, 165, 130, "Welcome to the tutorial!\nYou will now be taught the very basics of this game.", 80, 0, 0),
                new TutorialPhase(-1, 1, 165, 220, "The goal of this game is to destroy\nthe enemy tower on the right while protecting\nyour own one on the left. This can be done by\nproducing units in effective combinations.", 80, 0, 0),
                new TutorialPhase(-1, 1, 165, 130, "Units cost resources.\nTo see your current resource amount,\nsee the counter at the lower part\nof the screen.", 30, 0, 0),
                new TutorialPhase(-1, 0, 0, 0, "", 80, 0, 2640),
                new TutorialPhase(-1, 1, 165, 220, "Your opponent has created a first level\nfire unit. To counter it, create\na first level water unit.", 50, 0, 0),
                new TutorialPhase(1, 1, 0, 0, "Choose the water rune.", 80, 0, 0),
                new TutorialPhase(7, 1, 0, 0, "One water rune was added to\nyour rune pool. You can either\nremove it by pressing the water\nicon in your rune pool or create the\nunit by pressing the creation button.", 80, 0, 0),
                new TutorialPhase(-1, 0, 0, 0, "", 80, 0, 10400),
                new TutorialPhase(-1, 0, 0, 0, "", 80, 0, 3200),
                new TutorialPhase(-1, 1, 165, 220, "That is a second level fire unit and\na lot stronger than the first one.\nIt has been created by adding two fire runes to\nthe rune pool and as such costs two resources.", 18, 0, 0),
                new TutorialPhase(4, 1, 0, 0, "Units can support each other.\nCreate a durable Knight by\nselecting the light rune.", 80, 0, 0),
                new TutorialPhase(7, 1, 0, 0, "Press the creation button.", 100, 0, 0),
                new TutorialPhase(-1, 0, 0, 0, "", 80, 0, 800),
                new TutorialPhase(2, 1, 0, 0, "Knights lack hitting power.\nCreate a supportive Southern Warrior\nby choosing the nature rune.", 70, 0, 0),
                new TutorialPhase(7, 1, 0, 0, "Create the unit.", 80, 0, 0),
                new TutorialPhase(-1, 0, 0, 0, "", 80, 0, 14000),
                new TutorialPhase(-1, 1, 165, 210, "Having multiple runes in the rune pool makes\nthe unit stronger. For example,\nadding light runes to the pool\nmakes the unit more durable.", 40, 1, 0),
                new TutorialPhase(-1, 1, 165, 210, "The first rune in the pool is always\nthe unit type and later runes increase\nits power.", 80, 0, 0),
                new TutorialPhase(-1, 1, 165, 240, "Runes come in pairs and you can have three\nof these pairs in a match. (Scroll the list)", 30, 0, 0),
                new TutorialPhase(-1, 1, 165, 210, "Utility runes do not create units when\nused alone. Specialization runes grant\nsuper units, which require\nentering a specialization mode.", 80, 0, 0),
                new TutorialPhase(4, 1, 0, 0, "Enter light specialization mode\nby adding three light runes to\nthe rune pool.", 80, 0, 0),
                new TutorialPhase(4, 1, 0, 0, "Enter light specialization mode\nby adding three light runes to\nthe rune pool.", 80, 0, 0),
                new TutorialPhase(4, 1, 0, 0, "Enter light specialization mode\nby adding three light runes to\nthe rune pool.", 80, 0, 0),
                new TutorialPhase(7, 1, 0, 0, "Press the creation button.", 100, 0, 0),
                new TutorialPhase(-1, 0, 0, 0, "", 80, 0, 1600),
                new TutorialPhase(-1, 1, 165, 210, "In the light specialization mode,\nyou can only create light\nunits with different upgrades.\nMost importantly, the third level\nlight unit is now available.", 20, 0, 0),
                new TutorialPhase(4, 1, 0, 0, "Add three light runes to the rune pool.", 80, 0, 0),
                new TutorialPhase(4, 1, 0, 0, "Add three light runes to the rune pool.", 80, 0, 0),
                new TutorialPhase(4, 1, 0, 0, "Add three light runes to the rune pool.", 80, 0, 0),
                new TutorialPhase(7, 1, 0, 0, "Bring the unit to the battlefield!", 80, 0, 0),
                new TutorialPhase(-1, 0, 0, 0, "", 80, 0, 6000),
                new TutorialPhase(-1, 1, 165, 210, "The specialisation mode will end\nwhen the super unit dies.\nUntil then, your enemy is unable to\nuse that particular rune in any way.", 80, 0, 0),
                new TutorialPhase(-1, 1, 165, 210, "Both players will also bring a hero character to a match.\nHeroes don't normally cost resources\nbut all of them have a cooldown timer.\nYou can't change your hero during a match.", 80, 0, 0),
                new TutorialPhase(8, 1, 0, 0, "The hero character is available\nwhen the hero creation button\nhas five turquoise squares", 80, 0, 0),
                new TutorialPhase(-1, 0, 0, 0, "", 80, 0, 6000),
                new TutorialPhase(-1, 1, 165, 230, "Congratulations! You have finished this tutorial.\nYou are now free to begin fighting\nagainst the bot and possibly engage\nother players in multiplayer matches.\nGood luck Crafter!", 70, 1, 0)
        };
        /**
         * Headline of the pause or result screen. An empty value lets setState fill in the default
         * paused text.
         */
        private String displayString = "";
        private boolean showFPS = false;
        /**
         * Horizontal position given to every result and tutorial text line, computed once from the
         * real screen width.
         */
        private float midPointX = 0;
        /**
         * Coin and point summary built at match end. It is only shown for online matches.
         */
        private String pointsText = "";
        private String[] currentPointsText = {"", ""};
        private int coinGain = 0, pointGain = 0;
        /**
         * Makes the hero and settings handshake run once per panel, when the link is connected and
         * the player is still waiting.
         */
        private boolean settingsSynced = false;
        /**
         * Lets a Bluetooth match keep simulating while the pause menu is open. It becomes false
         * when the fade starts and true again on restart.
         */
        private boolean gameRunning = false;
        private PanelButton nextPhaseButton;
        /**
         * Order matters: rune groups must be loaded before the rune buttons that take their icons,
         * and restartGame needs every button and the players to exist. The tutorial state is set
         * after restartGame because restartGame always switches to PLAYING.
         */
        public Panel(Context context) {
            super(context);
            currentPointsText[0] = context.getString(R.string.online_gain_coins);
            currentPointsText[1] = context.getString(R.string.online_gain_points);
            showFPS = GameSettings.getFPSCounter();
            background = new Background();
            midPointX = Utility.getRealScreenWidth() / 2.0F;
            // Called before the rune groups and hero rules are read from BluetoothTransfer below.
            BluetoothTransfer.getSettings();

            EffectHandler.clearEffects();
            runeGroups[0] = RuneHandler.getRuneGroup(BluetoothTransfer.getRuneGroup(0, 0));
            runeGroups[1] = RuneHandler.getRuneGroup(BluetoothTransfer.getRuneGroup(0, 1));
            runeGroups[2] = RuneHandler.getRuneGroup(BluetoothTransfer.getRuneGroup(0, 2));
            buttons[CREATE_HERO] = new HeroButton(425, 210);
            // Sandbox mode always shows the hero button. restartGame repeats this choice on every
            // restart and checks only getHeroesAllowed there.
            if (BluetoothTransfer.getHeroesAllowed() || GameSettings.sandboxEnabled()) {
                buttons[CREATE] = createTroop;
            } else {
                buttons[CREATE] = classicCreate;
                buttons[CREATE_HERO].setVisibility(false);
            }
            // Adds 5 before each slot and 50 at the start of the second and third groups. The x
            // positions are then 5, 60, 160, 215, 315 and 370, which leaves a wider gap between
            // rune pairs.
            int xMargin = 0;
            for (int i = 0; i < RUNE_AMOUNT; i++) {
                if (i == 2 || i == 4) {
                    xMargin += 50;
                } else {
                    xMargin += 5;
                }
                buttons[i] = new RuneButton(runeGroups[i / 2].getResId(i % 2), 50 * i + xMargin, 265);
            }
            // The three pool slots sit at x 5, 60 and 115 on the row above the rune choices.
            for (int i = 0; i < 3; i++) {
                buttons[i + RUNE1] = new RuneBarButton(i * 55 + 5, 210);
            }
            buttons[BOT_CREATE_TROOP] = new PanelButton(R.drawable.createtroop, 180, 210);
            buttons[BOT_CREATE_HERO] = new HeroButton(235, 210);
            // The bot hero button is set to full cooldown and never updated, so in sandbox mode it
            // can always be pressed.
            buttons[BOT_CREATE_HERO].setCooldownState(5, true);
            if (!GameSettings.sandboxEnabled()) {
                buttons[BOT_CREATE_TROOP].setVisibility(false);
                buttons[BOT_CREATE_HERO].setVisibility(false);
            }
            buttons[VOLUME] = new VolumeButton();
            buttons[VOLUME].getBackground().setGravity(12);
            // In the tutorial the pause button shows a leave icon, and pressing it ends the screen
            // instead of opening the pause menu.
            if (GameSettings.tutorialEnabled()) {
                buttons[PAUSE] = new IconButton(R.drawable.icon_leave, 3, 5);
            } else {
                buttons[PAUSE] = new IconButton(R.drawable.icon_pause, 3, 5);
            }
            buttons[PAUSE].getBackground().setGravity(9);
            buttons[CONTINUE] = new LargeTextButton(getContext().getString(R.string.button_continue), R.drawable.icon_continue, 10, 110);
            buttons[CONTINUE].getBackground().setGravity(17);
            buttons[REMATCH] = new LargeTextButton(getContext().getString(R.string.button_rematch), R.drawable.icon_rematch, 10, 180);
            buttons[REMATCH].getBackground().setGravity(17);
            buttons[QUIT] = new LargeTextButton(getContext().getString(R.string.button_leave), R.drawable.icon_leave, 10, 250);
            buttons[QUIT].getBackground().setGravity(17);
            nextPhaseButton = new MediumTextButton(getContext().getString(R.string.button_continue), R.drawable.icon_continue, 0, 0);
            restartGame();
            // The tutorial only starts in matches without Bluetooth.
            if (!BluetoothState.isBluetooth) {
                if (GameSettings.tutorialEnabled()) {
                    setState(TUTORIAL);
                }
            }
            // Registers for surface callbacks. The render thread is only started once
            // surfaceCreated runs.
            getHolder().addCallback(this);
            _thread = new MainThread(getHolder(), this);
            setFocusable(true);
        }

        /**
         * Resets everything for a new match. It runs from the constructor and from onDraw when
         * BluetoothTransfer reports a restart, so the overlay change is posted to the UI thread.
         */
        private void restartGame() {
            if (GameSettings.isDebug()) {
                Log.d("CoWData", "Restarting game");
            }
            Time.restartTimer();
            BluetoothTransfer.reset();
            GameActivity.this.playMusic(1);
            getParentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    customizationChanger.setItemsVisible(true);
                }
            });
            produceUnit = false;
            produceHero = false;
            // Players are created on the first call only and reset on later calls.
            if (players[0] == null || players[1] == null) {
                players[0] = new Player(false, 235, 120);
                players[1] = new Player(true, 0, 0);
            }
            players[0].reset();
            players[1].reset();
            // The old groups are cleared before all three are fetched again. The choice slot icons
            // are then replaced to match the fetched groups.
            for (RuneGroup g : runeGroups) {
                g.clear();
            }
            runeGroups[0] = RuneHandler.getRuneGroup(BluetoothTransfer.getRuneGroup(0, 0));
            runeGroups[1] = RuneHandler.getRuneGroup(BluetoothTransfer.getRuneGroup(0, 1));
            runeGroups[2] = RuneHandler.getRuneGroup(BluetoothTransfer.getRuneGroup(0, 2));
            for (int i = 0; i < RUNE_AMOUNT; i++) {
                ((IconButton) buttons[i]).replaceIcon(runeGroups[i / 2].getResId(i % 2));
            }
            HeroList.setCurrentHero(players[0].getHeroID());
            // Snowflakes are kept only when either player's hero ID is 6, the same condition under
            // which onDraw draws them.
            if (players[0].getHeroID() != 6 && players[1].getHeroID() != 6) {
                Rimeku.destroySnowflakes();
            }
            Duelist.clearUnlockState();
            // The match duration restarts at zero, so the battle log and the five-minute
            // achievement check count only the new match.
            gameTimer = 0;
            buttons[RUNE1].setEmpty();
            buttons[RUNE2].setEmpty();
            buttons[RUNE3].setEmpty();
            chosenRunes[0] = RuneType.NULL;
            chosenRunes[1] = RuneType.NULL;
            chosenRunes[2] = RuneType.NULL;
            // End-menu buttons are hidden here, and setState(PLAYING) below hides them as well.
            buttons[QUIT].setVisibility(false);
            buttons[REMATCH].setVisibility(false);
            buttons[CONTINUE].setVisibility(false);
            if (BluetoothTransfer.getHeroesAllowed()) {
                buttons[CREATE] = createTroop;
                buttons[CREATE_HERO].setVisibility(true);
            } else {
                buttons[CREATE] = classicCreate;
                buttons[CREATE_HERO].setVisibility(false);
            }
            // The fade restarts from fully transparent, and gameRunning lets a Bluetooth match
            // simulate again.
            fadeAlpha = 0;
            gameRunning = true;
            buttons[CONTINUE].removeTransparent();
            setState(PLAYING);
            if (GameSettings.isDebug()) {
                Log.d("CoWData", "Game restarted");
            }
        }

        /**
         * Releases bitmaps of all buttons, players and the background. A NullPointerException from
         * a partly built panel is swallowed so teardown does not throw.
         */
        @Override
        public void destroy() {
            try {
                decoration.removeBitmap();
                classicCreate.destroy();
                createTroop.destroy();
                for (PanelButton button : buttons) {
                    if (button != null) {
                        button.destroy();
                    }
                }
                nextPhaseButton.destroy();
                players[0].clearForExit();
                players[1].clearForExit();
                background.destroy();
            } catch (NullPointerException e) {
            }
        }

        /**
         * Returns the choice slot holding the rune, group index times 2 plus its position in the
         * group, or -1 if no group contains it or the groups are not loaded. A rune at group 2,
         * position 1 gives 5.
         */
        private int findButtonForRune(RuneType rune) {
            int buttonIndex = -1;
            if (runeGroups[0] != null) {
                for (int groupIndex = 0; groupIndex < runeGroups.length; groupIndex++) {
                    if (runeGroups[groupIndex].getRuneType(0) == rune) {
                        buttonIndex = groupIndex * 2;
                        break;
                    } else if (runeGroups[groupIndex].getRuneType(1) == rune) {
                        buttonIndex = groupIndex * 2 + 1;
                        break;
                    }
                }
            }
            return buttonIndex;
        }

        /**
         * Runs on the UI thread and only records data for the render thread. Input is ignored
         * during the fade, a release turns the last pressed button into handleButton, and any
         * other action updates the touch position.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (state != FADE_ANIMATION) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handleButton = pressedButton;
                    pressedButton = -1;
                    touchCoordinates[0] = -1;
                    touchCoordinates[1] = -1;
                } else {
                    touchCoordinates[0] = event.getX();
                    touchCoordinates[1] = event.getY();
                }
            }
            // Always true, so the view keeps receiving the rest of each gesture.
            return true;
        }

        /**
         * Queues a unit from the pool for the given player. A non-empty pool must have a first
         * rune and be affordable, and then it replaces chosenRunes. An empty pool repeats the last
         * chosenRunes if that is still affordable.
         */
        private void queueUnit(int playerIndex) {
            RuneType[] runeNames = {RuneType.NULL, RuneType.NULL, RuneType.NULL};
            if (!buttons[RUNE1].isEmpty()) {
                runeNames[0] = buttons[RUNE1].getActiveRune();
            }
            if (!buttons[RUNE2].isEmpty()) {
                runeNames[1] = buttons[RUNE2].getActiveRune();
            }
            if (!buttons[RUNE3].isEmpty()) {
                runeNames[2] = buttons[RUNE3].getActiveRune();
            }
            if (runeNames[0] != RuneType.NULL && UnitTypeHandler.requiresRunes(runeNames) <= players[playerIndex].getRunesAmount()) {
                chosenRunes = runeNames;
                produceUnit = true;
            }
            if (runeNames[0] == RuneType.NULL && chosenRunes[0] != RuneType.NULL && UnitTypeHandler.requiresRunes(chosenRunes) <= players[playerIndex].getRunesAmount()) {
                produceUnit = true;
            }
            // Set on every call, even when nothing was queued. The creation step reads it only
            // while produceUnit is true.
            produceForMirrored = playerIndex == 1;
        }

        /**
         * Stores the shared state and makes the customization overlay and the three end-menu
         * buttons visible exactly when the state is PAUSE_MENU.
         */
        public void setState(int newState) {
            state = newState;
            toggleCustomizationVisibility(state == PAUSE_MENU);
            buttons[QUIT].setVisibility(state == PAUSE_MENU);
            buttons[REMATCH].setVisibility(state == PAUSE_MENU);
            buttons[CONTINUE].setVisibility(state == PAUSE_MENU);
            switch (state) {
                case PLAYING: {
                    displayString = "";
                    buttons[REMATCH].removeTransparent();
                    break;
                }
                case PAUSE_MENU: {
                    // The default paused text is only filled in when no headline is set. In
                    // Bluetooth it uses a different string, and the match keeps running there
                    // through gameRunning.
                    if (displayString.equals("")) {
                        if (BluetoothState.isBluetooth) {
                            displayString = getContext().getString(R.string.game_not_paused_notification);
                        } else {
                            displayString = getContext().getString(R.string.game_paused_notification);
                        }
                    }
                    break;
                }
                case FADE_ANIMATION: {
                    // Stops the Bluetooth simulation after the pause menu opens, and greys out
                    // continue so the finished match cannot be resumed.
                    gameRunning = false;
                    buttons[CONTINUE].setTransparent();
                    buttons[REMATCH].removeTransparent();
                    break;
                }
                case TUTORIAL: {
                    // Entering the tutorial always restarts at its first phase.
                    state = TUTORIAL;
                    phase = 0;
                }
            }
        }

        /**
         * One full frame, called by MainThread while it holds the locked canvas. The steps run in
         * this order: error check, rune availability, hit testing, action dispatch, restart and
         * network handling, simulation, drawing, and then the fade, result screen or tutorial
         * overlay.
         */
        public void onDraw(Canvas canvas) {
            // lockCanvas can return null, and the frame does nothing then.
            if (canvas == null||state == LEAVING) {
                return;
            }
            try {
                // Stores the canvas for the draw() calls of buttons and bitmaps that take no
                // canvas argument. If this fails, the frame is skipped.
                Utility.setCanvas(canvas);
            } catch (NullPointerException e) {
                return;
            }
            // Any non-null connection error ends the screen. A non-empty error is also logged and
            // unlocks hero 7 first.
            if (BluetoothState.connectError != null) {
                if (!BluetoothState.connectError.equals("")) {
                    Log.e("CoW", "Connection error: " + BluetoothState.connectError);
                    AchievementHandler.unlockHeroInMainThread(7);
                }
                GameActivity.this.finish();
                return;
            }
            // Decides which of the six choice slots can be tapped. With an empty pool, a
            // specialised player may pick only the specialisation rune, and everyone else may pick
            // any rune. A utility rune first in the pool allows only that same rune.
            if (buttons[RUNE1].isEmpty()) {
                if (players[0].isSpecialised() && !GameSettings.sandboxEnabled()) {
                    for (int slot = 0; slot < RUNE_AMOUNT; slot++) {
                        buttons[slot].setRuneAvailable(runeGroups[slot / 2].getRuneTypes()[slot % 2] == players[0].getSpecialisation());
                    }
                } else {
                    for (int slot = 0; slot < RUNE_AMOUNT; slot++) {
                        buttons[slot].removeTransparent();
                    }
                }
            } else if (buttons[RUNE1].getActiveRune().hasTypeAsParent(RuneType.UTILITY)) {
                for (int slot = 0; slot < RUNE_AMOUNT; slot++) {
                    buttons[slot].setRuneAvailable(runeGroups[slot / 2].getRuneTypes()[slot % 2] == buttons[RUNE1].getActiveRune());
                }
            } else {
                // Otherwise, for each filled pool slot, the group that holds its rune keeps only
                // that rune available. With fire/water as group 0 and a pool of [fire], slot 0
                // stays available, slot 1 is greyed, and slots 2 to 5 are unaffected.
                for (int runeSlot = 0; runeSlot < visible.length; runeSlot++) {
                    visible[runeSlot] = true;
                }
                for (int rune = RUNE1; rune <= RUNE3; rune++) {
                    if (buttons[rune].isEmpty()) {
                        break;
                    }
                    for (int groupIndex = 0; groupIndex < runeGroups.length; groupIndex++) {
                        if (runeGroups[groupIndex].containsRuneType(buttons[rune].getActiveRune())) {
                            visible[groupIndex * 2] = runeGroups[groupIndex].getRuneTypes()[0] == buttons[rune].getActiveRune();
                            visible[groupIndex * 2 + 1] = runeGroups[groupIndex].getRuneTypes()[1] == buttons[rune].getActiveRune();
                            break;
                        }
                    }
                }
                // Outside sandbox mode, when the local player already has a super unit and the
                // second pool rune is the specialisation rune, that rune's slot is greyed out.
                if (!GameSettings.sandboxEnabled()) {
                    if (players[0].hasSuperUnit() && !buttons[RUNE2].isEmpty()) {
                        if (buttons[RUNE2].getActiveRune() == players[0].getSpecialisation()) {
                            visible[findButtonForRune(players[0].getSpecialisation())] = false;
                        }
                    }
                }
                for (int slot = 0; slot < RUNE_AMOUNT; slot++) {
                    buttons[slot].setRuneAvailable(visible[slot]);
                }
            }
            // The opponent's specialisation rune and each player's banned rune are greyed out
            // after the availability pass, so they win over it.
            if (players[1].causesSpecialisationEffects() && !GameSettings.sandboxEnabled()) {
                int hideRune = findButtonForRune(players[1].getSpecialisation());
                if (hideRune >= 0) {
                    buttons[hideRune].setTransparent();
                }
            }
            if (players[0].getBannedRune() != RuneType.NULL) {
                buttons[findButtonForRune(players[0].getBannedRune())].setTransparent();
            }
            if (players[1].getBannedRune() != RuneType.NULL) {
                buttons[findButtonForRune(players[1].getBannedRune())].setTransparent();
            }
            // Finds the first button that reports a press and clears the pressed flag on all
            // buttons after it. The inner loop moves i to the end, which also ends the outer loop.
            // In the pause menu only QUIT, REMATCH and CONTINUE can be pressed.
            pressedButtonSave = -1;
            for (int i = 0; i < buttons.length; i++) {
                if (buttons[i] == null) {
                    continue;
                }
                if (buttons[i].checkPressed(touchCoordinates)) {
                    if (state != PAUSE_MENU || i >= QUIT) {
                        pressedButtonSave = i;
                        for (i = i + 1; i < buttons.length; i++) {
                            if (buttons[i] != null) {
                                buttons[i].setPressed(false);
                            }
                        }
                    }
                }
            }
            // In tutorial phases with a continue button, a press on it overrides any other button
            // found above.
            if (state == TUTORIAL && phases[phase].hasButton()) {
                if (nextPhaseButton.checkPressed(touchCoordinates)) {
                    pressedButtonSave = NEXT_PHASE;
                }
            }
            // Published for onTouchEvent, which turns it into handleButton when the finger lifts.
            pressedButton = pressedButtonSave;
            if (state == LEAVING) {
                return;
            }
            if (handleButton >= 0) {
                // In the tutorial, only the continue button, the phase's required button, pause
                // and volume act. Pressing the required button also moves to the next phase.
                if (state == TUTORIAL && phases[phase].hasButton() && handleButton == NEXT_PHASE) {
                    progress = true;
                } else if (state != TUTORIAL || handleButton == phases[phase].requiredButton() || handleButton == PAUSE || handleButton == VOLUME) {
                    if (state == TUTORIAL && handleButton == phases[phase].requiredButton()) {
                        progress = true;
                    }
                    switch (handleButton) {
                        case CREATE: {
                            queueUnit(0);
                            break;
                        }
                        case CREATE_HERO: {
                            // A hero needs a cooldown value of 5, enough resources and a loaded
                            // hero. Sandbox mode skips all three checks.
                            if ((buttons[CREATE_HERO].getCooldownState() == 5 && players[0].canAffordHero() && players[0].heroLoaded()) || GameSettings.sandboxEnabled()) {
                                produceHero = true;
                            }
                            break;
                        }
                        case BOT_CREATE_TROOP: {
                            queueUnit(1);
                            break;
                        }
                        case BOT_CREATE_HERO: {
                            produceBotHero = true;
                            break;
                        }
                        case VOLUME: {
                            // The button toggles its own state and sound is muted when it reports
                            // off.
                            buttons[VOLUME].changeState();
                            SoundHandler.setMuted(!buttons[VOLUME].isOn());
                            break;
                        }
                        // Tapping the first pool slot removes it and shifts later runes left. A
                        // specialised player's first rune must be the specialisation rune: a pool
                        // of [light, fire, light] with light specialisation becomes [fire, light],
                        // and since fire does not match, light moves up and gives [light].
                        case RUNE1: {
                            if (!buttons[RUNE3].isEmpty()) {
                                buttons[RUNE1].setActiveRune(buttons[RUNE2].getActiveRune(), buttons[RUNE2].getActiveRes());
                                buttons[RUNE2].setActiveRune(buttons[RUNE3].getActiveRune(), buttons[RUNE3].getActiveRes());
                                buttons[RUNE3].setEmpty();
                                if (!buttons[RUNE1].isEmpty() && players[0].isSpecialised()) {
                                    if (buttons[RUNE1].getActiveRune() != players[0].getSpecialisation()) {
                                        if (!buttons[RUNE2].isEmpty()) {
                                            buttons[RUNE1].setActiveRune(buttons[RUNE2].getActiveRune(), buttons[RUNE2].getActiveRes());
                                            buttons[RUNE2].setEmpty();
                                        }
                                        if (buttons[RUNE1].getActiveRune() != players[0].getSpecialisation()) {
                                            buttons[RUNE1].setEmpty();
                                        }
                                    }
                                }
                            } else if (!buttons[RUNE2].isEmpty()) {
                                buttons[RUNE1].setActiveRune(buttons[RUNE2].getActiveRune(), buttons[RUNE2].getActiveRes());
                                buttons[RUNE2].setEmpty();
                                if (!buttons[RUNE1].isEmpty() && players[0].isSpecialised()) {
                                    if (buttons[RUNE1].getActiveRune() != players[0].getSpecialisation()) {
                                        buttons[RUNE1].setEmpty();
                                    }
                                }
                            } else {
                                buttons[RUNE1].setEmpty();
                            }
                            break;
                        }
                        // Removing the second rune shifts the third into its place, and removing
                        // the third just clears it.
                        case RUNE2: {
                            if (!buttons[RUNE3].isEmpty()) {
                                buttons[RUNE2].setActiveRune(buttons[RUNE3].getActiveRune(), buttons[RUNE3].getActiveRes());
                                buttons[RUNE3].setEmpty();
                            } else {
                                buttons[RUNE2].setEmpty();
                            }
                            break;
                        }
                        case RUNE3: {
                            buttons[RUNE3].setEmpty();
                            break;
                        }
                        // In the tutorial the pause button leaves the screen. In Bluetooth matches
                        // the pause menu shows rematch greyed out.
                        case PAUSE: {
                            if (GameSettings.tutorialEnabled()) {
                                GameActivity.this.finish();
                            } else {
                                setState(PAUSE_MENU);
                                if (BluetoothState.isBluetooth) {
                                    buttons[REMATCH].setTransparent();
                                }
                            }
                            break;
                        }
                        case QUIT: {
                            GameActivity.this.finish();
                            // Returns at once, so nothing else in this frame runs after leaving is
                            // requested.
                            return;
                        }
                        case REMATCH: {
                            // In Bluetooth the rematch is requested by sending the hero with true,
                            // and continue, rematch and the customization items are hidden.
                            // Offline, settings are re-read and a restart is requested. The
                            // restart itself happens in a frame where
                            // BluetoothTransfer.restartGame() returns true.
                            if (BluetoothState.isBluetooth) {
                                BluetoothTransfer.sendHero(true);
                                buttons[CONTINUE].setVisibility(false);
                                buttons[REMATCH].setVisibility(false);
                                getParentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        customizationChanger.setItemsVisible(false);
                                    }
                                });
                            } else {
                                BluetoothTransfer.getSettings();
                                BluetoothTransfer.requestRestart();
                            }
                            break;
                        }
                        case CONTINUE: {
                            setState(PLAYING);
                            break;
                        }
                        default: {
                            // Taps on choice slots 0 to 5 add that rune to the first empty pool
                            // slot, and a full pool ignores the tap. Pool slots greyed out after a
                            // unit was produced are cleared first, so a new pick starts a fresh
                            // pool.
                            if (handleButton < RUNE_AMOUNT) {
                                RuneType runeID = runeGroups[handleButton / 2].getRuneTypes()[handleButton % 2];
                                int resID = runeGroups[handleButton / 2].getResId(handleButton % 2);
                                for (int i = RUNE1; i <= RUNE3; i++) {
                                    if (buttons[i].isTransparent()) {
                                        buttons[i].setEmpty();
                                    }
                                }
                                if (buttons[RUNE1].isEmpty()) {
                                    buttons[RUNE1].setActiveRune(runeID, resID);
                                } else if (buttons[RUNE2].isEmpty()) {
                                    buttons[RUNE2].setActiveRune(runeID, resID);
                                } else if (buttons[RUNE3].isEmpty()) {
                                    buttons[RUNE3].setActiveRune(runeID, resID);
                                }
                            }
                        }
                    }
                }
                // Every pressed flag is cleared and handleButton reset, so one release runs
                // exactly one action.
                for (PanelButton b : buttons) {
                    if (b != null) {
                        b.setPressed(false);
                    }
                }
                handleButton = -1;
            }
            if (state == LEAVING) {
                return;
            }
            // Checked on every frame, so a rematch started by either side resets the match here on
            // the render thread.
            if (BluetoothTransfer.restartGame()) {
                restartGame();
            }
            if (BluetoothState.isBluetooth) {
                if (hasParentActivity()) {
                    BluetoothTransfer.goThroughMessages(getParentActivity());
                }
                // A one-time handshake: once connected while waiting, the server, or either side
                // when there is no server, sends its hero and settings.
                if (BluetoothTransfer.isConnected() && !settingsSynced && BluetoothState.isWaiting) {
                    if (BluetoothState.isServer || BluetoothState.noServer) {
                        BluetoothTransfer.sendHero(false);
                        BluetoothTransfer.sendData(!BluetoothState.noServer);
                        settingsSynced = true;
                    }
                }
            }
            background.draw(canvas);
            decoration.setLocation(110, 265).draw();
            decoration.setLocation(265, 265).draw();
            // Draws every button up to PAUSE. The three end-menu buttons are drawn only in the
            // pause-menu branch below.
            for (int i = 0; i <= PAUSE; i++) {
                if (buttons[i] != null) {
                    buttons[i].draw();
                }
            }
            players[0].drawResourceBar(canvas, 230);
            players[0].drawHealthBar(355);
            players[0].drawCastle(true);
            players[1].drawCastle(true);
            boolean progressGame;
            // The simulation runs while playing, fading, in tutorial phases that do not dim the
            // screen, and through the pause menu of a running Bluetooth match.
            if (state == PLAYING || state == FADE_ANIMATION || (state == TUTORIAL && !phases[phase].dim()) || (BluetoothState.isBluetooth && gameRunning)) {
                progressGame = true;
            } else {
                progressGame = false;
            }
            if (!BluetoothState.isWaiting) {
                if (progressGame) {
                    players[0].syncUnits();
                    players[1].syncUnits();
                    long timeDifference = Time.getTimeDifference();
                    long timeDifferenceSave = timeDifference;
                    // Splits the frame time into steps of a quarter of it plus one, at least 15
                    // ms. A 100 ms frame gives steps of 26, 26, 26 and 22. A 40 ms frame gives 15,
                    // 15 and 10. A zero delta still runs one step of 0.
                    long split = Time.getTimeDifference() / 4 + 1;
                    if (split < 15) {
                        split = 15;
                    }
                    // Advance the simulation in steps of at most 'split' milliseconds
                    do {
                        if (timeDifference >= split) {
                            Time.replaceTimeDifference(split);
                            timeDifference -= split;
                        } else {
                            Time.replaceTimeDifference(timeDifference);
                            timeDifference = 0;
                        }
                        // Per step: both players act, their units are sorted, damage is dealt, and
                        // then dead units are removed. Animation progress and the Bluetooth dead
                        // list are updated after them.
                        players[1].doActivity();
                        players[0].doActivity();
                        players[0].sortUnits();
                        players[1].sortUnits();
                        players[0].dealDamage();
                        players[1].dealDamage();
                        players[1].killUnits();
                        players[0].killUnits();
                        if (progressGame) {
                            players[0].progressUnitAnimations();
                            players[1].progressUnitAnimations();
                        }
                        if (BluetoothState.isBluetooth) {
                            BluetoothTransfer.clearDeadList();
                        }
                    } while (timeDifference > 0);
                    // Puts back the full frame time for later users in this frame: the tutorial
                    // timer, gameTimer and the fade speed.
                    Time.replaceTimeDifference(timeDifferenceSave);
                    // While the opponent's specialisation is active, a pool or remembered
                    // combination that starts with that rune is cleared so it cannot be created.
                    if (players[1].causesSpecialisationEffects() && !GameSettings.sandboxEnabled()) {
                        if (buttons[RUNE1].getActiveRune() == players[1].getSpecialisation()) {
                            buttons[RUNE1].setEmpty();
                            buttons[RUNE2].setEmpty();
                            buttons[RUNE3].setEmpty();
                        }
                        if (chosenRunes[0] == players[1].getSpecialisation()) {
                            chosenRunes[0] = RuneType.NULL;
                            chosenRunes[1] = RuneType.NULL;
                            chosenRunes[2] = RuneType.NULL;
                        }
                    }
                    // Winner 2 means the local castle fell and winner 1 the remote one. A winner
                    // reported by BluetoothTransfer also destroys the losing castle locally.
                    // Queued heroes and units are only created when no winner is found.
                    if (players[0].castleDestroyed()) {
                        BluetoothTransfer.setWinner(2, true);
                        setState(FADE_ANIMATION);
                    } else if (players[1].castleDestroyed()) {
                        BluetoothTransfer.setWinner(1, true);
                        setState(FADE_ANIMATION);
                    } else if (BluetoothTransfer.getWinner() > 0) {
                        setState(FADE_ANIMATION);
                        if (BluetoothTransfer.playerHasWon()) {
                            players[1].destroyCastle();
                        } else {
                            players[0].destroyCastle();
                        }
                    } else {
                        if (produceHero) {
                            produceHero = false;
                            BluetoothTransfer.addCreated(0, RuneType.HERO);
                        }
                        if (produceBotHero) {
                            produceBotHero = false;
                            BluetoothTransfer.addCreated(1, RuneType.HERO);
                        }
                        // After a unit is queued, the pool is greyed out rather than emptied, so
                        // tapping create again repeats it. Each rune used is marked in the first
                        // group that contains it.
                        if (produceUnit) {
                            produceUnit = false;
                            buttons[RUNE1].setTransparent();
                            buttons[RUNE2].setTransparent();
                            buttons[RUNE3].setTransparent();
                            BluetoothTransfer.addCreated(produceForMirrored ? 1 : 0, chosenRunes);
                            for (RuneType rune : chosenRunes) {
                                for (RuneGroup g : runeGroups) {
                                    if (g.containsRuneType(rune)) {
                                        g.setUsed(g.getIndexOfRune(rune));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // The hero button reflects the player's cooldown and affordability after every
                    // simulated frame.
                    buttons[CREATE_HERO].setCooldownState(players[0].getCooldownState(), players[0].canAffordHero());
                }
            }
            if (state == LEAVING) {
                return;
            }
            EffectHandler.drawEffects();
            // Units are re-sorted for drawing unless the SoftwareBug effect is active, and are
            // drawn from layer 3 down to 0, interleaving both players per layer.
            if (!SoftwareBug.isInEffect()){
                players[0].sortUnitsForDraw();
                players[1].sortUnitsForDraw();
            }
            for (int layer = 3; layer >= 0; layer--) {
                players[0].drawUnits(layer);
                players[1].drawUnits(layer);
            }
            if (state == LEAVING) {
                return;
            }
            Notifications.drawNotifications();
            // Snowflakes are drawn whenever either player uses hero ID 6.
            if (players[0].getHeroID() == 6 || players[1].getHeroID() == 6) {
                Rimeku.drawSnowflakes();
            }
            if (players[1].causesSpecialisationEffects() && !GameSettings.sandboxEnabled()) {
                int hideRune = findButtonForRune(players[1].getSpecialisation());
                if (hideRune >= 0) {
                    buttons[hideRune].setTransparent();
                }
            }
            if (state == LEAVING) {
                return;
            }
            // Game data is sent on every frame of a Bluetooth match that is not waiting.
            if (!BluetoothState.isWaiting && BluetoothState.isBluetooth) {
                BluetoothTransfer.sendData(false);
            }
            if (state == FADE_ANIMATION) {
                // The alpha grows by 3 per frame scaled by the speed multiplier, so at a
                // multiplier of 1 it reaches 180 after 60 frames. Setting PAUSE_MENU then leaves
                // the fade state, so the result code below runs once per match.
                if (fadeAlpha < 180) {
                    fadeAlpha += 3 * Time.getSpeedMultiplier();
                } else {
                    setState(PAUSE_MENU);
                    if (BluetoothTransfer.playerHasWon()) {
                        GameActivity.this.playMusic(3);
                    } else {
                        GameActivity.this.playMusic(2);
                    }
                    if (BluetoothTransfer.playerHasWon()) {
                        // Offline wins with default settings unlock one achievement, chosen by
                        // difficulty and the opponent's hero. Mimicking mode adds checks on units
                        // created and Immortal.boredToDeath.
                        if (GameSettings.getDefaultSettings() && !BluetoothState.isBluetooth) {
                            if (GameSettings.getDifficulty() == 2) {
                                RuneHandler.unlockPuristAchievements();
                            } else if (GameSettings.getDifficulty() == 3 && players[1].getHeroID() == 6) {
                                AchievementHandler.unlockHeroInMainThread(6);
                            } else if (GameSettings.mimickingEnabled()) {
                                if (GameInfo.getUnitsCreated(0) <= 2) {
                                    AchievementHandler.unlockInMainThread(28);
                                }
                                if (Immortal.boredToDeath) {
                                    AchievementHandler.unlockInMainThread(29);
                                }
                            }
                        }
                        if (BluetoothTransfer.getTowerHealth() > 10 && Player.towerHealth[0] < 10) {
                            AchievementHandler.unlockInMainThread(27);
                        }
                    }
                    coinGain = 0;
                    pointGain = 0;
                    // Coins are stored in storage slot 1. An online win earns 20 plus one per 100
                    // points the opponent has above the player, clamped at 0: 1250 against 1000
                    // gives 22. Other Bluetooth wins earn 20 and losses 15.
                    if (BluetoothState.isBluetooth && OnlineStorage.syncingIsAvailable()) {
                        int currentCoins = Integer.parseInt(OnlineStorage.getValue(1));
                        if (BluetoothTransfer.playerHasWon()) {
                            if (BluetoothTransfer.isOnlineMatch()) {
                                int difference = BluetoothTransfer.getEnemyPoints() - Integer.parseInt(OnlineStorage.getValue(0));
                                if (difference < 0) {
                                    difference = 0;
                                }
                                coinGain = (difference / 100) + 20;
                            } else {
                                coinGain = 20;
                            }
                        } else {
                            coinGain = 15;
                        }
                        OnlineStorage.storeValue(1, String.valueOf(coinGain + currentCoins));
                    }
                    if (BluetoothState.isBluetooth && BluetoothTransfer.isOnlineMatch()) {
                        int value = Integer.parseInt(OnlineStorage.getValue(0));
                        if (BluetoothTransfer.playerHasWon()) {
                            AchievementHandler.unlockInMainThread(16);
                            if (BluetoothTransfer.getHeroesAllowed()) {
                                if (players[1].getHeroID() == 7) {
                                    AchievementHandler.unlockInMainThread(37);
                                }
                                if (players[0].getHeroID() != 7) {
                                    AchievementHandler.unlockInMainThread(HeroList.getHero(players[0].getHeroID()).getVictoryAchievement());
                                }
                            }
                            if (GameSettings.getDefaultSettings()) {
                                AchievementHandler.unlockInMainThread(17, 1);
                                AchievementHandler.unlockInMainThread(18, 1);
                                AchievementHandler.unlockInMainThread(19, 1);
                                // A win with default settings earns 15 plus one per 100 points of
                                // difference, kept between 5 and 50. Opponent 1250 against own
                                // 1000 gives 17, and 300 against 1000 gives 8. The opponent's
                                // local point value drops by 10.
                                pointGain = ((BluetoothTransfer.getEnemyPoints() - value) / 100) + 15;
                                if (pointGain > 50) {
                                    pointGain = 50;
                                }
                                if (pointGain < 5) {
                                    pointGain = 5;
                                }
                                BluetoothTransfer.modifyEnemyPoints(-10);
                            }
                        } else {
                            if (GameSettings.getDefaultSettings()) {
                                // A loss computes the opponent's gain the same way and adds it to
                                // their local value. The player loses 10 points but never drops
                                // below zero, so 6 points becomes 0.
                                int enemyPointGain = ((value - BluetoothTransfer.getEnemyPoints()) / 100) + 15;
                                if (enemyPointGain > 50) {
                                    enemyPointGain = 50;
                                }
                                if (enemyPointGain < 5) {
                                    enemyPointGain = 5;
                                }
                                BluetoothTransfer.modifyEnemyPoints(enemyPointGain);
                                pointGain = -10;
                                if (pointGain + value < 0) {
                                    pointGain = -value;
                                }
                            }
                        }
                        // Stored and submitted even when pointGain is 0 because settings were not
                        // default. submitScore ignores totals below 40.
                        value += pointGain;
                        OnlineStorage.storeValue(0, String.valueOf(value));
                        GameActivity.this.submitScore(value);
                        if (BluetoothTransfer.playerHasWon()) {
                            if (value >= 1000) {
                                AchievementHandler.unlockInMainThread(23);
                            }
                            if (value >= 400) {
                                AchievementHandler.unlockInMainThread(22);
                            }
                            if (value >= 200) {
                                AchievementHandler.unlockHeroInMainThread(2);
                            }
                            if (value >= 60) {
                                AchievementHandler.unlockInMainThread(21);
                            }
                        }
                    }
                    // Offline matches with default settings that lasted at least 300000 ms (five
                    // minutes) unlock one achievement per difficulty from 0 to 3.
                    if (!BluetoothState.isBluetooth && GameSettings.defaultSettings && gameTimer >= 300000L) {
                        switch (GameSettings.getDifficulty()) {
                            case 0: {
                                AchievementHandler.unlockInMainThread(9);
                                break;
                            }
                            case 1: {
                                AchievementHandler.unlockInMainThread(10);
                                break;
                            }
                            case 2: {
                                AchievementHandler.unlockInMainThread(11);
                                break;
                            }
                            case 3: {
                                AchievementHandler.unlockInMainThread(12);
                                break;
                            }
                        }
                    }
                    String pointString = String.valueOf(pointGain);
                    if (pointGain >= 0) {
                        pointString = "+" + pointString;
                    }
                    // Produces text such as "+22 (total coins) coins label, +17 (total points)
                    // points label". A plus sign is added for non-negative point changes only, and
                    // the totals are read back from storage.
                    pointsText = "+" + coinGain + " (" + OnlineStorage.getValue(1) + ") " + currentPointsText[0] + ", " + pointString + " (" + OnlineStorage.getValue(0) + ") " + currentPointsText[1];
                    // One result in 200 shows a line from the rare list and unlocks achievement 1
                    // instead of a victory or loss headline.
                    if (Utility.getRandomInt(200) == 0) {
                        displayString = trollStrings[Utility.getRandomInt(trollStrings.length)];
                        AchievementHandler.unlockInMainThread(1);
                    } else {
                        if (BluetoothTransfer.playerHasWon()) {
                            displayString = victoryStrings[Utility.getRandomInt(victoryStrings.length)];
                        } else {
                            displayString = lossStrings[Utility.getRandomInt(lossStrings.length)];
                        }
                    }
                    if (BluetoothState.isBluetooth) {
                        BattleLog.fillBluetoothMatch(BluetoothTransfer.playerHasWon(), gameTimer);
                    } else {
                        BattleLog.addBotMatch(BluetoothTransfer.playerHasWon(), gameTimer);
                    }
                    GameActivity.this.toggleCustomizationVisibility(true);
                }
                // Draws the black overlay at the current fade alpha on top of the game.
                canvas.drawColor(Color.argb((int) fadeAlpha, 0, 0, 0));
            } else if (state == PAUSE_MENU) {
                canvas.drawColor(Color.argb(180, 0, 0, 0));
                buttons[QUIT].draw();
                buttons[REMATCH].draw();
                buttons[CONTINUE].draw();
                // Headline lines start 40 scaled pixels down. Each next line moves by the paint's
                // ascent plus descent plus another 40 scaled pixels.
                int y = (int) (40 * Utility.getScaleHeight());
                for (String line : displayString.split("\n")) {
                    canvas.drawText(line, midPointX, y, Utility.getResultTextPaint());
                    y = (int) (y + (Utility.getResultTextPaint().ascent() + Utility.getResultTextPaint().descent() + (int) (40 * Utility.getScaleHeight())));
                }
                // A local value that hides the headline field and holds the rematch status,
                // followed by the points summary in online matches.
                String displayString = "";
                if (BluetoothTransfer.rematchRequested()) {
                    displayString = "Rematch requested";
                } else if (BluetoothTransfer.hasRequestedRematch()) {
                    displayString = "Request pending";
                }
                if (BluetoothState.isBluetooth && BluetoothTransfer.isOnlineMatch()) {
                    if (!displayString.equals("")) {
                        displayString = displayString.concat(" - ");
                    }
                    displayString = displayString.concat(pointsText);
                }
                canvas.drawText(displayString, midPointX, 90 * Utility.getScaleHeight(), Utility.getNotificationTextPaint());
            } else if (state == TUTORIAL) {
                // Timed phases advance on their own once the frame deltas have used up their
                // timer. Other phases wait for progress from a button.
                if (phaseTimer > 0) {
                    phaseTimer -= Time.getTimeDifference();
                    if (phaseTimer <= 0) {
                        progress = true;
                    }
                }
                if (progress) {
                    // Side effects happen on leaving a phase. After 2 the opponent creates a
                    // one-fire unit, and after 7 a two-fire unit. The rune guide is shown for
                    // phase 18 and hidden after it, and leaving 19 gives the player 2 runes.
                    if (phase == 2){
                        BluetoothTransfer.addCreated(1, RuneType.FIRE, RuneType.NULL, RuneType.NULL);
                    } else if (phase == 7) {
                        BluetoothTransfer.addCreated(1, RuneType.FIRE, RuneType.FIRE, RuneType.NULL);
                    } else if (phase == 17) {
                        toggleRuneGuideVisibility(true);
                    } else if (phase == 18){
                        toggleRuneGuideVisibility(false);
                    } else if (phase == 19) {
                        players[0].giveRunes(2);
                    }
                    phase++;
                }
                // Moving past the last phase unlocks hero 1 and ends the screen.
                if (phase >= phases.length) {
                    AchievementHandler.unlockHeroInMainThread(1);
                    GameActivity.this.finish();
                    return;
                } else {
                    // On entering a phase its timer is loaded and, if the phase asks for it, both
                    // players' units are removed.
                    if (progress) {
                        progress = false;
                        phaseTimer = phases[phase].getTimer();
                        if (phases[phase].clearUnits()) {
                            players[0].clearUnits();
                            players[1].clearUnits();
                        }
                    }
                    if (phases[phase].dim()) {
                        canvas.drawColor(Color.argb(180, 0, 0, 0));
                    }
                    if (!phases[phase].getDescritpion().equals("")) {
                        int y = (int) (phases[phase].getTextYPos() * Utility.getScaleHeight());
                        for (String line : phases[phase].getDescritpion().split("\n")) {
                            canvas.drawText(line, midPointX, y, Utility.getNotificationTextPaint());
                            y = (int) (y + (Utility.getNotificationTextPaint().ascent() + Utility.getNotificationTextPaint().descent() + (int) (35 * Utility.getScaleHeight())));
                        }
                    }
                    // Once the timer has run out, the phase draws either its continue button at
                    // the phase's own position or the required button above the dimmed screen.
                    if (phaseTimer <= 0) {
                        if (phases[phase].hasButton()) {
                            phases[phase].setButtonCoord(nextPhaseButton);
                            nextPhaseButton.draw();
                        } else {
                            buttons[phases[phase].requiredButton()].draw();
                        }
                    }
                    // Some phases draw the object the text talks about above the dim layer:
                    // castles, the resource bar, the first opponent unit, the first own unit, or
                    // the own castle.
                    switch (phase) {
                        case 1:{
                            players[0].drawCastle(false);
                            players[1].drawCastle(false);
                            break;
                        }
                        case 2: {
                            players[0].drawResourceBar(canvas, 235);
                            break;
                        }
                        case 4:
                        case 9: {
                            players[1].drawUnit(0);
                            break;
                        }
                        case 13: {
                            players[0].drawUnit(0);
                            break;
                        }
                        case 25: {
                            players[0].drawCastle(false);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    // Filled pool slots are drawn above the dim layer so the player can see and
                    // remove chosen runes during the tutorial.
                    if (!buttons[RUNE1].isEmpty()) {
                        buttons[RUNE1].draw();
                    }
                    if (!buttons[RUNE2].isEmpty()) {
                        buttons[RUNE2].draw();
                    }
                    if (!buttons[RUNE3].isEmpty()) {
                        buttons[RUNE3].draw();
                    }
                }
            }
            if (state == LEAVING) {
                return;
            }
            Time.runTime();
            // Match time only grows while playing and not waiting for a Bluetooth peer.
            if (!BluetoothState.isBluetooth || !BluetoothState.isWaiting) {
                if (state == PLAYING) {
                    gameTimer += Time.getTimeDifference();
                }
            }
            if (showFPS) {
                String displayString = "" + Time.getFPS();
                canvas.drawText(displayString, 244 * Utility.getScaleWidth(), 310 * Utility.getScaleHeight(), Utility.getDebugTextPaint());
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The timer restarts so the first frame after the surface appears does not see the
            // time spent without it as one huge delta.
            Time.restartTimer();
            try {
                // A Java thread cannot be started twice, so a missing or finished thread is
                // replaced. Starting one that is already running throws
                // IllegalThreadStateException, which is caught and printed.
                if (_thread == null || _thread.getState() == Thread.State.TERMINATED) {
                    _thread = new MainThread(getHolder(), this);
                    _thread.setRunning(true);
                    _thread.start();
                } else {
                    _thread.setRunning(true);
                    _thread.start();
                }
            } catch (IllegalThreadStateException e) {
                e.printStackTrace();
            }
        }

        /**
         * Stops the loop, then joins the render thread and retries on interrupt until it has
         * ended, so no frame draws on a destroyed surface.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            boolean retry = true;
            _thread.setRunning(false);
            while (retry) {
                try {
                    _thread.join();
                    retry = false;
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Render loop: while running, each pass locks the canvas, runs one panel frame while holding
     * the holder's lock, and posts the canvas in finally even if the frame threw.
     */
    class MainThread extends Thread {
        private boolean _run = false;
        private SurfaceHolder _surfaceHolder;
        private Panel _panel;

        public MainThread(SurfaceHolder surfaceHolder, Panel panel) {
            setName("GameThread");
            _surfaceHolder = surfaceHolder;
            _panel = panel;
        }

        /**
         * Read by the loop condition on every pass. It is set true before start and false in
         * surfaceDestroyed.
         */
        public void setRunning(boolean run) {
            _run = run;
        }

        @SuppressLint("WrongCall")
        @Override
        public void run() {
            Canvas canvas;
            while (_run) {
                canvas = null;
                try {
                    canvas = _surfaceHolder.lockCanvas(null);
                    synchronized (_surfaceHolder) {
                        // onDraw is called directly because this surface is drawn by this thread,
                        // not by the view system.
                        _panel.onDraw(canvas);
                    }
                } catch (NoSuchFieldError e) {
                    e.printStackTrace();
                } finally {
                    if (canvas != null) {
                        try {
                            _surfaceHolder.unlockCanvasAndPost(canvas);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            // If posting the canvas fails with IllegalArgumentException, the
                            // screen goes back to the previous menu from this thread, and the loop
                            // keeps running until setRunning(false).
                            if (hasParentActivity()) {
                                getParentActivity().previousMenu();
                            }
                        }
                    }
                }
            }
        }
    }
}
