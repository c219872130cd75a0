package com.vivo.mobilead.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.vivo.mobilead.manager.AdModelFactory;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.net.HttpException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad config response: the parser raises the code's own HttpException for a failed state and
 * keeps the config of a good one. The body's keys are hidden strings (empty here), so the
 * test's body uses the empty key.
 */
@RunWith(RobolectricTestRunner.class)
public class AdObjectParserTest {

    @Test
    public void aFailedStateBecomesTheCodesHttpExceptionAndAGoodOneKeepsTheConfig() throws Exception {
        AdObjectParser parser = new AdObjectParser();
        try {
            // A non-success state under the empty key makes parse throw. 40216 comes back as the
            // error code.
            parser.parse(new JSONObject().put("", 40216));
            fail("expected an HttpException");
        } catch (HttpException e) {
            // the state is the code (its hidden prefix is empty)
            assertEquals(40216, e.getErrorCode());
            // Both getters report the same code.
            assertEquals(e.getErrorCode(), e.getCode());
        }
        try {
            // A null body throws with the fixed code 402123.
            parser.parse(null);
            fail("expected an HttpException");
        } catch (HttpException e) {
            assertEquals(402123, e.getCode());
        }

        // state 1: the config object sits under the same (hidden, empty) key, so the state
        // itself is all there is and no config is built
        assertNull(parser.parse(new JSONObject().put("", 1)));
        // parseAdModel keeps the config's JSON text as extra info and makes the built model the
        // current one.
        JSONObject config = new JSONObject().put("positions", 3);
        AdModel model = AdModelFactory.getInstance().parseAdModel(config);
        assertEquals(config.toString(), AdModelFactory.getInstance().getExtraInfo());
        assertEquals(model, AdModelFactory.getInstance().getCurrent());
    }
}
