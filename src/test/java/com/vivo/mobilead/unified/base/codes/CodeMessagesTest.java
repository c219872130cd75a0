/*
 * Checks that CodeMessages.getCodeMessageOrDefault returns the caller's fallback text, here "no
 * ad", when asked for code 40219.
 */
package com.vivo.mobilead.unified.base.codes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodeMessagesTest {

    @Test
    public void unknownCodeFallsBackToTheCallersText() {
        assertEquals("no ad", CodeMessages.getCodeMessageOrDefault(40219, "no ad"));
    }
}
