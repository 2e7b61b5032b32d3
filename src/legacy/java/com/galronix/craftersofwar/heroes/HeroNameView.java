/*
 * Builds one collapsible row of the hero list. The row has a header with the hero's name and
 * unlock goal, and up to three variant rows, each with a player checkbox and a bot checkbox.
 * Tapping the header expands or collapses the variant rows, and expanding also selects variant 0.
 * Tapping a variant row highlights that row and the header. Clicks are passed to the owning
 * HeroSelectionActivity along with this row's hero index. The activity answers by calling setIcon
 * and clearHighlights on each row.
 */
package com.galronix.craftersofwar.heroes;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.tools.Utility;

import java.lang.ref.WeakReference;

public class HeroNameView extends LinearLayout {

	// This class represents the Hero view on the HeroSelection screen.

	private int hero = 0;
	private TextView arrow;
	private RelativeLayout[] textLayouts = new RelativeLayout[3];
	private TextView[] textViews = new TextView[3];
	private RelativeLayout headerLayout;
	private LinearLayout textLayout;

	/**
	 * Row 0 holds the player checkboxes and row 1 the bot checkboxes. The column is the variant
	 * index, so checkViews[1][2] is the bot box for the third variant.
	 */
	private CheckBox[][] checkViews = new CheckBox[2][3];

	/**
	 * An alpha of 00 makes the resting header and row backgrounds transparent, while
	 * highlightColor is a translucent grey.
	 */
	private int textBackgroundColor = Color.parseColor("#00000000");
	private int headerColor = Color.parseColor("#00000000");
	private int highlightColor = Color.parseColor("#33333333");

	/**
	 * The activity is held weakly, and the checkbox and row listeners skip their call once it has
	 * been collected.
	 */
	private WeakReference<HeroSelectionActivity> parent;

	/**
	 * True while the variant rows are expanded; the header listener flips it and clearHighlights
	 * resets it to false.
	 */
	private boolean visible = false;

	/**
	 * Finds the clicked box by identity among the player boxes, so the variant passed up is its
	 * column; the third player box reports variant 2.
	 */
	private View.OnClickListener checkboxListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CheckBox c = (CheckBox) v;
			for (int i = 0; i < checkViews[0].length; i++){
				if(c == checkViews[0][i]){
					if (parent.get() != null) {
						parent.get().checkboxPressed(hero, i);
					}
					return;
				}
			}
		}
	};

	/**
	 * Same lookup as the player listener, but over the bot boxes, and it reports through
	 * botCheckboxPressed.
	 */
	private View.OnClickListener botCheckboxListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CheckBox c = (CheckBox) v;
			for (int i = 0; i < checkViews[1].length; i++){
				if(c == checkViews[1][i]){
					if (parent.get() != null) {
						parent.get().botCheckboxPressed(hero, i);
					}
					return;
				}
			}
		}
	};


	/**
	 * In one pass it highlights the tapped row and the header and restores the other rows;
	 * setSelectedHero then collapses every other hero's row.
	 */
	private View.OnClickListener nameListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RelativeLayout b = (RelativeLayout) v;
			for (int i = 0; i < textViews.length; i++){
				if (textLayouts[i] == b){
					textLayouts[i].setBackgroundColor(highlightColor);
					headerLayout.setBackgroundColor(highlightColor);
					if (parent.get() != null) {
						parent.get().setSelectedHero(hero, i);
					}
				} else {
					textLayouts[i].setBackgroundColor(textBackgroundColor);
				}
			}
		}
	};

    /**
     * If hero equals selectedHero or selectedBotHero, the matching variant must be 0 to 2, because
     * it indexes the three-element arrays directly.
     */
    public HeroNameView(final HeroSelectionActivity parent, int hero,
						int selectedHero,
						int selectedVariant,
						int selectedBotHero,
						int selectedBotVariant) {

        super(parent);
        LayoutInflater.from(parent).inflate(R.layout.hero_name_view, this, true);

		this.parent = new WeakReference<>(parent);

        this.hero = hero;

		textLayout = (LinearLayout) findViewById(R.id.hero_variants_layout);
		textLayout.setVisibility(GONE);

		headerLayout = (RelativeLayout) findViewById(R.id.hero_name_header_layout);
		// Expanding highlights variant 0 and selects it in the activity. Collapsing only hides the
		// rows and flips the arrow, leaving the colours as they were.
		headerLayout.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {
				visible = ! visible;
				if (visible) {
					textLayout.setVisibility(VISIBLE);
					arrow.setText("\u25B2");
					textLayouts[0].setBackgroundColor(highlightColor);
					headerLayout.setBackgroundColor(highlightColor);
					parent.setSelectedHero(hero, 0);
				} else {
					textLayout.setVisibility(GONE);
					arrow.setText("\u25BC");
				}
			}
		});
		// The arrow is looked up after the header listener is attached; that listener reads it
		// only on a click, after construction has finished.
		arrow = (TextView) findViewById(R.id.hero_name_arrow);

        TextView textView = (TextView) findViewById(R.id.hero_name_header);
        textView.setText(parent.getString(HeroList.getHeroName(hero,0)));

		TextView goalView = (TextView) findViewById(R.id.hero_name_unlock);
		goalView.setText(parent.getString(HeroList.getGoal(hero)));

		textLayouts[0] = (RelativeLayout) findViewById(R.id.hero_name_text_layout1);
		textLayouts[1] = (RelativeLayout) findViewById(R.id.hero_name_text_layout2);
		textLayouts[2] = (RelativeLayout) findViewById(R.id.hero_name_text_layout3);

		textViews[0] = (TextView) findViewById(R.id.hero_name_text1);
		textViews[1] = (TextView) findViewById(R.id.hero_name_text2);
		textViews[2] = (TextView) findViewById(R.id.hero_name_text3);

		checkViews[0][0] = (CheckBox) findViewById(R.id.hero_name_check11);
		checkViews[0][1] = (CheckBox) findViewById(R.id.hero_name_check21);
		checkViews[0][2] = (CheckBox) findViewById(R.id.hero_name_check31);

		checkViews[1][0] = (CheckBox) findViewById(R.id.hero_name_check12);
		checkViews[1][1] = (CheckBox) findViewById(R.id.hero_name_check22);
		checkViews[1][2] = (CheckBox) findViewById(R.id.hero_name_check32);

		checkViews[0][0].setOnClickListener(checkboxListener);
		checkViews[0][1].setOnClickListener(checkboxListener);
		checkViews[0][2].setOnClickListener(checkboxListener);

		checkViews[1][0].setOnClickListener(botCheckboxListener);
		checkViews[1][1].setOnClickListener(botCheckboxListener);
		checkViews[1][2].setOnClickListener(botCheckboxListener);

		// Rows past the hero's variant count are hidden; with two variants, row 2 is GONE. Every
		// box starts unchecked, so only the saved selection set below ends up checked.
		for (int i = 0; i < 3; i++){
			if (HeroList.getHero(hero).getVariantAmount() > i){
				textViews[i].setText(parent.getString(HeroList.getHeroName(hero,i)));
			} else {
				textLayouts[i].setVisibility(GONE);
			}
			textLayouts[i].setOnClickListener(nameListener);
			checkViews[0][i].setChecked(false);
			checkViews[1][i].setChecked(false);
		}

		// Expands and highlights the row of the saved player hero and checks its saved variant.
		if (hero == selectedHero){
			visible = true;
			textLayout.setVisibility(VISIBLE);
			arrow.setText("\u25B2");

			checkViews[0][selectedVariant].setChecked(true);
			textLayouts[selectedVariant].setBackgroundColor(highlightColor);
			headerLayout.setBackgroundColor(highlightColor);
		}

		if (hero == selectedBotHero){
			checkViews[1][selectedBotVariant].setChecked(true);
		}

		// For a locked hero, only the player boxes are disabled; the bot boxes stay usable and the
		// locked label is shown in bold.
		TextView heroLocked = (TextView) findViewById(R.id.hero_name_locked);
		if (HeroList.isUnlocked(hero)){
			heroLocked.setVisibility(GONE);
		} else {
			checkViews[0][0].setEnabled(false);
			checkViews[0][1].setEnabled(false);
			checkViews[0][2].setEnabled(false);
			heroLocked.setTypeface(Utility.getBoldFont());
		}

		// In debug builds the button unlocks this hero in HeroList; otherwise the button is
		// hidden.
		if (GameSettings.debug){
			findViewById(R.id.hero_unlock_button).setOnTouchListener(Utility.touchListener);
			findViewById(R.id.hero_unlock_button).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HeroList.unlock(hero);
				}
			});
		} else {
			findViewById(R.id.hero_unlock_button).setVisibility(GONE);
		}
    }

	/**
	 * Collapses the row and returns the header and all three variant rows to their resting
	 * colours.
	 */
	public void clearHighlights(){
		headerLayout.setBackgroundColor(headerColor);
		textLayouts[0].setBackgroundColor(textBackgroundColor);
		textLayouts[1].setBackgroundColor(textBackgroundColor);
		textLayouts[2].setBackgroundColor(textBackgroundColor);
		visible = false;
		textLayout.setVisibility(GONE);
		arrow.setText("\u25BC");
	}

	/**
	 * Unchecks all three boxes in the given player row (0 for player, 1 for bot). It then checks
	 * the variant box only if this row is the chosen hero, so for hero -2 (random) every row ends
	 * up unchecked.
	 */
	public void setIcon(int player, int hero, int variant) {
		checkViews[player][0].setChecked(false);
		checkViews[player][1].setChecked(false);
		checkViews[player][2].setChecked(false);
		if (this.hero == hero){
			checkViews[player][variant].setChecked(true);
		}
	}
}
