/*
 * Frame-timed sprite animation built on BitmapInstance: speed holds each frame's duration in
 * milliseconds, and a start–end sprite range limits which frames play. After setCompleteTime or
 * setSpeed (and optionally setAnimation), automaticProgress is called once per frame.
 * needsUpdating accumulates elapsed time, and progress steps to the next frame once the current
 * frame's duration has passed.
 */
package com.galronix.craftersofwar.engine;

import com.galronix.craftersofwar.engine.images.BitmapInstance;

import java.util.Arrays;

public class Animation extends BitmapInstance {

    private int[] speed;
    private int startSprite = 0, endSprite = 0, countedTimer = 0;
    private boolean looping = true, completed = false;

    public Animation() {
        super();
    }

    public Animation(int res) {
        super(res);
    }

    @Override
    public Animation setBitmap(int res) {
        super.setBitmap(res);
        return this;
    }

    /**
     * Integer division splits millis evenly; for example, 4 frames over 400 ms gives 100 ms each.
     * frames must be positive.
     */
    public Animation setCompleteTime(int frames, int millis) {
        speed = new int[frames];
        Arrays.fill(speed, millis / frames);
        setFullAnimation();
        return this;
    }

    public Animation setSpeed(int[] speed) {
        this.speed = speed;
        setFullAnimation();
        return this;
    }

    /**
     * When run is true it jumps to sprite 7, the range end, so the next progress marks completion
     * and, while looping, wraps to 4.
     */
    public void fightAnimation(boolean run) {
        if (run) {
            setAnimation(4, 7).goToSprite(7);
        } else setAnimation(4, 7).restart();
    }

    public Animation setFullAnimation() {
        startSprite = 0;
        if (speed != null)
            endSprite = speed.length - 1;
        else endSprite = 0;
        return this;
    }

    public Animation setAnimation(int[] range) {
        return setAnimation(range[0], range[1]);
    }

    public Animation setAnimation(int start, int end) {
        startSprite = start;
        endSprite = end;
        return this;
    }

    public Animation goToSprite(int index) {
        setSprite(index);
        countedTimer = 0;
        return this;
    }

    public Animation restart() {
        return goToSprite(startSprite);
    }

    public Animation setLooping(boolean loop) {
        looping = loop;
        return this;
    }

    public boolean needsUpdating(boolean countTimer) {
        if (speed == null)
            return false;
        // With countTimer false the counter is left unchanged and only a preview of the next tick
        // is returned; the current sprite must be a valid index into speed.
        if (countTimer) {
            countedTimer += Time.getTimeDifference();
            return (countedTimer > speed[getSprite()]);
        } else return (countedTimer + Time.getTimeDifference() > speed[getSprite()]);
    }

    public void progress() {

        if (speed == null)
            return;

        countedTimer = 0;

        // Reaching the range end sets completed, and nothing in this class clears it; a
        // non-looping animation then stays on that frame.
        if (getSprite() == endSprite) {
            completed = true;
            if (!looping) return;
        }

        setSprite(getSprite() + 1);
        // Also resets a sprite left outside the range: with range 4–7, sprite 7 becomes 8 and
        // wraps to 4.
        if (getSprite() > endSprite || getSprite() < startSprite) {
            setSprite(startSprite);
        }
    }

    public int getStartFrame() {
        return startSprite;
    }

    public int getNextFrame() {
        if (speed == null)
            return 0;
        int i = getSprite() + 1;

        if (i > endSprite || i < startSprite) {
            return startSprite;
        }

        return i;
    }

    public boolean isWithinAnimation(int start) {
        return (start == startSprite && getSprite() <= endSprite && getSprite() >= startSprite);
    }

    public Animation automaticProgress() {
        if (needsUpdating(true)) progress();
        return this;
    }

    public boolean isCompleted() {
        return completed;
    }

}
