/*
 * Decides whether a payment of a given number of points may go ahead under a per-call and
 * per-month limit that depends on a stored level, and records completed payments. When a payment
 * is refused it shows a tip dialog. openPrefs must run first, because every method that reads or
 * writes prefs needs it set. tryConsume returns true to refuse and false to allow. recordResult
 * adds a successful amount both to prefs and to an optional shared storage service, whose figure
 * then replaces usedCount.
 */
package app.device.info;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.adsdk.bridge.SdkManager;
import app.config.remote.NoticeConfig;
import app.core.registry.ServiceRegistry;
import app.sdk.core.service.registry.storage.IAdStorage;
import app.sdk.util.AppLog2;
import com.device.info.DeviceInfo;
import app.sdk.util.KvStore;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.config.store.ConfigStore;
import com.yh.zxrj.vivo.R;

import java.text.DecimalFormat;
import java.util.Calendar;

public class MonthlyQuota {
    /**
     * Set only by openPrefs; stays null until then.
     */
    public SharedPreferences prefs;
    /**
     * -1 means not loaded yet; tryConsume reads it from KvStore on first use and then keeps it.
     */
    public int level;
    /**
     * Running usage for the current month, in the same units as the points passed to tryConsume.
     */
    public int usedCount;

    public MonthlyQuota() {
        prefs = null;
        level = -1;
        usedCount = 0;
    }

    /**
     * Returns true when the payment is refused (a dialog is shown) and false when it may proceed;
     * points is checked against usedCount as it would be after this payment.
     */
    public boolean tryConsume(int points) {
        String packageName = ConfigStore.getConfigValue(
                StringDecoder.decryptToString(new byte[]{}, 152)
        );

        // A non-null config value counts as present unless it matches one stored string, compared
        // ignoring case.
        boolean hasPackage = packageName != null &&
                !packageName.equalsIgnoreCase(
                        StringDecoder.decryptToString(new byte[]{}, 10)
                );

        // With no such value and the notice config not parsed, no limit is applied at all.
        if (!hasPackage && !NoticeConfig.getInstance().isParsed()) {
            return false;
        }

        // Refreshes usedCount from the shared storage service when one is registered; any failure
        // keeps the cached count.
        try {
            IAdStorage storage = ServiceRegistry.dateFormatter;
            if (storage != null) {
                usedCount = storage.getUsedAmount();
            }
        } catch (Throwable ignored) {
        }

        // Only loads the level when unset, so a stored value of -1 is read again on every call.
        if (level == -1) {
            String levelKey;
            String defaultVal;

            // Which key and default are used depends on whether another stored string is
            // non-empty.
            if (!TextUtils.isEmpty(KvStore.getString(
                    StringDecoder.decryptToString(new byte[]{}, 198), ""))) {
                levelKey = StringDecryptor.decryptToString(new byte[]{}, 164);
                defaultVal = StringDecryptor.decryptToString(new byte[]{}, 172);
            } else {
                levelKey = StringDecoder.decryptToString(new byte[]{}, 145);
                defaultVal = StringDecryptor.decryptToString(new byte[]{}, 140);
            }

            level = Integer.parseInt(KvStore.getString(levelKey, defaultVal));
        }

        // Logs the current usage, the level and the total this payment would reach.
        String debugMsg = StringDecoder.decryptToString(new byte[]{}, 246)
                + usedCount
                + StringDecryptor.decryptToString(new byte[]{}, 0)
                + level
                + StringDecryptor.decryptToString(new byte[]{}, 33)
                + (usedCount + points);
        AppLog2.logDebugTagged(StringDecoder.decryptToString(new byte[]{}, 10), debugMsg);

        String dialogMsg;
        boolean result;

        // Negative levels and levels 0 to 7 refuse every payment regardless of the amount.
        if (level < 0) {
            dialogMsg = StringDecoder.decryptToString(new byte[]{}, 200);
            result = true;
            showTipDialog(dialogMsg);
        } else if (level < 8) {
            dialogMsg = StringDecryptor.decryptToString(new byte[]{}, 198);
            result = true;
            showTipDialog(dialogMsg);
        } else if (level < 16) {
            // Levels 8 to 15: at most 5000 per call and 20000 per month
            if (points <= 5000 && usedCount + points <= 20000) {
                // Within both limits, e.g. level 10, usedCount 15000, points 4000, giving 19000 ≤
                // 20000, so it is allowed.
                return false;
            }

            // Clamped so an overspent month shows zero rather than a negative balance.
            int remaining = 20000 - usedCount;
            if (remaining < 0) remaining = 0;

            DecimalFormat fmt = new DecimalFormat(StringDecoder.decryptToString(new byte[]{}, 67));
            // Divides by 100 for display, e.g. usedCount 18000 leaves 2000, shown as 20 under the
            // pattern.
            String yuan = fmt.format(remaining / 100.0F);
            dialogMsg = StringDecryptor.decryptToString(new byte[]{}, 52)
                    + yuan
                    + StringDecoder.decryptToString(new byte[]{}, 119);

            result = true;
            showTipDialog(dialogMsg);
        } else if (level >= 18) {
            // No limit from level 18 on
            return false;
        } else {
            // Levels 16 and 17: at most 10000 per call and 40000 per month
            if (points <= 10000 && usedCount + points <= 40000) {
                // A single payment above 10000 is refused even if the month has room, e.g. points
                // 12000 with usedCount 0.
                return false;
            }

            int remaining = 40000 - usedCount;
            if (remaining < 0) remaining = 0;

            DecimalFormat fmt = new DecimalFormat(StringDecoder.decryptToString(new byte[]{}, 153));
            String yuan = fmt.format(remaining / 100.0F);
            dialogMsg = StringDecoder.decryptToString(new byte[]{}, 182)
                    + yuan
                    + StringDecoder.decryptToString(new byte[]{}, 24);

            result = true;
            showTipDialog(dialogMsg);
        }

        return result;
    }

    /**
     * Cumulative total kept in prefs; 0 if never written.
     */
    public int getStoredTotal() {
        return prefs.getInt(
                StringDecryptor.decryptToString(new byte[]{}, 66), 0
        );
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; loads the stored usage and then clears it if the month has
     * changed.
     */
    public void openPrefs(String name) {
        prefs = SdkManager.getInstance().getApplication().getApplicationContext().getSharedPreferences(name, 0);

        usedCount = prefs.getInt(StringDecoder.decryptToString(new byte[]{}, 225), 0);
        resetIfNewMonth();
    }

    public int getUsedCount() {
        return usedCount;
    }

    /**
     * Only an error code of 0 counts; the month check runs first, so a stale count is cleared
     * before the new amount is added.
     */
    public void recordResult(PayParams par) {
        resetIfNewMonth();

        if (par.getErrorCode() == 0) {
            addUsage(par.getPayStatus());

            // Stores the time of this payment under a key.
            prefs.edit().putLong(
                    StringDecoder.decryptToString(new byte[]{}, 27),
                    System.currentTimeMillis()
            ).apply();

            try {
                IAdStorage dateFormatter = ServiceRegistry.dateFormatter;
                if (dateFormatter != null) {
                    dateFormatter.addAmount(par.getPayStatus());
                    // The shared storage's figure wins over the local sum when the service is
                    // present.
                    usedCount = ServiceRegistry.dateFormatter.getUsedAmount();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Adds delta to both the monthly count and the cumulative total, each written with an
     * asynchronous apply.
     */
    public void addUsage(int delta) {
        usedCount += delta;

        int newUsedValue = getUsedCount();
        prefs.edit()
                .putInt(StringDecoder.decryptToString(new byte[]{}, 197), newUsedValue)
                .apply();

        // The total is read from prefs rather than from usedCount, so it keeps growing across
        // monthly resets.
        int newTotal = getStoredTotal() + delta;
        prefs.edit()
                .putInt(StringDecoder.decryptToString(new byte[]{}, 65), newTotal)
                .apply();
    }

    /**
     * Posts the dialog work to the main thread, since tryConsume may be called from elsewhere and
     * views must be built on the main thread.
     */
    public final void showTipDialog(final String message) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Context ctx = SdkManager.getInstance().getContext();

                final Dialog dialog = new Dialog(ctx, R.style.f2p);
                dialog.setCancelable(true);
                // The back key may close the dialog, but touching outside it does not.
                dialog.setCanceledOnTouchOutside(false);

                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);

                    WindowManager.LayoutParams lp = window.getAttributes();
                    if (lp != null) {
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(lp);
                }

                LinearLayout root = (LinearLayout) LayoutInflater
                        .from(SdkManager.getInstance().getContext())
                        .inflate(R.layout.yvh, null);

                TextView content = (TextView) root.findViewById(R.id.tv_content);
                TextView btn = (TextView) root.findViewById(R.id.tv_OK);

                // Four fifths of the screen width, e.g. 1080 px gives 864 px.
                int width = DeviceInfo.getScreenSize(
                        SdkManager.getInstance().getContext()
                ).getWidth() * 4 / 5;

                dialog.setContentView(root, new LinearLayout.LayoutParams(
                        width, ViewGroup.LayoutParams.WRAP_CONTENT
                ));

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                content.setText(message);
                dialog.show();
            }
        });
    }

    // Clears the monthly usage once the stored timestamp lies in another month
    public void resetIfNewMonth() {
        // The calendar is reused: first it takes the current month and year, then it is reset to
        // the stored time.
        Calendar nowCal = Calendar.getInstance();
        long now = System.currentTimeMillis();
        nowCal.setTimeInMillis(now);

        int month = nowCal.get(Calendar.MONTH);
        int year = nowCal.get(Calendar.YEAR);
        // Defaults to now, so a missing timestamp matches the current month and never triggers a
        // reset.
        long lastTs = prefs.getLong(
                StringDecryptor.decryptToString(new byte[]{}, 135), now
        );

        nowCal.setTimeInMillis(lastTs);
        // Year is compared as well, so January of one year differs from January of the next.
        if (month != nowCal.get(Calendar.MONTH) || year != nowCal.get(Calendar.YEAR)) {
            prefs.edit()
                    .putInt(StringDecryptor.decryptToString(new byte[]{}, 127), 0)
                    .apply();

            usedCount = 0;
        }
    }
}
