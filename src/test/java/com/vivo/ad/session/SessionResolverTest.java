/*
 * Checks that resolveSession, on a fresh "session" preferences file, returns an id made only of
 * digits and stores something there.
 */
package com.vivo.ad.session;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionResolverTest {

    @Test
    public void firstResolveStartsAndStoresANewSession() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);

        String sessionId = SessionResolver.resolveSession(context, prefs);

        // The pattern needs at least one digit, so an empty id fails.
        assertTrue(sessionId.matches("\\d+"));
        assertFalse(prefs.getAll().isEmpty());
    }
}
