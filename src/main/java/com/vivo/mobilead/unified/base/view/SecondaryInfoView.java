/*
 * Builds a vertical block of two 12dp rows, a details line and an underlined permissions link, and
 * bindData fills them from the ad's play info. It hides the whole block when there is no play
 * info. The link opens a platform list dialog built from the permission list captured when
 * bindData ran. applySideStyle and applyCompactStyle restyle the rows afterwards.
 * applyCompactStyle reads the link's layout params, which exist because the constructor has
 * already added it.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDetail2;
import com.vivo.ad.model.Permission;
import com.yh.zxrj.vivo.R;

import java.util.List;

/**
 * The app's details under the reward card's title: developer and version on one line, and a
 * "Permissions" link that lists the permissions the app asks for. Ads with no app detail hide it.
 */
public class SecondaryInfoView extends LinearLayout {

    private final TextView detailView;
    private final TextView permissionView;

    public SecondaryInfoView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        detailView = new TextView(context);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        addView(detailView);
        permissionView = new TextView(context);
        permissionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        permissionView.setText(R.string.rcards_permissions);
        // ORs in the underline bit so the paint flags already set on the text view stay on.
        permissionView.setPaintFlags(permissionView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        addView(permissionView);
    }

    /** Fills the details from the ad's app; portrait centres them, landscape aligns them left. */
    public void bindData(AdData adData, boolean portrait, String positionId) {
        // A null ad and an ad with no play info both end in the same hidden block.
        final AdDetail2 detail = adData == null ? null : adData.getPlayInfo();
        if (detail == null) {
            setVisibility(GONE);
            return;
        }
        setGravity(portrait ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        String developer = detail.getDeveloper();
        String version = detail.getVersionName();
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(developer)) {
            text.append(getContext().getString(R.string.rcards_developer, developer));
        }
        // The separator goes in only when the developer part is already there. Developer and
        // version give "developer text | version text"; a version alone gets no leading bar.
        if (!TextUtils.isEmpty(version)) {
            text.append(text.length() > 0 ? " | " : "").append(getContext().getString(R.string.rcards_version, version));
        }
        detailView.setText(text);
        // With both parts empty the row is gone rather than taking a blank line.
        detailView.setVisibility(text.length() > 0 ? VISIBLE : GONE);
        final List<Permission> permissions = detail.getPermissions();
        permissionView.setVisibility(permissions == null || permissions.isEmpty() ? GONE : VISIBLE);
        // The listener is attached even when the link is hidden; taps reach it only while it is
        // visible, that is, when the list has entries.
        permissionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] items = new String[permissions.size()];
                for (int i = 0; i < items.length; i++) {
                    Permission p = permissions.get(i);
                    // Each row reads "name: desc", or just the name when the description is empty.
                    items[i] = TextUtils.isEmpty(p.getDesc()) ? p.getName() : p.getName() + ": " + p.getDesc();
                }
                // setItems has a null listener, so the rows are for reading only and tapping one
                // triggers no action.
                new AlertDialog.Builder(getContext()).setTitle(R.string.rcards_permissions).setItems(items, null).show();
            }
        });
    }

    /** The landscape side panel: smaller text, aligned left. */
    public void applySideStyle() {
        setGravity(Gravity.START);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        permissionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
    }

    /** The short-screen panel: the details on one line beside the link. */
    public void applyCompactStyle() {
        setOrientation(HORIZONTAL);
        detailView.setSingleLine();
        detailView.setEllipsize(TextUtils.TruncateAt.END);
        ((LayoutParams) permissionView.getLayoutParams()).leftMargin = (int) (8 * getResources().getDisplayMetrics().density);
    }
}
