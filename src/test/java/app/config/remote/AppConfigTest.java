/*
 * Parses JSON strings into an AppConfig and checks what is read from one object and that empty
 * input gives null.
 */
package app.config.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Its keys are hidden strings (""), so one array under "" feeds the groups, items and sets alike.
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void fromJsonReadsGroupsSlotsAndSets() {
        String json = "{\"\": [{\"\": [{}], \"Fn8baA==\\n\": [\"k1\", \"k2\"]}]}";

        AppConfig config = AppConfig.fromJson(json);

        // The raw text is kept as given, so getRawJson returns the same string.
        assertEquals(json, config.getRawJson());
        assertEquals(1, config.getGroups().get(0).getSlots().size());
        assertEquals(1, config.items.size());
        // The one object gives one group with one slot, one item and one set whose keys, k1 and
        // k2, keep their order.
        assertEquals(Arrays.asList("k1", "k2"), config.sets.get(0).keys);
    }

    @Test
    public void emptySectionsGiveNoConfig() {
        // Both an empty array and an empty string give null rather than an empty config.
        assertNull(AppConfig.fromJson("{\"\": []}"));
        assertNull(AppConfig.fromJson(""));
    }
}
