/*
 * Produces a device identifier that persists across calls and tries to obtain one on every call
 * until it has one. A stored value is used when present. Otherwise the code builds a name-based
 * UUID from device values, trying several sources in a fixed fallback order, and writes the result
 * and a source label to the key-value store. The single shared instance holds deviceId, idSource,
 * lastAttemptMillis and retryCount across calls. getDeviceId spaces out its attempts by time, and
 * each attempt goes through saveIdentifier and then resolveDeviceId.
 */
package app.deviceid;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.adsdk.bridge.SdkManager;
import app.sdk.util.AppLog2;
import app.sdk.util.HashUtil2;
import app.sdk.util.KvStore;

import android.os.Build;
import android.text.TextUtils;

import com.device.info.DeviceInfo;

import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceIdentifier {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    public static DeviceIdentifier instance;
    /**
     * getDeviceId and saveIdentifier reread this from the store on every call, so it holds only
     * the latest lookup or derivation.
     */
    public String deviceId;
    public String idSource; // 记录当前设备ID的来源
    /**
     * Zero means no attempt has been timed yet. The value is never reset, so once 1500 ms have
     * passed every later call with an empty store retries.
     */
    public long lastAttemptMillis; // 首次尝试获取设备ID的时间
    /**
     * Any value above zero makes saveIdentifier go past its first-call counting branch, even when
     * the identifier is empty.
     */
    public int retryCount; // 重试次数

    public static DeviceIdentifier getInstance() {
        if (instance == null) {
            instance = new DeviceIdentifier();
        }
        return instance;
    }

    /**
     * Passes forceGet false, so the fallback chain runs only if the SDK manager already has a
     * provider.
     */
    public void refresh(String serial) {
        saveIdentifier(serial, false);
    }

    /**
     * Caches the source label in idSource, but recomputes the hash on every call.
     */
    public String getSecondaryId(){
        if (TextUtils.isEmpty(idSource)) {
            idSource = KvStore.getMMKV().getString(StringDecryptor.decryptToString(new byte[]{}, 247), "");
            if (TextUtils.isEmpty(idSource)) {
                idSource = StringDecoder.decode(new byte[]{}, 54);
            }
        }
        String sign = HashUtil2.digestString(idSource);
        AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 247), StringDecryptor.decryptToString(new byte[]{}, 210) + sign);
        return sign;
    }

    public String getDeviceId() {
        // 从本地读取设备ID
        deviceId = KvStore.getString(StringDecryptor.decryptToString(new byte[]{}, 129), "");
        // 已获取设备ID，则返回
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        // 未获取到设备ID后的处理逻辑
        // 首次尝试只记录时间，距首次尝试超过1.5秒后才重新获取
        if (SdkManager.getManager().isEnabled()) {
            long currentTime = System.currentTimeMillis();
            // Example: with an empty store at t=1000 the time is only recorded. At t=2000 the gap
            // is 1000, which does not exceed 1500, so nothing happens. At t=2600 the gap is 1600,
            // so a retry runs.
            if (lastAttemptMillis == 0) {
                // 初次调用
                lastAttemptMillis = currentTime;
            } else if (currentTime - lastAttemptMillis > 1500) { // 1.5秒的持续时间
                retryCount++;
                String serial = DeviceInfo.getSerialFromPrefs();
                // forceGet true lets the fallback chain run even when no provider is set.
                saveIdentifier(serial, true);
            }
        }
        // Either the value that saveIdentifier just set or the empty string read from the store.
        return deviceId;
    }

    public void saveIdentifier(String identifier, boolean forceGet) {
        deviceId = KvStore.getString(StringDecoder.decode(new byte[]{}, 187), "");
        // A valid stored ID ends the call before any derivation or write.
        if (isValidId(deviceId)) {
            return;
        }

        // 旧ID无效：首次且未传入标识时只计数，否则使用传入标识或重新解析
        if (retryCount <= 0 && TextUtils.isEmpty(identifier)) {
            retryCount++;
        } else {
            AppLog2.logDebugTagged(StringDecryptor.decryptToString(new byte[]{}, 231), StringDecryptor.decryptToString(new byte[]{}, 58) + identifier);
            if (isValidId(identifier)) {
                // 记录来源标记
                idSource = StringDecryptor.decryptToString(new byte[]{}, 134);

                // 由标识生成UUID
                deviceId = UUID.nameUUIDFromBytes(identifier.getBytes()).toString();

                KvStore.getMMKV().putString(StringDecryptor.decryptToString(new byte[]{}, 119), deviceId);
                KvStore.getMMKV().putString(StringDecryptor.decryptToString(new byte[]{}, 129), idSource);

            } else if (SdkManager.getManager().getProvider() != null || forceGet) {
                resolveDeviceId();
            }
        }
    }

    // 校验设备id
    public boolean isValidId(String id) {
        // 判断有效的 ID
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        final Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 110));
        return !pattern.matcher(id).matches();
    }

    /**
     * Each step runs only while deviceId is still invalid, so the first source that yields a valid
     * UUID wins. Every step that succeeds also sets idSource from part of its input plus a decoded
     * suffix.
     */
    public final void resolveDeviceId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            String androidId = DeviceInfo.getAndroidIdFromSettings();
            String combined = androidId + DeviceInfo.getHardware();
            // With string concatenation, this check fails only when both parts are empty strings.
            if (!TextUtils.isEmpty(combined)) {
                idSource = DeviceInfo.getHardware() + StringDecoder.decode(new byte[]{}, 219);
                deviceId = UUID.nameUUIDFromBytes(combined.getBytes()).toString();
            }
            AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 40) + combined);
        }

        // android id为空，用serial
        if (!isValidId(deviceId)) {
            String serial = DeviceInfo.getHardwareSerial();
            if (!TextUtils.isEmpty(serial)) {
                idSource = serial + StringDecoder.decode(new byte[]{}, 167);
                deviceId = UUID.nameUUIDFromBytes(serial.getBytes()).toString();
            }
            AppLog2.logDebugTagged(StringDecryptor.decryptToString(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 150) + serial);
        }

        // serial为空，用特殊标识
        if (!isValidId(deviceId)) {
            String suffix = DeviceInfo.getDeviceSuffix();
            if (!TextUtils.isEmpty(suffix)) {
                idSource = suffix + StringDecoder.decode(new byte[]{}, 34);
                deviceId = UUID.nameUUIDFromBytes(suffix.getBytes()).toString();
            }
            AppLog2.logDebugTagged(StringDecryptor.decryptToString(new byte[]{}, 50), StringDecryptor.decryptToString(new byte[]{}, 248) + suffix);
        }

        // 以上方式都失败时，特定品牌使用系统属性与硬件信息组合
        if (!isValidId(deviceId)) {
            String device = DeviceInfo.getBrand();
            if (!TextUtils.isEmpty(device)) {
                // The brand is lowercased before it is compared with the two decoded names, so the
                // match ignores case.
                if (device.toLowerCase().equals(StringDecryptor.decryptToString(new byte[]{}, 82)) || device.toLowerCase().equals(StringDecryptor.decryptToString(new byte[]{}, 84))) {
                    String productVendor = DeviceInfo.getSystemProperty("");
                    String combined = productVendor + DeviceInfo.getHardware();
                    if (!TextUtils.isEmpty(combined)) {
                        idSource = DeviceInfo.getHardware() + StringDecryptor.decryptToString(new byte[]{}, 0);
                        deviceId = UUID.nameUUIDFromBytes(combined.getBytes()).toString();
                    }
                    AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 235) + combined);
                }
            }
        }

        if (!isValidId(deviceId)) {
            // Android 8.0 及以上：序列号与构建ID组合
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String serialNumber = DeviceInfo.getSerialViaReflection();
                // The serial must be non-empty and must differ from a decoded placeholder. The
                // reflection getter is called again when the combined value is built.
                if (!TextUtils.isEmpty(serialNumber) && !serialNumber.equals(StringDecoder.decode(new byte[]{}, 185))) {
                    String combined = DeviceInfo.getSerialViaReflection() + DeviceInfo.getBuildId();
                    if (!TextUtils.isEmpty(combined)) {
                        idSource = DeviceInfo.getBuildId() + StringDecoder.decode(new byte[]{}, 49);
                        deviceId = UUID.nameUUIDFromBytes(combined.getBytes()).toString();
                    }
                    AppLog2.logDebugTagged(StringDecryptor.decryptToString(new byte[]{}, 197), StringDecryptor.decryptToString(new byte[]{}, 129) + combined);
                }
            }
        }


        if (!isValidId(deviceId)) {
            String bootTimestamp = DeviceInfo.getBootTimeMillis();
            // Hardware is appended to the boot time, as in the other combined sources.
            String combined = bootTimestamp + DeviceInfo.getHardware();
            if (!TextUtils.isEmpty(combined)) {
                idSource = DeviceInfo.getHardware() + StringDecryptor.decryptToString(new byte[]{}, 206);
                deviceId = UUID.nameUUIDFromBytes(combined.getBytes()).toString();
            }
            AppLog2.logDebugTagged(StringDecryptor.decryptToString(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 197) + combined);
        }

        // 所有方式都失败，使用默认值
        if (!isValidId(deviceId)) {
            AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 243));
            // A decoded constant, used when none of the sources yields a valid ID.
            deviceId = StringDecryptor.decryptToString(new byte[]{}, 74);
        }

        // 写入本地

        if (!deviceId.equals(StringDecryptor.decryptToString(new byte[]{}, 129))) {
            KvStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 178), deviceId);
            KvStore.getMMKV().putString(StringDecryptor.decryptToString(new byte[]{}, 107), idSource);
        }


    }

}
