package com.galronix.craftersofwar.battlelog;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.galronix.craftersofwar.GameHelper;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.GameActivity;
import com.galronix.craftersofwar.heroes.HeroList;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.tools.Utility;

/**
 * Static store for the achievement table, the game helper, the running activity and a pending
 * invitation. createSaveNames must run before any unlock or check, because every preference key is
 * built from saveNames.
 */
public class AchievementHandler {

	public static GameHelper mHelper;
	
	private static GameActivity gameActivity;
	private static Invitation invitation;
	
	private static final String ADDED = "added";
	private static final String SAVED = "saved";
	private static final int ID = 0;
	private static final int NAME = 1;
	private static final int DESCRIPTION = 2;
	private static final int REQUIRED_STEPS = 3;
	
	public static final int COW = 0;
	public static final int TROLLED = 1;
	public static final int SWEET_VICTORY = 2;
	public static final int MINION_MASTER = 3;
	public static final int CRAFTER_CLASHER = 4;
	public static final int MASTER_MAULER = 5;
	public static final int COW_PLAYER = 6;
	public static final int COW_ADDICT = 7;
	
	/**
	 * Rows are indexed by the constants COW to COW_ADDICT, so row order must match them. A
	 * REQUIRED_STEPS of 0 marks a one-shot achievement; above 0 marks an incremental one.
	 */
	private static int[][] achievements = {
		{R.string.cow_id, R.string.cow_name, R.string.cow_description, 0},
		{R.string.trolled_id, R.string.trolled_name, R.string.trolled_description, 0},
		{R.string.sweet_victory_id, R.string.sweet_victory_name, R.string.sweet_victory_description, 0},
		{R.string.minion_master_id, R.string.minion_master_name, R.string.minion_master_description, 5},
		{R.string.crafter_clasher_id, R.string.crafter_clasher_name, R.string.crafter_clasher_description, 5},
		{R.string.master_mauler_id, R.string.master_mauler_name, R.string.master_mauler_description, 5},
		{R.string.cow_player_id, R.string.cow_player_name, R.string.cow_player_description, 60},
		{R.string.cow_addict_id, R.string.cow_addict_name, R.string.cow_addict_description, 600}
	};
	
	/**
	 * Entries stay null until createSaveNames runs. Each entry is the key of the unlocked flag,
	 * and with SAVED or ADDED appended it is the key of the two step counters.
	 */
	private static String[] saveNames = new String[achievements.length];
	
	public static GamesClient getGamesClient() {
		return mHelper.getGamesClient();
	}
	
	public static void sendReliableRealTimeMessage(byte[] msgBuf,
			String mRoomId, String participantID) {
		try {
			mHelper.getGamesClient().sendReliableRealTimeMessage(null, msgBuf,
					mRoomId, participantID);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parse the android achievements names into save names
	 * 
	 * @param context
	 */
	public static void createSaveNames(Context context) {
		for (int i = 0; i < achievements.length; i++) {
			// Keys are built from the name string, not the ID string, so a different name resource
			// can point at different stored progress.
			saveNames[i] = Utility.parseSaveName(context.getString(achievements[i][NAME]));
		}
	}
	
	/**
	 * Unlock the achievements based on its ID
	 * If signed in to google play the achievement gets send online
	 * if not toast the achievement unlock
	 * 
	 * @param context: used for toast
	 * @param ID
	 */
	public static void unlock(Context context, int ID) {
		// This passes 0 steps, so it only unlocks rows whose REQUIRED_STEPS is 0; incremental rows
		// are left unchanged.
		unlock(context, ID, 0);
	}
	
	/**
	 * Add steps to the achievement based on the achievements ID
	 * If signed in to google play the achievement gets send online
	 * if not toast the achievement unlock
	 * The given steps are compared to the saved steps and the steps are added
	 * to the local storage for the difference in steps time
	 * 
	 * @param context: used for toasts
	 * @param ID
	 * @param currentSteps
	 */
	public static void unlockWithCurrentSteps(Context context, int ID, int currentSteps) {
		if (!isUnlocked(ID) && achievements[ID][REQUIRED_STEPS] > 0) {
			String savedName = saveNames[ID] + SAVED;
			String addedName = saveNames[ID] + ADDED;
			
			// currentSteps is a running total, so only the part not yet counted is added. Example:
			// saved 3, added 1 and currentSteps 6 add 2. A total at or below the stored sum adds
			// nothing.
			unlock(context, ID, (currentSteps
				- GameSettings.getPreferences().getInt(savedName, 0)
				- GameSettings.getPreferences().getInt(addedName, 0)));
		}
	}
	
	/**
	 * Unlock the achievements based on its ID
	 * If signed in to google play the achievement gets send online
	 * if not toast the achievement unlock
	 * 
	 * @param context: used for toast
	 * @param id
	 * @param steps: number of steps to add
	 */
	public static void unlock(Context context, int id, int steps) {
		// SAVED holds the steps already sent online and ADDED holds the steps gathered while
		// signed out. A step count of 0 or less is ignored.
		if (!isUnlocked(id)) {
			if (achievements[id][REQUIRED_STEPS] > 0) {
				if (steps > 0) {
					SharedPreferences savePrefs = GameSettings.getPreferences();
					String savedSteps = saveNames[id] + SAVED;
					String addedSteps = saveNames[id] + ADDED;
					
					int lastSave = savePrefs.getInt(savedSteps, 0);
					int addedSave = savePrefs.getInt(addedSteps, 0);
					
					addedSave += steps;
					
					// Example: required 5, saved 2, added 1 and steps 2 give added 3 and a total
					// of 5, so the achievement unlocks.
					boolean hasUnlocked = ((lastSave + addedSave) >= achievements[id][REQUIRED_STEPS]);
					
					if (mHelper != null && mHelper.isSignedIn()) {
						// This sends addedSave rather than steps, so offline steps are flushed
						// together with the new ones before ADDED is reset. No toast is shown on
						// this path.
						mHelper.getGamesClient().incrementAchievement(
								context.getString(achievements[id][ID]), addedSave);
						SharedPreferences.Editor editor = savePrefs.edit();
						editor.putInt(savedSteps, (lastSave + addedSave));
						editor.putInt(addedSteps, 0);
						if (hasUnlocked) {
							editor.putBoolean(saveNames[id], true);
						}
						editor.commit();
					} else {
						SharedPreferences.Editor editor = savePrefs.edit();
						editor.putInt(addedSteps, addedSave);
						if (hasUnlocked) {
							editor.putBoolean(saveNames[id], true);
						}
						editor.commit();
						
						if (hasUnlocked) {
							toastUnlockedAchievement(context, id);
						}
					}
				}
			} else {
				// One-shot achievements are flagged locally whether or not the online unlock ran.
				if (mHelper != null && mHelper.isSignedIn()) {
					mHelper.getGamesClient().unlockAchievement(
							context.getString(achievements[id][ID]));
				} else {
					toastUnlockedAchievement(context, id);
				}
				SharedPreferences.Editor editor = GameSettings.getPreferences().edit();
				editor.putBoolean(saveNames[id], true);
				editor.commit();
			}
		}
	}
	
	/**
	 * Displays with toast a notification that the hero has been unlocked
	 * and adds the name
	 * If signed in to play store unlocks the achievement online instead
	 * 
	 * @param context
	 * @param heroString
	 * @param ID
	 * @param forceToast: force the toast instead of unlocking online
	 */
	public static void heroUnlocked(Context context, String heroString, String ID, boolean forceToast) {
		// Nothing is stored locally. forceToast skips the online unlock even when signed in.
		if (mHelper != null && mHelper.isSignedIn() && !forceToast) {
			mHelper.getGamesClient().unlockAchievement(ID);			
		} else {
			Toast.makeText(context, ("Hero unlocked: " + heroString), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Unlock an achievement that has not been added in the achievements array
	 * The achievement won't be saved
	 * 
	 * @param ID
	 */
	public static void unlockOnlineAchievement(String ID) {
		if (mHelper != null && mHelper.isSignedIn()) {
			mHelper.getGamesClient().unlockAchievement(ID);
		}
	}
	
	/**
	 * toast when the achievement has been unlocked
	 * 
	 * @param context
	 * @param ID
	 */
	private static void toastUnlockedAchievement(Context context, int ID) {
		Toast.makeText(context, ("Achievement unlocked: " +
				context.getString(achievements[ID][NAME])), Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Returns true if the achievement has been unlocked
	 * 
	 * @param ID
	 * @return
	 */
	public static boolean isUnlocked(int ID) {
		return GameSettings.getPreferences().getBoolean(saveNames[ID], false);
	}
	
	/**
	 * Check if an achievement should be unlocked based on the given string
	 * if yes unlock the achievement
	 * 
	 * @param context
	 * @param id
	 */
	public static void checkUnlocked(Context context, String id) {
		// HeroList gets the id first, and a true result ends the check. Otherwise only the first
		// matching row is flagged and toasted, nothing is sent online, and unknown ids are
		// ignored.
		if (!HeroList.checkUnlocks(context, id)) {
			for (int i = 0; i < achievements.length; i++) {
				if (context.getString(achievements[i][ID]).equals(id)) {
					if (!isUnlocked(i)) {
						toastUnlockedAchievement(context, i);
						SharedPreferences.Editor editor = GameSettings.getPreferences().edit();
						editor.putBoolean(saveNames[i], true);
						editor.commit();
					}
					return;
				}
			}
		}
	}
	
	/**
	 * Check if an achievement has been unlocked based on the given string
	 * if the achievement has been found in the list it returns false
	 * if the achievement has already been unlocked, it is send online
	 * if the achievement is not in the list, or the hero list handled it,
	 * return true
	 * 
	 * @param context
	 * @param id
	 * 
	 * @return false if the achievement is in the list
	 */
	public static boolean checkNotUnlocked(Context context, String id) {
		// Returns false only for an id in the table, and pushes that id online if it is already
		// unlocked locally.
		if (!HeroList.checkNoUnlocks(context, id)) {
			for (int i = 0; i < achievements.length; i++) {
				if (context.getString(achievements[i][ID]).equals(id)) {
					if (isUnlocked(i)) {
						unlockOnlineAchievement(id);
					}
					return false;
				}
			}
			return true;
		} else {
			return true;
		}
	}
	
	/**
	 * Increment the achievement based on the given string
	 * If the achievement has been found and should be toasted
	 * this function toasts when signed out
	 * When signed in it send the new steps to the google achievements
	 * 
	 * @param context
	 * @param id: achievement id string
	 * @param steps
	 */
	public static void checkIncremental(Context context, String id, int steps) {
		for (int i = 0; i < achievements.length; i++) {
			if (context.getString(achievements[i][ID]).equals(id)) {
				String savedName = saveNames[i] + SAVED;
				String addedName = saveNames[i] + ADDED;
				
				int lastSave = GameSettings.getPreferences().getInt(savedName, 0);
				int newSave = GameSettings.getPreferences().getInt(addedName, 0);
				
				// Compares the local total with the given count. Example: saved 4, added 3 and
				// steps 5 give a difference of 2 and a total of 7.
				int difference = newSave + lastSave - steps;
				if (difference > 0) {
					int total = difference + steps;
					
					boolean hasUnlocked = total >= achievements[i][REQUIRED_STEPS];
					
					// When signed in, only the surplus is sent and all local steps become saved.
					// When signed out below the requirement, the counters are written back
					// unchanged.
					if (mHelper != null && mHelper.isSignedIn()) {
						mHelper.getGamesClient().incrementAchievement(id, difference);
						
						lastSave = total;
						newSave = 0;
					} else if (hasUnlocked) {
						toastUnlockedAchievement(context, i);
						
						// The given count becomes saved, and the surplus stays pending for a later
						// flush.
						lastSave = steps;
						newSave = difference;
					}
					
					SharedPreferences.Editor editor = GameSettings.getPreferences().edit();
					editor.putInt(savedName, lastSave);
					editor.putInt(addedName, newSave);
					if (hasUnlocked) {
						editor.putBoolean(saveNames[i], true);
					}
					editor.commit();
				} else if (difference < 0) {
					// The given count is ahead, so it replaces SAVED and ADDED is cleared. This
					// branch toasts whenever the count reaches the requirement.
					boolean shouldToast = steps >= achievements[i][REQUIRED_STEPS];
					
					if (shouldToast) {
						toastUnlockedAchievement(context, i);
					}
					
					SharedPreferences.Editor editor = GameSettings.getPreferences().edit();
					editor.putInt(savedName, steps);
					editor.putInt(addedName, 0);
					if (shouldToast) {
						editor.putBoolean(saveNames[i], true);
					}
					editor.commit();
				} else if (newSave != 0){
					SharedPreferences.Editor editor = GameSettings.getPreferences().edit();
					editor.putInt(savedName, steps);
					editor.putInt(addedName, 0);
					editor.commit();
				}
				
				// Only the first row with a matching ID is reconciled.
				break;
			}
		}
	}
	
	/**
	 * The activity stays referenced statically until eraseGameActivity runs.
	 */
	public static void setGameActivity(GameActivity _gameActivity) {
		gameActivity = _gameActivity;
	}
	
	public static GameActivity getGameActivity() {
		return gameActivity;
	}
	
	public static void eraseGameActivity() {
		gameActivity = null;
	}
	
	public static void setInvitation(Invitation _invitation) {
		invitation = _invitation;
	}
	
	public static Invitation getInvitation() {
		return invitation;
	}
	
	/**
	 * sets the invitation to null
	 */
	public static void eraseInvitation() {
		invitation = null;
	}
}
