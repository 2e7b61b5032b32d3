/*
 * Base for popups that a layout draws with a given transparency.
 */
package com.galronix.craftersofwar.features.notifications;

import android.graphics.Canvas;

public abstract class Notification {
    public abstract void draw(Canvas canvas, int transparency);
}
