/*
 * Sends SDK events and payment reports to the backend. reportEvent turns an event id and
 * positional values into a parameter map and passes it through reportWithPackage, which looks up
 * the caller and session for the host package. The reportWithAppInfo variants hand the map to
 * DeviceIdProvider.report. reportPayment builds its own map with device ids and order details,
 * posts it with DataLoader, parses the JSON reply, and reports the outcome back through
 * reportResult.
 */
package com.vivo.unionsdk.report;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.CallParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.Constants2;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.control.UnionSdkCore;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResult;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportHelper {

    public static void reportResult(Context context, boolean success, String errorMsg)
    {
        sendResultReport(context, success, errorMsg);
    }

    /**
     * A failure to read the app version ends the report silently. Otherwise the event carries, in
     * order, the version, a decoded success or failure constant, the error message and the
     * connection type.
     */
    private static void sendResultReport(Context context, boolean success, String errorMsg)
    {
        final String eid = StringDecryptor.decryptToString(new byte[] {}, 152);
        final String appVer;
        try
        {
            appVer = Helpers.getAppVersionName(
                    context,
                    context.getPackageName());
        }
        catch (Exception e)
        {
            return;
        }

        String result;
        if(success)
        {
            result = StringDecoder.decode(new byte[] {}, 174);
        }
        else
        {
            result = StringDecryptor.decryptToString(new byte[] {}, 181);
        }

        try
        {
            final String con = NetworkUnit.getConnectionType(context);
            reportEvent(
                    context,
                    eid,
                    appVer,
                    result,
                    errorMsg,
                    con);
        }
        catch (Exception e)
        {
            // Report failures are ignored.
        }
    }

    /**
     * Only delegates to DeviceIdProvider.clearIds; no CookieManager call happens here.
     */
    public static void clearCookies(Context context)
    {
        DeviceIdProvider.clearIds(context);
    }

    /**
     * An empty event id or a null context sends nothing. Each value is keyed by a decoded prefix
     * plus its 1-based position, so three values become prefix1, prefix2 and prefix3.
     */
    public static void reportEvent(Context context, String eid, String... para)
    {
        if(TextUtils.isEmpty(eid))
            return;

        if(context == null)
        {
            return;
        }

        final HashMap<String, String> extra = new HashMap<String, String>();
        extra.put(StringDecryptor.decryptToString(new byte[] {}, 15), eid);

        for(int i = 1; i <= para.length; ++i)
            extra.put(StringDecoder.decode(new byte[] {}, 226) + i, para[i - 1]);

        reportWithPackage(extra, context);
    }

    //Not check null
    public static void reportWithPackage(HashMap<String, String> params, Context context)
    {
        // The plugin key and value for the host package become the name and session, and both stay
        // null when no plugin is registered. The package name, name and session are then passed in
        // that order to reportWithAppInfoFull with the flag set to true.
        final String packageName = context.getPackageName();
        final CallParams callInfo = PluginRegistry.getInstance()
                .findPluginInfo(packageName);
        String name = null;
        String session = null;
        if(callInfo != null)
        {
            name = callInfo.getKey();
            session = callInfo.getValue();
        }
        final int appType = UnionSdkCore.getAppTypeFor(context, packageName);
        reportWithAppInfoFull(params, context, appType, packageName, name
                , session, true);
    }

    public static void reportWithAppInfo(HashMap<String, String> map, Context context,
                                         int appType, String caller, String session)
    {
        reportWithAppInfoFlag(map, context, appType, caller, session, true);
    }

    public static void reportWithAppInfoExtra(HashMap<String, String> map, Context context,
                                              int appType, String caller, String session, String extra)
    {
        reportWithAppInfoFull(map, context, appType, caller, session, extra, true);
    }

    /**
     * Passes null for the sixth DeviceIdProvider.report argument, which reportWithAppInfoFull
     * fills instead.
     */
    public static void reportWithAppInfoFlag(HashMap<String, String> map, Context context,
                                             int appType, String caller, String session, boolean extra)
    {
        DeviceIdProvider.report(map, context, appType, caller, session, null, extra);
    }

    public static void reportWithAppInfoFull(HashMap<String, String> map, Context context,
                                             int appType, String caller, String session, String vip, boolean force)
    {
        DeviceIdProvider.report(map, context, appType, caller, session, vip, force);
    }

    public static void reportPayment(final Context context, VivoPayInfo payInfo)
    {
        final HashMap<String, String> params = new HashMap<String, String>();
        DeviceIdProvider.fillDeviceIds(params, context);

        String product = Device.getProductName();
        params.put(StringDecoder.decode(new byte[] {}, 33), product);

        params.put(StringDecryptor.decryptToString(new byte[] {}, 120), StringDecoder.decode(new byte[] {}, 54));

        String s = payInfo.getAppId();
        params.put(StringDecryptor.decryptToString(new byte[] {}, 28), s);

        // The transaction number and CP order number are sent only when non-empty, so empty values
        // leave their keys out of the request.
        if(!TextUtils.isEmpty(payInfo.getTransNo()))
        {
            s = payInfo.getTransNo();
            params.put(StringDecoder.decode(new byte[] {}, 134), s);
        }

        if(!TextUtils.isEmpty(payInfo.getCpOrderNo()))
        {
            s = payInfo.getCpOrderNo();
            params.put(StringDecoder.decode(new byte[] {}, 191), s);
        }

        s = ChannelInfoLoader.getInstance().getChannelInfo();
        params.put(StringDecoder.decode(new byte[] {}, 231), s);

        params.put(StringDecoder.decode(new byte[] {}, 147), StringDecryptor.decryptToString(new byte[] {}, 4));

        final Context context2 = context;
        DataLoader.load(Constants2.reportUrl, params,
                new DataLoadListener()
                {

                    @Override
                    public void onDataLoadSucceeded(DataResult dataResult)
                    {
                        // Only a parsed reply with status code 200 counts as success, and the
                        // success report then carries the channel info as its message. A null
                        // result from the parser reports failure with an empty message.
                        if(dataResult != null && dataResult.getStatusCode() == 200)
                            reportResult(context2, true, ChannelInfoLoader.getInstance().getChannelInfo());
                        else
                            reportResult(context2, false, dataResult != null ? (String)dataResult.getMessage() : "");
                    }

                    @Override
                    public void onDataLoadFailed(LoadError loadError)
                    {
                        reportResult(context2, false, loadError.getErrorMessage());
                    }

                }, new DataParser()
        {

            @Override
            public DataResult parseData(JSONObject jsonobject)
                    throws JSONException
            {
                // A null JSON object yields a null DataResult. Message and status are set only
                // when their keys are present, so a reply without a status key leaves the
                // DataResult default in place.
                if(jsonobject != null)
                {
                    final DataResult dataResult = new DataResult();
                    if(jsonobject.has(StringDecryptor.decryptToString(new byte[] {}, 76)))
                        dataResult.setMessage(jsonobject.getString(StringDecryptor.decryptToString(new byte[] {}, 3)));
                    if(jsonobject.has(StringDecryptor.decryptToString(new byte[] {}, 234)))
                        dataResult.setStatusCode(jsonobject.getInt(StringDecoder.decode(new byte[] {}, 2)));
                    return dataResult;
                } else
                {
                    return null;
                }
            }
        });
    }

    // Does nothing.
    public static void trackEvent(Context context, String eid)
    {
    }

    // Readies the reports' device ids once the service is connected.
    public static void init(Context context)
    {
        DeviceIdProvider.getInstance(context);
    }

    /**
     * The source acts as the event id, and the result and code become positional values 1 and 2.
     */
    public static void reportLoginResult(String result, String code, String source, Context context)
    {
        reportEvent(context, source, result, code);
    }
}
