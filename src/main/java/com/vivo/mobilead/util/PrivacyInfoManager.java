/*
 * Decides, for each kind of device data identified by a type number, whether the SDK may use it,
 * and returns either the collected value or a fallback. Each type maps to one bit of an int: type
 * n uses bit n-1, and type -101 uses bit 9. Two switches on AdManager2, isDefaultAllowed and
 * getMode() == 1, choose one of four value/flags mask pairs. If the type's flags bit is 1, the
 * value bit decides; otherwise a caller-supplied default decides, usually taken from
 * safeController. The masks start at built-in numbers, are reloaded from ConfigManager in
 * setCustomController, and are saved there by the setMode*Config methods.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

public class PrivacyInfoManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile PrivacyInfoManager instance;

    private VCustomController customController;


    /**
     * Bit check for 3903: bits 0-5 and 8-11 are set, so types 1-6 and 9-12 are allowed and types 7
     * and 8 are denied. With flags 0 this value is not consulted until a flags bit is set.
     */
    private volatile int modeAValue = 3903;         // 111100111111
    private volatile int modeAFlags = 0;            // 全 0

    /**
     * 3351 sets bits 0, 1, 2, 4, 8, 10 and 11. Types 4 and 10 are therefore clear, which the mode
     * D value below differs from.
     */
    private volatile int modeBValue = 3351;         // 110100010111
    private volatile int modeBFlags = 0;

    private volatile int modeCValue = 3903;         // 111100111111
    private volatile int modeCFlags = 0;            // 全 0

    /**
     * 3359 is 3351 plus 8, the bit for type 4. It differs from mode B only in allowing the
     * phone-state type.
     */
    private volatile int modeDValue = 3359;         // 110100011111
    private volatile int modeDFlags = 0;

    private PrivacyInfoManager() {}

    public static PrivacyInfoManager getInstance() {   // 公开 API
        if (instance == null) {
            synchronized (PrivacyInfoManager.class) {
                if (instance == null) {
                    instance = new PrivacyInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each setter updates the in-memory mask at once and saves both ints to ConfigManager.
     * setCustomController reads them back from there, so a saved pair is reloaded whenever that
     * method runs.
     */
    public void setModeAConfig(int value, int flags) {
        modeAValue = value;
        modeAFlags = flags;
        ConfigManager.getInstance().putInt(StringDecryptor.decryptToString(new byte[]{}, 179), value);
        ConfigManager.getInstance().putInt(StringDecryptor.decryptToString(new byte[]{}, 131), flags);
    }

    public void setModeBConfig(int value, int flags) {
        modeBValue = value;
        modeBFlags = flags;
        ConfigManager.getInstance().putInt(StringDecryptor.decryptToString(new byte[]{}, 107), value);
        ConfigManager.getInstance().putInt(StringDecryptor.decryptToString(new byte[]{}, 93), flags);
    }

    public void setModeCConfig(int value, int flags) {
        modeCValue = value;
        modeCFlags = flags;
        ConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 236), value);
        ConfigManager.getInstance().putInt(StringDecryptor.decryptToString(new byte[]{}, 135), flags);
    }

    public void setModeDConfig(int value, int flags) {
        modeDValue = value;
        modeDFlags = flags;
        ConfigManager.getInstance().putInt(StringDecryptor.decryptToString(new byte[]{}, 122), value);
        ConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 3), flags);
    }

    /**
     * A null controller is accepted; safeController then returns its fixed defaults. Each mask is
     * reloaded from ConfigManager, using the same built-in number as the field initialiser when
     * nothing is stored, so calling this replaces any values set in memory since.
     */
    public void setCustomController(VCustomController vCustomController) {
        this.customController = vCustomController;
        DeviceInfoCache.getInstance().attachContext(AdManager2.getInstance().getContext());
        modeAValue = ConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 54), 3903);
        modeAFlags = ConfigManager.getInstance().getInt(StringDecryptor.decryptToString(new byte[]{}, 206), 0);
        modeBValue = ConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 2), 3351);
        modeBFlags = ConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 154), 0);
        modeCValue = ConfigManager.getInstance().getInt(StringDecryptor.decryptToString(new byte[]{}, 169), 3903);
        modeCFlags = ConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 221), 0);
        modeDValue = ConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 154), 3359);
        modeDFlags = ConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 229), 0);
    }

    /**
     * Goes through safeController, so a missing or throwing controller yields the base class's
     * location instead of an exception.
     */
    public VLocation getLocation2() {
        return safeController.getLocation();
    }

    public String getImei2() {
        return safeController.getImei();
    }

    // 标志位为 1 时由配置值的对应位决定，否则使用调用方给出的默认值
    public boolean isTypeAllowed(
            int type,
            boolean allowA, boolean allowB,
            boolean allowC, boolean allowD) {

        // Worked case: default allowed, mode 1, type 5 and modeAFlags 0. Bit 4 of the flags is
        // clear, so the result is allowA. With modeAFlags 16 that bit is set, and bit 4 of 3903 is
        // 1, so the result is true whatever allowA is.
        if (AdManager2.getInstance().isDefaultAllowed()) {
            if (AdManager2.getInstance().getMode() == 1) {
                return isFlagSet(modeAFlags, type)
                        ? isFlagSet(modeAValue, type)
                        : allowA;
            }
            return isFlagSet(modeCFlags, type)
                    ? isFlagSet(modeCValue, type)
                    : allowC;
        }

        // When collection is not allowed by default, mode 1 selects the B pair and any other mode
        // selects the D pair.
        if (AdManager2.getInstance().getMode() == 1) {
            return isFlagSet(modeBFlags, type)
                    ? isFlagSet(modeBValue, type)
                    : allowB;
        }
        return isFlagSet(modeDFlags, type)
                ? isFlagSet(modeDValue, type)
                : allowD;
    }

    /**
     * Same four-way mask choice as isTypeAllowed. An allowed type returns the value read through
     * valueForType, and a denied type returns defaultVale, so the caller's argument is only a
     * fallback.
     */
    private String resolveValue(
            int type,
            String defaultVale,
            boolean allowA, boolean allowB,
            boolean allowC, boolean allowD) {

        if (AdManager2.getInstance().isDefaultAllowed()) {
            if (AdManager2.getInstance().getMode() == 1) {
                // Mode A
                if (isFlagSet(modeAFlags, type)) {
                    return isFlagSet(modeAValue, type) ? valueForType(type) : defaultVale;
                } else {
                    return allowA ? valueForType(type) : defaultVale;
                }
            } else {
                // Mode C
                if (isFlagSet(modeCFlags, type)) {
                    return isFlagSet(modeCValue, type) ? valueForType(type) : defaultVale;
                } else {
                    return allowC ? valueForType(type) : defaultVale;
                }
            }
        } else {
            if (AdManager2.getInstance().getMode() == 1) {
                // Mode B
                if (isFlagSet(modeBFlags, type)) {
                    return isFlagSet(modeBValue, type) ? valueForType(type) : defaultVale;
                } else {
                    return allowB ? valueForType(type) : defaultVale;
                }
            } else {
                // Mode D
                if (isFlagSet(modeDFlags, type)) {
                    return isFlagSet(modeDValue, type) ? valueForType(type) : defaultVale;
                } else {
                    return allowD ? valueForType(type) : defaultVale;
                }
            }
        }
    }

    /**
     * Types without a case here, such as 2, 3 and 6, give an empty string even when allowed. Type
     * -101 is the only case that turns a number into text.
     */
    private String valueForType(int type) {
        String value;
        switch (type) {
            case 1:
                value = DeviceInfoCache.getInstance().getOaid();
                break;

            case 4:
                value = DeviceInfoCache.getInstance().getImei();
                break;

            case 5:
                value = DeviceInfoCache.getInstance().getLocation();
                break;

            case 9:
                value = DeviceInfoCache.getInstance().getAndroidId();
                break;

            case 10:
                value = DeviceInfoCache.getInstance().getAdId();
                break;

            case 11:
                value = DeviceInfoCache.getInstance().getAnonId();
                break;

            case 12:
                value = DeviceInfoCache.getInstance().getUserAgent();
                break;

            case 13:
                value = DeviceInfoCache.getInstance().getSimOperator();
                break;

            case 14:
                value = DeviceInfoCache.getInstance().getCarrier();
                break;

            case -101:
                value = String.valueOf(DeviceInfoCache.getInstance().getSdkCode());
                break;

            default:
                value = "";
        }
        return value;
    }

    /**
     * valueA is the mask and valueB the type; -101 is redirected to index 10 so it can share the
     * 1-based bit scheme.
     */
    private boolean isFlagSet(int valueA, int valueB) {
        return bitAt(valueA, valueB == -101 ? 10 : valueB) != 0;
    }

    /**
     * The index is 1-based: index 1 reads the lowest bit. Java uses only the low five bits of a
     * shift count, so indexes outside 1 to 32 wrap around.
     */
    private int bitAt(int value, int index) {
        return (value >> (index - 1)) & 1;
    }

    public boolean isMacAllowed() {
        return isTypeAllowed(1,
                safeController.isCanUseMac(),
                safeController.isCanUseMac(),
                safeController.isCanUseMac(),
                safeController.isCanUseMac());
    }

    /**
     * Every mode defaults to true here, so type 10 is refused only when its flags bit is set and
     * its value bit is clear. Mode B's 3351 has that value bit clear.
     */
    public boolean isValue10Allowed() {
        return isTypeAllowed(10, true, true, true, true);
    }

    /**
     * Not gated by any mask; the answer comes straight from the controller or its default.
     */
    public boolean isPersonalRecommendAllowed() {
        return safeController.isCanPersonalRecommend();
    }

    public boolean isApplistAllowed() {
        return isTypeAllowed(3,
                safeController.isCanUseApplist(),
                safeController.isCanUseApplist(),
                safeController.isCanUseApplist(),
                safeController.isCanUseApplist());
    }

    public boolean isLocationAllowed() {
        return isTypeAllowed(5, safeController.isCanUseLocation(),
                safeController.isCanUseLocation(),
                safeController.isCanUseLocation(),
                safeController.isCanUseLocation());
    }

    public boolean isIpAllowed() {
        return isTypeAllowed(2, safeController.isCanUseIp(),
                safeController.isCanUseIp(),
                safeController.isCanUseIp(),
                safeController.isCanUseIp());
    }

    public boolean isPhoneStateAllowed() {
        return isTypeAllowed(4, safeController.isCanUsePhoneState(),
                safeController.isCanUsePhoneState(),
                safeController.isCanUsePhoneState(),
                safeController.isCanUsePhoneState());
    }

    public boolean isStorageAllowed() {
        return isTypeAllowed(6, safeController.isCanUseWriteExternal(),
                safeController.isCanUseWriteExternal(),
                safeController.isCanUseWriteExternal(),
                safeController.isCanUseWriteExternal());
    }

    /**
     * True only when both type 2 and type 1 pass their own mask checks.
     */
    public boolean isNetworkAllowed() {
        return isIpAllowed() && isMacAllowed();
    }

    /**
     * getImei2() is evaluated as an argument before resolveValue runs, so the controller is asked
     * for its IMEI even when the type is allowed and its answer is discarded.
     */
    public String getImeiValue() {
        return resolveValue(
                4, getImei2(),
                safeController.isCanUsePhoneState(), safeController.isCanUsePhoneState(),
                safeController.isCanUsePhoneState(), safeController.isCanUsePhoneState());
    }

    public String getLocationValue() {
        VLocation loc = getLocation2();
        // The fallback joins longitude, a separator and latitude in that order, and is empty when
        // the controller gives no location.
        String locationStr = loc != null ? (loc.getLng() + StringDecoder.decode(new byte[]{}, 101) + loc.getLat()) : "";
        return resolveValue(
                5, locationStr,
                safeController.isCanUseLocation(), safeController.isCanUseLocation(),
                safeController.isCanUseLocation(), safeController.isCanUseLocation());
    }

    public String getMacValue() {
        return resolveValue(
                1, "",
                safeController.isCanUseMac(), safeController.isCanUseMac(),
                safeController.isCanUseMac(), safeController.isCanUseMac());
    }

    /**
     * Falls back in two steps. An empty masked IMEI, or one equal to a fixed marker, is replaced
     * by the saved device id. If that is empty or equal to another fixed string, a third constant
     * is returned.
     */
    public String getDeviceIdentifier() {
        String id = getImeiValue();
        if (TextUtils.isEmpty(id) || StringDecryptor.decryptToString(new byte[]{}, 145).equals(id)) {
            id = ConfigManager.getInstance().getSavedDeviceId();
        }
        boolean isBlankId = TextUtils.isEmpty(id) || TextUtils.equals(StringDecoder.decode(new byte[]{}, 154), id);
        return isBlankId? StringDecryptor.decryptToString(new byte[]{}, 251) : id;
    }

    public int getPersonalRecommendFlag() {
        return safeController.isCanPersonalRecommend() ? 1 : 0;
    }

    public String getAndroidIdValue() {
        return resolveValue(
                9, "",
                safeController.isCanUseAndroidId(), safeController.isCanUseAndroidId(),
                safeController.isCanUseAndroidId(), safeController.isCanUseAndroidId());
    }

    public String getValue10() {
        return resolveValue(10, "", true, true, true, true);
    }

    /**
     * Differs from the neighbouring getters: mode B defaults to false, so type 11 is returned
     * there only if flags bit 10 is set and the value bit is 1. 3351 has that value bit set.
     */
    public String getValue11() {
        return resolveValue(11, "", true, false, true, true);
    }

    public String getValue12() {
        return resolveValue(12, "", true, true, true, true);
    }

    public String getValue13() {
        return resolveValue(13, "", true, true, true, true);
    }

    public String getValue14() {
        return resolveValue(14, "", true, true, true, true);
    }

    public String getValue101() {
        // Type -101 is checked against bit 10 of the masks. A denied check returns the text "-1"
        // instead of an empty string.
        return resolveValue(-101, String.valueOf(-1), true, true, true, true);
    }

    /** The OAID (type 10), as the masks allow. */
    public String getOaid() {
        return getValue10();
    }

    /** The VAID (type 11), as the masks allow. */
    public String getVaid() {
        return getValue11();
    }

    /** The user agent (type 12) a request identifies itself with, as the masks allow. */
    public String getRequestValue() {
        return getValue12();
    }

    /** No geo information is collected by the SDK itself: empty. */
    public String getGeoInfo() {
        return "";
    }

    /** No AAID is collected by the SDK itself: empty. */
    public String getAaid() {
        return "";
    }

    /** No UDID is collected by the SDK itself: empty. */
    public String getUdid() {
        return "";
    }

    /** No serial number is collected by the SDK itself: empty. */
    public String getSerial() {
        return "";
    }

    /** 1 when collection is allowed by default, 0 when the media has restricted it. */
    public int getPrivacyState() {
        return AdManager2.getInstance().isDefaultAllowed() ? 1 : 0;
    }

    /**
     * Every result is discarded; the only effect is whatever the reads in DeviceInfoCache and the
     * controller do.
     */
    public void collectAll() {
        getMacValue();
        getImeiValue();
        getLocationValue();
        getAndroidIdValue();
        getValue10();
        getValue11();
        getValue101();
        getValue14();
        getValue13();
        getValue12();
    }

    // 包装外部控制器：未设置或调用异常时返回默认值
    private VCustomController safeController = new VCustomController() {
        @Override
        public String getImei() {
            try {
                if (customController != null) {
                    return customController.getImei();
                }
            } catch (Exception ignored) {
            }
            return super.getImei();
        }

        @Override
        public boolean isCanUseLocation() {
            try {
                if (customController != null) {
                    return customController.isCanUseLocation();
                }
            } catch (Exception ignored) {
            }
            return AdManager2.getInstance().isDefaultAllowed();
        }

        @Override
        public VLocation getLocation() {
            try {
                if (customController != null) {
                    return customController.getLocation();
                }
            } catch (Exception ignored) {
            }
            return super.getLocation();
        }

        @Override
        public boolean isCanUseIp() {
            try {
                if (customController != null) {
                    return customController.isCanUseIp();
                }
            } catch (Exception ignored) {
            }
            // With no usable controller, IP use is allowed only when the mode is not 1.
            return AdManager2.getInstance().getMode() != 1;
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                if (customController != null) {
                    return customController.isCanUseImsi();
                }
            } catch (Exception ignored) {
            }
            return false;
        }

        @Override
        public boolean isCanUsePhoneState() {
            try {
                if (customController != null) {
                    return customController.isCanUsePhoneState();
                }
            } catch (Exception ignored) {
            }
            return true;
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                if (customController != null) {
                    return customController.isCanUseWriteExternal();
                }
            } catch (Exception ignored) {
            }
            return true;
        }

        @Override
        public boolean isCanUseApplist() {
            try {
                if (customController != null) {
                    return customController.isCanUseApplist();
                }
            } catch (Exception ignored) {
            }
            return true;
        }

        @Override
        public boolean isCanUseMac() {
            try {
                if (customController != null) {
                    return customController.isCanUseMac();
                }
            } catch (Exception ignored) {
            }
            return false;
        }

        @Override
        public boolean isCanUseAndroidId() {
            try {
                if (customController != null) {
                    return customController.isCanUseAndroidId();
                }
            } catch (Exception ignored) {
            }
            return AdManager2.getInstance().isDefaultAllowed();
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                if (customController != null) {
                    return customController.isCanPersonalRecommend();
                }
            } catch (Exception ignored) {
            }
            return true;
        }
    };
}
