package com.vivo.httpdns.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * This process's name, so that each process of the app keeps its own cache.
 */
public class ProcessInfoHelper {

    private final Context context;

    public ProcessInfoHelper(Context context) {
        this.context = context;
    }

    public String getProcessName() {
        // From API 28 the platform gives the name directly, with no search of the running
        // processes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // The package name, which is the main process's name, is the fallback when the service is
        // missing or no process matches this pid.
        return context.getPackageName();
    }

    /**
     * @return the part of the process name after ':', "" in the main process
     */
    public String getSubProcessName() {
        String name = getProcessName();
        int colon = name == null ? -1 : name.indexOf(':');
        // Example: "com.app:push" gives "push", and "com.app" gives "".
        return colon < 0 ? "" : name.substring(colon + 1);
    }
}
