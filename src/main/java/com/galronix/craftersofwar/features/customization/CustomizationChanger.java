/*
 * Builds a customization panel with a row of header buttons that switch between a chat view, three
 * rune-group slots, player and bot hero pickers and a tower style picker, and saves each choice to
 * GameSettings. Each header button's child index doubles as the layout number passed to
 * loadLayout: 0 chat, 1 to 3 rune slots, 4 player hero, 5 bot hero, 6 tower style. The hero and
 * tower pickers share one selector area whose previous, select and next buttons act on the
 * selectedHero/selectedVariant or selectedTower cursor, depending on currentLayout. Rune slots are
 * edited through a list of RuneItemView rows whose child index equals the rune group index, so
 * picks and swaps address rows, header icons and settings by number.
 */
package com.galronix.craftersofwar.features.customization;

import android.content.Context;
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
import com.galronix.craftersofwar.engine.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.engine.images.BitmapView;
import com.galronix.craftersofwar.features.chat.ChatHandler;
import com.galronix.craftersofwar.features.settings.GameSettings;
import com.galronix.craftersofwar.game.GameType;
import com.galronix.craftersofwar.game.heroes.HeroList;
import com.galronix.craftersofwar.game.runes.RuneGroup;
import com.galronix.craftersofwar.game.runes.RuneGroupIconView;
import com.galronix.craftersofwar.game.runes.RuneHandler;

import java.lang.ref.WeakReference;

public class CustomizationChanger extends LinearLayout {

    private TextView customizationHeader;
    private ScrollView runeScroll;
    private RelativeLayout selectorLayout;
    private LinearLayout headerButtons;
    private LinearLayout contentButtons;
    private TowerBitmapView selectorBitmap;
    private BitmapView selectorBitmapLeft;
    private BitmapView selectorBitmapRight;
    private TextView selectorName;
    private TextView selectorDescription;
    private TextView lockedText;
    private ButtonWrapperView selectorSelectButton;
    private LinearLayout chatLayout;
    private ChatHandler chatHandler;

    /**
     * Number of the shown layout, matching a header button index; -1 until the constructor's first
     * loadLayout call. The selector buttons treat any value up to 5 as hero mode and anything
     * higher as tower mode.
     */
    private int currentLayout = -1;
    /**
     * Rune slot (1 to 3) the row list was last built for, so returning to the same slot skips the
     * rebuild; -1 means no list has been built yet.
     */
    private int currentRuneLayout = -1;
    /**
     * Hero cursor for the selector, where -1 stands for the random hero; it is shared by the
     * player and bot pickers and starts from the player's saved hero.
     */
    private int selectedHero;
    private int selectedVariant;
    /**
     * Tower style cursor, starting from setting 15 and kept between 0 and the style count minus
     * one by the previous and next buttons.
     */
    private int selectedTower;

    /**
     * Weak reference to the activity; every use below checks get() for null before calling into
     * it.
     */
    private WeakReference<CraftersofWar> parent;

    /**
     * Opens with the header text hidden and, in online games, with the chat layout first.
     */
    public CustomizationChanger(CraftersofWar parent) {
        this(parent, false, false);
    }


    public CustomizationChanger(final CraftersofWar parent, boolean showText, boolean startWithRuneLayout) {
        super(parent);
        this.parent = new WeakReference<>(parent);
        // Chat (layout 0) opens first only in online games and only when the caller did not ask
        // for runes; otherwise rune slot 1 opens.
        int startingLayout = !startWithRuneLayout && GameType.isCurrentGameType(GameType.ONLINE) ? 0 : 1;

        selectedHero = GameSettings.getHero();
        selectedVariant = GameSettings.getHeroVariant();
        // The settings store the random hero as -2 while the selector uses -1, so the saved value
        // is translated here and back again in the select handler.
        if (selectedHero == -2) {
            selectedHero = -1;
        }
        selectedTower = GameSettings.getIntValue(15);

        LayoutInflater.from(parent).inflate(R.layout.customization_changer, this, true);
        customizationHeader = findViewById(R.id.customization_header_text);
        if (!showText) {
            customizationHeader.setVisibility(GONE);
        }
        runeScroll = findViewById(R.id.customization_rune_buttons_scroll);
        selectorLayout = findViewById(R.id.customization_selector_layout);

        LinearLayout headerButtonsLayout = findViewById(R.id.customization_header_buttons_layout);
        HorizontalScrollView headerButtonsScroll = new HorizontalScrollView(getContext());
        headerButtonsScroll.setHorizontalScrollBarEnabled(false);
        headerButtonsLayout.addView(headerButtonsScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        headerButtons = new LinearLayout(getContext());
        headerButtonsScroll.addView(headerButtons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        BitmapView chatIcon = new BitmapView(parent);
        chatIcon.setImage(R.drawable.icon_chat_black, 0, 0);
        chatIcon.setFixedScale(50, 50);
        chatIcon.setOnClickListener(headerListener);
        chatIcon.setTouchEffect();
        chatIcon.setPadding(2, 2, 2, 2);
        // The chat icon is still added at child index 0 when hidden, so the rune, hero and tower
        // buttons keep indices 1 to 6.
        if (startingLayout != 0) {
            chatIcon.setVisibility(GONE);
        }
        headerButtons.addView(chatIcon);
        // Indices 1 to 3: one icon per rune slot, showing the group saved for slot i.
        for (int i = 0; i < 3; i++) {
            RuneGroupIconView runeGroupIconView = new RuneGroupIconView(parent, GameSettings.getRuneGroup(i), 2, 2);
            runeGroupIconView.setOnClickListener(headerListener);
            headerButtons.addView(runeGroupIconView);
        }
        BitmapView playerHero = new BitmapView(parent);
        setHeroBitmap(playerHero, selectedHero, selectedVariant, false);
        playerHero.setFixedScale(50, 50);
        playerHero.setOnClickListener(headerListener);
        playerHero.setTouchEffect();
        playerHero.setPadding(2, 2, 2, 2);
        headerButtons.addView(playerHero);
        int botHeroValue = GameSettings.getBotHero();
        // Any stored bot hero below -1, such as the saved random marker -2, is shown as -1, so the
        // header shows the random hero icon instead of hiding the button.
        botHeroValue = botHeroValue >= -1 ? botHeroValue : -1;
        BitmapView botHero = new BitmapView(parent);
        setHeroBitmap(botHero, botHeroValue, GameSettings.getBotHeroVariant(), false);
        botHero.setFixedScale(50, 50);
        botHero.setOnClickListener(headerListener);
        botHero.setTouchEffect();
        botHero.setPadding(2, 2, 2, 2);
        headerButtons.addView(botHero);
        // Index 6 is the tower style button.
        TowerBitmapView towerStyle = new TowerBitmapView(parent, null);
        setTowerBitmap(towerStyle, selectedTower,false);
        towerStyle.setFixedScale(50, 50);
        towerStyle.setOnClickListener(headerListener);
        towerStyle.setTouchEffect();
        towerStyle.setPadding(2, 2, 2, 2);
        headerButtons.addView(towerStyle);

        contentButtons = findViewById(R.id.customization_rune_buttons_layout);

        selectorBitmap = findViewById(R.id.customization_selector_bitmap);
        selectorBitmap.setAlignBottom();
        selectorBitmap.enableAdjustToParent();
        selectorBitmapLeft = findViewById(R.id.customization_selector_bitmap_left);
        selectorBitmapLeft.setAlignBottom();
        // The two side previews are drawn faded to show the neighbours of the current choice.
        selectorBitmapLeft.setAlpha(40);
        selectorBitmapLeft.enableAdjustToParent();
        selectorBitmapRight = findViewById(R.id.customization_selector_bitmap_right);
        selectorBitmapRight.setAlpha(40);
        selectorBitmapRight.setAlignBottom();
        selectorBitmapRight.enableAdjustToParent();
        selectorName = findViewById(R.id.customization_selector_name);
        selectorDescription = findViewById(R.id.customization_selector_description);
        lockedText = findViewById(R.id.customization_selector_locked_text);
        // The locked label reports a click only in rune-first mode and only while the activity is
        // still alive.
        if (startWithRuneLayout) {
            lockedText.setOnClickListener(v -> {
                if (this.parent.get() != null) {
                    CoWApplication.sendClick("locked");
                }
            });
        }
        ButtonWrapperView prevButton = findViewById(R.id.customization_selector_previous_button);
        prevButton.setOnClickListener(view -> {
            CoWApplication.sendClick("previous");
            // Hero mode steps back one variant and, past variant 0, moves to the previous hero's
            // last variant; for example hero 2 variant 0 becomes hero 1 with its highest variant.
            // Stepping below hero 0 lands on -1 with variant 0, and -1 is the lower stop.
            if (currentLayout <= 5) {
                if (selectedHero == -1) {
                    return;
                }
                selectedVariant--;
                if (selectedVariant < 0) {
                    selectedHero--;
                    selectedVariant = getNextLowerVariant(selectedHero);
                }
                refreshHeroSelector();
            } else {
                // Tower styles stop at index 0.
                if (selectedTower <= 0) {
                    return;
                }
                selectedTower--;
                refreshTowerSelector();
            }
        });
        selectorSelectButton = findViewById(R.id.customization_selector_select_button);
        selectorSelectButton.setOnClickListener(view -> {
            CoWApplication.sendClick("select");
            if (currentLayout <= 5) {
                // Locked heroes cannot be saved; refreshHeroSelector also hides this button for
                // them.
                if (!currentHeroIsAllowed()) {
                    return;
                }
                // Player settings use keys 1 and 2, bot settings keys 3 and 4.
                int heroID = currentLayout == 4 ? 1 : 3; // Set the ID based on the player/bot
                int variantID = currentLayout == 4 ? 2 : 4;
                // A real hero is saved with its variant, while the random choice is written as -2
                // with variant 0, matching what the constructor reads back.
                if (selectedHero >= 0) {
                    GameSettings.setIntValue(heroID, selectedHero);
                    GameSettings.setIntValue(variantID, selectedVariant);
                } else if (selectedHero == -1) {
                    GameSettings.setIntValue(heroID, -2);
                    GameSettings.setIntValue(variantID, 0);
                }
                // Refreshes the matching header icon: layout 4 owns the player button, the bot
                // layout the bot button.
                setHeroBitmap(currentLayout == 4 ? playerHero : botHero, selectedHero, selectedVariant, false);
            } else {
                if (!currentTowerIsAllowed()) {
                    return;
                }
                // Only allowed styles are saved; the header icon and, if the activity still
                // exists, its background are then updated to the new style.
                GameSettings.setIntValue(15, selectedTower);
                setTowerBitmap(towerStyle, selectedTower, false);
                if (this.parent.get() != null) {
                    this.parent.get().getBackground().updateTowerStyle();
                }
            }
        });
        ButtonWrapperView nextButtonChanger = findViewById(R.id.customization_selector_next_button);
        nextButtonChanger.setOnClickListener(view -> {
            CoWApplication.sendClick("next");
            if (currentLayout <= 5) {
                // Stops at the last variant of the last hero. When selectedHero is -1 the first
                // check fails for a non-empty list, so getHero is not reached with -1.
                if (selectedHero >= HeroList.getListLength() - 1 && selectedVariant >= HeroList.getHero(selectedHero).getVariantAmount() - 1) {
                    return;
                }
                selectedVariant++;
                // From random (-1) or past a hero's last variant, moves to the next hero's variant
                // 0; for example -1 goes to hero 0 variant 0.
                if (selectedHero < 0 || selectedVariant >= HeroList.getHero(selectedHero).getVariantAmount()) {
                    selectedHero++;
                    selectedVariant = 0;
                }
                refreshHeroSelector();
            } else {
                // Tower styles stop at the last index, count minus one.
                if (selectedTower >= CustomizationHandler.getTowerStyleAmount() - 1) {
                    return;
                }
                selectedTower++;
                refreshTowerSelector();
            }
        });


        chatLayout = findViewById(R.id.chat_layout);
        // Chat starts hidden; loadLayout decides which section is visible.
        chatLayout.setVisibility(GONE);
        chatHandler = new ChatHandler(findViewById(R.id.chat_text), findViewById(R.id.chat_send_button), findViewById(R.id.chat_edittext));
        loadLayout(startingLayout);
    }

    private void setHeaderText(int typeText, String value) {
        // Formats the header from a type label resource and a value, such as the rune slot number.
        customizationHeader.setText(getContext().getString(R.string.customization_changer_header, getContext().getString(typeText), value));
    }

    /**
     * Returns the highest variant index of a hero, or 0 for the random hero or any negative ID, so
     * stepping back to -1 or below never calls getHero with a negative index.
     */
    private int getNextLowerVariant(int selectedHero) {
        return (selectedHero >= 0) ? HeroList.getHero(selectedHero).getVariantAmount() - 1 : 0;
    }

    private void setHeroBitmap(BitmapView imageView, int heroID, int variantID, boolean changeLayout) {
        // The selector bitmap is shared with the tower picker, so any tower it shows is cleared
        // before a hero is drawn.
        if (imageView instanceof TowerBitmapView) {
            ((TowerBitmapView) imageView).setTower(-1, changeLayout);
        }
        // IDs outside -1 up to the list length hide the view; this is how neighbours beyond either
        // end of the list disappear.
        if (heroID < -1 || heroID >= HeroList.getListLength()) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(VISIBLE);
            if (heroID >= 0) {
                imageView.setImage(HeroList.getHeroBitmapID(heroID), HeroList.getHero(heroID).getPreviewSprite(), 1);
                imageView.setColorFilter(HeroList.getColorFilter(heroID, variantID));
            } else {
                imageView.setImage(R.drawable.randomhero, 0, 0);
                imageView.setColorFilter(null);
            }

            imageView.invalidate();
            // Only the selector previews pass changeLayout, forcing a new layout pass after the
            // image changes.
            if (changeLayout) {
                imageView.requestLayout();
            }
        }
    }

    /**
     * Maps the clicked header button to its child index and opens that layout.
     */
    private View.OnClickListener headerListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            for (int i = 0; i < headerButtons.getChildCount(); i++) {
                if (headerButtons.getChildAt(i) == view) {
                    loadLayout(i);
                    break;
                }
            }
        }
    };


    /**
     * Shows one section for the given layout number, highlights the matching header button and,
     * for rune slots, builds or reuses the row list.
     */
    private void loadLayout(int layout) {
        if (runeScroll == null || selectorLayout == null) {
            return;
        }

        currentLayout = layout;

        for (int i = 0; i < headerButtons.getChildCount(); i++) {
            if (i == layout) {
                headerButtons.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.menu_selected));
            } else {
                headerButtons.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.menu_header));
            }
        }
        if (layout == 0) {
            CoWApplication.sendClick("chat");
            runeScroll.setVisibility(GONE);
            selectorLayout.setVisibility(GONE);
            chatLayout.setVisibility(VISIBLE);
        } else if (layout < 4) {
            CoWApplication.sendClick("rune group " + layout);
            setHeaderText(R.string.customization_changer_rune_group, String.valueOf(layout));
            runeScroll.setVisibility(VISIBLE);
            selectorLayout.setVisibility(GONE);
            chatLayout.setVisibility(GONE);
            if (contentButtons == null) {
                return;
            }
            // Rows are rebuilt only when switching to a different slot or when the list is empty.
            if (currentRuneLayout == layout && contentButtons.getChildCount() != 0) {
                return;
            }
            currentRuneLayout = layout;
            contentButtons.removeAllViews();

            // Rows are added in rune group order, so row index equals group index, which
            // buttonListener relies on. Example: with slots holding groups 4, 0 and 7 and layout 2
            // open, row 0 is selected, row 4 is marked as owned by slot 1 and row 7 by slot 3.
            for (int i = 0; i < RuneHandler.getLength(); i++) {
                RuneGroup runeGroup = RuneHandler.getRuneGroup(i);
                RuneItemView runeItemView = new RuneItemView(getContext(), runeGroup, getContext().getString(runeGroup.getRuneType(0).getNameRes()) + " & " + getContext().getString(runeGroup.getRuneType(1).getNameRes()), runeGroup.getType().getNameRes());
                runeItemView.setOnClickListener(buttonListener);
                contentButtons.addView(runeItemView);
                for (int slot = 1; slot < 4; slot++) {
                    if (GameSettings.getRuneGroup(slot - 1) == i) {
                        if (layout == slot) {
                            runeItemView.setSelected();
                        } else {
                            runeItemView.setOwnerLayout(slot);
                        }
                    }
                }
            }
        } else if (layout <= 5) {
            CoWApplication.sendClick((layout == 4 ? "player hero" : "bot hero"));
            setHeaderText(layout == 4 ? R.string.customization_changer_hero_player : R.string.customization_changer_hero_bot, "");
            runeScroll.setVisibility(GONE);
            selectorLayout.setVisibility(VISIBLE);
            chatLayout.setVisibility(GONE);
            refreshHeroSelector();
        } else {
            CoWApplication.sendClick("tower style");
            setHeaderText(R.string.customization_changer_tower_style, "");
            runeScroll.setVisibility(GONE);
            selectorLayout.setVisibility(VISIBLE);
            chatLayout.setVisibility(GONE);
            refreshTowerSelector();
        }
    }

    private boolean currentHeroIsAllowed() {
        // The random hero and unlocked heroes are allowed, and the bot layout accepts any hero
        // regardless of lock state.
        return selectedHero < 0 || HeroList.isUnlocked(selectedHero) || currentLayout == 5;
    }

    private void refreshHeroSelector() {
        // Draws the current choice in the centre and its neighbours on both sides, using the same
        // stepping as the previous and next buttons, then updates the texts and the locked state.
        int current = selectedVariant;
        setHeroBitmap(selectorBitmap, selectedHero, selectedVariant, true);
        int previousHero = selectedHero;
        int previousVar = current - 1;
        // At hero -1 variant 0 the left neighbour becomes hero -2, which setHeroBitmap hides.
        if (previousVar < 0) {
            previousHero--;
            previousVar = getNextLowerVariant(previousHero);
        }
        setHeroBitmap(selectorBitmapLeft, previousHero, previousVar, true);
        int nextHero = selectedHero;
        int nextVar = current + 1;
        // Past the last variant the right neighbour moves to the next hero; after the last hero
        // this gives the list length, which setHeroBitmap hides.
        if (nextHero < 0 || nextHero >= HeroList.getListLength() || nextVar >= HeroList.getHero(nextHero).getVariantAmount()) {
            nextHero++;
            nextVar = 0;
        }
        setHeroBitmap(selectorBitmapRight, nextHero, nextVar, true);

        if (selectedHero >= 0) {
            selectorName.setText(getContext().getString(HeroList.getHeroInformation(selectedHero, selectedVariant)[0]));
            selectorDescription.setText(getContext().getString(HeroList.getHeroInformation(selectedHero, selectedVariant)[1]));
        } else {
            selectorName.setText(getContext().getString(R.string.heroes_random));
            selectorDescription.setText(getContext().getString(R.string.heroes_random_description));
        }

        // Either the select button or the locked label is shown, not both.
        if (currentHeroIsAllowed()) {
            lockedText.setVisibility(GONE);
            selectorSelectButton.setVisibility(VISIBLE);
        } else {
            lockedText.setVisibility(VISIBLE);
            selectorSelectButton.setVisibility(GONE);
        }
    }

    private void setTowerBitmap(BitmapView imageView, int styleID, boolean changeLayout) {
        // Out-of-range styles hide the view; only TowerBitmapView instances are given the style.
        if (styleID < 0 || styleID >= CustomizationHandler.getTowerStyleAmount()) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(VISIBLE);
            if (imageView instanceof TowerBitmapView) {
                ((TowerBitmapView) imageView).setTower(styleID, changeLayout);
            }
        }
    }

    private boolean currentTowerIsAllowed() {
        // The selector's name and description views are handed to the handler along with the style
        // index; this class sets no name or description text for towers itself.
        return CustomizationHandler.getTowerStyleRequirements(selectedTower, selectorName, selectorDescription);
    }

    private void refreshTowerSelector() {
        setTowerBitmap(selectorBitmap, selectedTower, true);
        // Tower styles have no side previews.
        selectorBitmapLeft.setVisibility(GONE);
        selectorBitmapRight.setVisibility(GONE);

        if (currentTowerIsAllowed()) {
            lockedText.setVisibility(GONE);
            selectorSelectButton.setVisibility(VISIBLE);
        } else {
            lockedText.setVisibility(VISIBLE);
            selectorSelectButton.setVisibility(GONE);
        }
    }

    /**
     * Assigns the clicked rune group row to the open slot, swapping with another slot when that
     * row was already held there.
     */
    private View.OnClickListener buttonListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Acts only while a rune slot 1 to 3 is open.
            if (currentRuneLayout <= 0 || currentRuneLayout >= 4) {
                return;
            }
            RuneItemView itemView = (RuneItemView) view;
            for (int i = 0; i < contentButtons.getChildCount(); i++) {
                if (contentButtons.getChildAt(i) == itemView) {
                    CoWApplication.sendClick("rune group " + i);
                    // Group held by the open slot before the click; the header icon for slot n
                    // sits at child index n.
                    int swapRuneGroup = GameSettings.getRuneGroup(currentRuneLayout - 1);
                    // Example: slot 1 holds group 3 and slot 2 holds group 5; clicking row 5 in
                    // slot 1 gives slot 2 group 3, marks row 3 as owned by slot 2, then selects
                    // row 5 for slot 1.
                    if (itemView.getOwnerLayout() > 0) {
                        ((RuneItemView) contentButtons.getChildAt(swapRuneGroup)).setOwnerLayout(itemView.getOwnerLayout());
                        ((RuneGroupIconView) headerButtons.getChildAt(itemView.getOwnerLayout())).setGroup(swapRuneGroup);
                        headerButtons.getChildAt(itemView.getOwnerLayout()).invalidate();
                        GameSettings.setRuneGroup(itemView.getOwnerLayout() - 1, swapRuneGroup);
                    } else {
                        ((RuneItemView) contentButtons.getChildAt(swapRuneGroup)).setNormal();
                    }
                    // If the clicked row was already this slot's group, the else branch resets it
                    // to normal and this line selects it again, leaving the saved setting
                    // unchanged.
                    itemView.setSelected();
                    ((RuneGroupIconView) headerButtons.getChildAt(currentRuneLayout)).setGroup(i);
                    headerButtons.getChildAt(currentRuneLayout).invalidate();
                    GameSettings.setRuneGroup(currentRuneLayout - 1, i);
                    return;
                }
            }
        }
    };

    /**
     * A selectable entry for one rune group in the rune layout.
     */
    private class RuneItemView extends LinearLayout {

        /**
         * -1 when the row is free or chosen by the open slot; 1 to 3 when another slot holds this
         * group.
         */
        private int ownerLayout = -1;

        public RuneItemView(Context context, RuneGroup runeGroup, String header, int description) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.customization_changer_item, this, true);
            BitmapView bitmapRune1 = findViewById(R.id.customization_item_bitmap1);
            bitmapRune1.setImage(runeGroup.getResId(0), 0, 0);
            bitmapRune1.setFixedScale(50, 50);
            BitmapView bitmapRune2 = findViewById(R.id.customization_item_bitmap2);
            bitmapRune2.setImage(runeGroup.getResId(1), 0, 0);
            bitmapRune2.setFixedScale(50, 50);

            TextView headerText = findViewById(R.id.customization_item_header_text);
            headerText.setText(header);

            // A description resource of 0 leaves the description text as the layout defines it.
            if (description != 0) {
                TextView descriptionText = findViewById(R.id.customization_item_description_text);
                descriptionText.setText(description);
            }
        }

        /**
         * Marks the row as free, with no owning slot.
         */
        public void setNormal() {
            setBackgroundColor(getColor(R.color.menu_background));
            ownerLayout = -1;
        }

        /**
         * Highlights the row as the open slot's choice; ownerLayout is -1 because the open slot
         * does not count as another owner.
         */
        public void setSelected() {
            setBackgroundColor(getColor(R.color.menu_selected));
            ownerLayout = -1;
        }

        /**
         * Keeps the normal background but records which other slot owns the group, so a click on
         * this row triggers a swap.
         */
        public void setOwnerLayout(int runeLayout) {
            setBackgroundColor(getColor(R.color.menu_background));
            ownerLayout = runeLayout;
        }

        public int getOwnerLayout() {
            return ownerLayout;
        }

        private int getColor(int id) {
            return getContext().getResources().getColor(id);
        }
    }

    /**
     * Shows or hides every header button after index 0; hiding also switches to the chat layout,
     * whether or not the chat icon itself was made visible.
     */
    public void setItemsVisible(boolean visible) {
        for (int i = 1; i < headerButtons.getChildCount(); i++) {
            headerButtons.getChildAt(i).setVisibility(visible ? VISIBLE : GONE); // Only the chat button stays visible when hidden.
        }
        if (!visible) {
            loadLayout(0); // Open the chat layout.
        }
    }

}
