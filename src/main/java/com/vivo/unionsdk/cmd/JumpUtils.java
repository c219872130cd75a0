/*
 * Offers two ways into the game service's screens. A jump type is wrapped in a JumpCommand and
 * sent through CommandClient. A URL or an action becomes an Intent, which start fills with the
 * params as extras plus the caller's package and then launches. jumpToGameCenter takes the URL
 * path unchanged.
 */
package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

/**
 * Opens the game service's activities (by action or link) or its pages (by type, as a command).
 */
public class JumpUtils {

    public static void jumpTo(Activity activity, int jumpType, String packageName, Map<String, String> params) {
        CommandClient.getInstance().sendCommandToServer(packageName, new JumpCommand(activity, jumpType, params));
    }

    public static void jumpTo(Activity activity, String url, String packageName, Map<String, String> params) {
        // A null URL is parsed as an empty string instead of being passed to Uri.parse as null.
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url == null ? "" : url)), packageName, params);
    }

    public static void jumpToClientActivity(Context context, String action, String packageName, Map<String, String> params) {
        start(context, new Intent(action == null ? "" : action), packageName, params);
    }

    public static void jumpToGameCenter(Activity activity, String url, String packageName, Map<String, String> params) {
        jumpTo(activity, url, packageName, params);
    }

    /**
     * A null context only logs a warning, so nothing is launched and the caller is not told.
     */
    private static void start(Context context, Intent intent, String packageName, Map<String, String> params) {
        if (context == null) {
            LOG.w("JumpUtils", "no activity to start " + intent);
            return;
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        // An empty or null package name adds no callerPackage extra.
        if (!TextUtils.isEmpty(packageName)) {
            intent.putExtra("callerPackage", packageName);
        }
        // Starting an activity from a context that is not an Activity needs a new task, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A missing target or a refused launch is logged and not thrown to the caller.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LOG.e("JumpUtils", "cannot start " + intent, e);
        }
    }
}
