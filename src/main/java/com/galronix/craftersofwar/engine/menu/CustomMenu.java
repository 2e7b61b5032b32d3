/*
 * Base for screens that a menu system stacks: each screen owns a RelativeLayout holding views
 * placed by absolute margins, and slides those views in from, or out to, a chosen screen edge when
 * it opens or closes. The call order is fixed. attachToApplication supplies the weak activity
 * reference and the layout. onCreate then runs the subclass's createLayout, whose add* calls
 * record each view with its direction, freezes that list into an array and opens the menu. Closing
 * animates the frozen views away, then asks the MenuSystem to finish the transition, either at
 * once or after ANIM_DURATION ms. The optional volume, score, coin and player-count widgets are
 * refreshed on every open.
 */
package com.galronix.craftersofwar.engine.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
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

import com.galronix.craftersofwar.CoWApplication;
import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.SoundHandler;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.engine.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.engine.buttons.FancyTextButton;
import com.galronix.craftersofwar.engine.buttons.IconButton;
import com.galronix.craftersofwar.engine.buttons.MediumTextButton;
import com.galronix.craftersofwar.engine.buttons.VolumeButton;
import com.galronix.craftersofwar.engine.images.BitmapView;
import com.galronix.craftersofwar.engine.images.DrawParams;
import com.galronix.craftersofwar.features.settings.OnlineStorage;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * Super class of all menus, which can be added to a menu system
 */
public abstract class CustomMenu {

    public static final int ANIM_DURATION = 400;
    protected static final int LEFT_ANIM_LIMIT = -200;
    /**
     * Edge each view slides from or to; IMMEDIATE views only switch visibility without motion, and
     * playAnimations skips DO_NOT_TOUCH views entirely.
     */
    public static final int IMMEDIATE = 0, LEFT = 1, TOP = 2, RIGHT = 3, BOTTOM = 4, DO_NOT_TOUCH = 5;
    //flags passed to the setFlagsToLast method
    public static final int NO_DISABLING = 1 << 0, NO_VISIBILITY_CONTROL = 1 << 1;
    /**
     * Fills the parent's width and wraps its height; used by the scroll wrapper for both the child
     * and its padded holder.
     */
    private static final ViewGroup.LayoutParams FILL_PARAMS = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Same values as View.VISIBLE and View.GONE, so they can be passed straight to setVisibility.
     */
    protected static final int VISIBLE = 0, GONE = 8;
    /**
     * Starts as an empty reference, so hasContext is false until attachToApplication; being weak,
     * it does not keep the activity alive, which is why most helpers check for it first.
     */
    private WeakReference<CraftersofWar> parent = new WeakReference<>(null);
    /**
     * Null until attachToApplication; the add* helpers need it set, while onDestroy checks for
     * null.
     */
    private RelativeLayout layout;
    /**
     * Collects items only while createLayout runs; onCreate copies it into items and clears it, so
     * setFlagsToLast can only reach an item during layout building.
     */
    private LinkedList<MenuItem> itemList = new LinkedList<>();
    /**
     * Frozen array walked by the open and close animations and by hideViews.
     */
    private MenuItem[] items = new MenuItem[0];
    //Special buttons which are shared by the menus
    private VolumeButton volumeButton = null;
    /**
     * Non-null only after addScoreCounters; refresh updates just the widgets that exist.
     */
    private ButtonWrapperView onlineScoreButton = null, coinButton = null;
    private TextView onlineInfoText = null;
    /**
     * Notified at the start of each openMenu, before refresh and the animations.
     */
    private MenuTransactionListener listener = null;

    /**
     * Must run before onCreate, because it supplies the context, listener and root layout used by
     * all add* helpers; the subclass then reacts through onContextReceived.
     */
    public void attachToApplication(CraftersofWar cow, MenuTransactionListener listener) {
        parent = new WeakReference<>(cow);
        this.listener = listener;
        layout = new RelativeLayout(cow);
        onContextReceived(cow);
    }

    protected boolean hasContext() {
        return parent.get() != null;
    }

    protected CraftersofWar getContext() {
        return parent.get();
    }

    /**
     * Throws if the activity is gone, so callers check hasContext first.
     */
    protected MenuSystem getMenuSystem() {
        return getContext().getMenuSystem();
    }

    protected Resources getResources() {
        return hasContext() ? getContext().getResources() : null;
    }

    public abstract void createLayout();

    /**
     * @return A user readable name for the menu (used for analytics)
     */
    protected abstract String getScreenName();

    protected void onContextReceived(Context context) {
    }

    public RelativeLayout getLayout() {
        return layout;
    }

    /**
     * Displays a long toast message
     */
    protected void toastLong(int stringID) {
        if (!hasContext())
            return;
        Toast.makeText(getContext(), stringID, Toast.LENGTH_LONG).show();
    }

    protected void runOnUiThread(Runnable action) {
        if (hasContext())
            getContext().runOnUiThread(action);
    }

    protected void previousMenu() {
        // The context is checked again inside the runnable because the activity may be released
        // between posting and running.
        runOnUiThread(() -> {
            if (hasContext())
                getMenuSystem().previousMenu();
        });
    }

    protected String getString(int id) {
        return hasContext() ? getContext().getString(id) : "";
    }

    protected View inflate(int id) {
        return hasContext() ? LayoutInflater.from(getContext()).inflate(id, null) : null;
    }

    protected static void setVisibility(View v, int visibility) {
        if (v != null)
            v.setVisibility(visibility);
    }

    /**
     * Connect a divider to expandable content
     *
     * @param divider          The divider as a clickable button
     * @param divider_text     The button text view
     * @param expandable_child The expandable child, visibility is thus handled
     */
    public static void setTabListener(View divider, final View divider_text, final View expandable_child) {
        // Any label other than a TextView leaves the child's visibility and the divider's click
        // behaviour unchanged.
        if (!(divider_text instanceof TextView))
            return;
        final TextView button = (TextView) divider_text;
        // Content starts collapsed, with the down arrow matching that state; each click flips both
        // and sends a matching analytics event.
        expandable_child.setVisibility(GONE);
        button.setText("▼");
        divider.setOnClickListener(v -> {
            if (expandable_child.getVisibility() == VISIBLE) {
                CoWApplication.sendClick("tab close");
                expandable_child.setVisibility(GONE);
                button.setText("▼");
            } else {
                CoWApplication.sendClick("tab open");
                expandable_child.setVisibility(VISIBLE);
                button.setText("▲");
            }
        });
    }

    protected void addVolumeButton() {
        // Placed top-right at x = screen width − icon width − 10 and y = 10, so the button ends 10
        // units from the right edge.
        volumeButton = new VolumeButton(0, 0);
        addButton(RIGHT, Utility.getScreenWidth() - (int) IconButton.getBitmapWidth() - 10, 10,
                new ButtonWrapperView(getContext(), volumeButton, view -> {
                    SoundHandler.switchVolume();
                    // The icon is set from the muted state after switching rather than toggled, so
                    // it always agrees with SoundHandler.
                    volumeButton.setOn(!SoundHandler.isMuted());
                    view.invalidate();
                    CoWApplication.sendClick(SoundHandler.isMuted() ? "sound mute" : "sound on");
                }));
    }

    /**
     * Displays the onscreen score and coins
     */
    protected void addScoreCounters() {
        addScoreCounters(Utility.getScreenWidth() - (int) IconButton.getBitmapWidth() -
                (int) FancyTextButton.getBitmapWidth() * 2 - 30, 10);
    }

    protected void addScoreCounters(int x, int y) {
        //Score indicator
        onlineScoreButton = new ButtonWrapperView(getContext());
        FancyTextButton scoreButton = new FancyTextButton(OnlineStorage.getValue(0),
                R.drawable.icon_small_flag);
        // Multiplies the score background by a reddish colour so it differs from the coin counter,
        // which uses the same button class.
        scoreButton.getBackground().setColorFilter(new PorterDuffColorFilter(0xffff6060, PorterDuff.Mode.MULTIPLY));
        onlineScoreButton.setButton(scoreButton);
        onlineScoreButton.setOnClickListener(view -> {
            CoWApplication.sendClick("online score");
            toastLong(R.string.points_can_be_earned);
        });
        addButton(RIGHT, x + (int) FancyTextButton.getBitmapWidth() + 10, y, onlineScoreButton);
        //Coin indicator
        coinButton = new ButtonWrapperView(getContext());
        coinButton.setButton(new FancyTextButton(OnlineStorage.getValue(1),
                R.drawable.icon_small_coin));

        coinButton.setOnClickListener(view -> {
            CoWApplication.sendClick("online coin");
            toastLong(R.string.coins_can_be_earned);
        });
        addButton(RIGHT, x, y, coinButton);
        //Online player count text
        onlineInfoText = new TextView(getContext());
        onlineInfoText.setTextColor(getResources().getColor(R.color.text_main));
        onlineInfoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        onlineInfoText.setGravity(Gravity.CENTER);
        // The text fills the strip below both counters: width 2F + 10 spans coin, gap and score.
        // Its height is the icon height minus the counter height, so counters plus text are as
        // tall as an icon button.
        addView(RIGHT, onlineInfoText, x, y + (int) FancyTextButton.getBitmapHeight(),
                (int) FancyTextButton.getBitmapWidth() * 2 + 10,
                (int) IconButton.getBitmapHeight() - (int) FancyTextButton.getBitmapHeight());
    }

    /**
     * Displays a button which navigates to the previous menu when clicked
     */
    protected void addReturnButton() {
        MediumTextButton terbtn = new MediumTextButton(getContext().getString(R.string.return_to_previous),
                R.drawable.icon_previous);
        addButton(LEFT, 10, Utility.getScreenHeight() - (int) MediumTextButton.getBitmapHeight() - 10,
                new ButtonWrapperView(getContext(), terbtn, view -> {
                    CoWApplication.sendClick("return");
                    // The subclass hook runs before the back step is queued.
                    onBackButtonPressed();
                    previousMenu();
                }));
    }

    protected void addButton(int direction, int x, int y, ButtonWrapperView button) {
        // Size comes from the wrapped button's own bitmap, so callers only choose the position.
        DrawParams drawParams = new DrawParams(x, y, button.getButtonDrawWidth(), button.getButtonDrawHeight());
        drawParams.setLocMode(1);
        addView(direction, button, drawParams);
    }

    protected void addBitmapWrapper(int direction, int x, int y, int imageID, float scale) {
        BitmapView wrapper = new BitmapView(getContext(), imageID, scale, 0, 0);
        DrawParams drawParams = new DrawParams(x, y, wrapper.getBitmapDrawWidth(),
                wrapper.getBitmapDrawHeight());
        drawParams.setLocMode(1);
        addView(direction, wrapper, drawParams);
    }

    protected void addViewInsideContainer(int direction, View v, int x, int y, int width, int height, int gravity) {
        // Wrapping in a LinearLayout lets gravity place a wrap-content view inside a fixed box. If
        // the view already has a parent, Android throws IllegalStateException; it is logged and
        // nothing is added.
        LinearLayout childHolder = new LinearLayout(getContext());
        childHolder.setGravity(gravity);
        LinearLayout.LayoutParams childHolder_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            childHolder.addView(v, childHolder_params);
            addView(direction, childHolder, x, y, width, height);
        } catch (IllegalStateException e) {
            Utility.handleException(e);
        }
    }

    protected void addFullView(View v) {
        DrawParams p = new DrawParams(10, 10, 460, 230);
        p.setLocMode(1);
        p.setScaleMode(1);
        addView(LEFT, v, p);
    }

    protected void addFullViewInsideScroll(View child) {
        addViewInsideScroll(LEFT, child, 0, 480, true);
    }

    protected void addViewInsideScroll(int direction, View child, int x, int width, boolean includesTouches) {
        ScrollView sv = new ScrollView(getContext());
        sv.setVerticalScrollBarEnabled(false);

        // Side padding applies only when includesTouches, scaled by the fixed width factor, while
        // top and bottom always get 10 scaled by the height factor; with both factors at 1.5,
        // every side gets Math.round(15) = 15.
        float extra_space = includesTouches ? 10f * Utility.getFixedScaleWidth() : 0;
        LinearLayout childHolder = new LinearLayout(getContext());
        childHolder.setPadding(Math.round(extra_space), Math.round(10f * Utility.getFixedScaleHeight()),
                Math.round(extra_space), Math.round(10f * Utility.getFixedScaleHeight()));
        try {
            // Either wrap throws if the view already has a parent; the exception is logged and the
            // scroll view is never added to the menu.
            childHolder.addView(child, FILL_PARAMS);
            sv.addView(childHolder, FILL_PARAMS);
            DrawParams p = new DrawParams(x, 0, width, 240);
            p.setLocMode(1);
            p.setScaleMode(1);
            addView(direction, sv, p);
        } catch (IllegalStateException e) {
            Utility.handleException(e);
        }
    }

    protected void addView(int direction, View child) {
        // Places the view at the origin with no location or scale mode set, unlike the other
        // addView overload that takes explicit coordinates.
        addView(direction, child, new DrawParams(0, 0, -1, -1));
    }

    protected void addView(int direction, View v, int x, int y, int width, int height) {
        DrawParams p = new DrawParams(x, y, width, height);
        p.setLocMode(1);
        p.setScaleMode(1);
        addView(direction, v, p);
    }

    /**
     * Every view ends up here. Width, height and margins are rounded from the DrawParams into
     * RelativeLayout.LayoutParams, which playAnimations later reads back to compute slide
     * distances.
     */
    protected void addView(int direction, View v, DrawParams p) {
        // Recorded before attaching, so the item takes part in animations and hideViews even if
        // the attach below fails.
        itemList.add(new MenuItem(direction, v));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Math.round(p.getDrawWidth()), Math.round(p.getDrawHeight()));
        params.leftMargin = Math.round(p.getDrawX());
        params.topMargin = Math.round(p.getDrawY());
        try {
            layout.addView(v, params);
        } catch (IllegalStateException e) {
            Utility.handleException(e);
        }
    }

    /**
     * next is handed to the MenuSystem once the views are away: true when a new menu replaces this
     * one, false when going back.
     */
    public void closeMenu(boolean next) {
        playAnimations(false, next);
    }

    /**
     * Runs from onCreate, and from the MenuSystem when this menu becomes the top again after a
     * back step.
     */
    public void openMenu() {
        if (listener != null)
            listener.onOpenMenu();
        refresh();
        playAnimations(true, true);
        if (parent.get() != null)
            CoWApplication.setScreenName(parent.get(), getScreenName());
    }

    public interface OnClickListener extends View.OnClickListener {
    }

    public interface MenuTransactionListener {
        void onOpenMenu();
    }

    /**
     * One recorded view with its slide direction and flags; setFlags replaces all flags at once
     * rather than adding to them.
     */
    protected class MenuItem {
        int direction;
        View view;
        int flags = 0;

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

        public boolean noDisabling() {
            return (flags & NO_DISABLING) == NO_DISABLING;
        }

        public boolean noVisibilityControl() {
            return (flags & NO_VISIBILITY_CONTROL) == NO_VISIBILITY_CONTROL;
        }
    }

    /**
     * While an item animates it is not clickable, unless flagged NO_DISABLING. Only opening makes
     * it clickable again: at the end of its animation, or at once for an IMMEDIATE item.
     */
    private void playAnimations(boolean open, boolean next) {
        // Tracks whether any view started a timed animation; if none did, closing finishes the
        // transition at once instead of waiting ANIM_DURATION.
        boolean animations_played = false;
        for (MenuItem mi : items) {
            // DO_NOT_TOUCH views keep their visibility, clickability and position through every
            // open and close.
            if (mi == null || mi.getDirection() == DO_NOT_TOUCH)
                continue;
            View c = mi.getView();
            if (!mi.noDisabling())
                CustomMenu.setClickable(c, false);
            // With NO_VISIBILITY_CONTROL, visibility is left alone; even an IMMEDIATE view then
            // falls through to a zero-distance animation, since no direction case matches.
            if (!mi.noVisibilityControl()) {
                if (open)
                    c.setVisibility(VISIBLE);
                // IMMEDIATE views just appear or vanish; opening makes them clickable at once,
                // because no animation end will do it.
                if (mi.getDirection() == IMMEDIATE) {
                    if (!open)
                        c.setVisibility(GONE);
                    else
                        CustomMenu.setClickable(c, true);
                    continue;
                }
            }
            // Margins and size are cast from RelativeLayout.LayoutParams, so the view must have
            // been added through addView.
            float offset_x1 = ((RelativeLayout.LayoutParams) c.getLayoutParams()).leftMargin;
            float offset_y1 = ((RelativeLayout.LayoutParams) c.getLayoutParams()).topMargin;
            float width = c.getLayoutParams().width;
            float height = c.getLayoutParams().height;
            //Distance to move the view off screen
            float anim_x = 0;
            float anim_y = 0;

            // Each offset moves the view fully past its edge. LEFT with margin 10 and width 100
            // gives −110, so the view spans −100 to 0. RIGHT with real width 800, margin 700 and
            // width 100 gives 200, moving the view to 900–1000. TOP and BOTTOM work the same way
            // vertically. Both branches compute identical offsets; only the animation direction
            // differs.
            if (open) {
                switch (mi.getDirection()) {
                    case LEFT:
                        anim_x = -(offset_x1 + width);
                        break;
                    case TOP:
                        anim_y = -(offset_y1 + height);
                        break;
                    case RIGHT:
                        anim_x = Utility.getRealScreenWidth() - offset_x1 + width;
                        break;
                    case BOTTOM:
                        anim_y = Utility.getRealScreenHeight() - offset_y1 + height;
                        break;
                }
            } else {
                switch (mi.getDirection()) {
                    case LEFT:
                        anim_x = -(offset_x1 + width);
                        break;
                    case TOP:
                        anim_y = -(offset_y1 + height);
                        break;
                    case RIGHT:
                        anim_x = Utility.getRealScreenWidth() - offset_x1 + width;
                        break;
                    case BOTTOM:
                        anim_y = Utility.getRealScreenHeight() - offset_y1 + height;
                        break;
                }
            }
            TranslateAnimation anim1;
            // Opening slides from the offset back to the laid-out place; closing slides from the
            // place to the offset.
            if (open)
                anim1 = new TranslateAnimation(Animation.ABSOLUTE, anim_x, Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, anim_y, Animation.ABSOLUTE, 0);
            else
                anim1 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, anim_x,
                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, anim_y);
            // Closing holds the view at its off-screen end, since its real position never changes;
            // opening ends at the real position, so no fill is needed.
            anim1.setFillAfter(open ? false : true);
            anim1.setDuration(ANIM_DURATION);
            if (open) {
                // Only opening re-enables the view when the slide ends and clears the finished
                // animation.
                anim1.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        CustomMenu.setClickable(c, true);
                        c.clearAnimation();
                    }
                });
            }
            c.startAnimation(anim1);

            animations_played = true;
        }
        // Without a context the MenuSystem cannot be reached, so the transition is left
        // unfinished.
        if (!hasContext())
            return;
        if (open) {
            playBackgroundAnimation();
        } else {
            // The next menu step waits for the slide-out to end, or runs at once when nothing
            // animated.
            if (!animations_played)
                getMenuSystem().moveToNextMenu(next);
            else
                getMenuSystem().postNextMenu(ANIM_DURATION, next);
        }
    }

    /**
     * Walks the view tree depth first, setting every descendant and then the view itself, so
     * containers built by the add* helpers toggle their inner buttons too.
     */
    public static void setClickable(View v, boolean active) {
        if (v == null)
            return;
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);

                setClickable(child, active);
            }
        }
        v.setEnabled(active);
    }

    /**
     * Hands a target point to the activity's background animation, using the same duration as the
     * menu slides.
     */
    protected void setAnimationCoord(float x, float y) {
        if (!hasContext())
            return;
        getContext().getBackground().setCustomAnimation(x, y, ANIM_DURATION);
    }

    /**
     * Applies to the most recently added item, so call it inside createLayout right after the add
     * call it targets; onCreate empties the list afterwards.
     */
    public void setFlagsToLast(int flags) {
        if (!itemList.isEmpty()) {
            itemList.getLast().setFlags(flags);
        }
    }

    /**
     * The MenuSystem calls this to hide the menu underneath a new one. Flagged views are hidden
     * too, and openMenu does not make NO_VISIBILITY_CONTROL views visible again.
     */
    public void hideViews() {
        for (MenuItem i : items)
            i.getView().setVisibility(GONE);
    }

    /**
     * Opens a new menu
     *
     * @param clickItem Analytics event name
     * @param menu      New menu
     */
    protected void navigationClick(String clickItem, CustomMenu menu) {
        CoWApplication.sendClick(clickItem);
        if (hasContext())
            getMenuSystem().openMenu(menu);
    }

    /**
     * Sends an analytics event
     *
     * @param name Event name
     */
    public void sendClick(String name) {
        CoWApplication.sendClick(name);
    }

    protected void playBackgroundAnimation() {
    }

    /**
     * Boots up the menu
     */
    public void onCreate() {
        // Order matters: createLayout fills itemList, the copy freezes it for the animations, and
        // the clear means views added later are laid out but never animated; only then do the
        // views slide in.
        createLayout();
        items = itemList.toArray(items);
        itemList.clear();
        openMenu();
    }

    /**
     * Runs on every open, so counters show current OnlineStorage values and sound state each time
     * a menu becomes visible.
     */
    public void refresh() {
        if (volumeButton != null)
            volumeButton.setOn(!SoundHandler.isMuted());
        if (onlineScoreButton != null) {
            ((FancyTextButton) onlineScoreButton.getButton()).setText(OnlineStorage.getValue(0));
            onlineScoreButton.invalidate();
        }
        if (coinButton != null) {
            ((FancyTextButton) coinButton.getButton()).setText(OnlineStorage.getValue(1));
            coinButton.invalidate();
        }
        if (onlineInfoText != null && hasContext()) {
            // The queue value picks the second placeholder: 15000 or more shows a fixed resource
            // string, 0 to 14999 shows the number itself (42 gives "42"), and any negative value
            // shows the no-players string.
            long suggestedPoints = getContext().getQueueState();
            String gameCount;
            if (suggestedPoints >= 15000L)
                gameCount = getContext().getString(R.string.counter_difficulty_korean);
            else if (suggestedPoints >= 0)
                gameCount = String.valueOf(suggestedPoints);
            else
                gameCount = getContext().getString(R.string.counter_no_players);
            onlineInfoText.setText(getContext().getString(R.string.counter_text,
                    getContext().getUserCount(), gameCount));
        }
    }

    /**
     * After each transition, the MenuSystem passes the top menu's answer to its listener.
     */
    public boolean isFullScreen() {
        return false;
    }

    public void onBackButtonPressed() {

    }

    public void onResume() {

    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onPause(){

    }

    /**
     * Layout is null when the menu was never attached; otherwise its drawables are unbound.
     */
    public void onDestroy() {
        if (layout != null)
            Utility.unbindDrawables(layout);
    }
}
