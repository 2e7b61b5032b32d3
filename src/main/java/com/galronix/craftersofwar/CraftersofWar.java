/*
 * Main activity that takes the app from startup through online and Bluetooth play. Startup is a
 * chain: a throwaway layout is measured, the real layout is inflated, billing connects, then
 * bitmaps, fonts and AI load on a background thread, and a game-server connection opens. The first
 * success or failure of that connection replaces the loading screen with the main menu and may
 * grant a daily reward. Afterwards the activity handles game-server callbacks, routes online
 * protocol messages to the room menu, chat and DataTransfer, and keeps Firebase presence and queue
 * entries. An online match starts only after both players set their flag in requested.
 */
package com.galronix.craftersofwar;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.galronix.craftersofwar.engine.BackgroundLayout;
import com.galronix.craftersofwar.engine.Time;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.engine.images.BitmapHandler;
import com.galronix.craftersofwar.engine.menu.CustomMenu;
import com.galronix.craftersofwar.engine.menu.MenuSystem;
import com.galronix.craftersofwar.features.achievements.AchievementHandler;
import com.galronix.craftersofwar.features.chat.ChatHandler;
import com.galronix.craftersofwar.features.multiplayer.DataTransfer;
import com.galronix.craftersofwar.features.multiplayer.MultiplayerMenu;
import com.galronix.craftersofwar.features.multiplayer.bluetooth.DeviceListMenu;
import com.galronix.craftersofwar.features.multiplayer.online.GameServerConnection;
import com.galronix.craftersofwar.features.multiplayer.online.GoogleSignInHandler;
import com.galronix.craftersofwar.features.multiplayer.online.OnlineProtocol;
import com.galronix.craftersofwar.features.multiplayer.online.RoomMenu;
import com.galronix.craftersofwar.features.notifications.DailyRewardNotification;
import com.galronix.craftersofwar.features.notifications.NotificationLayout;
import com.galronix.craftersofwar.features.settings.GameSettings;
import com.galronix.craftersofwar.features.settings.OnlineStorage;
import com.galronix.craftersofwar.features.store.BillingHandler;
import com.galronix.craftersofwar.features.store.PurchasableItem;
import com.galronix.craftersofwar.features.store.StoreMenu;
import com.galronix.craftersofwar.game.GameMenu;
import com.galronix.craftersofwar.game.GameState;
import com.galronix.craftersofwar.game.GameType;
import com.galronix.craftersofwar.game.bots.difficulties.MasterBot;
import com.galronix.craftersofwar.game.heroes.HeroList;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CraftersofWar extends BaseActivity implements MenuSystem.MenuSystemListener,GameServerConnection.GameServerEventListener,GoogleSignInHandler.GoogleSignInListener, OnlineStorage.OnlineStorageListener
{
	private static final String TAG = "CraftersOfWar";

	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to route
	 * each answer.
	 */
	public static final int REQUEST_ENABLE_BT =                2;
	public static final int REQUEST_MAKE_DISCOVERABLE =        3;
	public static final int BILLING_REQUEST =                  8;
	public static final int LOG_IN_WITH_GOOGLE =               9;
	public static final int REQUEST_LEADERBOARD =              5;

	/**
	 * Message kinds that mHandler switches on; MESSAGE_READ and MESSAGE_WRITE have no case there
	 * and fall through untouched.
	 */
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;

	/**
	 * Bundle keys that mHandler reads from incoming messages for the connected device name and for
	 * toast text.
	 */
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";

	/**
	 * Time in milliseconds when the loading screen opened; gameServerConnectionResolved measures
	 * from it to keep the loading screen up for a minimum time.
	 */
	long loadingTimer = 0;
	/**
	 * Set only by joinOnlineQueue. Cleared by leaving the queue, by a failed matchmaking request,
	 * and by initializeRoomMenu. opponentFound drops a match that arrives while this is false.
	 */
	private boolean wantsToPlayOnline = false;
	/**
	 * True only when this app turned Bluetooth on through the enable request, so onDestroy turns
	 * it off again only in that case.
	 */
	private boolean bluetoothEnabledByApp = false;

	/**
	 * Start-game handshake flags: index 0 means the local player asked to start, index 1 means the
	 * opponent did. startOnlineGame runs once both are set and then clears them.
	 */
	private boolean[] requested = {false,false};
	private Handler handler = new Handler();
	/**
	 * Posted five minutes after joining the queue and removed when an opponent is found or the
	 * queue is left, so it runs only after a full five-minute wait in the queue.
	 */
	private Runnable unlockStoneCulinarist = () -> AchievementHandler.unlock(24, 0);

	/**
	 * False while a matchmaking room is in its protected window. Leaving the room with an opponent
	 * present while this is false sets a ban time in leaveRoomMenu.
	 */
	private boolean safeToLeave = true;
	/**
	 * Counts down 30 seconds in 1-second ticks after a matchmaking room opens, and shows the
	 * remaining time in the room's information text.
	 */
	private CountDownTimer safeToLeaveTimer = new CountDownTimer(30000,1000)
	{
		@Override
		public void onTick(long millisUntilFinished)
		{
			if(safeToLeave)
				return;

			CustomMenu menu = menuSystem.getCurrentMenu();

			if(menu instanceof RoomMenu)
			{
				TextView text = ((RoomMenu)menu).getInformationText();

				if(text == null)
					return;

				// If the opponent is gone, the window ends at once rather than waiting out the 30
				// seconds.
				if(!GameServerConnection.getHasOpponent())
				{
					onFinish();
					cancel();
				}

				setVisibility(text,View.VISIBLE);
				text.setText(getString(R.string.safe_leave,Utility.formatTime(millisUntilFinished)));
				// Green shows the local player has already asked to start; yellow shows no one has
				// asked yet.
				if(requested[0])
				{
					text.setBackgroundColor(Color.GREEN);
				}
				else
				{
					text.setBackgroundColor(Color.YELLOW);
				}
			}
		}

		@Override
		public void onFinish()
		{
			// Message 7 and leaveRoomMenu cancel the timer and set the flag themselves, so this
			// guard stops a late finish from changing the text again.
			if(safeToLeave)
				return;

			safeToLeave = true;

			// If only the local player had asked to start, the "requested" text is shown again.
			// Otherwise the information text is hidden.
			if(requested[0] && !requested[1])
				setRequested(0);
			else
			{
				CustomMenu menu = menuSystem.getCurrentMenu();

				if(menu instanceof RoomMenu)
				setVisibility(((RoomMenu)menu).getInformationText(),View.GONE);
			}
		}
	};

	private BackgroundLayout background;
	private NotificationLayout notificationLayout;
	
	private MenuSystem menuSystem;

	//Firebase variables
	private DatabaseReference presenceFirebase, queueStateFirebase, chatFirebase;
	/**
	 * Number of children under "presence", which is one entry for each open client; the listener
	 * in initFirebase refreshes it.
	 */
	private int userCount;
	/**
	 * Value under the versioned queue node parsed as an int, or -1 when the node is empty.
	 */
	private int queueState = -1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d(TAG, "+++ ON CREATE +++");
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFullscreen();

		menuSystem = new MenuSystem(this,this);

		// Whenever the system bars become visible again (flags back to 0), immersive mode is put
		// back.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(i ->
			{
				if(i == 0)
					setFullscreen();
			});

		// The listener is added before init so that snapshot callbacks fired during init reach
		// onSnapshotOpened.
		OnlineStorage.addListener(this);
		OnlineStorage.init();

		// Debug follows the manifest's debuggable flag here; loadMain may switch it on later for a
		// "test" version name.
		GameSettings.setDebug(0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

		GoogleSignInHandler.addListener(this);
		GoogleSignInHandler.onCreate(this);

		GameServerConnection.addListener(this);

		GameSettings.loadOtherData();
		Time.setMaxFPS(60L);
		Time.refreshSettings();

		// initFirebase must run before any queue or presence call, because leaveOnlineQueue,
		// joinOnlineQueue and onDestroy use its references without null checks.
		initFirebase();
		measureScreenAndLoad();
	}

	@Override
	public void onSnapshotOpened(String error)
	{
		// Storage callbacks may arrive off the main thread, so the toast is posted to the UI
		// thread.
		if(error != null)
			runOnUiThread(() -> Toast.makeText(this,String.format(getString(R.string.error_syncing_data),error),Toast.LENGTH_LONG).show());
	}

	@Override
	public void onSnapshotSaved(String s)
	{
		if(s != null)
			runOnUiThread(() -> Toast.makeText(this,String.format(getString(R.string.error_syncing_data),s),Toast.LENGTH_LONG).show());
	}

	private void initFirebase()
	{
		DatabaseReference database = FirebaseDatabase.getInstance().getReference();
		DatabaseReference presences = database.child("presence");

		// Each client pushes its own child under "presence". onDisconnect removes it when the
		// connection drops, so the child count tracks open clients.
		presenceFirebase = presences.push();
		presenceFirebase.setValue(true);
		presenceFirebase.onDisconnect().removeValue();

		presences.addValueEventListener(new ValueEventListener()
		{
			@Override
			public void onDataChange(DataSnapshot dataSnapshot)
			{
				userCount = (int)dataSnapshot.getChildrenCount();
			}

			@Override
			public void onCancelled(DatabaseError databaseError)
			{

			}
		});

		// The queue node name includes the Bluetooth protocol version, so only clients of the same
		// version see each other's queue entry.
		queueStateFirebase = database.child("queue-" + (int)DataTransfer.bluetoothVersion);
		queueStateFirebase.addValueEventListener(new ValueEventListener()
		{
			@Override
			public void onDataChange(DataSnapshot dataSnapshot)
			{
				Object value = dataSnapshot.getValue();
				if(value != null)
				{
					// joinOnlineQueue writes the encoded rune string here, so the stored value is
					// a String that gets parsed back to an int.
					queueState = Integer.parseInt((String)value);
				}
				else
				{
					queueState = -1;
				}
			}

			@Override
			public void onCancelled(DatabaseError databaseError)
			{

			}
		});

		chatFirebase = database.child("chat");
	}

	private void measureScreenAndLoad()
	{
		Log.d(TAG,"Measuring screen...");

		// A blank full-screen layout is shown only so its measured size can be read once layout
		// has happened.
		LinearLayout l = new LinearLayout(this);
		setContentView(l,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));

		l.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// The first layout pass gives the usable width and height, which Utility stores
				// together with the orientation before fonts load.
				Utility.setScreenStatistics(CraftersofWar.this, getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE, l.getMeasuredWidth(), l.getMeasuredHeight());
				Utility.loadFonts();

				ViewTreeObserver vto = l.getViewTreeObserver();

				// The listener removes itself so loading starts only once. API 16 renamed the
				// removal method.
				if(Build.VERSION.SDK_INT >=16)
					vto.removeOnGlobalLayoutListener(this);
				else
					vto.removeGlobalOnLayoutListener(this);

				((ViewGroup)l.getParent()).removeView(l);
				// The measuring view is already detached; startLoadingTask then inflates the real
				// layout through loadMain.
				startLoadingTask();
			}
		});
	}

	public MenuSystem getMenuSystem(){return menuSystem;}

	public void OnFullScreenTransition(boolean fullScreen)
	{
		final BackgroundLayout background = getBackground();

		if(background == null)
			return;

		// In full-screen mode the background is hidden. updateBackground then redraws it only if
		// it is visible.
		background.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
		updateBackground();
	}

	private void startLoadingTask()
	{
		Log.d(TAG, "Starting loading task...");

		// loadMain must come first because it assigns background, which the next line uses.
		loadMain();
		background.invalidate();
		menuSystem.openMenu(new LoadingScreen());
		loadingTimer = System.currentTimeMillis();

		HeroList.resetCurrentHero();

		// Each time BitmapHandler reports an event, such as a batch of images being ready, the
		// visible background is redrawn on the UI thread.
		BitmapHandler.setOnCustomEventListener(() -> runOnUiThread(() ->
		{
			if(background != null && background.getVisibility() == View.VISIBLE)
				background.invalidate();
		}));

		Log.d(TAG,"Starting purchase update...");
		// Both outcomes go on to the background load, so a billing failure never blocks startup;
		// on failure purchases are refreshed first.
		BillingHandler.ensureConnection(this, new BillingHandler.OnBillingReadyListener()
		{
			@Override
			public void onBillingFailed()
			{
				BillingHandler.updatePurchases();
				startBackgroundLoadingTask();
			}

			@Override
			public void onBillingReady()
			{
				startBackgroundLoadingTask();
			}
		});
	}

	private void startBackgroundLoadingTask()
	{
		Log.d(TAG,"Starting background loading task...");

		// Heavy loading runs off the main thread. Only the background refresh and the server
		// connection start are posted back to the UI thread.
		AsyncTask.execute(() ->
		{
			BitmapHandler.loadBitmaps();
			Utility.loadFonts();
			MasterBot.loadAI();

			runOnUiThread(() ->
			{
				Log.d(TAG,"Background loading complete, updating...");
				background.updateUnit();
				// Opening the connection leads to serverConnected or serverConnectionFailed, and
				// either one ends the loading screen.
				GameServerConnection.startNewConnection();
			});
		});
	}

	private void loadComplete()
	{
		Log.d(TAG,"Loading complete");
		menuSystem.openMenu(new MainMenu());
		SoundHandler.playMainTheme();

		// Daily reward check: a reward is given when the day of year differs from the last reward,
		// or when the current hour is more than 12 past the stored hour. Example: last reward at
		// 8:00 today and now 21:00 gives 21 > 20, so a reward; at 19:00, 19 > 20 is false, so
		// none.
		Calendar newCal = GregorianCalendar.getInstance();
		newCal.setTimeInMillis(System.currentTimeMillis());

		Calendar oldCal = GregorianCalendar.getInstance();
		oldCal.setTimeInMillis(GameSettings.getDailyRewardTime());

		boolean dateDiffer = newCal.get(Calendar.DAY_OF_YEAR) != oldCal.get(Calendar.DAY_OF_YEAR);
		dateDiffer = dateDiffer || newCal.get(Calendar.HOUR_OF_DAY) > oldCal.get(Calendar.HOUR_OF_DAY) + 12;
		if(dateDiffer)
		{
			int runes = OnlineStorage.giveDailyReward();
			notificationLayout.addNotification(new DailyRewardNotification(this,runes));
			// Storing the current time makes the next check compare against this reward.
			GameSettings.setDailyRewardTime();
		}
	}

	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		if(hasFocus)
			setFullscreen();
	}

	/**
	 * Below API 19 only the status bar can be hidden by a window flag. From 19 on, sticky
	 * immersive mode hides both bars and keeps the layout stable.
	 */
	public void setFullscreen()
	{
		if(Build.VERSION.SDK_INT < 19)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			getWindow().getDecorView().setSystemUiVisibility
					(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					 View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
					 View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
					 View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
					 View.SYSTEM_UI_FLAG_FULLSCREEN |
					 View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		GoogleSignInHandler.onStart(this);
		menuSystem.onStart();
	}

	@Override
	public void onStop()
	{		
		super.onStop();
		menuSystem.onStop();

		// Leaving the activity while signed in abandons online play. A running game with an
		// opponent is finished, an open room is left and popped, and a pending queue entry is
		// withdrawn.
		if(GoogleSignInHandler.isSignedIn())
		{
			CustomMenu menu = menuSystem.getCurrentMenu();

			if(menu instanceof GameMenu)
			{
				if(GameServerConnection.getHasOpponent())
					((GameMenu)menu).finish();
			}
			else if(menu instanceof RoomMenu)
			{
				leaveRoomMenu();
				menuSystem.previousMenu();
			}
			else if(wantsToPlayOnline)
				leaveOnlineQueue();
		}

		// Music keeps playing only when SoundHandler says another activity of the app is opening.
		if(!SoundHandler.isMovingToAnotherActivity())
			SoundHandler.quitMusic();

		// The server connection is closed on every stop, whether or not the player is signed in.
		GameServerConnection.quit();
	}
	
	public void onPause()
	{		
		super.onPause();
		menuSystem.onPause();
	}
	
	public void onResume()
	{		
		super.onResume();
		
		updateBackground();
		menuSystem.onResume();
		
		// A connection error stored elsewhere is shown once, then cleared so it does not show
		// again on the next resume.
		if(GameState.connectError != null && !GameState.connectError.isEmpty())
		{
			Toast.makeText(this,getString(R.string.error) + " " + GameState.connectError,Toast.LENGTH_LONG).show();
			GameState.connectError = null;
		}

		try
		{
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

			if(mBluetoothAdapter == null)
			{
				Log.i(TAG,"Bluetooth not supported, discovery cancel skipped at onResume");
				return;
			}

			// Any Bluetooth discovery left running is stopped on resume; a missing permission
			// throws SecurityException, which is only logged.
			mBluetoothAdapter.cancelDiscovery();
		}
		catch(SecurityException e)
		{
			e.printStackTrace();
		}
	}
	
	private void loadMain()
	{
		GameState.bluetoothOpening = false;
		// Replaces the measuring layout with the real one and attaches the menu system's view
		// inside its menu container.
		setContentView(R.layout.layout_main);
		setRootView(findViewById(R.id.main_root_layout));
		RelativeLayout menuLayout = findViewById(R.id.main_menu_layout);
		notificationLayout = findViewById(R.id.main_notification_layout);

		menuLayout.addView(menuSystem.getLayout());

		try
		{
			// A version name of exactly "test" also turns on debug mode, in addition to the flag
			// set in onCreate.
			GameSettings.setDebug(GameSettings.isDebug() || getPackageManager().getPackageInfo(getPackageName(),0).versionName.equals("test"));
		}
		catch(PackageManager.NameNotFoundException | NullPointerException e)
		{
			e.printStackTrace();
		}

		this.background = findViewById(R.id.main_background_layout);

		if(GameSettings.getUselessCounter() <= 0)
			AchievementHandler.unlock(0);
		
		HeroList.unlock(0);
	}
	
	public BackgroundLayout getBackground(){return background;}

	public void updateBackground()
	{
		// Hidden or not-yet-loaded backgrounds are skipped, so callers need no null or visibility
		// check.
		if(background != null && background.getVisibility() == View.VISIBLE)
		{
			background.invalidate();
			background.updateUnit();
		}
	}
	
	/**
	 * Null-tolerant helper, because the room menu's information text may not exist yet.
	 */
	private void setVisibility(View view, int visibility)
	{
		if(view != null)
			view.setVisibility(visibility);
	}
	
	@Override
	public void onBackPressed()
	{
		//The Back key leaves a menu the way its return button does
		CustomMenu menu = menuSystem.getCurrentMenu();
		if(menu != null)
			menu.onBackButtonPressed();
		menuSystem.previousMenu();		
	}
	
	public void onDestroy()
	{
		super.onDestroy();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		menuSystem.onDestroy();
		GameServerConnection.removeListener(this);
		// Both Firebase entries are removed on destroy, so this client no longer counts as present
		// or queued.
		presenceFirebase.removeValue();
		queueStateFirebase.removeValue();
		BitmapHandler.destroy();

		try
		{
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

			if(mBluetoothAdapter == null)
				Log.i(TAG,"Bluetooth not supported, discovery cancel skipped at onDestroy");
			else
				mBluetoothAdapter.cancelDiscovery();
		}
		catch(SecurityException e)
		{
			e.printStackTrace();
		}

		// The Bluetooth service is stopped first, and the adapter is turned off only if this app
		// turned it on.
		DataTransfer.stopService();

		try
		{
			if(DataTransfer.mBluetoothAdapter != null && bluetoothEnabledByApp)
				DataTransfer.mBluetoothAdapter.disable();

			DataTransfer.mBluetoothAdapter = null;
		}
		catch(SecurityException e)
		{
			e.printStackTrace();
		}

		BillingHandler.disconnect();
	}
	
	/**
	 * Checks, in order, the server connection, sign-in and a temporary ban before asking for
	 * matchmaking; each failure shows a toast and returns.
	 */
	public void joinOnlineQueue()
	{
		if(!GameServerConnection.isConnected())
		{
			Toast.makeText(this,R.string.no_server_connection,Toast.LENGTH_SHORT).show();
			return;
		}

		if(!GoogleSignInHandler.isSignedIn())
		{
			Toast.makeText(this,R.string.g_not_signed_in,Toast.LENGTH_SHORT).show();
			return;
		}

		long bantime = GameSettings.getBanTime();

		//A temporary ban lasts five minutes from the moment it was set
		if(bantime > 0 && bantime < System.currentTimeMillis() && bantime + 300000L > System.currentTimeMillis())
		{
			Toast.makeText(this, getString(R.string.temporarily_banned) + " " + Utility.formatTime(300000L - (System.currentTimeMillis() - bantime)), Toast.LENGTH_SHORT).show();
			return;
		}

		wantsToPlayOnline = true;
		// true selects the online default settings; launchBluetooth passes false.
		GameSettings.setDefaultSettings(true);

		String encodedRunes = OnlineStorage.getValue(0);

		if(!GameServerConnection.requestMatchmaking(encodedRunes))
		{
			wantsToPlayOnline = false;
			Toast.makeText(this, R.string.error_online_queue_join,Toast.LENGTH_SHORT).show();
			return;
		}

		// The queue entry is published only after the server accepts the request, so a refused
		// request leaves no trace in Firebase.
		queueStateFirebase.setValue(encodedRunes);
		handler.postDelayed(unlockStoneCulinarist, 300000);

		Toast.makeText(this, getString(R.string.entered_queue), Toast.LENGTH_LONG).show();
	}

	@Override
	public void serverConnecting()
	{
		Log.d(TAG,"Connecting to the game server");
	}

	/**
	 * Called once the first connection attempt ends in success or failure.
	 */
	private void gameServerConnectionResolved()
	{
		//Only the first answer ends the loading; a later reconnect leaves the open menus as they are
		if(!(menuSystem.getCurrentMenu() instanceof LoadingScreen))
			return;

		// The loading screen stays up at least 400 ms plus 1000 ms extra after it opened. Example:
		// after 300 ms of loading, 400 - 300 + 1000 = 1100 ms delay; after 2000 ms, -600, so the
		// main menu opens at once.
		long loadTime = 400 - (System.currentTimeMillis() - loadingTimer);
		loadTime += 1000;//Extra

		if(loadTime > 0)
			new Handler().postDelayed(this::loadComplete, loadTime);
		else
			loadComplete();
	}

	@Override
	public void serverConnected()
	{
		// Server callbacks may come from another thread, so UI work and the loading transition are
		// posted to the UI thread.
		runOnUiThread(() ->
		{
			Log.d(TAG,"Connected to the game server");
			Toast.makeText(this,R.string.connected_to_game_server,Toast.LENGTH_SHORT).show();
			gameServerConnectionResolved();
		});
	}

	@Override
	public void serverConnectionFailed()
	{
		runOnUiThread(() ->
		{
			Log.w(TAG,"Connection to the game server failed");
			Toast.makeText(this,"Failed connecting to the game server, multiplayer features disabled",Toast.LENGTH_LONG).show();
			gameServerConnectionResolved();
		});
	}

	@Override
	public void timedOut()
	{
		// Unlike a success or a failure, a timeout only shows a message and does not move past the
		// loading screen.
		runOnUiThread(() ->
		{
			Log.d(TAG,"Connection to the game server timed out");
			Toast.makeText(this,"Server connection timed out, multiplayer features disabled",Toast.LENGTH_LONG).show();
		});
	}

	@Override
	public void connectionClosed()
	{
		runOnUiThread(() -> Log.d(TAG,"Connection to the game server closed"));
	}

	/**
	 * Parts of this method run on the calling thread: the name is stored, the delayed achievement
	 * is removed and the queue entry is cleared before the UI work is posted.
	 */
	@Override
	public void opponentFound(String name)
	{
		CoWApplication.sendMultiplayerEvent("enemy_found");

		if(menuSystem.noMenusOpen())
		{
			Log.i(TAG,"No menus open at opponentFound()");
			return;
		}

		// A match offered after the player stopped waiting is left right away.
		if(!wantsToPlayOnline)
		{
			GameServerConnection.leaveOnlineMatch();
			return;
		}

		RoomMenu.setOpponentName(name);
		handler.removeCallbacks(unlockStoneCulinarist);
		queueStateFirebase.removeValue();

		runOnUiThread(() ->
		{
			Toast.makeText(this,getString(R.string.enemy_found),Toast.LENGTH_LONG).show();

			CustomMenu menu = menuSystem.getCurrentMenu();

			if(menu instanceof RoomMenu)
			{
				TextView text = ((RoomMenu)menu).getInformationText();
				setVisibility(text,View.VISIBLE);
				text.setText(getString(R.string.connecting));
				text.setBackgroundColor(Color.YELLOW);
			}

			// The current menu is read again. If a game menu is open it is popped, then a room
			// menu opens with initializeRoomMenu as its callback; an already open room is set up
			// directly.
			CustomMenu menu2 = menuSystem.getCurrentMenu();

			if(!(menu2 instanceof RoomMenu))
			{
				if(menu2 instanceof GameMenu)
					menuSystem.previousMenu();
				
				menuSystem.openMenu(new RoomMenu(),this::initializeRoomMenu);
			}
			else
				initializeRoomMenu();
		});
	}

	@Override
	public void opponentLeft()
	{
		runOnUiThread(() ->
		{
			CoWApplication.sendMultiplayerEvent("enemy_left");
			Toast.makeText(this, getString(R.string.enemy_left), Toast.LENGTH_LONG).show();
			ChatHandler.addAnnouncement(getString(R.string.enemy_left));

			if(menuSystem.noMenusOpen())
				return;

			// When the opponent leaves a running multiplayer game, the winner is set through
			// DataTransfer with index 1.
			if(menuSystem.getCurrentMenu() instanceof GameMenu && GameType.isCurrentGameType(GameType.MULTIPLAYER))
				DataTransfer.setWinner(1, false);
		});
	}

	@Override
	public void gameMessageReceived(String message)
	{
		// Dispatches on the protocol message id. Game data (id 0) goes to DataTransfer on the
		// calling thread, and every other id is handled on the UI thread.
		Log.d(TAG, "Online message received: " + message);

		if(menuSystem.noMenusOpen())
			Log.w(TAG,"No menus open!");
		else if(!OnlineProtocol.isMessageValid(message))
			Log.w(TAG,"Message is not valid!");
		else
		{
			// The current menu is captured before posting, so each handler acts on the menu that
			// was open when the message came in.
			CustomMenu menu = menuSystem.getCurrentMenu();

			switch(OnlineProtocol.getMessageId(message))
			{
				case 0:
					DataTransfer.addMessage(OnlineProtocol.getStringMessage(message));
				break;
				case 1:
					runOnUiThread(() ->
					{
						ChatHandler.addMessage(OnlineProtocol.getStringMessage(message),true);
						Toast.makeText(getApplicationContext(), getString(R.string.new_message), Toast.LENGTH_SHORT).show();
					});
				break;
				// Ids 2 to 6 pair with broadcastSettings, which sends heroes allowed, start runes
				// and tower health (server only), then the player name and the stored value as ids
				// 5 and 6.
				case 2:
					runOnUiThread(() ->
					{
						if(menu instanceof RoomMenu)
							((RoomMenu)menu).setHeroes(OnlineProtocol.getBooleanMessage(message));
					});
				break;
				case 3:
					runOnUiThread(() ->
					{
						if(menu instanceof RoomMenu)
							((RoomMenu)menu).setResources(OnlineProtocol.getIntMessage(message));
					});
				break;
				case 4:
					runOnUiThread(() ->
					{
						if(menu instanceof RoomMenu)
							((RoomMenu)menu).setTowerHealth(OnlineProtocol.getIntMessage(message));
					});
				break;
				case 5:
					runOnUiThread(() ->
					{
						RoomMenu.setOpponentName(OnlineProtocol.getStringMessage(message));

						if(menu instanceof RoomMenu)
							((RoomMenu)menu).setPlayers();
					});
				break;
				case 6:
					runOnUiThread(() ->
					{
						DataTransfer.setEnemyPoints(OnlineProtocol.getIntMessage(message));

						if(menu instanceof RoomMenu)
							((RoomMenu)menu).setPlayers();
					});
				break;
				// Id 7 is the opponent's start request. The protected window ends without a
				// timeout, and the match starts at once if the local player already asked;
				// otherwise the opponent's request is recorded.
				case 7:
					runOnUiThread(() ->
					{
						safeToLeaveTimer.cancel();
						safeToLeave = false;

						if(requested[0])
							startOnlineGame();
						else
							setRequested(1);
					});
				break;
			}
		}
	}

	/**
	 * Leaving during the protected window with an opponent present sets a ban, which
	 * joinOnlineQueue then enforces for five minutes.
	 */
	public void leaveRoomMenu()
	{
		if(GameServerConnection.getHasOpponent() && !safeToLeave)
			GameSettings.setBanTime();

		leaveOnlineQueue();

		SoundHandler.playMainTheme();
		safeToLeaveTimer.cancel();
		safeToLeave = true;
	}

	/**
	 * Undoes each part of joinOnlineQueue: the flag, the delayed achievement and the Firebase
	 * entry, then tells the server.
	 */
	public void leaveOnlineQueue()
	{
		wantsToPlayOnline = false;
		handler.removeCallbacks(unlockStoneCulinarist);
		queueStateFirebase.removeValue();
		GameServerConnection.cancelMatchmaking();
	}

	public DatabaseReference getChatFirebase(){return chatFirebase;}
	public int getUserCount(){return userCount;}
	public int getQueueState(){return queueState;}

	@Override
	public void onSignInResult(Activity activity, GoogleSignInAccount account)
	{
		Log.d(TAG,"onSignInResult");

		CustomMenu menu = menuSystem.getCurrentMenu();

		// The multiplayer menu's connection state is refreshed whether sign-in succeeded or
		// failed.
		if(menu instanceof MultiplayerMenu)
			((MultiplayerMenu)menu).refreshConnectionState(this,false);

		if(account == null)
			Log.d(TAG,"Sign in failed");
		else
		{
			String name = GoogleSignInHandler.getPlayerName();
			// The server gets a player name, with "Unknown" used when no name is available.
			GameServerConnection.setPlayerInfo(name != null ? name : "Unknown");

			Games.getAchievementsClient(this,account).load(false).addOnSuccessListener(data ->
			{
				Log.d(TAG,"Achievements loaded");
				AchievementBuffer buffer = data.get();

				if(buffer == null)
				{
					Log.d(TAG,"No achievement buffer");
					return;
				}

				Log.d("CoWData","Achievements received, count: " + buffer.getCount());

				// Each remote achievement is synced by kind: incremental ones by step count, the
				// others by whether they are unlocked.
				for(Achievement achievement : buffer)
					if(achievement.getType() == Achievement.TYPE_INCREMENTAL)
						AchievementHandler.checkIncremental(achievement.getAchievementId(), achievement.getCurrentSteps());
					else if(achievement.getState() == Achievement.STATE_UNLOCKED)
						AchievementHandler.checkUnlocked(achievement.getAchievementId());
					else
						AchievementHandler.checkNotUnlocked(achievement.getAchievementId());

				// The buffer holds Play Games data that must be released once it has been read.
				buffer.release();
			}).addOnFailureListener(e -> Toast.makeText(this,getString(R.string.could_not_sync_achievements),Toast.LENGTH_LONG).show());
		}
	}

	@Override
	public void onSignOut(Activity activity)
	{

	}
	
	/**
	 * A missing adapter gives a toast. A disabled one triggers an enable request answered in
	 * onActivityResult. An enabled one goes straight to directBluetooth.
	 */
	public void launchBluetooth()
	{
		GameSettings.setDefaultSettings(false);
		GameState.bluetoothOpening = true;
		DataTransfer.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if(DataTransfer.mBluetoothAdapter == null)
			Toast.makeText(getApplicationContext(),"Bluetooth not supported!",Toast.LENGTH_LONG).show();
		else if(!DataTransfer.mBluetoothAdapter.isEnabled())
		{
			try
			{
				startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),REQUEST_ENABLE_BT);
			}
			catch(ActivityNotFoundException | NullPointerException e)
			{
				e.printStackTrace();
				Toast.makeText(getApplicationContext(),"An error encountered! Please try to enable Bluetooth manually!",Toast.LENGTH_LONG).show();
			}
		}
		else
			directBluetooth();

		// The opening flag is reset right away, even when the enable request is still pending.
		GameState.bluetoothOpening = false;
	}

	/**
	 * The server side makes itself discoverable and listens, while the client side opens the
	 * device list whose choice reaches connectDevice.
	 */
	private void directBluetooth()
	{
		DataTransfer.setService(mHandler);
		if(GameState.isServer)
		{
			Log.d(TAG,"ensure discoverable");

			// If reading the scan mode throws, this stays false and the code goes on to listen
			// without asking for discoverability.
			boolean notDiscoverable = false;
			try
			{
				notDiscoverable = DataTransfer.mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
			}
			catch(NullPointerException e)
			{
				e.printStackTrace();
				Toast.makeText(getApplicationContext(),"An error was encountered when making your Bluetooth discoverable!",Toast.LENGTH_LONG).show();
			}

			if(notDiscoverable)
			{
				try
				{
					Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
					// Discoverability is requested for 300 seconds; the answer arrives as
					// REQUEST_MAKE_DISCOVERABLE.
					discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,300);
					startActivityForResult(discoverableIntent,REQUEST_MAKE_DISCOVERABLE);
				}
				catch(ActivityNotFoundException e)
				{
					e.printStackTrace();
					Toast.makeText(getApplicationContext(),"Could not make device discoverable! Please do that manually!",Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				if(DataTransfer.beginListening())
					menuSystem.openMenu(new GameMenu());
				else
				{
					Toast.makeText(getApplicationContext(),"Could not begin listening for connections!",Toast.LENGTH_LONG).show();
					menuSystem.previousMenu();
				}
			}
		}
		else
			menuSystem.openMenu(new DeviceListMenu());
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);
		Log.d(TAG,"onActivityResult " + resultCode);

		switch(requestCode)
		{
			case REQUEST_ENABLE_BT:
				if(resultCode == Activity.RESULT_OK)
				{
					bluetoothEnabledByApp = true;
					directBluetooth();
				}
				else
					Log.d(TAG,"BT not enabled");
				break;
			case REQUEST_MAKE_DISCOVERABLE:
				// Listening begins whatever the user answered to the discoverable prompt.
				if(DataTransfer.beginListening())
					menuSystem.openMenu(new GameMenu());
				else
				{
					Toast.makeText(this, "Could not begin listening for connections!", Toast.LENGTH_LONG).show();
					menuSystem.previousMenu();
				}
			break;
			case LOG_IN_WITH_GOOGLE:
				Log.d(TAG,"LOG_IN_WITH_GOOGLE result received");
				Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

				try
				{
					// A failed sign-in throws ApiException; both paths tell GoogleSignInHandler,
					// with null meaning failure.
					GoogleSignInAccount account = task.getResult(ApiException.class);
					GoogleSignInHandler.signalSignResult(this,account);
				}
				catch(ApiException e)
				{
					Log.w(TAG,"Google sign in failed, code=" + e.getStatusCode());
					Toast.makeText(this,R.string.sign_in_failed,Toast.LENGTH_LONG).show();
					GoogleSignInHandler.signalSignResult(this,null);
				}
			break;
			case BILLING_REQUEST:
				if(resultCode == Activity.RESULT_OK)
				{
					// The purchase JSON is read from the INAPP_PURCHASE_DATA extra; its productId
					// finds the item to mark as purchased and remove from an open store menu.
					String data1 = data.getStringExtra("INAPP_PURCHASE_DATA");

					if(data1 == null)
					{
						Log.d(TAG,"No INAPP_PURCHASE_DATA found");
						return;
					}

					try
					{
						JSONObject jo = new JSONObject(data1);
						String productId = jo.getString("productId");

						Toast.makeText(this, productId + " successfully purchased!", Toast.LENGTH_LONG).show();

						PurchasableItem item = PurchasableItem.getItem(productId);

						if(item == null)
						{
							Utility.handleException("No product found with sku " + productId);
							return;
						}

						item.setPurchased();

						CustomMenu menu = menuSystem.getCurrentMenu();
						if(menu instanceof StoreMenu)
							((StoreMenu)menu).removeItem(item);
					}
					catch(JSONException e)
					{
						Toast.makeText(this, "Failed to parse purchase data!", Toast.LENGTH_LONG).show();
						Utility.handleException(e);
					}
				}

			break;
		}
	}

	public void connectDevice(String address)
	{
		try
		{
			// A null adapter or an address that cannot be resolved shows up as a
			// NullPointerException, which returns the user to the previous menu.
			BluetoothDevice device = DataTransfer.mBluetoothAdapter.getRemoteDevice(address);
			DataTransfer.connect(device);
		}
		catch(NullPointerException e)
		{
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),"Invalid device address received!",Toast.LENGTH_LONG).show();
			menuSystem.previousMenu();
		}
	}

	/**
	 * Text resources for the information text, indexed the same way as requested: 0 for the local
	 * player and 1 for the opponent.
	 */
	private int[] requestRes = {R.string.player_requested,R.string.enemy_requested};

	/**
	 * The flag is set inside the posted runnable, so it changes on the UI thread along with the
	 * text.
	 */
	private void setRequested(int index)
	{
		runOnUiThread(() ->
		{
			requested[index] = true;

			CustomMenu menu = menuSystem.getCurrentMenu();

			if(menu instanceof RoomMenu)
			{
				TextView text = ((RoomMenu)menu).getInformationText();

				setVisibility(text,View.VISIBLE);
				text.setText(getString(requestRes[index]));
				text.setBackgroundColor(Color.GREEN);
			}

		});
	}

	public boolean wantsToPlayOnline(){return wantsToPlayOnline;}

	/**
	 * Signal 7 tells the opponent the local player is ready. If the opponent already asked, the
	 * match starts; otherwise the local request is recorded and shown.
	 */
	public void attemptToBeginOnlineGame()
	{
		OnlineProtocol.sendSignal(7);

		if(requested[1])
			startOnlineGame();
		else
			setRequested(0);
	}

	private void startOnlineGame()
	{
		runOnUiThread(() ->
		{
			CoWApplication.sendMultiplayerEvent("match_start");
			// The room menu is removed before the game menu opens, so leaving the game does not
			// return to the room.
			menuSystem.removeLast();
			requested[0] = false;
			requested[1] = false;

			menuSystem.openMenu(new GameMenu());
		});
	}

	/**
	 * Only the server sends match rules, so both sides end up with the server's settings; both
	 * sides send their name and stored value.
	 */
	void broadcastSettings()
	{
		Log.d(TAG, "Broadcasting settings, server: " + GameState.isServer);
		if(GameState.isServer)
		{
			OnlineProtocol.sendMessage(2, GameSettings.getHeroesAllowed());
			OnlineProtocol.sendMessage(3, GameSettings.getStartRunes());
			OnlineProtocol.sendMessage(4, GameSettings.getTowerHealth());

			CustomMenu menu = menuSystem.getCurrentMenu();
			if(menu instanceof RoomMenu)
				((RoomMenu)menu).refreshSettings();
		}

		String name = GoogleSignInHandler.getPlayerName();
		OnlineProtocol.sendMessage(5, name != null ? name : "Unknown");
		OnlineProtocol.sendMessage(6, OnlineStorage.getValue(0));
	}

	private void initializeRoomMenu()
	{
		wantsToPlayOnline = false;
		requested[0] = false;
		requested[1] = false;

		// A matchmaking match is set up unless an online match of another kind is already set, so
		// a private online game keeps its type.
		if(!GameState.isType(GameType.ONLINE) || GameState.isType(GameType.MATCHMAKING))
			GameState.initMatch(GameType.MATCHMAKING,false);

		RoomMenu menu = (RoomMenu)menuSystem.getCurrentMenu();
		if(menu == null)
			return;

		menu.setPlayers();
		menu.setButtonVisible();
		menu.getInformationText().setVisibility(View.GONE);
		SoundHandler.playOnlineMatchMusic();

		// Only matchmaking rooms start the 30-second protected window; other rooms are safe to
		// leave at once.
		if(GameState.isType(GameType.MATCHMAKING))
		{
			safeToLeave = false;
			safeToLeaveTimer.start();
		}
		else
			safeToLeave = true;

		broadcastSettings();
	}

	/**
	 * Receives status messages from the Bluetooth service given to DataTransfer in
	 * directBluetooth; returning true marks each message as handled.
	 */
	public final Handler mHandler = new Handler(msg ->
	{
		switch(msg.what)
		{
			case MESSAGE_STATE_CHANGE:
				Log.i(TAG,"MESSAGE_STATE_CHANGE: " + msg.arg1);
			break;
			case MESSAGE_DEVICE_NAME:
				String
						mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);

				// A missing device name falls back to a generic label so the toast still reads
				// correctly.
				if(mConnectedDeviceName == null)
					mConnectedDeviceName = "an unidentified device";

				try
				{
					Toast.makeText(this, "Connected to " + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
				}
				catch(NullPointerException e)
				{
					e.printStackTrace();
				}

			break;
			case MESSAGE_TOAST:
				try
				{
					Toast.makeText(this, msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
				}
				catch(NullPointerException e)
				{
					e.printStackTrace();
				}

			break;
		}
		return true;
	});
}
