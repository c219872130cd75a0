/*
 * Picks a device-identifier provider by testing the lower-cased Build.MANUFACTURER against a chain
 * of substrings, and returns that provider's identifier under a fixed time limit. The constructor
 * makes the choice once and stores it, so getId only delegates to it. A null context, or a
 * manufacturer that matches no substring, leaves no provider, and getId then yields an empty
 * string. A separate static helper reads int extras from a sticky broadcast through the
 * application context held by AppContextHolder and returns them in a map.
 */
package com.vivo.mobilead.antifraud.deviceid.provider;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public class DeviceIdFetcher {

  private Context context;

  private IdProvider provider;

  /**
   * Time limit in milliseconds, handed to the chosen provider's getIdWithTimeout on every getId
   * call.
   */
  private static final long timeoutMs = 150;

  // Picks the vendor-specific provider that matches the device manufacturer.
  public DeviceIdFetcher(Context context) {
    this.context = context;
    IdProvider selected;
    if (context != null) {
      // Matching runs against the lower-cased name, so only a lower-case substring can match here.
      String manufacturer = Build.MANUFACTURER.toLowerCase();
      // The tests run in order and the first substring found in the name wins, so a name that
      // contains several substrings gets the earliest provider in the chain.
      if (manufacturer.contains(StringDecryptor.decryptToString(new byte[]{}, 72))) {
        selected = new OaidServiceFetcher(context);
      } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 253))) {
        selected = new VendorIdProviderB(context);
      } else if (manufacturer.contains(StringDecryptor.decryptToString(new byte[]{}, 13))) {
        selected = new VendorIdProviderC(context);
      } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 39))) {
        selected = new OaidProviderFetcher(context);
      } else if (manufacturer.contains(StringDecryptor.decryptToString(new byte[]{}, 253))) {
        selected = new OaidCallFetcher(context);
      } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 87))) {
        selected = new VendorIdProviderF(context);
      } else if (manufacturer.contains(StringDecryptor.decryptToString(new byte[]{}, 64))) {
        selected = new VendorIdProviderG(context);
      } else if (manufacturer.contains(StringDecryptor.decryptToString(new byte[]{}, 51))) {
        selected = new VendorIdProviderH(context);
      } else if (manufacturer.contains(StringDecryptor.decryptToString(new byte[]{}, 53))) {
        selected = new UriIdProvider(context);
      } else if (manufacturer.contains(StringDecryptor.decryptToString(new byte[]{}, 220))) {
        selected = new ReflectIdProvider(context);
      } else if (manufacturer.contains(StringDecryptor.decryptToString(new byte[]{}, 240))) {
        selected = new ServiceIdProvider(context);
      } else {
        selected = null;
      }
    } else {
      // With no context the matching is skipped entirely and the provider stays null.
      selected = null;
    }
    this.provider = selected;
  }

  /**
   * This form leaves both context and provider null, so getId on such an instance returns an empty
   * string.
   */
  public DeviceIdFetcher() {
  }

  /**
   * Runs the same kind of ordered manufacturer test with its own set of keys, but builds a fresh
   * provider on each call instead of storing one. It returns null when the context is null or
   * nothing matches.
   */
  private IdProvider selectProvider() {
    if (this.context == null) {
      return null;
    }
    String manufacturer = Build.MANUFACTURER.toLowerCase();
    if (manufacturer.contains(
        StringDecoder.decode(new byte[]{}, 247))) {
      return new OaidServiceFetcher(this.context);
    } else if (manufacturer.contains(
        StringDecryptor.decryptToString(new byte[]{}, 174))) {
      return new VendorIdProviderB(this.context);
    } else if (manufacturer.contains(
        StringDecoder.decode(new byte[]{}, 180))) {
      return new VendorIdProviderC(this.context);
    } else if (manufacturer.contains(
        StringDecryptor.decryptToString(new byte[]{}, 226))) {
      return new OaidProviderFetcher(this.context);
    } else if (manufacturer.contains(
        StringDecryptor.decryptToString(new byte[]{}, 184))) {
      return new OaidCallFetcher(this.context);
    } else if (manufacturer.contains(
        StringDecryptor.decryptToString(new byte[]{}, 216))) {
      return new VendorIdProviderF(this.context);
    } else if (manufacturer.contains(
        StringDecoder.decode(new byte[]{}, 232))) {
      return new VendorIdProviderG(this.context);
    } else if (manufacturer.contains(
        StringDecryptor.decryptToString(new byte[]{}, 237))) {
      return new VendorIdProviderH(this.context);
    } else if (manufacturer.contains(
        StringDecoder.decode(new byte[]{}, 208))) {
      return new UriIdProvider(this.context);
    } else if (manufacturer.contains(
        StringDecryptor.decryptToString(new byte[]{}, 176))) {
      return new ReflectIdProvider(this.context);
    } else if (manufacturer.contains(
        StringDecoder.decode(new byte[]{}, 42))) {
      return new ServiceIdProvider(this.context);
    }
    return null;
  }

  public final String getId() {
    // No provider means either no context or no manufacturer match; both cases give an empty
    // string rather than null.
    if (this.provider == null) {
      return "";
    }
    return this.provider.getIdWithTimeout(timeoutMs);
  }

  // Reads five int extras from a sticky broadcast into a map.
  public static Map<String, Integer> getStickyIntentExtras() {
    Map<String, Integer> map = new HashMap<>();
    // An empty map comes back when no application context has been stored yet.
    Context context = AppContextHolder.appContext;
    if (context == null) {
      return map;
    }
    int firstExtra, secondExtra, thirdExtra, fourthExtra, fifthExtra;
    Intent intent;
    try {
      // Registering a null receiver subscribes to nothing; it only returns the most recent sticky
      // Intent that matches the filter, or null if none has been sent.
      intent = context.registerReceiver(null, new IntentFilter(
          StringDecoder.decode(new byte[]{}, 249)));
      if (intent == null) {
        return map;
      }
      firstExtra = intent.getIntExtra(
          StringDecryptor.decryptToString(new byte[]{}, 2), 0);
      secondExtra = intent.getIntExtra(
          StringDecoder.decode(new byte[]{}, 231), 0);
      // Unlike the others, this extra defaults to 100 rather than 0 when the Intent lacks it.
      thirdExtra = intent.getIntExtra(
          StringDecryptor.decryptToString(new byte[]{}, 170), 100);
      fourthExtra = intent.getIntExtra(
          StringDecoder.decode(new byte[]{}, 54), 0);
      fifthExtra = intent.getIntExtra(
          StringDecryptor.decryptToString(new byte[]{}, 203), 0);
    } catch (Exception ignore) {
      // All five values are read before any is stored, so a failure partway through gives an empty
      // map, never a partial one.
      return map;
    }

    // HashMap keeps no insertion order, so callers must look values up by key.
    map.put(
        StringDecoder.decode(new byte[]{}, 25),
        firstExtra);
    map.put(
        StringDecryptor.decryptToString(new byte[]{}, 32),
        secondExtra);
    map.put(
        StringDecryptor.decryptToString(new byte[]{}, 99),
        thirdExtra);
    map.put(
        StringDecoder.decode(new byte[]{}, 47),
        fourthExtra);
    map.put(
        StringDecoder.decode(new byte[]{}, 144),
        fifthExtra);
    return map;
  }
}
