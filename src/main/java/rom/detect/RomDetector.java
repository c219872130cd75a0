/*
 * Works out the device ROM's name and version by matching the lowercased Build brand and
 * manufacturer against ordered token groups, then reading a version property chosen for the
 * matched group. detectRom tries the groups in number order, and the first group with a token
 * found in either string sets romName to that group's first token and gets its version from
 * getSystemProperty. If no group matches, the manufacturer is used as the name. The result is kept
 * in a static cache that later calls and isRomMatch return. getSystemProperty tries several
 * sources in turn: a reflected Build method cached in a static field, a shell command, a
 * properties file under the system root, a reflected class lookup before Android 9, and finally
 * Build.DISPLAY.
 */
package rom.detect;

import app.crypto.util.StringDecoder;
import app.crypto.util.TextCodec;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * ROM类型和版本检测器，用于识别和获取当前设备的ROM类型和版本信息
 */
public final class RomDetector {

    /**
     * 缓存检测结果，已检测过则直接返回
     */
    public static RomInfo cachedInfo = null;

    /**
     * 品牌关键字
     */
    public static final String[] brandTokens1 = new String[]{
    };

    /**
     * In each token group, every element is a match key and the first element becomes romName.
     * Because detectRom checks groups in number order, a brand matching several groups takes the
     * lowest-numbered one.
     */
    public static final String[] brandTokens2 = new String[]{
            StringDecoder.decode(new byte[]{}, 218)
    };

    public static final String[] brandTokens3 = new String[]{
    };

    public static final String[] brandTokens4 = new String[]{
    };

    public static final String[] brandTokens5 = new String[]{
    };

    public static final String[] brandTokens6 = new String[]{
    };

    public static final String[] brandTokens7 = new String[]{
    };

    public static final String[] brandTokens8 = new String[]{
    };

    public static final String[] brandTokens9 = new String[]{
    };

    public static final String[] brandTokens10 = new String[]{
    };

    public static final String[] brandTokens11 = new String[]{
            TextCodec.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 142)
    };

    public static final String[] brandTokens12 = new String[]{
    };

    public static final String[] brandTokens13 = new String[]{
    };

    public static final String[] brandTokens14 = new String[]{
    };

    public static final String[] brandTokens15 = new String[]{
    };

    public static final String[] brandTokens16 = new String[]{
    };

    public static final String[] brandTokens17 = new String[]{
    };

    public static final String[] brandTokens18 = new String[]{
            StringDecoder.decode(new byte[]{}, 57)
    };

    public static final String[] brandTokens19 = new String[]{
    };

    public static final String[] brandTokens20 = new String[]{
    };

    /**
     * 检测当前设备的ROM类型和版本
     *
     * @return RomInfo实例，包含ROM类型和版本信息
     */
    public static RomInfo detectRom() {
        // Once set, the cached object is returned as is, so a later property change is not seen.
        // All callers share this one instance and its public fields.
        if (cachedInfo != null) {
            return cachedInfo;
        }

        // The cache is assigned before detection, and each branch fills in and returns this same
        // instance.
        cachedInfo = new RomInfo();
        String brand = null;
        String manufacturer = null;

        try {
            //获取设备品牌
            brand = Build.BRAND;
            // A null or empty brand is replaced by a decoded fallback, so containsAnyToken, which
            // calls contains on it, gets a non-null value. Otherwise the brand is lowercased so
            // the substring checks compare a normalized form.
            if (TextUtils.isEmpty(brand)) {
                brand = StringDecoder.decode(new byte[]{}, 115);
            } else {
                brand = brand.toLowerCase();
            }
        } catch (Throwable e) {
            // Catching Throwable means any failure while reading the Build field also ends in the
            // fallback, not an exception out of detection.
            brand = StringDecoder.decode(new byte[]{}, 115);
        }

        try {
            //获取设备制造商
            manufacturer = Build.MANUFACTURER;
            // The manufacturer follows the same rule as the brand: a decoded fallback when empty,
            // lowercase otherwise. It also serves as romName when no group matches.
            if (TextUtils.isEmpty(manufacturer)) {
                manufacturer = TextCodec.decode(new byte[]{}, 112);
            } else {
                manufacturer = manufacturer.toLowerCase();
            }
        } catch (Throwable e) {
            manufacturer = TextCodec.decode(new byte[]{}, 112);
        }

        // Groups are tested in a fixed order and the first match returns at once, so later groups
        // are never consulted.
        if (containsAnyToken(brand, manufacturer, brandTokens1)) {
            brand = brandTokens1[0];
            cachedInfo.romName = brand;

            // 版本值含分隔符时取第二段
            String version = getSystemProperty(StringDecoder.decode(new byte[]{}, 52));
            // split takes a regular expression, so the decoded separator is read as a pattern. For
            // example, a value "a_b" split on "_" gives ["a", "b"] and romVersion becomes "b". A
            // value without the separator gives one element, and the whole value is kept.
            String[] split = version.split(StringDecoder.decode(new byte[]{}, 170));
            if (split.length > 1) {
                cachedInfo.romVersion = split[1];
            } else {
                cachedInfo.romVersion = version;
            }

            return cachedInfo;
        }

        if (containsAnyToken(brand, manufacturer, brandTokens2)) {
            brand = brandTokens2[0];
            cachedInfo.romName = brand;
            // This group reads its version from its own decoded property name. Whatever
            // getSystemProperty falls back to ends up as romVersion unchanged.
            cachedInfo.romVersion = getSystemProperty(TextCodec.decode(new byte[]{}, 200));
            return cachedInfo;
        }

        if (containsAnyToken(brand, manufacturer, brandTokens3)) {
            brand = brandTokens3[0];
            cachedInfo.romName = brand;
            cachedInfo.romVersion = getSystemProperty(TextCodec.decode(new byte[]{}, 180));
            return cachedInfo;
        }

        if (containsAnyToken(brand, manufacturer, brandTokens4)) {
            brand = brandTokens4[0];
            cachedInfo.romName = brand;
            cachedInfo.romVersion = getSystemProperty(StringDecoder.decode(new byte[]{}, 246));
            return cachedInfo;
        }

        if (containsAnyToken(brand, manufacturer, brandTokens5)) {
            brand = brandTokens5[0];
            cachedInfo.romName = brand;
            cachedInfo.romVersion = getSystemProperty(TextCodec.decode(new byte[]{}, 169));
            return cachedInfo;
        }

        if (containsAnyToken(brand, manufacturer, brandTokens6)) {
            brand = brandTokens6[0];
            cachedInfo.romName = brand;
            cachedInfo.romVersion = getSystemProperty(StringDecoder.decode(new byte[]{}, 94));
            return cachedInfo;
        }

        if (containsAnyToken(brand, manufacturer, brandTokens7)) {
            brand = brandTokens7[0];
            cachedInfo.romName = brand;
            cachedInfo.romVersion = getSystemProperty(StringDecoder.decode(new byte[]{}, 92));
            return cachedInfo;
        }

        if (containsAnyToken(brand, manufacturer, brandTokens8)) {
            brand = brandTokens8[0];
            cachedInfo.romName = brand;
            cachedInfo.romVersion = getSystemProperty(TextCodec.decode(new byte[]{}, 51));
            return cachedInfo;
        }

        if (containsAnyToken(brand, manufacturer, brandTokens9)) {
            brand = brandTokens9[0];
            cachedInfo.romName = brand;
            cachedInfo.romVersion = getSystemProperty(TextCodec.decode(new byte[]{}, 114));
            return cachedInfo;
        }

        if (containsAnyToken(brand, manufacturer, brandTokens10)) {
            brand = brandTokens10[0];
            cachedInfo.romName = brand;
            // With an empty name, getSystemProperty returns "" before any lookup, so every group
            // using "" gets an empty romVersion.
            cachedInfo.romVersion = getSystemProperty("");
            return cachedInfo;
        }

        if (containsAnyToken(brand, manufacturer, brandTokens11)) {
            brand = brandTokens11[0];
            cachedInfo.romName = brand;
            cachedInfo.romVersion = getSystemProperty("");
            return cachedInfo;
        }

        if (containsAnyToken(brand, manufacturer, brandTokens12)) {
            brand = brandTokens12[0];
            cachedInfo.romName = brand;
            cachedInfo.romVersion = getSystemProperty("");
            return cachedInfo;
        }

        if (containsAnyToken(brand, manufacturer, brandTokens13)) {
            brand = brandTokens13[0];
            cachedInfo.romName = brand;
            cachedInfo.romVersion = getSystemProperty("");
            return cachedInfo;
        }

        if (containsAnyToken(brand, manufacturer, brandTokens14)) {
            brand = brandTokens14[0];
            cachedInfo.romName = brand;
            cachedInfo.romVersion = getSystemProperty("");
            return cachedInfo;
        }

        if (containsAnyToken(brand, manufacturer, brandTokens15)) {
            brand = brandTokens15[0];
            cachedInfo.romName = brand;
            cachedInfo.romVersion = getSystemProperty("");
            return cachedInfo;
        }

        if (containsAnyToken(brand, manufacturer, brandTokens16)) {
            brand = brandTokens16[0];
            cachedInfo.romName = brand;
            cachedInfo.romVersion = getSystemProperty("");
            return cachedInfo;
        }

        if (containsAnyToken(brand, manufacturer, brandTokens17)) {
            brand = brandTokens17[0];
            cachedInfo.romName = brand;
            cachedInfo.romVersion = getSystemProperty("");
            return cachedInfo;
        }

        if (containsAnyToken(brand, manufacturer, brandTokens18)) {
            brand = brandTokens18[0];
            cachedInfo.romName = brand;
            cachedInfo.romVersion = getSystemProperty("");
            return cachedInfo;
        }

        if (containsAnyToken(brand, manufacturer, brandTokens19)) {
            brand = brandTokens19[0];
            cachedInfo.romName = brand;
            cachedInfo.romVersion = getSystemProperty("");
            return cachedInfo;
        }

        if (containsAnyToken(brand, manufacturer, brandTokens20)) {
            brand = brandTokens20[0];
            cachedInfo.romName = brand;
            cachedInfo.romVersion = getSystemProperty("");
            return cachedInfo;
        }

        //其他
        cachedInfo.romName = manufacturer;
        // This is the fallback when no group matched: the lowercased manufacturer (or its
        // fallback) is the name, and the version is empty for the same reason as above.
        cachedInfo.romVersion = getSystemProperty("");
        return cachedInfo;
    }

    /**
     * 判断当前设备的ROM名称是否与第二组品牌关键字的首项一致
     *
     * @return 是否匹配
     */
    public static boolean isRomMatch() {
        // Calling detectRom here runs detection on first use. Calling equals on the group token
        // keeps the comparison from depending on romName.
        String expect = brandTokens2[0];
        String current = detectRom().romName;
        return expect.equals(current);
    }

    /**
     * 获取ROM版本号
     *
     * @param propName ROM版本信息对应的属性名
     * @return 属性名为空时返回空字符串，否则返回ROM版本号或默认值
     */
    public static String getSystemProperty(String propName) {
        // A null or empty name returns "" without touching any source. The later isEmpty check on
        // propName therefore always passes.
        if (TextUtils.isEmpty(propName)) {
            return "";
        }
        String line = "";

        // 尝试通过 Build 类中按名称查找的方法读取系统属性
        synchronized (RomDetector.class) {
            // The reflective lookup runs under the class lock so only one thread sets the field.
            // If the method is not found, the field stays null and the lookup is repeated on every
            // call.
            if (systemPropertyGetter == null) {
                Class<?> buildClass = Build.class;
                Method getterMethod;
                try {
                    String fn = TextCodec.decode(new byte[]{}, 55);
                    // The method is looked up by its decoded name with a single String parameter.
                    // setAccessible is applied because a declared method need not be public.
                    Method method = buildClass.getDeclaredMethod(fn, new Class[]{String.class});
                    getterMethod = method;
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    getterMethod = null;
                }
                if (getterMethod != null) {
                    getterMethod.setAccessible(true);
                    systemPropertyGetter = getterMethod;
                }
            }
        }

        try {
            if (systemPropertyGetter != null) {
                // The method is invoked with a null receiver, which works only for a static
                // method. Any failure is swallowed, and an empty result falls through to the next
                // source.
                String v = (String) systemPropertyGetter.invoke(null, propName);
                if (!TextUtils.isEmpty(v)) {
                    return v;
                }
            }
        } catch (Exception ignored) {
        }

        // 通过执行命令读取属性
        if (!TextUtils.isEmpty(propName)) {
            BufferedReader input = null;
            try {
                // Runs a decoded command prefix with the property name appended and reads only the
                // first line of its output. An IOException from starting or reading leaves line
                // empty.
                java.lang.Process p = Runtime.getRuntime().exec(TextCodec.decode(new byte[]{}, 205) + propName);
                input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
                line = input.readLine();
            } catch (IOException ex) {
                line = "";
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                    }
                }
            }

            // 读取系统目录下的属性文件
            if (TextUtils.isEmpty(line)) {
                // This point is reached when the command gave nothing. readLine returns null at
                // end of stream, and isEmpty treats null as empty.
                line = "";
                try {
                    Properties prop = new Properties();
                    // The file sits under Environment.getRootDirectory(). getProperty with default
                    // "" keeps line non-null when the key is missing, and any load error also
                    // resets it to "".
                    prop.load(new FileInputStream(new File(Environment.getRootDirectory(),
                            TextCodec.decode(new byte[]{}, 217))));
                    line = prop.getProperty(propName, "");

                } catch (Exception e) {
                    line = "";
                }
                // 低于 Android 9 时再通过反射读取
                if (TextUtils.isEmpty(line) && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    // This runs only below API 28, and only when the file gave nothing. The
                    // reflected static method takes a name and a default of "". Passing clazz as
                    // receiver is ignored for a static call.
                    try {
                        Class clazz = Class.forName(StringDecoder.decode(new byte[]{}, 116));
                        Method get = clazz.getMethod(TextCodec.decode(new byte[]{}, 133), String.class, String.class);
                        line = (String) get.invoke(clazz, propName, "");
                    } catch (Exception e) {
                        line = "";
                    }
                }
            }

            // 尝试通过Build.DISPLAY属性获取版本信息
            if (TextUtils.isEmpty(line) || line.equals(TextCodec.decode(new byte[]{}, 215))) {
                // Build.DISPLAY is used when nothing was found or the value equals a decoded
                // sentinel. It is lowercased like the brand, and a failure keeps the current line.
                try {
                    String d = Build.DISPLAY;
                    if (!TextUtils.isEmpty(d)) {
                        line = d.toLowerCase();
                    }
                } catch (Throwable e) {
                }
            }
        }

        // When every source is empty, the decoded default is returned. So a non-empty name yields
        // either a found value or this default.
        return TextUtils.isEmpty(line) ? StringDecoder.decode(new byte[]{}, 105) : line;
    }

    /**
     * 判断两个字符串中是否包含任意一个目标字符串
     *
     * @param str1 当前品牌信息
     * @param str2 当前制造商信息
     * @param vs   品牌/制造商列表
     * @return 是否包含
     */
    public static boolean containsAnyToken(String str1, String str2, String... vs) {
        // Matching is by substring, so brand "abcx" matches token "bc". An empty token array never
        // matches. A null str1, str2 or token would throw NullPointerException, which is why
        // detectRom substitutes fallbacks first.
        for (String v : vs) {
            if (str1.contains(v) || str2.contains(v)) {
                return true;
            }
        }
        return false;
    }

    /**
     * ROM信息
     */
    public static class RomInfo {
        /**
         * Both fields are public and written directly by detectRom. Nothing else sets them.
         */
        public String romName;
        public String romVersion;

        @Override
        public String toString() {
            // Decoded fragments are joined around the two fields, and a null field prints as
            // "null".
            return TextCodec.decode(new byte[]{}, 243) + romName + TextCodec.decode(new byte[]{}, 151) + romVersion
                    + TextCodec.decode(new byte[]{}, 101);
        }
    }

    /**
     * 缓存的系统属性读取方法
     */
    public static Method systemPropertyGetter;
}
