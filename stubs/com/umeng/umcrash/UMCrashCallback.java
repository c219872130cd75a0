// A stand-in for Umeng's crash callback (com.umeng.umcrash.UMCrashCallback): the app's own text to
// add to a crash report.
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
