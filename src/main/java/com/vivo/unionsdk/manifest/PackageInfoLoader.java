/*
 * Builds a ManifestData for the app's own package by resolving its ApplicationInfo, reflectively
 * constructing a parser class named at runtime, and invoking a parse method on the installed APK
 * path. The constructor and method signatures depend on whether the device runs below Lollipop.
 * Fields of the parse result are then read reflectively and passed to helpers that add activity
 * entries with themes and intent filters, service names, plain names and a bundle. Any failure is
 * logged and yields null, so callers must handle a missing result.
 */
package com.vivo.unionsdk.manifest;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * A loader that reads component information of the app's own package through
 * reflection.
 */
public class PackageInfoLoader {

    /**
     * Load the package information, including activity info and service info.
     * 
     * @param base
     *            the base context
     * @return the package info, or null if it could not be loaded
     */
    @SuppressWarnings("rawtypes")
    public static com.vivo.unionsdk.ManifestData loadPackageInfo(Context base) {
        // Stays null when the package manager cannot find the app's own package, since the
        // exception is swallowed.
        ApplicationInfo appInfo = null;
        try {
            appInfo = base.getPackageManager().getApplicationInfo(
                    base.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // appInfo stays null and is handled below
        }
        // Without ApplicationInfo there is no sourceDir to parse, so the load gives up early.
        if (appInfo == null) {
            return null;
        }
        try {
            com.vivo.unionsdk.ManifestData packInfo = new com.vivo.unionsdk.ManifestData();

            // The API level picks both constructor and method form: SDK_INT 19 takes the
            // four-argument path, while 21 and above take the two-argument one.
            boolean isPreL = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;

            Object reflectedObject = null;
            Method reflectedMethod = null;
            if (isPreL) {
                // The older form takes the APK path in its constructor and parses through a method
                // taking File, String, DisplayMetrics and int.
                reflectedObject = createInstance(
                        StringDecryptor.decryptToString(new byte[]{}, 182),
                        new Class[]{String.class}, new Object[]{appInfo.sourceDir});
                reflectedMethod = findMethod(reflectedObject,
                        StringDecoder.decode(new byte[]{}, 54), File.class,
                        String.class, DisplayMetrics.class, int.class);
            } else {
                // The newer form uses a no-argument constructor and a method taking only File and
                // int.
                reflectedObject = createInstance(
                        StringDecryptor.decryptToString(new byte[]{}, 182),
                        null, null);
                reflectedMethod = findMethod(reflectedObject,
                        StringDecoder.decode(new byte[]{}, 153), File.class,
                        int.class);
            }

            // Default metrics are only passed on the older path; the newer call does not use them.
            DisplayMetrics dm = new DisplayMetrics();
            dm.setToDefaults();
            Object result = null;
            if (isPreL) {
                result = reflectedMethod.invoke(reflectedObject, new File(
                        appInfo.sourceDir), appInfo.sourceDir, dm, 0);
            } else {
                result = reflectedMethod.invoke(reflectedObject, new File(
                        appInfo.sourceDir), 0);
            }
            // Each result field is looked up by name on the result's runtime class; a missing
            // field throws and the whole load returns null.
            Field activitiesField = findField(result,
                    StringDecoder.decode(new byte[]{}, 136));
            Object activities = activitiesField.get(result);
            // The Boolean routes these activities to the primary list; the next group passes true
            // and goes to the secondary list.
            addActivities(packInfo, activities, false);
            Field secondaryActivitiesField = findField(result,
                    StringDecoder.decode(new byte[]{}, 7));
            Object secondaryActivities = secondaryActivitiesField.get(result);
            addActivities(packInfo, secondaryActivities, true);
            Field servicesField = findField(result,
                    StringDecoder.decode(new byte[]{}, 39));
            Object services = servicesField.get(result);
            // Every service lands in the secondary list, next to the second activity group.
            addServices(packInfo, services);
            Field namesField = findField(result,
                    StringDecoder.decode(new byte[]{}, 168));
            ArrayList names = (ArrayList) namesField
                    .get(result);
            addNames(packInfo, names);
            Field bundleField = findField(result,
                    StringDecoder.decode(new byte[]{}, 201));
            Bundle bundle = (Bundle) bundleField.get(result);
            // A null bundle leaves the ManifestData bundle unset.
            addBundle(packInfo, bundle);

            return packInfo;
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 218), StringDecryptor.decryptToString(new byte[]{}, 4), e);
        }
        return null;
    }

    /**
     * getField finds only public fields, including inherited ones.
     */
    private static Field findPublicField(Object obj, String name)
            throws NoSuchFieldException {
        Field field = obj.getClass().getField(name);
        field.setAccessible(true);
        return field;
    }

    private static void addActivities(com.vivo.unionsdk.ManifestData packInfo,
            Object activities, Boolean secondary) throws IllegalAccessException,
            NoSuchFieldException {
        @SuppressWarnings("unchecked")
        ArrayList<Object> activityList = (ArrayList<Object>) activities;
        // A null list means the result had no such components, so nothing is added.
        if (null == activityList) {
            return;
        }
        for (Object activity : activityList) {
            // The info object supplies the name and theme that seed each entry.
            ActivityInfo info = (ActivityInfo) findField(activity, StringDecoder.decode(new byte[]{}, 223)).get(
                    activity);
            ComponentEntry entry = new ComponentEntry(info.name);
            entry.setTheme(info.theme);
            // Unlike the info field, the filter list is found through the public lookup, so it may
            // be declared on a superclass of the activity object.
            Field intentsFileds = findPublicField(activity, StringDecryptor.decryptToString(new byte[]{}, 244));
            @SuppressWarnings("unchecked")
            ArrayList<IntentFilter> intentFilters = (ArrayList<IntentFilter>) intentsFileds
                    .get(activity);
            // A null filter list leaves the entry with an empty filter list.
            if (null != intentFilters) {
                for (IntentFilter filter : intentFilters) {
                    entry.addIntentFilter(filter);
                }
            }
            if (secondary) {
                packInfo.addSecondaryComponent(entry);
            } else {
                packInfo.addComponent(entry);
            }
        }
    }

    private static void addServices(com.vivo.unionsdk.ManifestData packInfo,
            Object services) throws IllegalAccessException, NoSuchFieldException {
        @SuppressWarnings("unchecked")
        ArrayList<Object> serviceList = (ArrayList<Object>) services;
        if (null == serviceList) {
            return;
        }
        for (Object service : serviceList) {
            // Only the service name is kept; services get no theme or filters.
            ServiceInfo info = (ServiceInfo) findField(service, StringDecryptor.decryptToString(new byte[]{}, 250))
                    .get(service);
            packInfo.addSecondaryComponent(new ComponentBase(info.name));
        }
    }

    private static void addNames(com.vivo.unionsdk.ManifestData packInfo,
            ArrayList<String> names) {
        if (null == names) {
            return;
        }
        for (String name : names) {
            // Each name becomes a bare ComponentBase in the primary list.
            packInfo.addComponent(new ComponentBase(name));
        }
    }

    private static void addBundle(com.vivo.unionsdk.ManifestData packInfo,
            Bundle bundle) {
        if (null == bundle) {
            return;
        }
        packInfo.setBundle(bundle);
    }

    /**
     * A null cParameters selects the no-argument constructor, and a null rParameters the
     * no-argument newInstance, so both must be null or both non-null for the call to succeed.
     */
    private static Object createInstance(String className,
            Class<?>[] cParameters, Object[] rParameters)
            throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        Class<?> clazz = Class.forName(className);
        Constructor<?> cons = null;
        if (null == cParameters) {
            cons = clazz.getDeclaredConstructor();
        } else {
            cons = clazz.getDeclaredConstructor(cParameters);
        }
        return null == rParameters ? cons.newInstance() : cons
                .newInstance(rParameters);
    }

    private static Method findMethod(Object instance, String name,
            Class<?>... parameterTypes) throws NoSuchMethodException {
        // getDeclaredMethod searches only the exact runtime class and not its superclasses;
        // setAccessible then lets private methods be invoked.
        Method method = instance.getClass()
                .getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    private static Field findField(Object instance, String name)
            throws NoSuchFieldException {
        // Looks only at fields declared on the runtime class itself, private ones included, which
        // setAccessible then opens for reading.
        Field field = instance.getClass().getDeclaredField(name);
        if (null == field) {
            field = instance.getClass().getField(name);
        }
        field.setAccessible(true);
        return field;
    }

}
