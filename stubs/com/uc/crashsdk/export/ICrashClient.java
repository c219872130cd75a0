// A stand-in for the crash SDK's client interface (com.uc.crashsdk.export.ICrashClient), which the
// app implements and the crash SDK (not rebuilt) calls around a crash.
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {

    void onAddCrashStats(String processName, int key, int count);

    void onCrashRestarting(boolean isRestarting);

    void onClientProcessLogGenerated(String processName, File logFile, String logType);

    String onGetCallbackInfo(String category, boolean isNativeCrash);

    void onLogGenerated(File logFile, String logType);

    File onBeforeUploadLog(File logFile);
}
