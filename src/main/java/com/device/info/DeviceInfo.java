package com.device.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.adsdk.bridge.SdkManager;
import app.sdk.util.AdSize;
import app.sdk.util.AndroidUtils;
import app.display.insets.DisplayInsets;
import app.deviceid.DeviceIdentifier;

public final class DeviceInfo {

  @SuppressLint("HardwareIds")
  public static String getDeviceImei(Context context) {
    String imei = "";
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
        && ContextCompat.checkSelfPermission(
            context, StringDecryptor.decryptToString(new byte[] {}, 115)) == PackageManager.PERMISSION_GRANTED) {
      try {
        TelephonyManager mTelephonyManager =
            ((TelephonyManager)
                context.getSystemService(StringDecryptor.decryptToString(new byte[] {}, 155)));

        if (mTelephonyManager.getDeviceId() != null) {
          imei = mTelephonyManager.getDeviceId();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
          if (mTelephonyManager.getDeviceId() != null) {
            imei = mTelephonyManager.getDeviceId();
          }
        } else {
          imei =
              mTelephonyManager.getImei() != null
                  ? mTelephonyManager.getImei()
                  : mTelephonyManager.getMeid();
        }
      } catch (Exception ignored) {
      }
    }
    return imei;
  }

  // how many times the game has started, as the config manager counts it
  public static int getStartCount() {
    return analytics.bridge.net.AppConfigManager.getInstance().getLaunchCount();
  }

  public static boolean isLandscape(Context context) {
    try {
      Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
      int ori = mConfiguration.orientation; //获取屏幕方向
      if (ori == Configuration.ORIENTATION_LANDSCAPE) return true;
    } catch (Exception ignore) {

    }
    return false;
  }

  @SuppressLint("HardwareIds")
  public static String getAndroidId(Context context) {
    return Settings.Secure.getString(
        context.getContentResolver(), StringDecoder.decode(new byte[] {}, 232));
  }

  public static AdSize getScreenSize(final Context context) {
    AdSize size = new AdSize(0, 0);
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      Rect outRect = new Rect();
      activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
      size = new AdSize(outRect.width(), outRect.height());
    } else {
      final WindowManager windowManager =
          (WindowManager) context.getSystemService(StringDecoder.decode(new byte[] {}, 185));
      if (windowManager != null) {
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        size = new AdSize(metrics.widthPixels, metrics.heightPixels);
      }
    }
    return size;
  }

  public static String getNetworkType(final Context context) {
    if (AndroidUtils.isWifiConnected(context)) {
      return StringDecoder.decode(new byte[] {}, 204);
    } else {
      return StringDecryptor.decryptToString(new byte[] {}, 91);
    }
  }

  @SuppressLint("HardwareIds")
  public static String getSubscriberId(Context context) {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
      if (ContextCompat.checkSelfPermission(
              context, StringDecoder.decode(new byte[] {}, 110))
          == PackageManager.PERMISSION_GRANTED) {
        try {
          TelephonyManager telephonyManager =
              (TelephonyManager)
                  context.getSystemService(
                      StringDecoder.decode(new byte[] {}, 63));

          if (telephonyManager.getSubscriberId() != null) {
            return telephonyManager.getSubscriberId();
          }
        } catch (Exception e) {
          System.out.println(e.toString());
        }
      }
    }
    return "";
  }

  public static String getMacAddress() {
    String macAddress = StringDecryptor.decryptToString(new byte[] {}, 6);
    try {
      NetworkInterface networkInterface = NetworkInterface.getByInetAddress(getLocalInetAddress());
      byte[] bytes = networkInterface.getHardwareAddress();
      StringBuilder stringBuilder = new StringBuilder();
      for (int i = 0; i < bytes.length; i++) {
        if (i != 0) {
          stringBuilder.append(':');
        }
        String str = Integer.toHexString(bytes[i] & 0xFF);
        stringBuilder.append(str.length() == 1 ? 0 + str : str);
      }
      macAddress = stringBuilder.toString().toUpperCase();
    } catch (Exception ignored) {
    }
    return macAddress;
  }

  /**
   * 获取 IP地址
   */
  public static InetAddress getLocalInetAddress() {
    try {
      Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
      while (networkInterfaces.hasMoreElements()) {
        NetworkInterface networkInterface = networkInterfaces.nextElement();
        Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
        while (inetAddresses.hasMoreElements()) {
          InetAddress inetAddress = inetAddresses.nextElement();
          if (!inetAddress.isLoopbackAddress()
              && !inetAddress
                  .getHostAddress()
                  .contains(StringDecryptor.decryptToString(new byte[] {}, 230))) {
            return inetAddress;
          }
        }
      }
    } catch (SocketException e) {
      e.printStackTrace();
    }
    return null;
  }

  public static boolean getActivityFlag(Activity activity) throws IllegalAccessException , InvocationTargetException {
    return DisplayInsets.hasDisplayCutout(activity);
  }

  public static Rect getActivityVisibleFrame(Activity activity) throws IllegalAccessException , InvocationTargetException {
    return DisplayInsets.getSafeAreaInsets(activity);
  }

  // The facts below take no Context: they read the application's, which SdkManager holds.
  private static Context appContext() {
    return SdkManager.getManager().getContext();
  }

  public static long getElapsedRealtime() {
    return SystemClock.elapsedRealtime();
  }

  public static String getBrand() {
    return Build.BRAND;
  }

  public static String getHardware() {
    return Build.HARDWARE;
  }

  public static String getBuildId() {
    return Build.ID;
  }

  public static String getPackageNameValue() {
    return appContext().getPackageName();
  }

  public static String getAndroidIdFromSettings() {
    return getAndroidId(appContext());
  }

  public static String getDeviceIdentifier() {
    return DeviceIdentifier.getInstance().getDeviceId();
  }

  // The digest of where the device id came from, which DeviceIdentifier keeps.
  public static String getCachedSecondaryId() {
    return DeviceIdentifier.getInstance().getSecondaryId();
  }

  // An optional id the analytics add when it is set. No store in the tree holds it (its source is
  // missing), so it is never set here.
  public static String getStoredValueE() {
    return "";
  }

  // A value the code derives from two hidden strings (a URL, a key). Like the string decoder's
  // stand-in it does not decode: it hands the encoded value back as it is given, still hidden.
  public static String computeEncodedValue(String encoded, String key) {
    return encoded;
  }

  @SuppressLint({"HardwareIds", "MissingPermission"})
  public static String getHardwareSerial() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      try {
        return Build.getSerial();
      } catch (Exception ignored) {
      }
    }
    return Build.SERIAL;
  }

  // The serial as first read on this device, kept in the app's preferences.
  public static String getSerialFromPrefs() {
    SharedPreferences prefs = appContext().getSharedPreferences("device_info", Context.MODE_PRIVATE);
    String serial = prefs.getString("serial", "");
    if (TextUtils.isEmpty(serial)) {
      serial = getHardwareSerial();
      prefs.edit().putString("serial", serial).apply();
    }
    return serial;
  }

  public static String getSerialViaReflection() {
    return getSystemProperty("ro.serialno");
  }

  // android.os.SystemProperties.get(key, "") through reflection; "" when it can't be read.
  public static String getSystemProperty(String key) {
    try {
      Class<?> cl = Class.forName("android.os.SystemProperties");
      return (String) cl.getMethod("get", String.class, String.class).invoke(null, key, "");
    } catch (Exception ignored) {
      return "";
    }
  }

  // A pseudo id from the lengths of the build's fields, for devices with no Android id or serial.
  public static String getDeviceSuffix() {
    StringBuilder suffix = new StringBuilder("35");
    for (String field : new String[] {Build.BOARD, Build.BRAND, Build.DEVICE, Build.DISPLAY, Build.HOST,
        Build.ID, Build.MANUFACTURER, Build.MODEL, Build.PRODUCT, Build.TAGS, Build.TYPE, Build.USER}) {
      suffix.append(field == null ? 0 : field.length() % 10);
    }
    return suffix.toString();
  }

  public static String getBootTimeMillis() {
    return String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());
  }

  public static String getWifiSsid() {
    try {
      WifiManager wifiManager =
          (WifiManager) appContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      return wifiManager.getConnectionInfo().getSSID();
    } catch (Exception ignored) {
      return "";
    }
  }

  public static int getMusicVolume() {
    AudioManager audioManager = (AudioManager) appContext().getSystemService(Context.AUDIO_SERVICE);
    return audioManager == null ? -1 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
  }

  // Percent charged, from the sticky battery broadcast; -1 when there is none.
  public static int getBatteryLevel() {
    Intent battery = appContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    if (battery == null) {
      return -1;
    }
    int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / (scale > 0 ? scale : 100);
  }

  // One of BatteryManager.BATTERY_STATUS_*; -1 when there is no battery broadcast.
  public static int getBatteryStatus() {
    Intent battery = appContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
  }


  // The context the store and link calls below start their pages from (the activity in front).
  private static Context launchContext;

  public static void initialize(Context context) {
    launchContext = context;
  }

  // Opens the package's page in an app store; false when no store is there to open it.
  public static boolean launchVendorApp(String packageName) {
    return startIfResolved(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
  }

  // Opens the link in whatever app handles it; false when none does.
  public static boolean openUrl(String url) {
    return startIfResolved(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }

  private static boolean startIfResolved(Intent intent) {
    Context context = launchContext != null ? launchContext : appContext();
    if (intent.resolveActivity(context.getPackageManager()) == null) {
      return false;
    }
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
    return true;
  }

  // The device parts of an order number: the last four characters of the Android id, and of the
  // serial (or of the build-field id when there is no serial).
  public static String getFirstOrderIdPart() {
    return lastFour(getAndroidIdFromSettings());
  }

  public static String getSecondOrderIdPart() {
    String serial = getHardwareSerial();
    return lastFour(TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial) ? getDeviceSuffix() : serial);
  }

  private static String lastFour(String value) {
    if (TextUtils.isEmpty(value)) {
      return "0000";
    }
    return value.length() <= 4 ? value : value.substring(value.length() - 4);
  }

  // The tags each analytics event carries: the channel the install is attributed to (its two ids
  // and how it was found, which SdkManager keeps), and two values the tracking adapter sets at its
  // start (setConfig), carried only when set.
  private static String optionalTag = "";
  private static String extraTag = "";
  private static boolean trackingStarted;

  public static String getBaseTag() {
    return SdkManager.getManager().getChannelBundleId();
  }

  public static String getCommonTag() {
    return SdkManager.getManager().getChannelId();
  }

  public static String getGlobalTag() {
    return SdkManager.getManager().getChannelSource();
  }

  public static String getOptionalTag() {
    return optionalTag;
  }

  public static String getExtraTag() {
    return extraTag;
  }

  public static void setConfig(String optional, String extra) {
    optionalTag = optional;
    extraTag = extra;
  }

  // The channel the tracking SDK starts with: the attributed one ("" before any attribution).
  public static String getChannelId() {
    return SdkManager.getManager().getChannelId();
  }

  // The tracking SDK was started with a key.
  public static void onTrackingInit() {
    trackingStarted = true;
  }

  public static String getModelInfo() {
    return Build.MODEL;
  }

  public static String getSystemInfo() {
    return Build.VERSION.RELEASE;
  }
}
