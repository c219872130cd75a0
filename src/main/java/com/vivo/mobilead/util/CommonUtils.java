/*
 * Independent static helpers for the ad SDK. They release cached ad objects held in a SparseArray,
 * generate view IDs and read the screen orientation, process name and package version code. They
 * also check elapsed time against the anti-fraud manager's server timestamp, Base64-encode a
 * wrapped string and derive a source tag from the server smid. populateItems rebuilds an AdData's
 * item list from its config, consulting AdRules. The only shared state is the atomic counter
 * behind the pre-API-17 view IDs.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdNode;
import com.vivo.mobilead.listener.AdListener;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.unified.UnifiedAd;
import com.vivo.mobilead.unified.banner.BannerAd;
import com.vivo.mobilead.unified.base.AdBaseUnit;
import com.vivo.mobilead.unified.interstitial.InterstitialAd;
import com.vivo.mobilead.unified.reward.RewardAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CommonUtils {

    /**
     * Holds the next pre-API-17 view ID; it starts at 1 and stays within 1..0x00FFFFFF, below the
     * aapt range.
     */
    private static final AtomicInteger idGenerator = new AtomicInteger(1);

    public static boolean isDisabled() {
        return false;
    }

    public static <T extends AdBaseUnit> void releaseExcept(Integer advertId, SparseArray<T> adObjs) {
        // Every unit except the one keyed by advertId is recycled and loses its listener; a null
        // advertId releases all of them.
        if (adObjs == null || adObjs.size() == 0) {
            return;
        }

        for (int i = 0; i < adObjs.size(); ++i) {
            int key = adObjs.keyAt(i);
            // Testing for null first keeps the comparison from unboxing a null Integer.
            if (advertId == null || key != advertId) {
                AdBaseUnit unit = adObjs.valueAt(i);
                if (unit != null) {
                    unit.recycle(); //回收unit
                    unit.setAdListener((AdListener) null);
                }
            }
        }

        // Clearing drops every entry, so the kept unit also leaves the array, unrecycled and with
        // its listener still set.
        adObjs.clear();
    }

    /**
     * Generate a value suitable for use in {@link View#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return nextId();
        } else {
            return View.generateViewId();
        }
    }

    //4.2 以上使用系统生成view id
    private static int nextId() {
        // A compare-and-set loop reads the counter, computes its successor and retries if another
        // thread changed it in between. The value read is what gets returned, so 0x00FFFFFF is
        // handed out once and the counter then resets to 1.
        for (; ; ) {
            final int result = idGenerator.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) {
                newValue = 1; // Roll over to 1, not 0.
            }
            if (idGenerator.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    //获取屏幕方向 1：竖 2：横
    public static int getOrientation() {

        try {
            // With no context, or on any exception, the result is portrait (1); undefined
            // orientation also maps to 1.
            if (AdManager2.getInstance().getContext() == null) {
                return 1;
            } else {
                int ori = AdManager2.getInstance()
                        .getContext().getResources().getConfiguration().orientation;
                if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                    return 2;
                } else {
                    return 1;
                }
            }
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(StringDecoder.decryptToString(new byte[]{}, 95), e
                    .getMessage(), e);
            return 1;
        }
    }

    public static String getProcessName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // Matches this process's pid against the running processes. The empty string comes
            // back when the list is null, no pid matches, or an exception occurs, such as from a
            // null ActivityManager.
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context
                    .getSystemService(StringDecryptor.decryptToString(new byte[]{}, 86));
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            if (runningApps == null) {
                return "";
            }
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * 判断一天是否已过
     */
    public static boolean isOneDayPassed() {
        long time = AntiFraudManager.getInstance().getServerSmidTime();
        long now = System.currentTimeMillis();
        if (time == 0L) { //没有上次的时间时返回true
            return true;
        }
        // Integer division counts whole days, so 23h59m gives 0 and false, while 24h gives 1 and
        // true. A server time in the future gives a count below 1 and also false.
        long day = (now - time) / (1000 * 60 * 60 * 24);
        if (day < 1) { //未超过一天
            return false;
        }

        return true;
    }

    /**
     * base64编码
     */
    public static String encodeBase64(String src) {
        try {
            // src is wrapped between two decoded strings before encoding, so the output is not the
            // plain Base64 of the input. The wrapped text is logged at verbose level.
            src = StringDecryptor.decryptToString(new byte[]{}, 181) + src + StringDecoder.decryptToString(new byte[]{}, 57);
            DebugLog.logVerbose(StringDecoder.decryptToString(new byte[]{}, 232), StringDecoder.decryptToString(new byte[]{}, 15) + src);
            // getBytes uses the default charset. NO_WRAP keeps the encoded text on one line, and
            // any exception is logged and gives the empty string.
            byte[] bytes = Base64.encode(src.getBytes(), Base64.NO_WRAP);
            return new String(bytes, StringDecryptor.decryptToString(new byte[]{}, 98));
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(StringDecryptor.decryptToString(new byte[]{}, 218), StringDecryptor.decryptToString(new byte[]{}, 89), e);
        }


        return "";
    }

    public static <T extends UnifiedAd> void releaseAdsExcept(Integer advertId, SparseArray<T> adObjs) {
        if (adObjs == null || adObjs.size() == 0) {
            return;
        }

        for (int i = 0; i < adObjs.size(); ++i) {
            int key = adObjs.keyAt(i);
            // Mirrors releaseExcept for UnifiedAd values. Listeners are cleared only on
            // InterstitialAd, RewardAd and BannerAd instances; other types are only recycled. The
            // final clear removes the kept entry too.
            if (advertId == null || key != advertId) {
                UnifiedAd unit = adObjs.valueAt(i);
                if (unit != null) {
                    unit.recycle(); //回收unit
                    if (unit instanceof InterstitialAd) {
                        ((InterstitialAd) unit).setAdListener((AdListener) null);
                    }
                    if (unit instanceof RewardAd) {
                        ((RewardAd) unit).setAdListener((AdListener) null);
                    }
                    if (unit instanceof BannerAd) {
                        ((BannerAd) unit).setAdListener((AdListener) null);
                    }
                }
            }
        }
        adObjs.clear();
    }

    public static String getSourceTag() {
        // Starts from a decoded default. A smid with the first prefix becomes the tag itself, one
        // with the second prefix maps to a fixed decoded tag, and anything else keeps the default.
        String sourceTag = StringDecryptor.decryptToString(new byte[]{}, 235);
        String smid = AntiFraudManager.getInstance().getServerSmid();
        if (TextUtils.isEmpty(smid)) {
            // Reads the smid a second time when the first read returns empty.
            smid = AntiFraudManager.getInstance().getServerSmid();
        }
        if (!TextUtils.isEmpty(smid)) {
            if (smid.startsWith(StringDecoder.decryptToString(new byte[]{}, 28))) {
                sourceTag = smid;
            } else if (smid.startsWith(StringDecoder.decryptToString(new byte[]{}, 215))){
                sourceTag =  StringDecryptor.decryptToString(new byte[]{}, 74);
            }
        }
        return sourceTag;
    }


    /**
     * 组装items
     */
    public static void populateItems(AdData adData) {
        if (adData == null) {
            return;
        }
        // Runs only for sources 3, 9 and 4 with a non-null config. Each non-null app info becomes
        // an AdNode that takes its app name, version, download URL and package name as title,
        // link, icon and desc.
        if (adData.getSource() == 3 || adData.getSource() == 9 || adData.getSource() == 4) {
            AdConfig adConfig = adData.getConfig();
            if (adConfig != null) {
                //预处理AdNode对象
                List<AdAppInfo> adAppInfos = adConfig.getItems();
                List<AdNode> adNodes = null;
                if (adAppInfos != null && adAppInfos.size() > 0) {
                    adNodes = new ArrayList<>();

                    for (int i = 0; i < adAppInfos.size(); i++) {
                        AdAppInfo adAppInfo = adAppInfos.get(i);
                        if (adAppInfo == null) {
                            continue;
                        }
                        // When AdRules rejects the data, the app info at index 1 is skipped.
                        if (!AdRules.isAllowed(adData) && i == 1) {
                            continue;
                        }
                        AdNode node = new AdNode();
                        node.setTitle(adAppInfo.getAppName());
                        node.setLink(adAppInfo.getAppVersion());
                        node.setIcon(adAppInfo.getDownloadUrl());
                        node.setDesc(adAppInfo.getPackageName());
                        if (i == adAppInfos.size() - 1) {
                            if (adData.getAdItems() != null) {
                                // The node at the last index gets a copy of the current items as
                                // children. The copy is needed because getAdItems is cleared
                                // below, which would otherwise empty these children.
                                node.setChildren(new ArrayList<>(adData.getAdItems()));
                            }

                        } else {
                            node.setChildren((ArrayList<AdNode>) null);
                        }
                        adNodes.add(node);
                    }
                }
                if (adNodes != null && adNodes.size() > 0) {
                    // With no existing items, a fresh list is made and the last built node is
                    // dropped. For example, 3 app infos and null items leave 2 nodes. With 2
                    // existing items, all 3 nodes are kept, and the last holds the 2 old items.
                    if (adData.getAdItems() == null) {
                        adData.setAdItems(new ArrayList<AdNode>());
                        adNodes.remove(adNodes.size() - 1);
                    }
                    adData.getAdItems().clear();
                    adData.getAdItems().addAll(adNodes);
                } else if (adData.getAdItems() != null) {
                    // No nodes built, from null or empty config items or all entries skipped,
                    // empties any existing item list.
                    adData.getAdItems().clear();
                }
            }
        }
    }

    /**
     * 是否是单字节的字符,将字符转换为String,并计算byte的长度
     *
     * @param c 目标字符
     * @return 字符是否是单字节字符
     */
    public static boolean isSingleByte(char c) {
        // The byte count follows the default charset. Under UTF-8, 'a' gives 1 byte and true,
        // while a CJK character gives 3 bytes and false.
        return (c + "").getBytes().length == 1;
    }

    /**
     * 字符串中是否存在多字节字符
     */
    public static boolean containsMultiByte(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Stops at the first multi-byte character; a null or empty string gives false.
            for (int i = 0; i < str.length(); i++) {
                if (!isSingleByte(str.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getVersionCode(Context ctx, String pkgName) {
        // ctx must be non-null. A package that is not found is logged and gives version code 0.
        PackageManager pm = ctx.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.logErrorWithThrowable(StringDecoder.decryptToString(new byte[]{}, 12), "", e);
        }
        return versionCode;
    }

    public static String getTypeName(int type) {
        // Maps the source codes 2, 3, 4, 5 and 9 to decoded names; any other code gives the empty
        // string.
        if (type == 3) {
            return StringDecryptor.decryptToString(new byte[]{}, 19);
        } else if (type == 4) {
            return StringDecryptor.decryptToString(new byte[]{}, 39);
        } else if (type == 5) {
            return StringDecryptor.decryptToString(new byte[]{}, 149);
        } else if (type == 9) {
            return StringDecoder.decryptToString(new byte[]{}, 18);
        } else if (type == 2) {
            return StringDecoder.decryptToString(new byte[]{}, 111);
        }
        return "";
    }
}
