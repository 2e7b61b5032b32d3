/*
 * Builds the hero browser screen. HeroViewer draws a preview of the selected hero. HeroView is a
 * panel with four sub-pages (variant selection, lore, tips and a big image), and four icon buttons
 * switch between them. A selection travels one way: a HeroNameView row click calls
 * HeroMenu.setSelectedHero, which passes the hero and variant to both HeroViewer and HeroView, and
 * HeroView then re-highlights every HeroNameView. Both viewers load their bitmaps in AsyncTasks
 * and finish on the UI thread, so pictures appear once the task completes. createLayout must run
 * before setSelectedHero or onDestroy, because both use the views it creates.
 */
package com.galronix.craftersofwar.heroes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.CustomMenu;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.buttons.IconButton;
import com.galronix.craftersofwar.images.BitmapHandler;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.tools.Utility;

import java.lang.ref.WeakReference;

@SuppressLint("ViewConstructor")
public class HeroMenu extends CustomMenu {

	/**
	 * Hero and variant shown when createLayout finishes. They are seeded from GameSettings and can
	 * be replaced through setInitialHero.
	 */
	private int initialHero;
	private int initialVariant;
	private HeroViewer heroViewer;
	private HeroView heroView;

	public HeroMenu(CraftersofWar parent, MenuTransactionListener listener) {
		super(parent, listener);
		initialHero = 0;
		initialVariant = 0;
		initialHero = GameSettings.getHero();
		initialVariant = GameSettings.getHeroVariant();

	}

	/**
	 * Both views are created first, because the final setSelectedHero call needs heroViewer and
	 * heroView to be non-null.
	 */
	@Override
	public void createLayout() {
		addReturnButton();
		heroViewer = new HeroViewer(getContext());
		addView(3, heroViewer);
		heroView = new HeroView(getContext());
		addView(1, heroView, 0, 0, 360, 240);
		// The four buttons are right-aligned along the bottom edge, each one icon width plus 10 px
		// left of the next. With a 1280 px screen and 64 px icons, the x positions are 1206, 1132,
		// 1058 and 984, from the image button on the right to the stats button on the left.
		addButton(3, Utility.getScreenWidth() - (int) IconButton.getBitmapWidth() * 4 - 40,
				Utility.getScreenHeight() - (int) IconButton.getBitmapHeight() - 10,
				new ButtonWrapperView(getContext(), new IconButton(R.drawable.icon_stats), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						heroView.openSelection();
					}
				}));
		addButton(3, Utility.getScreenWidth() - (int) IconButton.getBitmapWidth() * 3 - 30,
				Utility.getScreenHeight() - (int) IconButton.getBitmapHeight() - 10,
				new ButtonWrapperView(getContext(), new IconButton(R.drawable.icon_information), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						heroView.openLore();
					}
				}));
		addButton(3, Utility.getScreenWidth() - (int) IconButton.getBitmapWidth() * 2 - 20,
				Utility.getScreenHeight() - (int) IconButton.getBitmapHeight() - 10,
				new ButtonWrapperView(getContext(), new IconButton(R.drawable.icon_question), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						heroView.openTips();
					}
				}));
		addButton(3, Utility.getScreenWidth() - (int) IconButton.getBitmapWidth() - 10,
				Utility.getScreenHeight() - (int) IconButton.getBitmapHeight() - 10,
				new ButtonWrapperView(getContext(), new IconButton(R.drawable.icon_hero), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						heroView.openImage();
					}
				}));
		// Applies whatever setInitialHero stored up to this point; a later setInitialHero call has
		// no effect until createLayout runs again.
		setSelectedHero(initialHero, initialVariant);
	}

	/**
	 * Only has an effect before createLayout, which reads these fields once, at its end.
	 */
	public void setInitialHero(int hero, int variant) {
		initialHero = hero;
		initialVariant = variant;
	}

	/**
	 * Single fan-out point for a new selection. HeroNameView clicks also arrive here, so the
	 * preview and the panel always show the same hero and variant.
	 */
	public void setSelectedHero(int hero, int variant) {
		heroViewer.setHero(hero, variant);
		heroView.setSelectedHero(hero, variant);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the preview bitmap and recycles the big image. Both views must exist, so this
		// assumes createLayout has run.
		heroViewer.removeBitmap();
		heroView.onDestroy();
	}

	@Override
	protected String getScreenName() {
		return "hero";
	}

	/**
	 * Draws the hero preview sprite. setHero records the choice, configures heroBitmap and starts
	 * a loadHero task, and that task's onPostExecute triggers the redraw.
	 */
	public class HeroViewer extends View {

		private BitmapHandler heroBitmap;
		private int hero;
		private int variant;

		public HeroViewer(Context context) {
			super(context);
			heroBitmap = new BitmapHandler();
			hero = 0;
			variant = 0;
			setWillNotDraw(false);
		}

		public void setHero(int hero, int variant) {
			this.hero = hero;
			this.variant = variant;
			// A negative hero selects group 0 instead of 1. The sprite index comes from HeroList
			// for the given hero.
			heroBitmap.setGroup(hero < 0 ? 0 : 1).setSprite(HeroList.getPreviewSprite(hero)).setGravity(Gravity.TOP);
			new loadHero().execute();
		}

		public void removeBitmap() {
			if (heroBitmap != null)
				heroBitmap.removeBitmap();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Until the load task has produced a bitmap, nothing is drawn. The bitmap is anchored
			// by its bottom edge at y 240 and x 360, so a bitmap 100 px tall is drawn from y 140.
			if (heroBitmap.hasBitmap())
				heroBitmap.setLocation(360f, 240f - heroBitmap.getHeight()).setCanvas(canvas).draw();
		}

		private class loadHero extends AsyncTask<Void, Void, Void> {

			/**
			 * Runs off the UI thread and only loads pixels; anything that touches the view waits
			 * for onPostExecute.
			 */
			@Override
			protected Void doInBackground(Void... params) {
				heroBitmap.setAndLoadBitmap(HeroList.getHeroBitmapID(hero));
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Back on the UI thread, this tints the loaded bitmap with the variant's colour
				// filter and doubles its size (for example, 80x120 becomes 160x240). invalidate
				// then schedules onDraw.
				heroBitmap.setColorFilter(HeroList.getColorFilter(hero, variant)).setDimensions(
						heroBitmap.getWidth() * 2, heroBitmap.getHeight() * 2);
				invalidate();
			}

		}
	}

	/**
	 * Hosts the inflated hero panel: a scrollable list of HeroNameView rows, lore and tips text,
	 * and a large image. The open methods show one of its four containers at a time.
	 */
	public class HeroView extends LinearLayout {
		private HeroNameView[] nameViews;
		private ImageView bigImage;
		private TextView description;
		private TextView tips;
		private TextView abilities;
		private TextView cooldown;
		private int selectedHero;
		private ScrollView selectionLayout;
		private ScrollView overviewLayout;
		private ScrollView tipsLayout;
		private RelativeLayout imageLayout;

		public HeroView(Context context, AttributeSet attrs) {
			super(context, attrs);
			selectedHero = 0;
			// Inflating into this view must come first, because every findViewById below searches
			// inside the inflated layout.
			LayoutInflater.from(context).inflate(R.layout.layout_hero_selection, this, true);
			selectionLayout = (ScrollView) findViewById(R.id.hero_selection_layout);
			overviewLayout = (ScrollView) findViewById(R.id.hero_description_layout);
			tipsLayout = (ScrollView) findViewById(R.id.hero_tips_layout);
			imageLayout = (RelativeLayout) findViewById(R.id.hero_image_layout);
			LinearLayout nameList = (LinearLayout) findViewById(R.id.hero_name_list);
			int length = HeroList.getListLength();
			// These locals, not the selectedHero field, decide which row starts expanded and what
			// the final setSelectedHero call shows.
			int selectedHero = GameSettings.getHero();
			int selectedVariant = GameSettings.getHeroVariant();
			nameViews = new HeroNameView[length];
			// There is one row per hero index, so nameViews[i] corresponds to hero i;
			// setSelectedHero relies on that match.
			for (int i = 0; i < length; i++) {
				nameViews[i] = new HeroNameView(HeroMenu.this, i, selectedHero, selectedVariant);
				nameList.addView(nameViews[i]);
			}
			bigImage = (ImageView) findViewById(R.id.hero_big_image);
			description = (TextView) findViewById(R.id.hero_description);
			tips = (TextView) findViewById(R.id.hero_tips);
			abilities = (TextView) findViewById(R.id.hero_abilities);
			cooldown = (TextView) findViewById(R.id.hero_cooldown);
			cooldown.setTypeface(Utility.getBoldFont());
			setSelectedHero(selectedHero, selectedVariant);
		}

		public HeroView(Context context) {
			this(context, null);
		}

		/**
		 * Each open method hides the other three containers and shows one; the scrollable
		 * containers are also reset to the top.
		 */
		public void openSelection() {
			overviewLayout.setVisibility(View.GONE);
			tipsLayout.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
			selectionLayout.setVisibility(View.VISIBLE);
			selectionLayout.fullScroll(View.FOCUS_UP);
		}

		public void openLore() {
			selectionLayout.setVisibility(View.GONE);
			tipsLayout.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
			overviewLayout.setVisibility(View.VISIBLE);
			overviewLayout.fullScroll(View.FOCUS_UP);
		}

		public void openTips() {
			selectionLayout.setVisibility(View.GONE);
			overviewLayout.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
			tipsLayout.fullScroll(View.FOCUS_UP);
			tipsLayout.setVisibility(View.VISIBLE);
		}

		public void openImage() {
			selectionLayout.setVisibility(View.GONE);
			overviewLayout.setVisibility(View.GONE);
			tipsLayout.setVisibility(View.GONE);
			imageLayout.setVisibility(View.VISIBLE);
		}

		/**
		 * Every row except the chosen one is collapsed and un-highlighted. The chosen row only
		 * gets its header coloured, so its expanded state and variant highlight stay as the row
		 * set them. For a negative hero no row matches, all rows are cleared, and the text fields
		 * are hidden instead.
		 */
		public void setSelectedHero(int hero, int variant) {
			for (int i = 0; i < nameViews.length; i++)
				if (hero != i)
					nameViews[i].clearHighlights();
				else
					nameViews[i].setSelected();
			if (hero >= 0) {
				selectedHero = hero;
				description.setVisibility(View.VISIBLE);
				tips.setVisibility(View.VISIBLE);
				abilities.setVisibility(View.VISIBLE);
				cooldown.setVisibility(View.VISIBLE);
				// Indices 1 to 3 of the returned array feed abilities, description and tips; index
				// 0 is not read here.
				int[] unitInformation = HeroList.getHeroInformation(hero, variant);
				abilities.setText(getContext().getString(unitInformation[1]));
				description.setText(getContext().getString(unitInformation[2]));
				tips.setText(getContext().getString(unitInformation[3]));
				// Integer division truncates, so a cooldown of 32500 ms shows as 32 seconds.
				int cooldownSeconds = HeroList.getCooldown(hero, variant) / 1000;
				cooldown.setText(getContext().getString(R.string.cooldown, cooldownSeconds));
				// The loader reads the selectedHero field when it runs, so it picks up the hero
				// assigned just above.
				new BitmapLoader(getContext()).execute();
			} else {
				for (HeroNameView h : nameViews)
					h.clearHighlights();
				description.setVisibility(View.INVISIBLE);
				tips.setVisibility(View.INVISIBLE);
				abilities.setVisibility(View.INVISIBLE);
				cooldown.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * Frees the bitmap currently shown in bigImage, but only when it is a BitmapDrawable
		 * holding a bitmap. Other drawables, or an empty view, are left alone.
		 */
		private void recycleImageView() {
			Drawable d = bigImage.getDrawable();
			if (d instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) d;
				Bitmap bitmap = bd.getBitmap();
				if (bitmap != null)
					bitmap.recycle();
			}
		}

		public void onDestroy() {
			recycleImageView();
		}

		private class BitmapLoader extends AsyncTask<Void, Void, Void> {
			private Bitmap largeBitmap;
			private Context context;

			public BitmapLoader(Context context) {
				this.context = context;
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Decoding a large image can exhaust memory. The error is caught so the task still
				// finishes, with a null bitmap, which onPostExecute then shows as an empty image.
				try {
					largeBitmap = BitmapFactory.decodeResource(context.getResources(), HeroList.getBigImageResource(selectedHero));
				} catch (OutOfMemoryError o) {
					largeBitmap = null;
					o.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// The previous bitmap is recycled just before the new one replaces it in the view,
				// so only one large image stays alive.
				recycleImageView();
				bigImage.setImageBitmap(largeBitmap);
				// Drops the task's own reference once the ImageView holds the bitmap.
				largeBitmap = null;
			}

		}

	}

	/**
	 * One collapsible row per hero: a header with the name, the unlock goal and a lock marker,
	 * plus up to three variant rows. Clicking the header toggles the variant list. Clicking a
	 * variant row highlights it and reports the hero and variant to the menu.
	 */
	public class HeroNameView extends LinearLayout {
		/**
		 * Held weakly, so the variant click listener checks for null before calling back.
		 */
		private WeakReference<HeroMenu> parent;
		private int hero;
		private TextView[] textViews;
		private RelativeLayout[] textLayouts;
		private RelativeLayout headerLayout;
		private LinearLayout textLayout;
		private TextView arrow;
		/**
		 * True while the variant list is expanded. Header clicks flip it and clearHighlights
		 * resets it.
		 */
		private boolean visible;
		private OnClickListener nameListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				RelativeLayout clicked = (RelativeLayout) v;
				// Finds the clicked row by reference comparison with the three variant layouts;
				// its index is the variant number passed on.
				for (int i = 0; i < textViews.length; i++)
					if (textLayouts[i] == clicked) {
						textLayouts[i].setBackgroundColor(getColor(R.color.menu_minor_highlight));
						headerLayout.setBackgroundColor(getColor(R.color.menu_selected));
						if (parent.get() != null)
							parent.get().setSelectedHero(hero, i);
					} else
						textLayouts[i].setBackgroundColor(getColor(R.color.menu_background));
			}
		};

		public HeroNameView(HeroMenu parent, int hero, int selectedHero, int selectedVariant) {
			super(parent.getContext());
			LayoutInflater.from(parent.getContext()).inflate(R.layout.view_hero_name, this, true);
			this.parent = new WeakReference<>(parent);
			this.hero = hero;
			visible = false;
			// Always three slots, matching the three variant rows in the layout, whatever the
			// hero's variant count.
			textViews = new TextView[3];
			textLayouts = new RelativeLayout[3];
			textLayout = (LinearLayout) findViewById(R.id.hero_variants_layout);
			textLayout.setVisibility(GONE);
			headerLayout = (RelativeLayout) findViewById(R.id.hero_name_header_layout);
			headerLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// arrow is assigned further down the constructor, which has finished before
					// any click can arrive.
					visible = !visible;
					if (visible) {
						textLayout.setVisibility(VISIBLE);
						arrow.setText("\u25B2");
						// Expanding selects variant 0 by default and tells the menu, so both
						// viewers switch to it.
						textLayouts[0].setBackgroundColor(getColor(R.color.menu_minor_highlight));
						textLayouts[1].setBackgroundColor(getColor(R.color.menu_background));
						textLayouts[2].setBackgroundColor(getColor(R.color.menu_background));
						headerLayout.setBackgroundColor(getColor(R.color.menu_selected));

						parent.setSelectedHero(hero, 0);

					} else {
						textLayout.setVisibility(GONE);
						arrow.setText("\u25BC");
					}
				}
			});
			arrow = (TextView) findViewById(R.id.hero_name_arrow);
			((TextView) findViewById(R.id.hero_name_header)).setText(parent.getContext().getString(
					HeroList.getHeroName(hero, 0)));
			((TextView) findViewById(R.id.hero_name_unlock)).setText(parent.getContext().getString(
					HeroList.getGoal(hero)));
			textLayouts[0] = (RelativeLayout) findViewById(R.id.hero_name_text_layout1);
			textLayouts[1] = (RelativeLayout) findViewById(R.id.hero_name_text_layout2);
			textLayouts[2] = (RelativeLayout) findViewById(R.id.hero_name_text_layout3);
			textViews[0] = (TextView) findViewById(R.id.hero_name_text1);
			textViews[1] = (TextView) findViewById(R.id.hero_name_text2);
			textViews[2] = (TextView) findViewById(R.id.hero_name_text3);
			for (int i = 0; i < 3; i++) {
				// Rows beyond the hero's variant count are hidden. With one variant, rows 1 and 2
				// become GONE but keep their click listener.
				if (HeroList.getHero(hero).getVariantAmount() > i)
					textViews[i].setText(parent.getContext().getString(HeroList.getHeroName(hero, i)));
				else
					textLayouts[i].setVisibility(View.GONE);
				textLayouts[i].setOnClickListener(nameListener);
			}
			// The hero that starts selected opens expanded, with the stored variant's row
			// highlighted.
			if (hero == selectedHero) {
				visible = true;
				textLayout.setVisibility(VISIBLE);
				arrow.setText("\u25B2");
				textLayouts[selectedVariant].setBackgroundColor(getColor(R.color.menu_minor_highlight));
				headerLayout.setBackgroundColor(getColor(R.color.menu_selected));
			}
			TextView heroLocked = (TextView) findViewById(R.id.hero_name_locked);
			if (HeroList.isUnlocked(hero))
				heroLocked.setVisibility(GONE);
			else
				heroLocked.setTypeface(Utility.getBoldFont());
			// The unlock button is wired only in debug mode and hidden otherwise.
			if (GameSettings.isDebug()) {
				findViewById(R.id.hero_unlock_button).setOnTouchListener(Utility.touchListener);
				findViewById(R.id.hero_unlock_button).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						HeroList.unlock(hero);
					}
				});
			} else
				findViewById(R.id.hero_unlock_button).setVisibility(GONE);

		}

		/**
		 * Colours the header only; HeroView.setSelectedHero uses it for the chosen row.
		 */
		public void setSelected() {
			headerLayout.setBackgroundColor(getColor(R.color.menu_selected));
		}

		/**
		 * Uses the theme-less Resources.getColor, hence the deprecation suppression.
		 */
		@SuppressWarnings("deprecation")
		private int getColor(@ColorRes int res) {
			return getContext().getResources().getColor(res);
		}

		/**
		 * Restores the default colours and collapses the variant list, setting visible to match
		 * what is shown.
		 */
		public void clearHighlights() {
			headerLayout.setBackgroundColor(getColor(R.color.menu_header));
			textLayouts[0].setBackgroundColor(getColor(R.color.menu_background));
			textLayouts[1].setBackgroundColor(getColor(R.color.menu_background));
			textLayouts[2].setBackgroundColor(getColor(R.color.menu_background));
			visible = false;
			textLayout.setVisibility(GONE);
			arrow.setText("\u25BC");
		};

	}
}
