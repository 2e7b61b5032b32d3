/*
 * Represents a touchable, drawable panel backed by a BitmapHandler background. It tracks a held
 * rune type and resource id, plus transparent, visible, enabled, pressed and on/off flags.
 * checkPressed hit-tests a touch against the background's draw bounds and records the press.
 * Drawing then passes those flags through syncParams, so a pressed, non-transparent button is
 * drawn dark and a transparent one is drawn transparent. Subclasses override drawBackground,
 * checkPressed and setActiveRune, and reuse syncParams for their own DrawParams; destroy releases
 * the background bitmap.
 */
package com.galronix.craftersofwar.buttons;

import android.graphics.Canvas;
import android.support.annotation.DrawableRes;

import com.galronix.craftersofwar.images.BitmapHandler;
import com.galronix.craftersofwar.images.DrawParams;
import com.galronix.craftersofwar.runes.RuneType;
import com.galronix.craftersofwar.tools.DestroyableItem;
import com.galronix.craftersofwar.tools.Utility;

public class PanelButton implements DestroyableItem {

    private BitmapHandler background = new BitmapHandler();

    private RuneType activeRune = RuneType.NULL;
    private int activeRes = 0;
    private boolean isOn = true;

    private boolean transparent = false;
    private boolean visible = true;
    private boolean enabled = true;
    private boolean pressed = false;

    public PanelButton(@DrawableRes int resBackground, float x, float y) {
        background.setAndLoadBitmap(resBackground);
        background.setLocation(x, y);
        background.setUiScalingEnabled(true);
    }

    public BitmapHandler getBackground() {
        return background;
    }

    public void setPosition(float x, float y) {
        background.setLocation(x, y);
    }

    /**
     * Resets pressed first, so a miss or a hidden or transparent button clears any earlier press.
     * It returns true and sets pressed only when the button is visible, not transparent, and
     * (touchCoord[0], touchCoord[1]) lies inside the background's draw bounds; touchCoord needs at
     * least two entries.
     */
    public boolean checkPressed(float touchCoord[]) {
        boolean isPressed = true;
        pressed = false;

        if (visible && !transparent) {
            if (background.getDrawBounds().contains(touchCoord[0], touchCoord[1])) {
                pressed = true;
            } else {
                isPressed = false;
            }
        } else {
            isPressed = false;
        }
        return isPressed;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean isPressed() {
        return pressed;
    }


    public void setActiveRune(RuneType runeType, int runeResID) {
        activeRes = runeResID;
        activeRune = runeType;
        setTransparency(false);
    }

    public RuneType getActiveRune() {
        return activeRune;
    }

    public int getActiveRes() {
        return activeRes;
    }

    /**
     * Both NULL and MINION count as holding no rune.
     */
    protected boolean hasActiveRune() {
        return activeRune != RuneType.NULL && activeRune != RuneType.MINION;
    }

    /**
     * Only the rune type is cleared; activeRes keeps its previous value.
     */
    public void setEmpty() {
        activeRune = RuneType.NULL;
        setTransparency(false);
    }

    /**
     * A slot is empty when it holds no real rune or when the rune is marked unavailable, which is
     * stored as transparency.
     */
    public boolean isEmpty() {
        return !hasActiveRune() || isTransparent();
    }

    /**
     * Availability is the inverse of transparency, so an unavailable rune is drawn transparent and
     * cannot be pressed.
     */
    public void setRuneAvailable(boolean value) {
        transparent = !value;
    }

    public void setTransparency(boolean value) {
        transparent = value;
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

    /**
     * Base panels have no cooldown: the state always reads 0 and setCooldownState changes nothing.
     */
    public int getCooldownState() {
        return 0;
    }

    public void setCooldownState(int state, boolean forced) {
    }


    public void setVisibility(boolean value) {
        visible = value;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public boolean isEnabled() {
        return enabled;
    }


    /**
     * Toggles through setOn, so a subclass override of setOn, such as one that swaps icons, also
     * runs on every toggle.
     */
    public void changeState() {
        setOn(!isOn());
    }

    public void setOn(boolean value) {
        isOn = value;
    }

    public boolean isOn() {
        return isOn;
    }

    /**
     * Draws onto the canvas returned by Utility.getCanvas().
     */
    public void draw() {
        draw(Utility.getCanvas());
    }

    public void draw(Canvas canvas) {
        drawBackground(canvas);
    }

    protected void drawBackground(Canvas canvas) {
        if (isVisible()) {
            syncParams(background, canvas).draw();
        }
    }

    @Override
    public void destroy() {
        background.removeBitmap();
    }


    /**
     * Copies the flags into the given params and returns them for chaining. Dark is set only when
     * the button is pressed and not transparent: transparent=false with pressed=true gives a dark
     * draw, while transparent=true is never dark, whatever pressed holds.
     */
    protected DrawParams syncParams(DrawParams params, Canvas canvas) {
        return
                params.setTransparent(transparent)
                        .setDark(!transparent && pressed)
                        .setUiScalingEnabled(true)
                        .setCanvas(canvas);
    }

    /**
     * Reads a stored bitmap's width by resource id, with UI scaling enabled so the value matches
     * how buttons are drawn.
     */
    protected static float getFactoredWidth(@DrawableRes int res) {
        return BitmapHandler.getStorageBitmapWithRes(res).getDrawParams().setUiScalingEnabled(true).getFactoredWidth();
    }

    protected static float getFactoredHeight(@DrawableRes int res) {
        return BitmapHandler.getStorageBitmapWithRes(res).getDrawParams().setUiScalingEnabled(true).getFactoredHeight();
    }

}
