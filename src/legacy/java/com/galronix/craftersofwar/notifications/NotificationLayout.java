/*
 * Queues notifications and shows them one at a time, each passing through fade in, stay, fade out
 * and wait phases timed by TIMES. addNotification appends to the queue and restarts the phase
 * clock. onDraw turns elapsed time into an alpha, dims the layout background to half that alpha
 * and draws the head of the queue. It keeps requesting frames until the queue is empty. Adding a
 * notification while one is showing restarts the head's fade in.
 */
package com.galronix.craftersofwar.notifications;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class NotificationLayout extends RelativeLayout{

    /**
     * Phase lengths in milliseconds, indexed by phase: fade in 500, stay 2000, fade out 500, wait
     * 200.
     */
    private static final float[] TIMES = new float[]{500, 2000, 500, 200};

    private ArrayList<Notification> notifications;
    //phase 0: fade in
    //phase 1: stay
    //phase 2: fade out
    //phase 3: wait
    private int phase;
    /**
     * Wall-clock milliseconds at which the current phase began.
     */
    private long lastTime;

    public NotificationLayout(Context context){
        super(context);
        notifications = new ArrayList<>();
        phase = 0;
        lastTime = 0;
        // RelativeLayout skips onDraw by default; this enables it so the fade loop runs.
        setWillNotDraw(false);
    }
    public NotificationLayout(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        notifications = new ArrayList<>();
        phase = 0;
        lastTime = 0;
        setWillNotDraw(false);
    }
    public NotificationLayout(Context context, AttributeSet attributeSet, int defStyle){
        super(context, attributeSet, defStyle);
        notifications = new ArrayList<>();
        phase = 0;
        lastTime = 0;
        setWillNotDraw(false);
    }

    public void addNotification(Notification notification){
        // Appends at the end, so notifications appear in the order they were added.
        notifications.add(notifications.size(), notification);
        lastTime = System.currentTimeMillis();
        phase = 0;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!notifications.isEmpty()){
            //calculate current fade in factor
            long timeNow = System.currentTimeMillis();
            // Fraction of the current phase that has elapsed; e.g. 250 ms into phase 0 gives
            // 250/500 = 0.5, and alpha rounds to 128.
            float fade = (timeNow - lastTime)/TIMES[phase];
            // Advances at most one phase per frame, even after a long gap, and restarts the clock
            // for the new phase.
            if (fade > 1){
                phase++;
                fade = 0;
                lastTime = timeNow;
            }
            int alpha;
            // After the wait phase the head is removed. Here fade is 0, so alpha is 0 and nothing
            // is drawn this frame, which also keeps get(0) from running on a queue that is now
            // empty.
            if (phase > 3){
                phase = 0;
                notifications.remove(0);
            }
            if (phase == 0){
                alpha = Math.round(fade * 255f);
            }else if (phase == 1){
                alpha = 255;
            }else if (phase == 2){
                alpha = Math.round(255f * (1f - fade));
            }else{
                alpha = 0;
            }
            // The dimming reaches at most 127 of 255, half the notification's own alpha.
            setBackgroundColor(Color.argb(alpha/2, 22, 22, 22));
            if (alpha != 0){
                notifications.get(0).draw(canvas, alpha);
            }
            // Once the queue empties, the last frame has already set a fully transparent
            // background, and redraws stop.
            postInvalidate();
        }
    }
}
