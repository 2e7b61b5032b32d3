/*
 * Shows the info screen. It reads the installed version from the package manager, sets bold
 * headers and button labels, and adds two buttons: one opens a web page, and the other unlocks an
 * achievement and sends a plain-text recommendation through the system share chooser. Both buttons
 * start their activities through the view's own context.
 */
package com.galronix.craftersofwar.features.guide;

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

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.engine.menu.CustomMenu;
import com.galronix.craftersofwar.features.achievements.AchievementHandler;

class InfoMenu extends CustomMenu {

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

			// Starts empty, so the label still gets built if the package lookup throws.
			String versionName = "";
			try {
				PackageInfo pInfo = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
				versionName = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				Utility.handleException(e);
			}
			((TextView) findViewById(R.id.info_version)).setText("Version " + versionName);

			// One bold typeface is applied to the five headers and the two button labels.
			Typeface boldFont = Utility.getBoldFont();
			((TextView) findViewById(R.id.info_header1)).setTypeface(boldFont);
			((TextView) findViewById(R.id.info_header2)).setTypeface(boldFont);
			((TextView) findViewById(R.id.info_header3)).setTypeface(boldFont);
			((TextView) findViewById(R.id.info_header4)).setTypeface(boldFont);
			((TextView) findViewById(R.id.info_header5)).setTypeface(boldFont);

			((TextView) findViewById(R.id.fb_button_text)).setTypeface(boldFont);
			((TextView) findViewById(R.id.share_button_text)).setTypeface(boldFont);

			findViewById(R.id.fb_button).setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					// Opens the page with an ACTION_VIEW intent, so the system chooses which app
					// handles the link.
					openWebURL("http://www.social.example/gamepage");
				}
			});

			findViewById(R.id.share_button).setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					// The unlock runs on every tap, before the chooser appears, whether or not the
					// user goes on to share.
					AchievementHandler.unlock(25, 0);

					Intent share = new Intent();
					share.setAction(Intent.ACTION_SEND);
					share.putExtra(Intent.EXTRA_TEXT, "Hi! " + "Please check out this awesome " +
							"Android game called Crafters of War! " +
							"https://play.google.com/store/apps/details?id=" +
							"com.galronix.craftersofwar");
					share.setType("text/plain");
					// createChooser shows the picker with this title every time, instead of going
					// straight to a remembered default app.
					startActivity(Intent.createChooser(share, "Share with..."));
				}
			});
		}

		public void openWebURL(String inURL) {
			Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(inURL));
			startActivity(browse);
		}

		/**
		 * Forwards to the context the view was built with; both button handlers go through this
		 * one method.
		 */
		public void startActivity(Intent intent) {
			getContext().startActivity(intent);
		}
	}
}
