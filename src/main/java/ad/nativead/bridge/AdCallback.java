package ad.nativead.bridge;

import android.app.Activity;
import android.view.View;

/**
 * The host an ad is shown in: the activity in front and the place an ad view is added to, by the
 * key of the ad's slot.
 */
public interface AdCallback {

    Activity getActivity();

    /**
     * The key is the request's layout key, naming the slot the view goes into.
     */
    void addADView(View view, String key);
}
