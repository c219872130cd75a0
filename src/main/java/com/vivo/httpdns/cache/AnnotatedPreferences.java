/*
 * Binds a subclass's annotated fields to an Android SharedPreferences file and copies values
 * between them by reflection. The constructor builds the file name from a class-level PrefFile
 * annotation and the given name, then opens the file. readAll must run first: it indexes every
 * PrefField field across the subclass chain, remembers each field's starting value as its default,
 * and loads stored values into the fields. apply and commit then write the current field values
 * back through an Editor, either for every field or for one group. Plain String fields in the
 * encrypt group are AES-encrypted on write and decrypted on read.
 */
package com.vivo.httpdns.cache;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.util.AesUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public abstract class AnnotatedPreferences {
    private static final String TAG = null;
    /**
     * Group 0 is the default for PrefField, GROUP_ENCRYPT (1) marks Strings stored encrypted, and
     * GROUP_ALL (-1) is only a selector for update meaning every group.
     */
    private static final int GROUP_PRIORITY = 0;
    public static final int GROUP_ENCRYPT = GROUP_PRIORITY + 1;
    private static final int GROUP_ALL = -1;
    /**
     * Type codes assigned by getClassType; read and write switch on them to pick the matching
     * SharedPreferences getter or putter.
     */
    private static final int TYPE_Un_know = 0;
    private static final int TYPE_String = 1;
    private static final int TYPE_boolean = 2;
    private static final int TYPE_short = 3;
    private static final int TYPE_int = 4;
    private static final int TYPE_long = 5;
    private static final int TYPE_float = 6;
    private static final int TYPE_StringSet = 7;

    /**
     * Guards readAll, apply and commit, so a save cannot interleave with the first load of
     * mKeyValues and field values.
     */
    private final Object mLock = new Object();
    public Context mContext = null;
    private SharedPreferences mPreference = null;
    private String mFileName = null;
    /**
     * Set to true once readAll has loaded the fields; while it is true, later readAll calls skip
     * the load loop entirely.
     */
    private boolean mFetchDefaultValue;
    /**
     * Preference key to field metadata, built lazily by readAll; while it is null, update returns
     * no editor.
     */
    private Map<String, FieldInfo> mKeyValues;

    public AnnotatedPreferences() {
    }

    /**
     * Reads the field on this instance, forcing access to private fields; any reflection failure
     * yields null.
     */
    private Object get(Field field) {
        Object result = null;
        try {
            field.setAccessible(true);
            result = field.get(this);
        } catch (Throwable tr) {
        }
        return result;
    }

    /**
     * Maps a field's declared class to a type code; only exact matches count, so an Integer or
     * HashSet field throws IllegalArgumentException, which makes readAll fail for the whole class.
     */
    private int getClassType(Class<?> cls) {
        if (cls == boolean.class) {
            return TYPE_boolean;
        } else if (cls == short.class) {
            return TYPE_short;
        } else if (cls == int.class) {
            return TYPE_int;
        } else if (cls == long.class) {
            return TYPE_long;
        } else if (cls == float.class) {
            return TYPE_float;
        } else if (cls == String.class) {
            return TYPE_String;
        } else if (cls == Set.class) {
            return TYPE_StringSet;
        } else
            throw new IllegalArgumentException(
                    StringDecryptor.decode(new byte[]{}, 162) + cls.getName());
    }

    /**
     * Walks from the runtime class up toward, but not including, AnnotatedPreferences and returns
     * the first PrefFile value found, so a subclass's annotation overrides its parent's; returns
     * an empty string when none is present.
     */
    private String getEntryName() {
        Class cls = getClass();
        do {
            if (cls.isAnnotationPresent(PrefFile.class)) {
                final PrefFile pre = (PrefFile) cls
                        .getAnnotation(PrefFile.class);
                if (pre != null) {
                    return pre.value();
                }
            }
            cls = cls.getSuperclass();
        } while (cls != null && cls != AnnotatedPreferences.class);
        return "";
    }

    // 在所有的annotated preferences中key&value 自动化，不需要显式的填key型的参数
    private Map<String, FieldInfo> initKeyParams() {
        Map<String, FieldInfo> mKeyValues = null;
        Class cls = getClass();
        mKeyValues = new HashMap<String, FieldInfo>();
        // Covers fields declared on every class from the runtime class up to, but excluding,
        // AnnotatedPreferences; fields in superclasses count too.
        do {
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                if (!field.isAnnotationPresent(PrefField.class)) {
                    continue;
                }
                final PrefField param = (PrefField) field
                        .getAnnotation(PrefField.class);
                String name = param.value();
                int group = param.group();
                // A PrefField left at its default empty value is ignored, not treated as an error.
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                // Two fields with the same key anywhere in the hierarchy are rejected, since both
                // would map to one preference entry.
                if (mKeyValues.containsKey(name)) {
                    throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 11)
                            + name + StringDecryptor.decode(new byte[]{}, 119));
                }
                int type = getClassType(field.getType());
                // The default slot starts as null and is filled from the field's current value on
                // the first readAll.
                mKeyValues.put(name, new FieldInfo(group, field, type, null));
            }
            cls = cls.getSuperclass();
        } while (cls != null && cls != AnnotatedPreferences.class);
        return mKeyValues;
    }

    /**
     * Fetches the stored value for key, returning def when the key is absent; def must already be
     * the boxed type matching the code, or the cast throws.
     */
    private Object read(String key, int type, Object def) {
        Object result = null;
        switch (type) {
            case TYPE_boolean:
                result = mPreference.getBoolean(key, (Boolean) def);
                break;
            // Shorts are kept as ints in the file and narrowed on read, so a stored value above
            // 32767 wraps.
            case TYPE_short:
                result = (short) mPreference.getInt(key, (Short) def);
                break;
            case TYPE_int:
                // If the stored entry is a long, getInt throws ClassCastException and the value is
                // read again as a long with the default widened; for example def 5 becomes 5L.
                try {
                    result = mPreference.getInt(key, (Integer) def);
                } catch (ClassCastException e) {
                    // 存储的值类型已变为long，按long读取
                    if (Logger.internalLog) {
                        String msg = StringDecoder.decode(new byte[]{}, 168) +
                                key + StringDecoder.decode(new byte[]{}, 198) + type;
                        Logger.warn(StringDecoder.decode(new byte[]{}, 165), msg, e);
                    }
                    long defValue = 0;
                    if (def instanceof Integer) {
                        defValue = ((Integer) def).longValue();
                    } else if (def instanceof Long) {
                        defValue = (Long) def;
                    } else {
                        defValue = 0;
                    }
                    result = mPreference.getLong(key, defValue);
                }

                break;
            case TYPE_long:
                // Mirror of the int case: a stored int is read with getInt, and a Long default is
                // narrowed with intValue.
                try {
                    result = mPreference.getLong(key, (Long) def);
                } catch (ClassCastException e) {
                    // 存储的值类型已变为int，按int读取
                    if (Logger.internalLog) {
                        String msg = StringDecoder.decode(new byte[]{}, 184) +
                                key + StringDecoder.decode(new byte[]{}, 77) + type;
                        Logger.warn(StringDecryptor.decode(new byte[]{}, 9), msg, e);
                    }
                    int defValue = 0;
                    if (def instanceof Long) {
                        defValue = ((Long) def).intValue();
                    } else if (def instanceof Integer) {
                        defValue = ((Integer) def).intValue();
                    } else {
                        defValue = 0;
                    }
                    result = mPreference.getInt(key, defValue);
                }
                break;
            case TYPE_float:
                result = mPreference.getFloat(key, (Float) def);
                break;
            case TYPE_String:
                result = mPreference.getString(key, (String) def);
                break;
            case TYPE_StringSet:
                result = mPreference.getStringSet(key, (Set<String>) def);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Writes value into the field on this instance; any reflection failure, such as a type
     * mismatch, is dropped silently and the field keeps its old value.
     */
    private void set(Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(this, value);
        } catch (Throwable t) {
        }
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface PrefField {
        public String value() default "";

        public int group() default GROUP_PRIORITY;
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface PrefFile {
        public String value() default "";
    }

    /**
     * Per-key record of the annotated field, its group and type code, plus the default captured
     * from the field before the first load.
     */
    public static class FieldInfo {
        private final int group;
        private final Field field;
        private final int type;
        private Object value;

        private FieldInfo(final int group, final Field fields,
                          final int type, final Object defValue) {
            this.group = group;
            this.field = fields;
            this.type = type;
            this.value = defValue;
        }

        public static Object getValue(final FieldInfo fieldInfo) {
            return fieldInfo.value;
        }

        public static Object setValue(final FieldInfo fieldInfo,
                                      final Object value) {
            fieldInfo.value = value;
            return value;
        }

        public static Field getField(final FieldInfo fieldInfo) {
            return fieldInfo.field;
        }

        public static int getType(final FieldInfo fieldInfo) {
            return fieldInfo.type;
        }

        public static int getGroup(final FieldInfo fieldInfo) {
            return fieldInfo.group;
        }
    }

    /**
     * Builds a description from live field values, not the captured defaults; the simple form
     * omits the preference keys and the file name.
     */
    private String toStringInner(boolean simple) {
        StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 97));
        if (mKeyValues != null) {
            Iterator<Entry<String, FieldInfo>> it = mKeyValues.entrySet()
                    .iterator();
            while (it.hasNext()) {
                Entry<String, FieldInfo> item = it.next();
                String key = item.getKey();
                FieldInfo fieldInfo = item.getValue();
                sb.append(FieldInfo.getField(fieldInfo).getName());
                if (!simple) {
                    sb.append(StringDecryptor.decode(new byte[]{}, 255));
                    sb.append(key);
                }
                sb.append(StringDecoder.decode(new byte[]{}, 73));
                Object value = get(FieldInfo.getField(fieldInfo));
                if (!(value instanceof Set<?>)) {
                    sb.append(value);
                } else {
                    sb.append(value.toString());
                }
                sb.append(StringDecryptor.decode(new byte[]{}, 18));
            }
        }
        sb.append(StringDecryptor.decode(new byte[]{}, 165));
        if (!simple) {
            sb.append(StringDecoder.decode(new byte[]{}, 140));
            sb.append(mFileName);
            sb.append(StringDecryptor.decode(new byte[]{}, 173));
        }
        return sb.toString();
    }

    /**
     * Fills a fresh Editor with the current value of each field in targetGroup, or every field for
     * GROUP_ALL; nothing is persisted until the caller applies or commits the editor.
     */
    private Editor update(final int targetGroup) {
        Editor editor = null;
        if (mKeyValues != null) {
            editor = mPreference.edit();
            Iterator<Entry<String, FieldInfo>> it = mKeyValues.entrySet()
                    .iterator();
            while (it.hasNext()) {
                final Entry<String, FieldInfo> item = it.next();
                String key = item.getKey();
                FieldInfo fieldInfo = item.getValue();
                if (targetGroup != GROUP_ALL
                        && FieldInfo.getGroup(fieldInfo) != targetGroup) {
                    continue;
                }
                Object value = get(FieldInfo.getField(fieldInfo));
                if (value != null
                    && FieldInfo.getGroup(fieldInfo) == GROUP_ENCRYPT
                    && FieldInfo.getType(fieldInfo) == TYPE_String) {
                    // An empty encrypted String is skipped rather than written, so the previously
                    // stored entry for that key stays in the file.
                    if (TextUtils.isEmpty((String)value)) {
                        continue;
                    }
                    try {
                        value = AesUtil.encrypt((String) value,
                                StringDecoder.decode(new byte[]{}, 217),
                                StringDecoder.decode(new byte[]{}, 73));
                    } catch (Exception e) {
                        if (Logger.internalLog) {
                            String msg = StringDecryptor.decode(new byte[]{}, 117)
                                    + FieldInfo.getField(fieldInfo).getName();
                            Logger.error(StringDecoder.decode(new byte[]{}, 63), msg, e);
                        }
                        // If encryption fails, that key is left out instead of storing the
                        // plaintext.
                        continue;
                    }
                }
                write(editor, key, FieldInfo.getType(fieldInfo), value);
            }
        }
        return editor;
    }

    /**
     * Dispatches on the type code; value must be the boxed type matching it, for example a Short
     * for TYPE_short, which putInt widens.
     */
    private void write(Editor editor, String key, int type, Object value) {
        switch (type) {
            case TYPE_boolean:
                editor.putBoolean(key, (Boolean) value);
                break;
            case TYPE_short:
                editor.putInt(key, (Short) value);
                break;
            case TYPE_int:
                editor.putInt(key, (Integer) value);
                break;
            case TYPE_long:
                editor.putLong(key, (Long) value);
                break;
            case TYPE_float:
                editor.putFloat(key, (Float) value);
                break;
            case TYPE_String:
                editor.putString(key, (String) value);
                break;
            case TYPE_StringSet:
                editor.putStringSet(key, (Set<String>) value);
                break;
            default:
                break;
        }
    }

    public void apply() {
        apply(GROUP_ALL);
    }

    public boolean commit() {
        return commit(GROUP_ALL);
    }

    public AnnotatedPreferences readAll() {
        return readAll(false);
    }

    public String toSimpleString() {
        return toStringInner(true);
    }

    @Override
    public String toString() {
        return toStringInner(false);
    }

    /**
     * Runs update and the asynchronous Editor.apply under the lock; before readAll there is no
     * editor, so nothing is written.
     */
    public void apply(int targetGroup) {
        synchronized (mLock) {
            Editor editor = update(targetGroup);
            if (editor != null) {
                editor.apply();
            }
        }
    }

    /**
     * Same as apply but waits for the synchronous commit and returns its result; returns false
     * when readAll has not been called yet.
     */
    public boolean commit(int targetGroup) {
        boolean result = false;
        synchronized (mLock) {
            Editor editor = update(targetGroup);
            if (editor != null) {
                result = editor.commit();
            }
        }
        return result;
    }

    /**
     * force re-captures each field's current value as its default before reading; the null check
     * alone would only capture defaults not yet taken.
     */
    public AnnotatedPreferences readAll(boolean force) {
        synchronized (mLock) {
            if (mKeyValues == null) {
                mKeyValues = initKeyParams();
            }
            if (!mFetchDefaultValue) {
                Iterator<Entry<String, FieldInfo>> it = mKeyValues.entrySet().iterator();
                while (it.hasNext()){
                    final Entry<String, FieldInfo> item = it.next();
                    String key = item.getKey();
                    FieldInfo fieldInfo = item.getValue();
                    // A captured default equal to null, for example an unset String field, is
                    // re-read from the field on every pass.
                    if (force || FieldInfo.getValue(fieldInfo) == null) {
                        FieldInfo.setValue(fieldInfo,
                                get(FieldInfo.getField(fieldInfo)));
                    }
                    Object result = read(
                            key,
                            FieldInfo.getType(fieldInfo),
                            FieldInfo.getValue(fieldInfo));
                    // Decryption runs only when read returned something other than the default
                    // object itself, meaning a stored value was found; a missing key leaves the
                    // plaintext default untouched.
                    if (result != null
                            && result != FieldInfo.getValue(fieldInfo)
                            && FieldInfo.getGroup(fieldInfo) == GROUP_ENCRYPT
                            && FieldInfo.getType(fieldInfo) == TYPE_String) {
                        try {
                            result = AesUtil.decrypt((String) result,
                                    StringDecoder.decode(new byte[]{}, 212),
                                    StringDecoder.decode(new byte[]{}, 82));
                        } catch (Exception e) {
                            if (Logger.internalLog) {
                                String msg = StringDecoder.decode(new byte[]{}, 62)
                                        + FieldInfo.getField(fieldInfo).getName();
                                Logger.error(StringDecryptor.decode(new byte[]{}, 148), msg, e);
                            }
                            // On a decryption failure the field is left unchanged rather than set
                            // to the ciphertext.
                            continue;
                        }
                    }
                    set(FieldInfo.getField(fieldInfo), result);
                }
                mFetchDefaultValue = true;
            }
        }
        return this;
    }

    /**
     * Resolves the file name: with no name it is the PrefFile value; with both it is that value, a
     * fixed separator and name; with only name it is name alone.
     */
    public AnnotatedPreferences(Context context, String name) {
        mContext = context;
        mFetchDefaultValue = false;

        final String entryName = getEntryName();
        if (TextUtils.isEmpty(name)) {
            // 由继承的class负责传递
            mFileName = entryName;
        } else if (!TextUtils.isEmpty(entryName)) {
            mFileName = entryName + StringDecoder.decode(new byte[]{}, 133) + name;
        } else {
            mFileName = name;
        }
        // Neither a PrefFile annotation nor a name was supplied, so there is no file to open.
        if (TextUtils.isEmpty(mFileName)) {
            throw new IllegalAccessError(StringDecryptor.decode(new byte[]{}, 63));
        }
        mPreference = mContext.getSharedPreferences(mFileName,
                Context.MODE_PRIVATE);
    }
}
