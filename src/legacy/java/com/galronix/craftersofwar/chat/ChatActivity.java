/*
 * Keeps a chat log of at most twenty lines in static state that all activity instances share, and
 * shows it in a TextView while the chat screen is open. Typed messages are logged as "You: ..."
 * and broadcast over Bluetooth with a "me#" prefix. Opponent messages and announcements come in
 * through the static add methods, which work even when no screen exists, because refreshText skips
 * the view when it is null.
 */
package com.galronix.craftersofwar.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galronix.craftersofwar.BaseActivity;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.battlelog.BattleLog;
import com.galronix.craftersofwar.bluetooth.BluetoothTransfer;

import java.util.LinkedList;

public class ChatActivity extends BaseActivity {
	
	private static final int MESSAGE_AMOUNT = 20;
	
	private static final String NEWLINE = "\n";
	private static final String YOU = "You: ";
	private static final String FILLER = ": ";
	/**
	 * Static so the static add methods can reach it; set in onCreate and cleared in onDestroy, so
	 * null means no chat screen is showing.
	 */
	private static TextView text;
	
	private static LinkedList<String> messages = new LinkedList<String>();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.chat);

		text = (TextView) findViewById(R.id.chat_text);
		refreshText();

		setButtonListenerWithBold((Button) findViewById(R.id.chat_back_button),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		setButtonListenerWithBold((Button) findViewById(R.id.chat_send_button),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String message = ((EditText) findViewById(R.id.chat_edittext)).getText().toString();
						// Empty input is ignored, so nothing is logged or sent.
						if (message.length() > 0) {
							addMessage(message, false);
							((EditText) findViewById(R.id.chat_edittext)).setText("");
							BluetoothTransfer.broadcastMessage(("me#" + message).getBytes());
						}
					}
				});

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		text = null;
	}
	
	public static void addAnnouncement(String message) {
		addMessage(NEWLINE + message + NEWLINE);
	}
	
	public static void addMessage(String message, boolean opponent) {
		if (opponent)addMessage(BattleLog.getCurrentOpponent() + FILLER + message);
		else addMessage(YOU + message);
	}
	
	private static void addMessage(String message) {
		messages.add(message);
		// Drops the oldest line once a 21st arrives, keeping the newest twenty.
		if (messages.size() > MESSAGE_AMOUNT)messages.removeFirst();
		
		refreshText();
	}
	
	
	public static void clearMessages() {
		messages.clear();
	}
	
	public static void refreshText() {
		if (text != null) {
			StringBuilder builder = new StringBuilder();
			for (String m : messages)builder.append(m).append(NEWLINE);
			text.setText(builder.toString());
		}
	}
	
	public static boolean hasTextView() {
		return text != null;
	}
}
