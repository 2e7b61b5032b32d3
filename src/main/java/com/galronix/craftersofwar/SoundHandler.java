/*
 * Static background-music controller that owns one MediaPlayer and the index of the track it was
 * built for. Each player operation is posted to the UI thread of the current BaseActivity and is
 * dropped without notice when no activity is registered. A play request rebuilds the player only
 * when the track differs or nothing is playing. Mute changes are saved to GameSettings and then
 * either stop or restart the current track. A one-shot flag lets BaseActivity tell a stop caused
 * by navigation apart from one that should release the player.
 */
package com.galronix.craftersofwar;

import android.content.res.Resources;
import android.media.MediaPlayer;

import com.galronix.craftersofwar.features.settings.GameSettings;

public class SoundHandler {

    private static MediaPlayer backgroundMusic;
    /**
     * Holds -1 until the first track is built; restartMusic then clamps it to 0, so the main theme
     * starts.
     */
    private static int currentlyPlaying = -1;
    
    private static int[] musics = new int[]{
            R.raw.cow_main_theme, R.raw.cow_game_theme,
            R.raw.cow_loss, R.raw.cow_victory,
            R.raw.cow_this_is_the_field, R.raw.cow_classic_theme,
            R.raw.cow_retro_theme, R.raw.cow_battletheme
    };

    private static void runOnUiThread(Runnable runnable) {
        if (!BaseActivity.hasActivity()) return;
        BaseActivity.getActivity().runOnUiThread(runnable);
    }

    private static boolean movingToAnotherActivity = false;

    public static void playMainTheme() {
        // Values 0, 1 and 2 of setting 18 select tracks 0, 5 and 6; any other value plays nothing.
        switch (GameSettings.getIntValue(18)) {
            case 0:
                playMusic(0);
                break;
            case 1:
                playMusic(5);
                break;
            case 2:
                playMusic(6);
                break;
        }
    }

    public static void playGameMusic() {
        // Setting 18 at 0 plays track 7; any other value plays track 1.
        if (GameSettings.getIntValue(18) != 0) {
            playMusic(1);
        } else {
            playMusic(7);
        }
    }

    public static void playLossMusic() {
        playMusic(2);
    }

    public static void playVictoryMusic() {
        playMusic(3);
    }

    public static void playOnlineMatchMusic() {
        playMusic(4);
    }

    private static void playMusic(int i) {
        final int newIndex = i < 0 ? 0 : i;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A request for the track already playing does nothing. A stopped or muted player
                // reports that it is not playing, so it is released and rebuilt rather than
                // started again.
                if (backgroundMusic == null || !backgroundMusic.isPlaying() || currentlyPlaying != newIndex) {
                    try {
                        if (backgroundMusic != null) {
                            backgroundMusic.release();
                            backgroundMusic = null;
                        }
                        // create returns null when it cannot prepare the track. The player then
                        // stays null, but currentlyPlaying still records the request.
                        backgroundMusic = MediaPlayer.create(BaseActivity.getStaticContext(), musics[newIndex]);
                        currentlyPlaying = newIndex;

                        if (backgroundMusic != null) {
                            backgroundMusic.setLooping(true);

                            // When muted, the player is built and set to loop but not started, so
                            // unmuting rebuilds it through restartMusic.
                            if (!isMuted()) {
                                backgroundMusic.start();
                            }
                        }
                    } catch (NullPointerException | IllegalStateException | Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void stopMusic() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (backgroundMusic != null && backgroundMusic.isPlaying()) {
                    try {
                        backgroundMusic.stop();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void restartMusic() {
        playMusic(currentlyPlaying);
    }

    /**
     * Unlike stopMusic, this releases the player; a later restartMusic builds a new one from
     * currentlyPlaying.
     */
    public static void quitMusic() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (backgroundMusic != null) {
                    backgroundMusic.release();
                    backgroundMusic = null;
                }
            }
        });
    }

    public static void setMuted(boolean muted) {
        GameSettings.setMuted(muted);
        handleVolume();
    }

    public static void switchVolume() {
        GameSettings.switchMute();
        handleVolume();
    }

    public static boolean isMuted() {
        return GameSettings.getMuted();
    }

    private static void handleVolume() {
        if (isMuted()) {
            stopMusic();
        } else {
            restartMusic();
        }
    }

    public static void leavingActivity() {
        movingToAnotherActivity = true;
    }

    public static void leavingGame() {
        movingToAnotherActivity = false;
    }

    /**
     * Read-and-clear: returns whether leavingActivity was called since the last check, then resets
     * the flag.
     */
    public static boolean isMovingToAnotherActivity() {
        boolean returnValue = movingToAnotherActivity;
        movingToAnotherActivity = false;
        return returnValue;
    }
}
