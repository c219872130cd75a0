/*
 * Converts VAF layout strings and view data into ad sizing values. parseLayoutBounds requires
 * fixed start and end markers, splits the inner text into exactly four fields, and converts each
 * to pixels by suffix. One suffix keeps the raw number, another goes through the VafContext's
 * rp2px scaling via dpToPx, and no suffix means dp via Utils.dp2px. The four results become an
 * AdSizeConfig's width, height, min width and max width. Other helpers read one key from a view's
 * JSON action parameter, give a preferred size per express type, and scale a requested width
 * against the screen's long side in dp.
 */
package com.vivo.mobilead.unified.base.view.style;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdSizeConfig;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.DisplayUtils;

import org.json.JSONObject;

/**
 * 跟 VAF 相关的方法的工具
 *
 */
public final class VafViewUtils {
    public static AdSizeConfig parseLayoutBounds(VafContext vafContext, String layoutBounds) {
        if (layoutBounds == null) {
            return null;
        }
        String layoutBnds = layoutBounds.trim();
        if (!layoutBnds.startsWith(StringDecryptor.decryptToString(new byte[]{}, 226))
                || !layoutBnds.endsWith(StringDecryptor.decryptToString(new byte[]{}, 19))) {
            VVLog.e(StringDecryptor.decryptToString(new byte[]{}, 61), StringDecryptor.decryptToString(new byte[]{}, 249));
            return null;
        }
        // Drops the first and last character, where the markers were matched.
        String content = layoutBnds.substring(1, layoutBnds.length() - 1);
        String[] params = content.split(StringDecoder.decryptToString(new byte[]{}, 251));
        if (params.length != 4) {
            String msg = StringDecryptor.decryptToString(new byte[]{}, 218) + params.length;
            VVLog.e(StringDecryptor.decryptToString(new byte[]{}, 31), msg);
            return null;
        }
        float[] values = new float[params.length];
        for (int i = 0; i < params.length; i++) {

            try {
                if (params[i].endsWith(StringDecryptor.decryptToString(new byte[]{}, 45))) {
                    // length - 2 + 1 keeps all but the final character: a 5-character field yields
                    // its first 4.
                    String value = params[i].substring(0, params[i].length() - 2 + 1);
                    values[i] = Float.parseFloat(value);
                } else if (params[i].endsWith(StringDecoder.decryptToString(new byte[]{}, 210))) {
                    String value = params[i].substring(0, params[i].length() - 2 + 1);
                    values[i] = dpToPx(vafContext, Float.parseFloat(value));
                } else {
                    // A bare number is taken as dp.
                    values[i] = Utils.dp2px(Float.parseFloat(params[i]));
                }
            } catch (Exception e) {
                // One unparsable field discards the whole result.
                return null;
            }
        }
        AdSizeConfig adSizeConfig = new AdSizeConfig();
        adSizeConfig.setWidth(values[0]);
        adSizeConfig.setHeight(values[1]);
        adSizeConfig.setMinWidth(values[2]);
        adSizeConfig.setMaxWidth(values[3]);
        return adSizeConfig;
    }

    /**
     * Without a context or view manager, the value is only truncated to int, not scaled.
     */
    public static int dpToPx(VafContext vafContext, double dp) {
        if (null == vafContext) {
            return (int) dp;
        }
        ViewManager viewManager = vafContext.getViewManager();
        return viewManager != null ? viewManager.rp2px(dp) : (int) dp;
    }

    public static String getActionParamValue(ViewBase viewBase) {
        if (viewBase == null) {
            return "";
        }
        String actionParam = viewBase.getActionParam();
        // Checks emptiness with both the Android and the advv TextUtils.
        if (TextUtils.isEmpty(actionParam) || com.vivo.advv.TextUtils.isEmpty(actionParam)) {
            return "";
        }

        try {
            JSONObject jsonObject = new JSONObject(actionParam);
            // Invalid JSON is caught below and gives an empty string.
            return JsonParserUtil.getString(StringDecoder.decryptToString(new byte[]{}, 231), jsonObject);
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Returns {width, height}. Unknown types keep the {240, 210} default, and types 3 and 4 share
     * {240, 100}. A new array is built on each call, so callers may change it.
     */
    public static int[] getExpressSize(int type) {
        int[] expectSize = new int[]{240, 210};
        switch (type) {
            case 1:
                expectSize = new int[]{240, 173};
                break;
            case 2:
                expectSize = new int[]{240, 125};
                break;
            case 3:
                expectSize = new int[]{240, 100};
                break;
            case 4:
                expectSize = new int[]{240, 100};
                break;
            case 5:
                expectSize = new int[]{240, 210};
                break;
            case 6:
                expectSize = new int[]{240, 210};
                break;
            case 7:
                expectSize = new int[]{131, 292};
                break;
            default:
                break;
        }
        return expectSize;
    }

    /**
     * Example: a long side of 800 dp with no custom width (-1) uses 360, which lies inside [240,
     * 800], giving 0.45. A custom width of 1000 clamps to 800 and gives 1.0. With type 1, a width
     * of 200 is raised to 240, giving 0.3.
     */
    public static float getScaleRatio(AdParams adParams, Context context, int type) {
        if (adParams == null || context == null) {
            return 1.0f;
        }
        int longScreenSize = DensityUtil2.px2dp(context, DisplayUtils.getScreenLongSidePx(context));
        // Prevents division by zero in the ratio below.
        if (longScreenSize == 0) {
            return 1;
        }
        // Only the width, expectSize[0], is used, as the lower bound.
        int[] expectSize = VafViewUtils.getExpressSize(type);
        int expectWidth = 360;
        if (adParams != null && adParams.getNativeExpressWidth() != -1) {
            expectWidth = adParams.getNativeExpressWidth();
        }
        // The upper clamp is tested first, so on a screen narrower than the minimum width the
        // screen size wins and the ratio is 1.
        if (expectWidth > longScreenSize) {
            expectWidth = longScreenSize;
        } else if (expectWidth < expectSize[0]) {
            expectWidth = expectSize[0];
        }
        return expectWidth / (float) longScreenSize;
    }

}
