package app.config.remote;

import app.adsdk.bridge.SdkManager;
import app.config.bridge.RemoteConfigManager;
import app.notice.dialog.NoticeDialogManager;
import app.sdk.util.AndroidUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Window;
import android.view.WindowManager;

import com.config.store.ConfigStore;
import com.yh.zxrj.vivo.R;

/**
 * What the notices and the consent page need to know: the game's main activity, its orientation
 * and the permissions the app asks for, read from the installed package; and the notice settings,
 * the age-rating flag (0 for none, 1 to 3 for the ratings), the SDK-protocol link, the update
 * hint and the notices' icon style (0, the plain one), which stay at none until something sets them.
 * The server's notices follow the update check: they show once its dialogs are done.
 */
public class NoticeConfig {

    private static final NoticeConfig INSTANCE = new NoticeConfig();

    private int ageFlag;

    /**
     * Empty rather than null until something sets it.
     */
    private String sspProtocol = "";

    private boolean showHint;

    private int iconStyle;

    public static NoticeConfig getInstance() {
        return INSTANCE;
    }

    public int getAgeFlag() {
        return ageFlag;
    }

    // Whether the notices the config server sent have been read.
    public boolean isParsed() {
        return NoticeDialogManager.getInstance().parsed;
    }

    public String getSspProtocol() {
        return sspProtocol;
    }

    public boolean isShowHint() {
        return showHint;
    }

    public int getIconStyle() {
        return iconStyle;
    }

    // The update check's end: true when its dialogs are done (or there was nothing to show), false
    // while its hint is up. The notices are asked for once, at the first end.
    public void onDismissed(boolean done) {
        // The parsed flag stops a second request, and a false done (hint still up) asks for
        // nothing.
        if (done && !NoticeDialogManager.getInstance().parsed) {
            NoticeDialogManager.getInstance().showNextNotice(RemoteConfigManager.getInstance().getNoticeJson());
        }
    }

    public void hideSystemUi(Activity activity) {
        AndroidUtils.setFullScreenImmersive(activity);
    }

    // The launcher activity's class name as Activity.getLocalClassName() gives it.
    public String getPackageTag() {
        ComponentName main = getMainActivity();
        if (main == null) {
            return "";
        }
        String packageName = main.getPackageName();
        String className = main.getClassName();
        // Example: package "p.q" with class "p.q.ui.Main" gives "ui.Main"; a class outside the
        // package stays whole.
        return className.startsWith(packageName + '.') ? className.substring(packageName.length() + 1) : className;
    }

    public int getScreenOrientation() {
        ComponentName main = getMainActivity();
        try {
            if (main != null) {
                // With no context yet, getMainActivity gives null and the unspecified orientation
                // is returned.
                return SdkManager.getInstance().getContext().getPackageManager().getActivityInfo(main, 0).screenOrientation;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    public String[] getPermissions() {
        // Expects the context to be set; requestedPermissions is null when the manifest asks for
        // none.
        Context context = SdkManager.getInstance().getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String resolveNoticeText(Context context, int flag) {
        String[] notices = context.getResources().getStringArray(R.array.age_notices);
        // Flags are 1-based: flag 1 picks the first entry, while 0 or any flag out of range gives
        // "".
        return flag >= 1 && flag <= notices.length ? notices[flag - 1] : "";
    }

    public void showNoticeDialog(Context context, String text) {
        // The OK button has no listener and only dismisses the dialog.
        new AlertDialog.Builder(context).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }

    // Before the activity's content is set: a page without a title bar.
    public void prepareActivity(Activity activity) {
        // requestWindowFeature throws once content has been set, so this must run before
        // setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void applyFullscreen(Activity activity) {
        // The window flag hides the status bar before the immersive setting is applied.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AndroidUtils.setFullScreenImmersive(activity);
    }

    private ComponentName getMainActivity() {
        Context context = SdkManager.getInstance().getContext();
        // Null when there is no context yet or the package has no launcher activity.
        Intent launch = context == null ? null : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch == null ? null : launch.getComponent();
    }

    // A notice setting by name, as the remote switches hold it ("" when none is set).
    public String getExtra(String name) {
        return ConfigStore.getConfigValue(name);
    }
}
