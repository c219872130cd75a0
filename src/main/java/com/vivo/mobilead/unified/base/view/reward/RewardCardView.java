/*
 * Reward video card whose three layout callbacks each create a new AppInfoView, attach it to a
 * screen edge, apply the matching panel style and bind the ad. The content layout is then anchored
 * beside or above the panel, the close view is offset and raised, and the action view is added
 * 100ms later. The button listener reports panel clicks to clickCallback as button clicks, and the
 * background listener reports them as area clicks.
 */
package com.vivo.mobilead.unified.base.view.reward;

import app.crypto.util.StringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.OnAdWidgetClickListener;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.threading.SafeRunnable;

public class RewardCardView extends BaseAdView2 {
    public RewardCardView(Context context) {
        super(context);
    }

    @Override
    public void bindAd(AdData adModel, BackUrlInfo backUrlInfo, String posId, int width, int height) {
        super.bindAd(adModel, backUrlInfo, posId, width, height);
    }

    /**
     * After finishing, the panel is hidden, and showHighlight no longer updates it.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        appInfoView.setVisibility(GONE);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void onTimeUpdate(long duration) {
        super.onTimeUpdate(duration);

    }

    @Override
    public void showHighlight() {
        // Skipped once finished, so no highlight is bound to a hidden panel.
        if (!isFinished) {
            appInfoView.bindHighlight(adData);
        }
    }

    /**
     * Landscape: a 334dp-wide panel on the right with the side style, and the content to its left.
     * Only this layout changes the close text colour and clears the close background.
     */
    @Override
    public void layoutLandscape() {
        initAppInfoView();
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(DensityUtil2.dp2px(context, 334f), RelativeLayout.LayoutParams.MATCH_PARENT);
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(appInfoView,infoParams);
        // The style comes before binding so the secondary view exists when bindData feeds it.
        appInfoView.showSecondStyle();
        appInfoView.bindData(adData,positionId);

        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // LEFT_OF needs the panel's id, which initAppInfoView sets to INFO_VIEW_ID.
        closeParams.addRule(RelativeLayout.LEFT_OF,appInfoView.getId());
        contentLayout.setLayoutParams(closeParams);
        closeView.setCloseTextColor(StringDecoder.decode(new byte[] { }, 186));
        closeView.setOffset(getContext(),DensityUtil2.dp2pxScaled(getContext(),20f));
        closeView.bringToFront();
        closeView.setRewardCloseBg(null);
        postInitActionView();
    }

    /**
     * Portrait: a 334dp-tall panel at the bottom with the tertiary style, the content above it,
     * and the close view offset by 350.3 scaled dp.
     */
    @Override
    public void layoutPortrait() {
        initAppInfoView();
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, 334f));
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(appInfoView,infoParams);
        appInfoView.showThirdStyle();
        appInfoView.bindData(adData,positionId);

        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        closeParams.addRule(RelativeLayout.ABOVE,appInfoView.getId());
        contentLayout.setLayoutParams(closeParams);
        closeView.setOffset(getContext(),DensityUtil2.dp2pxScaled(getContext(),350.3f));
        closeView.bringToFront();
        postInitActionView();
    }

    /**
     * Compact portrait: a 288dp panel with the compact style; its close view offset of 449.3
     * scaled dp is the largest of the three layouts.
     */
    @Override
    public void layoutPortraitCompact() {
        initAppInfoView();
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, 288f));
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(appInfoView,infoParams);
        appInfoView.showCompactStyle();
        appInfoView.bindData(adData,positionId);

        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        closeParams.addRule(RelativeLayout.ABOVE,appInfoView.getId());
        contentLayout.setLayoutParams(closeParams);
        closeView.setOffset(getContext(),DensityUtil2.dp2pxScaled(getContext(),449.3f));
        closeView.bringToFront();
        postInitActionView();
    }

    public final OnAdWidgetClickListener clickListener = new OnAdWidgetClickListener() {
        @Override
        public void onClick(View view, AdConfig clickInfo) {
            if (clickCallback == null || adData == null || clickInfo == null) {
                return;
            }
            // Type 3 after finish and 0 during playback; the offsets are zeroed before the click
            // is reported.
            int type = isFinished?3:0; //按钮
            clickInfo.setOffsetY(0.0).setOffsetX(0.0);
            clickCallback.onButtonClick(clickInfo,type);
        }
    };

    public final OnAdWidgetClickListener closeClickListener = new OnAdWidgetClickListener() {
        @Override
        public void onClick(View view, AdConfig clickInfo) {
            // Also ignored while bgClickEnabled is false; otherwise area type 4 is reported.
            if (clickCallback == null || !bgClickEnabled || adData == null || clickInfo == null) {
                return;
            }
            clickCallback.onAreaClick(clickInfo, 4);
        }
    };

    private void initAppInfoView() {
        appInfoView = new AppInfoView(context);
        // Replaces the id that AppInfoView generated, so anchoring rules can find the panel by a
        // fixed id.
        appInfoView.setId(INFO_VIEW_ID);
        appInfoView.setDialogListener(dialogListener);
        appInfoView.setBtnClick(clickListener);
        appInfoView.setBgClick(closeClickListener);
    }

    private void postInitActionView() {
        // Delayed 100ms so the layout built above is in place. The action view gets a new id, is
        // aligned to its parent's bottom when it has RelativeLayout params, and is then added to
        // contentLayout.
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                prepareActionView();
                actionView = getActionView();
                if (actionView != null) {
                    actionView.setId(AdViewUtils.generateViewId());
                    if (actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    contentLayout.addView(actionView);
                }
            }
        }, 100);
    }
}
