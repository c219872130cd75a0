package celb;

import android.content.Context;

/**
 * A stand-in for the game's background music, which the Unity host plays and which is not rebuilt:
 * the game's Java side only pauses and resumes it.
 */
public class BackgroundMusic {

    private static BackgroundMusic instance;

    public static synchronized BackgroundMusic getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundMusic();
        }
        return instance;
    }

    public void resumeBackgroundMusic() {
    }

    public void pauseBackgroundMusic() {
    }
}
