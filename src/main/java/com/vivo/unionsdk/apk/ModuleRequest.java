/*
 * Builds a request describing the device and the currently installed module, sends it through
 * DataLoader, and passes the parsed update task to a Callback only when it is worth acting on.
 * fetchModuleInfo collects the parameters into a map and creates two helpers: a DataParser that
 * turns the response JSON into an ApkTaskInfo, and a DataLoadListener that filters that result.
 * The listener compares against the ModuleInfo read before the request was sent, so the version
 * check uses the state at request time. On load failure, or when any filter rejects the task, the
 * callback is never called.
 */
package com.vivo.unionsdk.apk;

import app.crypto.util.StringDecoder;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.module.model.ModuleInfo;
import com.vivo.unionsdk.module.model.ModuleStore;
import com.vivo.unionsdk.module.model.update.entity.ApkTaskInfo;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResult;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.report.DeviceIdProvider;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONObject;

public class ModuleRequest {

    /**
     * Receives a task only after it has passed every check in the success listener of
     * fetchModuleInfo.
     */
    public interface Callback {
        void onResult(ApkTaskInfo apkTaskInfo);
    }

    public static void fetchModuleInfo(final Context context, final Callback callback) {
        // Raw-typed map whose values are all Strings; every key comes from a StringDecoder call.
        HashMap hashMap = new HashMap();
        String deviceId = DeviceIdProvider.getInstance(context).getDeviceId();
        hashMap.put(StringDecoder.decryptToString(new byte[]{}, 35), deviceId);
        String productName = Device.getProductName();
        hashMap.put(StringDecoder.decryptToString(new byte[]{}, 97), productName);
        hashMap.put(StringDecoder.decryptToString(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 89));
        String str = Build.VERSION.RELEASE;
        hashMap.put(StringDecoder.decryptToString(new byte[]{}, 58), str);
        String valueOf = String.valueOf(Build.VERSION.SDK_INT);
        hashMap.put(StringDecoder.decryptToString(new byte[]{}, 86), valueOf);
        hashMap.put(StringDecoder.decode(new byte[]{}, 189), NetworkUnit.getConnectionType(context));
        // The SDK's own version code is sent as a fixed number converted to text.
        String sdkVersionCode = String.valueOf(4771);
        hashMap.put(StringDecoder.decryptToString(new byte[]{}, 172), sdkVersionCode);
        ModuleInfo current = ModuleStore.getInstance(context).getCurrent();
        // Sends 0 when no module is installed; the success listener skips the version comparison
        // entirely in that case.
        hashMap.put(StringDecoder.decode(new byte[]{}, 18), String.valueOf(current != null ? current.versionCode : 0));
        DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError loadError) {
                LOG.e(StringDecoder.decode(new byte[]{}, 37), StringDecoder.decryptToString(new byte[]{}, 105));
            }

            @Override
            public void onDataLoadSucceeded(DataResult dataResult) {
                // The cast relies on DataLoader handing over the result of the parser below, which
                // always returns an ApkTaskInfo.
                ApkTaskInfo apkTaskInfo = (ApkTaskInfo) dataResult;
                // Skip when the installed module is already at least as new, or this package was already fetched
                if (current != null && current.versionCode >= apkTaskInfo.versionCode) {
                    LOG.d(StringDecoder.decryptToString(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 225));
                } else if (ModuleStore.getInstance(context).hasDownloaded(apkTaskInfo.downloadUrl)) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decryptToString(new byte[]{}, 31) + apkTaskInfo.downloadUrl);
                } else if (apkTaskInfo.enabled) {
                    callback.onResult(apkTaskInfo);
                } else {
                    LOG.d(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 49));
                }
            }
        };
        DataParser parser = new DataParser() {
            @Override
            public DataResult parseData(JSONObject jSONObject) {
                ApkTaskInfo apkTaskInfo = new ApkTaskInfo();
                // A null body produces a disabled task with default fields rather than null, so
                // the listener always has an object to check.
                if (jSONObject == null) {
                    apkTaskInfo.enabled = false;
                } else {
                    apkTaskInfo.enabled = JsonParser.getBoolean(jSONObject, StringDecoder.decode(new byte[]{}, 192));
                    apkTaskInfo.downloadUrl = JsonParser.getString(jSONObject, StringDecoder.decryptToString(new byte[]{}, 160));
                    apkTaskInfo.versionCode = JsonParser.getInt(jSONObject, StringDecoder.decode(new byte[]{}, 248));
                    apkTaskInfo.checksum = JsonParser.getString(jSONObject, StringDecoder.decode(new byte[]{}, 168));
                    JsonParser.getLong(jSONObject, StringDecoder.decryptToString(new byte[]{}, 214));
                    apkTaskInfo.signature = JsonParser.getString(jSONObject, StringDecoder.decode(new byte[]{}, 216));
                }
                return apkTaskInfo;
            }
        };
        // The request is sent only after the parser and the listener exist, and both are handed to
        // DataLoader with the parameter map.
        DataLoader.load(StringDecoder.decryptToString(new byte[]{}, 102), hashMap, listener, parser);
    }
}
