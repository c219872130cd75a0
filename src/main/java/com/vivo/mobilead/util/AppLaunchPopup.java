/*
 * Shows a bottom-anchored popup with two centred text lines; tapping it opens an installed app by
 * package name and then closes the popup. The constructor builds the view tree and the PopupWindow
 * once. show stores the package name, fills both texts, displays the window and schedules an
 * automatic dismissal 3000 ms later through dismissHandler. A tap goes through launchApp, which
 * ends in hidePopup, so every path ends with the window dismissed.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class AppLaunchPopup {

    private LinearLayout container;
    private TextView titleTv;
    private TextView entranceTv;
    private PopupWindow popupWindow;
    private Activity activity;
    private String packageName;

    public AppLaunchPopup(Activity activity) {
        this.activity = activity;

        container = new LinearLayout(activity);
        container.setBackgroundColor(Color.parseColor(StringDecryptor.decryptToString(new byte[]{}, 91)));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        // One 10 dp value, converted to pixels once, is used as the padding on all four sides.
        int padding = DensityUtil2.dpToPx(this.activity, 10.0F);
        container.setPadding(padding, padding, padding, padding);

        titleTv = new TextView(activity);
        titleTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextColor(Color.parseColor(StringDecryptor.decryptToString(new byte[]{}, 71)));
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        entranceTv = new TextView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        entranceTv.setTop(DensityUtil2.dpToPx(activity, 4.0f));
        entranceTv.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 239)));
        entranceTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        entranceTv.setGravity(Gravity.CENTER);
        entranceTv.setLayoutParams(params);

        // The listener reads the packageName field at tap time, so it launches whatever package
        // the most recent show call stored.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchApp(packageName);
            }
        });
        container.addView(titleTv);
        container.addView(entranceTv);

        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Width is the screen width minus 16 dp on each side; for example 1080 px at 3x density
        // gives 1080 - 48 * 2 = 984 px. Height -2 is WRAP_CONTENT, and false makes the window
        // non-focusable.
        popupWindow = new PopupWindow(container, screenWidth - DensityUtil2.dpToPx(activity, 16.0f) * 2, -2, false);
        // The empty drawable and the two flags below leave focus with the activity and make the
        // popup ignore touches outside its own area.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
    }

    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
     * activity; then nothing starts, but the popup is still hidden.
     */
    private void launchApp(String packageName) {
        PackageManager packageManager = activity.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }

        hidePopup();
    }


    public void show(String packName, String appName) {
        this.packageName = packName;
        // Cancels a dismissal pending from an earlier show, so the 3-second timer counts from this
        // call and cannot close the new content early.
        dismissHandler.removeCallbacksAndMessages(null);
        titleTv.setText(StringDecoder.decode(new byte[]{}, 221) + appName + StringDecoder.decode(new byte[]{}, 65));
        entranceTv.setText(StringDecoder.decode(new byte[]{}, 126));
        // Placed at the bottom centre of the screen, raised 45 dp from the bottom edge.
        popupWindow.showAtLocation(container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtil2.dpToPx(activity, 45.0f));
        // Message code 0 carries no meaning; any message reaching the handler dismisses the
        // window.
        dismissHandler.sendEmptyMessageDelayed(0, 3000L);
    }

    /**
     * Handler(Callback) binds to the Looper of the thread that builds this object. Returning false
     * leaves the message to the Handler's own handleMessage after the window is dismissed.
     */
    private Handler dismissHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            popupWindow.dismiss();
            return false;
        }
    });

    /**
     * The handler reference is cleared after its pending messages are removed, so after the first
     * call later calls only dismiss the window.
     */
    public void hidePopup() {
        popupWindow.dismiss();
        Handler handler = dismissHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            dismissHandler = null;
        }
    }
}
