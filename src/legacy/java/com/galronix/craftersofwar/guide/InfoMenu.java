/*
 * Shows the info and credits screen. It displays the installed app version and bold section
 * headers. One button opens a web page and another shares a text message about the game through
 * the system chooser.
 */
package com.galronix.craftersofwar.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.CustomMenu;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.achievements.AchievementHandler;
import com.galronix.craftersofwar.tools.Utility;

@SuppressLint("ViewConstructor")
public class InfoMenu extends CustomMenu {

	public InfoMenu(CraftersofWar parent, MenuTransactionListener transactionListener) {
		super(parent, transactionListener);
	}

	@Override
	public void createLayout() {
		addReturnButton();

		addFullViewInsideScroll(new InfoView(getContext()));
	}
	
	@Override
	protected String getScreenName() {
		return "info";
	}
	
	
	private class InfoView extends LinearLayout {
		
		public InfoView(Context context) {
			super(context);
			
			LayoutInflater.from(context).inflate(R.layout.layout_guide_info, this, true);

	        // Stays empty if the package lookup throws, so the label then reads just "Version ".
	        String versionName = "";
	        try {
	            // Asks the package manager about this app's own package; flags 0 requests no extra
	            // data.
	            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	            versionName = pInfo.versionName;
	        } catch (PackageManager.NameNotFoundException e) {
		    Utility.handleException(e);
	        }
			((TextView) findViewById(R.id.info_version)).setText("Version " + versionName);
			
			
			// The same bold font goes to the five headers and both button captions.
			Typeface tf = Utility.getBoldFont();
			((TextView) findViewById(R.id.info_header1)).setTypeface(tf);
			((TextView) findViewById(R.id.info_header2)).setTypeface(tf);
			((TextView) findViewById(R.id.info_header3)).setTypeface(tf);
			((TextView) findViewById(R.id.info_header4)).setTypeface(tf);
			((TextView) findViewById(R.id.info_header5)).setTypeface(tf);
			
			((TextView) findViewById(R.id.fb_button_text)).setTypeface(tf);
			((TextView) findViewById(R.id.share_button_text)).setTypeface(tf);
			
			findViewById(R.id.fb_button).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Passes the fixed page address to openWebURL, which wraps it in an
					// ACTION_VIEW intent.
					openWebURL("http://social.example/gamepage");
		        }
			});
			
			findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Unlocks an achievement before the share sheet opens, so tapping share counts
					// even if the user backs out of the chooser.
					AchievementHandler.unlock(25, 0);
					final Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(Intent.EXTRA_TEXT, "Hi! Please check out this awesome Android game called Crafters of War! https://play.google.com/store/apps/details?id=com.galronix.craftersofwar");
					shareIntent.setType("text/plain");
	
					// The chooser lets the user pick which app receives this plain text.
					startActivity(Intent.createChooser(shareIntent, "Share with..."));
		        }
			});
		}
		
		public void openWebURL(String fullUrl) {
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(fullUrl));
			startActivity(intent);
		}
		
		/**
		 * Both buttons start their intents from the view's own context through this method.
		 */
		public void startActivity(Intent intent) {
			getContext().startActivity(intent);
		}
	}
}
