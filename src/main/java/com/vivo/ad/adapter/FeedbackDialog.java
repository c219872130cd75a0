/*
 * Shows a dialog listing feedback reasons for an ad and records the one the user picks. The
 * Builder gathers the ad data, id and listeners, then creates a dialog. The dialog's constructor
 * builds a rounded container holding a ListView backed by ReasonAdapter. Showing it loads the ad's
 * top-level nodes. Tapping a node with children puts a header with a back arrow above the list and
 * switches the adapter to those children. Tapping a leaf dismisses the dialog, reports the node's
 * title and flags the ad's report config, so later shows only display a toast.
 */
package com.vivo.ad.adapter;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdNode;
import com.vivo.mobilead.listener.DismissListenerWrapper;
import com.vivo.mobilead.listener.ShowListenerWrapper;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.AssetDrawables;
import com.vivo.mobilead.util.DensityUtil2;

import java.util.ArrayList;

public class FeedbackDialog extends Dialog {
    private Context context;
    private ReasonAdapter adapter;
    private ListView listView;
    /**
     * Set through setData and read by show(), so setData must come before show() or the dialog
     * stays hidden.
     */
    private AdData adInfo;
    private String adId;
    /**
     * Root view: the list alone at the top level, or the header at index 0 above the list while a
     * group is open.
     */
    private ContentLayout container;
    private ReasonCallback listener;
    /**
     * Created lazily on the first group tap and then reused; titleView belongs to it and stays
     * null until then.
     */
    private View headerView;
    private TextView titleView;

    public FeedbackDialog(@NonNull Context context, int gravity, float offsetY) {
        super(context);
        this.context = context;
        initViews(gravity, offsetY);
    }

    /**
     * Needs the context to be an Activity, since it is cast directly; nothing is shown once that
     * Activity is finishing.
     */
    private void showToast() {
        if (!((Activity) context).isFinishing()) {
            Toast toast = Toast.makeText(context, StringDecoder.decode(new byte[]{}, 247), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void show() {
        // Nothing happens unless the context is an Activity that is not finishing, so a dialog
        // built from any other context never appears.
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            // An ad with null or empty items has nothing to list, so the dialog is not shown at
            // all.
            if (adInfo == null || adInfo.getAdItems() == null || adInfo.getAdItems().size() == 0) {
                return;
            }
            // feedback already given for this ad: only show the toast
            if (adInfo.getReportConfig() != null && adInfo.getReportConfig().isReported()) {
                showToast();
                return;
            }
            // Resetting to the top level first keeps a group that was left open before an earlier
            // dismiss from reappearing.
            showReasons();
            super.show();
        }
    }

    // drops the group header and lists the top-level reasons again
    private void showReasons() {
        // A child count of two means the header sits above the list, and removing it leaves the
        // list alone. With no header present, only the list is refilled.
        if (headerView != null && container.getChildCount() == 2) {
            container.removeView(headerView);
        }
        adapter.setItems(adInfo.getAdItems());
    }

    public void setData(AdData adInfo, String adId) {
        this.adInfo = adInfo;
        this.adId = adId;
    }

    /**
     * Opens a group by inserting the header at index 0 above the list and giving the adapter the
     * children. A null or empty child list, or an empty title, leaves the view unchanged.
     */
    private void showGroupHeader(String title, final ArrayList<AdNode> items) {
        if (items != null && items.size() != 0 && !TextUtils.isEmpty(title)) {
            if (headerView == null) {
                headerView = createHeader();
            }
            // The header is shared across groups, so its title is rewritten on every open.
            titleView.setText(title);
            container.addView(headerView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            adapter.setGroupItems(items);
        }

    }

    /**
     * Handles a leaf choice in this order: dismiss, toast, callback with the node's title, and a
     * report carrying ad, title and ad id. Last comes the reported flag, which makes the next
     * show() display only the toast.
     */
    private void applyReason(AdNode adNode) {
        dismiss();
        showToast();
        if (listener != null) {
            listener.onReasonChosen(adNode.getTitle());
        }
        AdReportUtil.reportAdWithPlacement(adInfo, adNode.getTitle(), adId);
        adInfo.getReportConfig().setReported(true);
    }

    /**
     * Builds the group header from three parts. A clickable left area holds the back arrow, a
     * centred single-line title sits right of it, and a 0.5dp line under the title is indented
     * 20.33dp to match the list rows.
     */
    private View createHeader() {
        RelativeLayout header = new RelativeLayout(context);
        header.setPadding(0, 0, DensityUtil2.dp2px(context, 20.33f), 0);

        int imagePadding = DensityUtil2.dip2px(context, 10.0f);
        RelativeLayout left = new RelativeLayout(context);
        left.setId(AdViewUtils.generateViewId());
        left.setPadding(DensityUtil2.dp2px(context, 20.33f), imagePadding, imagePadding, imagePadding);

        ImageView back = new ImageView(context);
        back.setImageDrawable(AssetDrawables.loadDrawable(context, StringDecryptor.decrypt(new byte[]{}, 240)));
        left.addView(back, new RelativeLayout.LayoutParams(DensityUtil2.dp2px(context, 7.67f), DensityUtil2.dp2px(context, 13.27f)));
        RelativeLayout.LayoutParams leftParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftParam.addRule(RelativeLayout.ALIGN_LEFT);
        leftParam.addRule(RelativeLayout.CENTER_VERTICAL);
        header.addView(left, leftParam);

        // The whole padded left area, not just the arrow image, returns to the top-level reasons.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToReasons(FeedbackDialog.this);
            }
        });
        titleView = new TextView(context);
        titleView.setId(AdViewUtils.generateViewId());
        titleView.setTextColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 0)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(DensityUtil2.dp2px(context, 5.0f), DensityUtil2.dp2px(context, 15.33f), DensityUtil2.dp2px(context, 5.0f),
                DensityUtil2.dp2px(context, 16.67f));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // RIGHT_OF plus ALIGN_PARENT_RIGHT stretches the title between the arrow area and the
        // right edge, less a 17.67dp margin, so long titles end in an ellipsis there.
        titleParams.addRule(RelativeLayout.RIGHT_OF, left.getId());
        titleParams.rightMargin = DensityUtil2.dip2px(context, 17.67f);
        header.addView(titleView, titleParams);

        ImageView line = new ImageView(context);
        line.setImageDrawable(new ColorDrawable(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 68))));

        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil2.dp2px(context, 0.5f));
        lineParams.addRule(RelativeLayout.BELOW, titleView.getId());
        lineParams.leftMargin = DensityUtil2.dp2px(context, 20.33f);
        header.addView(line, lineParams);
        return header;
    }

    /**
     * Window setup: no title, cancel on outside touch, the given gravity, and a transparent
     * background so the container's white 10dp rounded corners show.
     */
    private void initViews(int gravity, float offsetY) {
        setFeatureDrawableAlpha(0, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams params;
        if (window != null) {
            params = window.getAttributes();
            // offsetY is in dp and is converted to pixels for the window's y position;
            // Builder.show passes 0.
            params.y = DensityUtil2.dp2px(context, offsetY);
            window.setGravity(gravity);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DensityUtil2.dp2px(context, 10.0f));
        container = new ContentLayout(context, DensityUtil2.dp2px(context, 249.0f));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackground(bg);
        adapter = new ReasonAdapter(context);
        listView = new ListView(context);
        listView.setBackground(bg);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        // A node with a non-empty child list opens a group, with the node's link text as the
        // header title. Any other non-null node is taken as the chosen reason.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AdNode adNode = adapter.getItem(position);
                if (adNode != null) {
                    if (adNode.getChildren() != null && adNode.getChildren().size() != 0) {
                        showGroup(FeedbackDialog.this, adNode.getLink(), adNode.getChildren());
                        return;
                    }
                    selectReason(FeedbackDialog.this, adNode);
                }

            }
        });
        container.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The content is fixed at 320dp wide and wraps its height.
        setContentView(container, new ViewGroup.LayoutParams(DensityUtil2.dp2px(context, 320.0f), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Static forwarders used by the anonymous listeners; each one calls the matching instance
     * method.
     */
    private static void backToReasons(FeedbackDialog dialog) {
        dialog.showReasons();
    }

    public void setListener(ReasonCallback listener) {
        this.listener = listener;
    }

    private static void selectReason(FeedbackDialog dialog, AdNode adNode) {
        dialog.applyReason(adNode);
    }

    private static void showGroup(FeedbackDialog dialog, String title, ArrayList<AdNode> items) {
        dialog.showGroupHeader(title, items);
    }

    /**
     * Collects settings and builds a new dialog on each show call. Nothing is validated, so
     * missing ad data just means the dialog never appears.
     */
    public static class Builder {
        private Context context;
        private AdData adInfo;
        private String adId;
        private OnDismissListener dismissListener;
        private OnShowListener showListener;
        private ReasonCallback listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdInfo(AdData adInfo) {
            this.adInfo = adInfo;
            return this;
        }

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder setDismissListener(OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setShowListener(OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public Builder setListener(ReasonCallback listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Centred, with no vertical offset.
         */
        public void show() {
            showWithGravity(Gravity.CENTER, 0);
        }

        public void showWithGravity(int gravity, float offsetY) {
            // Data and listeners are set before show(), which reads adInfo to decide whether
            // anything is displayed.
            FeedbackDialog dialog = new FeedbackDialog(context, gravity, offsetY);
            dialog.setData(adInfo, adId);
            dialog.setOnDismissListener(new DismissListenerWrapper<>(dismissListener));
            dialog.setOnShowListener(new ShowListenerWrapper<>(showListener));
            dialog.setListener(listener);
            dialog.show();
        }
    }

    /**
     * Receives the title of the leaf node the user chose, called after the dialog has been
     * dismissed.
     */
    public interface ReasonCallback {
        void onReasonChosen(String title);
    }
}
