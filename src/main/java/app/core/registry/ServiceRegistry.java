/*
 * Holds one public static field per helper type, each filled by passing that type's Class to
 * DownloadStatus.currentActivity.create. The JVM runs these initializers once, in declaration
 * order, the first time the class is initialized, so touching any one field creates all of them.
 * DownloadStatus.currentActivity must already be set by then; if it is null, the initializer
 * throws and the class is left unusable, so later accesses fail as well. Each field's declared
 * type, not its name, says which helper it holds.
 */
package app.core.registry;

import app.core.registry.ads.ActionQueue;
import app.core.registry.ads.AdEventListener;
import app.core.registry.ads.AdSpotController;
import app.core.registry.ads.ActivityResultHandler;
import app.core.registry.ads.ArchiveWriter;
import app.core.registry.ads.BaseFactory;
import app.core.registry.ads.BitmapController;
import app.core.registry.ads.BitmapDecoder;
import app.core.registry.ads.CacheManager;
import app.core.registry.ads.ClipboardHelper;
import app.core.registry.ads.ColorPalette;
import app.core.registry.ads.ComponentFactory;
import app.core.registry.ads.ContactReader;
import app.core.registry.ads.DateHelper;
import app.core.registry.ads.EventDispatcher;
import app.core.registry.ads.FontManager;
import app.core.registry.ads.InputMethodHelper;
import app.core.registry.ads.KeyboardController;
import app.core.registry.ads.KeyboardHelper;
import app.core.registry.ads.LocaleHelper;
import app.core.registry.ads.LogWriter;
import app.core.registry.ads.NetworkRequester;
import app.core.registry.ads.NotificationBuilder;
import app.core.registry.ads.PrefsStore;
import app.core.registry.ads.SensorManager2;
import app.core.registry.ads.StartupTask;
import app.core.registry.ads.TextFormatter;
import app.core.registry.ads.TimerCenter;
import app.core.registry.ads.VibrationController;
import app.core.registry.ads.VideoDecoder;
import app.core.registry.ads.ViewAnimator;

/**
 * Shared instances, each created once through the common DownloadStatus instance.
 */
public class ServiceRegistry {

    /**
     * This field is created first; an exception thrown by create here or in any later initializer
     * aborts class initialization and leaves the remaining fields unassigned.
     */
    public static FontManager fontLoader
        = DownloadStatus.currentActivity.create(FontManager.class);

    /**
     * Fields are public and non-final, so any code may overwrite one, and every later reader of
     * ServiceRegistry then sees the replacement instead of the created instance.
     */
    public static BaseFactory baseSingleton
        = DownloadStatus.currentActivity.create(BaseFactory.class);

    public static CacheManager cacheManager
        = DownloadStatus.currentActivity.create(CacheManager.class);

    public static PrefsStore prefsStore
        = DownloadStatus.currentActivity.create(PrefsStore.class);

    public static ActivityResultHandler networkMonitor
        = DownloadStatus.currentActivity.create(ActivityResultHandler.class);

    public static EventDispatcher fileStore
        = DownloadStatus.currentActivity.create(EventDispatcher.class);

    public static LogWriter logger
        = DownloadStatus.currentActivity.create(LogWriter.class);

    public static ComponentFactory dialogHelper
        = DownloadStatus.currentActivity.create(ComponentFactory.class);

    /**
     * Initializers run strictly top to bottom: if the code that create runs for a type here reads
     * a field declared further down, such as httpClient, it gets null.
     */
    public static StartupTask imageLoader
        = DownloadStatus.currentActivity.create(StartupTask.class);

    public static NetworkRequester httpClient
        = DownloadStatus.currentActivity.create(NetworkRequester.class);

    public static BitmapController clockProvider
        = DownloadStatus.currentActivity.create(BitmapController.class);

    public static BitmapDecoder jsonParser
        = DownloadStatus.currentActivity.create(BitmapDecoder.class);

    public static TimerCenter timerCenter
        = DownloadStatus.currentActivity.create(TimerCenter.class);

    public static NotificationBuilder taskQueue
        = DownloadStatus.currentActivity.create(NotificationBuilder.class);

    /**
     * As with every field here, the declared type, InputMethodHelper, decides which Class is
     * passed to create.
     */
    public static InputMethodHelper eventBus
        = DownloadStatus.currentActivity.create(InputMethodHelper.class);

    public static LocaleHelper stringCodec
        = DownloadStatus.currentActivity.create(LocaleHelper.class);

    public static DateHelper dateFormatter
        = DownloadStatus.currentActivity.create(DateHelper.class);

    public static ColorPalette colorTheme
        = DownloadStatus.currentActivity.create(ColorPalette.class);

    public static ViewAnimator sizeMetrics
        = DownloadStatus.currentActivity.create(ViewAnimator.class);

    public static KeyboardHelper audioPlayer
        = DownloadStatus.currentActivity.create(KeyboardHelper.class);

    /**
     * Reordering these declarations changes the order of the create calls, which matters only if
     * creating one helper needs another to exist already.
     */
    public static VideoDecoder videoPlayer
        = DownloadStatus.currentActivity.create(VideoDecoder.class);

    public static ArchiveWriter dataExporter
        = DownloadStatus.currentActivity.create(ArchiveWriter.class);

    public static TextFormatter locationTracker
        = DownloadStatus.currentActivity.create(TextFormatter.class);

    public static SensorManager2 sensorManager
        = DownloadStatus.currentActivity.create(SensorManager2.class);

    public static ContactReader contactBook
        = DownloadStatus.currentActivity.create(ContactReader.class);

    public static VibrationController vibrator
        = DownloadStatus.currentActivity.create(VibrationController.class);

    public static KeyboardController keyboardHelper
        = DownloadStatus.currentActivity.create(KeyboardController.class);

    public static AdEventListener permissionChecker
        = DownloadStatus.currentActivity.create(AdEventListener.class);

    public static AdSpotController notifier
        = DownloadStatus.currentActivity.create(AdSpotController.class);

    public static ClipboardHelper clipboard
        = DownloadStatus.currentActivity.create(ClipboardHelper.class);

    /**
     * This field is created last; once it is assigned, every field in the registry holds what
     * create returned for its type.
     */
    public static ActionQueue screenSize
        = DownloadStatus.currentActivity.create(ActionQueue.class);
}
