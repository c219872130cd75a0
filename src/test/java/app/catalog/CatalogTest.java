package app.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    @Test
    public void readsSequenceGroupsAndItems() throws Exception {
        // The sequence key as the decoder stand-in hands it over; the other keys are "".
        JSONObject data = new JSONObject()
                .put("&J#@+t\u0019x\u0000", 3)
                .put("", new JSONArray("[{\"\": 7}]"));

        Catalog catalog = new Catalog(data);

        assertEquals(3, catalog.getSequence());
        assertEquals(7, catalog.itemsByKey.get("7").weight);
        assertTrue(catalog.getGroups().entriesByLabel.containsKey("7"));
    }
}
