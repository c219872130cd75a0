/*
 * Builds a GameConfig from one JSON object and checks that it reads the version. The one array
 * entry becomes both an item and a unit keyed by its value, and the primary tier is left null when
 * none is given.
 */
package app.game.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameConfigTest {

    @Test
    public void readsVersionUnitsAndItems() throws Exception {
        // "0rrVov2Q8Yk=\n" is the version key as the decoder stand-in hands it over; the others are "".
        JSONObject data = new JSONObject("{\"0rrVov2Q8Yk=\\n\": 12, \"\": [{\"\": 5}]}");

        GameConfig config = new GameConfig(data);

        assertEquals(12, config.getVersion());
        // The entry's value 5 becomes both the map key "5" and the item's slot.
        assertEquals(5, config.itemsByName.get("5").slot);
        assertTrue(config.getGroups().unitsByName.containsKey("5"));
        assertNull(config.getPrimaryTier());
    }
}
