/*
 * Keeps one application context, fixed by the first getInstance call, and uses it to test a trace
 * id and to open a link as an ACTION_VIEW intent.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdLink;

/**
 * Opens an ad's special link (AdLink) for AdClickDispatcher: a link needs the ad's trace id and
 * a context to start it from.
 */
public class AdPermissionManager {

    private static volatile AdPermissionManager instance;

    private final Context context;

    private AdPermissionManager(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * Lazy double-checked creation on a volatile field; once the instance exists, the context
     * passed by later calls is ignored.
     */
    public static AdPermissionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdPermissionManager.class) {
                if (instance == null) {
                    instance = new AdPermissionManager(context);
                }
            }
        }
        return instance;
    }

    public boolean checkPermission(String traceId) {
        return !TextUtils.isEmpty(traceId);
    }

    public boolean isReady() {
        return context != null;
    }

    public boolean openLink(AdLink link) {
        if (link == null || TextUtils.isEmpty(link.link) || context == null) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.link));
            // Required when an activity is started from an application context rather than from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
