/*
 * Implements ViewAnimator by forwarding each call to the PromoManager singleton. enableSwipeBack
 * does so only on API 17 (Jelly Bean MR1) or later, and the boolean given to setSwipeBackEnabled
 * goes straight to scheduleShow.
 */
package app.service;

import app.core.registry.ads.ViewAnimator;

import com.razerdp.annotations.modules.ServiceImpl;

import ui.promo.PromoManager;

@ServiceImpl
public class AppServiceImpl implements ViewAnimator {
    @Override
    public void enableSwipeBack() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            PromoManager.getInstance().showDialog();
        }
    }

    @Override
    public void setSwipeBackEnabled(boolean z) {
        PromoManager.getInstance().scheduleShow(z);
    }

    @Override
    public void disableSwipeBack() {
        PromoManager.getInstance().resizeCurrentDialog();
    }
}
