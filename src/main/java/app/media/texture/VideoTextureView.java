/*
 * Plays a video into this TextureView through a MediaPlayer, configured from XML attributes and
 * tied to the host AppContext's variables, value listener and widgetHost reporting calls.
 * Attribute parsing builds AnimatedValue elements for position, size and visibility, and changes
 * to x and y come back through onPropertyChanged, which translates the parent ViewGroup. Playback
 * needs a Surface from onSurfaceTextureAvailable, the playing and autoPlay flags, and visibility
 * 1; setSource then builds a fresh player and calls prepareAsync, and onPrepared starts it. While
 * playing with reporting enabled, progressHandler sends position reports on a timer, and pause and
 * completion send their own reports. Audio focus is optionally requested on start and abandoned on
 * pause.
 */
package app.media.texture;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import app.core.context.AppContext;
import app.widget.expression.AnimatedValue;
import app.widget.expression.ExpressionNode;

public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, AnimatedValue.AttributeHolder {
    /**
     * When true, src is used unchanged as a URI passed to setDataSource with the context;
     * otherwise it is prefixed with host.basePath and passed as a path.
     */
    public boolean living;
    public AppContext host;
    public MediaPlayer mediaPlayer;
    public String name;
    public String source;
    public String scaleType;
    /**
     * Set from the "sound" attribute; its current value is mirrored into the host variable name +
     * ".sound".
     */
    public float volume = 0.0f;
    /**
     * When true, every place that sets the player volume uses 0 instead of volume.
     */
    public boolean muted = false;
    /**
     * playing defaults to true from parsePlay and is cleared on completion; looping is handed to
     * the MediaPlayer at prepare time.
     */
    public boolean looping, playing;
    public AnimatedValue widthElement, heightElement, visibilityElement;
    public AnimatedValue xElement, yElement;
    /**
     * Set by autoStart and cleared by pausePlayback; every start path also needs playing and
     * visibility 1, and the deferred release in releasePlayer is skipped while it is true.
     */
    public boolean autoPlay;
    /**
     * True only from onPrepared until the next prepare, releasePlayer or surface destruction;
     * startPlayback and pauseAndReport do nothing while it is false.
     */
    public boolean prepared;
    public Surface surface;
    public boolean reportEnabled = false;
    /**
     * Set by reportStopped and cleared by startProgressTimer, so reportCurrentProgress is
     * suppressed after a non-looping completion until playback starts again.
     */
    public boolean stopped = false;
    /**
     * Milliseconds from getDuration, captured in onPrepared and passed with every report.
     */
    public int duration;
    public String scene;
    /**
     * Stays -1 until a "scenetype" attribute or applyConfig supplies a value.
     */
    public int sceneType = -1;
    public Map extras;
    /**
     * Sampled once in the constructor; when true, onPrepared starts silently and requestAudioFocus
     * declines.
     */
    public boolean musicActive;
    public boolean audioFocusEnabled = false;
    public boolean focusRequested;
    public AudioManager audioManager;
    /**
     * Runs on the main looper; message 0 reports progress and reschedules itself every
     * host.progressInterval while a player exists and playing is true, so clearing playing or
     * removing messages ends the loop.
     */
    public Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                try {
                    notifyProgress(VideoTextureView.this);
                    if (mediaPlayer != null && playing) {
                        // A null player or a cleared playing flag stops rescheduling, so
                        // completion ends the loop without an explicit remove.
                        sendEmptyMessageDelayed(0, host.progressInterval);
                    }
                } catch (Throwable tr) {
                }
            }
        }
    };
    /**
     * A focus loss drops the volume to zero and a gain restores full volume.
     */
    public AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            // Both branches go through applyVolume, so a gain on a muted view still stores and
            // applies 0.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    applyVolume(0.0f);
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                    applyVolume(1.0f);
                    break;
                case AudioManager.AUDIOFOCUS_NONE:
                default:
                    break;
            }
        }
    };
    /**
     * Called each time the player reports that video rendering has started.
     */
    public RenderStartListener renderListener;

    /**
     * Only registers surface callbacks and samples audio state; the AnimatedValue elements stay
     * null until parseAttributes runs, and onMeasure, autoStart and the visibility methods
     * dereference them.
     */
    public VideoTextureView(AppContext host, RenderStartListener listener) {
        super(host.context);
        this.host = host;
        setSurfaceTextureListener(this);
        audioManager = (AudioManager) host.context
                .getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            musicActive = audioManager.isMusicActive();
        }
        renderListener = listener;
    }

    /**
     * With no player this calls setSource, and the player then starts from onPrepared because
     * autoPlay is now true; with an existing player it starts directly, which does nothing until
     * prepared.
     */
    public void autoStart() {
        autoPlay = true;
        if (playing && visibilityElement.getValue() == 1) {
            if (mediaPlayer == null)
                setSource(source);
            else 
                startPlayback();
        }
    }

    /**
     * Clearing autoPlay first keeps onPrepared from starting and lets a pending deferred release
     * in releasePlayer go ahead.
     */
    public void pausePlayback() {
        autoPlay = false;
        pauseAndReport();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored, and fractional sizes are truncated, for example 319.8 becomes
        // 319.
        setMeasuredDimension((int) widthElement.getValue(),
                (int) heightElement.getValue());
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            // A preparation that finishes after the host was disposed releases its player here
            // instead of starting it.
            if (host.disposed) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                return;
            }
            prepared = true;
            if (mediaPlayer != null) {
                duration = mediaPlayer.getDuration();
                if (playing && autoPlay
                        && visibilityElement.getValue() == 1) {
                    // Starting silent when other music was playing at construction time keeps this
                    // view from playing over it.
                    if (musicActive || muted) {
                        mediaPlayer.setVolume(0.0f, 0.0f);
                    } else {
                        mediaPlayer.setVolume(volume, volume);
                    }
                    startPlayback();
                } else if (!living) {
                    mediaPlayer.seekTo(0);
                }
            }
        } catch (Throwable tr) {
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
            int height) {
        // prepareMediaPlayer returns without creating a player until this Surface exists.
        this.surface = new Surface(surface);
        if (playing && autoPlay
                && visibilityElement.getValue() == 1) {
            setSource(source);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Clearing prepared first makes startPlayback and pauseAndReport no-ops for the rest of
        // the teardown.
        prepared = false;
        try {
            if (mediaPlayer != null) {
                mediaPlayer.getCurrentPosition();
                mediaPlayer.getDuration();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Throwable tr) {
        }
        try {
            if (this.surface != null) {
                this.surface.release();
                this.surface = null;
            }
        } catch (Throwable tr) {
        }
        // Returning true lets the TextureView release the SurfaceTexture itself after this
        // callback.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
            int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public final void showAndResume() {
        // Only acts when currently hidden, so repeated calls do not restart playback.
        if (visibilityElement.getValue() == 0) {
            visibilityElement.setValue(1);
            setVisibility(VISIBLE);
            if ((playing) && (autoPlay)) {
                startPlayback();
            }
        }
    }

    public final void hideAndPause() {
        if (visibilityElement.getValue() == 1) {
            visibilityElement.setValue(0);
            setVisibility(INVISIBLE);
            // Hiding pauses the player directly, without the progress report, focus release,
            // variable update or onEnd notification that pauseAndReport performs.
            if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
                mediaPlayer.pause();
            }
        }
    }

    public final void toggleVisibility() {
        // The else branch treats any value other than 1 as hidden, unlike showAndResume, which
        // requires exactly 0.
        if (visibilityElement.getValue() == 1) {
            hideAndPause();
        } else {
            visibilityElement.setValue(1);
            setVisibility(VISIBLE);
            if ((playing) && (autoPlay)) {
                startPlayback();
            }
        }
    }

    /**
     * Reporting comes first because it also removes pending progress messages; then focus is
     * abandoned, the player paused, name + ".play" set to "0" and valueListener.onEnd called, all
     * only when a prepared player exists.
     */
    public final void pauseAndReport() {
        try {
            if ((mediaPlayer != null) && (prepared)) {
                reportCurrentProgress();
                if (audioFocusEnabled)
                    abandonAudioFocus();
                mediaPlayer.pause();
                if (null != name) {
                    host.setVariable(name + ".play", "0");
                }
                this.mediaPlayer.getCurrentPosition();
                this.mediaPlayer.getDuration();
                if (null != host.valueListener) {
                    host.valueListener.onEnd(name);
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * The order matters: parseName runs before parseSound, which writes name + ".sound". The view
     * must already have a parent ViewGroup, which parseDefaultBitmap and releasePlayer cast to
     * OverlayView, because the parsed x and y are applied as translation on that parent, not on
     * this view.
     */
    public boolean parseAttributes(XmlPullParser parser) {
        parseName(parser);
        parsePosition(parser);
        parseSize(parser);
        parsePlay(parser);
        parseLooping(parser);
        parseSound(parser);
        parseSource(parser);
        parseScaleType(parser);
        parseVisibility(parser);
        parseDefaultBitmap(parser);
        parseAudioFocus(parser);
        parseScene(parser);
        ((ViewGroup) getParent()).setTranslationX(xElement.getValue());
        ((ViewGroup) getParent()).setTranslationY(yElement.getValue());
        return true;
    }

    public final void parseScene(XmlPullParser parser) {
        // scene must be set before updateReportFlag, because the flag stays false for an empty
        // scene.
        scene = parser.getAttributeValue(null, "scene");
        final String extend = parser.getAttributeValue(null, "extend");
        updateReportFlag(parser.getAttributeValue(null, "report"));
        try {
            String vst = parser.getAttributeValue(null, "scenetype");
            if (null != vst)
                sceneType = Integer.parseInt(vst);
            if (null != extend) {
                // the expression delivers the extra reporting values as JSON
                new ExpressionNode(host, extend,
                        new ExpressionNode.Callback() {

                            @Override
                            public void onChanged(String value) {
                                // Each new expression value replaces the whole extras map.
                                applyExtras(VideoTextureView.this, value);
                            }
                        });
            }
        } catch (Throwable tr) {
        }
    }

    public final void updateReportFlag(String attr) {
        // For example, scene "feed" with report "1" enables reporting, while report "true" or an
        // empty scene leaves it disabled.
        reportEnabled = !TextUtils.isEmpty(scene) && "1".equals(attr);
    }

    public final void parsePlay(XmlPullParser parser) {
        String bb = parser.getAttributeValue(null, "play");
        // A missing attribute gives true, and any value other than a case-insensitive "true" gives
        // false.
        playing = bb != null ? Boolean.parseBoolean(bb) : true;
    }

    /**
     * Each of these getters returns 0 before parseAttributes has created its element.
     */
    public float getHeightValue() {
        if (null != heightElement)
            return heightElement.getValue();
        return 0;
    }

    public float getXOffset() {
        if (null != xElement)
            return xElement.getValue();
        return 0;
    }

    public float getYOffset() {
        if (null != yElement)
            return yElement.getValue();
        return 0;
    }

    public float getWidthValue() {
        if (null != widthElement)
            return widthElement.getValue();
        return 0;
    }

    public final void parseAudioFocus(XmlPullParser parser) {
        String audioFocus = parser.getAttributeValue(null, "audioFocus");
        if (null != audioFocus)
            audioFocusEnabled = Boolean.parseBoolean(audioFocus);
    }

    public final boolean requestAudioFocus() {
        // Focus is requested only with non-zero volume, no music active at construction time and
        // no active alarm stream.
        if (volume != 0 && !musicActive && !isSystemStreamActive(AudioManager.STREAM_ALARM)) {
            if (null != focusListener) {
                // The flag is set before the request, so abandonAudioFocus still runs even if the
                // request was denied.
                focusRequested = true;
                if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager
                        .requestAudioFocus(focusListener,
                                AudioManager.STREAM_MUSIC,
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT))
                    return true;
            }
        }
        return false;
    }

    // Asks the hidden AudioSystem API whether the given stream is currently playing.
    public static boolean isSystemStreamActive(int streamType) {
        // Any reflection failure, including a missing class or method, leaves the result false.
        boolean active = false;
        try {
            Class<?> audioMgrCls = Class.forName("android.media.AudioSystem");
            if (null != audioMgrCls) {
                Method m = audioMgrCls.getDeclaredMethod("isStreamActive",
                        new Class[] { int.class, int.class });
                if (null != m) {
                    active = (Boolean) m.invoke(null, streamType, 0);
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return active;
    }

    public final boolean abandonAudioFocus() {
        if (focusRequested && null != focusListener) {
            // The flag is cleared even if abandoning fails, so a second call returns false without
            // calling the AudioManager.
            focusRequested = false;
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager
                    .abandonAudioFocus(focusListener))
                return true;
        }
        return false;
    }

    public final void parsePosition(XmlPullParser parser) {
        // Passing this as the holder routes x and y changes to onPropertyChanged; both default to
        // 0.
        xElement = new AnimatedValue(host, "x",
                parser.getAttributeValue(null, "x"), 0, this, true);
        yElement = new AnimatedValue(host, "y",
                parser.getAttributeValue(null, "y"), 0, this, true);
    }

    public final void parseName(XmlPullParser parser) {
        name = parser.getAttributeValue(null, "name");
    }

    public final void startPlayback() {
        try {
            // The progress timer started at the end only does work when reporting is enabled.
            if (null != mediaPlayer && prepared) {
                if (audioFocusEnabled)
                    requestAudioFocus();
                mediaPlayer.start();
                if (null != name) {
                    host.setVariable(name + ".play", "1");
                }
                if (null != host.valueListener)
                    host.valueListener.onBegin(name);
                startProgressTimer();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public final void parseVisibility(XmlPullParser parser) {
        String value = parser.getAttributeValue(null, "visibility");
        // Defaults to 1, meaning visible; no holder is passed, so visibility changes do not reach
        // onPropertyChanged.
        visibilityElement = new AnimatedValue(host, "visibility", value, 1, null,
                false);

    }

    public final void parseDefaultBitmap(XmlPullParser parser) {
        String value = parser.getAttributeValue(null, "defaultBitmap");
        // The parent is cast to OverlayView, so this attribute needs that parent type.
        if (value != null)
            ((OverlayView) getParent()).setImageName(value);
    }

    public final void parseLooping(XmlPullParser parser) {
        String b = parser.getAttributeValue(null, "looping");
        if (b != null)
            looping = Boolean.parseBoolean(b);
        // a play count disables looping
        if (parser.getAttributeValue(null, "count") != null) {
            looping = false;
        }
    }

    public final void parseSound(XmlPullParser parser) {
        String soundVolume = parser.getAttributeValue(null, "sound");
        if (soundVolume != null) {
            try {
                // A malformed number gives volume 0.
                volume = Float.parseFloat(soundVolume);
            } catch (Exception e) {
                volume = 0;
            }
        }
        // Written even without a "sound" attribute, publishing the current volume.
        host.setVariable(name + ".sound", "" + volume);
    }

    public void setMuted(boolean muted) {
        try {
            this.muted = muted;
            // Unmuting sets the player volume to 1 and leaves the volume field unchanged.
            if (mediaPlayer != null)
                if (muted) {
                    mediaPlayer.setVolume(0, 0);
                } else {
                    mediaPlayer.setVolume(1, 1);
                }

        } catch (Throwable tr) {
        }
    }

    public void applyVolume(float vol) {
        try {
            // A muted call also stores 0 in volume, so the requested level is not kept for later.
            volume = muted ? 0 : vol;
            host.setVariable(name + ".sound", "" + volume);
            if (mediaPlayer != null)
                mediaPlayer.setVolume(volume, volume);
        } catch (Throwable tr) {
        }
    }

    public final void parseSource(XmlPullParser parser) {
        String lstr = parser.getAttributeValue(null, "living");
        if (null != lstr)
            living = Boolean.parseBoolean(lstr);
        String str = parser.getAttributeValue(null, "src");
        if (str == null) {
            // A missing src leaves an empty source, and non-live sources are then only the base
            // path.
            source = "";
            return;
        }
        // For example, basePath "/media/" with src "intro.mp4" gives "/media/intro.mp4".
        if (living)
            source = str;
        else
            source = this.host.basePath + str;
    }

    public final void parseScaleType(XmlPullParser parser) {
        scaleType = parser.getAttributeValue(null, "scaleType");
        // With "fill", video size changes are ignored and the parsed size stays.
        if (scaleType == null)
            scaleType = "fill";
    }

    public final void parseSize(XmlPullParser parser) {
        String width = parser.getAttributeValue(null, "w");
        if (width == null)
            width = parser.getAttributeValue(null, "width");
        // The default width is the shorter screen side and the default height the longer; on a
        // tablet a 1200-wide default gives a height of 1200 * 16 / 9, about 2133.3.
        float w = Math.min(AppContext.screenWidth, AppContext.screenHeight);
        float h = Math.max(AppContext.screenWidth, AppContext.screenHeight);
        if (host.isTablet)
            h = w * 16 / 9;

        widthElement = new AnimatedValue(host, "width", width, w, null, true);

        String height = parser.getAttributeValue(null, "h");
        if (height == null)
            height = parser.getAttributeValue(null, "height");
        heightElement = new AnimatedValue(host, "height", height, h, null,
                true);
    }

    public String getName() {
        return name;
    }

    public final void prepareMediaPlayer(final String videoSource) {
        // Each call starts from a fresh player, so a previous one never survives a new source.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Without a surface no player is created; onSurfaceTextureAvailable calls setSource again
        // once one exists, provided the play conditions hold.
        if (surface == null)
            return;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        // Clearing playing also stops the progress loop from rescheduling.
                        playing = false;
                        if (null != name)
                            host.setVariable(name + ".play", "0");
                        // The stopped report is sent only for non-looping playback.
                        if (!looping)
                            notifyStopped(VideoTextureView.this);
                    } catch (Throwable tr) {
                    }
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
                            && getRenderListener(VideoTextureView.this) != null) {
                        getRenderListener(VideoTextureView.this).onRenderStart();
                    }
                    // Returning false lets other info handling continue.
                    return false;
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true tells MediaPlayer the error was handled, so the completion
                    // listener is not called for it.
                    mp.reset();
                    return true;
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // The checks below need a non-null scaleType, which parseScaleType guarantees.
                    if (scaleType.equals("fill"))
                        return;
                    if (width != 0 && height != 0) {
                        // resize along one axis to keep the aspect ratio and re-center
                        if (scaleType.equals("fit_width")) {
                            // For example, width 400 and a 1920x1080 video give nh = 400 * 1080 /
                            // 1920 = 225; with an old height of 300 the offset is -37.5, so y
                            // moves down 37.5 and keeps the view centered.
                            float nh = width != 0 ? widthElement.getValue() * height / width : 0;
                            float offset = (nh - heightElement.getValue()) / 2.0f;
                            heightElement.setValue(nh);
                            yElement.setValue(getYOffset() - offset);
                        } else if (scaleType.equals("fit_height")) {
                            // Same as fit_width on the other axis: width follows height times the
                            // video aspect ratio, and x shifts by half the change.
                            float nw = height != 0 ? heightElement.getValue() * width / height : 0;
                            float offset = (nw - widthElement.getValue()) / 2.0f;
                            widthElement.setValue(nw);
                            xElement.setValue(getXOffset() - offset);
                        }
                        requestLayout();
                    }
                }
            });
            // Reset puts the new player into the idle state that setDataSource requires.
            mediaPlayer.reset();
            if (!living) {
                mediaPlayer.setDataSource(videoSource);
                mediaPlayer.setLooping(looping);

                if (muted) {
                    mediaPlayer.setVolume(0, 0);
                } else {
                    mediaPlayer.setVolume(volume, volume);
                }
            } else {
                // The live branch reads the source field rather than the videoSource argument;
                // both are the same when the call comes through setSource.
                mediaPlayer.setDataSource(getContext(), Uri.parse(source));
                mediaPlayer.setLooping(looping);

                if (muted) {
                    mediaPlayer.setVolume(0, 0);
                } else {
                    mediaPlayer.setVolume(volume, volume);
                }
            }

            // prepared stays false until onPrepared fires for this prepareAsync.
            prepared = false;
            mediaPlayer.prepareAsync();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setPlayingState(boolean value, boolean release) {
        // An unchanged state is a no-op, so a repeated call does not restart or re-report.
        if (playing == value)
            return;
        playing = value;
        // The new state is stored even without a surface, so onSurfaceTextureAvailable acts on it
        // later.
        if (surface == null)
            return;
        if (playing) {
            if (autoPlay
                    && visibilityElement.getValue() == 1) {
                // With release, playback resumes by rebuilding the player from source; without it,
                // the existing player is restarted.
                if (release)
                    setSource(source);
                else
                    startPlayback();
            }
        } else {
            pauseAndReport();
            // With release, the pause report goes out first and the player is then queued for
            // release.
            if (release)
                releasePlayer();
        }
    }

    public void releaseResources() {
        try {
            // releasePlayer only queues a deferred release; the immediate release below means the
            // queued runnable then finds a null player and does nothing.
            releasePlayer();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
        } catch (Throwable tr) {
        }
    }

    public final void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                // Clearing prepared at once blocks start and pause before the deferred release
                // runs.
                prepared = false;
                ((OverlayView) getParent()).invalidate();
                // Without a handler, meaning the view is not attached, nothing is released here.
                Handler handler = getHandler();
                if (handler != null)
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The release is skipped if autoStart ran during the 10 ms delay.
                            if (mediaPlayer != null && !autoPlay) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                        }
                    }, 10);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public void setSource(String source) {
        // A null argument throws from equals; the player is rebuilt even when the source is
        // unchanged.
        if (!source.equals(this.source)) {
            this.source = source;
        }
        prepareMediaPlayer(this.source);
    }

    public final void reportProgress() {
        // Called by each progress tick and forwards the current position through
        // widgetHost.onScrollEnd.
        if (reportEnabled && mediaPlayer != null) {
            host.widgetHost
                    .onScrollEnd(scene, sceneType, mediaPlayer.getCurrentPosition(), duration, extras);
        }
    }

    public final void reportCurrentProgress() {
        try {
            // All pending progress ticks are removed before reporting, so the loop stops even when
            // stopped or reporting is off.
            progressHandler.removeCallbacksAndMessages(null);
            if (stopped)
                return;
            if (reportEnabled && mediaPlayer != null) {
                int position = mediaPlayer.getCurrentPosition();
                host.widgetHost
                        .onTapUp(scene, sceneType, position, duration, extras);
            }
        } catch (Throwable tr) {}
    }

    /**
     * Reports duration as both position and length to mark playback as finished, and stops the
     * progress loop.
     */
    public final void reportStopped() {
        progressHandler.removeCallbacksAndMessages(null);
        stopped = true;
        if (reportEnabled) {
            host.widgetHost.onScrollStep(scene, sceneType, duration, duration,
                    extras);
        }
    }

    public final void startProgressTimer() {
        try {
            if (reportEnabled) {
                stopped = false;
                host.widgetHost.onScrollBegin(scene, sceneType, duration, extras);
                // Removing any queued tick first keeps repeated starts from running two loops at
                // once.
                progressHandler.removeMessages(0);
                progressHandler.sendEmptyMessageDelayed(0, host.progressInterval);
            }
        } catch (Throwable tr) {}
    }

    /**
     * These static helpers give the anonymous listeners and the handler a way to call back into
     * the view.
     */
    public static void applyExtras(final VideoTextureView view,
            final String value) {
        view.parseExtrasJson(value);
    }

    public static void notifyStopped(VideoTextureView view) {
        view.reportStopped();
    }

    public static RenderStartListener getRenderListener(VideoTextureView view) {
        return view.renderListener;
    }

    public static void notifyProgress(VideoTextureView view) {
        view.reportProgress();
    }

    public final void parseExtrasJson(String value) {
        try {
            // The map is cleared even when value is empty or invalid, so a bad update leaves no
            // extras from before.
            if (extras == null)
                extras = new HashMap();
            extras.clear();
            // parse json
            if (!TextUtils.isEmpty(value)) {
                JSONObject jobj = new JSONObject(value);
                Iterator it = jobj.keys();
                while (it.hasNext()) {
                    String key = it.next().toString();
                    if (TextUtils.isEmpty(key))
                        continue;
                    // Values are stored with optString, so numbers and nested objects become
                    // strings; entries with empty keys are skipped.
                    extras.put(key, jobj.optString(key));
                }
            }
        } catch (Throwable tr) {}
    }

    public void applyVisibility(String newVisibility) {
        // Any other string is ignored, and a null one throws.
        if (newVisibility.equals("true")) {
            showAndResume();
        } else if (newVisibility.equals("false")) {
            hideAndPause();
        } else if (newVisibility.equals("toggle")) {
            toggleVisibility();
        }
    }

    public void applyConfig(String src, int type, String scene,
            String extendsValue, String report) {
        // scene is assigned before updateReportFlag reads it, and setSource runs last so the
        // rebuilt player reports with the new settings.
        sceneType = type;
        this.scene = scene;
        parseExtrasJson(extendsValue);
        updateReportFlag(report);
        setSource(src);
    }

    /**
     * Lets the owner react when the first video frame is rendered.
     */
    static public interface RenderStartListener {
        public void onRenderStart();
    }

    @Override
    public void onPropertyChanged(String attrX, float value) {
        // Only x and y are handled, and they translate the parent rather than this view, as
        // parseAttributes does.
        if (attrX == null)
            return;
        try {
            if (attrX.equals("x")) {
                ((ViewGroup) getParent()).setTranslationX(value);
            } else if (attrX.equals("y")) {
                ((ViewGroup) getParent()).setTranslationY(value);
            }
        } catch (Throwable tr) {
        }
    }
}
