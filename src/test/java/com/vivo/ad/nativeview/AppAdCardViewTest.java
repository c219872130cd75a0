package com.vivo.ad.nativeview;

import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The native app card builds its rows with colours that are hidden strings; with the hidden
 * text "" the first of them is not a colour, so the card stops while it is being built.
 */
@RunWith(RobolectricTestRunner.class)
public class AppAdCardViewTest {

    @Test
    public void cardStopsAtItsHiddenTextColour() {
        // Only StringIndexOutOfBoundsException is expected. Any other exception fails the test,
        // and so does a constructor that completes.
        try {
            new AppAdCardView(RuntimeEnvironment.getApplication());
            fail("the hidden colour \"\" is not a colour");
        } catch (StringIndexOutOfBoundsException expected) {
        }
    }
}
