/*
 * Calls methods and reads static fields by reflection. Any failure gives null, so a null result
 * cannot be told apart from a member that really returned null.
 */
package com.vivo.mobilead.antifraud.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers of the anti-fraud collectors; every failure gives null.
 */
public final class ReflectUtil {

    /** Calls a no-argument method on the object. */
    public static Object invoke(Object target, String methodName) {
        // Empty type and argument arrays select the overload that takes no parameters.
        return invoke(target, methodName, new Class[0], new Object[0]);
    }

    public static Object invoke(Object target, String methodName, Class<?>[] types, Object[] args) {
        if (target == null || methodName == null) {
            return null;
        }
        try {
            Method method = findMethod(target.getClass(), methodName, types);
            if (method == null) {
                return null;
            }
            // Lets private and protected methods be called as well.
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (Throwable e) {
            return null;
        }
    }

    private static Method findMethod(Class<?> cls, String name, Class<?>[] types) {
        // getDeclaredMethod sees only a class's own methods, so the search walks up the
        // superclasses. The first match wins, so a subclass's method is chosen over its parent's.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    /** The declared fields of a class by name, or null. */
    public static Field[] getFields(String className) {
        try {
            return Class.forName(className).getDeclaredFields();
        } catch (Throwable e) {
            return null;
        }
    }

    public static Object getStaticFieldValue(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            // Passing null works only for static fields. An instance field throws here, and the
            // catch turns that into null.
            return field.get(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
