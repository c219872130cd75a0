/*
 * Tests single bits of the ad config's window mode, numbered from 1 for the lowest bit. Every
 * public check goes through isBitEnabledOr, which reads the bit when adData and its config both
 * exist and otherwise returns a default. That default is true, except false for bit 8 with source
 * 2 and for bit 7 with source 4 plus a tag card, or source 9. isViewBlocked and isModelBlocked map
 * the type codes 8, 7, 1 and 3 to their checks and report blocked when that check fails.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.view.View;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdData;

import subtitleView.logging.TaskScheduler;

/**
 * 广告配置 windowMode 各 bit 位的判断
 */
public class AdTypeUtils {
    /**
     * 检测 bit8；source 为 2 时，没有配置则返回 false
     */
    public static boolean isBit8Enabled(AdData adData) {
        if (adData != null && adData.getSource() == 2) {
            // Only the missing-config default changes here; when a config exists, the bit alone
            // decides.
            return isBitEnabledOr(adData, 8, false);
        }
        return isBitEnabled(adData, 8);
    }

    /**
     * 检测 bit1
     */
    public static boolean isBit1Enabled(AdData adData) {
        return isBitEnabled(adData, 1);
    }

    /**
     * 检测 bit3
     */
    public static boolean isBit3Enabled(AdData adData) {
        return isBitEnabled(adData, 3);
    }

    /**
     * 检测 bit7；source 为 4 且有 tagInfo，或 source 为 9 时，没有配置则返回 false
     */
    public static boolean isBit7Enabled(AdData adData) {
        boolean isCardOrImageAd = false;
        boolean isDspOrSdkEvolution = false;
        if (adData != null) {
            if (adData.getSource() == 4 && adData.getTagInfo() != null) {
                isCardOrImageAd = true;
            }
            if (adData.getSource() == 9) {
                isDspOrSdkEvolution = true;
            }

            // Either condition switches the fallback to false; a present config still decides by
            // the bit.
            if (isCardOrImageAd || isDspOrSdkEvolution) {
                return isBitEnabledOr(adData, 7, false);
            }
        }
        return isBitEnabled(adData, 7);
    }

    /**
     * 检测某一位为1
     *
     * @return 1 是true 0 是 false
     */
    public static boolean isBitSet(int windowMode, int bitIndex) {
        // bitIndex counts from 1. For windowMode 0b1010, index 2 reads 1 and gives true, while
        // index 1 reads 0 and gives false.
        return getBit(windowMode, bitIndex) != 0;
    }

    /**
     * @return 检测某一位返回true的情况 <br>
     * (1) adData为空或config为空的情况返回true<br>
     * (2) adData的config属性不为空且某一位为1返回true<br>
     */
    private static boolean isBitEnabled(AdData adData, int bit) {
        // Passing true means a null adData or config counts as enabled.
        return isBitEnabledOr(adData, bit, true);
    }

    private static boolean isBitEnabledOr(AdData adData, int bit, boolean bitNotEnabledDefaultValue) {
        if (adData != null) {
            AdConfig adConfig = adData.getConfig();
            if (adConfig != null) {
                return isBitSet(adConfig.getWindowMode(), bit);
            }
        }
        return bitNotEnabledDefaultValue;
    }

    private static int getBit(int number, int bitIndex) {
        // Every bit check writes the binary form of the number and the index to the debug log.
        TaskScheduler.debug(StringDecoder
                .decryptToString(new byte[]{}, 165), Integer.toBinaryString(number) + StringDecryptor
                .decryptToString(new byte[]{}, 90)
                + bitIndex);
        // Shifts by bitIndex-1 and masks the low bit. Java masks the shift count to five bits, so
        // an index of 0 shifts by 31 and reads the sign bit.
        return (number >> (bitIndex - 1)) & 1;
    }

    /**
     * view 的 tag 为 8、7、1、3 且对应 bit 未开启时返回 true
     */
    public static boolean isViewBlocked(View view, AdData adData) {
        // Only an Integer tag is examined. A null view, a tag of another kind or a code outside 8,
        // 7, 1 and 3 returns false.
        if (view != null && view.getTag() instanceof Integer) {
            int adType = (int) view.getTag();
            if (adType == 8) {
                if (!AdTypeUtils.isBit8Enabled(adData)) {
                    return true;
                }
            } else if (adType == 7) {
                if (!AdTypeUtils.isBit7Enabled(adData)) {
                    return true;
                }
            } else if (adType == 1) {
                if (!AdTypeUtils.isBit1Enabled(adData)) {
                    return true;
                }
            } else {
                if (adType == 3) {
                    if (!AdTypeUtils.isBit3Enabled(adData)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static boolean isModelBlocked(com.vivo.mobilead.model.AdTypeModel adTypeModel, AdData data) {
        if (adTypeModel != null) {
            // Uses the same mapping as isViewBlocked, taking the code from the model's adType
            // field instead of a view tag; a null model returns false.
            int adType = adTypeModel.adType;

            if (adType == 8) {
                if (!AdTypeUtils.isBit8Enabled(data)) {
                    return true;
                }
            } else if (adType == 7) {
                if (!AdTypeUtils.isBit7Enabled(data)) {
                    return true;
                }
            } else if (adType == 1) {
                if (!AdTypeUtils.isBit1Enabled(data)) {
                    return true;
                }
            } else {
                if (adType == 3) {
                    if (!AdTypeUtils.isBit3Enabled(data)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
