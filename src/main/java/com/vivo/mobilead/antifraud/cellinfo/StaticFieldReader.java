/*
 * Uses reflection to read the static fields of a class whose name is decoded at run time. It keeps
 * only fields whose lower-cased names occur in a decoded name list and returns their values as
 * strings, keyed by those lower-cased names. The flag chooses between two name lists and, when
 * set, first adds one extra named static value. Any exception stops the scan and returns the
 * entries gathered so far.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.mobilead.antifraud.util.ReflectUtil;
import com.vivo.mobilead.antifraud.util.StringCodec;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class StaticFieldReader {

    /**
     * Copies the static fields of a decoded class whose lower-case names appear in a decoded name list.
     */
    public static HashMap<String, String> readStaticFields(boolean includeExtra) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            String className = StringCodec.decode(StringDecryptor.decryptToString(new byte[0], 38));
            Field[] fields = ReflectUtil.getFields(className);
            String fieldNamesSource;
            if (includeExtra) {
                // The extra value is read inside its own try, which also catches Throwable, so a
                // failure there does not stop the field scan.
                try {
                    Object staticFieldValue = ReflectUtil
                        .getStaticFieldValue(className,
                            StringCodec
                                .decode(StringDecryptor.decryptToString(new byte[0], 14)));
                    if (staticFieldValue != null) {
                        hashMap.put(com.vivo.mobilead.antifraud.util.StringCodec
                            .decode(StringDecryptor.decryptToString(new byte[0], 193)),
                            staticFieldValue.toString());
                    }
                } catch (Throwable ignored) {
                }
                fieldNamesSource = StringDecryptor.decryptToString(new byte[0], 9);
            } else {
                fieldNamesSource = StringDecoder.decodeToString(new byte[0], 85);
            }
            String fieldNames = com.vivo.mobilead.antifraud.util.StringCodec.decode(fieldNamesSource);
            for (Field field : fields) {
                field.setAccessible(true);
                String fieldName = field.getName().toLowerCase();
                // This is a substring test on the decoded string, not an exact lookup. A short
                // field name that appears inside a longer listed name also matches.
                if (fieldNames.contains(fieldName)) {
                    // Passing null to field.get only works for static fields. A matched instance
                    // field, or a null value, throws here and ends the loop, but earlier entries
                    // are kept.
                    hashMap.put(fieldName, field.get(null).toString());
                }
            }
        } catch (Exception e) {

        }
        return hashMap;
    }
}
