/*
 * Builds a four-tab guide screen and fills it in onCreate: a unit list, collapsible rule sections,
 * an info page with the app version and share and social buttons, and a changelog with plans. Four
 * tab buttons switch which of the four scroll views is shown. Four header listeners each expand or
 * collapse one text section and flip its arrow glyph. The fields hold the views those listeners
 * toggle, so onCreate must assign them before any click can reach the listeners. onStop empties
 * the unit list and finishes the activity, so leaving the screen always closes it.
 */
package com.galronix.craftersofwar.guide;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galronix.craftersofwar.BaseActivity;
import com.galronix.craftersofwar.BitmapHandler;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.settings.GameSettings;

/**
 * Screen-level activity; all of its views come from the guide layout, and the base class supplies
 * the root view, button wiring and exitListener used below.
 */
public class GuideActivity extends BaseActivity {
	
	/**
	 * Assigned in onCreate; unitsContent is read again in onStop and onDestroy, and the other four
	 * are the collapsible bodies toggled by the show listeners.
	 */
	LinearLayout unitsContent, runesText, productionText, specialisationText, heroText;
	/**
	 * Arrow labels paired one-to-one with the text layouts above; their glyph mirrors whether the
	 * paired body is open.
	 */
	TextView runesArrow, productionArrow, specialisationArrow, heroArrow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.guide);
		setRootView(findViewById(R.id.guide_root_layout));
		// The back button uses exitListener, which comes from the base class; the four calls after
		// it wire the tab buttons to the listeners defined further down.
		setButtonListener((Button) findViewById(R.id.guide_back_button), exitListener);

		setButtonListener((Button) findViewById(R.id.guide_guide_button), guideListener);
		setButtonListener((Button) findViewById(R.id.units_guide_button), unitsListener);
		setButtonListener((Button) findViewById(R.id.info_guide_button), infoListener);
		setButtonListener((Button) findViewById(R.id.changelog_guide_button), changelogListener);
		
		// Starts empty so that a failed package lookup still shows the label, as plain "Version ".
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			
			// Test and debug builds also show the build number on a second line, for example
			// versionCode 42 gives "Version debug" and then "Build 42".
			if (version.equals("test") || version.equals("debug")) {
				version += "\nBuild " + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.info_version)).setText("Version " + version);

		// The font is loaded from the app assets once and shared by every header and button label
		// below.
		Typeface boldFont = Typeface.createFromAsset(getAssets(), "bitbold2.ttf");

		((TextView) findViewById(R.id.info_header1)).setTypeface(boldFont);
		((TextView) findViewById(R.id.info_header2)).setTypeface(boldFont);
		((TextView) findViewById(R.id.info_header3)).setTypeface(boldFont);
		((TextView) findViewById(R.id.info_header4)).setTypeface(boldFont);
		((TextView) findViewById(R.id.info_header5)).setTypeface(boldFont);
		((TextView) findViewById(R.id.info_header6)).setTypeface(boldFont);
		((TextView) findViewById(R.id.fb_button_text)).setTypeface(boldFont);
		((TextView) findViewById(R.id.share_button_text)).setTypeface(boldFont);
		
		// The fake bold flag is applied only when the game setting asks for it, on top of the bold
		// typeface already set.
		if (GameSettings.getFakeBoldFont()) {
			((TextView) findViewById(R.id.info_header1)).setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG);
			((TextView) findViewById(R.id.info_header2)).setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG);
			((TextView) findViewById(R.id.info_header3)).setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG);
			((TextView) findViewById(R.id.info_header4)).setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG);
			((TextView) findViewById(R.id.info_header5)).setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG);
			((TextView) findViewById(R.id.fb_button_text)).setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG);
			((TextView) findViewById(R.id.share_button_text)).setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG);
		}
		
		((LinearLayout) findViewById(R.id.fb_button)).setOnClickListener(facebookListener);
		((LinearLayout) findViewById(R.id.share_button)).setOnClickListener(shareListener);
		
		unitsContent = (LinearLayout) findViewById(R.id.units_guide_content);
		
		// Adds three UnitViews per index, 18 in all for indexes 0 to 5; for i = 2 the array passed
		// is {2, 9, 9}, then {2, 2, 9}, then {2, 2, 2}.
		for (int i = 0; i <= 5; i++) {
			int[] buildings = {i, 9, 9};
			unitsContent.addView(new UnitView(this, buildings));
			
			// The same array object is changed in place after the first view is built, so each
			// UnitView's result depends on how its constructor uses the array it is given.
			buildings[1] = i;
			unitsContent.addView(new UnitView(this, buildings));
			
			buildings[2] = i;
			unitsContent.addView(new UnitView(this, buildings));
		}
		
		((ImageView) findViewById(R.id.runes_image_1)).setImageBitmap(BitmapHandler.getBitmap(R.drawable.tuli, false));
		((ImageView) findViewById(R.id.runes_image_2)).setImageBitmap(BitmapHandler.getBitmap(R.drawable.vesi, false));
		((ImageView) findViewById(R.id.runes_image_3)).setImageBitmap(BitmapHandler.getBitmap(R.drawable.ruoho, false));
		((ImageView) findViewById(R.id.runes_image_4)).setImageBitmap(BitmapHandler.getBitmap(R.drawable.valo, false));
		((ImageView) findViewById(R.id.runes_image_5)).setImageBitmap(BitmapHandler.getBitmap(R.drawable.pimeys, false));
		((ImageView) findViewById(R.id.runes_image_6)).setImageBitmap(BitmapHandler.getBitmap(R.drawable.mystiikka, false));
		((ImageView) findViewById(R.id.runes_image_7)).setImageBitmap(BitmapHandler.getBitmap(R.drawable.taika, false));
		((ImageView) findViewById(R.id.runes_image_8)).setImageBitmap(BitmapHandler.getBitmap(R.drawable.kivi, false));
		
		((RelativeLayout) findViewById(R.id.runes_header_layout)).setOnClickListener(showRunesListener);
		runesText = (LinearLayout) findViewById(R.id.runes_text_layout);
		// Each section starts collapsed; the show listeners test for GONE, so this starting state
		// makes the first tap expand the section.
		runesText.setVisibility(View.GONE);
		runesArrow = (TextView) findViewById(R.id.runes_arrow);
		
		((RelativeLayout) findViewById(R.id.production_header_layout)).setOnClickListener(showProductionListener);
		productionText = (LinearLayout) findViewById(R.id.production_text_layout);
		productionText.setVisibility(View.GONE);
		productionArrow = (TextView) findViewById(R.id.production_arrow);
		
		((RelativeLayout) findViewById(R.id.specialisation_header_layout)).setOnClickListener(showSpecialisationListener);
		specialisationText = (LinearLayout) findViewById(R.id.specialisation_text_layout);
		specialisationText.setVisibility(View.GONE);
		specialisationArrow = (TextView) findViewById(R.id.specialisation_arrow);
		
		((RelativeLayout) findViewById(R.id.hero_guide_header_layout)).setOnClickListener(showHeroListener);
		heroText = (LinearLayout) findViewById(R.id.hero_guide_text_layout);
		heroText.setVisibility(View.GONE);
		heroArrow = (TextView) findViewById(R.id.hero_guide_arrow);
		
		// Changelog entries are added newest first, and each VersionView pairs a title with its
		// text from the string resources.
		LinearLayout changelogContent = (LinearLayout) findViewById(R.id.changelog_guide_content);
		changelogContent.addView(new VersionView(this, "Version 1.5", getString(R.string.v1_5)));
		changelogContent.addView(new VersionView(this, "Version 1.4.7", getString(R.string.v1_4_7)));
		changelogContent.addView(new VersionView(this, "Version 1.4.6 hotfix", getString(R.string.v1_4_6h)));
		changelogContent.addView(new VersionView(this, "Version 1.4.6", getString(R.string.v1_4_6)));
		changelogContent.addView(new VersionView(this, "Version 1.4.4", getString(R.string.v1_4_4)));
		changelogContent.addView(new VersionView(this, "Version 1.4.3", getString(R.string.v1_4_3)));
		changelogContent.addView(new VersionView(this, "Version 1.4.2", getString(R.string.v1_4_2)));
		changelogContent.addView(new VersionView(this, "Version 1.4.1", getString(R.string.v1_4_1)));
		changelogContent.addView(new VersionView(this, "Version 1.4 hotfix", getString(R.string.v1_4h)));
		changelogContent.addView(new VersionView(this, "Version 1.4", getString(R.string.v1_4)));
		changelogContent.addView(new VersionView(this, "Version 1.3.1", getString(R.string.v1_3_1)));
		changelogContent.addView(new VersionView(this, "Version 1.3", getString(R.string.v1_3)));
		changelogContent.addView(new VersionView(this, "Version 1.2.1", getString(R.string.v1_2_1)));
		changelogContent.addView(new VersionView(this, "Version 1.2", getString(R.string.v1_2)));
		changelogContent.addView(new VersionView(this, "Version 1.1.1", getString(R.string.v1_1_1)));
		changelogContent.addView(new VersionView(this, "Version 1.1", getString(R.string.v1_1)));
		changelogContent.addView(new VersionView(this, "Version 1.0.2", getString(R.string.v1_0_2)));
		changelogContent.addView(new VersionView(this, "Version 1.0.1", getString(R.string.v1_0_1)));
		changelogContent.addView(new VersionView(this, "Version 1.0 hotfix", getString(R.string.v1_0h)));
		changelogContent.addView(new VersionView(this, "Version 1.0", getString(R.string.v1_0)));
		
		LinearLayout plansContent = (LinearLayout) findViewById(R.id.plans_guide_content);
		// The plans tab reuses VersionView for two entries, the next version and later versions.
		plansContent.addView(new VersionView(this, "Next Version", getString(R.string.next_version)));
		plansContent.addView(new VersionView(this, "Later Versions", getString(R.string.later_versions)));
	}
	
	/**
	 * Toggles the runes body between GONE and VISIBLE; the arrow shows an up triangle while open
	 * and a down triangle while closed.
	 */
	private OnClickListener showRunesListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (runesText.getVisibility() == View.GONE) {
				runesText.setVisibility(View.VISIBLE);
				runesArrow.setText("\u25B2");
			}
			else {
				runesText.setVisibility(View.GONE);
				runesArrow.setText("\u25BC");
			}
		}
	};
	
	/**
	 * Same toggle as the runes section, applied to the production body and its arrow.
	 */
	private OnClickListener showProductionListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (productionText.getVisibility() == View.GONE) {
				productionText.setVisibility(View.VISIBLE);
				productionArrow.setText("\u25B2");
			}
			else {
				productionText.setVisibility(View.GONE);
				productionArrow.setText("\u25BC");
			}
		}
	};
	
	/**
	 * Same toggle, applied to the specialisation body and its arrow.
	 */
	private OnClickListener showSpecialisationListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (specialisationText.getVisibility() == View.GONE) {
				specialisationText.setVisibility(View.VISIBLE);
				specialisationArrow.setText("\u25B2");
			}
			else {
				specialisationText.setVisibility(View.GONE);
				specialisationArrow.setText("\u25BC");
			}
		}
	};
	
	/**
	 * Same toggle, applied to the hero body and its arrow.
	 */
	private OnClickListener showHeroListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (heroText.getVisibility() == View.GONE) {
				heroText.setVisibility(View.VISIBLE);
				heroArrow.setText("\u25B2");
			}
			else {
				heroText.setVisibility(View.GONE);
				heroArrow.setText("\u25BC");
			}
		}
	};
	
	/**
	 * Each of the four tab listeners sets all four scroll views, showing one and hiding the rest,
	 * so exactly one tab is visible after any tap.
	 */
	private OnClickListener guideListener = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			((ScrollView) findViewById(R.id.guide_guide_layout)).setVisibility(View.VISIBLE);
			((ScrollView) findViewById(R.id.units_guide_layout)).setVisibility(View.GONE);
			((ScrollView) findViewById(R.id.info_guide_layout)).setVisibility(View.GONE);
			((ScrollView) findViewById(R.id.changelog_guide_layout)).setVisibility(View.GONE);
		}
	};
	
	/**
	 * Shows only the units tab.
	 */
	private OnClickListener unitsListener = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			((ScrollView) findViewById(R.id.guide_guide_layout)).setVisibility(View.GONE);
			((ScrollView) findViewById(R.id.units_guide_layout)).setVisibility(View.VISIBLE);
			((ScrollView) findViewById(R.id.info_guide_layout)).setVisibility(View.GONE);
			((ScrollView) findViewById(R.id.changelog_guide_layout)).setVisibility(View.GONE);
		}
	};
	
	/**
	 * Shows only the info tab, which holds the version line and the share and social buttons.
	 */
	private OnClickListener infoListener = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			((ScrollView) findViewById(R.id.guide_guide_layout)).setVisibility(View.GONE);
			((ScrollView) findViewById(R.id.units_guide_layout)).setVisibility(View.GONE);
			((ScrollView) findViewById(R.id.info_guide_layout)).setVisibility(View.VISIBLE);
			((ScrollView) findViewById(R.id.changelog_guide_layout)).setVisibility(View.GONE);
		}
	};
	
	/**
	 * Shows only the changelog tab.
	 */
	private OnClickListener changelogListener = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			((ScrollView) findViewById(R.id.guide_guide_layout)).setVisibility(View.GONE);
			((ScrollView) findViewById(R.id.units_guide_layout)).setVisibility(View.GONE);
			((ScrollView) findViewById(R.id.info_guide_layout)).setVisibility(View.GONE);
			((ScrollView) findViewById(R.id.changelog_guide_layout)).setVisibility(View.VISIBLE);
		}
	};
	
	/**
	 * Opens the system chooser for a plain-text ACTION_SEND, so the user picks which app receives
	 * the fixed share message.
	 */
	private OnClickListener shareListener = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi! Please check out this awesome Android game called Crafters of War! https://play.google.com/store/apps/details?id=com.galronix.craftersofwar");
			sendIntent.setType("text/plain");
			startActivity(Intent.createChooser(sendIntent, "Share with..."));
		}
	};
	
	/**
	 * Opens the game's social page through openWebURL.
	 */
	private OnClickListener facebookListener = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			openWebURL("http://www.social.example/gamepage");
		}
	};
	
	/**
	 * Hands the URL to whatever app handles ACTION_VIEW for it; the intent is started with no
	 * check that any app can handle it.
	 */
	public void openWebURL( String inURL ) {
		   Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse(inURL) );
		   startActivity( browse );
	}
	
	/**
	 * Once the screen is no longer visible it is cleared and closed, so the next visit runs
	 * onCreate again and rebuilds every view.
	 */
	@Override
	public void onStop() {
	    super.onStop();
	     
		// Removes the unit views from the layout before finishing, which changes what onDestroy
		// later finds among unitsContent's children.
		unitsContent.removeAllViews();
		
		this.finish();
	}
	
	/**
	 * Frees each UnitView's bitmap through clearBitmap, touching only the views still attached to
	 * unitsContent at this point.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// The cast to UnitView assumes every child is a UnitView, which holds for the views
		// onCreate adds to this layout.
		for (int i=0;i<unitsContent.getChildCount();i++) {
			((UnitView) unitsContent.getChildAt(i)).clearBitmap();
		}
	}
}
