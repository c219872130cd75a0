package app.ads.common.util.screen;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Screen facts the ad loaders ask for.
 */
public class AdUtils {
    // an activity with no configuration yet counts as portrait
    public static boolean isPortrait(Activity activity) {
        // A null activity is answered without reading any resources.
        if (activity == null) {
            return true;
        }
        // Only landscape is excluded, so undefined or square orientations count as portrait.
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
