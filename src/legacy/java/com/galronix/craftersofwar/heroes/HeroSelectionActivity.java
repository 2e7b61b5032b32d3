/*
 * Runs the hero selection screen. Four buttons switch among a selection list, a lore panel, a tips
 * panel and a large image. One HeroNameView per hero is built from HeroList and seeded with the
 * selections stored in GameSettings. Checkbox presses from the rows or from the two random boxes
 * write the choice back to GameSettings and push it to every row through setIcon; hero -2 stands
 * for random. setSelectedHero fills the ability, lore, tips and cooldown text and starts a
 * background decode of the hero's large image, which replaces and recycles the previous bitmap on
 * the main thread.
 */
package com.galronix.craftersofwar.heroes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galronix.craftersofwar.BaseActivity;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.HeroBackgroundLayout;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.tools.Utility;

public class HeroSelectionActivity extends BaseActivity {
	// This is the main activity for the hero selection screen
	// It configures all variables correctly for the desired unit.

	private int selectedHero = 0;
	private HeroNameView[] nameViews;

	private HeroBackgroundLayout bg;
	private ImageView bigImage;
	private TextView description;
	private TextView tips;
	private TextView abilities;
	private TextView cooldown;
	/**
	 * The random-hero checkboxes for the player (checkbox1) and the bot (checkbox2), kept checked
	 * only while the stored hero is -2.
	 */
	CheckBox checkbox1;
	CheckBox checkbox2;



	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hero_selection);
		bg = (HeroBackgroundLayout) findViewById(R.id.hero_background_layout);

		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.hero_content_layout);
		ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
		// Sizes the content area to 340 by 240 base units, multiplied by the Utility scale
		// factors.
		params.width  = (int)(340 * Utility.getScaleWidth());
		params.height = (int)(240 * Utility.getScaleHeight());
		contentLayout.setLayoutParams(params);

		setButtonListener(findViewById(R.id.hero_back_button), exitListener);

		final TextView header = (TextView) findViewById(R.id.hero_header);
		header.setText("Hero Selection");

		final ScrollView selectionLayout	= (ScrollView)findViewById(R.id.hero_selection_layout);
		final ScrollView overviewLayout		= (ScrollView)findViewById(R.id.hero_description_layout);
		final ScrollView tipsLayout			= (ScrollView)findViewById(R.id.hero_tips_layout);
		final RelativeLayout imageLayout 	= (RelativeLayout) findViewById(R.id.hero_image_layout);

		// Each of the four panel buttons shows its own panel and hides the other three. The player
		// and bot column labels appear only on the selection panel.
		setButtonListener(findViewById(R.id.hero_selection_button), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				header.setText("Hero Selection");
				header.setVisibility(View.VISIBLE);
				overviewLayout.setVisibility(View.GONE);
				tipsLayout.setVisibility(View.GONE);
				imageLayout.setVisibility(View.GONE);
				selectionLayout.setVisibility(View.VISIBLE);
				selectionLayout.fullScroll(ScrollView.FOCUS_UP);

				findViewById(R.id.bot_text).setVisibility(View.VISIBLE);
				findViewById(R.id.player_text).setVisibility(View.VISIBLE);

			}
		});
		setButtonListener(findViewById(R.id.hero_description_button), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				header.setText("Lore");
				header.setVisibility(View.VISIBLE);
				selectionLayout.setVisibility(View.GONE);
				tipsLayout.setVisibility(View.GONE);
				imageLayout.setVisibility(View.GONE);
				overviewLayout.setVisibility(View.VISIBLE);
				overviewLayout.fullScroll(ScrollView.FOCUS_UP);

				findViewById(R.id.bot_text).setVisibility(View.GONE);
				findViewById(R.id.player_text).setVisibility(View.GONE);

			}
		});
		setButtonListener(findViewById(R.id.hero_tips_button), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				header.setVisibility(View.GONE);
				selectionLayout.setVisibility(View.GONE);
				overviewLayout.setVisibility(View.GONE);
				imageLayout.setVisibility(View.GONE);
				tipsLayout.fullScroll(ScrollView.FOCUS_UP);
				tipsLayout.setVisibility(View.VISIBLE);

				findViewById(R.id.bot_text).setVisibility(View.GONE);
				findViewById(R.id.player_text).setVisibility(View.GONE);

			}
		});
		setButtonListener(findViewById(R.id.hero_image_button), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				header.setVisibility(View.GONE);
				selectionLayout.setVisibility(View.GONE);
				overviewLayout.setVisibility(View.GONE);
				tipsLayout.setVisibility(View.GONE);
				imageLayout.setVisibility(View.VISIBLE);

				findViewById(R.id.bot_text).setVisibility(View.GONE);
				findViewById(R.id.player_text).setVisibility(View.GONE);

			}
		});
		LinearLayout nameList = (LinearLayout) findViewById(R.id.hero_name_list);

		// Row i gets hero index i, so nameViews positions match hero indices. setSelectedHero
		// relies on this when it compares hero with i.
		int length = HeroList.getListLength();
		int selectedHero		= GameSettings.getHero();
		int selectedVariant		= GameSettings.getHeroVariant();
		int selectedBotHero 	= GameSettings.getBotHero();
		int selectedBotVariant	= GameSettings.getBotHeroVariant();
		nameViews = new HeroNameView[length];
		for (int i = 0; i < length; i++) {
			nameViews[i] = new HeroNameView(
					this,
					i,
					selectedHero,
					selectedVariant,
					selectedBotHero,
					selectedBotVariant);
			nameList.addView(nameViews[i]);
		}

		checkbox1 = (CheckBox) findViewById(R.id.random_check1);
		// A stored hero of -2 means random, so the box starts checked.
		checkbox1.setChecked(selectedHero == -2);
		checkbox1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkboxPressed(-2,0);
			}
		});

		checkbox2 = (CheckBox) findViewById(R.id.random_check2);
		checkbox2.setChecked(selectedBotHero == -2);
		checkbox2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				botCheckboxPressed(-2,0);
			}
		});

		bigImage			= (ImageView)findViewById(R.id.hero_big_image);
		description			= (TextView)findViewById(R.id.hero_description);
		tips				= (TextView)findViewById(R.id.hero_tips);
		abilities			= (TextView)findViewById(R.id.hero_abilities);
		cooldown			= (TextView)findViewById(R.id.hero_cooldown);

		cooldown.setTypeface(Utility.getBoldFont());

		// Shows the saved player hero. When that value is -2, the negative branch of
		// setSelectedHero hides the text panels instead.
		setSelectedHero(selectedHero, selectedVariant);
	}

	/**
	 * Stores the player choice, keeps the random box in step, and updates the player checkboxes in
	 * every row. Pressing random passes hero -2 and variant 0, which unchecks every row.
	 */
	public void checkboxPressed(int hero, int variant){
		GameSettings.setHero(hero);
		GameSettings.setHeroVariant(variant);
		checkbox1.setChecked(hero == -2);
		for (HeroNameView view : nameViews){
			view.setIcon(0, hero, variant);
		}
	}

	/**
	 * The bot counterpart of checkboxPressed, acting on checkbox2 and checkbox row 1.
	 */
	public void botCheckboxPressed(int hero, int variant){
		GameSettings.setBotHero(hero);
		GameSettings.setBotHeroVariant(variant);
		checkbox2.setChecked(hero == -2);
		for (HeroNameView view : nameViews){
			view.setIcon(1, hero, variant);
		}
	}

	/**
	 * Collapses every row except the chosen hero's row. The background receives the hero and
	 * variant before the branch, so it also gets -2.
	 */
	public void setSelectedHero(int hero, int variant) {

		for (int i = 0; i < nameViews.length; i++){
			if (hero != i){
				nameViews[i].clearHighlights();
			}
		}

		// Set the new background image
		bg.setHero(hero, variant);

		// Only a real hero updates the selectedHero field, the text and the image. For a negative
		// hero every row is collapsed, the text is hidden, and the image and field keep their old
		// values.
		if (hero >= 0) {
			selectedHero = hero;

			description.setVisibility(View.VISIBLE);
			tips.setVisibility(View.VISIBLE);
			abilities.setVisibility(View.VISIBLE);
			cooldown.setVisibility(View.VISIBLE);

			// Entries 1, 2 and 3 of the information array are string resource ids for abilities,
			// lore and tips.
			int[] unitInformation	= HeroList.getHeroInformation(hero, variant);
			abilities.setText(getString(unitInformation[1]));
			description.setText(getString(unitInformation[2]));
			tips.setText(getString(unitInformation[3]));

			// The cooldown is in milliseconds and integer division truncates it, so 4500 shows as
			// 4 seconds.
			int cooldownSeconds = HeroList.getCooldown(hero,variant)/1000;
			cooldown.setText(getString(R.string.cooldown) + ": " + cooldownSeconds + " seconds");

			// Each real selection starts a new decode task, which loads the image for the
			// selectedHero field set above.
			new loadBitmaps().execute();
		} else {

			for (HeroNameView view : nameViews){
				view.clearHighlights();
			}

			description.setVisibility(View.INVISIBLE);
			tips.setVisibility(View.INVISIBLE);
			abilities.setVisibility(View.INVISIBLE);
			cooldown.setVisibility(View.INVISIBLE);
		}


	}

	/**
	 * Frees the pixel memory of the bitmap shown in the large image, if it is a bitmap drawable.
	 */
	private void recycleImageView(){
		Drawable drawable = bigImage.getDrawable();
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
			Bitmap bitmap = bitmapDrawable.getBitmap();
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		recycleImageView();
	}


	/**
	 * Decodes the large image off the main thread. If memory runs out, the bitmap stays null, and
	 * onPostExecute then clears the image.
	 */
	private class loadBitmaps extends AsyncTask<Void, Void, Void> {
		Bitmap largeBitmap;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				largeBitmap	= BitmapFactory.decodeResource(getApplication().getResources(), HeroList.getBigImageResource(selectedHero));
			} catch (OutOfMemoryError e) {
				largeBitmap = null;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The old bitmap is recycled before the new one is set, and the task then drops its
			// own reference.
			recycleImageView();
			bigImage.setImageBitmap(largeBitmap);
			largeBitmap = null;
		}
	}
}
