/*
 * Keeps a two-player match in step between devices over a Bluetooth service or the online
 * protocol, turning local game changes into semicolon-separated text messages and applying
 * messages from the peer. Game code records changes (new units, kills, invalid units, events, hero
 * choice), and each sendData call builds at most one message from them in a fixed priority order.
 * Incoming text is buffered by addMessage, possibly from another thread, and applied later by
 * goThroughMessages. Index 0 of the per-player arrays is the local player and index 1 is the
 * opponent; ids of units from the peer are negated so they never collide with local ids.
 */
package com.galronix.craftersofwar.features.multiplayer

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Handler

import com.galronix.craftersofwar.Log
import com.galronix.craftersofwar.engine.Utility
import com.galronix.craftersofwar.features.battlelog.BattleLog
import com.galronix.craftersofwar.features.chat.ChatHandler
import com.galronix.craftersofwar.features.customization.CustomizationHandler
import com.galronix.craftersofwar.features.multiplayer.bluetooth.BluetoothService
import com.galronix.craftersofwar.features.multiplayer.online.OnlineProtocol
import com.galronix.craftersofwar.features.settings.GameSettings
import com.galronix.craftersofwar.game.GameState
import com.galronix.craftersofwar.game.GameType
import com.galronix.craftersofwar.game.heroes.Hero
import com.galronix.craftersofwar.game.heroes.HeroList
import com.galronix.craftersofwar.game.runes.RuneHandler
import com.galronix.craftersofwar.game.runes.RuneType

import java.util.LinkedList

/**
 * Singleton holding all match-sync state; every member is static, so reset must run between
 * matches to clear lists, flags and counters.
 */
@SuppressLint("StaticFieldLeak")
object DataTransfer {

    @JvmField
    var mBluetoothAdapter: BluetoothAdapter? = null
    /**
     * Created by setService and dropped by stopService; when it is null, Bluetooth sends only log
     * an error.
     */
    private var mDataService: BluetoothService? = null

    /**
     * Event codes shared with the peer: setWinner sends player + 1, so a local winner 1 goes out
     * as 2 and winner 2 as 3.
     */
    private const val OLD_VERSION = 4
    private const val LOCAL_PLAYER_VICTORY = 2
    private const val REMOTE_PLAYER_VICTORY = 3

    /**
     * True for any online game, or when the Bluetooth service reports state 3, the same state
     * sendData requires before sending.
     */
    @JvmStatic
    fun isConnected(): Boolean = GameType.isCurrentGameType(GameType.ONLINE) || mDataService?.getState() == 3

    private const val MAIN_SEPARATOR = ";"
    private const val INVALID = "invalid"
    private const val HERO = "hero"
    /**
     * Local unit ids are positive and grow from here; ids from the peer are stored negated, so the
     * two ranges cannot overlap.
     */
    private const val UNIT_ID_BASE = 100 //ids start at 101

    private const val KILLED = "killed"
    private const val UNIT = "unit"
    private const val SETTINGS = "settings"
    private const val EVENTS = "events"

    /**
     * 0 means no winner yet; playerHasWon treats 1 as the local player.
     */
    @JvmStatic
    var winner = 0
        private set

    /**
     * Buffer between the receiving thread and goThroughMessages; guarded by its own monitor.
     */
    private val incomingMessages = LinkedList<String>()

    /**
     * dead holds negated ids the peer reported as killed, killed holds local kills waiting to be
     * sent, invalid holds ids waiting to be reported as invalid, and events holds event codes to
     * send.
     */
    private val dead = LinkedList<Int>()
    private val killed = LinkedList<Int>()
    private val invalid = LinkedList<Int>()
    private val events = LinkedList<Int>()
    /**
     * Last id handed out by addCreated; reset to the base by clearData.
     */
    private var unitIndex = UNIT_ID_BASE
    private val queue = SyncQueue()

    @JvmStatic
    var startRunes = 1
        private set
    @JvmStatic
    var towerHealth = 300
        private set
    @JvmStatic
    var enemyPoints = 0
    @JvmStatic
    var heroesAllowed: Boolean = false
        private set
    var splitSounds: Boolean = false
        private set
    @JvmField
    var bluetoothVersion: Byte = 0x26
    /**
     * Handshake flags: sendHero means a hero message is pending, heroSent and receivedHero record
     * each side of the exchange, and restartGame is consumed once by restartGame().
     */
    private var sendHero = false
    private var receivedHero = false
    private var heroSent = false
    private var restartGame = false
    private var userInitiatedSend = false

    /**
     * Per-player values, index 0 local and index 1 opponent; the opponent entries are overwritten
     * by a received hero message.
     */
    private val hero = intArrayOf(0,0)
        get() = field
    private val variant = intArrayOf(0, 0)
        get() = field
    private val runeGroups: Array<IntArray> = arrayOf(intArrayOf(0,1,2), intArrayOf(0,1,2))
        get() = field
    private val towerStyle = intArrayOf(0, 0)
        get() = field

    /**
     * Counts messages passed to sendMessage and messages given to getData, whether or not they
     * were delivered or parsed.
     */
    var sentPackages = 0
        private set
    var receivedPackages = 0
        private set

    /**
     * With ids starting at 101, after three addCreated calls unitIndex is 103 and this returns 3.
     */
    @JvmStatic
    val currentUnitAmount: Int
        get() = unitIndex - UNIT_ID_BASE

    /**
     * Decodes the first length bytes with the platform default charset; if length is out of range
     * the error is printed and the message dropped.
     */
    @JvmStatic
    fun addMessage(message: ByteArray, length: Int) {
        try {
            addMessage(String(message, 0, length))
        } catch(e: StringIndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun addMessage(message: String) {
        // Empty strings are discarded, so they never reach getData.
        if (message != "") {
            Log.d("CoWDataTransfer", "Data received (${message.length}): $message")
            synchronized(incomingMessages) { incomingMessages.addLast(message) }
        }
    }
    /**
     * Drains the buffer in arrival order while holding its lock, so a thread calling addMessage
     * blocks until all queued messages are handled.
     */
    @JvmStatic
    fun goThroughMessages(context: Activity, isPaused: Boolean) {
        synchronized(incomingMessages) {
            while (incomingMessages.size > 0) {
                val message = incomingMessages.first
                incomingMessages.removeFirst()

                getData(context, message, isPaused)
            }
        }
    }

    /**
     * Nothing is recorded when no rune or a NULL first rune is given, and then no id is used.
     */
    @JvmStatic
    fun addCreated(playerId: Int, vararg runes: RuneType) {
        if (runes.isEmpty() || runes[0] == RuneType.NULL)
            return

        // Pre-increment, so the first unit of a match gets id 101; the rune array is copied so
        // later changes by the caller do not reach the queue.
        unitIndex++
        queue.addNew(unitIndex, playerId, runes.copyOf())
    }

    @JvmStatic
    fun getRunesForProduction(playerId: Int) = queue.getUnitForProduction(playerId)

    /**
     * Removes the unit locally and queues its id for the next INVALID message to the peer.
     */
    @JvmStatic
    fun removeAsInvalid(id: Int) {
        queue.removeAsInvalid(id)
        synchronized(invalid) { invalid.add(id) }
    }

    /**
     * Queues a local unit id for the next KILLED message; the ids the peer sends back are checked
     * with isDead instead.
     */
    @JvmStatic
    fun addDead(deadUnitIndex: Int) {
        killed.addLast(deadUnitIndex)
    }

    @JvmStatic
    fun isDead(index: Int): Boolean {
        synchronized(dead) {
            return dead.any { it == index }
        }
    }

    @JvmStatic
    fun clearDeadList() {
        synchronized(dead) {
            dead.clear()
        }
    }

    private fun clearKilledList() {
        synchronized(killed) {
            killed.clear()
        }
    }

    private fun clearInvalidList() {
        synchronized(invalid) {
            invalid.clear()
        }
    }

    fun resetWinner() {
        winner = 0
    }

    @JvmStatic
    fun playerHasWon(): Boolean = winner == 1

    /**
     * Only the first winner counts; with forward set in a multiplayer game the result is also
     * queued as an event for the peer.
     */
    @JvmStatic
    fun setWinner(player: Int, forward: Boolean) {
        if (winner == 0) {
            winner = player
            if (GameType.isCurrentGameType(GameType.MULTIPLAYER) && forward) {
                addEvent(player + 1)
            }
        }
    }

    /**
     * Returns true once per request: the flag is cleared here, and a multiplayer rematch starts a
     * new battle-log entry.
     */
    @JvmStatic
    fun restartGame(): Boolean {
        if (restartGame) {
            if (GameType.isCurrentGameType(GameType.MULTIPLAYER))
                BattleLog.initializeNewBluetoothMatch()
            restartGame = false
            return true
        } else {
            return false
        }
    }
    /**
     * Waiting ends only after this device has sent its hero and received the peer's; otherwise
     * only the flag is set.
     */
    @JvmStatic
    fun requestRestart() {
        restartGame = true
        if (heroSent && receivedHero) {
            GameState.isWaiting = false
        }
    }

    fun addEvent(event: Int) {
        synchronized(events) { events.add(event) }
    }
    fun clearEventList() {
        synchronized(events) { events.clear() }
    }
    /**
     * Clears the match data but not the hero flags, winner or counters, which reset handles.
     */
    private fun clearData() {
        clearDeadList()
        clearKilledList()
        clearInvalidList()
        clearEventList()
        unitIndex = UNIT_ID_BASE
        queue.clear()

        incomingMessages.clear()
    }

    @JvmStatic
    fun getRuneGroup(playerID: Int, groupID: Int) = runeGroups[playerID][groupID]

    /**
     * A property of type Unit whose getter loads heroes and match settings each time it is read,
     * for use when a match is prepared.
     */
    @JvmStatic
    val settings: Unit
        get() {
            // The local tower style comes from setting 15, and the opponent's starts at 0 until a
            // hero message replaces it.
            this.loadMainHeroes(true)

            this.towerStyle[0] = GameSettings.getIntValue(15)
            this.towerStyle[1] = 0

            if (GameSettings.getDefaultSettings()) {
                splitSounds = GameSettings.getBooleanDefault(10)
                startRunes = GameSettings.getIntDefault(5)
                towerHealth = GameSettings.getIntDefault(6)
                heroesAllowed = GameSettings.getBooleanDefault(3)
            } else {
                splitSounds = GameSettings.getSplitSounds()
                startRunes = GameSettings.getStartRunes()
                towerHealth = GameSettings.getTowerHealth()
                heroesAllowed = GameSettings.getHeroesAllowed()
            }

            // Run before the mimicking check so that check wins over whatever heroesAllowed value
            // was loaded.
            resetRuneGroups()
            if (GameType.isCurrentGameType(GameType.MIMICKING))
                heroesAllowed = false
        }

    /**
     * Player 0 groups are fixed in the tutorial and otherwise taken from settings; player 1 gets
     * 0, 1, 2 in multiplayer, to be replaced by the peer's hero message.
     */
    private fun resetRuneGroups() {
        if (GameType.isCurrentGameType(GameType.TUTORIAL)) {
            runeGroups[0][0] = 0
            runeGroups[0][1] = 1
            runeGroups[0][2] = 2
        } else {
            runeGroups[0][0] = GameSettings.getRuneGroup(0)
            runeGroups[0][1] = GameSettings.getRuneGroup(1)
            runeGroups[0][2] = GameSettings.getRuneGroup(2)
        }
        if (GameType.isCurrentGameType(GameType.MULTIPLAYER)) {
            runeGroups[1][0] = 0
            runeGroups[1][1] = 1
            runeGroups[1][2] = 2
        } else {
            // Otherwise three different random indices are drawn, retrying on a repeat; this needs
            // RuneHandler.getLength() to be at least 3 to finish.
            runeGroups[1][0] = Utility.getRandomInt(RuneHandler.getLength())
            do {
                runeGroups[1][1] = Utility.getRandomInt(RuneHandler.getLength())
            } while (runeGroups[1][1] == runeGroups[1][0])

            do {
                runeGroups[1][2] = Utility.getRandomInt(RuneHandler.getLength())
            } while (runeGroups[1][2] == runeGroups[1][1] || runeGroups[1][2] == runeGroups[1][0])
        }
    }

    @JvmStatic
    fun getHero(playerID: Int) = hero[playerID]

    @JvmStatic
    fun getTowerStyle(playerID: Int) = towerStyle[playerID]

    @JvmStatic
    fun getVariant(playerID: Int) = variant[playerID]

    @JvmStatic
    fun rematchRequested() = receivedHero

    @JvmStatic
    fun hasRequestedRematch() = heroSent

    /**
     * The tutorial always uses hero 0 with variant 0, whatever was asked for.
     */
    private fun setHero(playerID: Int, heroID: Int, variantID: Int) {
        if (GameType.isCurrentGameType(GameType.TUTORIAL)) {
            hero[playerID] = 0
            variant[playerID] = 0
            return
        }

        this.hero[playerID] = heroID
        this.variant[playerID] = variantID

        // In single player a 1 in 150 roll replaces the choice with hero 5 and variant 0, before
        // the random-hero check.
        if (Utility.getRandomInt(150) == 0 && GameType.isCurrentGameType(GameType.SINGLE_PLAYER)) {
            this.hero[playerID] = 5
            this.variant[playerID] = 0
        } else if (this.hero[playerID] == -2) { // random hero and variant
            do {
                this.hero[playerID] = Utility.getRandomInt(HeroList.getListLength())
            } while (playerID == 0 && !HeroList.isUnlocked(this.hero[playerID]))

            val heroInfo: Hero = HeroList.getHero(this.hero[playerID])
            this.variant[playerID] = Utility.getRandomInt(heroInfo.variantAmount)
        }
    }

    /**
     * Player 0 always comes from settings; the bot is loaded only for local matches, since in
     * multiplayer slot 1 comes from the peer.
     */
    private fun loadMainHeroes(loadBot: Boolean) {
        val hero = GameSettings.getHero()
        val variant = GameSettings.getHeroVariant()
        setHero(0, hero, variant)

        if (loadBot) {
            var botHero = GameSettings.getBotHero()
            var botHeroVariant = GameSettings.getBotHeroVariant()
            // In the cheating game type with default settings, local hero 8 variant 0 and hero 9
            // still locked, the bot gets hero 9 variant 0.
            if (GameType.isCurrentGameType(GameType.CHEATING) && GameSettings.getDefaultSettings() &&
                GameSettings.getHero() == 8 && GameSettings.getHeroVariant() == 0 && !HeroList.isUnlocked(9)){
                botHero = 9
                botHeroVariant = 0
            }
            setHero(1, botHero, botHeroVariant)
        }
    }

    /**
     * Only marks the hero as pending; it is sent by the next buildNextMessage call.
     */
    @JvmStatic
    fun sendHero(userInitiated: Boolean) {
        this.loadMainHeroes(false)
        this.towerStyle[0] = GameSettings.getIntValue(15)
        sendHero = true
        userInitiatedSend = userInitiated
    }

    /**
     * Clamped at zero, so 3 points modified by -5 ends at 0.
     */
    @JvmStatic
    fun modifyEnemyPoints(value: Int) {
        enemyPoints += value
        if (enemyPoints < 0)
            enemyPoints = 0
    }

    /**
     * restartGame and userInitiatedSend are not reset here.
     */
    @JvmStatic
    fun reset() {
        clearData()
        heroSent = false
        sendHero = false
        receivedHero = false
        resetWinner()
        resetRuneGroups()
        sentPackages = 0
        receivedPackages = 0
    }

    /**
     * The counter grows before sending, so a failed Bluetooth write is counted too; non-Bluetooth
     * games send on online channel 0.
     */
    private fun sendMessage(message: String) {
        sentPackages++
        if (GameType.isCurrentGameType(GameType.BLUETOOTH)) {
            mDataService?.write(message.toByteArray())
                ?: Log.e("CoWBluetooth", "mDataService is null! Sending message failed!")
        } else {
            OnlineProtocol.sendMessage(0, message)
        }
    }
    /**
     * Returns one message per call, or null if nothing is pending, in priority order: settings,
     * hero, killed, one unit, invalid, events.
     */
    private fun buildNextMessage(sendSettings: Boolean): String? {
        val sb = StringBuilder()
        // Format: settings;version;startRunes;towerHealth;heroesAllowed, read by getData as params
        // 0 to 3.
        if (sendSettings) {
            sb.append(bluetoothVersion)
                .append(MAIN_SEPARATOR)
                .append(startRunes)
                .append(MAIN_SEPARATOR)
                .append(towerHealth)
                .append(MAIN_SEPARATOR)
                .append(heroesAllowed)

            Log.d("CoWData", "Sending settings")
            return "$SETTINGS$MAIN_SEPARATOR$sb"
        }

        // Format:
        // hero;isReply;userInitiated;hero;variant;group0;group1;group2;towerStyle;customizations,
        // with getData reading the same positions as params 0 to 8.
        if (sendHero) {
            sb.append(receivedHero)
                .append(MAIN_SEPARATOR)
                .append(userInitiatedSend)
                .append(MAIN_SEPARATOR) //true if triggered by user input

                .append(hero[0])
                .append(MAIN_SEPARATOR)
                .append(variant[0])
                .append(MAIN_SEPARATOR)
                .append(runeGroups[0][0])
                .append(MAIN_SEPARATOR)
                .append(runeGroups[0][1])
                .append(MAIN_SEPARATOR)
                .append(runeGroups[0][2])
                .append(MAIN_SEPARATOR)
                .append(towerStyle[0])
                .append(MAIN_SEPARATOR)

                .append(CustomizationHandler.getCustomizationsString())

            sendHero = false
            heroSent = true

            // Sending a reply completes the exchange on this side, so waiting can end here.
            if (receivedHero) { //this is a reply to a received request
                requestRestart()
            }

            return "$HERO$MAIN_SEPARATOR$sb"
        } else {
            // Ids go out with a trailing separator, such as killed;101;102; and the empty last
            // field is skipped by the receiver.
            synchronized(killed) {
                if (killed.size > 0) {
                    for (unitIndex in killed) {
                        sb.append(unitIndex).append(MAIN_SEPARATOR)
                    }

                    killed.clear()
                    return "$KILLED$MAIN_SEPARATOR$sb"
                }
            }

            // Only one queued unit per message, such as unit;101;0;3;1;4; and any remaining units
            // wait for later calls.
            queue.getItemForSync()?.let { item ->
                return "$UNIT$MAIN_SEPARATOR${sb.append(item.id)
                                .append(MAIN_SEPARATOR)
                                .append(item.playerId)
                                .append(MAIN_SEPARATOR)
                                .append(item.getRune(0).ordinal)
                                .append(MAIN_SEPARATOR)
                                .append(item.getRune(1).ordinal)
                                .append(MAIN_SEPARATOR)
                                .append(item.getRune(2).ordinal)
                                .append(MAIN_SEPARATOR)}"
            }

            // Joined without a trailing separator, such as invalid;101;102.
            synchronized(invalid) {
                if (invalid.size > 0) {
                    sb.append(invalid.joinToString(MAIN_SEPARATOR))

                    invalid.clear()
                    return "$INVALID$MAIN_SEPARATOR$sb"
                }
            }

            // The event list is not cleared here, so the same events are built again on each call
            // until clearEventList runs.
            synchronized(events) {
                if (events.size > 0) {
                    for (event in events) {
                        sb.append(event)
                        sb.append(MAIN_SEPARATOR)
                    }

                    return "$EVENTS$MAIN_SEPARATOR$sb"
                }
            }

            return null
        }
    }
    /**
     * On Bluetooth with a service whose state is not 3 nothing is built, so pending data stays
     * queued for a later call.
     */
    @JvmStatic
    fun sendData(sendSettings: Boolean) {
        if (GameType.isCurrentGameType(GameType.BLUETOOTH) && mDataService != null && mDataService?.getState() != 3)
            return

        val message = buildNextMessage(sendSettings)
        message?.let { sendMessage(it) }
    }
    /**
     * Dispatches on the first field; unknown tags are ignored, and any exception, including failed
     * require checks, is stored in GameState.connectError instead of being thrown.
     */
    private fun getData(context: Activity, message: String, isPaused: Boolean) {
        receivedPackages++
        val data = message.split(MAIN_SEPARATOR)
        if (data.isEmpty()) { //check for empty packages
            Log.e("CoWDataTransfer", "Data message with zero length!")
            return
        }
        // params starts after the tag, so params[0] is the first value.
        val params = data.subList(1, data.size) //subList end index exclusive

        try {
            when (data[0]) {
                SETTINGS -> {
                    // A different version marks the game as old and queues OLD_VERSION so the peer
                    // marks it too.
                    if (params[0].toByte() != bluetoothVersion) {
                        GameState.oldVersion = true
                        addEvent(OLD_VERSION)
                    }
                    startRunes = params[1].toInt()
                    towerHealth = params[2].toInt()
                    heroesAllowed = params[3].toBoolean()
                    Log.d("CoWData", "Settings received")
                    // The settings open the handshake: the joining side answers them with its hero.
                    sendHero(false)
                    sendData(false)
                }
                // For unit;101;0;3;1;4; params has six entries: the group at 0 is read, and the
                // group at 5 starts with an empty field and is skipped before any index past the
                // end is read.
                UNIT -> {
                    // each unit takes five fields; incomplete groups are skipped
                    for (offset in 0 until params.size step 5) {
                        if (params[offset] == "" || params[offset + 1] == "" || params[offset + 2] == "" ||
                            params[offset + 3] == "" || params[offset + 4] == "")
                            continue

                        // Ids are negated: a new peer unit 101 is stored as -101, while a peer's
                        // echo of our unit arrives as -101 and becomes 101, which is positive and
                        // only marks it synced.
                        val id = -params[offset].toInt()
                        // The sender's player 0 is this device's player 1 and the other way round.
                        val playerId = if (params[offset + 1].toInt() == 0) 1 else 0
                        val rune0 = params[offset + 2].toInt()
                        val rune1 = params[offset + 3].toInt()
                        val rune2 = params[offset + 4].toInt()
                        if (id > 0)
                            queue.setSynced(id, rune0, rune1, rune2)
                        else
                            queue.addNew(id, playerId, intArrayOf(rune0, rune1, rune2))
                    }
                }
                // Each id is negated to match local storage; a bad number is reported and skipped
                // without stopping the rest.
                INVALID -> {
                    for (unitID in params)
                        try {
                            queue.removeAsInvalid(-unitID.toInt())
                        } catch (nfe: NumberFormatException) {
                            Utility.handleException(nfe)
                        }
                }
                HERO -> {
                    // Hero messages are applied only while waiting or paused, and dropped at other
                    // times.
                    if (!GameState.isWaiting && !isPaused)
                        return

                    val heroId = params[2].toInt()
                    val variantId = params[3].toInt()
                    val groups = intArrayOf(params[4].toInt(), params[5].toInt(), params[6].toInt())
                    val style = params[7].toInt()

                    // All values are checked before any is stored, so a bad message leaves the
                    // opponent's previous hero data in place.
                    require(heroId in 0 until HeroList.getListLength()) { "Invalid hero: $heroId" }
                    require(variantId in 0 until HeroList.getHero(heroId).variantAmount) { "Invalid variant: $variantId" }
                    require(groups.all { it in 0 until RuneHandler.getLength() }) { "Invalid rune group" }
                    require(style >= 0) { "Invalid tower style: $style" }

                    hero[1] = heroId
                    variant[1] = variantId
                    runeGroups[1][0] = groups[0]
                    runeGroups[1][1] = groups[1]
                    runeGroups[1][2] = groups[2]
                    towerStyle[1] = style

                    CustomizationHandler.opponentCustomizations = params[8]

                    receivedHero = true
                    // Automatic exchange: the first side sends isReply false, the receiver answers
                    // once and both end up in requestRestart; an isReply of true gets no answer,
                    // so the exchange stops.
                    if (!params[1].toBoolean()) { //if not user requested, send reply
                        if (!params[0].toBoolean()) { //don't send reply to reply
                            sendHero(false)
                            sendData(false)
                        }
                        requestRestart()
                    } else if (!heroSent) { // if user tapped start button and remote not ready
                        context.runOnUiThread {
                            ChatHandler.addAnnouncement("Rematch requested")
                        }
                    } else { // if user tapped start button and remote ready
                        requestRestart()
                    }
                }
                // Stored negated, so the peer's kill of its own unit 101 is found by isDead(-101).
                KILLED -> {
                    synchronized(dead) {
                        for (param in params) {
                            if (param.isNotEmpty())
                                dead.addLast(-param.toInt())
                        }
                    }
                }
                EVENTS -> {
                    for (p in params) {
                        if (p == "")
                            continue

                        // Codes are swapped from the sender's view: its local victory (2) makes
                        // this device's winner 2, and its remote victory (3) makes winner 1; other
                        // values are ignored.
                        when (p.toInt()) {
                            LOCAL_PLAYER_VICTORY -> setWinner(2, false)
                            REMOTE_PLAYER_VICTORY -> setWinner(1, false)
                            OLD_VERSION -> GameState.oldVersion = true
                        }
                    }
                }
            }
        } catch(e: Exception) {
            GameState.connectError = e.localizedMessage
            Utility.handleException(e)
        }
    }

    /**
     * Any previous service is stopped first, so only one BluetoothService is in use.
     */
    @JvmStatic
    fun setService(handler: Handler) {
        stopService()
        mDataService = BluetoothService(handler)
    }

    @JvmStatic
    fun connect(device: BluetoothDevice) {
        mDataService?.connect(device)
    }

    /**
     * A missing service is turned into an exception so it is reported through handleException, and
     * false is returned.
     */
    @JvmStatic
    fun beginListening(): Boolean {
        try {
            mDataService?.start() ?: throw NullPointerException()
        } catch(ex: NullPointerException) {
            Utility.handleException(ex)
            return false
        }
        return true
    }

    /**
     * Stops the current service, if any, and forgets it, so Bluetooth sends only log an error
     * until setService runs again.
     */
    @JvmStatic
    fun stopService() {
        mDataService?.stop()
        mDataService = null
    }
}
