/*
 * Frame pacing and timing for a game loop, kept in static fields shared by every caller. runTime
 * is meant to be called once per frame: when limiting is on it sleeps out the rest of the frame
 * budget set by setMaxFPS, then records the time since the previous call and refreshes a
 * frames-per-second count about once a second. restartTimer should run before the loop starts or
 * resumes, otherwise the first difference is measured from a stale or zero timestamp.
 * refreshSettings pulls the limit switch from GameSettings.
 */
package com.galronix.craftersofwar.tools;

import com.galronix.craftersofwar.settings.GameSettings;

public class Time {

    private static long frameCount = 1;
    private static long lastTime;
    private static long endTime;
    private static long frameCountAvg = 0;
    private static long frameTimer = 0;
    private static long measuredFrameCount = 0;
    private static long timeDifference = 0;
    private static long previousTime = 0;
    private static long maxFPS = 1; //default, do not change
    private static boolean limitFPS = true;

    /**
     * Stores a per-frame budget in whole milliseconds rather than a rate, e.g. 30 gives 33 and 60
     * gives 16; an argument of 0 throws ArithmeticException.
     */
    public static void setMaxFPS(long FPS) {
        maxFPS = 1000 / FPS;
    }

    public static void refreshSettings() {
        limitFPS = GameSettings.getLimitFPS();
    }

    public static void restartTimer() {
        frameCount = 1;
        lastTime = System.currentTimeMillis();
        previousTime = lastTime;
        timeDifference = 0;
        measuredFrameCount = 0;
        frameCountAvg = 0;
    }

    public static void runTime() {
        if (limitFPS) {
            endTime = System.currentTimeMillis();
            // Sleeps only when the frame finished early and the remaining wait is under a second,
            // e.g. a 33 ms budget with 20 ms elapsed sleeps 13 ms.
            if (endTime - lastTime < maxFPS && maxFPS - endTime + lastTime < 1000) {
                try {
                    Thread.sleep(maxFPS - endTime + lastTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // Read again after sleeping so the difference includes the sleep and covers the whole
        // frame period.
        lastTime = System.currentTimeMillis();
        timeDifference = lastTime - previousTime;
        previousTime = lastTime;

        frameCount++;
        if (frameCount < 0) {
            frameCount = 0; //reset on overflow
        }
        // Once more than a second has passed since the last sample, frameCountAvg becomes the
        // frames counted since then, e.g. counter 180 after a previous 120 gives 60.
        if (lastTime - frameTimer > 1000) {
            frameTimer = lastTime;
            frameCountAvg = frameCount - measuredFrameCount;
            measuredFrameCount = frameCount;
        }
    }

    public static int getFPS() {
        return (int) frameCountAvg;
    }

    /**
     * Scales movement by frame time relative to 40 ms, so a 20 ms frame gives 0.5 and an 80 ms
     * frame gives 2.0.
     */
    public static float getSpeedMultiplier() {
        return (float)timeDifference / 40f;
    }

    public static long getTimeDifference() {
        return timeDifference;
    }
    
    /**
     * Holds only until the next runTime call overwrites it, and changes what getSpeedMultiplier
     * returns meanwhile.
     */
    public static void replaceTimeDifference(long difference) {
        timeDifference = difference;
    }

    public static long getLastTime() {
        return lastTime;
    }
}
