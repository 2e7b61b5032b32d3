/*
 * Holds a button's state and draws it. A UI-scaled background bitmap serves as the button's
 * position and hit area, and flags track visibility, transparency, pressed, enabled and on/off,
 * along with an assigned rune and its resource id. Subclasses draw extra layers through
 * syncParams, which copies the transparent and pressed state onto any DrawParams so all layers of
 * a button look alike. checkPressed updates the pressed flag as a side effect, and a hidden or
 * transparent button never registers a press.
 */
package com.galronix.craftersofwar.engine.buttons;

import android.graphics.Canvas;

import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.engine.images.BitmapHandler;
import com.galronix.craftersofwar.engine.images.BitmapInstance;
import com.galronix.craftersofwar.engine.images.DrawParams;
import com.galronix.craftersofwar.game.runes.RuneType;

public class PanelButton {

    private BitmapInstance background;

    /**
     * RuneType.NULL means no rune; hasActiveRune also treats MINION as no rune.
     */
    private RuneType activeRune = RuneType.NULL;
    private int activeRes = 0;
    private boolean isOn = true;

    private boolean transparent = false;
    private boolean visible = true;
    private boolean enabled = true;
    private boolean pressed = false;

    public PanelButton(int background, float x, float y) {
        this.background = new BitmapInstance(background);
        this.background.setLocation(x, y);
        this.background.setUiScalingEnabled(true);
    }

    public BitmapInstance getBackground() {
        return background;
    }

    public void setPosition(float x, float y) {
        background.setLocation(x, y);
    }

    /**
     * location is an x, y pair in the background's draw coordinates; pressed is reset first, so a
     * miss also un-presses the button.
     */
    public boolean checkPressed(float[] location) {
        pressed = false;
        if (visible &&
                !transparent &&
                background.getDrawBounds().contains(location[0],
                        location[1])) {
            pressed = true;
            return pressed;
        }
        return false;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean isPressed() {
        return pressed;
    }

    /**
     * Assigning a rune also clears transparency, which makes the button pressable again.
     */
    public void setActiveRune(RuneType activeRune, int activeRes) {
        this.activeRes = activeRes;
        this.activeRune = activeRune;
        setTransparency(false);
    }

    public RuneType getActiveRune() {
        return activeRune;
    }

    public int getActiveRes() {
        return activeRes;
    }

    protected boolean hasActiveRune() {
        return activeRune != RuneType.NULL && activeRune != RuneType.MINION;
    }

    /**
     * Only the rune is cleared; activeRes keeps its previous value.
     */
    public void setEmpty() {
        this.activeRune = RuneType.NULL;
        setTransparency(false);
    }

    /**
     * A MINION rune, no rune, or any transparent button all count as empty.
     */
    public boolean isEmpty() {
        return (!hasActiveRune() || isTransparent());
    }

    /**
     * An unavailable rune makes the button transparent, which blocks presses and the dark look.
     */
    public void setRuneAvailable(boolean runeAvailable) {
        transparent = !runeAvailable;
    }

    public void setTransparency(boolean transparent) {
        this.transparent = transparent;
    }

    public void setTransparent() {
        transparent = true;
    }

    public void removeTransparent() {
        transparent = false;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public void setVisibility(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void changeState() {
        setOn(!isOn());
    }

    public void setOn(boolean isOn) {
        this.isOn = isOn;
    }

    public boolean isOn() {
        return isOn;
    }

    /**
     * Draws on the shared canvas that Utility provides.
     */
    public void draw() {
        draw(Utility.getCanvas());
    }

    public void draw(Canvas canvas) {
        drawBackground(canvas);
    }

    protected void drawBackground(Canvas canvas) {
        if (isVisible())
            syncParams(background, canvas).draw();
    }

    /**
     * Dark only while pressed and not transparent, so a transparent button that is pressed draws
     * transparent but not dark.
     */
    protected DrawParams syncParams(DrawParams drawParams, Canvas canvas) {
        return drawParams
                .setTransparent(transparent)
                .setDark(!transparent && pressed)
                .setUiScalingEnabled(true)
                .setCanvas(canvas);
    }

    /**
     * Looks up the stored bitmap for a resource id and returns its UI-scaled width, so no button
     * instance is needed.
     */
    protected static float getFactoredWidth(int res) {
        return BitmapHandler.getStorageBitmapWithRes(res).getDrawParams().setUiScalingEnabled(true)
                .getFactoredWidth();

    }

    protected static float getFactoredHeight(int res) {

        return BitmapHandler.getStorageBitmapWithRes(res).getDrawParams().setUiScalingEnabled(true)
                .getFactoredHeight();

    }

    /**
     * No-op defaults for buttons without a cooldown display; HeroButton overrides both.
     */
    public int getCooldownState() {
        return 0;
    }

    public void setCooldownState(int s, boolean enabled) {

    }
}
