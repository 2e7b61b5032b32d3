/*
 * Shows an online room's opponent and match settings in a scrolling panel. initialize inflates the
 * room layout, caches the four text views it writes to and fills the settings labels from
 * GameSettings' default tables. refreshSettings later overwrites those labels with the current
 * GameSettings values. The opponent label shows either the bare name or the name plus the enemy's
 * points from BluetoothTransfer.
 */
package com.galronix.craftersofwar.online;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.galronix.craftersofwar.BaseScrollView;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.bluetooth.BluetoothTransfer;
import com.galronix.craftersofwar.settings.GameSettings;

public class OnlineView extends BaseScrollView{

	private TextView opponent;
	/**
	 * The bare name is kept apart from the label so that refreshOpponentPoints can rebuild the
	 * text without stacking suffixes.
	 */
	private String opponentName = "";
	private TextView heroes;
	private TextView resources;
	private TextView tower;
	
	public OnlineView(Context context) {
		super(context, null);
	}
	public OnlineView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public OnlineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void initialize() {
		LayoutInflater.from(context).inflate(R.layout.room, this, true);
		opponent = (TextView) findViewById(R.id.room_opponent_text);
		heroes = (TextView) findViewById(R.id.room_heroes_text);
		resources = (TextView) findViewById(R.id.room_resources_text);
		tower = (TextView) findViewById(R.id.room_tower_text);
		setDefaults();
	}
	
	/**
	 * Reads the label rather than opponentName, so it reports whether anything has been shown yet.
	 */
	public boolean isEmpty() {
		return opponent.getText().equals("");
	}
	
	public void setOpponent(String name) {
		opponentName = name;
		opponent.setText(opponentName);
	}
	
	public String getOpponent() {
		return opponentName;
	}
	
	/**
	 * Always built from the stored bare name, so for name "Rival" and 12 enemy points the label
	 * becomes "Rival (12p)" no matter how often this runs.
	 */
	public void refreshOpponentPoints() {
		opponent.setText(getOpponent().concat(" (").concat(String.valueOf(BluetoothTransfer.getEnemyPoints())).concat("p)"));
	}
	
	public void setHeroes(boolean enabled) {
		if(enabled) {
			heroes.setText(context.getString(R.string.enabled));
		} else {
			heroes.setText(context.getString(R.string.disabled));
		}
	}
	
	public void setResources(int res) {
		resources.setText(String.valueOf(res));
	}
	
	public void setTowerHealth(int health) {
		tower.setText(String.valueOf(health));
	}
	
	public void refreshSettings() {
		setHeroes(GameSettings.getHeroesAllowed());
		setResources(GameSettings.getStartRunes());
		setTowerHealth(GameSettings.getTowerHealth());
	}
	
	/**
	 * Reads the default tables by index (boolean 7, ints 7 and 8) instead of the named getters
	 * that refreshSettings uses for current values.
	 */
	public void setDefaults() {
		setHeroes(GameSettings.getBooleanDefault(7));
		setResources(GameSettings.getIntDefault(7));
		setTowerHealth(GameSettings.getIntDefault(8));
	}
}
