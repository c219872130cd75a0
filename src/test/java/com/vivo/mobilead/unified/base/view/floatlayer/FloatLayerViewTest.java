/*
 * Drives FloatLayerView.obtainLayerView(second, scene, view) with stub layers that are valid or
 * not and run from second 2 to second 5, inside an AdData whose loop map holds scene 1. While a
 * layer shows, the view under it is GONE; before the start second, past the end second, or after
 * onLayerClosed it is VISIBLE. A click on the layer's item reaches the LayerReporter first, then
 * the AdDownloadListener with the touch coordinates. An invalid layer is removed from the loop
 * list, so the next call can show the one after it. Separate tests check the width rule for
 * validity, the item view without a description, and a banner widget that throws while parsing a
 * colour.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdInteractionModel;
import com.vivo.ad.model.AdSizeConfig;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.AdRequestUrls;
import com.vivo.mobilead.unified.base.callback.AdDownloadListener;
import com.vivo.mobilead.unified.base.view.floatitem.FloatLayerItemView;
import com.vivo.mobilead.unified.base.view.report.LayerReporter;
import com.vivo.mobilead.unified.base.view.widget.AdWidgetView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ArrayList;

/**
 * The float layer over a video: a layer of the ad's loop list shows from its start second with a
 * FloatLayerItemView, hides the view under it, hands a click to the listener, and goes after its
 * end second. Layer keys are hidden strings, so the layers here are given through the ad data's
 * loop map.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatLayerViewTest {

    /**
     * The application context is enough to build the views. Only the click test attaches a layer
     * to an activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** A layer of the given validity, shown from second 2 to second 5. */
    private static AdInteractionModel layer(final boolean valid) {
        // The anonymous subclass fixes validity and the 2 to 5 second window, so the empty JSON
        // never has to supply them.
        AdInteractionModel layer = new AdInteractionModel(new JSONObject()) {
            @Override
            public boolean isValid() {
                return valid;
            }

            @Override
            public int getStartTime() {
                return 2;
            }

            @Override
            public int getEndTime() {
                return 5;
            }
        };
        // The slot id is what onLayerReport receives, so the click test can look for "report
        // layer-1".
        layer.setSlotId(valid ? "layer-1" : "bad");
        return layer;
    }

    private static AdData adWithLayers(AdInteractionModel... layers) {
        // getLoopMap returns this same map on every call, so a removal made by FloatLayerView can
        // be seen later through ad.getLoopMap().
        final LinkedHashMap<Integer, LinkedList<AdInteractionModel>> loops = new LinkedHashMap<>();
        LinkedList<AdInteractionModel> scene = new LinkedList<>();
        for (AdInteractionModel layer : layers) {
            scene.add(layer);
        }
        loops.put(1, scene);
        return new AdData() {
            @Override
            public LinkedHashMap<Integer, LinkedList<AdInteractionModel>> getLoopMap() {
                return loops;
            }
        };
    }

    @Test
    public void layerShowsInItsTimeOverTheHiddenViewAndItsClickReachesTheListener() {
        final List<Object> clicks = new ArrayList<>();
        final List<String> events = new ArrayList<>();
        AdInteractionModel layer = layer(true);
        FloatLayerView floatView = new FloatLayerView(context);
        floatView.initialize(adWithLayers(layer), new LayerReporter() {
            @Override
            public void onLayerClicked(AdInteractionModel clickedLayer) {
                clicks.add(clickedLayer);
            }
        }, new AdDownloadListener() {
            @Override
            public void onClick(View view, AdConfig adConfig) {
                clicks.add(adConfig);
            }
        }, new FloatLayerView.FloatLayerListener() {
            @Override
            public void onLayerEvent(int showCount, int showIcon, String interactionIds) {
                events.add("shown " + showCount + " " + interactionIds);
            }

            @Override
            public void onLayerReport(String state, String slotId) {
                events.add("report " + slotId);
            }

            @Override
            public void onSceneChanged(int scene) {
                events.add("scene " + scene);
            }
        });
        View video = new View(context);

        // Second 1 is before the start second 2, so no layer view is returned and the video stays
        // visible.
        assertNull(floatView.obtainLayerView(1, 1, video));
        assertEquals(View.VISIBLE, video.getVisibility());

        View shown = floatView.obtainLayerView(2, 1, video);
        assertTrue(shown instanceof RelativeLayout);
        assertSame(layer, floatView.getFloatLayerConfigInfo());
        assertEquals(View.GONE, video.getVisibility());
        // The layer is put in an activity's content view before touch events are sent to its item.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(shown);
        View item = ((RelativeLayout) shown).getChildAt(0);
        assertTrue(item instanceof FloatLayerItemView);

        long now = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 7, 9, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 7, 9, 0));
        // Runs whatever the click posted to the main looper before the click list is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The order matters: the layer goes to the reporter first, then the AdConfig goes to the
        // download listener with x 7, y 9 and the CLICK callback.
        assertEquals(2, clicks.size());
        assertSame(layer, clicks.get(0));
        AdConfig click = (AdConfig) clicks.get(1);
        assertEquals(7, click.x);
        assertEquals(9, click.y);
        assertSame(AdRequestUrls.AdCallback.CLICK, click.callback);

        // past its end second the layer goes and the video comes back
        assertNull(floatView.obtainLayerView(6, 1, video));
        // Second 6 is past the end second 5, so the layer is removed and the video is shown again.
        // That removal also sends the slot report and the scene 1 event.
        assertEquals(View.VISIBLE, video.getVisibility());
        assertTrue(events.contains("report layer-1"));
        assertTrue(events.contains("scene 1"));
    }

    @Test
    public void layerThatCannotShowIsDropped() {
        FloatLayerView floatView = new FloatLayerView(context);
        AdData ad = adWithLayers(layer(false), layer(true));
        // All three callbacks are null here, and initialize and obtainLayerView still run.
        floatView.initialize(ad, null, null, null);
        View video = new View(context);
        // Second 3 is inside the 2 to 5 window, but the first layer is invalid: the call returns
        // null and drops that layer, leaving one. The same second then shows the valid layer.
        assertNull(floatView.obtainLayerView(3, 1, video));
        assertEquals(1, ad.getLoopMap().get(1).size());
        assertEquals(View.VISIBLE, video.getVisibility());
        assertNotNull(floatView.obtainLayerView(3, 1, video));
    }

    @Test
    public void closingALayerShownBeforeAnotherBringsTheViewBack() {
        FloatLayerView floatView = new FloatLayerView(context);
        // With two valid layers, only the first is shown at second 2.
        floatView.initialize(adWithLayers(layer(true), layer(true)), null, null, null);
        View video = new View(context);
        assertNotNull(floatView.obtainLayerView(2, 1, video));
        assertEquals(View.GONE, video.getVisibility());

        // Closing the shown layer makes the view under it VISIBLE again, even though another layer
        // is still queued.
        floatView.onLayerClosed();
        assertEquals(View.VISIBLE, video.getVisibility());
    }

    /** A layer is valid when its material's width range lies within its slot's. */
    @Test
    public void aLayerIsValidOnlyWhenItsMaterialFitsItsSlot() {
        // The slot's width range is 10 to 100. 20 to 80 fits, so it is valid; 5 starts below 10
        // and 120 ends above 100, so both are invalid.
        assertTrue(sized(20, 80).isValid());
        assertFalse(sized(5, 80).isValid());
        assertFalse(sized(20, 120).isValid());
    }

    private static AdInteractionModel sized(float materialMin, float materialMax) {
        final AdSizeConfig material = new AdSizeConfig();
        material.setMinWidth(materialMin);
        material.setMaxWidth(materialMax);
        final AdSizeConfig slot = new AdSizeConfig();
        slot.setMinWidth(10);
        slot.setMaxWidth(100);
        // isSupportedType is forced true so that only the two width ranges decide isValid.
        return new AdInteractionModel(new JSONObject()) {
            @Override
            public boolean isSupportedType() {
                return true;
            }

            @Override
            public AdSizeConfig getImageMaterial() {
                return material;
            }

            @Override
            public AdSizeConfig getSizeModel() {
                return slot;
            }
        };
    }

    @Test
    public void floatItemShowsNoDescriptionWithoutOneAndBannerWidgetStopsAtItsHiddenTitleColour() {
        // Build.MANUFACTURER is set to "vivo" through reflection before the item view is built.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "vivo");
        FloatLayerItemView item = new FloatLayerItemView(context);
        // The plain AdData has no description, so the item's second child is GONE.
        item.bindAdInfo(new AdData(), context);
        View description = ((android.view.ViewGroup) item).getChildAt(1);
        assertEquals(View.GONE, description.getVisibility());

        try {
            // Building the banner widget with 3 throws StringIndexOutOfBoundsException, so fail is
            // reached only if the constructor returns.
            new AdWidgetView(context, 3);
            fail("the hidden title colour \"\" is not a colour");
        } catch (StringIndexOutOfBoundsException expected) {
        }
    }
}
