package com.vivo.mobilead.unified.base.view.presenter;

import android.content.DialogInterface;

import com.vivo.mobilead.unified.base.view.presenter.listener.ActionListener;

/**
 * A dialog that presents a choice about an ad (T) and reports it to its ActionListener.
 */
public interface AdPresenter<T> {
    void bindAd(T ad);

    void setActionListener(ActionListener listener);

    void setShowListener(DialogInterface.OnShowListener listener);

    void setDismissListener(DialogInterface.OnDismissListener listener);

    /**
     * The choice made in the dialog goes to the listener given to setActionListener.
     */
    void show();
}
