/*
 * Shared static hub for a two-player match over Bluetooth or an online room. Game code records
 * created, killed and invalid units and events here. sendData packs them into one text message of
 * six sections separated by semicolons. Received messages are queued by addMessage and applied
 * later by goThroughMessages through getData. Unit IDs above UNIT_ID_BASE belong to this side; IDs
 * from the peer are negated on arrival, so the two sides never clash and an echoed ID comes back
 * positive. A hero section drives the rematch handshake through heroSent, receivedHero and
 * restartGame, and reset or clearData must run between matches because all state is static.
 */
package com.galronix.craftersofwar.multiplayer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.games.multiplayer.Participant;
import com.galronix.craftersofwar.GameHelperWrapper;
import com.galronix.craftersofwar.battlelog.BattleLog;
import com.galronix.craftersofwar.chat.ChatHandler;
import com.galronix.craftersofwar.customization.CustomizationHandler;
import com.galronix.craftersofwar.game.GameState;
import com.galronix.craftersofwar.heroes.HeroList;
import com.galronix.craftersofwar.multiplayer.bluetooth.BluetoothService;
import com.galronix.craftersofwar.multiplayer.online.OnlineProtocol;
import com.galronix.craftersofwar.runes.RuneHandler;
import com.galronix.craftersofwar.runes.RuneType;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.settings.GameType;
import com.galronix.craftersofwar.tools.Utility;

import java.util.LinkedList;

public class DataTransfer {
    private static BluetoothService mDataService = null;
    /**
     * Raw text messages from the transport; addMessage appends to it and goThroughMessages drains
     * it in arrival order, both under the list's own lock.
     */
    private static final LinkedList<String> incomingMessages = new LinkedList<>();
    /**
     * dead holds deaths reported by the peer, already negated into local IDs. killed holds local
     * deaths waiting to be sent, invalid holds IDs this side rejected and still has to report, and
     * events holds event codes waiting to be sent; sendData empties the last three after writing
     * them.
     */
    private static final LinkedList<Integer> dead = new LinkedList<>(),
            killed = new LinkedList<>(),
            invalid = new LinkedList<>(),
            events = new LinkedList<>();
    private final static String MAIN_SEPARATOR = ";";
    private final static String ITEM_SEPARATOR = ",";
    /**
     * Last ID handed out; addCreated pre-increments it, so the first unit after clearData gets 101
     * and getCurrentUnitAmount then returns 1.
     */
    private static int unitIndex = 100;
    private final static int UNIT_ID_BASE = 100;
    private static SyncQueue queue = new SyncQueue();
    private static boolean splitSounds = false;
    private static int startRunes = 1;
    private static int towerHealth = 300;
    private static boolean heroesAllowed = false;
    /**
     * Sent as the first settings item and compared by the receiver; a mismatch marks the match as
     * OLD_VERSION on both sides.
     */
    public static byte bluetoothVersion = 0x23;
    private static boolean restartGame = false;
    /**
     * 0 while undecided, 1 when the local player won, 2 when the opponent won, matching
     * playerHasWon and the event mapping in getData.
     */
    private static int winner = 0;
    /**
     * sendHero asks the next sendData to include the hero section, heroSent and receivedHero
     * record each direction of the exchange, and userInitiatedSend tells the peer whether this is
     * a rematch request or an automatic reply.
     */
    private static boolean heroSent = false, receivedHero = false, sendHero = false, userInitiatedSend = false;
    /**
     * In these per-player arrays index 0 is the local player and index 1 the opponent, whether bot
     * or remote.
     */
    private static int[] hero = {0, 0}, variant = {0, 0};
    private static int[][] runeGroups = {{0, 1, 2}, {0, 1, 2}};
    private static int[] towerStyle = {0, 0};
    private static int sentPackages = 0, receivedPackages = 0;
    private static int enemyPoints = 0;
    public static String roomId;
    public static BluetoothAdapter mBluetoothAdapter = null;
    /**
     * setWinner(id, true) sends id + 1 as an event, so winner 1 goes out as 2 and winner 2 as 3.
     */
    private static final int OLD_VERSION = 4, // incompatible message format
            LOCAL_PLAYER_VICTORY = 2,   // local player has won the game
            REMOTE_PLAYER_VICTORY = 3;
    private static Participant participant;

    /**
     * Decodes the first length bytes with the platform default charset; a length past the end of
     * the buffer is logged and the message dropped.
     */
    public static void addMessage(byte[] message, int length) {
        try {
            addMessage(new String(message, 0, length));
        } catch (final StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty strings are dropped so they never reach getData.
     */
    public static void addMessage(String message) {
        if (!message.equals("")) {
            OnlineProtocol.logDebug("Data received (" + message.length() + "): " + message);
            synchronized (incomingMessages) {
                incomingMessages.addLast(message);
            }
        }
    }

    /**
     * Holds the queue lock for the whole drain, so messages arriving meanwhile wait in addMessage
     * and are handled on a later call. pause lets the hero section be applied even when the game
     * is not waiting.
     */
    public static void goThroughMessages(Activity context, boolean pause) {
        synchronized (incomingMessages) {
            while (incomingMessages.size() > 0) {
                String st = incomingMessages.getFirst();
                incomingMessages.removeFirst();
                getData(context, st, pause);
            }
        }
    }

    public static int getCurrentUnitAmount() {
        return unitIndex - UNIT_ID_BASE;
    }

    /**
     * Registers a unit only when at least one rune is given and the first is not NULL; the new ID
     * goes to the sync queue, which both getRunesForProduction and sendData read from.
     */
    public static void addCreated(int owner, RuneType... runes) {
        if (runes != null && runes.length != 0) {
            if (runes[0] != RuneType.NULL) {
                unitIndex++;
                queue.addNew(unitIndex, owner, runes);
            }
        }
    }

    public static SyncRunes getRunesForProduction(int owner) {
        return queue.getUnitForProduction(owner);
    }

    /**
     * Drops the unit locally and records its ID so the next sendData tells the peer to drop it as
     * well.
     */
    public static void removeAsInvalid(int ID) {
        queue.removeAsInvalid(ID);
        synchronized (invalid) {
            invalid.add(ID);
        }
    }

    public static void addDead(int deadUnitIndex) {
        killed.addLast(deadUnitIndex);
    }

    /**
     * Linear scan of the peer's reported deaths; IDs here are already in local space because
     * getData negated them.
     */
    public static boolean isDead(int index) {
        synchronized (dead) {
            for (Integer dead1 : dead) {
                if (dead1 == index)
                    return true;
            }
        }
        return false;
    }

    public static void clearDeadList() {
        synchronized (dead) {
            dead.clear();
        }
    }

    public static void clearKilledList() {
        synchronized (killed) {
            killed.clear();
        }
    }

    public static void clearInvalidList() {
        synchronized (invalid) {
            invalid.clear();
        }
    }

    public static void resetWinner() {
        winner = 0;
    }

    public static int getWinner() {
        return winner;
    }

    public static boolean playerHasWon() {
        return winner == 1;
    }

    /**
     * Only the first call per match takes effect until resetWinner. With broadcast set in
     * multiplayer the result is also queued: setWinner(1, true) queues 2, which the peer reads as
     * LOCAL_PLAYER_VICTORY and turns into its own winner 2.
     */
    public static void setWinner(int id, boolean broadcast) {
        if (winner == 0) {
            winner = id;
            if (GameState.isType(GameType.MULTIPLAYER) && broadcast)
                addEvent(id + 1);
        }
    }

    /**
     * Consumes a pending request, returning true once per requestRestart, and starts a new battle
     * log entry in multiplayer.
     */
    public static boolean restartGame() {
        boolean restart = false;
        if (DataTransfer.restartGame) {
            if (GameState.isType(GameType.MULTIPLAYER))
                BattleLog.initializeNewBluetoothMatch();
            DataTransfer.restartGame = false;
            restart = true;
        }
        return restart;
    }

    /**
     * The game stops waiting only once both heroes have been exchanged; until then the flag stays
     * pending.
     */
    public static void requestRestart() {
        restartGame = true;
        if (heroSent && receivedHero)
            GameState.isWaiting = false;
    }

    public static void addEvent(Integer event) {
        synchronized (events) {
            events.add(event);
        }
    }

    public static void clearEventList() {
        synchronized (events) {
            events.clear();
        }
    }

    /**
     * Per-match wipe of all lists, the sync queue and the ID counter; unlike reset it keeps the
     * handshake flags, winner and rune groups.
     */
    public static void clearData() {
        clearDeadList();
        clearKilledList();
        clearInvalidList();
        clearEventList();
        unitIndex = UNIT_ID_BASE;
        queue.clear();
        incomingMessages.clear();
    }

    public static boolean getSplitSounds() {
        return splitSounds;
    }

    public static int getStartRunes() {
        return startRunes;
    }

    public static int getTowerHealth() {
        return towerHealth;
    }

    public static boolean getHeroesAllowed() {
        return heroesAllowed;
    }

    public static int getRuneGroup(int player, int group) {
        return runeGroups[player][group];
    }

    /**
     * Loads the local and bot heroes, then either the default or the user's match settings. The
     * opponent's tower style is zeroed until a hero section arrives, and mimicking games force
     * heroes off after the settings are read.
     */
    public static void getSettings() {
        loadMainHeroes(true);
        towerStyle[0] = GameSettings.getIntValue(16);
        towerStyle[1] = 0;

        if (GameSettings.getDefaultSettings()) {
            splitSounds = GameSettings.getBooleanDefault(10);
            startRunes = GameSettings.getIntDefault(5);
            towerHealth = GameSettings.getIntDefault(6);
            heroesAllowed = GameSettings.getBooleanDefault(3);
        } else {
            splitSounds = GameSettings.getSplitSounds();
            startRunes = GameSettings.getStartRunes();
            towerHealth = GameSettings.getTowerHealth();
            heroesAllowed = GameSettings.getHeroesAllowed();
        }
        resetRuneGroups();
        if (GameState.isType(GameType.MIMICKING))
            heroesAllowed = false;
    }

    /**
     * Tutorial uses groups 0 to 2 for the local player, otherwise the saved choices. In
     * multiplayer the opponent starts at 0 to 2 and is later overwritten by the received hero
     * section; elsewhere three distinct random groups are drawn by rejection, which needs
     * RuneHandler.getLength() to be at least 3.
     */
    private static void resetRuneGroups() {
        // rune-groups of the local player
        if (GameState.isType(GameType.TUTORIAL)) {
            runeGroups[0][0] = 0;
            runeGroups[0][1] = 1;
            runeGroups[0][2] = 2;
        } else {
            runeGroups[0][0] = GameSettings.getRuneGroup(0);
            runeGroups[0][1] = GameSettings.getRuneGroup(1);
            runeGroups[0][2] = GameSettings.getRuneGroup(2);
        }

        // rune-groups of the opponent, random and distinct outside multiplayer
        if (GameState.isType(GameType.MULTIPLAYER)) {
            runeGroups[1][0] = 0;
            runeGroups[1][1] = 1;
            runeGroups[1][2] = 2;
        } else {
            runeGroups[1][0] = Utility.getRandomInt(RuneHandler.getLength());

            do {
                runeGroups[1][1] = Utility.getRandomInt(RuneHandler.getLength());
            } while (runeGroups[1][1] == runeGroups[1][0]);

            do {
                runeGroups[1][2] = Utility.getRandomInt(RuneHandler.getLength());
            } while (runeGroups[1][2] == runeGroups[1][1] || runeGroups[1][2] == runeGroups[1][0]);
        }
    }

    public static int getHero(int player) {
        return hero[player];
    }

    public static int getVariant(int player) {
        return variant[player];
    }

    public static int getTowerStyle(int player) {
        return towerStyle[player];
    }

    public static boolean rematchRequested() {
        return receivedHero;
    }

    public static boolean hasRequestedRematch() {
        return heroSent;
    }

    private static void setHero(int player, int settingsHero, int settingsVariant) {
        if (GameState.isType(GameType.TUTORIAL)) {
            hero[player] = 0;
            variant[player] = 0;
            return;
        }
        hero[player] = settingsHero;
        variant[player] = settingsVariant;
        // Single-player only: about one call in 150 replaces the chosen hero with hero 5, variant
        // 0, before the random-hero case is reached.
        if (Utility.getRandomInt(150) == 0 && GameState.isType(GameType.SINGLE_PLAYER)) {
            hero[player] = 5;
            variant[player] = 0;
            return;
        }
        // -2 selects a random hero
        if (hero[player] == -2) {
            // The local player rerolls until an unlocked hero comes up while the bot may get any
            // hero; the variant is then drawn from that hero's own variant count.
            do {
                hero[player] = Utility.getRandomInt(HeroList.getListLength());
            } while (player == 0 && !HeroList.isUnlocked(hero[player]));
            variant[player] = Utility.getRandomInt(HeroList.getHero(hero[player]).getVariantAmount());
        }
    }

    /**
     * With loadBotHero false, hero[1] and variant[1] keep their current values, so a rematch
     * through sendHero keeps the opponent's received hero.
     */
    private static void loadMainHeroes(boolean loadBotHero) {
        setHero(0, GameSettings.getHero(), GameSettings.getHeroVariant());
        if (loadBotHero) {
            int botHero = GameSettings.getBotHero();

            // On difficulty 3 with default settings, local hero 8 variant 0 and hero 9 still
            // locked, the bot is switched to hero 9.
            if (GameSettings.getDifficulty() == 3 && GameSettings.getDefaultSettings()
                    && GameSettings.getHero() == 8
                    && GameSettings.getHeroVariant() == 0
                    && !HeroList.isUnlocked(9))
                botHero = 9;

            setHero(1, botHero, GameSettings.getBotHeroVariant());
        }
    }

    /**
     * Refreshes the local hero and tower style and flags them for the next sendData; user marks a
     * rematch request rather than an automatic reply.
     */
    public static void sendHero(boolean user) {
        loadMainHeroes(false);
        towerStyle[0] = GameSettings.getIntValue(16);
        sendHero = true;
        userInitiatedSend = user;
    }

    public static int getSentPackages() {
        return sentPackages;
    }

    public static int getReceivedPackages() {
        return receivedPackages;
    }

    public static void setEnemyPoints(int points) {
        enemyPoints = points;
    }

    public static int getEnemyPoints() {
        return enemyPoints;
    }

    /**
     * Clamped at zero, so 3 plus -5 gives 0.
     */
    public static void modifyEnemyPoints(int value) {
        enemyPoints += value;
        if (enemyPoints < 0)
            enemyPoints = 0;
    }

    /**
     * Besides clearData it clears the handshake flags and winner, redraws rune groups and zeroes
     * the package counters.
     */
    public static void reset() {
        clearData();
        heroSent = false;
        sendHero = false;
        receivedHero = false;
        resetWinner();
        resetRuneGroups();
        sentPackages = 0;
        receivedPackages = 0;
    }

    public static void broadcastMessage(byte[] msg) {
        GameHelperWrapper.sendReliableRealTimeMessage(msg, roomId, participant);
    }

    /**
     * Reused across sendData calls and emptied at the start of each.
     */
    private static StringBuilder s = new StringBuilder();

    /**
     * Builds settings;hero;killed;created;invalid;events. For Bluetooth nothing is sent while an
     * existing service is not in state 3, and each list is emptied as it is written, so every item
     * goes out once.
     */
    public static void sendData(boolean sendSettings) {
        if (GameState.isType(GameType.BLUETOOTH) && mDataService != null && mDataService.getState() != 3) {
            return;
        }
        s.setLength(0);
        if (sendSettings) {
            // Order must match getData: version, start runes, tower health, heroes allowed.
            s.append(bluetoothVersion).append(ITEM_SEPARATOR);
            s.append(startRunes).append(ITEM_SEPARATOR);
            s.append(towerHealth).append(ITEM_SEPARATOR);
            s.append(heroesAllowed);
            if (GameSettings.isDebug())
                Log.d("CoWData", "Settings sent");
        }
        s.append(MAIN_SEPARATOR);
        if (sendHero) {
            // Nine items in the order getData reads them: whether we already hold the peer's hero,
            // whether this is a user request, hero, variant, three rune groups, tower style and
            // the customization string.
            s.append(receivedHero).append(ITEM_SEPARATOR).append(userInitiatedSend).append(ITEM_SEPARATOR)
                    .append(hero[0]).append(ITEM_SEPARATOR)
                    .append(variant[0]).append(ITEM_SEPARATOR)
                    .append(runeGroups[0][0]).append(ITEM_SEPARATOR)
                    .append(runeGroups[0][1]).append(ITEM_SEPARATOR)
                    .append(runeGroups[0][2]).append(ITEM_SEPARATOR)
                    .append(towerStyle[0]).append(ITEM_SEPARATOR)
                    .append(CustomizationHandler.getCustomizationsString());

            sendHero = false;
            heroSent = true;
            // If the peer's hero is already here, this send completes the exchange and the restart
            // can begin.
            if (receivedHero)
                requestRestart();
        }
        s.append(MAIN_SEPARATOR);
        synchronized (killed) {
            if (killed.size() > 0) {
                for (Integer k : killed) {
                    s.append(k).append(ITEM_SEPARATOR);
                }
                killed.clear();
            }
        }
        s.append(MAIN_SEPARATOR);
        SyncRunes sr;
        // Five items per unit, ID, owner and the ordinals of its three runes; the receiver walks
        // them in steps of five.
        while ((sr = queue.getItemForSync()) != null) {
            s.append(sr.getID()).append(ITEM_SEPARATOR);
            s.append(sr.getPlayerId()).append(ITEM_SEPARATOR);
            s.append(sr.getRune(0).ordinal()).append(ITEM_SEPARATOR);
            s.append(sr.getRune(1).ordinal()).append(ITEM_SEPARATOR);
            s.append(sr.getRune(2).ordinal()).append(ITEM_SEPARATOR);
        }
        s.append(MAIN_SEPARATOR);

        synchronized (invalid) {
            if (invalid.size() > 0) {
                for (Integer k : invalid) {
                    s.append(k).append(ITEM_SEPARATOR);
                }
                invalid.clear();
            }
        }
        s.append(MAIN_SEPARATOR);

        synchronized (events) {
            if (events.size() > 0) {
                for (Integer k : events) {
                    s.append(k).append(ITEM_SEPARATOR);
                }
                events.clear();
            }
        }

        // The five section separators are always present, so a length above 5 means some section
        // has content; empty messages are neither sent nor counted.
        if (s.length() > 5) {
            sentPackages++;
            if (GameState.isType(GameType.BLUETOOTH)) {
                if (mDataService != null) {
                    mDataService.write(s.toString().getBytes());
                } else {
                    Log.e("CoWBluetooth", "mDataService is null! Sending message failed!");
                }
            } else {
                OnlineProtocol.sendMessage(0, s.toString());
            }
        }
    }

    /**
     * The section index selects the handler, and String.split drops trailing empty strings, so
     * absent later sections are not visited. Any parse or validation error stops the rest of this
     * message, is stored in GameState.connectError and is passed to Utility.handleException.
     */
    private static void getData(final Activity context, String data, boolean pause) {
        String[] da, di;
        receivedPackages++;
        da = data.split(MAIN_SEPARATOR);
        try {
            for (int i = 0; i < da.length; i++) {
                if (!da[i].equals("")) {
                    di = da[i].split(ITEM_SEPARATOR);
                    switch (i) {
                        case 0:  // settings
                            // A differing version marks this side as old and queues OLD_VERSION so
                            // the peer learns it too.
                            if (Byte.parseByte(di[0]) != bluetoothVersion) {
                                GameState.oldVersion = true;
                                addEvent(OLD_VERSION);
                            }
                            startRunes = Integer.parseInt(di[1]);
                            towerHealth = Integer.parseInt(di[2]);
                            heroesAllowed = Boolean.parseBoolean(di[3]);
                            if (GameSettings.isDebug())
                                Log.d("CoWData", "Settings received");
                            break;
                        case 1: // heroes
                            // Hero data is applied only while waiting or paused; otherwise the
                            // section is ignored.
                            if (GameState.isWaiting || pause) {
                                int receivedHeroId = Integer.parseInt(di[2]);
                                int receivedVariant = Integer.parseInt(di[3]);
                                int receivedGroup0 = Integer.parseInt(di[4]);
                                int receivedGroup1 = Integer.parseInt(di[5]);
                                int receivedGroup2 = Integer.parseInt(di[6]);
                                // The hero ID is range-checked before it is used to look up its
                                // variant count, so an out-of-range ID throws here instead of
                                // reaching HeroList.getHero.
                                if (!isIndexInRange(receivedHeroId, HeroList.getListLength())
                                        || !isIndexInRange(receivedVariant, HeroList.getHero(receivedHeroId).getVariantAmount())
                                        || !isIndexInRange(receivedGroup0, RuneHandler.getLength())
                                        || !isIndexInRange(receivedGroup1, RuneHandler.getLength())
                                        || !isIndexInRange(receivedGroup2, RuneHandler.getLength()))
                                    throw new IllegalArgumentException("Invalid hero data");
                                hero[1] = receivedHeroId;
                                variant[1] = receivedVariant;
                                runeGroups[1][0] = receivedGroup0;
                                runeGroups[1][1] = receivedGroup1;
                                runeGroups[1][2] = receivedGroup2;
                                towerStyle[1] = Integer.parseInt(di[7]);
                                CustomizationHandler.opponentCustomizations = di[8];
                                receivedHero = true;

                                // An automatic reply restarts at once, first sending our own hero
                                // if the peer says it has not received it. A user request restarts
                                // only if we already sent ours; otherwise it is shown as an
                                // announcement on the UI thread.
                                if (!Boolean.parseBoolean(di[1])) {
                                    if (!Boolean.parseBoolean(di[0])) {
                                        sendHero(false);
                                        sendData(false);
                                    }
                                    requestRestart();
                                } else {
                                    if (!heroSent) {
                                        context.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ChatHandler.addAnnouncement("Rematch requested");
                                            }
                                        });
                                    } else {
                                        requestRestart();
                                    }
                                }
                            }
                            break;
                        case 2:  // dead units
                            synchronized (dead) {
                                for (String aDi : di) {
                                    if (!aDi.equals("")) {
                                        // Peer IDs are negated into local space, so the peer's
                                        // unit 101 becomes -101 here.
                                        dead.addLast(-Integer.parseInt(aDi));
                                    }
                                }
                            }
                            break;
                        case 3:  // created units (pure data)
                            for (int j = 0; j < di.length; j += 5) {
                                if (!di[j].equals("") && !di[j + 1].equals("") && !di[j + 2].equals("") && !di[j + 3].equals("") && !di[j + 4].equals("")) {
                                    // The peer's own unit 101 becomes -101 and is added as new,
                                    // with owner 0 on its side mapped to 1 here. A negative ID
                                    // sent back, such as -101 for our unit 101, becomes 101 and
                                    // marks that unit as synced with the given runes.
                                    int ID = -Integer.parseInt(di[j]);
                                    int owner = Integer.parseInt(di[j + 1]) == 0 ? 1 : 0;
                                    int rune0 = Integer.parseInt(di[j + 2]);
                                    int rune1 = Integer.parseInt(di[j + 3]);
                                    int rune2 = Integer.parseInt(di[j + 4]);
                                    if (ID > 0)
                                        queue.setSynced(ID, rune0, rune1, rune2);
                                    else
                                        queue.addNew(ID, owner, new int[]{rune0, rune1, rune2});
                                }
                            }
                            break;
                        case 4: // invalid units
                            // Each ID is passed to the queue as sent.
                            for (String aDi : di) queue.removeAsInvalid(Integer.parseInt(aDi));
                            break;
                        case 5: // important events
                            for (String aDi : di) {
                                if (!aDi.equals("")) {
                                    // Codes are from the sender's view, so its local victory (2)
                                    // makes winner 2 here and its remote victory (3) makes winner
                                    // 1; broadcast is off so the result is not sent back.
                                    switch (Integer.parseInt(aDi)) {
                                        case LOCAL_PLAYER_VICTORY:
                                            setWinner(2, false);
                                            break;
                                        case REMOTE_PLAYER_VICTORY:
                                            setWinner(1, false);
                                            break;
                                        case OLD_VERSION:
                                            GameState.oldVersion = true;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        } catch (final Exception e) {
            GameState.connectError = e.getLocalizedMessage();
            Utility.handleException(e);
        }
    }

    private static boolean isIndexInRange(int index, int length) {
        return index >= 0 && index < length;
    }

    /**
     * Stops any previous service first so only one BluetoothService exists; the new one reports to
     * mHandler.
     */
    public static void setService(Handler mHandler) {
        stopService();

        mDataService = new BluetoothService(mHandler);
    }

    public static void connect(BluetoothDevice device) {
        // Requires setService to have been called first.
        mDataService.connect(device);
    }

    public static boolean isConnected() {
        // Online games always count as connected; Bluetooth needs a service in state 3.
        return GameState.isType(GameType.ONLINE) ||
                mDataService != null && mDataService.getState() == 3;
    }

    public static boolean beginListening() {
        // Returns false, after reporting the exception, when no service has been set.
        boolean ok = true;
        try {
            mDataService.start();
        } catch (NullPointerException e) {
            Utility.handleException(e);
            ok = false;
        }
        return ok;
    }

    public static void stopService() {
        if (mDataService != null) {
            mDataService.stop();
            mDataService = null;
        }
    }

    public static void setParticipant(Participant p) {
        participant = p;
    }

    public static Participant getParticipant() {
        return participant;
    }

    public static boolean isParticipantValid() {
        // A participant must be set and still connected to the room.
        return participant != null && participant.isConnectedToRoom();
    }
}
