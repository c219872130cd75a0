/*
 * Shows FeedbackDialog for an ad with one reason and finds its ListView by walking the window's
 * views. It clicks that row and checks four effects: the dialog closes, a toast appears, the
 * listener gets the reason's title and the ad's report config is marked reported.
 */
package com.vivo.ad.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdNode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {

    /**
     * "Not interested": the dialog lists the ad's reasons; picking one closes it, shows the toast and
     * tells the listener. The ad is marked reported; the report itself is dropped, since its hidden
     * address can't be built.
     */
    @Test
    public void pickingAReasonReportsItAndShowsTheToast() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdData ad = new AdData();
        ArrayList<AdNode> reasons = new ArrayList<>();
        // An AdNode built from an empty JSON object is enough to give the list one row.
        reasons.add(new AdNode(new JSONObject()));
        ad.setAdItems(reasons);
        // A one-element array lets the lambda store the title, since locals a lambda captures must
        // be effectively final.
        final String[] chosen = new String[1];

        new FeedbackDialog.Builder(activity).setAdInfo(ad).setAdId("slot")
                .setListener(title -> chosen[0] = title).show();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The list is found by type from the decor view, not by id.
        ListView list = findList(dialog.getWindow().getDecorView());
        assertNotNull(list);
        assertEquals(1, list.getAdapter().getCount());

        // performItemClick with a null view, position 0 and id 0 runs the item click listener as a
        // tap on the first row would.
        list.performItemClick(null, 0, 0);

        assertFalse(dialog.isShowing());
        assertNotNull(ShadowToast.getLatestToast());
        // The title is compared with whatever the node returns, so the check holds even if that
        // title is null.
        assertEquals(reasons.get(0).getTitle(), chosen[0]);
        assertTrue(ad.getReportConfig().isReported());
    }

    /**
     * Depth-first search that checks the view before its children and returns the first ListView
     * in child order. It returns null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
