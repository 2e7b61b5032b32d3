/*
 * Runs a match on a full-screen SurfaceView panel that is driven by two threads.
 * PanelUpdaterThread repeatedly calls Panel.update() and Panel.onDraw() on an off-screen bitmap,
 * then hands that bitmap to MainThread through the single slot nextFrame, guarded by
 * frameStoreLock. MainThread locks the surface canvas, takes the frame, copies it on and posts it.
 * Inside update(), touch positions stored on the UI thread become button actions, the simulation
 * of both players advances in sub-steps, and the shared state field moves between PLAYING,
 * FADE_ANIMATION, PAUSE_MENU, TUTORIAL and LEAVING. When a match ends, the panel awards points and
 * achievements, logs the match and picks the result text, while the menu's lifecycle callbacks
 * pause, charge for leaving online and shut the threads down.
 */
package com.galronix.craftersofwar.game

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import com.galronix.craftersofwar.CraftersofWar
import com.galronix.craftersofwar.Log
import com.galronix.craftersofwar.R
import com.galronix.craftersofwar.SoundHandler
import com.galronix.craftersofwar.engine.Background
import com.galronix.craftersofwar.engine.EffectHandler
import com.galronix.craftersofwar.engine.NotificationDisplayer
import com.galronix.craftersofwar.engine.Time
import com.galronix.craftersofwar.engine.Utility
import com.galronix.craftersofwar.engine.buttons.HeroButton
import com.galronix.craftersofwar.engine.buttons.IconButton
import com.galronix.craftersofwar.engine.buttons.LargeTextButton
import com.galronix.craftersofwar.engine.buttons.PanelButton
import com.galronix.craftersofwar.engine.buttons.RuneBarButton
import com.galronix.craftersofwar.engine.buttons.RuneButton
import com.galronix.craftersofwar.engine.buttons.VolumeButton
import com.galronix.craftersofwar.engine.images.BitmapInstance
import com.galronix.craftersofwar.engine.menu.CustomMenu
import com.galronix.craftersofwar.features.achievements.AchievementHandler
import com.galronix.craftersofwar.features.battlelog.BattleLog
import com.galronix.craftersofwar.features.challenges.Challenge
import com.galronix.craftersofwar.features.challenges.ChallengeHandler
import com.galronix.craftersofwar.features.customization.CustomizationChanger
import com.galronix.craftersofwar.features.leaderboard.LeaderboardHandler
import com.galronix.craftersofwar.features.multiplayer.DataTransfer
import com.galronix.craftersofwar.features.multiplayer.online.GameServerConnection
import com.galronix.craftersofwar.features.settings.GameSettings
import com.galronix.craftersofwar.features.settings.OnlineStorage
import com.galronix.craftersofwar.game.heroes.Duelist
import com.galronix.craftersofwar.game.heroes.HeroList
import com.galronix.craftersofwar.game.heroes.Rimeku
import com.galronix.craftersofwar.game.heroes.SoftwareBug
import com.galronix.craftersofwar.game.runes.RuneHandler
import com.galronix.craftersofwar.game.runes.RuneType
import com.galronix.craftersofwar.game.tutorial.TutorialController
import com.galronix.craftersofwar.game.units.Immortal
import com.galronix.craftersofwar.game.units.UnitTypeHandler
import java.util.Arrays
import kotlin.math.max
import kotlin.math.min

private const val TAG = "CoWGameMenu"

/**
 * Screen host for a match: builds the panel and its overlays and reacts to activity lifecycle
 * events that the panel itself cannot see.
 */
class GameMenu : CustomMenu() {
    private var panel: Panel? = null
    private var customizationChanger: CustomizationChanger? = null
    private var tutorialController: TutorialController? = null
    /**
     * Holds one of the companion state constants; written by setState, finish and onDestroy, and
     * read by the updater thread, the drawing path and the lifecycle callbacks.
     */
    private var state = 0
    /**
     * True from restartGame until setState(FADE_ANIMATION); onDestroy uses it to decide whether
     * leaving an online match costs points, and processGameState keeps multiplayer time running
     * while it is set.
     */
    private var gameRunning = false
    /**
     * Monitor that both render threads take before reading or writing nextFrame, so a frame is
     * never lost or taken twice.
     */
    var frameStoreLock: Any = Object()
    /**
     * One-slot handoff between the threads: non-null means a rendered frame is waiting; the
     * updater only fills it when it is null, and the drawing thread takes it and clears it.
     */
    var nextFrame: Bitmap? = null
    /**
     * Set by the drawing thread to the surface canvas it has just locked, once per loop iteration.
     */
    var gameCanvas: Canvas? = null

    /**
     * The connection error is cleared first, because update() quits at once when it finds a
     * non-null error. customizationChanger is created before the Panel because the Panel takes it
     * as a constructor argument. It starts as GONE and is shown only through setState(PAUSE_MENU)
     * or at the end of a match.
     */
    override fun createLayout() {
        GameState.connectError = null
        Rimeku.destroySnowflakes()
        customizationChanger = CustomizationChanger(context)
        customizationChanger!!.visibility = View.GONE
        tutorialController = TutorialController(context)
        Utility.loadFonts()
        panel = Panel(context, customizationChanger!!, tutorialController!!)
        addView(IMMEDIATE, panel!!)
        addView(DO_NOT_TOUCH, customizationChanger!!, 210, 110, 260, 200)
        // The rune guide overlay is added only when the tutorial controller reports that it has
        // built that view.
        if (tutorialController?.isRuneGuideViewConstructed() == true) {
            addView(DO_NOT_TOUCH, tutorialController!!.getRuneGuideView(), 40, 70, 400, 180)
        }
        // Achievement 15 is unlocked each time a multiplayer match screen is laid out.
        if (GameType.isCurrentGameType(GameType.MULTIPLAYER)) {
            AchievementHandler.unlock(15)
        }
    }

    /**
     * Only a running single-device game is switched to state 2 (PAUSE_MENU), so coming back shows
     * the pause menu; multiplayer games keep their current state.
     */
    override fun onPause() {
        super.onPause()
        if (state == PLAYING) {
            if (!GameType.isCurrentGameType(GameType.MULTIPLAYER)) {
                panel?.setState(2)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The timer is restarted only when createLayout has already built the panel.
        if (panel != null) Time.restartTimer()
    }

    /**
     * Tears the match down in this order: online penalty and leaving the match, then state LEAVING
     * so update() and onDraw() return early on the updater thread, then stopping the data service,
     * the snowflakes and the game music.
     */
    override fun onDestroy() {
        if (GameType.isCurrentGameType(GameType.ONLINE)) {
            if (GameState.connectError == null) {
                // leaving a running online match costs points
                if (gameRunning && !GameState.isWaiting && GameServerConnection.hasOpponent) {
                    OnlineStorage.storeValue(
                        0,
                        max(OnlineStorage.getValue(0).toInt() - 15, 0).toString()
                    )
                    GameSettings.setBanTime()
                }
            }
            // Called for every online match, penalised or not.
            GameServerConnection.leaveOnlineMatch()
        }
        state = LEAVING
        DataTransfer.stopService()
        Rimeku.destroySnowflakes()
        SoundHandler.playMainTheme()
        super.onDestroy()
    }

    /**
     * Sets LEAVING before going back so both threads stop doing game work even if they run one
     * more pass.
     */
    fun finish() {
        state = LEAVING
        previousMenu()
    }

    fun toggleCustomizationVisibility(visible: Boolean) {
        // Goes through the companion helper, which posts to the UI thread, so this can be called
        // from the updater thread.
        toggleOverlayVisibility(customizationChanger, context, visible)
    }

    override fun getScreenName(): String {
        return "game"
    }

    override fun isFullScreen(): Boolean = true

    /**
     * Consumer thread: it owns the surface canvas and only copies finished frames onto it; all
     * game logic runs on the updater thread that it starts.
     */
    private inner class MainThread(
        val surfaceHolder: SurfaceHolder,
        panel: Panel
    ) : Thread() {
        /**
         * Volatile so a stop requested from another thread is seen by the loop.
         */
        @Volatile private var run = false
        /**
         * Created with the same panel; it is started from run() and stopped through setRunning, so
         * the two threads share one lifetime switch.
         */
        private var updaterThread: PanelUpdaterThread? = PanelUpdaterThread(panel)

        init {
            name = "GameThread"
        }

        /**
         * One call stops or starts both loops, because the flag is passed on to the updater
         * thread.
         */
        fun setRunning(run: Boolean) {
            Log.d("CoWGameMenu", "Thread $name setRunning $run")
            this.run = run
            updaterThread?.setRunning(run)
        }

        override fun run() {
            Log.d("CoWGameMenu", "Thread $name start")
            // The updater starts only once this thread is actually running, so no frames are
            // produced before a consumer exists.
            updaterThread?.start()
            while (run) {
                var frame: Bitmap? = null
                var canvas: Canvas? = null
                try {
                    // lockCanvas can return null when the surface is not ready. continue then
                    // retries; the finally block still runs but skips the unlock because canvas is
                    // null.
                    canvas = surfaceHolder.lockCanvas()
                    if (canvas == null) continue
                    // The updater needs the canvas size to allocate frames of the same size; it
                    // spins doing nothing until this has been set to a non-zero size.
                    updaterThread?.setDimensions(canvas)
                    gameCanvas = canvas
                    // wait for the updater thread to hand over a rendered frame
                    while (run && frame == null) {
                        synchronized(frameStoreLock) {
                            frame = nextFrame
                            nextFrame = null
                        }
                    }
                    if (frame != null) {
                        // Draws while holding the surface holder's monitor.
                        synchronized(surfaceHolder) {
                            canvas.drawBitmap(frame!!, 0f, 0f, null)
                        }
                    }
                    // Called once per iteration that obtained a canvas, after any frame was drawn.
                    Time.runTime()
                } catch (e: NoSuchFieldError) {
                    e.printStackTrace()
                } finally {
                    // Every canvas that was locked is posted again, even when drawing threw.
                    if (canvas != null) {
                        try {
                            surfaceHolder.unlockCanvasAndPost(canvas)
                        } catch (e: IllegalArgumentException) {
                            Utility.handleException(e)
                            setRunning(false)
                            previousMenu()
                        }
                    }
                }
            }
            Log.d("CoWGameMenu", "Thread $name ending")
        }

    }

    /**
     * Producer thread: it runs the whole game step and the drawing into a private bitmap, then
     * offers that bitmap to the drawing thread.
     */
    private inner class PanelUpdaterThread(val panel: Panel) : Thread() {
        @Volatile private var run = false
        /**
         * Volatile because they are written by the drawing thread in setDimensions and read here.
         */
        @Volatile private var width = 0
        @Volatile private var height = 0

        init {
            name = "PanelUpdaterThread"
        }

        fun setRunning(run: Boolean) {
            Log.d("CoWGameMenu", "Thread $name setRunning $run")
            this.run = run
        }

        fun setDimensions(c: Canvas) {
            width = c.width
            height = c.height
        }

        override fun run() {
            Log.d("CoWGameMenu", "Thread $name start")
            while (run) {
                // Spins until the drawing thread has reported a non-zero canvas size.
                if (width == 0 || height == 0) continue
                try {
                    // A new bitmap per frame means the one handed over is never drawn into again
                    // while the drawing thread copies it.
                    val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    // Holds the panel's monitor across update and draw, so the state drawn is
                    // exactly the state just updated.
                    synchronized(panel) {
                        panel.update()
                        panel.onDraw(canvas)
                    }
                    // wait until the previous frame has been taken by the drawing thread
                    var added = false
                    // If run turns false while waiting, the rendered frame is dropped and the loop
                    // ends.
                    while (run && !added) {
                        synchronized(frameStoreLock) {
                            if (nextFrame == null) {
                                nextFrame = bitmap
                                added = true
                            }
                        }
                    }
                } catch (e: NoSuchFieldError) {
                    e.printStackTrace()
                }
            }
            Log.d("CoWGameMenu", "Thread $name ending")
        }

    }

    /**
     * Holds all match state: buttons, rune groups, both players and pending production flags.
     * Apart from onTouchEvent, which runs on the UI thread, and the surface callbacks, its methods
     * run on the updater thread.
     */
    inner class Panel(
        private val context: CraftersofWar,
        private val customizationChanger: CustomizationChanger,
        private val tutorialController: TutorialController
    ) :
        SurfaceView(context), SurfaceHolder.Callback {
        /**
         * The current drawing thread; replaced in surfaceCreated only when missing or terminated.
         */
        private var thread: MainThread? = null
        /**
         * Lazy because the block uses classicCreate, createTroop and runeGroups, which are
         * declared later. It first runs from restartGame in init, after those properties exist.
         * The 18 placeholder slots are indexed by the companion constants: 0–5 rune choices, 6–10
         * create, hero, bot and volume buttons, 11–13 rune bars, 14 pause and 15–17 the pause
         * menu.
         */
        private val buttons: Array<PanelButton> by lazy {
            Array(18) { PanelButton(R.drawable.fire, 0f, 0f) }.also {
                it[CREATE_HERO] = HeroButton(425f, 210f)
                // Without heroes, and outside sandbox, the classic create button takes the CREATE
                // slot and the hero button is hidden.
                if (!DataTransfer.heroesAllowed && !GameType.isCurrentGameType(GameType.SANDBOX)) {
                    it[CREATE] = classicCreate
                    it[CREATE_HERO].setVisibility(false)
                } else {
                    it[CREATE] = createTroop
                }
                // The gap is 50 before index 2 and before index 4, and 5 otherwise. This puts x at
                // 5, 60, 160, 215, 315 and 370, so each pair i/2 forms one rune group with slots
                // i%2.
                var xOffset = 0
                for (i in 0 until RUNE_AMOUNT) {
                    val padding = if (i == 2 || i == 4) 50 else 5
                    xOffset += padding
                    it[i] = RuneButton(runeGroups[i / 2].getResId(i % 2),
                        (i * 50 + xOffset).toFloat(), 265f)
                }
                // Rune bars RUNE1–RUNE3 (11–13) sit at x 5, 60 and 115.
                for (i in 0..2) {
                    it[i + RUNE1] = RuneBarButton(5f + i * 55, 210f)
                }
                it[BOT_CREATE_TROOP] = PanelButton(R.drawable.createtroop, 180f, 210f)
                it[BOT_CREATE_HERO] = HeroButton(235f, 210f)
                // The bot hero button starts at cooldown state 5, the value the player's hero
                // button must show before a hero can be created.
                it[BOT_CREATE_HERO].setCooldownState(5, true)
                // The bot buttons are shown only in sandbox games.
                if (!GameType.isCurrentGameType(GameType.SANDBOX)) {
                    it[BOT_CREATE_TROOP].setVisibility(false)
                    it[BOT_CREATE_HERO].setVisibility(false)
                }
                it[VOLUME] = VolumeButton()
                it[VOLUME].background.setGravity(12.toByte())
                // In the tutorial the pause slot shows a leave icon, matching handleButtonEffects,
                // where PAUSE quits the tutorial.
                if (GameType.isCurrentGameType(GameType.TUTORIAL)) {
                    it[PAUSE] = IconButton(R.drawable.icon_leave, 3f, 5f)
                } else {
                    it[PAUSE] = IconButton(R.drawable.icon_pause, 3f, 5f)
                }
                it[PAUSE].background.setGravity(9.toByte())
                // The three pause menu buttons are stacked at y 110, 180 and 250.
                it[CONTINUE] = LargeTextButton(context.getString(R.string.button_continue),
                    R.drawable.icon_continue, 10f, 110f)
                it[CONTINUE].background.setGravity(17.toByte())
                it[REMATCH] = LargeTextButton(context.getString(R.string.button_rematch),
                    R.drawable.icon_rematch, 10f, 180f)
                it[REMATCH].background.setGravity(17.toByte())
                it[QUIT] = LargeTextButton(context.getString(R.string.button_leave),
                    R.drawable.icon_leave, 10f, 250f)
                it[QUIT].background.setGravity(17.toByte())
            }
        }
        private val classicCreate = PanelButton(R.drawable.classiccreate, 425f, 212f)
        private val createTroop = PanelButton(R.drawable.createtroop, 425f, 265f)
        /**
         * Written by onTouchEvent on the UI thread and read by processButtons; -1,-1 after a
         * release means no touch.
         */
        private val touchCoordinates = floatArrayOf(0f, 0f)
        /**
         * Index of the button currently under the finger, or -1; computed each update by
         * processButtons.
         */
        private var pressedButton = -1
        /**
         * Set from pressedButton when the finger lifts, then consumed once by handleButtonEffects,
         * so actions fire on release.
         */
        private var handleButton = -1
        /**
         * Three groups of two runes, taken from DataTransfer's group choices for player 0.
         */
        private val runeGroups = Array(RUNE_AMOUNT / 2) {
            RuneHandler.getRuneGroup(DataTransfer.getRuneGroup(0, it))
        }
        /**
         * Scratch array that processButtons fills each update for the six rune buttons.
         */
        private val visible = BooleanArray(RUNE_AMOUNT)
        /**
         * Last queued recipe; CREATE with empty bars reuses it. It is cleared when invalid or when
         * the opponent's specialisation blocks its first rune.
         */
        private var chosenRunes = arrayOf(RuneType.NULL, RuneType.NULL, RuneType.NULL)
        /**
         * Production requests from button handling; processGameState consumes them at its next
         * simulated step.
         */
        private var produceUnit = false
        /**
         * Records which side the pending unit is for; true only for BOT_CREATE_TROOP.
         */
        private var produceForMirrored = false
        private var produceHero = false
        private var produceBotHero = false
        /**
         * Darkening alpha during FADE_ANIMATION, growing towards 180.
         */
        private var fadeAlpha = 0f
        /**
         * Index 0 is the side driven by the on-screen buttons, index 1 the other side.
         */
        private val players = arrayOf(Player(false, 235f, 120f), Player(true, 0f, 0f))
        /**
         * Reset by restartGame and advanced by Time.getTimeDifference only while PLAYING; used for
         * logs, challenges and the 300_000 threshold.
         */
        private var gameTimer: Long = 0
        /**
         * Ensures the multiplayer hero and settings handshake in update() is sent only once.
         */
        private var settingsSynced = false
        private val effectHandler = EffectHandler()
        /**
         * One of these is picked at random as the end text after a loss.
         */
        private val lossStrings = arrayOf(
            "Your castle has been destroyed",
            "There will be a day...",
            "Next time...",
            "You will rise another day",
            "Your next victory shall\nbe twice as glorious!",
            "It is glorious to rise\nafter a defeat",
            "Only fools are defeated\nin a single battle",
            "This is not the end",
            "This is not the moment\nfor the last to laugh",
            "Only the mighty can bear defeat", "(╯°□°)╯︵ ┻━┻",
            "Defeat is nothing but\neducation, a step forward",
            "What defines us is how\nwell we rise after falling",
            "Victory is sweetest when\nyou've known defeat",
            "If you learn from defeat,\nyou haven't really lost",
            "Never confuse a single\ndefeat with a final defeat",
            "We learn little from\nvictory, much from defeat",
            "Failure defeats losers\nbut inspires winners",
            "Failure is just a delay\nof inevitable success",
            "Face defeat but do\nnot be defeated",
            "In this land,\nno-one is dead yet",
            "An effort to fight can\nbe victory in itself",
            "Get borked"
        )
        /**
         * Picked at random as the end text after a win.
         */
        private val victoryStrings = arrayOf(
            "You have defeated\nyour opponent!", "You have emerged victorious!",
            "Nobody is taller than\nthe last man standing", "Nobody shall stand\nin your way!",
            "When the dust settles,\nonly you remain", "Now this hill has a king",
            "Congratulations, crafter", "It all ends to your grin", "Victory is yours,\nnow defend it",
            "The harder the battle,\nthe sweeter the victory", "Be strong when weak and\nhumble when victorious",
            "Small victories win the war", "Nothing but scratches...\nHow amusing", "Victory comes from\npreparation and determination",
            "To be prepared is\nhalf the victory", "The chance to win is not\nearned, it's stolen",
            "I greet your flag because\nit's the only one left", "But who is going to craft\nthem back up?",
            "Calculated", "Silence is what tends to\noccur when you fight"
        )
        /**
         * Picked instead of either result list when getRandomInt(200) returns 0.
         */
        private val trollStrings = arrayOf(
            "A mysterious cow appears",
            "Rainbows taste good",
            "One day, the developers\ndecided to troll you",
            "Tumbleweed rolls by...",
            "Your device blows up in\n3... 2... 1...",
            "Error:\nAn unexpected troll appears", ". Dot. Another.\nAnd so on...",
            "After Tuesday, even the\ncalendar goes W T F",
            "With great power comes\ngreat electricity bill",
            "May your wifi signal stay strong",
            "dekrob teg"
        )
        /**
         * Headline shown in the pause menu. It is empty when none is set; PLAYING clears it, and
         * PAUSE_MENU only fills it when it is empty.
         */
        private var largePauseText = ""
        /**
         * Second line of the pause menu, holding point gains or the challenge result.
         */
        private var smallPauseText = ""
        private val notificationDisplayer = NotificationDisplayer(context)
        /**
         * Read once at construction, so changing the setting affects only the next match.
         */
        private val showFPS = GameSettings.getFPSCounter()
        private val background = Background()
        private val decoration = BitmapInstance(R.drawable.decoration)
        /**
         * Horizontal centre used for all centred pause and result text.
         */
        private val midPointX = Utility.getRealScreenWidth() / 2f

        /**
         * Registering the callback is what makes surfaceCreated start the threads. restartGame
         * runs here, which also builds the lazy buttons. The tutorial switches to state 3 only
         * after restartGame has set PLAYING.
         */
        init {
            holder.addCallback(this)
            isFocusable = true
            DataTransfer.settings
            restartGame()
            if (GameType.isCurrentGameType(GameType.TUTORIAL)) {
                setState(3)
            }
        }

        /**
         * Resets everything a new round needs. It is called from init and again from update
         * whenever DataTransfer reports a restart.
         */
        private fun restartGame() {
            Log.d("CoWData", "Restarting game")
            Time.restartTimer()
            DataTransfer.reset()
            SoundHandler.playGameMusic()
            // Posted because this method also runs on the updater thread.
            this@GameMenu.runOnUiThread {
                customizationChanger.setItemsVisible(true) //must be on UI thread
            }
            produceUnit = false
            produceHero = false
            players[0].reset()
            players[1].reset()
            // The old groups are cleared, then reloaded because the rune choices may differ
            // between rounds. The six rune button icons are then refreshed to match.
            for (r in runeGroups) {
                r.clear()
            }
            runeGroups[0] = RuneHandler.getRuneGroup(DataTransfer.getRuneGroup(0, 0))
            runeGroups[1] = RuneHandler.getRuneGroup(DataTransfer.getRuneGroup(0, 1))
            runeGroups[2] = RuneHandler.getRuneGroup(DataTransfer.getRuneGroup(0, 2))
            for (i in 0 until RUNE_AMOUNT) (buttons[i] as IconButton).replaceIcon(runeGroups[i / 2].getResId(
                i % 2))
            HeroList.setCurrentHero(players[0].getHeroID())
            // hero 6 brings the snowflakes
            if (players[0].getHeroID() != 6 && players[1].getHeroID() != 6) {
                Rimeku.destroySnowflakes()
            }
            Duelist.clearUnlockState()
            gameTimer = 0
            // Clearing the bars and chosenRunes keeps a recipe from carrying over into the new
            // round.
            buttons[RUNE1].setEmpty()
            buttons[RUNE2].setEmpty()
            buttons[RUNE3].setEmpty()
            Arrays.fill(chosenRunes, RuneType.NULL)
            buttons[QUIT].setVisibility(false)
            buttons[REMATCH].setVisibility(false)
            buttons[CONTINUE].setVisibility(false)
            // Decided only by heroesAllowed here, so the CREATE slot and the hero button can
            // change between rounds.
            if (DataTransfer.heroesAllowed) {
                buttons[CREATE] = createTroop
                buttons[CREATE_HERO].setVisibility(true)
            } else {
                buttons[CREATE] = classicCreate
                buttons[CREATE_HERO].setVisibility(false)
            }
            fadeAlpha = 0f
            gameRunning = true
            // Undoes the transparency that setState(FADE_ANIMATION) gave CONTINUE in the previous
            // round.
            buttons[CONTINUE].removeTransparent()
            setState(PLAYING)
            Log.d("CoWData", "Game restarted")
        }

        /**
         * Maps a rune to its button index: slot 0 of group p gives 2p and slot 1 gives 2p+1. For
         * example, slot 1 of group 2 gives 5. A rune that is in no group gives -1.
         */
        private fun findButtonForRune(rune: RuneType): Int {
            if (runeGroups[0] == null) {
                return -1
            }
            for (p in runeGroups.indices) { //groups
                if (runeGroups[p].getRuneType(0) == rune) {
                    return p * 2
                } else if (runeGroups[p].getRuneType(1) == rune) {
                    return p * 2 + 1
                }
            }
            return -1
        }

        /**
         * Runs on the UI thread and only records state; the updater thread does all hit testing.
         * DOWN and MOVE store the position. UP hands the last pressed button to handleButton and
         * clears the position. Returning true keeps the gesture coming.
         */
        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_UP) {
                handleButton = pressedButton
                pressedButton = -1
                touchCoordinates[0] = -1f
                touchCoordinates[1] = -1f
            } else {
                touchCoordinates[0] = event.x
                touchCoordinates[1] = event.y
            }
            return true
        }

        /**
         * Takes runes from the bars up to the first empty one: bars A, B, empty give A, B, NULL. A
         * new recipe replaces chosenRunes only if the side can pay for it. With empty bars, the
         * last recipe is repeated if affordable. An invalid recipe clears chosenRunes and cancels
         * the request.
         */
        private fun queueUnit(playerIndex: Int) { //0 for player
            val runes = arrayOf(RuneType.NULL, RuneType.NULL, RuneType.NULL)
            for (i in 0..2) {
                if (buttons[RUNE1 + i].isEmpty()) break
                runes[i] = buttons[RUNE1 + i].getActiveRune()
            }
            if (runes[0] != RuneType.NULL) {
                if (UnitTypeHandler.requiresRunes(runes) <= players[playerIndex].getRunesAmount()) {
                    chosenRunes = runes
                    produceUnit = true
                }
            }
            if (runes[0] == RuneType.NULL && chosenRunes[0] != RuneType.NULL) {
                if (UnitTypeHandler.requiresRunes(chosenRunes) <= players[playerIndex].getRunesAmount()) {
                    produceUnit = true
                }
            }
            if (produceUnit) {
                if (!UnitTypeHandler.isUnitValid(chosenRunes)) {
                    Arrays.fill(chosenRunes, RuneType.NULL)
                    produceUnit = false
                }
            }
            produceForMirrored = playerIndex == 1
        }

        /**
         * Also writes the outer state, which the threads and lifecycle callbacks read. The
         * customization overlay and the QUIT, REMATCH and CONTINUE buttons are visible exactly
         * while in PAUSE_MENU.
         */
        fun setState(state: Int) {
            this@GameMenu.state = state
            toggleCustomizationVisibility(this@GameMenu.state == PAUSE_MENU)
            buttons[QUIT].setVisibility(this@GameMenu.state == PAUSE_MENU)
            buttons[REMATCH].setVisibility(this@GameMenu.state == PAUSE_MENU)
            buttons[CONTINUE].setVisibility(this@GameMenu.state == PAUSE_MENU)
            when (this@GameMenu.state) {
                // Ending a round stops gameRunning; CONTINUE is made transparent and REMATCH
                // opaque for the end menu reached after the fade.
                FADE_ANIMATION -> {
                    gameRunning = false
                    buttons[CONTINUE].setTransparent()
                    buttons[REMATCH].removeTransparent()
                }
                PAUSE_MENU ->
                    if (largePauseText == "") {
                        largePauseText =
                            if (GameType.isCurrentGameType(GameType.MULTIPLAYER)) context.getString(
                                R.string.game_not_paused_notification)
                            else context.getString(R.string.game_paused_notification)
                    }
                PLAYING -> {
                    largePauseText = ""
                    buttons[REMATCH].removeTransparent()
                }
            }
        }

        /**
         * Runs every update: it first decides which rune buttons look available, then applies
         * opponent and ban effects, then hit-tests the touch. With empty bars, a specialised
         * player outside sandbox may only pick the specialisation rune. If the first bar holds a
         * rune whose parent is UTILITY, only that same rune stays available.
         */
        private fun processButtons() {
            if (buttons[RUNE1].isEmpty()) {
                if (players[0].isSpecialised() && !GameType.isCurrentGameType(GameType.SANDBOX)) {
                    for (i in 0 until RUNE_AMOUNT) {
                        buttons[i].setRuneAvailable(runeGroups[i / 2].getRuneTypes()[i % 2] == players[0].getSpecialisation())
                    }
                } else {
                    for (i in 0 until RUNE_AMOUNT) {
                        buttons[i].removeTransparent()
                    }
                }
            } else if (buttons[RUNE1].getActiveRune().hasParent(RuneType.UTILITY)) {
                for (i in 0 until RUNE_AMOUNT) {
                    buttons[i].setRuneAvailable(runeGroups[i / 2].getRuneTypes()[i % 2] == buttons[RUNE1].getActiveRune())
                }
            } else {
                // Each filled bar leaves only its own rune available within that rune's group. For
                // example, a bar holding slot 1 of group 0 makes button 0 unavailable and button 1
                // available. The scan stops at the first empty bar.
                Arrays.fill(visible, true)
                for (i in 11..13) {
                    if (!buttons[i].isEmpty()) {
                        for (p in runeGroups.indices) {
                            if (runeGroups[p].containsRuneType(buttons[i].getActiveRune())) {
                                visible[p*2] = runeGroups[p].getRuneTypes()[0] == buttons[i].getActiveRune()
                                visible[(p*2) + 1] = runeGroups[p].getRuneTypes()[1] == buttons[i].getActiveRune()
                                break
                            }
                        }
                    } else {
                        break
                    }
                }
                if (!GameType.isCurrentGameType(GameType.SANDBOX)) {
                    // With a super unit and the specialisation rune in the second bar, the
                    // specialisation button is made unavailable.
                    if (players[0].hasSuperUnit() && !buttons[RUNE2].isEmpty()
                        && buttons[RUNE2].getActiveRune() == players[0].getSpecialisation()) {
                        visible[findButtonForRune(players[0].getSpecialisation())] = false
                    }
                }
                for (i in 0 until RUNE_AMOUNT) {
                    buttons[i].setRuneAvailable(visible[i])
                }
            }
            // The opponent's specialisation effect greys out that rune, if it is among the groups.
            if (players[1].causesSpecialisationEffects() && !GameType.isCurrentGameType(GameType.SANDBOX)) {
                val button = findButtonForRune(players[1].getSpecialisation())
                if (button >= 0) {
                    buttons[button].setTransparent()
                }
            }
            // Banned runes of either side are made transparent on top of the availability set
            // above.
            if (players[0].getBannedRune() != RuneType.NULL) {
                buttons[findButtonForRune(players[0].getBannedRune())].setTransparent()
            }
            if (players[1].getBannedRune() != RuneType.NULL) {
                buttons[findButtonForRune(players[1].getBannedRune())].setTransparent()
            }
            // Buttons are scanned in ascending order, so the highest pressed index wins. In
            // PAUSE_MENU only indices from QUIT upwards count.
            var setPressed = -1
            for (i in buttons.indices) {
                if (buttons[i].checkPressed(touchCoordinates) && (state != PAUSE_MENU || i >= QUIT)) {
                    setPressed = i
                } else {
                    buttons[i].setPressed(false)
                }
            }
            // NEXT_PHASE (21) lies outside the button array and only ever travels as a handle
            // value.
            if (state == TUTORIAL && tutorialController.isNextPhaseButtonPressed(touchCoordinates)) setPressed =
                NEXT_PHASE
            pressedButton = setPressed
            // Handles the button released during an earlier touch, not the one pressed in this
            // update.
            handleButtonEffects()
        }

        /**
         * Consumes handleButton once. The tutorial is told about the press first and may then
         * block it. NEXT_PHASE only advances the tutorial and reaches no other branch.
         */
        private fun handleButtonEffects() {
            val buttonIndex: Int = handleButton
            handleButton = -1
            if (buttonIndex < 0) {
                return
            }
            tutorialController.progressWithButton(buttonIndex)
            if (tutorialController.disableButton(buttonIndex)) {
                return
            }
            if (buttonIndex == NEXT_PHASE) {
                return
            }
            // Bars made transparent after production are cleared first, so the next rune tap
            // starts a new recipe. The rune then goes into the first empty bar; when all three are
            // full, the tap does nothing.
            if (buttonIndex < RUNE_AMOUNT) { //runes
                val type = runeGroups[buttonIndex / 2].getRuneTypes()[buttonIndex % 2]
                val res = runeGroups[buttonIndex / 2].getResId(buttonIndex % 2)
                for (i in RUNE1..RUNE3) {
                    if (buttons[i].isTransparent())
                        buttons[i].setEmpty()
                }
                //handle adding of buttons correctly
                if (buttons[RUNE1].isEmpty())
                    buttons[RUNE1].setActiveRune(type, res)
                else if (buttons[RUNE2].isEmpty())
                    buttons[RUNE2].setActiveRune(type, res)
                else if (buttons[RUNE3].isEmpty())
                    buttons[RUNE3].setActiveRune(type, res)
            } else if (buttonIndex == QUIT) { //quit
                closeThreadsAndQuit()
                return
            } else if (buttonIndex == REMATCH) { //request rematch
                // In multiplayer a rematch sends the hero with true and hides CONTINUE, REMATCH
                // and the customization items. Otherwise a restart is requested, which update()
                // later carries out through restartGame.
                if (GameType.isCurrentGameType(GameType.MULTIPLAYER)) {
                    DataTransfer.sendHero(true)
                    buttons[CONTINUE].setVisibility(false)
                    buttons[REMATCH].setVisibility(false)
                    this@GameMenu.runOnUiThread {
                        customizationChanger.setItemsVisible(false) //must be on UI thread
                    }
                } else {
                    DataTransfer.settings
                    DataTransfer.requestRestart()
                }
            } else if (buttonIndex == CONTINUE) { //continue
                setState(PLAYING)
            } else if (buttonIndex == PAUSE) { //pause
                // PAUSE quits the tutorial and is ignored during the fade. In multiplayer, REMATCH
                // is made transparent in a mid-match pause menu.
                if (GameType.isCurrentGameType(GameType.TUTORIAL)) {
                    closeThreadsAndQuit()
                } else if (state != FADE_ANIMATION) {
                    setState(PAUSE_MENU)
                    if (GameType.isCurrentGameType(GameType.MULTIPLAYER)) buttons[REMATCH].setTransparent()
                }
            } else if (buttonIndex == VOLUME) { //volume
                buttons[VOLUME].changeState()
                // Mute is the opposite of the volume button's new on state.
                SoundHandler.setMuted(!buttons[VOLUME].isOn)
            } else if (buttonIndex == CREATE_HERO) {
                // && binds tighter than ||, so sandbox always allows a hero; otherwise cooldown
                // state 5, enough resources and a loaded hero are all required.
                if (GameType.isCurrentGameType(GameType.SANDBOX) || buttons[CREATE_HERO].getCooldownState() == 5 && players[0].canAffordHero() && players[0].heroLoaded()) {
                    produceHero = true
                }
            } else if (buttonIndex == BOT_CREATE_HERO) {
                // Bot heroes are only asked for here; processGameState adds them without any cost
                // or cooldown check.
                produceBotHero = true
            } else if (buttonIndex == CREATE) { //create
                queueUnit(0)
            } else if (buttonIndex == BOT_CREATE_TROOP) {
                queueUnit(1)
            } else if (buttonIndex == RUNE1) { //rune 1
                if (!buttons[RUNE3].isEmpty()) {
                    buttons[RUNE1].setActiveRune(buttons[RUNE2].getActiveRune(), buttons[RUNE2].getActiveRes())
                    buttons[RUNE2].setActiveRune(buttons[RUNE3].getActiveRune(), buttons[RUNE3].getActiveRes())
                    buttons[RUNE3].setEmpty()
                    if (!buttons[RUNE1].isEmpty() && players[0].isSpecialised() && buttons[RUNE1].getActiveRune() != players[0].getSpecialisation()) {
                        if (!buttons[RUNE2].isEmpty()) {
                            buttons[RUNE1].setActiveRune(buttons[RUNE2].getActiveRune(), buttons[RUNE2].getActiveRes())
                            buttons[RUNE2].setEmpty()
                        }
                        if (buttons[RUNE1].getActiveRune() != players[0].getSpecialisation()) { //still not available
                            buttons[RUNE1].setEmpty()
                        }
                    }
                } else if (!buttons[RUNE2].isEmpty()) {
                    buttons[RUNE1].setActiveRune(buttons[RUNE2].getActiveRune(), buttons[RUNE2].getActiveRes())
                    buttons[RUNE2].setEmpty()
                    if (!buttons[RUNE1].isEmpty() && players[0].isSpecialised() && buttons[RUNE1].getActiveRune() != players[0].getSpecialisation()) {
                            buttons[RUNE1].setEmpty()
                    }
                } else {
                    buttons[RUNE1].setEmpty()
                }
            } else if (buttonIndex == RUNE2) { //rune 2
                // Tapping the second bar removes its rune and moves the third one into its place.
                if (!buttons[RUNE3].isEmpty()) {
                    buttons[RUNE2].setActiveRune(buttons[RUNE3].getActiveRune(), buttons[RUNE3].getActiveRes())
                    buttons[RUNE3].setEmpty()
                } else {
                    buttons[RUNE2].setEmpty()
                }
            } else if (buttonIndex == RUNE3) { //rune 3
                buttons[RUNE3].setEmpty()
            } else {
                Utility.handleException("Unrecognized button $buttonIndex")
            }
            // Clears the pressed look on all buttons after any handled action.
            for (button in buttons) {
                button.setPressed(false)
            }
        }

        /**
         * Time runs while PLAYING or fading, in the tutorial when the controller asks for it, and
         * in multiplayer for as long as the round is running, even with the pause menu open.
         * Nothing is simulated while GameState.isWaiting.
         */
        private fun processGameState() {
            val keepTiming = state == PLAYING || state == FADE_ANIMATION || state == TUTORIAL && tutorialController.keepGameRunning() || GameType.isCurrentGameType(
                GameType.MULTIPLAYER) && gameRunning
            if (!GameState.isWaiting && keepTiming) {
                players[0].syncUnits()
                players[1].syncUnits()
                val remainingTime = Time.getTimeDifference()
                // simulate the elapsed time in several smaller steps
                var runThrough: Long = Time.getTimeDifference() / 4 + 1.toLong()
                if (runThrough < 15) runThrough = 15
                var remainingTicks = remainingTime
                do {
                    if (remainingTicks >= runThrough) {
                        remainingTicks -= runThrough
                        // Player code reads the step size through Time during each sub-step.
                        Time.replaceTimeDifference(runThrough)
                    } else {
                        Time.replaceTimeDifference(remainingTicks)
                        remainingTicks = 0
                    }
                    // Within each step both sides act, sort, then deal damage before any unit is
                    // removed, so units that hit each other in the same step both land their
                    // damage.
                    players[1].doActivity(gameTimer)
                    players[0].doActivity(gameTimer)
                    players[0].sortUnits()
                    players[1].sortUnits()
                    players[0].dealDamage()
                    players[1].dealDamage()
                    players[1].killUnits()
                    players[0].killUnits()
                    players[0].progressUnitAnimations()
                    players[1].progressUnitAnimations()
                    if (GameType.isCurrentGameType(GameType.MULTIPLAYER)) {
                        DataTransfer.clearDeadList()
                    }
                } while (remainingTicks > 0)
                // Code running after this sees the whole frame's difference again.
                Time.replaceTimeDifference(remainingTime)
                // When the first bar uses the opponent's specialisation rune, all bars are
                // emptied, and a remembered recipe starting with that rune is dropped.
                if (players[1].causesSpecialisationEffects() && !GameType.isCurrentGameType(GameType.SANDBOX)) { //bot now causes special effect runes to be unavailable...
                    if (buttons[RUNE1].getActiveRune() == players[1].getSpecialisation()) {
                        buttons[RUNE1].setEmpty()
                        buttons[RUNE2].setEmpty()
                        buttons[RUNE3].setEmpty()
                    }
                    if (chosenRunes[0] == players[1].getSpecialisation()) {
                        Arrays.fill(chosenRunes, RuneType.NULL)
                    }
                }
                // Winner 2 means the local side's castle fell and winner 1 means the other castle
                // fell. A winner set in DataTransfer by other means also starts the fade and
                // destroys the loser's castle here.
                if (players[0].castleDestroyed()) {
                    DataTransfer.setWinner(2, true)
                    setState(FADE_ANIMATION)
                } else if (players[1].castleDestroyed()) {
                    DataTransfer.setWinner(1, true)
                    setState(FADE_ANIMATION)
                } else {
                    if (DataTransfer.winner > 0) {
                        setState(FADE_ANIMATION)
                        if (DataTransfer.playerHasWon()) {
                            players[1].destroyCastle()
                        } else {
                            players[0].destroyCastle()
                        }
                    } else {
                        // Requests are held until a step where the match is running, so taps
                        // during a pause are carried out once play resumes.
                        if (produceHero) {
                            produceHero = false
                            DataTransfer.addCreated(0, RuneType.HERO)
                        }
                        if (produceBotHero) {
                            produceBotHero = false
                            DataTransfer.addCreated(1, RuneType.HERO)
                        }
                        if (produceUnit) {
                            produceUnit = false
                            // Bars made transparent here are cleared by the next rune tap in
                            // handleButtonEffects.
                            buttons[RUNE1].setTransparent()
                            buttons[RUNE2].setTransparent()
                            buttons[RUNE3].setTransparent()
                            DataTransfer.addCreated(if (produceForMirrored) 1 else 0, *chosenRunes)
                            // Each rune marks as used the slot of the first group that contains
                            // it.
                            for (type in chosenRunes) {
                                loop@ for (group in runeGroups) {
                                    if (group.containsRuneType(type)) {
                                        group.setUsed(group.getIndexOfRune(type))
                                        break@loop
                                    }
                                }
                            }
                        }
                    }
                }
                // The hero button shows the player's cooldown and affordability after every
                // simulated frame.
                buttons[CREATE_HERO].setCooldownState(players[0].getCooldownState(), players[0].canAffordHero())
            }
        }

        /**
         * Only multiplayer matches award anything. Coins are 15 for a loss, 20 for a win, and an
         * online win adds the opponent's lead divided by 100: an opponent on 1450 against 1000
         * gives 20 + 4 = 24. The local point change is computed only online, with default
         * settings, and stays 0 otherwise.
         */
        private fun awardOnlinePoints() {
            if (!GameType.isCurrentGameType(GameType.MULTIPLAYER)) {
                return
            }
            var currentEarn: Int
            currentEarn = if (DataTransfer.playerHasWon()) {
                if (GameType.isCurrentGameType(GameType.ONLINE)) {
                    val enemy = DataTransfer.enemyPoints
                    20 + (max(enemy - OnlineStorage.getValue(0).toInt(),
                        0) / 100)
                } else {
                    20
                }
            } else {
                15
            }
            // storage slot 1 holds the coins, slot 0 the online points
            OnlineStorage.addInt(1, currentEarn)
            // previousPoints keeps the value from before this match; the leaderboard submission
            // and the threshold achievements below use it.
            var previousPoints = 0
            var pointChange = 0
            if (GameType.isCurrentGameType(GameType.ONLINE)) {
                previousPoints = OnlineStorage.getInt(0)
                if (DataTransfer.playerHasWon()) {
                    AchievementHandler.unlockInMainThread(16)
                    if (DataTransfer.heroesAllowed) {
                        if (players[1].getHeroID() == 7) {
                            AchievementHandler.unlockInMainThread(37)
                        }
                        if (players[0].getHeroID() != 7) {
                            AchievementHandler.unlockInMainThread(HeroList.getHero(players[0].getHeroID()).victoryAchievement)
                        }
                    }
                    if (GameSettings.getDefaultSettings()) {
                        AchievementHandler.unlockInMainThread(17, 1)
                        AchievementHandler.unlockInMainThread(18, 1)
                        AchievementHandler.unlockInMainThread(19, 1)
                        // The gain is clamped to the range 5 to 50. Kotlin integer division
                        // truncates toward zero, so an opponent on 800 against 1000 gives -2 + 15
                        // = 13, and 6000 against 0 gives 75, which becomes 50. The opponent's
                        // stored points then change by -10.
                        val add = (DataTransfer.enemyPoints - previousPoints) / 100 + 15
                        pointChange = min(50, add).coerceAtLeast(5)
                        DataTransfer.modifyEnemyPoints(-10)
                    }
                } else {
                    val grant = -10
                    if (GameSettings.getDefaultSettings()) {
                        // The opponent's gain mirrors the winner's formula and is clamped to
                        // 5..50. The local loss is then -10, or only -previousPoints when that
                        // would go below zero: 6 points lose 6.
                        pointChange = min((previousPoints - DataTransfer.enemyPoints) / 100 + 15, 50)
                        pointChange = pointChange.coerceAtLeast(5)
                        DataTransfer.modifyEnemyPoints(pointChange)
                        pointChange = if (previousPoints + grant < 0) -previousPoints
                        else grant
                    }
                }
                OnlineStorage.addInt(0, pointChange)
                LeaderboardHandler.submitOnlineGameScore(context, previousPoints.toLong())
                if (DataTransfer.playerHasWon()) {
                    if (previousPoints >= 1000) AchievementHandler.unlockInMainThread(23)
                    if (previousPoints >= 400) AchievementHandler.unlockInMainThread(22)
                    if (previousPoints >= 200) AchievementHandler.unlockHeroInMainThread(2)
                    if (previousPoints >= 60) AchievementHandler.unlockInMainThread(21)
                }
            }
            // Shows coins earned, total coins, the point change and the new point total.
            smallPauseText = context.getString(R.string.online_point_gain,
                currentEarn, OnlineStorage.getInt(1), pointChange,
                OnlineStorage.getInt(0))
        }

        /**
         * Called by the updater thread under the panel lock once per frame. The order is: touch
         * handling, restart check, multiplayer handshake and messages, simulation, sending state,
         * draw sorting, and finally end-of-match handling once the fade is complete.
         */
        fun update() {
            if (state == LEAVING) return
                // gameTimer grows only while PLAYING and not while waiting for a multiplayer peer.
                if (!(GameType.isCurrentGameType(GameType.MULTIPLAYER) && GameState.isWaiting) && state == PLAYING) { //timer only goes up when it needs to
                    gameTimer += Time.getTimeDifference()
                }
            // Any non-null connection error ends the screen; only a non-empty message is logged
            // and unlocks hero 7.
            if (GameState.connectError != null) {
                if (GameState.connectError.isNotEmpty()) {
                    Log.e("CoW", "Connection error: ${GameState.connectError}")
                    AchievementHandler.unlockHeroInMainThread(7)
                }
                closeThreadsAndQuit()
                return
            }
            processButtons()
            if (DataTransfer.restartGame()) {
                restartGame()
            }
            if (GameType.isCurrentGameType(GameType.MULTIPLAYER)) {
                // Once connected and while still waiting, the server side, or the side with no
                // server role, sends its hero and data a single time.
                if (DataTransfer.isConnected() && !settingsSynced && GameState.isWaiting) {
                    if (GameState.isServer || GameState.noServer()) {
                        DataTransfer.sendHero(false)
                        DataTransfer.sendData(!GameState.noServer())
                        settingsSynced = true
                    }
                }
                DataTransfer.goThroughMessages(context, this@GameMenu.state == PAUSE_MENU)
            }
            processGameState()
            if (!GameState.isWaiting && GameType.isCurrentGameType(GameType.MULTIPLAYER)) {
                DataTransfer.sendData(false)
            }
            if (!SoftwareBug.isInEffect()) {
                players[0].sortUnitsForDraw()
                players[1].sortUnitsForDraw()
            }
            // Applied again after the simulation step, on top of the availability set earlier in
            // processButtons.
            if (players[1].causesSpecialisationEffects() && !GameType.isCurrentGameType(GameType.SANDBOX)) { //bot now causes special effect runes to be unavailable...
                val button = findButtonForRune(players[1].getSpecialisation())
                if (button >= 0) {
                    buttons[button].setTransparent()
                }
            }
            if (state == FADE_ANIMATION) {
                // fadeAlpha grows by 3 times the speed multiplier per update, so at a multiplier
                // of 1 it takes 60 updates to reach 180. The block below runs once, because the
                // state then leaves FADE_ANIMATION.
                if (fadeAlpha < 180) {
                    fadeAlpha += 3 * Time.getSpeedMultiplier()
                } else {
                    setState(PAUSE_MENU)
                    if (DataTransfer.playerHasWon()) SoundHandler.playVictoryMusic()
                    else SoundHandler.playLossMusic()
                    if (DataTransfer.playerHasWon()) {
                        if (GameSettings.getDefaultSettings()) {
                            if (GameType.isCurrentGameType(GameType.SINGLE_PLAYER)) {
                                if (GameType.isCurrentGameType(GameType.MASTER))
                                    RuneHandler.unlockPuristAchievements()
                                else if (GameType.isCurrentGameType(GameType.CHEATING) && players[1].getHeroID() == 6)
                                    AchievementHandler.unlockHeroInMainThread(6)
                                else if (GameType.isCurrentGameType(GameType.MIMICKING)) {
                                    if (players[0].getGameInfo().getUnitsCreated() <= 1)
                                        AchievementHandler.unlockHeroInMainThread(10)
                                    if (players[0].getGameInfo().getUnitsCreated() <= 2)
                                        AchievementHandler.unlockInMainThread(28)
                                    if (Immortal.boredToDeath)
                                        AchievementHandler.unlockInMainThread(29)
                                }
                            }
                        }
                        if (DataTransfer.towerHealth > 10 && Player.towerHealth[0] < 10)
                            AchievementHandler.unlockInMainThread(27)
                    }
                    awardOnlinePoints()
                    // A win or loss of at least 300_000 timer units with default settings unlocks
                    // the achievement for that game type: MINION 9, CRAFTER 10, MASTER 11,
                    // CHEATING 12.
                    if (GameType.isCurrentGameType(GameType.SINGLE_PLAYER) && GameSettings.getDefaultSettings() && gameTimer >= 300_000) {
                        val camperID: Int? = when(GameType.getCurrentType()) {
                            GameType.MINION -> 9
                            GameType.CRAFTER -> 10
                            GameType.MASTER -> 11
                            GameType.CHEATING -> 12
                            else -> null
                        }
                        if (camperID != null) {
                            AchievementHandler.unlockInMainThread(camperID)
                        } else {
                            Log.d("CoWGameMenu", "No camper achievement for game type ${GameType.getCurrentType()}")
                        }
                    }
                    // The result text overwrites the pause text that setState(PAUSE_MENU) just put
                    // in place.
                    largePauseText = if (Utility.getRandomInt(200) == 0) {
                        AchievementHandler.unlockInMainThread(1)
                        trollStrings[Utility.getRandomInt(trollStrings.size)]
                    } else if (DataTransfer.playerHasWon()) {
                        victoryStrings[Utility.getRandomInt(victoryStrings.size)]
                    } else {
                        lossStrings[Utility.getRandomInt(lossStrings.size)]
                    }
                    if (GameType.isCurrentGameType(GameType.MULTIPLAYER)) BattleLog.fillBluetoothMatch(DataTransfer.playerHasWon(), gameTimer)
                    else BattleLog.addBotMatch(DataTransfer.playerHasWon(), gameTimer)
                    // A challenge win records the time, submits it when the challenge has a
                    // leaderboard, and replaces the points line with the time and record.
                    if (GameType.isCurrentGameType(GameType.CHALLENGE) && DataTransfer.playerHasWon()) {
                        val newRecord = ChallengeHandler.addVictory(gameTimer)
                        val leaderboardID = ChallengeHandler.getActiveChallenge().leaderboard
                        if (leaderboardID != null && leaderboardID.isNotEmpty()) LeaderboardHandler.submitScore(context, leaderboardID, gameTimer)
                        smallPauseText = if (newRecord) context.getString(R.string.challenge_score_text_new_record, Challenge.formatTime(gameTimer))
                            else context.getString(R.string.challenge_score_text_no_record, Challenge.formatTime(gameTimer), ChallengeHandler.getActiveChallenge().getFormattedRecord())
                    }
                    toggleCustomizationVisibility(true)
                }
            }
        }

        /**
         * Cache for the static background and decorations; it stays null when the setting says not
         * to store it.
         */
        private var backgroundBitmap: Bitmap? = null
        /**
         * Built at the panel's own size. When caching is off, this bitmap is rebuilt on every
         * frame.
         */
        private fun getBackgroundBitmap(): Bitmap {
            if (backgroundBitmap != null) return backgroundBitmap!!
            val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            background.draw(canvas)
            decoration.alpha = 150
            decoration.setLocation(110f, 265f).draw(canvas)
            decoration.setLocation(265f, 265f).draw(canvas)
            if (GameSettings.shouldStoreGameBackground())
                backgroundBitmap = bitmap
            return bitmap
        }

        /**
         * Called on the updater thread into an off-screen bitmap. Buttons 0 to PAUSE are drawn
         * first, and the pause menu buttons only in the pause branch. Units are drawn from layer 3
         * down to 0, so layer 0 ends up on top. Overlays come last so they cover the field.
         */
        public override fun onDraw(canvas: Canvas) {
            if (state == LEAVING) return //check again for synchronization
            Utility.setCanvas(canvas)
            canvas.drawBitmap(getBackgroundBitmap(), 0f, 0f, null)
            for (i in 0..PAUSE) {
                buttons[i].draw()
            }
            players[0].drawResourceBar(canvas, 230f)
            players[0].drawHealthBar(355f)
            players[0].drawCastle(true)
            players[1].drawCastle(true)
            effectHandler.drawEffects()
            for (i in 3 downTo 0) {
                players[0].drawUnits(i)
                players[1].drawUnits(i)
            }
            notificationDisplayer.drawNotifications(canvas, tutorialController.shouldShowPleaseWait(),
                gameTimer)
            if (players[0].getHeroID() == 6 || players[1].getHeroID() == 6) {
                Rimeku.drawSnowflakes()
            }
            if (state == FADE_ANIMATION) {
                canvas.drawColor(Color.argb(fadeAlpha.toInt(), 0, 0, 0))
            } else if (state == PAUSE_MENU) {
                canvas.drawColor(Color.argb(180, 0, 0, 0))
                buttons[QUIT].draw()
                buttons[REMATCH].draw()
                buttons[CONTINUE].draw()
                // Lines of the headline step down by ascent, which is negative, plus descent plus
                // 40 scaled units.
                var y = (40 * Utility.getScaleHeight()).toInt()
                for (line in largePauseText.split("\n".toRegex()).toTypedArray()) {
                    canvas.drawText(line, midPointX, y.toFloat(), Utility.getResultTextPaint())
                    y += (Utility.getResultTextPaint().ascent() + Utility.getResultTextPaint().descent() + 40 * Utility.getScaleHeight()).toInt()
                }
                // The rematch status and the points line are joined with " - " when both are
                // present.
                var text = if (DataTransfer.rematchRequested()) "Rematch requested" else if (DataTransfer.hasRequestedRematch()) "Request pending" else ""
                if (smallPauseText.isNotEmpty()) {
                    if (text.isNotEmpty()) {
                        text += " - "
                    }
                    text += smallPauseText
                }
                canvas.drawText(text, midPointX, 90 * Utility.getScaleHeight(), Utility.getNotificationTextPaint())
            } else if (state == TUTORIAL) {
                tutorialController.draw(canvas, context, buttons, players, midPointX)
                // A finished tutorial unlocks hero 1 and leaves the screen straight from the draw
                // pass.
                if (tutorialController.isCompleted()) {
                    AchievementHandler.unlockHeroInMainThread(1)
                    closeThreadsAndQuit()
                }
            }
            if (showFPS) {
                canvas.drawText("" + Time.getFPS(), 244 * Utility.getScaleWidth(), 310 * Utility.getScaleHeight(), Utility.getDebugTextPaint())
            }
        }

        /**
         * Stops both threads through the drawing thread's flag and sets LEAVING. It does not join
         * them, since it is called from the updater thread itself.
         */
        private fun closeThreadsAndQuit() {
            if (thread != null) thread!!.setRunning(false)
            finish()
        }

        /**
         * Nothing is needed here, because sizes are taken from each locked canvas.
         */
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
        override fun surfaceCreated(holder: SurfaceHolder) {
            try {
                // A Thread cannot be started twice, so a new drawing thread is created only when
                // there is none or the old one has terminated.
                if (thread == null || thread!!.state == Thread.State.TERMINATED) {
                    MainThread(getHolder(), this).also {
                        it.setRunning(true)
                        it.start()
                        this.thread = it
                    }
                }
            } catch (e: IllegalThreadStateException) {
                e.printStackTrace()
            }
        }

        /**
         * Stops both loops, then waits for the drawing thread to end, retrying on interrupt, so it
         * no longer posts to the surface once this returns.
         */
        override fun surfaceDestroyed(holder: SurfaceHolder) { //stop thread
            thread?.setRunning(false)
            var retry = true
            while (retry) {
                try {
                    thread?.join()
                    retry = false
                } catch (ignored: InterruptedException) {
                }
            }
        }
    }

    /**
     * States are private to the menu; button index constants are public.
     */
    companion object {
        private const val LEAVING = -1
        private const val PLAYING = 0
        private const val FADE_ANIMATION = 1
        private const val PAUSE_MENU = 2
        private const val TUTORIAL = 3
        /**
         * Six rune buttons, indices 0 to 5, forming three groups of two.
         */
        const val RUNE_AMOUNT = 6
        const val RUNE1 = 11
        const val RUNE2 = 12
        const val RUNE3 = 13
        const val CREATE = 6
        const val BOT_CREATE_TROOP = 8
        const val BOT_CREATE_HERO = 9
        const val CREATE_HERO = 7
        const val VOLUME = 10
        const val PAUSE = 14
        const val QUIT = 15
        const val REMATCH = 16
        const val CONTINUE = 17
        /**
         * Lies outside the 18-slot button array and is only ever passed as a handle value.
         */
        const val NEXT_PHASE = 21

        /**
         * Does nothing when the view or the activity is null. Both branches are posted to the UI
         * thread, so callers on any thread may use it; hiding also clears the view's animation.
         */
        fun toggleOverlayVisibility(v: View?, activity: Activity?, visible: Boolean) {
            if (activity != null && v != null) {
                if (visible) activity.runOnUiThread {
                    v.visibility = View.VISIBLE
                    setClickable(v, true)
                } else activity.runOnUiThread {
                    v.visibility = View.GONE
                    v.clearAnimation()
                    setClickable(v, false)
                }
            }
        }
    }
}
