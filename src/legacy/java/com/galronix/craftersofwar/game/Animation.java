package com.galronix.craftersofwar.game;

import com.galronix.craftersofwar.images.BitmapHandler;
import com.galronix.craftersofwar.tools.Time;

/**
 * Sprite animation in which speed[i] is the time sprite i is shown and playback runs from
 * startSprite to endSprite. speed is indexed by the current sprite, so it must cover every sprite
 * reached.
 */
public class Animation extends BitmapHandler {
    private int[] speed;
    private int startSprite = 0;
    private int endSprite = 0;
    private int countedTimer = 0;
    private boolean looping = true;
    private boolean completed = false;


    public Animation setAndLoadBitmap(int bitmapID) { //Override the superclasses method to return an instance of this class and not a BitmapHandler instance
        super.setAndLoadBitmap(bitmapID);

        return this;
    }

    /**
     * Integer division drops the remainder: 4 images over 400 give 100 each, and 3 over 1000 give
     * 333 each.
     */
    public Animation setCompleteTime(int images, int time) { //time; the complete time of the animation
        speed = new int[images];

        for (int i = 0; i < speed.length; i++) {
            speed[i] = time / images;
        }

        setFullAnimation(); //By default, the animation should always use all images provided, unless something else is spesified

        return this;
    }

    /**
     * Stores the caller's array itself, so later changes to that array change the timing.
     */
    public Animation setSpeed(int[] speed) {
        this.speed = speed;

        setFullAnimation(); //By default, the animation should always use all images provided, unless something else is spesified

        return this;
    }

    public void fightAnimation(boolean strikesFirst) {
        // A first striker jumps to frame 7, so its next progress wraps to frame 4, while the other
        // side starts from frame 4.
        if (strikesFirst)
            setAnimation(4, 7).goToSprite(7);
        else
            setAnimation(4, 7).restart();
    }

    public Animation setFullAnimation() { //By default, the animation should always use all images provided, unless something else is spesified
        startSprite = 0;

        if (speed != null)
            endSprite = speed.length - 1;
        else
            endSprite = 0;

        return this;
    }

    /**
     * Expects at least two entries: start, then end.
     */
    public Animation setAnimation(int[] animation) {
        return setAnimation(animation[0], animation[1]);
    }

    /**
     * Leaves the sprite and timer as they are; a sprite outside the new range is moved to start on
     * the next progress.
     */
    public Animation setAnimation(int start, int end) {
        startSprite = start;
        endSprite = end;

        return this;
    }

    public Animation goToSprite(int sprite) {
        setSprite(sprite);
        // Gives the new sprite its full display time.
        countedTimer = 0;

        return this;
    }

    public Animation restart() {
        return goToSprite(startSprite);
    }

    public Animation setLooping(boolean looping) {
        this.looping = looping;

        return this;
    }

    public boolean needsUpdating(boolean progressTimer) { //Check if the animation needs to progress by looking at how much time passed since we last checked.
        // The comparison is strict: with speed 100, an accumulated 100 is not yet due. When
        // progressTimer is false, time is only peeked at and not accumulated.
        if (speed != null) {
            if (progressTimer) {
                countedTimer += Time.getTimeDifference(); //Add difference to counted timer so that the second check is accurate

                if (countedTimer > speed[getSprite()]) {
                    return true;
                }
            } else if (countedTimer + Time.getTimeDifference() > speed[getSprite()])
                return true;
        }

        return false;
    }

    public void progress() {
        if (speed != null) {
            // Any time beyond the sprite's duration is discarded rather than carried over.
            countedTimer = 0;

            if (getSprite() == endSprite) { //We should only enable the complete flag when we first reach the last sprite. We can check if it's on the last sprite later by looking at the complete flag and sprite!
                // Nothing in this class clears completed; restart and goToSprite leave it set.
                completed = true;

                if (!looping)
                    return; //If it's not looping, we should stop at the last sprite.
            }

            setSprite(getSprite() + 1);

            if (getSprite() > endSprite || getSprite() < startSprite) {
                setSprite(startSprite);
            }
        }
    }

    public int getStartFrame() {
        return startSprite;
    }

    public int getNextFrame() {
        if (speed == null) {
            return 0; //If there is no speed, it's probably just one image. Loop at frame 0.
        }

        // Mirrors progress's wrap without changing state.
        int frame = getSprite() + 1;

        if (frame > endSprite || frame < startSprite)
            frame = startSprite;

        return frame;
    }

    /**
     * True only when the current range begins at start and the current sprite lies inside it.
     */
    public boolean isWithinAnimation(int start) {
        return start == startSprite && getSprite() <= endSprite && getSprite() >= startSprite;
    }

    public Animation automaticProgress() {
        if (needsUpdating(true))
            progress();

        return this;
    }

    public boolean isCompleted() {
        return completed;
    }
}
