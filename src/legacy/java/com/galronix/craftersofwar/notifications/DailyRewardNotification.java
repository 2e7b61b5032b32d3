/*
 * Builds a daily-reward popup from a background bitmap and two text lines laid over it, then
 * redraws all three at a caller-supplied alpha. The constructor fixes every position once against
 * the screen size at that moment. draw only applies the alpha and the canvas, so a later screen
 * change does not move the popup.
 */
package com.galronix.craftersofwar.notifications;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.images.BitmapHandler;
import com.galronix.craftersofwar.images.DrawParams;
import com.galronix.craftersofwar.tools.Utility;

public class DailyRewardNotification extends Notification{

    private BitmapHandler background;
    private DrawParams headerParams, textParams;
    private String headerText, text;

    public DailyRewardNotification(Context context, int amount){
        headerParams = new DrawParams();
        textParams = new DrawParams();
        background = new BitmapHandler(R.drawable.notification_daily_reward);

        // Centers the background horizontally and lifts it 20 pixels above vertical center; e.g.
        // screen height 1080 and bitmap height 200 give y = 540 - 100 - 20 = 420.
        background.setLocation(Utility.getScreenWidth()/2 - background.getWidth()/2f, Utility.getScreenHeight()/2 - background.getHeight()/2f - 20);
        background.setUiScalingEnabled(true);

        headerParams.setPaint(new Paint(Utility.getButtonTextPaint()));
        // Text locations are offsets from the background. The header at y 32 and the body at y 70
        // therefore move with the bitmap, and x is placed at the bitmap's half width.
        headerParams.setDrawOffset(background);
        headerParams.setUiScalingEnabled(true);
        headerParams.setLocation(background.getWidth()/2f, 32);
        headerParams.setGravity(2);
        headerText = context.getString(R.string.daily_reward_notification_header);

        textParams.setPaint(new Paint(Utility.getButtonTextPaint()));
        textParams.setDrawOffset(background);
        textParams.setUiScalingEnabled(true);
        textParams.setLocation(background.getWidth()/2f, 70);
        textParams.setGravity(2);
        // The amount is formatted into the string here, so a different reward needs a new
        // notification.
        text = context.getString(R.string.daily_reward_notification_text, amount);
    }

    @Override
    public void draw(Canvas canvas, int alpha) {
        //set background properties
        background.setAlpha(alpha);
        // The background is drawn before both text lines so that the text renders on top of it.
        background.setCanvas(canvas);
        background.draw();

        headerParams.setAlpha(alpha);
        headerParams.setCanvas(canvas);
        headerParams.drawText(headerText);

        textParams.setAlpha(alpha);
        textParams.setCanvas(canvas);
        textParams.drawText(text);
    }
}
