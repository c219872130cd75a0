/*
 * Obtains one location fix per request and passes it to a single callback. requestLocation stores
 * the callback and returns early through notifyCallback in four cases: permissions are missing,
 * the checked secure setting is zero or absent, no provider is available, or a last known fix
 * exists. Otherwise it registers the inner listener with every available provider. The first
 * non-null fix is stored in lastLocation, updates are removed and the callback is notified.
 * notifyCallback clears the callback after calling it, and lastLocation, the manager and the retry
 * counter persist across requests on the singleton.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.vivo.mobilead.model.VLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

// Obtains a single location fix and hands it to the registered callback.
public class LocationHelper {
    private static final int RETRY_COUNT = 3;
    private LocationCallback callback;
    private LocationListenerImpl locationListener;
    private LocationManager locationManager;
    /**
     * Counts null fixes; it is only ever incremented, so the count carries across requests.
     */
    private final AtomicInteger retryCount;
    /**
     * Latest fix; not cleared between requests, so an early return reports the previous fix or
     * null.
     */
    private volatile VLocation lastLocation;

    public class LocationListenerImpl implements LocationListener {

        private LocationListenerImpl() {

        }

        @Override
        public void onLocationChanged(Location location) {
            // A fix ends the request, and removing this one listener stops updates from every
            // provider it was registered with.
            if (location != null) {
                lastLocation = toVLocation(location);
                locationManager.removeUpdates(locationListener);
                notifyCallback();
                return;
            }
            // Null fixes are tolerated up to RETRY_COUNT. Counts 0, 1 and 2 increment, and the
            // fourth null sees 3 and removes updates without notifying the callback.
            int rc = retryCount.get();
            if (rc >= RETRY_COUNT) {
                locationManager.removeUpdates(locationListener);
            } else {
                retryCount.incrementAndGet();
            }

        }

        @Override
        public void onProviderEnabled(String str) {
        }

        @Override
        public void onProviderDisabled(String str) {
        }

        @Override
        public void onStatusChanged(String str, int i, Bundle bundle) {

        }
    }

    /**
     * The instance is created when this holder class is first used, and Java class initialization
     * makes that happen once.
     */
    public static class SingletonHolder {
        private static final LocationHelper INSTANCE = new LocationHelper();

        public static LocationHelper getInstance() {
            return INSTANCE;
        }
    }

    private LocationHelper() {
        locationListener = new LocationListenerImpl();
        locationManager = null;
        retryCount = new AtomicInteger(0);
    }

    public static LocationHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    @SuppressLint({"MissingPermission"})
    private static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decodeToString(new byte[0], 117))).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Returns true when the setting reads 0 or is missing and false for any other value; on true,
     * requestLocation reports without a new fix.
     */
    private static boolean isLocationEnabledInSettings(Context context) {
        boolean location = true;
        try {
            if (Settings.Secure.getInt(context.getContentResolver(), StringDecryptor.decryptToString(new byte[0], 102)) != 0) {
                location = false;
            }
        } catch (Settings.SettingNotFoundException e) {
        }
        return location;
    }

    /**
     * Every path ends in notifyCallback except the one that registers listeners, which waits for
     * onLocationChanged.
     */
    public void requestLocation(Context context, LocationCallback locationCallback) {
        try {
            callback = locationCallback;

            // checkSelfPermission exists from API 23. This path returns early only when both
            // permissions are denied, and a null context skips the check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && context != null
                    && context.checkSelfPermission(StringDecryptor.decryptToString(new byte[0], 173)) != 0
                    && context.checkSelfPermission(StringDecryptor.decryptToString(new byte[0], 17)) != 0) {
                notifyCallback();
                return;
            }

            if (isLocationEnabledInSettings(context)) {
                notifyCallback();
                return;
            }

            List<String> availableProviders = getAvailableProviders(context);
            if (availableProviders.isEmpty()) {
                notifyCallback();
                return;
            }

            // Kept in the field so the listener and getLastKnownVLocation use the same manager.
            locationManager = (LocationManager) context.getSystemService(StringDecoder.decodeToString(new byte[0], 7));

            // A cached fix answers at once without registering for updates.
            lastLocation = getLastKnownVLocation();
            if (lastLocation != null) {
                notifyCallback();
                return;
            }

            for (String str : availableProviders) {
                // Asks for updates at least 200 ms apart with no minimum distance, sharing one
                // listener across all providers in the list.
                locationManager.requestLocationUpdates(str, 200L, 0.0f, locationListener);
            }
        } catch (Exception e) {
            VOpenLog.w(StringDecryptor.decryptToString(new byte[0], 207),  ""+e.getMessage());
            notifyCallback();
        }
    }

    /**
     * Clearing the callback makes later calls do nothing until requestLocation sets a new one.
     */
    private void notifyCallback() {
        if (callback != null) {
            callback.onLocationResult(lastLocation);
        }
        callback = null;
    }

    private static List<String> getAvailableProviders(Context context) {
        // A provider is added only if enabled, and the second also needs a connected network; an
        // empty list makes requestLocation report without a fix.
        LocationManager locationManager2 = (LocationManager) context.getSystemService(StringDecoder.decodeToString(new byte[0], 19));
        List<String> arrayList = new ArrayList<>(2);
        if (locationManager2.isProviderEnabled(StringDecoder.decodeToString(new byte[0], 31))) {
            arrayList.add(StringDecoder.decodeToString(new byte[0], 133));
        }
        if (locationManager2.isProviderEnabled(StringDecryptor.decryptToString(new byte[0], 134)) && isNetworkAvailable(context)) {
            arrayList.add(StringDecryptor.decryptToString(new byte[0], 63));
        }
        return arrayList;
    }

    private VLocation toVLocation(Location location) {
        // VLocation takes longitude before latitude, then the fix time.
        return new VLocation(location.getLongitude(), location.getLatitude(), location.getTime());
    }

    @SuppressLint({"MissingPermission"})
    private VLocation getLastKnownVLocation() {
        // Returns null before requestLocation has set the manager; the first provider's cached fix
        // takes precedence over the second's.
        LocationManager locationManager2 = locationManager;
        if (locationManager2 != null) {
            Location lastKnownLocation = locationManager2.getLastKnownLocation(StringDecoder.decodeToString(new byte[0], 227));
            if (lastKnownLocation != null) {
                return toVLocation(lastKnownLocation);
            }
            Location lastKnownLocation2 = locationManager.getLastKnownLocation(StringDecoder.decodeToString(new byte[0], 65));
            if (lastKnownLocation2 != null) {
                return toVLocation(lastKnownLocation2);

            }
        }
        return null;
    }
}
