package com.vivo.ad.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.lottie.LottieAnimationView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * The ad's interaction animation: plays a Lottie file from the cache (looping or once), with the
 * interaction type it stands for and the shake manager that drives it.
 */
public class LottieView extends LottieAnimationView {

    /**
     * -1 until setType is called.
     */
    private int type = -1;
    private ShakeManager shakeManager;

    public LottieView(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShakeManager(ShakeManager shakeManager) {
        this.shakeManager = shakeManager;
    }

    /** Loads the animation file at the path (cached from the url) and plays it; no path, no animation. */
    public void setAnimationFile(String path, String url) throws IOException {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // A missing file throws FileNotFoundException to the caller, and nothing plays.
        InputStream in = new FileInputStream(new File(path));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The whole file is held in memory and read as UTF-8 text.
            setAnimationFromJson(out.toString("UTF-8"), url);
        } finally {
            // Closing in finally means a failed read or parse still releases the file.
            in.close();
        }
        // Playback starts only after the data loaded. Any exception skips it.
        playAnimation();
    }

    public void loop(boolean loop) {
        // INFINITE repeats without end. 0 plays once.
        setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
    }

    public void stop() {
        cancelAnimation();
    }
}
