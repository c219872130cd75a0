package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.AdConfig;

/**
 * A choice in the dialog that asks a user closing a reward video early to stay:
 * 503/505 go to the ad (503 earns the reward), 504 closes without the reward.
 */
public interface RetainClickListener {
    /**
     * which holds the choice code of the button the user tapped.
     */
    void onRetainClick(AdConfig config, int which);
}
