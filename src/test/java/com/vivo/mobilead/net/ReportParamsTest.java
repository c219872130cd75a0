package com.vivo.mobilead.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.util.PrivacyInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The device profile of a request: ReportParams.putDeviceInfo asks PrivacyInfoManager for each
 * field, and its masks (the media's controller, given at SDK start) decide whether the SDK reads
 * the device itself (allowed) or takes only what the media hands over (masked).
 * The parameter names are hidden strings (all ""), so the test records every value put.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportParamsTest {

    @Test
    public void aMaskedFieldTakesTheMediasValueAnAllowedOneTheDevicesOwn() {
        // as AdManager2.init applies the media's controller (init itself starts the whole SDK once
        // per test JVM, which AdManager2Test checks)
        AdManager2.getInstance().setContext(RuntimeEnvironment.getApplication());
        // The controller's answers decide each field. False for phone state means the IMEI comes
        // from getImei. True for location means getLocation is not used.
        PrivacyInfoManager.getInstance().setCustomController(new VCustomController() {
            // phone state masked: the SDK may not read the IMEI and uses the media's
            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public String getImei() {
                // This IMEI is distinct, so finding it among the values proves the media's value
                // was taken.
                return "865000000000001";
            }

            // location allowed: the SDK reads its own fix (none here, no permission), not the media's
            @Override
            public boolean isCanUseLocation() {
                return true;
            }

            @Override
            public VLocation getLocation() {
                // 116.25 is asserted absent below. The device's own fix is used instead, and there
                // is none without the permission.
                return new VLocation(116.25, 39.75);
            }
        });

        List<String> values = new ArrayList<>();
        // All parameter names are the same key, so each put overwrites the last. Overriding put
        // records every value before it is lost.
        ReportParams.putDeviceInfo(new HashMap<String, String>() {
            @Override
            public String put(String key, String value) {
                values.add(value);
                return super.put(key, value);
            }
        });

        assertTrue(values.contains("865000000000001"));
        // Values may be null, hence the null check before contains.
        assertFalse(values.stream().anyMatch(v -> v != null && v.contains("116.25")));
    }
}
