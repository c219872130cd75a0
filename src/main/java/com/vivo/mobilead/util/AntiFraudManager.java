/*
 * Decides which device data items an anti-fraud SDK may collect, then starts that SDK and records
 * the server-issued id it returns. init clears a shared not-collect set, runs each permission type
 * through applyPermission and passes the set to the SDK options. applyPermission picks one of four
 * mask pairs from the user-authorized flag and the ad mode, and falls back to the answer from
 * fallbackController. The save methods and setCustomController change the masks, but the set is
 * rebuilt only on the next init call.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Application;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

import java.util.HashSet;
import java.util.Set;

public class AntiFraudManager {

    private static AntiFraudManager instance;
    /**
     * Holds the keys excluded from collection. init clears it, addNotCollect fills it, and the
     * same instance is handed to the SDK option.
     */
    private Set<String> notCollectSet = new HashSet<>();
    /**
     * Host-supplied controller. When it is null, fallbackController uses its built-in defaults.
     */
    private VCustomController customController;
    private String serverSmid;
    private long serverSmidTime;

    /**
     * 更新并持久化 primary 组的权限掩码与校验掩码
     */
    public void savePrimaryMasks(int primaryMask, int primaryCheckMask) {
        this.primaryMask = primaryMask;
        this.primaryCheckMask = primaryCheckMask;
        ConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 104), primaryMask);
        ConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 11), primaryCheckMask);
    }

    /**
     * 更新并持久化 secondary 组的权限掩码与校验掩码
     */
    public void saveSecondaryMasks(int secondaryMask, int secondaryCheckMask) {
        this.secondaryMask = secondaryMask;
        this.secondaryCheckMask = secondaryCheckMask;
        ConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 8), secondaryMask);
        ConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 60), secondaryCheckMask);
    }

    /**
     * 更新并持久化 third 组的权限掩码与校验掩码
     */
    public void saveThirdMasks(int thirdMask, int thirdCheckMask) {
        this.thirdMask = thirdMask;
        this.thirdCheckMask = thirdCheckMask;
        ConfigManager.getInstance().putInt(StringDecryptor.decode(new byte[]{}, 38), thirdMask);
        ConfigManager.getInstance().putInt(StringDecryptor.decode(new byte[]{}, 194), thirdCheckMask);
    }

    /**
     * 更新并持久化 fourth 组的权限掩码与校验掩码
     */
    public void saveFourthMasks(int fourthMask, int fourthCheckMask) {
        this.fourthMask = fourthMask;
        this.fourthCheckMask = fourthCheckMask;
        ConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 23), fourthMask);
        ConfigManager.getInstance().putInt(StringDecryptor.decode(new byte[]{}, 237), fourthCheckMask);
    }


    /**
     * Runs before the SDK is created. Types 10 and 13 pass true, so they are excluded only when
     * the chosen check mask has their bit set and the matching permission mask has it cleared.
     */
    private void initPermissionDefaults() {
        applyPermission(1, fallbackController.isCanUseMac());
        applyPermission(2, fallbackController.isCanUseIp());
        applyPermission(10, true);
        applyPermission(9, fallbackController.isCanUseAndroidId());
        applyPermission(13, true);
        applyPermission(5, fallbackController.isCanUseLocation());
        applyPermission(6, fallbackController.isCanUseWriteExternal());
    }

    /**
     * Each method asks customController first and swallows any exception it throws, so a failing
     * host controller falls through to the default. Location and Android ID default to the
     * user-authorized flag, IP to mode other than 1, MAC and IMSI to false, and the other flags to
     * true.
     */
    private VCustomController fallbackController = new VCustomController() {
        @Override
        public boolean isCanUseLocation() {
            try {
                if (customController != null) {
                    return customController.isCanUseLocation();
                }
            } catch (Exception e) {

            }
            return AdManager2.getInstance().isUserAuthorized();
        }

        @Override
        public VLocation getLocation() {
            try {
                if (customController != null) {
                    return customController.getLocation();
                }
            } catch (Exception e) {

            }
            return super.getLocation();
        }

        @Override
        public boolean isCanUsePhoneState() {
            try {
                if (customController != null) {
                    return customController.isCanUsePhoneState();
                }
            } catch (Exception e) {

            }
            return true;
        }

        @Override
        public String getImei() {
            try {
                if (customController != null) {
                    return customController.getImei();
                }
            } catch (Exception e) {

            }
            return super.getImei();
        }

        @Override
        public boolean isCanUseApplist() {
            try {
                if (customController != null) {
                    return customController.isCanUseApplist();
                }
            } catch (Exception e) {

            }
            return true;
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                if (customController != null) {
                    return customController.isCanUseWriteExternal();
                }
            } catch (Exception e) {

            }
            return true;
        }

        @Override
        public boolean isCanUseMac() {
            try {
                if (customController != null) {
                    return customController.isCanUseMac();
                }
            } catch (Exception e) {

            }
            return false;
        }

        @Override
        public boolean isCanUseIp() {
            try {
                if (customController != null) {
                    return customController.isCanUseIp();
                }
            } catch (Exception e) {

            }
            // Mode 1 is also the value that applyPermission uses to pick the primary or secondary
            // mask pair.
            return AdManager2.getInstance().getMode() != 1;
        }

        @Override
        public boolean isCanUseAndroidId() {
            try {
                if (customController != null) {
                    return customController.isCanUseAndroidId();
                }
            } catch (Exception e) {

            }
            return AdManager2.getInstance().isUserAuthorized();
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                if (customController != null) {
                    return customController.isCanUseImsi();
                }
            } catch (Exception e) {

            }
            return false;
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                if (customController != null) {
                    return customController.isCanPersonalRecommend();
                }
            } catch (Exception e) {

            }
            return true;
        }
    };

    /**
     * Defaults for the four mask pairs. With a check mask of 0, no bit is forced, so the isUsed
     * argument alone decides each type.
     */
    private volatile int primaryMask = 3903;
    private volatile int primaryCheckMask = 0;
    private volatile int secondaryMask = 3351;
    private volatile int secondaryCheckMask = 0;
    private volatile int thirdMask = 3903;
    private volatile int thirdCheckMask = 0;
    private volatile int fourthMask = 3359;
    private volatile int fourthCheckMask = 0;

    public String getServerSmid() {
        return serverSmid;
    }

    public long getServerSmidTime() {
        return serverSmidTime;
    }

    /**
     * Lazily creates the single instance, checking twice so the lock is taken only while the
     * instance is still null.
     */
    public static AntiFraudManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyInfoManager.class) {
                if (instance == null) {
                    instance = new AntiFraudManager();
                }
            }
        }
        return instance;
    }


    /**
     * 反欺诈SDK
     */

    public void init(Application application) {
        // Clearing first drops exclusions from an earlier init, so the set reflects only the
        // current masks and controller.
        notCollectSet.clear();
        initPermissionDefaults();
        VivoAntiFraud.VivoOption option = new VivoAntiFraud.VivoOption();
        option.setOrganization(StringDecryptor.decode(new byte[]{}, 185));
        option.setAppId(StringDecoder.decode(new byte[]{}, 30));
        option.setPublicKey(StringDecoder.decode(new byte[]{}, 89));
        option.setUrl(StringDecryptor.decode(new byte[]{}, 63));
        option.setConfUrl(StringDecoder.decode(new byte[]{}, 112));
        // The set is filled before this call because initPermissionDefaults runs earlier in this
        // method.
        option.setNotCollect(notCollectSet);
        boolean result = VivoAntiFraud.create(application, option);
        DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 144) + result);
        // Registered after create. A success stores the id and the time it arrived. An error
        // leaves any earlier values in place.
        VivoAntiFraud.registerServerIdCallback(new VivoAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String s) {
                serverSmid = s;
                serverSmidTime = System.currentTimeMillis();
            }

            @Override
            public void onError(int i) {
            }
        });
    }

    /**
     * Reloads all eight masks from ConfigManager, using the same defaults as the field
     * initializers when nothing is stored. The not-collect set is not recomputed here.
     */
    public void setCustomController(VCustomController customController) {
        this.customController = customController;
        primaryMask = ConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 250), 3903);
        primaryCheckMask = ConfigManager.getInstance().getInt(StringDecryptor.decode(new byte[]{}, 51), 0);
        secondaryMask = ConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 21), 3351);
        secondaryCheckMask = ConfigManager.getInstance().getInt(StringDecryptor.decode(new byte[]{}, 194), 0);
        thirdMask = ConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 250), 3903);
        thirdCheckMask = ConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 161), 0);
        fourthMask = ConfigManager.getInstance().getInt(StringDecryptor.decode(new byte[]{}, 221), 3359);
        fourthCheckMask = ConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 202), 0);
    }

    /**
     * 校验掩码中对应位为1时以权限掩码决定是否采集，否则以 isUsed 决定；不允许时加入不采集列表
     */
    public void applyPermission(int type, boolean isUsed) {
        // The authorized flag and mode choose the pair: authorized with mode 1 uses primary,
        // authorized with any other mode uses third, unauthorized with mode 1 uses secondary, and
        // unauthorized with any other mode uses fourth. For example, type 9 with primaryCheckMask
        // 256 has bit 9 set, so the check mask forces the decision. The default primaryMask 3903
        // also has bit 9 set, so the type is collected whatever isUsed says.
        if (AdManager2.getInstance().isUserAuthorized()) {
            if (AdManager2.getInstance().getMode() == 1) {
                if (isBitSet(primaryCheckMask, type)) {
                    if (!isBitSet(primaryMask, type)) {
                        // Adding is idempotent because the target is a set, so a repeated type
                        // adds no duplicates.
                        addNotCollect(type);
                    }
                } else {
                    if (!isUsed) {
                        addNotCollect(type);
                    }
                }
            } else {
                if (isBitSet(thirdCheckMask, type)) {
                    if (!isBitSet(thirdMask, type)) {
                        addNotCollect(type);
                    }
                } else {
                    if (!isUsed) {
                        addNotCollect(type);
                    }
                }
            }
        } else {
            if (AdManager2.getInstance().getMode() == 1) {
                if (isBitSet(secondaryCheckMask, type)) {
                    if (!isBitSet(secondaryMask, type)) {
                        addNotCollect(type);
                    }
                } else {
                    if (!isUsed) {
                        addNotCollect(type);
                    }
                }
            } else {
                if (isBitSet(fourthCheckMask, type)) {
                    if (!isBitSet(fourthMask, type)) {
                        addNotCollect(type);
                    }
                } else {
                    if (!isUsed) {
                        addNotCollect(type);
                    }
                }
            }
        }

    }

    private boolean isBitSet(int mask, int index){
        return bitAt(mask, index) != 0;
    }

    /**
     * Positions are 1-based. For example, bitAt(3903, 9) shifts right by 8, which gives 15, and 15
     * & 1 is 1. A position of 0 shifts by -1, which Java masks to a shift of 31, so it reads the
     * sign bit.
     */
    private int bitAt(int number, int bitPosition) {
        return (number >> (bitPosition - 1)) & 1;
    }

    /**
     * Maps a type number to one or more collection keys; type 1 adds three. Any type without a
     * case here adds nothing, so a new type needs its own case.
     */
    private void addNotCollect(int type) {
        switch (type) {
            case 1:
                notCollectSet.add(StringDecoder.decode(new byte[]{}, 173));
                notCollectSet.add(StringDecoder.decode(new byte[]{}, 175));
                notCollectSet.add(StringDecryptor.decode(new byte[]{}, 100));
                break;
            case 2:
                notCollectSet.add(StringDecoder.decode(new byte[]{}, 46));
                break;
            case 10:
                notCollectSet.add(StringDecryptor.decode(new byte[]{}, 146));
                break;
            case 9:
                notCollectSet.add(StringDecoder.decode(new byte[]{}, 67));
                break;
            case 13:
                notCollectSet.add(StringDecryptor.decode(new byte[]{}, 218));
                break;
            case 5:
                notCollectSet.add(StringDecoder.decode(new byte[]{}, 71));
                break;
            case 6:
                notCollectSet.add(StringDecoder.decode(new byte[]{}, 246));
                break;
        }
    }

}
