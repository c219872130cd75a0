package com.yyxx.buin.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.notice.dialog.NoticeDialogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testutil.GameStart;

@RunWith(RobolectricTestRunner.class)
public class ScreensAfterConsentTest {

    // Once the player has agreed, the main activity asks for the server's update; the remote-config
    // stand-in has none, so the update step is over at once and the notices are asked for (none).
    @Test
    public void afterConsentTheUpdateCheckLeadsToTheNotices() {
        // The manager is a static that outlives a test. Clearing it makes parsed reflect this
        // start only.
        NoticeDialogManager.instance = null;
        GameStart.agreed();

        assertTrue(NoticeDialogManager.getInstance().parsed);
        // There are no notices, so no dialog may show.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
