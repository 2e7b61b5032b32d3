package com.galronix.craftersofwar.bluetooth;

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
import com.galronix.craftersofwar.game.GameActivity;
import com.galronix.craftersofwar.heroes.HeroList;
import com.galronix.craftersofwar.online.OnlineProtocol;
import com.galronix.craftersofwar.runes.RuneHandler;
import com.galronix.craftersofwar.runes.RuneType;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.tools.Utility;

import java.util.LinkedList;

public class BluetoothTransfer {
	//Constants
	public static final String MAIN_SEPARATOR = ";";
	/**
	 * Values written to a message must not contain either separator, or the receiver splits them
	 * in the wrong places.
	 */
	private static final String ITEM_SEPARATOR = ",";
	private static boolean bluetooth = false; //True if bluetooth is used
	private final static int UNIT_ID_BASE = 100;
	
	//Online match
	public static Participant participant;
	public static String roomId;
	
	//Bluetooth Service
	private static BluetoothService mDataService = null; //Gives acces to the bluetooth service
	public static BluetoothAdapter mBluetoothAdapter = null;
	
	//The different events
	public static final int LOCAL_PLAYER_VICTORY = 2;
	public static final int REMOTE_PLAYER_VICTORY = 3;
	public static final int OLD_VERSION = 4;
	
	//Message queue
	private static final LinkedList<String> incomingMessages = new LinkedList<String>(); //Stores messages until they are interpreted
	
	//Game status
	private static final LinkedList<Integer> dead = new LinkedList<Integer>();
	private static final LinkedList<Integer> killed = new LinkedList<Integer>();
	private static final LinkedList<Integer> invalid = new LinkedList<Integer>();
	private static final LinkedList<Integer> events = new LinkedList<Integer>();
	/**
	 * IDs are pre-incremented, so the first unit gets 101. Local IDs are positive, and the
	 * receiver negates them to tell them apart from its own.
	 */
	private static int unitIndex = UNIT_ID_BASE; //The last unit ID that was created
	private static SyncQueue queue = new SyncQueue(); //The queue in which items after being created and before being aliased are stored
	
	//Settings
	private static boolean splitSounds = false; //True if sounds should be split between players
	private static int startRunes = 1; //The amount of runes a new tower has
	private static int towerHealth = 300; //The tower's initial health
	private static boolean heroesAllowed = false; //Are heroes allowed
	/**
	 * Sent first in the settings section. A peer with a different value gets flagged as
	 * oldVersion.
	 */
	public static byte bluetoothVersion = 33;
	
	//Restart
	private static boolean restartGame = false; //True if the game should be restarted
	private static int winner = 0; //The player to have won the game
	
	//Heroes
	private static boolean heroSent = false; //True if heroes have been sent
	private static boolean receivedHero = false; //True if opponents heroes have been received
	private static boolean sendHero = false; //True if heroes should be resent
	private static boolean userInitiatedSend = false;
	/**
	 * Index 0 is the local player, index 1 the opponent or bot.
	 */
	private static int hero[] = {0, 0}; //Contains the IDs of the main heroes
	private static int variant[] = {0, 0}; //Contains the variant ID
	private static int runeGroups[][] = {{0, 1, 2}, {0, 1, 2}}; //The rune groups of the players
	private static int towerStyle[] = {0, 0}; //The player's tower styles
	
	//Statistical data
	private static int sentPackages = 0; //Keeps track of the amount of packages sent
	private static int receivedPackages = 0; //Keeps track of the amount of packages received
	
	//Level points
	private static int enemyPoints = 40;
	
	
	//********************* DATA TRANSFER *********************
	
	public static void addMessage(byte[] data, int amount){
		try{
			// Uses the platform default charset, matching getBytes in sendData. If amount runs
			// past the array, the chunk is dropped.
			addMessage(new String(data, 0, amount));
		} catch (StringIndexOutOfBoundsException e){
			e.printStackTrace();
		}
	}
	
	public static void addMessage(String msg){
		// A null msg throws here. Empty strings are ignored.
		if(!msg.equals("")){
			if (GameSettings.isDebug()) Log.d("CoWBluetooth", "Data received (" + msg.length() + "): " + msg);
			
			synchronized(incomingMessages){
				incomingMessages.addLast(msg);
			}
		}
	}
	
	public static void goThroughMessages(Activity parent){
		synchronized(incomingMessages){
			// Runs while holding the lock, so addMessage blocks until the whole queue is drained.
			// getData may call sendData from inside this loop.
			while(incomingMessages.size() > 0){
				String message = incomingMessages.getFirst();
				incomingMessages.removeFirst();
				getData(parent, message);
			}
		}
	}
	
	//********************* ID MANAGEMENT *********************
	public static int getCurrentUnitAmount(){
		// For example, unitIndex 104 gives 4 units created since the base.
		return (unitIndex-UNIT_ID_BASE);
	}
	
	public static void addCreated(int playerID, RuneType... runeList){
		// Null, empty, or a NULL first rune uses up no ID.
		if(runeList != null && runeList.length != 0 && runeList[0] != RuneType.NULL){
			//Only proceed if there are actually runes
			unitIndex++;
			queue.addNew(unitIndex, playerID, runeList); //Saves the new unit in the yet-to-sync queue
		}
	}
	
	public static SyncRunes getRunesForProduction(int ID){
		return queue.getUnitForProduction(ID);
	}
	
	public static void removeAsInvalid(int ID){
		queue.removeAsInvalid(ID);
		synchronized(invalid){
			invalid.add(ID);
		}
	}
	
	
	//********************* DEAD MANAGEMENT *********************
	
	public static void addDead(int unitID){
		killed.addLast(unitID); //Stores the dead ID in the killed list
	}
	
	public static boolean isDead(int unitID){
		//Check if the unit has already died
		boolean isDead = false;
		
		synchronized(dead){
			for(Integer deadID : dead){
				// Unboxes the Integer, so this compares values, not references.
				if(deadID == unitID){
					isDead = true;
					break;
				}
			}
		}
		
		return isDead;
	}
	
	public static void clearDeadList(){
		synchronized(dead){
			dead.clear();
		}
	}
	
	public static void clearKilledList(){
		synchronized(killed){
			killed.clear();
		}
	}
	
	public static void clearInvalidList(){
		synchronized(invalid){
			invalid.clear();
		}
	}
	
	
	//********************* GAME OVER *********************
	
	public static void resetWinner(){
		winner = 0;
	}
	
	public static int getWinner(){
		return winner;
	}
	
	public static boolean playerHasWon(){
		// Winner 1 is the local player.
		return (winner == 1); 
	}
	
	/**
	 * The first winner sticks until resetWinner. Only the local player's own result is forwarded
	 * as an event: player 1 becomes event 2 and player 2 becomes event 3, and the receiver maps
	 * them back swapped.
	 */
	public static void setWinner(int playerID, boolean fromLocalPlayer){
		if (winner == 0){
			//If nobody has won yet
			winner = playerID; //Set the player as the winner
			if (BluetoothState.isBluetooth && fromLocalPlayer){ //Only forwards the event in bluetooth matches
				addEvent(playerID + 1);
			}
		}
	}
	
	//********************* RESTART *********************
	
	public static boolean restartGame(){
		//Returns true if the game should be restarted this frame
		boolean restart = false;
		// The flag is consumed here, so this returns true for exactly one frame.
		if (restartGame){
			if (BluetoothState.isBluetooth){
				BattleLog.initializeNewBluetoothMatch();
			}
			restartGame = false;
			restart = true;
		}
		
		return restart;
	}
	
	public static void requestRestart(){
		// Once waiting is cleared, heroes packets are only accepted while the restart menu is
		// shown.
		BluetoothState.isWaiting = false;
		restartGame = true;
	}
	
	//********************* EVENT HANDLER *********************
	public static void addEvent(Integer eventID){
		synchronized(events){
			events.add(eventID);
		}
	}
	
	public static void clearEventList(){
		synchronized(events){
			events.clear();
		}
	}

	
	//********************* DATA COLLECTION *********************
	
	public static void clearData(){
		//Clears all relevant data
		clearDeadList();
		clearKilledList();
		clearInvalidList();
		clearEventList();
		
		//Clears other data
		unitIndex = UNIT_ID_BASE;
		queue.clear();
		
		//Clears the message queue
		incomingMessages.clear();
	}
	
	//********************* SETTINGS *********************
	public static boolean getSplitSounds(){
		return splitSounds;
	}
	
	public static int getStartRunes(){
		return startRunes;
	}
	
	public static int getTowerHealth(){
		return towerHealth;
	}
	
	public static boolean getHeroesAllowed(){
		return heroesAllowed;
	}
	
	public static int getRuneGroup(int playerID, int runeID){
		return runeGroups[playerID][runeID];
	}
	
	public static void getSettings(){
		loadMainHeroes(true);
		
		//Tower style
		towerStyle[0] = GameSettings.getIntValue(16);
		towerStyle[1] = 0;
		
		//Settings
		if (GameSettings.getDefaultSettings()){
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
		
		// At difficulty 4 the bot match never allows heroes.
		if (!BluetoothState.isBluetooth && GameSettings.getDifficulty() == 4){
			heroesAllowed = false;
		}
	}
	
	private static void resetRuneGroups(){
		// The tutorial always uses groups 0, 1 and 2.
		if (GameSettings.tutorialEnabled()){
			runeGroups[0][0] = 0;
			runeGroups[0][1] = 1;
			runeGroups[0][2] = 2;
		} else {
			runeGroups[0][0] = GameSettings.getRuneGroup(0);
			runeGroups[0][1] = GameSettings.getRuneGroup(1);
			runeGroups[0][2] = GameSettings.getRuneGroup(2);
		}
		
		if (BluetoothState.isBluetooth){
			runeGroups[1][0] = 0;
			runeGroups[1][1] = 1;
			runeGroups[1][2] = 2;
		} else {
			//Vs bot
			runeGroups[1][0] = Utility.getRandomInt(RuneHandler.getLength());
			do {
				runeGroups[1][1] = Utility.getRandomInt(RuneHandler.getLength());
			} while (runeGroups[1][1] == runeGroups[1][0]);
			
			do {
				runeGroups[1][2] = Utility.getRandomInt(RuneHandler.getLength());
			} while (runeGroups[1][2] == runeGroups[1][1] || runeGroups[1][2] == runeGroups[1][0]);
		}
	}
	
	public static int getHero(int playerID){
		return hero[playerID];
	}
	
	public static int getVariant(int playerID){
		return variant[playerID];
	}
	
	public static int getTowerStyle(int playerID){
		return towerStyle[playerID];
	}
	
	//********************* REMATCH *********************
	public static boolean rematchRequested(){
		return receivedHero;
	}
	
	public static boolean hasRequestedRematch(){
		return heroSent;
	}
	
	private static void setHero(int playerID, int heroID, int variantID){
		if (GameSettings.tutorialEnabled()){
			hero[playerID] = 0;
			variant[playerID] = 0;
		} else {
			hero[playerID] = heroID;
			variant[playerID] = variantID;
			
			// Outside Bluetooth there is a 1 in 150 chance the hero becomes ID 5.
			int randomNum = Utility.getRandomInt(150);
			if (randomNum == 0 && !BluetoothState.isBluetooth){
				hero[playerID] = 5;
				variant[playerID] = 0;
			} else {
				// -2 means random. Only player 0 rerolls until the hero is unlocked, so at least
				// one hero must be unlocked.
				if (hero[playerID] == -2){
					//Random hero choice
					do {
						hero[playerID] = Utility.getRandomInt(HeroList.getListLength());
					} while (
							playerID == 0 &&
							!HeroList.isUnlocked(hero[0])
					); //Keeps rerolling if the player's hero isnt unlocked
					variant[playerID] = Utility.getRandomInt(HeroList.getHero(hero[playerID]).getVariantAmount());
				}
			}
		}
	}
	
	private static void loadMainHeroes(boolean loadBotAlso){
		//Loads the main heroes
		setHero(0, GameSettings.getHero(), GameSettings.getHeroVariant());
		
		if (loadBotAlso){
			int botHero = GameSettings.getBotHero();
			
			if (GameSettings.getDifficulty() == 3 && GameSettings.getDefaultSettings() && GameSettings.getHero() == 8 && GameSettings.getHeroVariant() == 0 && !HeroList.isUnlocked(9)){
				//Forces hero 9 as the bot's hero while it is still locked
				botHero = 9;
			}
			setHero(1, botHero, GameSettings.getBotHeroVariant());
		}
	}
	
	public static void sendHero(boolean userInitiated){
		// False leaves hero slot 1 untouched, since it belongs to the opponent.
		loadMainHeroes(false);
		
		//Tower style
		towerStyle[0] = GameSettings.getIntValue(16);
		
		sendHero = true; //Sets the sendHero to true
		userInitiatedSend = userInitiated;
	}
	
	//********************* STATS *********************
	public static int getSentPackages(){
		return sentPackages;
	}
	
	public static int getReceivedPackages(){
		return receivedPackages;
	}
	
	//********************* ENEMY POINTS *********************
	public static void setEnemyPoints(int points){
		enemyPoints = points;
	}
	
	public static int getEnemyPoints(){
		return enemyPoints;
	}
	
	public static void modifyEnemyPoints(int amount){
		enemyPoints += amount;
		
		// Clamped at 0 with no upper bound. For example, 40 plus -50 gives 0.
		if(enemyPoints < 0){
			enemyPoints = 0;
		}
	}
	
	//********************* SETTING UP *********************
	
	public static void reset(){
		// Hero choices, settings and enemy points are kept; only per-game transfer state is
		// cleared.
		clearData();
		
		//Heroes
		heroSent = false; //True if heroes have been sent
		sendHero = false; //True if heroes should be resent
		receivedHero = false; //True if opponents heroes have been received
		
		resetWinner(); //Resets the game winner
		resetRuneGroups(); //Reset rune groups
		
		//Stats
		sentPackages = 0; //Resets the amount of packages sent
		receivedPackages = 0; //Resets the amount of packages received
	}
	
	public static void broadcastMessage(byte[] msg){
		GameHelperWrapper.sendReliableRealTimeMessage(msg, roomId, participant);
	}
	
	private static void getData(Activity parent, String data){
		receivedPackages++;
		// A message has up to six sections in sendData's order: settings, heroes, deaths, ID-sync,
		// invalidation, events. split drops trailing empty sections, so a message can have fewer
		// entries.
		String[] dataList = data.split(MAIN_SEPARATOR); //Splits the main data into a list
		try{
			for (int i=0; i<dataList.length; i++){
				if (!dataList[i].equals("")){
					//Only proceed if the data exists
					String[] itemData = dataList[i].split(ITEM_SEPARATOR); //Splits the item data
					
					// The section's position decides its meaning, so this order must match
					// sendData.
					switch(i){
					case 0: //Settings packet
						// On a version mismatch the event is raised, but parsing still continues.
						// Values outside the byte range throw.
						if(Byte.parseByte(itemData[0]) != bluetoothVersion){
							BluetoothState.oldVersion = true;
							addEvent(BluetoothTransfer.OLD_VERSION);
						}
						startRunes = Integer.parseInt(itemData[1]);
						towerHealth = Integer.parseInt(itemData[2]);
						heroesAllowed = Boolean.parseBoolean(itemData[3]);
						if (GameSettings.isDebug()) Log.d("CoWData", "Settings received");
						break;
						
					case 1: //Heroes packet
						// Outside waiting or the restart menu, the whole heroes packet is ignored.
						if(BluetoothState.isWaiting || GameActivity.isInRestartMenu()){
							//Only if we are currently requesting a rematch
							int opponentHero = parseIndex(itemData[2], HeroList.getListLength());
							int opponentVariant = parseIndex(itemData[3], HeroList.getHero(opponentHero).getVariantAmount());
							int opponentRuneGroup0 = parseIndex(itemData[4], RuneHandler.getLength());
							int opponentRuneGroup1 = parseIndex(itemData[5], RuneHandler.getLength());
							int opponentRuneGroup2 = parseIndex(itemData[6], RuneHandler.getLength());
							int opponentTowerStyle = Integer.parseInt(itemData[7]);
							if (opponentTowerStyle < 0){
								throw new IllegalArgumentException("Index out of range: " + opponentTowerStyle);
							}
							
							receivedHero = true; //Sets the received heroes to true
							
							// Item 1 is the sender's userInitiatedSend; item 0 is the sender's
							// receivedHero.
							if (!Boolean.parseBoolean(itemData[1])){
								//If the user didnt initiate it
								if (!Boolean.parseBoolean(itemData[0])){
									//If the opponent hasn't received our hero yet
									sendHero(false); //Resends heroes
									// Sent immediately so the opponent gets our heroes in this
									// same exchange.
									sendData(false); //Sends the heroes right away
								}
								
								requestRestart(); //Sets restart to true
							} else {
								if (!heroSent){
									//If hero hasnt been sent we need to alert the user
									parent.runOnUiThread(new Runnable() {
								        public void run() {
								        	ChatHandler.addAnnouncement("Rematch requested");
								        }
								    });
								} else {
									requestRestart();
								}
							}
							
							hero[1] = opponentHero;
							variant[1] = opponentVariant;
							runeGroups[1][0] = opponentRuneGroup0;
							runeGroups[1][1] = opponentRuneGroup1;
							runeGroups[1][2] = opponentRuneGroup2;
							towerStyle[1] = opponentTowerStyle;
							
							CustomizationHandler.opponentCustomizations = itemData[8];
						}
						break;
						
					case 2: //Death packet
						synchronized(dead){
							for(String deadItem : itemData){
								if (!deadItem.equals("")){
									//Only if not empty
									dead.addLast(-Integer.parseInt(deadItem)); //Adds the ID to the objects to be destroyed
								}
							}
						}
						break;
						
					case 3: //ID-sync packet
						// split drops the trailing comma, so a complete packet has a multiple of 5
						// items.
						for(int lineCount=0; lineCount<itemData.length; lineCount += 5){
							//Every unit is sent as 5 items
							if (!itemData[lineCount].equals("") && !itemData[lineCount + 1].equals("") && !itemData[lineCount + 2].equals("") && !itemData[lineCount + 3].equals("") && !itemData[lineCount + 4].equals("")){
								//Only proceed if all 5 items exist
								int ID = -Integer.parseInt(itemData[lineCount]);
								
								int playerID = Integer.parseInt(itemData[lineCount + 1]);
								if (playerID == 0) {
									playerID = 1; //The opponent's player IDs are mirrored locally
								} else {
									playerID = 0;
								}
								
								int rune1 = Integer.parseInt(itemData[lineCount + 2]);
								int rune2 = Integer.parseInt(itemData[lineCount + 3]);
								int rune3 = Integer.parseInt(itemData[lineCount + 4]);
								
								if(ID > 0){
									//If the ID is positive, the unit has already been created by the local player
									queue.setSynced(ID, rune1, rune2, rune3); //Sets the queue entry to ready for production
								} else {
									//If the ID is negative the value was first created by the opponent
									queue.addNew(ID, playerID, new int[]{rune1, rune2, rune3}); //Adds the new enemy unit to the queue
								}
							}
						}
						break;
						
					case 4: //Invalidation packet (used to remove runes set to sync)
						for(String item : itemData){
							//Removes all said indexes from queue
							queue.removeAsInvalid(-Integer.parseInt(item));
						}
						break;
						
					case 5: //Event packet
						for(String item : itemData){
							if(!item.equals("")){
								// 2 means the sender's player won, so the local player 2 wins; 3
								// means the local player 1 wins.
								switch(Integer.parseInt(item)){ //Gets the event
								case LOCAL_PLAYER_VICTORY:
									setWinner(2, false);
									break;
									
								case REMOTE_PLAYER_VICTORY:
									setWinner(1, false);
									break;
									
								case OLD_VERSION:
									BluetoothState.oldVersion = true;
								}
							}
						}
					}
				}
			}
		} catch(Exception e){
			//Error while reading the message
			BluetoothState.connectError = e.getLocalizedMessage();
			
			Utility.handleException(e);
		}
	}
	
	/**
	 * Accepts only 0 up to length minus 1. For example, with length 3 the value "3" throws.
	 */
	private static int parseIndex(String value, int length){
		int index = Integer.parseInt(value);
		if (index < 0 || index >= length){
			throw new IllegalArgumentException("Index out of range: " + index);
		}
		return index;
	}
	
	//********************* VALIDATION *********************

	public static void setOnlineMatch(boolean isOnline){
		// The bluetooth flag is always the inverse of online.
		BluetoothTransfer.bluetooth = !isOnline;
	}
	
	public static boolean isOnlineMatch(){
		return !bluetooth;
	}
	
	public static void setService(final Handler handler){
		stopService(); //Stops the current service
		mDataService = new BluetoothService(handler); //Creates a new service
	}
	
	public static void connect(BluetoothDevice device){
		mDataService.connect(device);
	}
	
	public static boolean isConnected(){
		//State 3 is the connected state of the service
		return (isOnlineMatch() || (mDataService != null && mDataService.getState() == 3));
	}
	
	public static boolean beginListening(){
		boolean isValid = true;
		//Starts the service by listening
		try{
			// Without a prior setService this throws, and the method reports false.
			mDataService.start();
		} catch (NullPointerException e){
			isValid = false; //Sets the connection to false
			Utility.handleException(e); //Handles the exception
		}
		
		return isValid; //Returns the validity of the connection
	}
	
	public static void stopService(){
		if (mDataService != null){
			//Stops the service
			mDataService.stop(); //Stops and forgets about the service
			mDataService = null;
		}
	}
	
	public static void sendData(boolean forceSend){
		//State 3 is the connected state of the service
		if(!bluetooth || mDataService == null || mDataService.getState() == 3){
			StringBuilder message = new StringBuilder();
			boolean changesMade = false;
			
			// Without forceSend, section 0 stays empty and the receiver skips it.
			if (forceSend){
				//Settings
				message.append(bluetoothVersion).append(ITEM_SEPARATOR); //Writes the cows version
				message.append(startRunes).append(ITEM_SEPARATOR);
				message.append(towerHealth).append(ITEM_SEPARATOR);
				message.append(heroesAllowed);
				
				changesMade = true;
				if (GameSettings.isDebug()) Log.d("CoWData", "Settings sent");
			}
			
			//Heroes
			message.append(MAIN_SEPARATOR); //Adds a separator
			// The hero fields are written in the order getData reads them: received flag,
			// initiated flag, hero, variant, three rune groups, tower style, customizations.
			if (sendHero){
				message.append(receivedHero).append(ITEM_SEPARATOR);
				message.append(userInitiatedSend).append(ITEM_SEPARATOR);
				message.append(hero[0]).append(ITEM_SEPARATOR); //Writes the hero ID
				message.append(variant[0]).append(ITEM_SEPARATOR);
				message.append(runeGroups[0][0]).append(ITEM_SEPARATOR);
				message.append(runeGroups[0][1]).append(ITEM_SEPARATOR);
				message.append(runeGroups[0][2]).append(ITEM_SEPARATOR);
				message.append(towerStyle[0]).append(ITEM_SEPARATOR);
				message.append(CustomizationHandler.getCustomizationsString());
				sendHero = false;
				changesMade = true;
				heroSent = true; //Sets the send hero to true
				
				// Both sides have now exchanged heroes, so the game restarts.
				if (receivedHero){
					//If the opponent already sent their hero
					requestRestart();
				}
			}
			
			//Deaths
			message.append(MAIN_SEPARATOR); //Adds a separator
			synchronized(killed){
				if (killed.size() > 0){
					for(Integer killedID : killed){
						//Adds all dead ID's to message
						message.append(killedID).append(ITEM_SEPARATOR);
					}
					killed.clear();
					changesMade = true;
				}
			}
			
			//Index create
			message.append(MAIN_SEPARATOR);
			// Drains every queued unit until the queue returns null.
			for(SyncRunes runes = queue.getItemForSync(); runes != null; runes = queue.getItemForSync()){
				message.append(runes.getID()).append(ITEM_SEPARATOR); //Add ID
				message.append(runes.getPlayerId()).append(ITEM_SEPARATOR); //Add playerID
				// Runes are sent as ordinals, and the receiver parses them as ints.
				message.append(runes.getRune(0).ordinal()).append(ITEM_SEPARATOR);
				message.append(runes.getRune(1).ordinal()).append(ITEM_SEPARATOR);
				message.append(runes.getRune(2).ordinal()).append(ITEM_SEPARATOR);
				
				changesMade = true;
			}
			
			//Index invalidated
			message.append(MAIN_SEPARATOR);
			synchronized(invalid){
				if(invalid.size() > 0){
					for(Integer invID : invalid){
						message.append(invID).append(ITEM_SEPARATOR);
					}
					invalid.clear();
					changesMade = true;
				}
			}
			
			//Events
			message.append(MAIN_SEPARATOR);
			synchronized(events){
				if(events.size() > 0){
					for(Integer eventID : events){
						message.append(eventID).append(ITEM_SEPARATOR);
					}
					events.clear();
					changesMade = true;
				}
			}
			
			//Sends the message (And more importantly, only if something has actually changed)
			if (changesMade){
				sentPackages++;
				
				if(bluetooth){
					if (mDataService != null){
						mDataService.write(message.toString().getBytes());
					} else {
						//If writing the message has failed
						Log.e("CoWBluetooth", "mDataService is null! Sending message failed!");
					}
				} else {
					OnlineProtocol.sendMessage(0, message.toString());
				}
			}
		}
	}
}
