/*
 * Drives the real activity under Robolectric. The constructor registers every raw resource with
 * the shadow media player, then builds and shows CraftersofWar and waits for the main menu. Later
 * calls find buttons by walking the view tree, match background or icon resource ids or label text
 * read by reflection, click them and advance the main looper. There are two kinds of waiting: idle
 * and waitFor advance looper time in fixed steps, while until counts wall time so the game's own
 * threads can progress. Private state of menus and panels is read through field.
 */
package com.galronix.craftersofwar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galronix.craftersofwar.engine.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.engine.buttons.IconButton;
import com.galronix.craftersofwar.engine.buttons.PanelButton;
import com.galronix.craftersofwar.engine.buttons.TextButton;
import com.galronix.craftersofwar.engine.images.BitmapInstance;
import com.galronix.craftersofwar.engine.menu.CustomMenu;
import com.galronix.craftersofwar.game.GameMenu;
import com.google.android.gms.common.SignInButton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the program as its users do (the launcher activity under Robolectric) and drives it through
 * its own buttons. Shared by the tests and by {@link Start}.
 */
public class AppRun {
    public final ActivityController<CraftersofWar> controller;
    public final CraftersofWar activity;

    /** Launches CraftersofWar and waits until its main menu is open. */
    public AppRun() {
        // Robolectric's MediaPlayer opens only sources it is told about: the music tracks are, an hour long each.
        for (java.lang.reflect.Field f : R.raw.class.getFields())
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + RuntimeEnvironment.getApplication().getPackageName() + "/" + field(null, f)),
                    new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // setup() runs create, start and resume, and visible() attaches the window, so views
        // report isShown and get the sizes that screenshot needs.
        controller = Robolectric.buildActivity(CraftersofWar.class).setup().visible();
        activity = controller.get();
        // The 30000 limit counts looper time in 50 ms steps, not wall time, since waitFor advances
        // by idle.
        if (!waitFor(() -> menu() instanceof MainMenu && !activity.getMenuSystem().noMenusOpen(), 30000))
            throw new AssertionError("The main menu did not open");
        idle(500);
    }

    public CustomMenu menu() {
        return activity.getMenuSystem().getCurrentMenu();
    }

    /** Runs the main looper for this much program time, letting background threads work too. */
    public void idle(long millis) {
        // Example: idle(120) runs three 50 ms steps (t = 0, 50, 100), so the time is rounded up to
        // the next 50 ms. The 2 ms sleep between steps gives other threads some wall time.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public boolean waitFor(BooleanSupplier condition, long millis) {
        // The condition is checked before each step and once more at the end, so one that becomes
        // true during the last step still counts.
        for (long t = 0; t < millis; t += 50) {
            if (condition.getAsBoolean())
                return true;
            idle(50);
        }
        return condition.getAsBoolean();
    }

    /** The button on the screen whose label is this text, or whose image is this drawable. */
    public ButtonWrapperView button(Object labelOrDrawable) {
        ButtonWrapperView b = find(activity.getWindow().getDecorView(), labelOrDrawable);
        if (b == null)
            throw new AssertionError("No button " + labelOrDrawable + " on " + menu());
        return b;
    }

    private ButtonWrapperView find(View v, Object key) {
        // Only shown buttons match, so hidden buttons and buttons inside hidden parents are
        // skipped.
        if (v instanceof ButtonWrapperView && v.isShown()) {
            PanelButton p = ((ButtonWrapperView) v).getButton();
            // A key matches the background's resource id, the icon's id for an IconButton or the
            // text field for a TextButton. The first match in depth-first order wins.
            if (p != null && (key.equals(p.getBackground().getResId())
                    || p instanceof IconButton && key.equals(((BitmapInstance) field(IconButton.class, "icon", p)).getResId())
                    || p instanceof TextButton && key.equals(field(TextButton.class, "text", p))))
                return (ButtonWrapperView) v;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ButtonWrapperView b = find(((ViewGroup) v).getChildAt(i), key);
                if (b != null)
                    return b;
            }
        return null;
    }

    /** Every view below v, v included, with this id. */
    public static List<View> all(View v, int id) {
        List<View> found = new ArrayList<>();
        if (v.getId() == id)
            found.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                found.addAll(all(((ViewGroup) v).getChildAt(i), id));
        return found;
    }

    /** A field that the program keeps to itself, read as it stands. */
    public static Object field(Class<?> type, String name, Object owner) {
        try {
            // getDeclaredField sees only fields declared by type itself, not inherited ones, so
            // type must be the declaring class.
            return field(owner, type.getDeclaredField(name));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object field(Object owner, java.lang.reflect.Field f) {
        try {
            // setAccessible allows private fields to be read. A null owner reads a static field,
            // as the constructor does for R.raw.
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Taps a button by its label (a string resource id or text) or its image, then lets the menus move. */
    public void tap(Object labelOrDrawable) {
        // An Integer that is not a drawable id is taken as a string resource and replaced by its
        // text, so it is compared with TextButton labels.
        if (labelOrDrawable instanceof Integer && !isDrawable((Integer) labelOrDrawable))
            labelOrDrawable = activity.getString((Integer) labelOrDrawable);
        button(labelOrDrawable).performClick();
        idle(1200);
    }

    private boolean isDrawable(int id) {
        return "drawable".equals(activity.getResources().getResourceTypeName(id));
    }

    public void back() {
        activity.onBackPressed();
        idle(1200);
    }

    /** Writes what the screen shows as a PNG. */
    public File screenshot(File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Waits up to this much wall time, for what the program's own threads do (the game runs on the
     * clock, the main looper on its own). The game screen makes a new frame bitmap per frame:
     * collecting them now and then keeps the test's memory low.
     */
    public boolean until(BooleanSupplier condition, long millis) {
        // gc starts at 0, so the first pass collects at once, and after that at most once every
        // 500 ms of wall time.
        long end = System.currentTimeMillis() + millis, gc = 0;
        while (!condition.getAsBoolean()) {
            // The deadline is checked after the condition, so the condition is tested at least
            // once even with a zero wait.
            if (System.currentTimeMillis() > end)
                return false;
            idle(50);
            if (System.currentTimeMillis() > gc) {
                System.gc();
                gc = System.currentTimeMillis() + 500;
            }
        }
        return true;
    }

    /** Taps the sign-in button on the screen and answers the sign-in screen (the stand-in's own intent). */
    public void signIn() {
        signIn(activity.getWindow().getDecorView());
    }

    private void signIn(View v) {
        // The search is depth-first, and every shown SignInButton in the tree is clicked.
        if (v instanceof SignInButton && v.isShown()) {
            v.performClick();
            // The click started an activity for result. Its intent is fed back as the result with
            // RESULT_OK, as a successful sign-in would be.
            ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).receiveResult(r.intent, Activity.RESULT_OK, r.intent);
            idle(1000);
        } else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                signIn(((ViewGroup) v).getChildAt(i));
    }

    /** The game screen's buttons, in GameMenu's numbering. */
    public static PanelButton[] gameButtons(GameMenu.Panel panel) {
        // buttons is a Kotlin lazy property, so its value sits in the buttons$delegate field.
        // getValue builds it on first use.
        return (PanelButton[]) ((kotlin.Lazy<?>) field(GameMenu.Panel.class, "buttons$delegate", panel)).getValue();
    }

    /** A tap on a game-screen button: pressed while held, acted on at release by the game thread. */
    public void press(GameMenu.Panel panel, int button) {
        android.graphics.RectF r = gameButtons(panel)[button].getBackground().getDrawBounds();
        // The event lands at the centre of the button's draw bounds.
        panel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        // The game thread takes the touch asynchronously, so the press is confirmed by polling
        // pressedButton in wall time through until.
        if (!until(() -> (int) field(GameMenu.Panel.class, "pressedButton", panel) == button, 5000))
            throw new AssertionError("press " + button);
        panel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        // handleButton returning to -1 shows that the game thread has acted on the release.
        if (!until(() -> (int) field(GameMenu.Panel.class, "handleButton", panel) == -1, 5000))
            throw new AssertionError("release " + button);
        idle(200);
    }
}
