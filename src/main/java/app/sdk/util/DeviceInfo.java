package app.sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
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
import app.display.insets.DisplayInsets;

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

}
