/*
 * Handles crash SDK callbacks through ICrashClient. It logs crash statistics and restart state,
 * reports each generated log's race id as an error event, and supplies extra text for crash
 * reports. For that text it reflectively reads three static fields of a crash manager class: a
 * list of recorded lines, a UMCrashCallback and a Context. Depending on which of three decoded
 * keys the when value equals, it returns those lines as JSON, the result of a reflectively called
 * static method, or the callback's own text. Log files pass through unchanged before upload.
 */
package app.crash.report;

import app.analytics.events.EventReporter;
import app.sdk.util.AppLog2;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashReportClient implements ICrashClient {

    @Override
    public void onAddCrashStats(String lastExitCrashReason, int javaCrashCount, int nativeCrashCount) {
        // Only logs the previous exit reason and the Java and native crash counts; nothing is
        // stored.
        AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 244), StringDecryptor.decryptToString(new byte[]{}, 102) + lastExitCrashReason + StringDecryptor.decryptToString(new byte[]{}, 114) + javaCrashCount + StringDecoder.decode(new byte[]{}, 246) + nativeCrashCount);
    }

    @Override
    public void onCrashRestarting(boolean xCrashRestarting) {
        AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 192) + xCrashRestarting);
    }

    @Override
    public void onClientProcessLogGenerated(String lastExitCrashReason, File logFile, String logRace) {

    }

    @Override
    public String onGetCallbackInfo(String when, boolean isNative) {
        // Filled from static fields through get(null); if a field were not static, get would throw
        // and the outer catch would return null.
        ArrayList<String> mCrashLine;
        UMCrashCallback mLogCallback;
        Context mLogContext;
        try {
            Class<?> UMCrashManager = Class.forName(StringDecoder.decode(new byte[]{}, 76));
            Field mCrashLineField = UMCrashManager.getDeclaredField(StringDecryptor.decryptToString(new byte[]{}, 125));
            mCrashLineField.setAccessible(true);
            mCrashLine = (ArrayList<String>) mCrashLineField.get(null);

            Field mLogCallbackField = UMCrashManager.getDeclaredField(StringDecoder.decode(new byte[]{}, 96));
            mLogCallbackField.setAccessible(true);
            mLogCallback = (UMCrashCallback) mLogCallbackField.get(null);

            Field mLogContextField = UMCrashManager.getDeclaredField(StringDecoder.decode(new byte[]{}, 175));
            mLogContextField.setAccessible(true);
            mLogContext = (Context) mLogContextField.get(null);

            AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 137), StringDecryptor.decryptToString(new byte[]{}, 78) + mCrashLine.size() + StringDecoder.decode(new byte[]{}, 209) + mLogCallback + StringDecoder.decode(new byte[]{}, 8) + mLogContext);

            // Each branch compares a decoded constant with when; a value that matches none falls
            // through to the final return null.
            if (StringDecoder.decode(new byte[]{}, 61).equals(when)) {
                if (mCrashLine != null && mCrashLine.size() > 0) {
                    try {
                        JSONArray jsonArray = new JSONArray();
                        // Null entries are skipped, so three lines with one null yield a
                        // two-element array, each element an object holding one line.
                        for (int i = 0; i <  mCrashLine.size(); i++) {
                            String log = mCrashLine.get(i);
                            if (null != log) {
                                JSONObject object = new JSONObject();
                                object.put(StringDecoder.decode(new byte[]{}, 8), log);
                                jsonArray.put(object);
                            }
                        }

                        JSONObject json = new JSONObject();
                        // Wraps the array with a numeric 0 and a second fixed value, giving one
                        // JSON object with three keys.
                        json.put(StringDecoder.decode(new byte[]{}, 28), 0);
                        json.put(StringDecryptor.decryptToString(new byte[]{}, 127), StringDecryptor.decryptToString(new byte[]{}, 249));
                        json.put(StringDecryptor.decryptToString(new byte[]{}, 232), jsonArray);

                        try {

                            // Logging is guarded on its own, so a failure while printing cannot
                            // stop the JSON from being returned.
                            Log.i(StringDecryptor.decryptToString(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 191) + json.toString());
                        }catch (Throwable e) {}

                        return json.toString();

                    }catch (Throwable e) {}
                    // Reached only if building the JSON threw; an empty line list instead falls
                    // through to the end of the method.
                    return null;
                }
            } else if (StringDecoder.decode(new byte[]{}, 130).equals(when)) {
                // Looks up a declared static method that takes one Context and passes it the
                // reflected context; its String result is returned as is, null included.
                Method method = UMCrashManager.getDeclaredMethod(StringDecryptor.decryptToString(new byte[]{}, 3), Context.class);
                method.setAccessible(true);
                String result = (String) method.invoke(null, mLogContext);
                AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 104) + result);
                return result;
            } else if (StringDecoder.decode(new byte[]{}, 13).equals(when)) {
                if (mLogCallback != null) {
                    String result = mLogCallback.onCallback();
                    if (result == null) {
                        return null;
                    }
                    String s = result.trim();
                    // Checks the byte length in the platform default charset: a 300-byte text is
                    // handed to splitByByte with a limit of 256, while a 200-byte text is returned
                    // whole.
                    if (s.getBytes().length > 256) {
                        return UMCrashUtils.splitByByte(result, 256);
                    }
                    return result;
                }
            }

        }catch (Throwable e) {
            // Any reflection, cast or callback failure lands here, and the method returns null, so
            // the SDK gets no extra info rather than an exception.
            e.printStackTrace();
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 153) + e);
        }
        return null;
    }

    @Override
    public void onLogGenerated(File logFile, String logRaceId) {
        AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 224), StringDecryptor.decryptToString(new byte[]{}, 9) + logRaceId + StringDecoder.decode(new byte[]{}, 177) + logFile.toString());
        // Forwards each generated log's race id as an error event; logFile must be non-null
        // because its toString is called just above.
        EventReporter.reportError(logRaceId);
    }

    @Override
    public File onBeforeUploadLog(File logFile) {
        // Returning the same file lets the upload go ahead with the log unchanged.
        return logFile;
    }
}
