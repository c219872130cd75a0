/*
 * Bridges the SDK's WebView cookies and its own parameters. syncCookies and reportDeviceInfo read
 * session values from the cookies of an allowed URL, add device ids, product and timing data plus
 * a value derived from those entries, and write the result back to CookieManager as one cookie per
 * map entry. readOrderInfo and readAppInfo go the other way and turn the cookies of a URL into
 * payment or caller parameter objects through parseCookies. Every read goes through getCookie2 and
 * every write through setCookies, so both share the process-wide CookieManager state.
 */
package com.vivo.unionsdk.cookie;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.data.CallParams;
import com.vivo.unionsdk.Constants2;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.ids.CachedIdInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.pay.PayParams;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CookieHelper {

    // Reads ids from the WebView cookies of the url and writes the common params back as cookies
    public static boolean syncCookies(Context context, String url)
    {
        // A null context or a URL rejected by UrlChecker returns false before any cookie is read,
        // so callers can treat false as "nothing written".
        if(context == null)
            return false;

        if(!UrlChecker.isAllowedUrl(url))
        {
            return false;
        }

        final String raw = getCookie2(url);
        if(TextUtils.isEmpty(raw))
            return false;

        String uuid = "", vtoken = "";
        // Each piece of the cookie string is split into name and value; a piece whose value itself
        // contains the separator yields more than two parts and is skipped. If a name appears
        // twice, the later piece wins.
        String[] list = raw.split(StringDecoder.decode(new byte[] {}, 134));
        for(String item : list)
        {
            if(TextUtils.isEmpty(item))
                continue;

            String[] pair = item.split(StringDecryptor.decryptToString(new byte[] {}, 198));
            if(pair.length == 2)
                if(TextUtils.equals(pair[0].trim(), StringDecryptor.decryptToString(new byte[] {}, 143)))
                    uuid = pair[1];
                else
                    if(TextUtils.equals(pair[0].trim(), StringDecryptor.decryptToString(new byte[] {}, 54)))
                        vtoken = pair[1];
        }

        // When the URL contains the decoded marker, the cookies are written to a fixed decoded URL
        // instead of the page URL.
        if(url.contains(StringDecoder.decode(new byte[] {}, 0)))
            url = StringDecoder.decode(new byte[] {}, 183);

        HashMap<String, String> cookieMap = buildCommonParams(context, uuid, vtoken);
        setCookies(url, cookieMap);
        return true;
    }

    /**
     * Writes the common parameters plus platform and app details as cookies for a fixed decoded
     * URL; a null context or a disallowed URL does nothing.
     */
    public static void reportDeviceInfo(Context context, String url)
    {
        if(context == null)
            return;

        if(!UrlChecker.isAllowedUrl(url))
        {
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        // When syncCookies succeeds, the common parameters have already been written for the page
        // URL, so the map starts empty here and holds only the extra entries below. When it fails,
        // the common parameters are built with null ids and included.
        if(!syncCookies(context, url))
            map = buildCommonParams(context, null, null);

        String s1 = String.valueOf(android.os.Build.VERSION.SDK_INT);
        map.put(StringDecryptor.decryptToString(new byte[] {}, 251), s1);

        s1 = android.os.Build.VERSION.RELEASE;
        map.put(StringDecoder.decode(new byte[] {}, 12), s1);

        s1 = context.getPackageName();
        map.put(StringDecryptor.decryptToString(new byte[] {}, 69), s1);

        // The token entry is added only when the URL contains the decoded marker and its query map
        // has the checked key; otherwise no such cookie is set.
        if(!TextUtils.isEmpty(url) && url.contains(StringDecoder.decode(new byte[] {}, 132)))
        {

            Map<String, String> qmap = UrlHelpers.getUriQueryMap(url);
            if(qmap != null && qmap.containsKey(StringDecoder.decode(new byte[] {}, 230)))
            {
                Object otoken = qmap.get(StringDecryptor.decryptToString(new byte[] {}, 76));
                map.put(StringDecryptor.decryptToString(new byte[] {}, 123), (String) otoken);
            }
        }

        s1 = String.valueOf(0);
        map.put(StringDecryptor.decryptToString(new byte[] {}, 251), s1);

        s1 = Helpers.formatPackageVersion(context);
        map.put(StringDecoder.decode(new byte[] {}, 140), s1);

        s1 = ChannelInfoLoader.getInstance().getChannelInfo();
        map.put(StringDecoder.decode(new byte[] {}, 226), s1);

        s1 = Helpers.isVivoMobile() ? StringDecoder.decode(new byte[] {}, 197) : StringDecryptor.decryptToString(new byte[] {}, 60);

        map.put(StringDecoder.decode(new byte[] {}, 183), s1);

        map.put(StringDecoder.decode(new byte[] {}, 231), StringDecoder.decode(new byte[] {}, 139));


        setCookies(StringDecryptor.decryptToString(new byte[] {}, 139), map);
    }

    /**
     * Missing cookies leave the matching PayParams field null, because parseCookies returns an
     * empty map rather than null.
     */
    public static PayParams readOrderInfo(String url)
    {
        final Map<String, String> map = parseCookies(url);

        String region = map.get(StringDecoder.decode(new byte[] {}, 198));
        String pay = map.get(StringDecoder.decode(new byte[] {}, 0));
        String order = map.get(StringDecoder.decode(new byte[] {}, 237));
        return new PayParams(region, pay, order);
    }

    /**
     * Builds the caller parameters from four cookie values and logs them first; absent cookies
     * give null fields.
     */
    public static CallParams readAppInfo(String url)
    {

        final Map<String, String> map = parseCookies(url);

        final String s = map.get(StringDecryptor.decryptToString(new byte[] {}, 63));
        final String raw = map.get(
                StringDecryptor.decryptToString(new byte[] {}, 44));
        final String name1 = map.get(StringDecoder.decode(new byte[] {}, 123));
        final String vtoken = map.get(StringDecoder.decode(new byte[] {}, 144));

        String target = map.get(StringDecoder.decode(new byte[] {}, 129));

        final String msg = StringDecoder.decode(new byte[] {}, 124) + name1 + StringDecryptor.decryptToString(new byte[] {}, 96) + raw + StringDecoder.decode(new byte[] {}, 6) + vtoken + StringDecryptor.decryptToString(new byte[] {}, 241) + s;

        LOG.d(StringDecoder.decode(new byte[] {}, 127), msg);

        final CallParams r = new CallParams();
        r.setSession(vtoken);
        r.setCaller(name1);
        r.setPackageName(raw);
        r.setName(s);

        // The target is set only when it differs from the caller. TextUtils.equals treats two
        // nulls as equal, so with neither cookie present no target is set.
        if(!TextUtils.equals(target, name1))
            r.setTarget(target);

        return r;
    }


    /**
     * Collects device ids, product name, session token, uuid and boot-relative time, each encoded
     * through Constants2.encode, and then one derived value.
     */
    private static HashMap<String, String> buildCommonParams(Context context, String uuid, String vtoken)
    {
        final HashMap<String, String> cookieMap = new HashMap<String, String>();

        addDeviceIds(cookieMap, context);

        final String pid = Constants2.encode(Device.getProductName());
        cookieMap.put(StringDecoder.decode(new byte[] {}, 252), pid);

        final String otoken = Constants2.encode(vtoken);
        cookieMap.put(StringDecryptor.decryptToString(new byte[] {}, 227), otoken);

        final String uid = Constants2.encode(uuid);
        cookieMap.put(StringDecoder.decode(new byte[] {}, 189), uid);

        // SystemClock.elapsedRealtime counts milliseconds since boot, not wall-clock time, so this
        // value resets after a reboot.
        final String time = Constants2.encode(
                String.valueOf(SystemClock.elapsedRealtime()));
        cookieMap.put(StringDecryptor.decryptToString(new byte[] {}, 17), time);

        // UrlParamBuilder.buildSignedUrl receives the map as filled so far, so this has to stay
        // the last step; entries put after it would not be part of its input.
        final String flag = UrlParamBuilder.buildSignedUrl(
                context,
                cookieMap);
        cookieMap.put(StringDecoder.decode(new byte[] {}, 37), flag);
        return cookieMap;
    }

    /**
     * Never returns null: an empty or missing cookie string gives an empty map. Pieces without
     * exactly one separator are dropped, and duplicate names keep the last value.
     */
    private static Map<String, String> parseCookies(String url)
    {
        final String raw = getCookie2(url);
        final Map<String, String> map = new HashMap<String, String>();

        if(TextUtils.isEmpty(raw))
            return map;

        final String[] list = raw.split(StringDecoder.decode(new byte[] {}, 2));
        for(String item : list)
        {
            if(TextUtils.isEmpty(item))
                continue;
            final String[] pair = item.split(
                    StringDecryptor.decryptToString(new byte[] {}, 233));
            if(pair.length == 2)
                map.put(pair[0].trim(), pair[1]);
        }
        return map;
    }

    /**
     * On Android 9 and above, ids come from Device.getDeviceAvalidIds. A CachedIdInfo contributes
     * its encoded id, any other IdInfo contributes an empty value under a different key, and the
     * vaid is always encoded. A null result writes two empty entries instead.
     */
    private static void addDeviceIds(HashMap<String, String> cookieMap, Context context)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            final IdInfo info = Device.getDeviceAvalidIds(context);
            if(info != null)
            {
                if(info instanceof CachedIdInfo)
                {
                    final String oaid = Constants2
                            .encode(((CachedIdInfo) info).getId());
                    cookieMap.put(StringDecoder.decode(new byte[] {}, 191), oaid);
                }
                else
                {
                    cookieMap.put(StringDecoder.decode(new byte[] {}, 143), "");
                }

                String s = Constants2.encode(info.getVaid());
                cookieMap.put(StringDecryptor.decryptToString(new byte[] {}, 80), s);

            }
            else
            {
                cookieMap.put(StringDecryptor.decryptToString(new byte[] {}, 154), "");
                cookieMap.put(StringDecryptor.decryptToString(new byte[] {}, 234), "");
            }
        }
        // The IMEI is added only when the default shared preferences hold the decoded flag as true
        // and the device runs below Android 10. A null context skips this step.
        if(context != null && PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(StringDecryptor.decryptToString(new byte[] {}, 113), false) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            String s = Constants2.encode(Device.getImei(context));
            cookieMap.put(StringDecoder.decode(new byte[] {}, 171), s);
        }
    }

    /**
     * A null URL, a null map or an empty map writes nothing. Otherwise each entry becomes its own
     * setCookie call, as name, decoded separator, value and decoded suffix. Nothing is flushed
     * here.
     */
    private static void setCookies(final String url, Map<String, String> cookieMap)
    {
        if(url == null || cookieMap == null)
            return;

        if(cookieMap.size() <= 0)
            return;

        final CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);

        final Iterator<Map.Entry<String, String>> itor = cookieMap.entrySet().iterator();
        while(itor.hasNext())
        {
            Map.Entry<String, String> entry = itor.next();
            String key = entry.getKey();
            String value = entry.getValue();

            manager.setCookie(url, key + StringDecoder.decode(new byte[] {}, 73) + value + StringDecoder.decode(new byte[] {}, 115));
        }
    }

    /**
     * From API 21, removeAllCookies(null) clears the cookies asynchronously with no completion
     * callback. Older releases use the synchronous removeAllCookie. flush then persists the
     * cleared store.
     */
    @TargetApi(21)
    public static void clearAllCookies()
    {
        final CookieManager manager = CookieManager.getInstance();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            manager.removeAllCookies(null);
        }
        else
        {
            manager.removeAllCookie();
        }
        manager.flush();
    }

    /**
     * Returns the cookie header string CookieManager holds for the URL, or null when it has none;
     * callers check for empty before splitting.
     */
    public static String getCookie2(String url)
    {
        final CookieManager manager = CookieManager.getInstance();
        return manager.getCookie(url);
    }
}
