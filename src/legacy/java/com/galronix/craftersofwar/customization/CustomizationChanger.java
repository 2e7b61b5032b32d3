/*
 * Builds a customization panel whose header row holds tabs for chat, three rune slots, the player
 * hero, the bot hero and the tower style, and whose body switches between a chat view, a list of
 * rune groups and a previous/select/next carousel. Header clicks go through loadLayout, which
 * stores currentLayout, highlights the tab whose child index equals the layout number and shows
 * the matching body. The carousel buttons step the local hero/variant or tower selection and
 * redraw through the refresh methods. Only the select button and rune clicks write to
 * GameSettings, so browsing changes nothing until then.
 */
package com.galronix.craftersofwar.customization;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galronix.craftersofwar.CoWApplication;
import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.chat.ChatHandler;
import com.galronix.craftersofwar.game.GameState;
import com.galronix.craftersofwar.heroes.HeroList;
import com.galronix.craftersofwar.images.BitmapView;
import com.galronix.craftersofwar.runes.RuneGroup;
import com.galronix.craftersofwar.runes.RuneGroupIconView;
import com.galronix.craftersofwar.runes.RuneHandler;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.settings.GameType;
import com.galronix.craftersofwar.tools.DestroyableItem;

import java.lang.ref.WeakReference;

/**
 * Panel view built in code around a CraftersofWar activity; the header children must be added in
 * the order chat, rune 1-3, player hero, bot hero, tower, because both listeners and loadLayout
 * treat a child's index as its layout number.
 */
@SuppressLint("ViewConstructor")
public class CustomizationChanger extends LinearLayout implements DestroyableItem {
	/**
	 * Held weakly; each listener that uses it checks get() for null first.
	 */
	private WeakReference<CraftersofWar> parent;

	private TextView customizationHeader;
	private ScrollView runeScroll;
	private RelativeLayout selectorLayout;
	private LinearLayout headerButtons;
	private LinearLayout contentButtons;
	
	/**
	 * Shared by the hero and tower carousels, so setHeroBitmap clears its tower before drawing a
	 * hero.
	 */
	private TowerBitmapView selectorBitmap;
	private BitmapView selectorBitmapLeft;
	private BitmapView selectorBitmapRight;
	private TextView selectorName;
	private TextView selectorDescription;
	private TextView lockedText;
	
	private ButtonWrapperView selectorSelectButton;

	// 0 = chat, 1-3 = rune button groups, 4 = player hero, 5 = bot hero, 6 = tower style
	private int currentLayout = -1;
	// -1 = no rune button group loaded yet, 1-3 = loaded rune button group
	private int currentRuneLayout = -1;
	
	private RelativeLayout chatLayout;
	private ChatHandler chatHandler;
	
	/**
	 * Hero index in the carousel, where -1 stands for the random hero; GameSettings stores that
	 * choice as -2 instead.
	 */
	private int selectedHero = 0;
	private int selectedVariant = 0;
	/**
	 * Tower style index, loaded from and saved to int setting 16.
	 */
	private int selectedTower = 0;
	
	/**
	 * Maps the clicked header child to its index and loads that layout, e.g. tapping the sixth
	 * child (index 5) opens the bot hero carousel.
	 */
	private View.OnClickListener headerListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			for (int i=0; i<headerButtons.getChildCount(); i++) {
				if (headerButtons.getChildAt(i) == v) {
					loadLayout(i);
					break;
				}
			}
		}
	};
	/**
	 * Assigns the clicked rune group to the open slot; groups only react while a rune layout (1-3)
	 * is loaded.
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (currentRuneLayout > 0 && currentRuneLayout < 4) {
				RuneItemView target = (RuneItemView) v;
				for (int i=0; i<contentButtons.getChildCount(); i++) {
					if (contentButtons.getChildAt(i) == target) {
						CoWApplication.sendClick("rune group "+i);
						
						// to prevent doubled groups, there needs to be a switch
						int oldButton = GameSettings.getRuneGroup(currentRuneLayout-1);
						// The group belongs to another slot, so that slot receives this slot's old
						// group. Example: slot 1 holds group 2 and slot 2 holds group 5; tapping
						// group 5 in slot 1 gives slot 2 group 2 and slot 1 group 5.
						if (target.getOwnerLayout() > 0) {
							((RuneItemView) contentButtons.getChildAt(oldButton)).setOwnerLayout(target.getOwnerLayout());
							((RuneGroupIconView) headerButtons.getChildAt(target.getOwnerLayout())).setGroup(oldButton);
							headerButtons.getChildAt(target.getOwnerLayout()).invalidate();
							
							GameSettings.setRuneGroup(target.getOwnerLayout()-1, oldButton);
						} else {
							((RuneItemView) contentButtons.getChildAt(oldButton)).setNormal();
						}
						
						// Re-tapping the current group also ends here: its owner is -1, so it was
						// reset to normal above and is selected again.
						target.setSelected();
						((RuneGroupIconView) headerButtons.getChildAt(currentRuneLayout)).setGroup(i);
						headerButtons.getChildAt(currentRuneLayout).invalidate();
						
						GameSettings.setRuneGroup(currentRuneLayout-1, i);
						break;
					}
				}
			}
		}
	};

	/**
	 * Plain panel with the header text hidden and the locked text not clickable.
	 */
	public CustomizationChanger(CraftersofWar parent) {
		this(parent, false, false);
	}
	
	/**
	 * lockedClickable also hides the chat tab, and with it the chat layout at start.
	 */
	public CustomizationChanger(CraftersofWar parent, boolean includeHeader, boolean lockedClickable) {
		super(parent);
		this.parent = new WeakReference<>(parent);

		// the chat button is only shown in online games when locked items aren't clickable
		boolean hideChat = (lockedClickable || !GameState.isType(GameType.ONLINE));
		selectedHero = GameSettings.getHero();
		selectedVariant = GameSettings.getHeroVariant();
		// A stored -2 is the random hero, shown in the carousel as -1.
		if (selectedHero == -2) {
			selectedHero = -1;
		}
		selectedTower = GameSettings.getIntValue(16);
		
		LayoutInflater inflater = LayoutInflater.from(parent);
		// The inflated views are looked up below, so inflation has to come first.
		inflater.inflate(R.layout.customization_changer, this, true);
		
		customizationHeader = (TextView) findViewById(R.id.customization_header_text);
		if (!includeHeader) {
			customizationHeader.setVisibility(View.GONE);
		}
		runeScroll = (ScrollView) findViewById(R.id.customization_rune_buttons_scroll);
		selectorLayout = (RelativeLayout) findViewById(R.id.customization_selector_layout);
		
		LinearLayout headerButtonsLayout = (LinearLayout) findViewById(R.id.customization_header_buttons_layout);
		// Header buttons sit in a horizontal scroll so all seven tabs fit on narrow screens.
		HorizontalScrollView headerButtonsScroll = new HorizontalScrollView(this.getContext());
		headerButtonsScroll.setHorizontalScrollBarEnabled(false);
		headerButtonsLayout.addView(headerButtonsScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		headerButtons = new LinearLayout(this.getContext());
		headerButtonsScroll.addView(headerButtons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		int paddingX = 2;
		int paddingY = 2;
		BitmapView chatHeaderButton = new BitmapView(parent);
		chatHeaderButton.setImage(R.drawable.icon_chat_black, 0, 0);
		chatHeaderButton.setFixedScale(50, 50);
		chatHeaderButton.setOnClickListener(headerListener);
		chatHeaderButton.setTouchEffect();
		chatHeaderButton.setPadding(paddingX, paddingY, paddingX, paddingY);
		// The hidden chat button still takes index 0, keeping the other tabs at indexes 1-6.
		if (hideChat) {
			chatHeaderButton.setVisibility(View.GONE);
		}
		headerButtons.addView(chatHeaderButton);
		// Rune slot tabs show the group that GameSettings holds for slots 0-2.
		for (int i=0; i<3; i++) {
			RuneGroupIconView runeButton = new RuneGroupIconView(parent, GameSettings.getRuneGroup(i), paddingX, paddingY);
			runeButton.setOnClickListener(headerListener);
			headerButtons.addView(runeButton);
		}
		final BitmapView heroHeaderButton = new BitmapView(parent);
		setHeroBitmap(heroHeaderButton, selectedHero, selectedVariant, false);
		heroHeaderButton.setFixedScale(50, 50);
		heroHeaderButton.setOnClickListener(headerListener);
		heroHeaderButton.setTouchEffect();
		heroHeaderButton.setPadding(paddingX, paddingY, paddingX, paddingY);
		headerButtons.addView(heroHeaderButton);
		int selectedBotHero = GameSettings.getBotHero();
		// Any stored value below -1, such as -2, is shown as the random hero icon.
		if (selectedBotHero < -1) {
			selectedBotHero = -1;
		}
		final BitmapView botHeroHeaderButton = new BitmapView(parent);
		setHeroBitmap(botHeroHeaderButton, selectedBotHero, GameSettings.getBotHeroVariant(), false);
		botHeroHeaderButton.setFixedScale(50, 50);
		botHeroHeaderButton.setOnClickListener(headerListener);
		botHeroHeaderButton.setTouchEffect();
		botHeroHeaderButton.setPadding(paddingX, paddingY, paddingX, paddingY);
		headerButtons.addView(botHeroHeaderButton);
		final TowerBitmapView towerHeaderButton = new TowerBitmapView(parent, null);
		setTowerBitmap(towerHeaderButton, selectedTower, false);
		towerHeaderButton.setFixedScale(50, 50);
		towerHeaderButton.setOnClickListener(headerListener);
		towerHeaderButton.setTouchEffect();
		towerHeaderButton.setPadding(paddingX, paddingY, paddingX, paddingY);
		headerButtons.addView(towerHeaderButton);
		
		contentButtons = (LinearLayout) findViewById(R.id.customization_rune_buttons_layout);
		
		// The three carousel images line up on their bottom edges; the side images are drawn faint
		// as previews of the neighbouring entries.
		selectorBitmap = (TowerBitmapView) findViewById(R.id.customization_selector_bitmap);
		selectorBitmap.setAlignBottom();
		selectorBitmap.enableAdjustToParent();
		selectorBitmapLeft = (BitmapView) findViewById(R.id.customization_selector_bitmap_left);
		selectorBitmapLeft.setAlignBottom();
		selectorBitmapLeft.setAlpha(40);
		selectorBitmapLeft.enableAdjustToParent();
		selectorBitmapRight = (BitmapView) findViewById(R.id.customization_selector_bitmap_right);
		selectorBitmapRight.setAlpha(40);
		selectorBitmapRight.setAlignBottom();
		selectorBitmapRight.enableAdjustToParent();
		selectorName = (TextView) findViewById(R.id.customization_selector_name);
		selectorDescription = (TextView) findViewById(R.id.customization_selector_description);
		lockedText = (TextView) findViewById(R.id.customization_selector_locked_text);
		// The listener only sends a click event while the parent activity still exists.
		if (lockedClickable) {
			lockedText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CustomizationChanger.this.parent.get() != null) {
						CoWApplication.sendClick("locked");
					}
				}
			});
		}
		
		ButtonWrapperView selectorPreviousButton = (ButtonWrapperView) findViewById(R.id.customization_selector_previous_button);
		selectorPreviousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CoWApplication.sendClick("previous");
				// Hero layouts step through (hero, variant) pairs backward; -1 (random) is the
				// first entry, so nothing happens there.
				if (currentLayout <= HEROES_LAYOUT) {
					if (selectedHero != -1) {
						selectedVariant--;
						// Wrapping moves to the previous hero's last variant, e.g. hero 3 variant
						// 0 becomes hero 2 with its variant count minus one; from hero 0 it
						// reaches -1 with variant 0.
						if (selectedVariant < 0) {
							selectedHero--;
							selectedVariant = getNextLowerVariant(selectedHero);
						}
						refreshHeroSelector();
					}
				} else if (selectedTower > 0) {
					// The lower bound is style 0.
					selectedTower--;
					refreshTowerSelector();
				}
			}
		});
		selectorSelectButton = (ButtonWrapperView) findViewById(R.id.customization_selector_select_button);
		selectorSelectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CoWApplication.sendClick("select");
				// The select button is only visible in the hero and tower carousels, so this
				// branch covers both hero layouts.
				if (currentLayout <= HEROES_LAYOUT) {
					// setting ids: 1/2 = player hero & variant, 3/4 = bot hero & variant
					int heroSetting = currentLayout == HEROES_LAYOUT_PLAYER ? 1 : 3;
					int variantSetting = currentLayout == HEROES_LAYOUT_PLAYER ? 2 : 4;
					// Saves the carousel choice; random (-1) is saved as hero -2 with variant 0.
					if (selectedHero >= 0) {
						GameSettings.setIntValue(heroSetting, selectedHero);
						GameSettings.setIntValue(variantSetting, selectedVariant);
					} else if (selectedHero == -1) {
						GameSettings.setIntValue(heroSetting, -2);
						GameSettings.setIntValue(variantSetting, 0);
					}
					setHeroBitmap(currentLayout == HEROES_LAYOUT_PLAYER ? heroHeaderButton : botHeroHeaderButton, selectedHero, selectedVariant, false);
				} else {
					// Tower style is saved to setting 16, then the header icon is updated.
					GameSettings.setIntValue(16, selectedTower);
					setTowerBitmap(towerHeaderButton, selectedTower, false);

					// we tell the background itself to switch the tower style
					if (CustomizationChanger.this.parent.get() != null) {
						// The activity background draws the tower, so it has to be told to redraw
						// with the new style.
						CustomizationChanger.this.parent.get().getBackground().updateTowerStyle();
					}
				}
			}
		});
		ButtonWrapperView selectorNextButton = (ButtonWrapperView) findViewById(R.id.customization_selector_next_button);
		selectorNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CoWApplication.sendClick("next");
				if (currentLayout <= HEROES_LAYOUT) {
					// Stops at the last variant of the last hero; for hero -1 the first test is
					// already true, so getHero is never called with -1.
					if (selectedHero < HeroList.getListLength()-1 || selectedVariant < HeroList.getHero(selectedHero).getVariantAmount()-1) {
						selectedVariant++;
						// Moving off random, or past the last variant, starts the next hero at
						// variant 0, e.g. -1 goes to hero 0 variant 0.
						if (selectedHero < 0 || selectedVariant >= HeroList.getHero(selectedHero).getVariantAmount()) {
							selectedHero++;
							selectedVariant = 0;
						}
						refreshHeroSelector();
					}
				} else if (selectedTower < CustomizationHandler.getTowerStyleAmount()-1) {
					// Upper bound is the tower style count minus one.
					selectedTower++;
					refreshTowerSelector();
				}
			}
		});
		chatLayout = (RelativeLayout) findViewById(R.id.chat_layout);
		// Chat starts hidden; the loadLayout call below shows it when the chat tab is available.
		chatLayout.setVisibility(View.GONE);
		
		chatHandler = new ChatHandler((TextView) findViewById(R.id.chat_text),
				(ButtonWrapperView) findViewById(R.id.chat_send_button),
				(EditText) findViewById(R.id.chat_edittext));
		// Opens chat when its tab is shown, otherwise the first rune slot.
		loadLayout(hideChat ? 1 : 0);
	}
	
	@Override
	public void destroy() {
	}

	/**
	 * Layout numbers that equal header child indexes; 1-3 are rune slots and any value above
	 * HEROES_LAYOUT is the tower style.
	 */
	private static final int CHAT_LAYOUT = 0;
	private static final int HEROES_LAYOUT = 5;
	private static final int HEROES_LAYOUT_PLAYER = 4;
	
	private void setHeaderText(@StringRes int res, String addition) {
		customizationHeader.setText(getContext().getString(R.string.customization_changer_header, getContext().getString(res), addition));
	}
	/**
	 * Last variant of the given hero; for -1 (random) or lower it is 0, so the wrap in the
	 * previous button lands on random with variant 0.
	 */
	private int getNextLowerVariant(int selectedHero) {
		return selectedHero >= 0 ? HeroList.getHero(selectedHero).getVariantAmount()-1 : 0;
	}
	
	/**
	 * Shows the hero (or random icon for -1) in the given view and hides the view when the hero is
	 * outside -1 to list length minus one; this is how carousel side images vanish at either end.
	 */
	private void setHeroBitmap(final BitmapView bitmap, int hero, int variant, boolean requestLayout) {
		if (bitmap instanceof TowerBitmapView) {
			((TowerBitmapView) bitmap).setTower(-1, requestLayout);
		}
		// Named heroes get their preview sprite and a variant colour filter; random clears any
		// filter left from a previous hero.
		if (hero >= -1 && hero < HeroList.getListLength()) {
			bitmap.setVisibility(VISIBLE);
			if (hero >= 0) {
				bitmap.setImage(HeroList.getHeroBitmapID(hero), HeroList.getHero(hero).getPreviewSprite(), 1);
				bitmap.setColorFilter(HeroList.getColorFilter(hero, variant));
			} else {
				bitmap.setImage(R.drawable.randomhero, 0, 0);
				bitmap.setColorFilter(null);
			}
			bitmap.invalidate();
			
			// Carousel images pass true so the layout is redone for the new image size; header
			// icons pass false.
			if (requestLayout) {
				bitmap.requestLayout();
			}
		} else {
			bitmap.setVisibility(GONE);
		}
	}
	/**
	 * Switches the body to the given layout number and highlights the header tab with the same
	 * index.
	 */
	private void loadLayout(int layout) {
		// Nothing can be shown until the body views exist.
		if (runeScroll == null || selectorLayout == null) {
			return;
		}
		
		this.currentLayout = layout;
		
		for (int i=0; i<headerButtons.getChildCount(); i++) {
			if (i == layout) {
				headerButtons.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.menu_selected));
			} else {
				headerButtons.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.menu_header));
			}
		}
		
		// Chat hides both the rune list and the carousel.
		if (layout == CHAT_LAYOUT) {
			CoWApplication.sendClick("chat");
			runeScroll.setVisibility(View.GONE);
			selectorLayout.setVisibility(View.GONE);
			chatLayout.setVisibility(View.VISIBLE);
		} else if (layout < HEROES_LAYOUT_PLAYER) {
			CoWApplication.sendClick("rune group "+layout);
			
			// The header text gets the slot number, e.g. "1" for the first rune slot.
			setHeaderText(R.string.customization_changer_rune_group, String.valueOf(layout));
			
			runeScroll.setVisibility(View.VISIBLE);
			selectorLayout.setVisibility(View.GONE);
			
			chatLayout.setVisibility(View.GONE);
			
			// The rune list is rebuilt only when another slot is opened or the list is empty;
			// reopening the same slot keeps the existing items.
			if (contentButtons != null && (currentRuneLayout != layout || contentButtons.getChildCount() == 0)) {
				currentRuneLayout = layout;
				for (int i=0; i<contentButtons.getChildCount(); i++) {
					((RuneItemView)contentButtons.getChildAt(i)).unload();
				}
				contentButtons.removeAllViews();
				// One item per rune group, labelled with the names of its two rune types.
				for (int i=0; i<RuneHandler.getLength(); i++) {
					RuneGroup g = RuneHandler.getRuneGroup(i);
					RuneItemView item = new RuneItemView(getContext(), g, getContext().getString(g.getRuneType(0).getNameRes())+" & "+getContext().getString(g.getRuneType(1).getNameRes()), g.getType().getNameRes());
					item.setOnClickListener(buttonListener);
					contentButtons.addView(item);
					// highlight the current slot & mark groups owned by other slots
					for (int j=1; j<4; j++) {
						// A group used by this slot is highlighted, and one used by another slot
						// records that slot as owner so a later click can swap.
						if (GameSettings.getRuneGroup(j-1) == i) {
							if (layout == j) {
								item.setSelected();
							} else {
								item.setOwnerLayout(j);
							}
						}
					}
				}
			}
		} else if (layout <= HEROES_LAYOUT) {
			// Layouts 4 and 5 share the hero carousel; selectedHero carries over from whichever
			// hero was last browsed.
			CoWApplication.sendClick(layout == HEROES_LAYOUT_PLAYER ? "player hero" : "bot hero");
			setHeaderText(layout == HEROES_LAYOUT_PLAYER ? R.string.customization_changer_hero_player : R.string.customization_changer_hero_bot, "");
			
			runeScroll.setVisibility(View.GONE);
			selectorLayout.setVisibility(View.VISIBLE);
			chatLayout.setVisibility(View.GONE);
			
			refreshHeroSelector();
		} else {
			CoWApplication.sendClick("tower style");
			setHeaderText(R.string.customization_changer_tower_style, "");
			
			runeScroll.setVisibility(View.GONE);
			selectorLayout.setVisibility(View.VISIBLE);
			chatLayout.setVisibility(View.GONE);
			
			refreshTowerSelector();
		}
		
	}
	
	/**
	 * Draws the selected entry and its neighbours, then fills the name, description and lock
	 * state.
	 */
	private void refreshHeroSelector() {
		setHeroBitmap(selectorBitmap, selectedHero, selectedVariant, true);
		int heroV = selectedHero;
		int variantV = selectedVariant;
		// Left image uses the same backward step as the previous button; at random it becomes hero
		// -2 and is hidden.
		variantV--;
		if (variantV < 0) {
			heroV--;
			variantV = getNextLowerVariant(heroV);
		}
		setHeroBitmap(selectorBitmapLeft, heroV, variantV, true);
		heroV = selectedHero;
		variantV = selectedVariant;
		variantV++;
		// Right image uses the forward step; past the last hero it points beyond the list and is
		// hidden, and the checks on heroV come before getHero so it is never called out of range.
		if (heroV < 0 || heroV >= HeroList.getListLength() || variantV >= HeroList.getHero(heroV).getVariantAmount()) {
			heroV++;
			variantV = 0;
		}
		setHeroBitmap(selectorBitmapRight, heroV, variantV, true);
		
		// Name and description come from the hero information array, first and second entries.
		if (selectedHero >= 0) {
			selectorName.setText(getContext().getString(HeroList.getHeroInformation(selectedHero, selectedVariant)[0]));
			selectorDescription.setText(getContext().getString(HeroList.getHeroInformation(selectedHero, selectedVariant)[1]));
		} else {
			selectorName.setText(getContext().getString(R.string.heroes_random));
			selectorDescription.setText(getContext().getString(R.string.heroes_random_description));
		}
		
		// normal hero selection shows up if either bot is selected or the hero is unlocked
		// only the player has to unlock their hero, bots are unlocked by default
		if (selectedHero < 0 || HeroList.isUnlocked(selectedHero) || currentLayout == HEROES_LAYOUT) {
			lockedText.setVisibility(View.GONE);
			selectorSelectButton.setVisibility(View.VISIBLE);
		} else {
			lockedText.setVisibility(View.VISIBLE);
			selectorSelectButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Tower views out of range are hidden; for a view that is not a TowerBitmapView only its
	 * visibility changes.
	 */
	private void setTowerBitmap(final BitmapView bitmap, int tower, boolean requestLayout) {
		if (tower >= 0 && tower < CustomizationHandler.getTowerStyleAmount()) {
			bitmap.setVisibility(VISIBLE);
			if (bitmap instanceof TowerBitmapView) {
				((TowerBitmapView) bitmap).setTower(tower, requestLayout);
			}
		} else {
			bitmap.setVisibility(GONE);
		}
	}
	/**
	 * Tower styles show no neighbour previews.
	 */
	private void refreshTowerSelector() {
		setTowerBitmap(selectorBitmap, selectedTower, true);
		selectorBitmapLeft.setVisibility(GONE);
		selectorBitmapRight.setVisibility(GONE);
		
		// getTowerStyleRequirements fills the name and description; a true result shows the select
		// button, false shows the locked text.
		if (CustomizationHandler.getTowerStyleRequirements(selectedTower, selectorName, selectorDescription)) {
			lockedText.setVisibility(View.GONE);
			selectorSelectButton.setVisibility(View.VISIBLE);
		} else {
			lockedText.setVisibility(View.VISIBLE);
			selectorSelectButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Index 0 is skipped so the chat tab keeps its own visibility.
	 */
	public void setItemsVisible(boolean visible) {
		for (int i=1; i<headerButtons.getChildCount(); i++) {
			headerButtons.getChildAt(i).setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		// Hiding the other tabs also switches the body to chat.
		if (!visible) {
			loadLayout(0);
		}
	}
	
	/**
	 * One rune group entry in the list; its background and ownerLayout mark whether the open slot
	 * uses it, another slot owns it, or it is free.
	 */
	private class RuneItemView extends LinearLayout {
		
		private BitmapView bitmap;
		
		/**
		 * -1 when no other slot owns the group, otherwise the owning slot number from 1 to 3.
		 */
		private int ownerLayout = -1;
		
		public RuneItemView(Context context, RuneGroup group, String headerText, int descriptionID) {
			super(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			inflater.inflate(R.layout.customization_changer_item, this, true);
			
			bitmap = (BitmapView) findViewById(R.id.customization_item_bitmap1);
			bitmap.setImage(group.getResId(0), 0, 0);
			bitmap.setFixedScale(50, 50);
			bitmap = (BitmapView) findViewById(R.id.customization_item_bitmap2);
			bitmap.setImage(group.getResId(1), 0, 0);
			bitmap.setFixedScale(50, 50);
			
			TextView header = (TextView) findViewById(R.id.customization_item_header_text);
			header.setText(headerText);
			// A description id of 0 leaves the description text as inflated.
			if (descriptionID != 0) {
				TextView description = (TextView) findViewById(R.id.customization_item_description_text);
				description.setText(descriptionID);
			}
		}
		
		public void unload() {
			if (bitmap != null) {
				bitmap.destroy();
			}
		}
		
		/**
		 * Free group: normal background and no owner.
		 */
		public void setNormal() {
			setBackgroundColor(getColor(R.color.menu_background));
			ownerLayout = -1;
		}
		/**
		 * Selecting also clears the owner, so a re-click on this item is not treated as a swap.
		 */
		public void setSelected() {
			setBackgroundColor(getColor(R.color.menu_selected));
			ownerLayout = -1;
		}
		/**
		 * Owned groups keep the normal background; only the stored owner marks them.
		 */
		public void setOwnerLayout(int ownerLayout) {
			setBackgroundColor(getColor(R.color.menu_background));
			this.ownerLayout = ownerLayout;
		}

		public int getOwnerLayout() {
			return ownerLayout;
		}
		
		private int getColor(int res) {
			return getContext().getResources().getColor(res);
		}
	}
}
