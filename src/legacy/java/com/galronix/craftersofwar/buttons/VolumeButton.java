/*
 * A toggle button whose icon shows the volume-on or volume-off image to match its on state. It
 * starts from whether SoundHandler reports sound as muted; the no-argument constructor places it
 * at 427, 5.
 */
package com.galronix.craftersofwar.buttons;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.SoundHandler;

public class VolumeButton extends IconButton {

    public VolumeButton() {
        this(427, 5);
    }

    public VolumeButton(float x, float y) {
        super(R.drawable.icon_volume_on, x, y);
        this.setOn(!SoundHandler.isMuted());
    }

    /**
     * Because the icon swap lives in setOn, both the constructor and changeState update the image.
     */
    @Override
    public void setOn(boolean on) {
        super.setOn(on);
        if (on) {
            replaceIcon(R.drawable.icon_volume_on);
        } else {
            replaceIcon(R.drawable.icon_volume_off);
        }
    }

}
