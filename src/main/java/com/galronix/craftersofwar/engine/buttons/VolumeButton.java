/*
 * An IconButton whose on state means sound is not muted, and whose icon switches between the
 * volume-on and volume-off images whenever setOn or changeState runs.
 */
package com.galronix.craftersofwar.engine.buttons;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.SoundHandler;

public class VolumeButton extends IconButton {

    public VolumeButton() {
        this(427, 5);
    }

    public VolumeButton(float x, float y) {
        super(R.drawable.icon_volume_on, x, y);
        // The overriding setOn runs here, so the starting icon already matches the current mute
        // state.
        setOn(SoundHandler.isMuted() ? false : true);
    }

    @Override
    public void setOn(boolean isOn) {
        super.setOn(isOn);
        if (isOn)
            replaceIcon(R.drawable.icon_volume_on);
        else
            replaceIcon(R.drawable.icon_volume_off);
    }
}
