/*
 * Reads integer switches from the config map held by SdkManager and falls back to an XML file in
 * the app's files directory when no map is loaded. isFeatureEnabled and isPolicyEnabled each check
 * one fixed key through isConfigEnabled. Other helpers sleep the current thread and tear down the
 * app's tasks and processes.
 */
package app.util;

import app.adsdk.bridge.SdkManager;

import app.config.remote.XmlStringMap;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AppUtils2 {

    /**
     * Looks the key up through isConfigEnabled and logs the outcome before returning it.
     */
    public static boolean isFeatureEnabled() {
        String feature = StringDecoder.decode(new byte[]{}, 3);
        boolean enabled = isConfigEnabled(feature);
        AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 121), StringDecryptor.decryptToString(new byte[]{}, 59) + enabled);
        return enabled;
    }

    /**
     * Any nonzero value counts as on. For example, "0" gives false and "1" gives true, while a
     * missing or non-numeric entry makes getConfigInt return -1, which also gives true.
     */
    public static boolean isConfigEnabled(String key) {
        return getConfigInt(key) != 0;
    }

    // Returns the text of the first element with the given tag in the XML file under the files dir, or null.
    public static String readXmlValue(String tag) {
        // This runs outside the try block, so SdkManager must already hold a context or this line
        // throws to the caller.
        String filesPath = SdkManager.getInstance().getContext().getFilesDir().getAbsolutePath();
        String xmlPath = filesPath + File.separator + StringDecoder.decode(new byte[]{}, 224);
        File file = new File(xmlPath);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        String result = null;
        try {
            // A missing file or malformed XML lands in the empty catch and leaves the result null.
            FileInputStream fis = new FileInputStream(file);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(fis);
            Element root = document.getDocumentElement();
            NodeList nodeList = root.getElementsByTagName(tag);
            // item(0) is null when no element carries the tag, and the check below turns that into
            // a null result.
            Element childNode = (Element) nodeList.item(0);
            if (childNode != null) {
                result = childNode.getTextContent();
            }
        } catch (Exception e) {
        }
        return result;
    }

    // Falls back to the locally stored XML when no config map is loaded; -1 when missing or not a number.
    public static int getConfigInt(String key) {
        // A loaded map takes priority. While it is null, the XML fallback is read and parsed again
        // on every call, and the parsed map is not stored back.
        XmlStringMap map = SdkManager.getInstance().getConfigMap();
        if (map == null) {
            String xmlString = readXmlValue(StringDecoder.decode(new byte[]{}, 225));
            if (xmlString != null && xmlString.length() > 0) {
                map = XmlStringMap.parse2(xmlString);
            }
        }
        if (map != null) {
            String value = map.getValue(key, "");
            AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 3), StringDecryptor.decryptToString(new byte[]{}, 179) + key + StringDecoder.decode(new byte[]{}, 114) + value);
            // A key absent from the map comes back as the "" default and returns -1 here.
            if (TextUtils.isEmpty(value)) {
                return -1;
            }
            int retInt = -1;
            try {
                // Text that is not a plain integer, such as "on" or "7 " with a trailing space,
                // makes parseInt throw and leaves retInt at -1.
                retInt = Integer.parseInt(value);
            } catch (Exception e) {
            }
            return retInt;
        }
        return -1;
    }

    /**
     * An interrupt ends the sleep early and is only printed; catching the exception leaves the
     * thread's interrupt flag cleared.
     */
    public static void sleepQuietly(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // Removes the app's tasks, kills its other processes, then kills the current one.
    public static void exitApp(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, 68));
        // AppTask listing needs API 21, so older devices skip straight to killing processes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
            if (appTaskList != null) {
                for (ActivityManager.AppTask appTask : appTaskList) {
                    AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 127) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        ActivityManager.RunningAppProcessInfo appProcessInfo = null;
        for (ActivityManager.RunningAppProcessInfo proInfo : processInfos) {
            AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 85) + proInfo.processName);
            // Every listed process except the current one is killed here. The current one is left
            // alive so the loop and the finish below can still run.
            if (proInfo.pid != Process.myPid()) {
                appProcessInfo = proInfo;
                AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 228) + appProcessInfo.processName);
                Process.killProcess(appProcessInfo.pid);
            }
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        // The current process is killed last, and System.exit(0) follows in case the process is
        // still running after killProcess returns.
        int currentPid = Process.myPid();
        Process.killProcess(currentPid);
        System.exit(0);
    }

    /**
     * Follows the same pattern as isFeatureEnabled with a different key, so a missing entry here
     * also reads as enabled.
     */
    public static boolean isPolicyEnabled() {
        String policy = StringDecoder.decode(new byte[]{}, 128);
        boolean enabled = isConfigEnabled(policy);
        AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 24), StringDecryptor.decryptToString(new byte[]{}, 97) + enabled);
        return enabled;
    }
}
