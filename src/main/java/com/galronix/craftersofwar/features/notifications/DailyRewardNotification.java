/*
 * Builds a daily-reward popup that sits near the screen centre and draws it on request. The
 * constructor fixes the layout once: it places a background image and two text lines positioned
 * relative to that image, and it loads the header and the coin-count message from string
 * resources. Each draw call then paints the background, the header and the message, in that order,
 * at the given transparency.
 */
package com.galronix.craftersofwar.features.notifications;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.engine.images.BitmapInstance;
import com.galronix.craftersofwar.engine.images.DrawParams;

public class DailyRewardNotification extends Notification {

    private DrawParams headerParams = new DrawParams();
    private DrawParams textParams = new DrawParams();
    private BitmapInstance background = new BitmapInstance(R.drawable.notification_daily_reward);
    private String headerText;
    private String text;

    public DailyRewardNotification(Context context, int coins) {
        // Centres the image on the screen and then lifts it 20 units; for example, a 400-wide
        // image on a 1080-wide screen gets x = 540 - 200 = 340.
        background.setLocation(
                Utility.getScreenWidth() / 2 - background.getWidth() / 2.0f,
                Utility.getScreenHeight() / 2 - background.getHeight() / 2.0f - 20.0f);
        background.setUiScalingEnabled(true);


        // Each text line gets its own copy of the button text paint, so the two lines never share
        // one Paint object with each other or with the button paint.
        headerParams.setPaint(new Paint(Utility.getButtonTextPaint()));
        headerParams.setDrawOffset(background);
        headerParams.setUiScalingEnabled(true);
        // Coordinates are relative to the background through the draw offset: the text is
        // horizontally at the image's middle and 32 units below its top.
        headerParams.setLocation(background.getWidth() / 2.0f, 32.0f);
        headerParams.setGravity((byte) 2);
        headerText = context.getString(R.string.daily_reward_notification_header);

        textParams.setPaint(new Paint(Utility.getButtonTextPaint()));
        textParams.setDrawOffset(background);
        textParams.setUiScalingEnabled(true);
        textParams.setLocation(background.getWidth() / 2.0f, 70.0f);
        textParams.setGravity((byte) 2);
        this.text = context.getString(R.string.daily_reward_notification_text, coins);
    }

    @Override
    public void draw(Canvas canvas, int transparency) {
        background.setAlpha(transparency);
        background.setCanvas(canvas);
        background.draw();

        headerParams.setAlpha(transparency);
        headerParams.setCanvas(canvas);
        headerParams.drawText(headerText);

        textParams.setAlpha(transparency);
        textParams.setCanvas(canvas);
        textParams.drawText(text);
    }
}
