package com.galronix.craftersofwar.features.settings

import android.app.Activity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.games.Games
import com.google.android.gms.games.SnapshotsClient
import com.google.android.gms.games.snapshot.Snapshot
import com.google.android.gms.games.snapshot.SnapshotMetadataChange
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.android.gms.tasks.Task
import com.galronix.craftersofwar.Log
import com.galronix.craftersofwar.engine.Utility
import com.galronix.craftersofwar.features.challenges.ChallengeHandler
import com.galronix.craftersofwar.features.multiplayer.online.GoogleSignInHandler
import java.io.IOException
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

private const val SNAPSHOT_SAVE = "main_save_game"
private const val TAG = "CoWOnlineStorage"

/**
 * Class coordinating the synced data of the player.
 * This class does NOT contain game logic, but only information such as how much currency the player has
 * or which items they unlocked.
 * Every time that a [StringSetting] is stored with [storeValue],
 * the value is saved locally and, if requested and signed in, onto the Google Play Games saved game.
 *
 * Every save commits a snapshot, so when changing several values at once pass false
 * as the [save] parameter for all but the last one.
 */
object OnlineStorage{

    interface OnlineStorageListener{
        fun onSnapshotOpened(errorMessage: String?)
        fun onSnapshotSaved(errorMessage: String?)
    }

    // IDs of all the stored values.
    const val ONLINE_SCORE = 0
    const val CURRENCY = 1
    const val LIGHT_AND_DIMOUT = 2
    const val ROYAL_GUARD = 3
    const val DRAGON_MONOCLE = 4
    const val CORRUPTED_LIGHT = 5
    const val STATUE_OF_A_HERO = 6

    private val data = arrayOf(
            StringSetting(ONLINE_SCORE, "Online Score", "0"),
            StringSetting(CURRENCY, "Currency", "0"),
            StringSetting(LIGHT_AND_DIMOUT, "Light and Dimout Online Storage", "false"),
            StringSetting(ROYAL_GUARD, "Royal Guard Online Storage", "false"),
            StringSetting(DRAGON_MONOCLE, "Dragon Monocle Online Storage", "false"),
            StringSetting(CORRUPTED_LIGHT, "Corrupted Light Online Storage", "false"),
            StringSetting(STATUE_OF_A_HERO, "Statue of a Hero Online Storage", "false")
    )

    private val listeners = mutableListOf<WeakReference<OnlineStorageListener>>()

    @JvmStatic
    fun addListener(listener: OnlineStorageListener){
        // Weak references let listeners be garbage collected without being removed. Cleared
        // entries are skipped when events are sent.
        listeners.add(WeakReference(listener))
    }

    private fun sendOnSnapshotOpenedEvent(errorMessage: String?){
        Log.d(TAG, "sendOnSnapshotOpenedEvent: $errorMessage")
        for (listener in listeners){
            listener.get()?.onSnapshotOpened(errorMessage)
        }
    }

    internal fun sendOnSnapshotSavedEvent(errorMessage: String?){
        Log.d(TAG, "sendOnSnapshotSavedEvent: $errorMessage")
        for (listener in listeners){
            listener.get()?.onSnapshotSaved(errorMessage)
        }
    }

    // The snapshot and client objects used for reading and saving data.
    private var client: SnapshotsClient? = null
    private var snapshot: Snapshot? = null

    // Whether an open or save operation with the server has finished.
    internal var snapshotSynced = false

    /** Call this method at the start of the app. */
    @JvmStatic
    fun init(){
        Log.d(TAG, "Initializing online storage...")
        // Must run before any sign-in result arrives, otherwise no sync is started.
        GoogleSignInHandler.addListener(signInListener)
    }

    /** Whether this class has retrieved the online information. */
    @JvmStatic
    val isSynced: Boolean
        get() = snapshotSynced

    /** Whether the class has received the client and the sync information, and therefore
     * transactions can be handled. */
    @JvmStatic
    val isReadyForTransactions: Boolean
        get() = client != null && isSynced

    // region Actions

    private val signInListener = object : GoogleSignInHandler.GoogleSignInListener{
        override fun onSignInResult(activity: Activity, account: GoogleSignInAccount?) {
            Log.d(TAG, "onSignInResult")
            if (account != null) {
                // Each sign-in replaces the client and starts a new open.
                client = Games.getSnapshotsClient(activity, account)
                openSnapshot(client!!) // Begin sync process.
            } else {
                Log.w(TAG, "No account at onSignInResult")
            }
        }

        override fun onSignOut(activity: Activity) {
            Log.d(TAG, "onSignOut")
            // Clearing the client makes isReadyForTransactions false and stops server saves from
            // storeValue.
            client = null
        }
    }

    private val dataDownloadedOnce: BooleanSetting = BooleanSetting("Sync Completed Once", false)

    /** Stores [value] as the currency, only once for each [hash]. */
    @Suppress("unused")
    private fun restoreCurrency(hash: String, value: Int){
        // The flag key includes the hash, so each hash applies its value at most once. The flag is
        // set before the value is stored.
        val restored = BooleanSetting("Points Restored $hash", false)
        if (restored.value){
            return
        }

        restored.value = true
        storeValue(CURRENCY, value.toString(), false)
    }

    // Pending currency that is added to the next daily reward.
    private val tempCurrency: IntSetting = IntSetting("Temp Currency", 0)

    @JvmStatic
    fun giveDailyReward(): Int{
        // Add the pending currency to the reward.
        val amount = 20
        // With 5 pending, 25 is added to the currency, the pending amount resets to 0, and the
        // returned value is the fixed 20.
        val points = tempCurrency.value + amount
        tempCurrency.value = 0

        // Save it.
        addInt(CURRENCY, points, false)
        return amount
    }

    //region Server Comunication

    /** Saves the given gameData into the server. */
    private fun saveSnapshot(client: SnapshotsClient) {
        Log.d(TAG, "saveSnapshot")
        // The snapshot is taken and cleared before committing because commitAndClose closes it. It
        // is set again only in openSnapshotResult, so any later save returns at the next line
        // until a new open succeeds.
        val snapshot = this.snapshot
        this.snapshot = null
        if (snapshot == null) return // Nothing to save without an open snapshot.

        // Prepare JSON data object.
        val jsonObject = JSONObject()
        for (setting in data) {
            try {
                jsonObject.put(setting.preferenceDecal, setting.value)
                jsonObject.put(setting.timePreferenceDecal, setting.time)
            } catch (e: JSONException) {
                Utility.handleException(e)
            }
        }
        // Challenge data shares the object with the settings and is read back only when the
        // contents parse as JSON.
        ChallengeHandler.writeToJSON(jsonObject)

        // Update data
        val snapshotContents = snapshot.snapshotContents
        // With null contents nothing is written, but the commit still runs.
        snapshotContents?.writeBytes(jsonObject.toString().toByteArray())

        // Save snapshot
        client.commitAndClose(snapshot, SnapshotMetadataChange.Builder().build())
                .addOnCompleteListener {
                    sendOnSnapshotSavedEvent(null)
                }.addOnFailureListener {
                    sendOnSnapshotSavedEvent(it.message)
                }.continueWith {
                    // Runs whatever the commit outcome, so a failed save still marks the data as
                    // synced. The snapshot is reopened so later saves have one to commit.
                    snapshotSynced = true
                    this@OnlineStorage.client?.let { openSnapshot(it) }
                }
    }

    private var shouldUpdateServerSnapshot = false

    private fun openSnapshot(client: SnapshotsClient) {
        Log.d(TAG, "openSnapshot")
        // 3: resolve conflicts by taking the most recently modified snapshot.
        client.open(SNAPSHOT_SAVE, true, 3)
                .continueWith { it.result?.data }
                .addOnCompleteListener { openSnapshotResult(client, it) }
                .addOnFailureListener { Log.e(TAG, "Error while opening Snapshot.", it) }
                .addOnCanceledListener { Log.w(TAG, "Snapshot opening canceled.") }
                .continueWith {
                    // continueWith runs after success, failure or cancellation, so isSynced
                    // becomes true even when the open failed.
                    snapshotSynced = true
                }
    }

    internal fun openSnapshotResult(client: SnapshotsClient, result: Task<Snapshot?>) {
        Log.d(TAG, "openSnapshotResult")
        // Get snapshot
        val snapshot: Snapshot?
        try{
            // result throws RuntimeExecutionException when the open task failed.
            snapshot = result.result
        } catch (e: RuntimeExecutionException){
            // The snapshot wasn't openable.
            e.printStackTrace()
            snapshotSynced = true
            return
        }

        // Check if the snapshot has other problems.
        if (snapshot == null || snapshot.snapshotContents == null) {
            Log.d(TAG, "The snapshot or its contents are null")
            // No snapshot is stored here either, so later saves do nothing.
            sendOnSnapshotOpenedEvent(null)
            return
        }

        // Read content
        try {
            val bytes = snapshot.snapshotContents.readFully()
            val stringData = String(bytes)
            // Empty contents skip merging and challenge reading, but the snapshot is still kept
            // and the download is still counted.
            if (stringData != ""){
                val jsonObject = JSONObject(stringData)
                for (setting in data){

                    // Check that the preference exists.
                    if (!jsonObject.has(setting.preferenceDecal)){
                        Log.d(TAG, "The jsonObject is missing " + setting.preferenceDecal)
                        shouldUpdateServerSnapshot = true
                        continue
                    }

                    // SETTING RETRIEVAL

                    // Retrieve the value from the array
                    val otherValue = jsonObject.getString(setting.preferenceDecal)
                    // A missing time counts as 0, so on later downloads any local value with a
                    // positive time wins.
                    val otherTime = if (jsonObject.has(setting.timePreferenceDecal)) {
                        jsonObject.getLong(setting.timePreferenceDecal)
                    }
                    else 0L

                    // Analyse the value
                    val local = setting.value.toBoolean()
                    val remote = otherValue.toBoolean()

                    // Boolean: keep the greater (true) value between the local one and the remote one.
                    if (local || remote){
                        setting.value = "true"

                        if (!remote) { // Local storage has greater value, update serverValue
                            Log.d(TAG, "The setting " + setting.preferenceDecal + " has a boolean value " +  setting.value)
                            shouldUpdateServerSnapshot = true
                        }
                    }

                    // Numbers: take the local value or keep the server value.
                    else{
                        // First download: keep the greater of the two numbers.
                        if (!dataDownloadedOnce.value){

                            try{
                                // Detect whether the value stored here and the one stored there can be equated in the first place
                                val numberRemote = otherValue.toInt()
                                val numberLocal = setting.value.toInt()
                                if (numberRemote > numberLocal){
                                    setting.setValue(numberRemote.toString(), otherTime)
                                }
                                else{ // The server one is not greater, so it is outdated.
                                    // The local time is moved to now so that later time-based
                                    // merges prefer this value over the older server copy.
                                    setting.setValue(numberLocal.toString(), System.currentTimeMillis())
                                    shouldUpdateServerSnapshot = true
                                }
                            }
                            catch (e: NumberFormatException){
                                // Take the remote value if the two values cannot be compared.
                                setting.setValue(otherValue, otherTime)
                            }
                        }
                        else { // Later downloads: keep the newer value.

                            // The remote value is newer, take it
                            if (otherTime > setting.time){
                                setting.setValue(otherValue, otherTime)
                            }
                            // If our local value is instead newer, use it and notify the server
                            else if (otherTime < setting.time){
                                Log.d(TAG, "The setting time " + setting.time + " is newer than the remote time " + otherTime)
                                shouldUpdateServerSnapshot = true
                            }
                        }
                    }
                }

                ChallengeHandler.readFromJSON(jsonObject)
            }
        } catch (e: IOException) {
            Utility.handleException(e, "Saved data not a string")
            sendOnSnapshotOpenedEvent("Saved data corrupted, forcing to match local state")
            // The local state replaces the unreadable save.
            this.snapshot = snapshot
            saveSnapshot(client)
            return
        } catch (e: JSONException){
            Utility.handleException(e, "Saved data not JSON")
            sendOnSnapshotOpenedEvent("Saved data format invalid, forcing to match local state")
            this.snapshot = snapshot
            saveSnapshot(client)
            return
        }

        // Store the snapshot to be used later.
        this.snapshot = snapshot
        // Reached only after a successful read, including empty contents. Read errors return early
        // and leave first-download merging active.
        dataDownloadedOnce.value = true
        sendOnSnapshotOpenedEvent(null)

        // Update the server with the new value.
        if (shouldUpdateServerSnapshot) {
            shouldUpdateServerSnapshot = false
            saveSnapshot(client)
        }
    }



    // endregion

    //endregion


    /** Saves the [value] of type [id] onto storage and then saves it through Google Play Services.
     * The value can be retrieved using [getValue].
     * If [save] is true, the data will be saved onto the server, if false, a snapshot will not be created.*/
    @JvmOverloads
    @JvmStatic fun storeValue(id: Int, value: String, save: Boolean = true){
        // If the ID refers to a local preference, save it locally.
        data.forEach {
            // Only the first setting with this id is updated. An unknown id is ignored silently.
            if (it.id == id){ // If it' found
                it.value = value // Overwrite its value
                val localClient = client
                if (save && localClient != null){
                    saveSnapshot(localClient) // Save it
                }
                return
            }
        }
    }

    /** Returns the value of the stored [id] of preference. */
    @JvmStatic
    fun getValue(id: Int): String{
        for (setting in data){
            if (setting.id == id){
                return setting.value
            }
        }
        // An unknown id gives an empty string, which getInt cannot parse.
        return ""
    }

    /** Updates the stored Integer of type [id], and if [save] is true, it saves the new value
     * into the server by creating a new Snapshot. */
    @JvmOverloads
    @JvmStatic fun addInt(id: Int, diff: Int, save: Boolean = true){

        // Int addition wraps on overflow, so Int.MAX_VALUE plus 1 is stored as a negative number.
        val points = (getInt(id) + diff).toString()
        storeValue(id, points, save)
    }

    /** Returns the Integer stored  for the given [id]. */
    @JvmStatic fun getInt(id: Int): Int{
        val value = getValue(id)
        // Throws NumberFormatException for non-integer text, such as "false" or an unknown id.
        return value.toInt()
    }


}
