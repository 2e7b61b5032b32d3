/*
 * Base for popups that NotificationLayout draws with a fade alpha.
 */
package com.galronix.craftersofwar.notifications;

import android.graphics.Canvas;

public abstract class Notification {

    public abstract void draw(Canvas canvas, int alpha);
}
