/*
 * Keeps a fixed set of string values (score, currency and several unlock flags) in one Play Games
 * snapshot and merges them with the local values. The constructor publishes the newest instance
 * through a weak reference, so the static getters and setters can reach it; when it has been
 * collected they change nothing or return "". After sign-in, openSnapshot opens the named save,
 * and a background task resolves conflicts, reads the JSON and merges each value. onPostExecute
 * then either marks the storage synced or writes the merged state back. Each save commits and
 * closes the held snapshot and then reopens it, so a snapshot is held only between an open and the
 * next save.
 */
package com.galronix.craftersofwar.settings;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.galronix.craftersofwar.GameHelperWrapper;
import com.galronix.craftersofwar.tools.Utility;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages the online cloud saves
 */
public class OnlineStorage {
	/**
	 * Name of the single cloud save; the open call passes true for its third argument, which asks
	 * for the save to be created when it is absent.
	 */
	private static final String SNAPSHOT_SAVE = "main_save_game";

	/**
	 * Ids are matched against StringSetting.getId by the lookups below, not used as array indices.
	 */
	public static final int ONLINE_SCORE = 0;
	public static final int CURRENCY = 1;
	public static final int LIGHT_AND_DIMOUT = 2;
	public static final int ROYAL_GUARD = 3;
	public static final int DRAGON_MONOCLE = 4;
	public static final int CORRUPTED_LIGHT = 5;
	public static final int STATUE_OF_A_HERO = 6;

	/**
	 * Points at the most recently constructed instance; being weak, it does not keep that instance
	 * alive.
	 */
	private static WeakReference<OnlineStorage> instance = new WeakReference<>(null);

	/**
	 * Ids 0 and 1 hold integers and the rest hold "true" or "false"; the merge in
	 * OpenSnapshotResultTask tells the two kinds apart by parsing.
	 */
	private StringSetting[] data = {
			new StringSetting(ONLINE_SCORE, "Online Score", "0"),
			new StringSetting(CURRENCY, "Currency", "0"),
			new StringSetting(LIGHT_AND_DIMOUT, "Light and Dimout Online Storage", "false"),
			new StringSetting(ROYAL_GUARD, "Royal Guard Online Storage", "false"),
			new StringSetting(DRAGON_MONOCLE, "Dragon Monocle Online Storage", "false"),
			new StringSetting(CORRUPTED_LIGHT, "Corrupted Light Online Storage", "false"),
			new StringSetting(STATUE_OF_A_HERO, "Statue of a Hero Online Storage", "false")
	};
	/**
	 * Currency banked here is added on top of the next daily reward and then cleared.
	 */
	private IntSetting tempCurrency = new IntSetting("Temp Currency", 0);
	/**
	 * Before the first successful download, integer values merge by taking the larger one;
	 * afterwards they merge by the newer timestamp.
	 */
	private BooleanSetting dataDownloadedOnce = new BooleanSetting("Sync Completed Once", false);

	private Snapshot snapshot = null;
	private boolean snapshotSynced = false;
	/**
	 * Message from the last open attempt; it is reset at the start of each background task and
	 * passed to the listener.
	 */
	private String errorDelegate = null;

	private OnDataLoadedListener mListener;

	public OnlineStorage(OnDataLoadedListener listener) {
		instance = new WeakReference<>(this);
		mListener = listener;
	}

	/**
	 * Adds 20 plus the banked temp currency to CURRENCY without a cloud save, then zeroes the
	 * bank, and returns only the 20. For example, with 5 banked, currency grows by 25 and 20 is
	 * returned.
	 */
	public int giveDailyReward() {
		int realCurrencyGain = 20;
		int currencyGain = realCurrencyGain + tempCurrency.getValue();
		tempCurrency.setValue(0);
		addInt(CURRENCY, currencyGain, false);
		return realCurrencyGain;
	}

	public static void storeValue(int id, String value) {
		storeValue(id, value, true);
	}

	/**
	 * Linear search by id; an unknown id or a collected instance changes nothing. A save uploads
	 * every value, not just this one.
	 */
	public static void storeValue(int id, String value, boolean save) {
		if (instance.get() != null) {
			for (StringSetting aData : instance.get().data) {
				if (aData.getId() == id) {
					aData.setValue(value);
					if (save)
						instance.get().saveSnapshot();
					break;
				}
			}
		}
	}

	public static String getValue(int id) {
		if (instance.get() != null) {
			for (StringSetting aData : instance.get().data) {
				if (aData.getId() == id) {
					return aData.getValue();
				}
			}
			// Unknown ids also give "".
			return "";
		} else {
			return "";
		}
	}

	public static void addInt(int id, int diff) {
		addInt(id, diff, true);
	}

	public static void addInt(int id, int diff, boolean save) {
		// Goes through the string form, e.g. a stored "40" with diff 25 becomes "65".
		storeValue(id, String.valueOf(getInt(id) + diff), save);
	}

	public static int getInt(int id) {
		// Integer.parseInt throws NumberFormatException on the "" returned without a live instance
		// and on the "true"/"false" flags, so this suits only ids 0 and 1.
		return Integer.parseInt(getValue(id));
	}

	private synchronized void saveSnapshot() {
		// With no open snapshot (before the first open, or between a commit and the reopen) the
		// call does nothing; values set then reach the cloud only with a later save.
		if (snapshot != null && GameHelperWrapper.isSignedIn()) {
			JSONObject jsonObject = new JSONObject();
			for (StringSetting setting : data) {
				try {
					jsonObject.put(setting.getPreferenceDecal(), setting.getValue());
					// Each value goes under its preference key and its timestamp under a second
					// key; the merge compares those timestamps.
					jsonObject.put(setting.getTimePreferenceDecal(), setting.getTime());
				} catch (JSONException e) {
					Utility.handleException(e);
				}
			}

			snapshot.getSnapshotContents().writeBytes(jsonObject.toString().getBytes());

			SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder().build();
			Snapshot snapshot = this.snapshot;
			// The field is cleared before the commit because commitAndClose closes this snapshot;
			// saves that arrive before the reopen find null and skip.
			this.snapshot = null;
			Games.Snapshots.commitAndClose(GameHelperWrapper.getApiClient(), snapshot, metadataChange).setResultCallback(new ResultCallback<Snapshots.CommitSnapshotResult>() {
				@Override
				public void onResult(@NonNull Snapshots.CommitSnapshotResult commitSnapshotResult) {
					// The reopen gets a fresh snapshot for the next save and runs the merge again.
					OnlineStorage.this.openSnapshot();
				}
			});
		}
	}

	public void onSignInSucceeded() {
		openSnapshot();
	}

	private void openSnapshot() {
		if (GameHelperWrapper.isSignedIn()) {
			Games.Snapshots.open(GameHelperWrapper.getApiClient(), SNAPSHOT_SAVE, true).setResultCallback(new ResultCallback<Snapshots.OpenSnapshotResult>() {
				@Override
				public void onResult(@NonNull Snapshots.OpenSnapshotResult openSnapshotResult) {
					new OpenSnapshotResultTask(openSnapshotResult).execute();
				}
			});
		}
	}

	/**
	 * Returns the snapshot to use, or null on an error (message left in errorDelegate) or once
	 * retries run out. It blocks on await, so it must run off the main thread.
	 */
	private Snapshot processSnapshotOpenResult(Snapshots.OpenSnapshotResult result, int retryCount) {
		Snapshot mResolvedSnapshot = null;
		int status = result.getStatus().getStatusCode();
		retryCount++;
		if (status == GamesStatusCodes.STATUS_OK) {
			mResolvedSnapshot = result.getSnapshot();
		} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
			mResolvedSnapshot = result.getSnapshot();
		} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
			Snapshot snapshot = result.getSnapshot();
			Snapshot conflictSnapshot = result.getConflictingSnapshot();

			// Resolve between conflicts by selecting the newest of the conflicting snapshots.
			Snapshot resolvedSnapshot = snapshot;

			// Keeps the snapshot with the later last-modified time; on a tie the primary snapshot
			// wins.
			if (snapshot.getMetadata().getLastModifiedTimestamp() <
					conflictSnapshot.getMetadata().getLastModifiedTimestamp()) {
				resolvedSnapshot = conflictSnapshot;
			}

			Snapshots.OpenSnapshotResult resolveResult = Games.Snapshots.resolveConflict(
					GameHelperWrapper.getApiClient(), result.getConflictId(), resolvedSnapshot).await();

			// A resolve can report another conflict, which is handled by recursing. When the count
			// passes 3 (the fourth conflict in a row), the latest resolve result is dropped, a
			// fresh open starts over, and this call returns null.
			if (retryCount <= 3)
				mResolvedSnapshot = processSnapshotOpenResult(resolveResult, retryCount);
			else
				openSnapshot();
		} else {
			errorDelegate = result.getStatus().getStatusMessage();
		}
		return mResolvedSnapshot;
	}

	/**
	 * The background step runs here because processSnapshotOpenResult blocks; the merged outcome
	 * is applied on the main thread in onPostExecute.
	 */
	private class OpenSnapshotResultTask extends AsyncTask<Void, Void, String> {
		private Snapshots.OpenSnapshotResult result;
		/**
		 * Set when the cloud lacks a key or holds a smaller or older value than local, so that
		 * local state must be written back.
		 */
		private boolean shouldUpdateServerSnapshot = false;

		OpenSnapshotResultTask(Snapshots.OpenSnapshotResult result) {
			this.result = result;
		}

		@Override
		protected String doInBackground(Void... params) {
			errorDelegate = null;
			Snapshot result = processSnapshotOpenResult(this.result, 0);
			// On null, the snapshot field stays null and saves are skipped until a later open
			// succeeds.
			if (result != null && result.getSnapshotContents() != null) {
				try {
					String saveData = new String(result.getSnapshotContents().readFully());
					// An empty save, as from a newly created snapshot, merges nothing.
					if (!saveData.equals("")) {
						JSONObject jsonObject = new JSONObject(saveData);
						for (StringSetting setting : data) {
							// A missing key keeps the local value and requests an upload.
							if (!jsonObject.has(setting.getPreferenceDecal())) {
								shouldUpdateServerSnapshot = true;
							} else {
								String value = jsonObject.getString(setting.getPreferenceDecal());
								long time = 0;
								if (jsonObject.has(setting.getTimePreferenceDecal())) {
									time = jsonObject.getLong(setting.getTimePreferenceDecal());
								}

								boolean settingIsBool = Boolean.parseBoolean(setting.getValue());
								boolean valueIsBool = Boolean.parseBoolean(value);

								// Flags only move from false to true: if either side is "true" the
								// result is "true", and an upload is requested when the cloud side
								// was not.
								if (settingIsBool || valueIsBool) {  //One of the values is true
									setting.setValue("true");
									if (!valueIsBool)
										shouldUpdateServerSnapshot = true;

								} else {
									// On the first sync a larger cloud integer is taken with its
									// cloud time. Otherwise local is kept, stamped now, and
									// uploaded: cloud 30 with local 50 keeps 50 and uploads, while
									// cloud 80 takes 80.
									if (!dataDownloadedOnce.getValue()) {
										try { //Both values are integers
											int dataValue = Integer.parseInt(value);
											int settingValue = Integer.parseInt(setting.getValue());
											if (dataValue > settingValue)
												setting.setValue(String.valueOf(dataValue), time);
											else {
												setting.setValue(String.valueOf(settingValue), System.currentTimeMillis());
												shouldUpdateServerSnapshot = true;
											}
										} catch (NumberFormatException e) { //One value is not an int
											// Reached, for example, when both sides are "false";
											// the cloud value and time are taken.
											setting.setValue(value, time);
										}
									} else if (time > setting.getTime()) {
										setting.setValue(value, time);
									} else if (time < setting.getTime()) {
										shouldUpdateServerSnapshot = true;
									}
								}
							}
						}
					}
				} catch (IOException e) {
					Utility.handleException(e, "Saved data not a string");
					// The local values stay untouched and the snapshot is still kept, so
					// onPostExecute can overwrite the cloud copy.
					errorDelegate = "Saved data corrupted, forcing to match local state";
					shouldUpdateServerSnapshot = true;
				} catch (JSONException e) {
					Utility.handleException(e, "Saved data not JSON");
					errorDelegate = "Saved data format invalid, forcing to match local state";
					shouldUpdateServerSnapshot = true;
				}

				// Kept even after a parse error, so saveSnapshot has a snapshot to write into.
				snapshot = result;
			}
			return errorDelegate;
		}

		@Override
		protected void onPostExecute(String error) {

			// After success: marks the first sync done, then either uploads (synced after the
			// reopen) or marks synced now. After unreadable save data it only uploads local state.
			if (error == null) {
				dataDownloadedOnce.setValue(true);
				if (shouldUpdateServerSnapshot) {
					OnlineStorage.this.saveSnapshot();
				} else {
					snapshotSynced = true;
				}
			} else if (shouldUpdateServerSnapshot) {
				OnlineStorage.this.saveSnapshot();
			}

			if (mListener != null)
				mListener.onCompletion(error);
		}
	}

	public static boolean isSynced() {
		return instance.get() != null && instance.get().snapshotSynced;
	}

	/**
	 * snapshotSynced becomes true only after an open that needed no upload, and nothing in this
	 * class sets it back to false.
	 */
	public static boolean isReadyForTransactions() {
		return GameHelperWrapper.isSignedIn() && isSynced();
	}

	public interface OnDataLoadedListener {

		/**
		 * error is null on success, otherwise the message from errorDelegate.
		 */
		void onCompletion(@Nullable String error);
	}
}
