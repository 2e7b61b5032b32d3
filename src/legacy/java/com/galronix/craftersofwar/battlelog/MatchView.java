/*
 * Renders one table row by copying the first five strings into five text fields of an inflated
 * layout.
 */
package com.galronix.craftersofwar.battlelog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.R;

public class MatchView extends LinearLayout {

	/**
	 * Fewer than five strings throws ArrayIndexOutOfBoundsException; any extras are ignored.
	 */
	public MatchView(Context context, String[] strings) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.battlelog_match_view,
				this, true);
		((TextView) findViewById(R.id.battlelog_field1)).setText(strings[0]);
		((TextView) findViewById(R.id.battlelog_field2)).setText(strings[1]);
		((TextView) findViewById(R.id.battlelog_field3)).setText(strings[2]);
		((TextView) findViewById(R.id.battlelog_field4)).setText(strings[3]);
		((TextView) findViewById(R.id.battlelog_field5)).setText(strings[4]);
	}
}
