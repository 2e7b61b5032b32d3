/*
 * Shows queued notifications one at a time over a dimmed background and redraws itself every frame
 * while the queue holds any notification. Each notification passes through four timed phases: fade
 * in, hold, fade out and a blank pause. After the pause the notification is removed and the next
 * one starts from phase 0.
 */
package com.galronix.craftersofwar.features.notifications;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class NotificationLayout extends RelativeLayout {
    /**
     * Durations in milliseconds for phases 0 to 3: fade in, fully shown, fade out, blank gap.
     */
    private static final float[] TIMES = {500.0f, 2000.0f, 500.0f, 200.0f};

    private ArrayList<Notification> notifications = new ArrayList<>();

    private int phase = 0;
    private long lastTime = 0;

    public NotificationLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public NotificationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public NotificationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    /**
     * Appends to the end of the queue and resets the phase timer, which also restarts the fade-in
     * of whichever notification is currently at the front.
     */
    public void addNotification(Notification notification) {
        notifications.add(notifications.size(), notification);
        lastTime = System.currentTimeMillis();
        phase = 0;

        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (notifications.isEmpty()) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Fraction of the current phase already elapsed; for example, 250 ms into phase 0 gives
        // 0.5 and an alpha of 128. At most one phase advances per frame.
        float timeDiff = (currentTime - lastTime) / TIMES[phase];
        if (timeDiff > 1.0f) {
            phase++;
            timeDiff = 0.0f;
            lastTime = currentTime;
        }

        int transparency = 0;

        if (phase > 3) {
            phase = 0;
            notifications.remove(0);
        } else if (phase == 0) {
            transparency = Math.round(timeDiff * 255.0f);
        } else if (phase == 1) {
            transparency = 255;
        } else if (phase == 2) {
            transparency = Math.round((1.0f - timeDiff) * 255.0f);
        }

        // Dims the view at half the notification's alpha, so the dim alpha is at most 127.
        setBackgroundColor(Color.argb(transparency / 2, 22, 22, 22));

        if (transparency != 0)
            notifications.get(0).draw(canvas, transparency);

        postInvalidate();
    }
}
