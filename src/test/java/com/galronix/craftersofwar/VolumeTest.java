/*
 * Taps the volume icon on the main menu to mute, then checks that the music stops and the flag is
 * saved. It then unmutes from the multiplayer menu, where the muted icon is shown, and checks that
 * the theme plays again and the saved flag clears.
 */
package com.galronix.craftersofwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.galronix.craftersofwar.features.settings.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The volume icon mutes and unmutes the music, and the setting is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class VolumeTest {

    @Test
    public void volumeIconMutesAndUnmutesTheMusicAndKeepsTheSetting() {
        AppRun app = new AppRun();
        assertTrue(music().isPlaying());

        app.tap(R.drawable.icon_volume_on);
        assertFalse(music().isPlaying());
        assertTrue(savedMuted());
        // Kept: the next menu shows the muted icon and its music stays off.
        app.tap(R.string.multiplayer);
        assertFalse(music().isPlaying());
        app.tap(R.drawable.icon_volume_off);

        assertTrue(music().isPlaying());
        // Track 0 is the one playing again, as it was at start.
        assertEquals(0, AppRun.field(SoundHandler.class, "currentlyPlaying", null));
        assertFalse(savedMuted());
        // The icon has switched back to the unmuted one.
        app.button(R.drawable.icon_volume_on);
    }

    private static MediaPlayer music() {
        return (MediaPlayer) AppRun.field(SoundHandler.class, "backgroundMusic", null);
    }

    private static boolean savedMuted() {
        // Reads the stored flag under the MUTED setting's preference key; an absent key counts as
        // not muted.
        return GameSettings.getPreferences().getBoolean(
                GameSettings.getBooleanSetting(GameSettings.MUTED).getPreferenceDecal(), false);
    }
}
