/*
 * Drives NoticeDialogManager's show sequence by putting notices straight into itemsById and
 * pendingIds, then reading the dialog's title after idling the main looper. Each call to start
 * clears the static instance so it acts like a new game start. The record of shown notices
 * outlives that reset, because later starts see fewer notices. The first test checks order and the
 * once, daily and N-times rules. The second checks that a type 1 notice exits with status 0 and
 * finishes the activity.
 */
package app.notice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.adsdk.bridge.SdkManager;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.ExitTrap;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogManagerTest {

    private static final String JSON = "{}";
    private Activity activity;

    @Before
    public void setUp() {
        SdkManager.getManager().applicationOnCreate(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getManager().setCurrentActivity(activity);
    }

    /**
     * The arguments map onto setters whose names do not match them: key goes to path (the
     * itemsById key), id to limit, showType to offset, times to priority and type to timeout.
     */
    private static RequestParams2 notice(String key, int id, int showType, int times, int type) {
        RequestParams2 item = new RequestParams2();
        item.setPath(key);
        item.setTitle("title " + key);
        item.setUrl("text " + key);
        item.setLimit(id);
        item.setOffset(showType);
        item.setPriority(times);
        item.setTimeout(type);
        return item;
    }

    // The server's notice list: parseNotices stops at its hidden marker, so each start is given what
    // it would have parsed (the ids sorted, largest first). Id 4 has no notice of its own.
    private NoticeDialogManager start(RequestParams2... items) {
        // Clearing the static instance makes getInstance build a new manager.
        NoticeDialogManager.instance = null;
        NoticeDialogManager manager = NoticeDialogManager.getInstance();
        // Parsing the empty object leaves pendingIds null, as the assert confirms, before the list
        // below is set by hand.
        manager.showNextNotice(JSON);
        assertNull(manager.pendingIds);
        for (RequestParams2 item : items) {
            manager.itemsById.put(item.getPath(), item);
        }
        // Ids 3, 2 and 1 belong to a, b and c. Id 4 has no item, so the first showNextNotice after
        // a start uses it up and shows nothing.
        manager.pendingIds = new Integer[]{4, 3, 2, 1};
        return manager;
    }

    private String shown(NoticeDialogManager manager) {
        // Idling for one second lets the work posted to the main looper show the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Returns null unless a dialog exists and is showing.
        return manager.dialog != null && manager.dialog.isShowing() ? manager.titleView.getText().toString() : null;
    }

    @Test
    public void noticesShowInOrderOnceDailyAndNTimes() {
        // Notice a has show type 1001 and is shown once; c has 1002 and is shown daily; b has 1003
        // with a times value of 2.
        RequestParams2[] items = {notice("a", 3, 1001, 0, 2), notice("b", 2, 1003, 2, 2), notice("c", 1, 1002, 0, 2)};
        NoticeDialogManager first = start(items);
        // This call takes id 4, so nothing is shown.
        first.showNextNotice(JSON);
        assertNull(shown(first));
        // This call takes id 3, which is a.
        first.showNextNotice(JSON);
        assertEquals("title a", shown(first));
        // Confirming moves on to the next pending id: 2 (b), then 1 (c).
        first.confirmButton.performClick();
        assertEquals("title b", shown(first));
        first.confirmButton.performClick();
        assertEquals("title c", shown(first));
        first.confirmButton.performClick();
        // The list is used up, so no dialog is showing.
        assertNull(shown(first));

        // The next start: a (once) and c (daily) are passed over, b shows its second time.
        NoticeDialogManager second = start(items);
        second.showNextNotice(JSON);
        second.showNextNotice(JSON);
        assertEquals("title b", shown(second));
        second.confirmButton.performClick();
        assertNull(shown(second));

        // The third start shows nothing, because b has now been shown twice.
        NoticeDialogManager third = start(items);
        third.showNextNotice(JSON);
        third.showNextNotice(JSON);
        assertNull(shown(third));
    }

    @Test
    public void typeOneNoticeEndsTheGame() {
        // Id 4 is the first pending id, so the first call shows this notice.
        NoticeDialogManager manager = start(notice("stop", 4, 1001, 0, 1));
        manager.showNextNotice(JSON);
        assertEquals("title stop", shown(manager));
        // Clicking confirm should end the process with status 0; ExitTrap.run catches that and
        // returns the status instead of letting the JVM exit.
        assertEquals(0, ExitTrap.run(manager.confirmButton::performClick));
        assertTrue(activity.isFinishing());
    }
}
