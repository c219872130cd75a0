package com.vivo.mobilead.unified.base.view.adinfo;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * Stand-in for the SDK's view around a Pangle (ByteDance) express ad; the Pangle network is not in
 * this build (its loader stand-in never hands out an ad), so this is a plain express view.
 */
public class TTExpressView extends VivoNativeExpressView {

    public TTExpressView(Context context, TTNativeExpressAd ad, String positionType, String positionId, String adSource, IBidding bidding) {
        super(context, null, bidding);
    }
}
