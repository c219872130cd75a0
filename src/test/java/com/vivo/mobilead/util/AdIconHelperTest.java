package com.vivo.mobilead.util;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdStyleConfig;
import com.vivo.ad.nativeview.AdImageUtil.IconPosition;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad's styled backgrounds, drawn behind a laid-out view. */
@RunWith(RobolectricTestRunner.class)
public class AdIconHelperTest {

    @Test
    public void aBackgroundStyleWithoutColoursStillGivesTheViewABackground() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // every number of the style reads as 2 (its keys are hidden): a background style, no colours
        AdStyleConfig style = new AdStyleConfig(new JSONObject().put("", 2));
        View view = new View(context);
        view.layout(0, 0, 200, 80);

        AdIconHelper.setAdBackground(context, style, view, IconPosition.ALL, 0);
        assertNotNull(view.getBackground());
    }
}
