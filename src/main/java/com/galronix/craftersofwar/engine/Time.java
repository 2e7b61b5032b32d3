/*
 * Keeps a static frame clock that runTime advances once per frame. When limiting is on, it sleeps
 * out the rest of a frame budget measured from the previous call. It then records the elapsed time
 * since the last frame and, about once a second, the frame count in that window as the FPS. Call
 * restartTimer before the loop so the first difference is not measured from an old time.
 */
package com.galronix.craftersofwar.engine;

import com.galronix.craftersofwar.features.settings.GameSettings;

public class Time {

    private static boolean limitFPS = true;

    private static long maxFPS = 1;
    private static long timeDifference;
    private static long lastTime;
    private static long endTime;
    private static long frameCount = 1;
    private static long frameCountAvg;
    private static long measuredFrameCount;
    private static long previousTime;
    private static long frameTimer;

    public static void setMaxFPS(long spf){
        // Stores milliseconds per frame, e.g. 40 gives 25; an argument of 0 throws
        // ArithmeticException.
        maxFPS = 1000 / spf;
    }

    public static void refreshSettings(){
        limitFPS = GameSettings.getLimitFPS();
    }

    public static void restartTimer(){
        lastTime = previousTime = System.currentTimeMillis();
        timeDifference = 0;
        frameCount = 1;
        measuredFrameCount = 0;
        frameCountAvg = 0;
    }

    public static void runTime(){
        if(limitFPS) {
            endTime = System.currentTimeMillis();
            if (endTime - lastTime < maxFPS) {
                // Skips sleeping when the remaining wait would be a second or more.
                if(maxFPS - endTime + lastTime < 1000) {
                    try {
                        Thread.sleep(maxFPS - endTime + lastTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        lastTime = System.currentTimeMillis();
        timeDifference = lastTime - previousTime;
        previousTime = lastTime;
        frameCount++;

        if (frameCount < 0) { frameCount = 0; }
        // frameTimer starts at 0, so the first call only opens a window; e.g. frameCount 61
        // against a stored 1 reports 60.
        if(lastTime - frameTimer > 1000) {
            frameTimer = lastTime;
            frameCountAvg = frameCount - measuredFrameCount;
            measuredFrameCount = frameCount;
        }
    }

    public static int getFPS(){
        return (int) frameCountAvg;
    }

    public static float getSpeedMultiplier(){
        // A 40 ms frame gives 1.0, and a 20 ms frame gives 0.5.
        return ((float)timeDifference / 40);
    }

    public static long getTimeDifference(){
        return timeDifference; }

    public static void replaceTimeDifference(long to){ timeDifference = to; }

    public static long getLastTime(){ return lastTime; }
}
