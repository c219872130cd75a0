package app.core.context;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import animation.alpha.Animation;
import animation.alpha.AnimationTimeline;
import animation.alpha.TimeAnimation;
import app.binding.xml.ArrayBinding;
import app.binding.xml.BinderParser;
import app.binding.xml.VariableStore;
import app.engine.ui.element.Renderer;
import app.media.texture.GroupNode;
import app.media.texture.OverlayView;
import app.scene.api.Converter;
import app.scene.api.Nameable;
import app.scene.api.Touchable;
import app.widget.callback.Glyph;
import app.widget.callback.ValueListener;
import app.widget.callback.WidgetHost;

/**
 * The scene engine behind AnimatorWrapper (its DownloadStatus): it reads an animated creative
 * from the XML description DESCRIPTION in a folder, builds its elements into a Renderer view,
 * keeps the scene's variables, ticks its animations, and reaches its host (MediaAdView) through
 * WidgetHost for images, sounds, sensors, vibration and commands.
 *
 * The root element of the description is read as a Group (its Image, Frame, Text, ImageNumber,
 * Slider, Button, Group and animation children), plus VariableBinders (SensorBinder and
 * ContentProviderBinder), VarArray and Video children. An optional "screenWidth" attribute on it
 * is the width the creative was designed for; sizes and positions are then scaled to the screen.
 *
 * AnimatorWrapper's calls, as MediaAdView makes them: resume(), pause(), dispose() when the view is
 * destroyed, setMuted(muted) for the mute switch.
 */
public class AppContext {

    public static final String DESCRIPTION = "manifest.xml";

    /**
     * Static, so all scenes share them, and each new AppContext overwrites them with the current
     * display size.
     */
    public static int screenWidth;
    public static int screenHeight;

    public Context context;
    public WidgetHost widgetHost;
    public VariableStore variableStore;
    public Handler handler;
    public Thread mainThread;
    public Renderer renderer;
    public AnimationTimeline timeline;
    public GroupNode rootGroup;
    public HashMap<String, Nameable> elementsByName = new HashMap<>();
    public ArrayList<Touchable> interactiveElements = new ArrayList<>();
    public ArrayList<Touchable> touchViews = new ArrayList<>();
    public ArrayList<OverlayView> videos = new ArrayList<>();
    public HashMap<Glyph, ArrayList<View>> glyphUsers = new HashMap<>();
    public HashMap<String, MediaPlayer> sounds = new HashMap<>();
    public HashMap<String, Float> soundLevels = new HashMap<>();
    public Bridge bridge = new Bridge();
    public SensorRegistry sensorRegistry = new SensorRegistry();
    public ValueListener valueListener;

    /** Stops the animation timeline's loop while set. */
    public boolean paused;
    public boolean disposed;
    /** Milliseconds between animation frames. */
    public int frameInterval = 16;
    /** Milliseconds between a playing video's progress reports. */
    public long progressInterval = 1000;
    /** The creative's folder; file names in the description are relative to it. */
    public String basePath = "";
    /** Screen size over the creative's design size; scaled values are multiplied by it. */
    public float scale = 1f;
    public boolean isTablet;
    public boolean muted;

    public float value;
    public int frameIndex;
    public int duration;
    public String label;
    public int repeatCount;
    public int level;

    public AppContext(Context context, WidgetHost host) {
        this.context = context;
        this.widgetHost = host;
        this.handler = new Handler(Looper.getMainLooper());
        this.mainThread = Looper.getMainLooper().getThread();
        this.variableStore = new VariableStore(this);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        Configuration configuration = context.getResources().getConfiguration();
        // A smallest width of 600dp is the usual Android tablet threshold.
        isTablet = configuration.smallestScreenWidthDp >= 600;
        renderer = new Renderer(this);
        timeline = new AnimationTimeline(this);
        // The time animation is added first, ahead of any the description adds.
        timeline.add(new TimeAnimation(this));
    }

    /**
     * Builds the creative in the folder origin and returns its view. A description that is
     * missing or breaks off leaves the elements read so far.
     */
    public View createView(String origin, app.widget.callback.TouchListener listener) {
        basePath = origin;
        // A missing file throws here and is caught below, leaving an empty scene.
        try (InputStream in = new FileInputStream(new File(origin, DESCRIPTION))) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int event = parser.getEventType();
            // Skips the prolog, comments and whitespace up to the root element.
            while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
                event = parser.next();
            }
            if (event == XmlPullParser.START_TAG) {
                String design = parser.getAttributeValue(null, "screenWidth");
                if (design != null) {
                    // Example: design width 720 on a 1080x1920 screen gives 1080 / 720 = 1.5. The
                    // shorter side is used, so rotation does not change it. A non-numeric width
                    // throws, and no scene is built.
                    scale = Math.min(screenWidth, screenHeight) / Float.parseFloat(design);
                }
                // The handlers are added before parseContent, so the root's VariableBinders,
                // VarArray and Video children are handled as it reads.
                rootGroup = new GroupNode(this);
                addRootHandlers(rootGroup);
                rootGroup.parseContent(parser, parser.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Animations start even after a failed read, with whatever had been added.
        for (Animation animation : timeline.animations) {
            animation.start();
        }
        // The renderer is returned even when nothing was built.
        return renderer;
    }

    public final void addRootHandlers(GroupNode root) {
        root.elementHandlers.put("VariableBinders", new Converter<XmlPullParser, Void>() {
            @Override
            public Void convert(XmlPullParser parser) {
                new BinderParser(AppContext.this).parseUntilEnd(parser, "VariableBinders");
                return null;
            }
        });
        root.elementHandlers.put("VarArray", new Converter<XmlPullParser, Void>() {
            @Override
            public Void convert(XmlPullParser parser) {
                new ArrayBinding(AppContext.this).parseVarArray(parser);
                return null;
            }
        });
        root.elementHandlers.put("Video", new Converter<XmlPullParser, Void>() {
            @Override
            public Void convert(XmlPullParser parser) {
                OverlayView video = new OverlayView(AppContext.this);
                // A video that fails to load is neither shown nor kept.
                if (video.loadFromXml(parser, "Video")) {
                    renderer.addView(video);
                    videos.add(video);
                    // A later element with the same name replaces the earlier one in the lookup.
                    if (video.getName() != null) {
                        elementsByName.put(video.getName(), video);
                    }
                }
                return null;
            }
        });
    }

    public void addAnimation(Animation animation) {
        timeline.add(animation);
    }

    public void setVariable(String name, String value) {
        variableStore.setVariable(name, value);
    }

    public float getFloat(String name) {
        String text = variableStore.resolveValue(name);
        try {
            // Missing or non-numeric values read as 0.
            return text == null ? 0f : Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * The image src of the creative's folder, through the host's bitmap manager at the given load
     * level; element is redrawn when the bitmap arrives (see setCallback).
     */
    public Glyph loadGlyph(String src, View element, int level) {
        // Joined by plain concatenation, so basePath needs its trailing separator, e.g. "/x/" +
        // "a.png".
        Glyph glyph = widgetHost.createGlyphFor(basePath + src, scale, level);
        if (glyph != null) {
            ArrayList<View> users = glyphUsers.get(glyph);
            if (users == null) {
                users = new ArrayList<>();
                glyphUsers.put(glyph, users);
            }
            // Each element is listed once per glyph, however often it asks.
            if (!users.contains(element)) {
                users.add(element);
            }
        }
        return glyph;
    }

    /**
     * The glyph's bitmap has loaded: the elements that show it are redrawn.
     */
    public void setCallback(Glyph glyph) {
        // Glyphs this scene never handed out are ignored.
        ArrayList<View> users = glyphUsers.get(glyph);
        if (users == null) {
            return;
        }
        for (View user : users) {
            user.invalidate();
        }
    }

    public View findView(String name) {
        Nameable element = elementsByName.get(name);
        // A named element that is not a view gives null.
        return element instanceof View ? (View) element : null;
    }

    public void vibrate(long milliseconds) {
        widgetHost.vibrate(milliseconds);
    }

    /**
     * Resumes the scene: animations tick again and videos play.
     */
    public void resume() {
        // Sounds paused by pause are not restarted here; playSound must start them again.
        paused = false;
        timeline.resume();
        for (OverlayView video : videos) {
            video.startPlayback();
        }
    }

    /**
     * Pauses the scene: animations, videos and sounds.
     */
    public void pause() {
        paused = true;
        timeline.pause();
        for (OverlayView video : videos) {
            video.pausePlayback();
        }
        for (MediaPlayer player : sounds.values()) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    /**
     * Ends the scene for good, releasing its players.
     */
    public void dispose() {
        disposed = true;
        paused = true;
        // disposed and paused stay set, and nothing here clears them.
        timeline.clear();
        for (OverlayView video : videos) {
            video.release();
        }
        for (MediaPlayer player : sounds.values()) {
            player.release();
        }
        // Cleared after release, so later playSound or setMuted calls find no player.
        sounds.clear();
        variableStore.clear();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        for (OverlayView video : videos) {
            video.setMuted(muted);
        }
        for (String name : sounds.keySet()) {
            // Muting sets the volume to 0 but keeps each sound's stored level, which unmuting
            // restores.
            applySoundLevel(name, muted ? 0f : levelOf(name));
        }
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRepeatCount(int count) {
        this.repeatCount = count;
    }

    public final float levelOf(String name) {
        Float level = soundLevels.get(name);
        // A sound with no stored level plays at full volume, 1.
        return level != null ? level : 1f;
    }

    /**
     * A named sound's volume, 0 to 1, kept for the next play and published as "<name>.sound".
     */
    public void setSoundLevel(String name, float level) {
        // Stored for later; a sound that is already playing keeps its volume until playSound
        // starts it again.
        soundLevels.put(name, level);
        // Published as text: level 0.5 on "bgm" sets "bgm.sound" to "0.5".
        setVariable(name + ".sound", "" + level);
    }

    public void applySoundLevel(String name, float level) {
        MediaPlayer player = sounds.get(name);
        if (player != null) {
            // Muting overrides any level.
            float volume = muted ? 0f : level;
            player.setVolume(volume, volume);
        }
    }

    /**
     * Loads the file path as the named sound, replacing an earlier one. The scene values are the
     * ones a video reports with; sounds report nothing.
     */
    public void loadSound(String name, String path, String scene, int sceneType, String extend, String report) {
        // The old player is released before the new one is prepared, so a failed prepare leaves
        // the name with no sound.
        MediaPlayer old = sounds.remove(name);
        if (old != null) {
            old.release();
        }
        try {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(path);
            // prepare blocks the calling thread until the file is ready.
            player.prepare();
            sounds.put(name, player);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays or pauses the named sound; reset starts it from the beginning.
     */
    public void playSound(String name, boolean play, boolean reset) {
        MediaPlayer player = sounds.get(name);
        if (player == null) {
            return;
        }
        try {
            if (reset) {
                // The seek comes before play or pause, so reset with play false rewinds a paused
                // sound.
                player.seekTo(0);
            }
            if (play) {
                // The volume is set on every play, so a level changed in the meantime takes
                // effect.
                applySoundLevel(name, levelOf(name));
                player.start();
            } else if (!play && player.isPlaying()) {
                player.pause();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The host calls the scene's actions make: sounds the host plays, and commands for its
     * listener.
     */
    public class Bridge {

        public void load(String sound) {
            widgetHost.loadSound(sound);
        }

        public void play(String sound, float volume, boolean loop, boolean keepCurrent) {
            widgetHost.playSound(sound, volume, loop, keepCurrent);
        }

        public void unlock() {
            widgetHost.onReset();
        }

        public void sendCommand(String command, int sceneType, String data) {
            widgetHost.onTagged(command, sceneType, data);
        }
    }

    /**
     * A SensorBinder's request: the host starts the sensor and sets the named variables from its
     * values.
     */
    public class SensorRegistry {

        public void register(String type, String[] variableNames) {
            widgetHost.registerSensor(type, variableNames);
        }
    }
}
