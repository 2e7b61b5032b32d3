/*
 * Builds the hero screen: an expandable list of heroes and their variants on the left, a large
 * tinted preview on the right, and four icon buttons that switch the left panel between selection,
 * lore, tips and a full image. Taps in the list call the menu's setSelectedHero, which updates
 * both the preview and the detail texts, so the two halves show the same hero and variant. Bitmaps
 * are decoded on AsyncTask background threads and applied on the UI thread. The large image's
 * bitmap is recycled before it is replaced and on destroy.
 */
package com.galronix.craftersofwar.game.heroes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.engine.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.engine.buttons.IconButton;
import com.galronix.craftersofwar.engine.images.BitmapInstance;
import com.galronix.craftersofwar.engine.menu.CustomMenu;
import com.galronix.craftersofwar.features.settings.GameSettings;

import java.lang.ref.WeakReference;

/**
 * The HeroMenu is a special CustomMenu that shows detailed
 * information about various heroes and the heroes the player
 * has unlocked. The HeroView shows of lists of information,
 * these can be opened and closed. Basic information about
 * heroes is not shown until the player touches a hero in the
 * list. The HeroViewer is fairly simple, it draws the hero bitmap
 * asynchronously and tints it to the right color.
 *
 */

public class HeroMenu extends CustomMenu {

    private int
            initialHero,
            initialVariant;

    private HeroView heroView;
    private HeroViewer heroViewer;

    public HeroMenu() {
        // Both start from the hero and variant saved in GameSettings when the menu is constructed,
        // and are applied once the layout exists.
        initialHero = GameSettings.getHero();
        initialVariant = GameSettings.getHeroVariant();
    }

    @Override
    public void createLayout() {
        addReturnButton();

        // Both views must exist before setSelectedHero below and before any button lambda runs,
        // since those dereference the fields.
        addView(RIGHT, heroViewer = new HeroViewer(getContext()));

        addView(LEFT, heroView = new HeroView(getContext()), 0, 0, 360, 240);

        // The four buttons are right-aligned along the bottom, each one icon width plus 10 px
        // further left; with a 64 px icon on a 1280 px screen their x positions are 984, 1058,
        // 1132 and 1206.
        addButton(3, Utility.getScreenWidth() - (int) IconButton.getBitmapWidth()*4 - 40,
                Utility.getScreenHeight() - (int)IconButton.getBitmapHeight() - 10,
                new ButtonWrapperView(getContext(), new IconButton(R.drawable.icon_stats), view -> heroView.openSelection()));
        addButton(3, Utility.getScreenWidth() - (int) IconButton.getBitmapWidth()*3 - 30,
                Utility.getScreenHeight() - (int)IconButton.getBitmapHeight() - 10,
                new ButtonWrapperView(getContext(), new IconButton(R.drawable.icon_information), view -> heroView.openLore()));
        addButton(3, Utility.getScreenWidth() - (int) IconButton.getBitmapWidth()*2 - 20,
                Utility.getScreenHeight() - (int)IconButton.getBitmapHeight() - 10,
                new ButtonWrapperView(getContext(), new IconButton(R.drawable.icon_question), view -> heroView.openTips()));
        addButton(3, Utility.getScreenWidth() - (int) IconButton.getBitmapWidth() - 10,
                Utility.getScreenHeight() - (int)IconButton.getBitmapHeight() - 10,
                new ButtonWrapperView(getContext(), new IconButton(R.drawable.icon_hero), view -> heroView.openImage()));

        // HeroView's constructor has already applied the saved selection, so this mainly syncs the
        // preview, and the detail panel is refreshed a second time.
        setSelectedHero(initialHero, initialVariant);
    }

    private void setSelectedHero(int hero, int variant) {
        // Updating both views from here keeps the preview and the detail panel in step;
        // HeroNameView calls this on every tap.
        heroViewer.setHero(hero, variant);
        heroView.setSelectedHero(hero, variant);
    }

    private class HeroViewer extends View {

        private int hero = 0,
                variant = 0;

        /**
         * Holds the preview sprite, its bitmap and its draw settings; the loader fills it and
         * onDraw reads it.
         */
        private BitmapInstance heroBitmap = new BitmapInstance();

        public HeroViewer(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        public void setHero(int hero, int variant) {
            this.hero = hero;
            this.variant = variant;

            // A negative hero selects group 0, and out-of-range heroes get preview sprite 0,
            // pairing with the random-hero bitmap that getHeroBitmapID returns for them.
            heroBitmap.setGroup(hero < 0 ? 0 : 1).setSprite(HeroList.getPreviewSprite(hero)).setGravity((byte) 48);
            // Each call starts a new task, and the task reads hero and variant when it runs, so a
            // quick later call changes what an earlier pending task loads.
            new loadHero().execute();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Nothing is drawn until the background load has produced a bitmap.
            if (!heroBitmap.isLoaded()) return;

            // The y position is 240 minus the bitmap height, e.g. 240 - 120 = 120 for a 120 px
            // tall bitmap, so the offset grows with the scaled height.
            heroBitmap.setLocation(360, 240-heroBitmap.getHeight()).setCanvas(canvas).draw();
        }

        private class loadHero extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... params) {
                // Decoding runs off the UI thread; -1 or another out-of-range hero loads the
                // random-hero drawable.
                heroBitmap.setBitmap(HeroList.getHeroBitmapID(hero));
                //The bitmap will need to be scaled by about a factor of two.
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the UI thread. It applies the variant's tint (null when the hero is out
                // of range) and doubles the size, e.g. 100x80 becomes 200x160, then invalidate
                // schedules onDraw.
                heroBitmap.setColorFilter(HeroList.getColorFilter(hero, variant)).setDimensions(heroBitmap.getWidth()*2, heroBitmap.getHeight()*2);

                invalidate();
            }

        }

    }

    private class HeroView extends LinearLayout {

        private HeroNameView[] nameViews;
        private TextView description,
                tips,
                abilities,
                cooldown;
        private ImageView bigImage;
        private ScrollView overviewLayout,
                selectionLayout,
                tipsLayout;
        private RelativeLayout imageLayout;

        /**
         * Only updated for non-negative heroes, so BitmapLoader keeps using the last real
         * selection.
         */
        private int selectedHero = 0;

        public HeroView(Context context) {
            this(context, null);
        }

        public HeroView(Context context, AttributeSet attrs) {
            super(context, attrs);

            // Inflating into this view with attachToRoot true must come first, since every
            // findViewById below searches the inflated children.
            LayoutInflater.from(context).inflate(R.layout.layout_hero_selection, this, true);

            selectionLayout = (ScrollView) findViewById(R.id.hero_selection_layout);
            overviewLayout = (ScrollView) findViewById(R.id.hero_description_layout);
            tipsLayout = (ScrollView) findViewById(R.id.hero_tips_layout);
            imageLayout = (RelativeLayout) findViewById(R.id.hero_image_layout);

            LinearLayout list = (LinearLayout) findViewById(R.id.hero_name_list);
            int heroAmount = HeroList.getListLength();

            int currentHero = GameSettings.getHero();
            int currentVariant = GameSettings.getHeroVariant();

            nameViews = new HeroNameView[heroAmount];
            for (int i = 0; i < heroAmount; i++) {
                // One row per hero, in HeroList index order; each row gets the saved selection so
                // it can expand itself if it matches.
                nameViews[i] = new HeroNameView(HeroMenu.this, i, currentHero, currentVariant);
                list.addView(nameViews[i]);
            }

            bigImage = (ImageView) findViewById(R.id.hero_big_image);
            description = (TextView) findViewById(R.id.hero_description);
            tips = (TextView) findViewById(R.id.hero_tips);
            abilities = (TextView) findViewById(R.id.hero_abilities);
            cooldown = (TextView) findViewById(R.id.hero_cooldown);

            cooldown.setTypeface(Utility.getBoldFont());

            // The text views must be found before this call, which fills them.
            setSelectedHero(currentHero, currentVariant);
        }

        /**
         * Each open method shows exactly one of the four panels and hides the other three; the
         * scroll views are reset to the top.
         */
        public void openSelection() {
            overviewLayout.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
            selectionLayout.setVisibility(View.VISIBLE);
            selectionLayout.fullScroll(FOCUS_UP);
        }

        public void openLore() {
            selectionLayout.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
            overviewLayout.setVisibility(View.VISIBLE);
            overviewLayout.fullScroll(FOCUS_UP);
        }

        public void openTips() {
            selectionLayout.setVisibility(View.GONE);
            overviewLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
            tipsLayout.fullScroll(FOCUS_UP);
            tipsLayout.setVisibility(View.VISIBLE);
        }

        /**
         * The image panel is a RelativeLayout, so there is no scroll to reset.
         */
        public void openImage() {
            selectionLayout.setVisibility(View.GONE);
            overviewLayout.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
        }

        public void setSelectedHero(int hero, int variant) {
            for (int i = 0; i < nameViews.length; i++) {
                // Only the matching row gets the selected header colour; all others collapse and
                // lose their highlights, so a negative hero clears every row.
                if (hero != i) nameViews[i].clearHighlights();
                else nameViews[i].setSelected();
            }

            if (hero >= 0) {
                this.selectedHero = hero;

                description.setVisibility(View.VISIBLE);
                tips.setVisibility(View.VISIBLE);
                abilities.setVisibility(View.VISIBLE);
                cooldown.setVisibility(View.VISIBLE);

                // The unit information array is read as abilities at index 1, description at 2 and
                // tips at 3.
                int[] houseInfo = HeroList.getHeroInformation(hero, variant);

                abilities.setText(getContext().getString(houseInfo[1]));
                description.setText(getContext().getString(houseInfo[2]));
                tips.setText(getContext().getString(houseInfo[3]));

                // Integer division truncates, so 5500 ms shows as 5 seconds.
                int seconds = HeroList.getCooldown(hero, variant) / 1000;
                cooldown.setText(getContext().getString(R.string.cooldown, seconds));

                // Loads the large image for selectedHero, set just above, in the background.
                new BitmapLoader(getContext()).execute();
            } else {
                int length = nameViews.length;
                for (int i = 0; i < length; i++) {
                    nameViews[i].clearHighlights();
                }

                // INVISIBLE rather than GONE keeps the space these texts occupy, so the layout
                // does not shift.
                description.setVisibility(View.INVISIBLE);
                tips.setVisibility(View.INVISIBLE);
                abilities.setVisibility(View.INVISIBLE);
                cooldown.setVisibility(View.INVISIBLE);
            }

        }

        public void onDestroy() {
            recycleImageView();
        }

        /**
         * Frees the bitmap shown in bigImage; call it only when that bitmap will no longer be
         * drawn, as before replacing it or on destroy.
         */
        private void recycleImageView() {
            Drawable drawable = bigImage.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }

        private class BitmapLoader extends AsyncTask<Void, Void, Void> {

            private Context context;
            private Bitmap largeBitmap;

            BitmapLoader(Context context) {
                this.context = context;
            }

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    largeBitmap = BitmapFactory.decodeResource(context.getResources(),
                            HeroList.getBigImageResource(selectedHero));
                } catch (OutOfMemoryError e) {
                    largeBitmap = null;
                    e.printStackTrace();
                }

                return null;
            }

            protected void onPostExecute(Void params) {
                // The old bitmap is recycled only once the new one is ready, just before the new
                // one is swapped in.
                recycleImageView();

                bigImage.setImageBitmap(largeBitmap);
                // Drops the task's reference so only the ImageView holds the bitmap.
                largeBitmap = null;
            }

        }

    }

    private class HeroNameView extends LinearLayout {

        /**
         * Read through get(), which returns null once the menu has been collected, so users must
         * check it as nameListener does.
         */
        private WeakReference<HeroMenu> parent;

        private RelativeLayout headerLayout;
        /**
         * Fixed at three variant rows; heroes with fewer variants hide the unused ones.
         */
        private RelativeLayout[] textLayouts = new RelativeLayout[3];
        private LinearLayout textLayout;
        private TextView[] textViews = new TextView[3];
        private TextView arrow;
        private int hero;

        private boolean visible = false;

        public HeroNameView(HeroMenu menu, int hero, int heroHighlight, int variantHighlight) {
            super(menu.getContext());

            LayoutInflater.from(menu.getContext()).inflate(R.layout.view_hero_name, this, true);

            this.parent = new WeakReference<>(menu);
            this.hero = hero;

            textLayout = (LinearLayout) findViewById(R.id.hero_variants_layout);
            textLayout.setVisibility(View.GONE);

            headerLayout = (RelativeLayout) findViewById(R.id.hero_name_header_layout);
            // Tapping the header toggles the variant list; opening it also highlights the first
            // row and selects variant 0. The lambda runs only after construction, so arrow is
            // assigned by then.
            headerLayout.setOnClickListener(v -> {
                visible = !visible;

                if (visible) {
                    textLayout.setVisibility(VISIBLE);
                    arrow.setText("▲");
                    textLayouts[0].setBackgroundColor(getColor(R.color.menu_minor_highlight));
                    textLayouts[1].setBackgroundColor(getColor(R.color.menu_background));
                    textLayouts[2].setBackgroundColor(getColor(R.color.menu_background));
                    headerLayout.setBackgroundColor(getColor(R.color.menu_selected));

                    // The menu's setSelectedHero clears every other row, collapsing any other open
                    // list.
                    menu.setSelectedHero(hero, 0);
                } else {
                    textLayout.setVisibility(View.GONE);
                    arrow.setText("▼");
                }
            });

            arrow = (TextView) findViewById(R.id.hero_name_arrow);

            TextView name = (TextView) findViewById(R.id.hero_name_header);
            name.setText(menu.getContext().getString(HeroList.getHeroName(hero, 0)));

            TextView unlock = (TextView) findViewById(R.id.hero_name_unlock);
            unlock.setText(menu.getContext().getString(HeroList.getGoal(hero)));

            textLayouts[0] = (RelativeLayout) findViewById(R.id.hero_name_text_layout1);
            textLayouts[1] = (RelativeLayout) findViewById(R.id.hero_name_text_layout2);
            textLayouts[2] = (RelativeLayout) findViewById(R.id.hero_name_text_layout3);

            textViews[0] = (TextView) findViewById(R.id.hero_name_text1);
            textViews[1] = (TextView) findViewById(R.id.hero_name_text2);
            textViews[2] = (TextView) findViewById(R.id.hero_name_text3);

            for (int i = 0; i < 3; i++) {
                // Row i is shown only when the hero has more than i variants, e.g. a
                // single-variant hero keeps row 0 and hides rows 1 and 2.
                if (HeroList.getHero(hero).getVariantAmount() > i)
                    textViews[i].setText(menu.getContext().getString(HeroList.getHeroName(hero, i)));
                else
                    textLayouts[i].setVisibility(View.GONE);

                // nameListener is a field initializer, so it is already set when the constructor
                // body reaches this line.
                textLayouts[i].setOnClickListener(nameListener);
            }

            if (hero == heroHighlight) {
                visible = true;

                textLayout.setVisibility(VISIBLE);
                arrow.setText("▲");
                // variantHighlight indexes the three rows directly, so the saved variant must be
                // 0, 1 or 2.
                textLayouts[variantHighlight].setBackgroundColor(getColor(R.color.menu_minor_highlight));
                headerLayout.setBackgroundColor(getColor(R.color.menu_selected));
            }

            TextView locked = (TextView) findViewById(R.id.hero_name_locked);
            if (HeroList.isUnlocked(hero))
                locked.setVisibility(View.GONE);
            else
                locked.setTypeface(Utility.getBoldFont());

            // The manual unlock button is wired only when GameSettings reports debug, and hidden
            // otherwise.
            if (GameSettings.isDebug()){
                findViewById(R.id.hero_unlock_button).setOnTouchListener(Utility.touchListener);
                findViewById(R.id.hero_unlock_button).setOnClickListener(v -> HeroList.unlock(hero));
            }else{
                findViewById(R.id.hero_unlock_button).setVisibility(View.GONE);
            }
        }

        /**
         * Only recolours the header; unlike clearHighlights it leaves the variant list and rows
         * unchanged.
         */
        public void setSelected() {
            headerLayout.setBackgroundColor(getColor(R.color.menu_selected));
        }

        private int getColor(int id) {
            return getContext().getResources().getColor(id);
        }

        public void clearHighlights() {
            headerLayout.setBackgroundColor(getColor(R.color.menu_header));
            textLayouts[0].setBackgroundColor(getColor(R.color.menu_background));
            textLayouts[1].setBackgroundColor(getColor(R.color.menu_background));
            textLayouts[2].setBackgroundColor(getColor(R.color.menu_background));

            // Resetting visible keeps the next header tap in step, so that tap reopens the list.
            visible = false;
            textLayout.setVisibility(View.GONE);
            arrow.setText("▼");
        }

        private OnClickListener nameListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                RelativeLayout lay = (RelativeLayout) v;
                for (int i = 0; i < textViews.length; i++) {
                    // Identifies the tapped row by reference; its index is the variant passed to
                    // the menu.
                    if (textLayouts[i] == lay) {
                        textLayouts[i].setBackgroundColor(getColor(R.color.menu_minor_highlight));
                        headerLayout.setBackgroundColor(getColor(R.color.menu_selected));

                        if (parent.get() != null) {
                            parent.get().setSelectedHero(hero, i);
                        }
                    } else
                        textLayouts[i].setBackgroundColor(getColor(R.color.menu_background));
                }
            }

        };

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Recycles the large image bitmap held by the detail panel.
        heroView.onDestroy();
    }

    @Override
    protected String getScreenName() {
        return "hero";
    }

}
