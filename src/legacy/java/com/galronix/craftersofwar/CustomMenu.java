/*
 * A RelativeLayout base for game menus that places views at fixed coordinates and slides them on
 * and off screen. Subclasses build their views in createLayout through the add helpers, and each
 * helper records the view with a slide direction and positions it by margins taken from
 * DrawParams. onCreate copies the recorded items into an array, and openMenu refreshes the
 * counters and slides every item in. closeMenu slides the items out and then asks the parent
 * activity to move to the next menu, either at once or after ANIM_DURATION. The parent activity is
 * held weakly, so the code checks it before most uses.
 */
package com.galronix.craftersofwar;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galronix.craftersofwar.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.buttons.FancyTextButton;
import com.galronix.craftersofwar.buttons.IconButton;
import com.galronix.craftersofwar.buttons.MediumTextButton;
import com.galronix.craftersofwar.buttons.VolumeButton;
import com.galronix.craftersofwar.images.BitmapView;
import com.galronix.craftersofwar.images.DrawParams;
import com.galronix.craftersofwar.settings.OnlineStorage;
import com.galronix.craftersofwar.tools.Utility;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

abstract public class CustomMenu extends RelativeLayout {

    /**
     * Slide length in milliseconds, also used as the delay before the next menu is shown so the
     * switch happens when the slides finish.
     */
    public static final int ANIM_DURATION = 400;
    protected static final int LEFT_ANIM_LIMIT = -200;

    /**
     * Bit flags for MenuItem, combined with | and applied through setFlagsToLast.
     */
    public static final int NO_DISABLING = 1;
    public static final int NO_VISIBILITY_CONTROL = 2;

    /**
     * Slide directions: IMMEDIATE shows or hides a view with no animation, and playAnimations
     * skips DO_NOT_TOUCH items entirely.
     */
    public static final int IMMEDIATE = 0;
    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 3;
    public static final int BOTTOM = 4;
    public static final int DO_NOT_TOUCH = 5;


    /**
     * One shared params instance (full width, wrapped height), reused for every container that
     * addViewInsideScroll builds.
     */
    private static final ViewGroup.LayoutParams FILL_PARAMS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    private WeakReference<CraftersofWar> parent = new WeakReference<>(null);

    /**
     * Collects items while createLayout runs; onCreate moves them into items and clears this list.
     */
    private LinkedList<MenuItem> itemList = new LinkedList<>();
    /**
     * Starts empty, so playAnimations and hideViews do nothing until onCreate has filled it.
     */
    private MenuItem[] items = new MenuItem[0];


    /**
     * These stay null unless the matching add helper runs, and refresh checks each one before use.
     */
    private VolumeButton volumeButton = null;
    private ButtonWrapperView onlineScoreButton = null;
    private ButtonWrapperView coinButton = null;
    private TextView onlineInfoText = null;


    private MenuTransactionListener listener = null;

    // Constructors
    public CustomMenu(CraftersofWar parent, MenuTransactionListener listener) {
        super(parent);
        this.parent = new WeakReference<>(parent);
        this.listener = listener;
    }

    // Helper functions
    protected boolean hasParentActivity() {
        return parent.get() != null;
    }

    protected CraftersofWar getParentActivity() {
        return parent.get();
    }

    protected String getString(@StringRes int resID) {
        return getContext().getString(resID);
    }

    /**
     * Inflates with no parent, so the root view has no layout params until one of the addView
     * helpers supplies them.
     */
    @SuppressLint("InflateParams")
    protected View inflate(@LayoutRes int resID) {
        return LayoutInflater.from(getContext()).inflate(resID, null);
    }

    protected static void setVisibility(View v, int visibility) {
        if (v != null) v.setVisibility(visibility);
    }


    // Public static helper functions
    public static void setTabListener(final View header, final View arrowView, final View content) {
        // Does nothing unless arrowView is a TextView, in which case the content starts collapsed
        // and each header tap toggles it and flips the arrow.
        if (arrowView instanceof TextView) {
            final TextView arrow = (TextView) arrowView;
            content.setVisibility(GONE);
            arrow.setText("▼");
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (content.getVisibility() == VISIBLE) {
                        CoWApplication.sendClick("tab close");
                        content.setVisibility(GONE);
                        arrow.setText("▼");
                    } else {
                        CoWApplication.sendClick("tab open");
                        content.setVisibility(VISIBLE);
                        arrow.setText("▲");
                    }
                }
            });
        }
    }

    // Utility functions used in layout creation
    protected void addVolumeButton() {
        // Pinned to the top-right corner: x is the screen width minus the icon width minus a 10
        // gap.
        volumeButton = new VolumeButton(0, 0);
        addButton(RIGHT, Utility.getScreenWidth() - (int) IconButton.getBitmapWidth() - 10, 10, new ButtonWrapperView(getContext(), volumeButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The volume is switched first, and then the icon is set from the new muted state,
                // so the two cannot drift apart.
                SoundHandler.switchVolume();
                volumeButton.setOn(!SoundHandler.isMuted());
                v.invalidate();
                CoWApplication.sendClick((SoundHandler.isMuted()) ? "sound mute" : "sound on");
            }
        }));
    }

    protected void addScoreCounters() {
        // Leaves room for two text buttons and the volume icon with 10 gaps; with width 480, icon
        // 40 and text button 80: 480-40-160-30 = 250, so coin sits at 250, score at 340 (ending at
        // 420) and volume at 430.
        addScoreCounters(Utility.getScreenWidth() - (int) IconButton.getBitmapWidth() - (int) FancyTextButton.getBitmapWidth() * 2 - 30, 10);
    }

    protected void addScoreCounters(int x, int y) {

        onlineScoreButton = new ButtonWrapperView(getContext());
        // Storage index 0 feeds the flag button and index 1 the coin button; refresh reads the
        // same indices.
        FancyTextButton onlineScoreButtonTemp = new FancyTextButton(OnlineStorage.getValue(0), R.drawable.icon_small_flag);
        // A MULTIPLY filter with this colour tints the button background red.
        onlineScoreButtonTemp.getBackground().setColorFilter(new PorterDuffColorFilter(0xFFFF6060, PorterDuff.Mode.MULTIPLY));
        onlineScoreButton.setButton(onlineScoreButtonTemp);
        onlineScoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoWApplication.sendClick("online score");
                Toast.makeText(getContext(), R.string.points_can_be_earned, Toast.LENGTH_LONG).show();
            }
        });
        // The score button sits one button width plus 10 to the right of x, and the coin button
        // sits at x.
        addButton(RIGHT, x + (int) FancyTextButton.getBitmapWidth() + 10, y, onlineScoreButton);

        coinButton = new ButtonWrapperView(getContext());
        coinButton.setButton(new FancyTextButton(OnlineStorage.getValue(1), R.drawable.icon_small_coin));
        coinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoWApplication.sendClick("online coin");
                Toast.makeText(getContext(), R.string.coins_can_be_earned, Toast.LENGTH_LONG).show();
            }
        });
        addButton(RIGHT, x, y, coinButton);

        onlineInfoText = new TextView(getContext());
        onlineInfoText.setTextColor(getResources().getColor(R.color.text_main));
        onlineInfoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        onlineInfoText.setGravity(Gravity.CENTER);
        // The info text spans both buttons (two widths plus the 10 gap) just below them, and its
        // height is the icon height minus the button height, so the stack matches the volume
        // icon's height.
        addView(RIGHT, onlineInfoText, x, y + (int) FancyTextButton.getBitmapHeight(), (int) FancyTextButton.getBitmapWidth() * 2 + 10, (int) IconButton.getBitmapHeight() - (int) FancyTextButton.getBitmapHeight());
    }

    protected void addReturnButton() {
        // Sits at the bottom-left corner, 10 from the left edge and 10 above the bottom.
        addButton(LEFT, 10, Utility.getScreenHeight() - (int) MediumTextButton.getBitmapHeight() - 10, new ButtonWrapperView(getContext(), new MediumTextButton(getContext().getString(R.string.return_to_previous), R.drawable.icon_previous), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoWApplication.sendClick("return");
                // The subclass hook runs before previousMenu, so it can act while this menu is
                // still current.
                onBackButtonPressed();
                if (hasParentActivity()) getParentActivity().previousMenu();
            }
        }));
    }

    /**
     * The size comes from the button's own draw size. The location mode is set but the scale mode
     * is not, unlike addView with explicit width and height.
     */
    protected void addButton(int direction, int x, int y, ButtonWrapperView button) {
        DrawParams params = new DrawParams(x, y, button.getButtonDrawWidth(), button.getButtonDrawHeight());
        params.setLocMode(1);
        addView(direction, button, params);
    }

    protected void addBitmapWrapper(int direction, int x, int y, @DrawableRes int resID, float scale) {
        BitmapView view = new BitmapView(getContext(), resID, scale, 0, 0);
        DrawParams params = new DrawParams(x, y, view.getBitmapDrawWidth(), view.getBitmapDrawHeight());
        params.setLocMode(1);
        addView(direction, view, params);
    }

    /**
     * The view keeps its wrapped size and is aligned by gravity inside a box of the given size.
     * The container is the recorded item, so it is the container that slides.
     */
    protected void addViewInsideContainer(int direction, View view, int x, int y, int viewWidth, int viewHeight, int gravity) {
        LinearLayout container = new LinearLayout(getContext());
        container.setGravity(gravity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );

        // Adding a view that already has a parent throws IllegalStateException; it is handled here
        // and nothing is added.
        try {
            container.addView(view, params);
            addView(direction, container, x, y, viewWidth, viewHeight);
        } catch (IllegalStateException e) {
            Utility.handleException(e);
        }
    }

    /**
     * A fixed 460 by 230 box at (10,10), leaving a 10 gap on each side of a 480-wide design area.
     */
    protected void addFullView(View view) {
        float mostWidthWithSymmetricPadding = 460;
        float height = 230;
        DrawParams params = new DrawParams(10, 10, mostWidthWithSymmetricPadding, height);
        params.setLocMode(1);
        params.setScaleMode(1);
        addView(LEFT, view, params);
    }

    /**
     * Spans the full 480 width from x 0, with horizontal padding turned on to replace the margin.
     */
    protected void addFullViewInsideScroll(View view) {
        int width = 480;
        addViewInsideScroll(LEFT, view, 0, width, true);
    }

    /**
     * The scroll box is always 240 high from y 0. The vertical padding is always 10 times the
     * scale, and the horizontal padding is added only when marginX is true.
     */
    protected void addViewInsideScroll(int direction, View view, int x, int viewWidth, boolean marginX) {
        float height = 240;
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setVerticalScrollBarEnabled(false);

        float xPad = 0;
        if (marginX) xPad = 10 * Utility.getFixedScaleWidth();

        LinearLayout container = new LinearLayout(getContext());
        container.setPadding(Math.round(xPad), Math.round(10 * Utility.getFixedScaleHeight()), Math.round(xPad), Math.round(10 * Utility.getFixedScaleHeight()));
        try {
            container.addView(view, FILL_PARAMS);
            scrollView.addView(container, FILL_PARAMS);
            DrawParams params = new DrawParams(x, 0, viewWidth, height);
            params.setLocMode(1);
            params.setScaleMode(1);
            addView(direction, scrollView, params);
        } catch (IllegalStateException e) {
            Utility.handleException(e);
        }
    }

    protected void addView(int direction, View view) {
        addView(direction, view, new DrawParams(0, 0, -1, -1));
    }

    protected void addView(int direction, View view, int x, int y, int viewWidth, int viewHeight) {
        DrawParams params = new DrawParams(x, y, viewWidth, viewHeight);
        params.setLocMode(1);
        params.setScaleMode(1);
        addView(direction, view, params);
    }

    protected void addView(int direction, View view, DrawParams drawParams) {
        // The item is recorded before the view is attached, so a view that fails to attach still
        // stays in the list and is animated later.
        itemList.add(new MenuItem(direction, view));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Math.round(drawParams.getDrawWidth()),
                Math.round(drawParams.getDrawHeight())
        );

        // The position is stored as margins from the top-left corner; playAnimations reads these
        // margins back to work out how far to slide.
        params.leftMargin = Math.round(drawParams.getDrawX());
        params.topMargin = Math.round(drawParams.getDrawY());

        try {
            addView(view, params);
        } catch (IllegalStateException e) {
            Utility.handleException(e);
        }
    }

    /**
     * toNext is passed through unchanged to the parent's moveToNextMenu or postNextMenu.
     */
    public void closeMenu(boolean toNext) {
        playAnimations(false, toNext);
    }

    /**
     * The listener runs first and refresh runs before the slide starts, so the counters already
     * show current values as the views come in.
     */
    public void openMenu() {
        if (listener != null) listener.onOpenMenu();
        refresh();
        playAnimations(true, true);
        CoWApplication.setScreenName(getScreenName());
    }

    abstract protected String getScreenName();

    private void playAnimations(final boolean in, boolean toNext) {
        boolean animationsPlaying = false;
        for (MenuItem item : items) {
            // Null and DO_NOT_TOUCH items are not disabled, moved or counted as animating.
            if (item == null || item.getDirection() == DO_NOT_TOUCH) continue;
            final View view = item.getView();

            // Views are disabled for the whole slide. Only opening enables them again, so closed
            // menus stay disabled.
            if (!item.noDisabling()) {
                setClickable(view, false);
            }

            // With NO_VISIBILITY_CONTROL, even an IMMEDIATE item falls through to the animation;
            // no switch case matches it, so it gets a zero-distance slide.
            if (!item.noVisibilityControl()) {
                if (in) {
                    view.setVisibility(VISIBLE);
                }
                // IMMEDIATE items are hidden at once on close, or enabled again at once on open,
                // and they do not count as animating.
                if (item.getDirection() == IMMEDIATE) {
                    if (!in) {
                        view.setVisibility(GONE);
                    } else if (!item.noDisabling()) {
                        setClickable(view, true);
                    }
                    continue;
                }
            }

            // The casts require RelativeLayout params, which every add helper supplies.
            float leftMargin = ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin;
            float topMargin = ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin;
            float viewWidth = view.getLayoutParams().width;
            float viewHeight = view.getLayoutParams().height;

            float fromX = 0;
            float toX = 0;
            float fromY = 0;
            float toY = 0;

            // Offsets are relative to the laid-out spot. For LEFT with margin 10 and width 100,
            // fromX is -110, so the view starts at -100..0, just off screen. For RIGHT with real
            // width 800, margin 600 and width 100, fromX is 300, so it starts at 900.
            if (in) {
                switch (item.getDirection()) {
                    case LEFT: {
                        fromX = -(leftMargin + viewWidth);
                        break;
                    }
                    case RIGHT: {
                        fromX = Utility.getRealScreenWidth() - leftMargin + viewWidth;
                        break;
                    }
                    case TOP: {
                        fromY = -(topMargin + viewHeight);
                        break;
                    }
                    case BOTTOM: {
                        fromY = Utility.getRealScreenHeight() - topMargin + viewHeight;
                        break;
                    }

                }
            } else {
                // Closing mirrors opening: the view slides from offset 0 to the same off-screen
                // offset it would start from.
                switch (item.getDirection()) {
                    case LEFT: {
                        toX = -(leftMargin + viewWidth);
                        break;
                    }
                    case RIGHT: {
                        toX = Utility.getRealScreenWidth() - leftMargin + viewWidth;
                        break;
                    }
                    case TOP: {
                        toY = -(topMargin + viewHeight);
                        break;
                    }
                    case BOTTOM: {
                        toY = Utility.getRealScreenHeight() - topMargin + viewHeight;
                        break;
                    }

                }
            }

            TranslateAnimation slide = new TranslateAnimation(
                    Animation.ABSOLUTE, fromX,
                    Animation.ABSOLUTE, toX,
                    Animation.ABSOLUTE, fromY,
                    Animation.ABSOLUTE, toY
            );
            // Only closing slides keep their end state, so closed views stay off screen; opening
            // slides end at the layout position, and the listener clears them there.
            slide.setFillAfter(!in);
            slide.setDuration(ANIM_DURATION);
            // Any slide at all makes closing wait for ANIM_DURATION before the menu change.
            animationsPlaying = true;
            if (in) {
                slide.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Views become enabled only after they arrive, so taps during the slide
                        // are ignored; this also runs for NO_DISABLING items.
                        setClickable(view, true);
                        view.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            view.startAnimation(slide);
        }
        // Without a parent there is no background animation and no menu change.
        if (hasParentActivity()) {
            if (in) {
                playBackgroundAnimation();
            } else {
                // If nothing slid, the switch happens now; otherwise it is posted to run when the
                // slides end.
                if (!animationsPlaying) {
                    getParentActivity().moveToNextMenu(toNext);
                } else {
                    getParentActivity().postNextMenu(ANIM_DURATION, toNext);
                }
            }
        }
    }

    /**
     * Recurses into children before the view itself, and toggles the enabled state rather than the
     * clickable state.
     */
    protected static void setClickable(@Nullable View view, boolean clickable) {
        if (view != null) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    setClickable(viewGroup.getChildAt(i), clickable);
                }
            }
            view.setEnabled(clickable);
        }
    }

    /**
     * Empty by default; it is called only when opening while the parent is present.
     */
    protected void playBackgroundAnimation() {

    }

    /**
     * Passes ANIM_DURATION so the background moves in step with the menu slides.
     */
    protected void setAnimationCoord(float x, float y) {
        getParentActivity().getBackground().setCustomAnimation(x, y, ANIM_DURATION);
    }

    public boolean isFullScreen() {
        return false;
    }

    /**
     * Replaces, rather than ORs, the flags of the item added most recently. It works only during
     * createLayout, because onCreate clears the list.
     */
    public void setFlagsToLast(int flags) {
        if (!itemList.isEmpty()) {
            itemList.getLast().setFlags(flags);
        }
    }

    /**
     * Hides every item whatever its direction or flags.
     */
    public void hideViews() {
        for (MenuItem item : items) {
            item.getView().setVisibility(GONE);
        }
    }

    // Navigation
    protected void navigationClick(String label, Class<? extends CustomMenu> menu) {
        CoWApplication.sendClick(label);
        if (hasParentActivity()) getParentActivity().openMenu(menu);
    }

    protected void sendClick(String label) {
        CoWApplication.sendClick(label);
    }


    // Inherited functions
    abstract public void createLayout();

    /**
     * The order matters: build, copy to the array, clear, then open. toArray with a zero-length
     * array returns a new array sized to the list.
     */
    public void onCreate() {
        createLayout();
        items = itemList.toArray(items);
        itemList.clear();
        openMenu();
    }

    // Lifecycle callbacks
    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * Re-reads sound, score, coin and queue state on each open, so the counters reflect changes
     * made while another menu was shown.
     */
    public void refresh() {
        if (volumeButton != null) {
            volumeButton.setOn(!SoundHandler.isMuted());
        }
        if (onlineScoreButton != null) {
            ((FancyTextButton) onlineScoreButton.getButton()).setText(OnlineStorage.getValue(0));
            onlineScoreButton.invalidate();
        }
        if (coinButton != null) {
            ((FancyTextButton) coinButton.getButton()).setText(OnlineStorage.getValue(1));
            coinButton.invalidate();
        }
        if (onlineInfoText != null && getParentActivity() != null) {
            long queueState = getParentActivity().getQueueState();
            String queueString;
            // A queue state of 15000 or more shows the difficulty text, 0 to 14999 shows the
            // number itself (42 gives "42"), and negative values show the no-players text.
            if (queueState >= 15000L) {
                queueString = getContext().getString(R.string.counter_difficulty_korean);
            } else if (queueState >= 0) {
                queueString = String.valueOf(queueState);
            } else {
                queueString = getContext().getString(R.string.counter_no_players);
            }
            // Fills the counter template with the user count and the queue text chosen above.
            onlineInfoText.setText(getContext().getString(R.string.counter_text, getParentActivity().getUserCount(), queueString));
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        Utility.unbindDrawables(this);
    }

    /**
     * Hook called by the return button before previousMenu; empty by default.
     */
    public void onBackButtonPressed() {

    }

    /**
     * Pairs a view with its fixed slide direction and a flag bitmask that starts with no flags.
     */
    protected class MenuItem {
        int flags = 0;
        int direction;
        View view;

        public MenuItem(int direction, View view) {
            this.direction = direction;
            this.view = view;
        }

        public int getDirection() {
            return direction;
        }

        public View getView() {
            return view;
        }

        public void setFlags(int flags) {
            this.flags = flags;
        }

        /**
         * Each test checks one bit, so both flags can be set together, for example NO_DISABLING |
         * NO_VISIBILITY_CONTROL = 3.
         */
        public boolean noDisabling() {
            return (flags & NO_DISABLING) == NO_DISABLING;
        }

        public boolean noVisibilityControl() {
            return (flags & NO_VISIBILITY_CONTROL) == NO_VISIBILITY_CONTROL;
        }
    }

    /**
     * Notified at the start of openMenu, before refresh and the slides.
     */
    public interface MenuTransactionListener {
        void onOpenMenu();
    }
}
