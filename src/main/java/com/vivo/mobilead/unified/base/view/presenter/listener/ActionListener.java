package com.vivo.mobilead.unified.base.view.presenter.listener;

import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.unified.base.view.presenter.item.ActionItem;

/**
 * A choice in the reward video's close dialog: 501 close, 502 keep watching, 503/505 go to the ad,
 * 504 close request.
 */
public interface ActionListener {
    /**
     * type is one of the codes above; item carries the touch point of the choice.
     */
    void onAction(int type, ActionItem item, AdRequestUrls.AdCallback adCallback);
}
