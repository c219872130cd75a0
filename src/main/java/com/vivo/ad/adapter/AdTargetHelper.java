package com.vivo.ad.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.vivo.ad.model.AdData;
import com.vivo.ad.view.AdTagView;

/**
 * The ad mark in a corner of an ad card (the ad's tag label). A tap on it opens the ad's
 * "not interested" feedback (FeedbackDialog) with the show and dismiss listeners it was built with.
 * Built by its Builder; update takes a builder's values again.
 */
public class AdTargetHelper extends AdTagView implements View.OnClickListener {

    private Builder builder;

    /**
     * Only Builder.build creates one.
     */
    private AdTargetHelper(Builder builder) {
        super(builder.context);
        setOnClickListener(this);
        update(builder);
    }

    public void update(Builder builder) {
        // The builder is kept for onClick, so update also changes what the next feedback dialog is
        // built with.
        this.builder = builder;
        AdData adData = builder.adData;
        // A missing ad or config gives a null label.
        String label = adData != null && adData.getConfig() != null ? adData.getConfig().getTagLabel() : null;
        setTagData(null, label, null, false);
    }

    @Override
    public void onClick(View view) {
        // Each tap builds and shows a new dialog; the builder's posId goes in as the ad id.
        new FeedbackDialog.Builder(builder.context)
                .setAdInfo(builder.adData)
                .setAdId(builder.posId)
                .setShowListener(builder.showListener)
                .setDismissListener(builder.dismissListener)
                .show();
    }

    public static class Builder {
        private final Context context;
        private final AdData adData;
        private final String posId;
        /**
         * Both listeners are optional and reach the dialog as null when unset.
         */
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context, AdData adData, String posId) {
            this.context = context;
            this.adData = adData;
            this.posId = posId;
        }

        public Builder setShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public AdTargetHelper build() {
            return new AdTargetHelper(this);
        }
    }
}
