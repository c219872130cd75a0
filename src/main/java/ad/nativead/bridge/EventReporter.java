/*
 * Singleton reporter that counts events, watches for rapid or excessive activity, and turns each
 * finding into a named report sent to Analytics and outseo. recordEvent feeds three checks: exact
 * call and match milestones via reportCounters, a nine-timestamp sliding window, and a 16-slot
 * ring whose entries markSeen can confirm. recordTick separately counts ticks inside a 60000-unit
 * window. Every report goes through sendEvent, and isAllowed filters names before the ring and
 * tick checks.
 */
package ad.nativead.bridge;

import app.sdk.util.AppLog2;

import android.text.TextUtils;

import app.adsdk.bridge.Analytics;
import app.sdk.base.core.report.BaseReporter;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.device.info.DeviceInfo;
import com.renroren.outseo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventReporter extends BaseReporter {

    /**
     * Shared instance returned by getInstance3; all counters below belong to an instance.
     */
    public static final EventReporter instance = new EventReporter();
    /**
     * callCount counts every recordEvent call, including names isAllowed rejects; matchCount
     * counts calls whose name equals one decoded string.
     */
    public int callCount = 0;
    public int matchCount = 0;
    public int burstCount = 0;

    /**
     * Slot states: 0 after creation or reset, 2 recorded but unconfirmed, 1 confirmed; ringIndex
     * is taken modulo 16 to pick a slot.
     */
    public final int[] ring = new int[16];
    public int ringIndex = 0;
    /**
     * Raised when recordEvent overwrites a slot not holding 2, lowered when markSeen overwrites a
     * 2; reaching 6 triggers reportOverflow.
     */
    public int failCount = 0;
    private static final int RING_SIZE = 16;
    private static final int OVERFLOW_THRESHOLD = 6;

    public long windowStartTime = 0;

    /**
     * Holds at most nine timestamps, oldest at index 0, because adds happen only below nine or
     * right after removing the head.
     */
    public ArrayList<Long> mLinkedList = new ArrayList<>();

    public static EventReporter getInstance3() {   return instance; }

    /**
     * eventName must be non-null, since equals runs before isAllowed.
     */
    public void recordEvent(String eventName) {
        callCount++;
        if (eventName.equals(StringDecoder.decode(new byte[]{}, 199))) {
            matchCount++;
        }
        // Example: calls 1 to 9 fill the list; call 10 compares its time with call 1's, so ten
        // calls spanning at most 180 units produce one report.
        if (mLinkedList.size() >= 9) {
            if (mLinkedList.size() == 9) {
                long hisTime = mLinkedList.get(0);
                long curTime = DeviceInfo.getElapsedRealtime();
                long sub = curTime - hisTime;
                if (sub <= 180) {
                    // Clearing means nine new timestamps must accumulate before the next check.
                    mLinkedList.clear();
                    report(StringDecoder.decode(new byte[]{}, 118));
                } else {
                    // Otherwise slide by one, keeping the nine most recent times.
                    mLinkedList.remove(0);
                    mLinkedList.add(DeviceInfo.getElapsedRealtime());
                }
            }
        } else {
            mLinkedList.add(DeviceInfo.getElapsedRealtime());
        }
        // Milestones are checked on every call, whether or not the name is allowed.
        reportCounters();

        if (!isAllowed(eventName)) return;

        // 环形缓冲记录状态：2 为未确认，1 为已确认
        synchronized (ring) {
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 47),
                    StringDecoder.decode(new byte[]{}, 41) + ringIndex
                    + StringDecryptor.decode(new byte[]{}, 200) + failCount);
            int idx = ringIndex % RING_SIZE;
            // Overwriting an empty or confirmed slot counts as a failure. Example: six calls on a
            // fresh ring raise failCount from 1 to 6, and the sixth triggers an overflow.
            if (ring[idx] != 2) {
                failCount++;
            }
            ring[ringIndex % RING_SIZE] = 2;
            ringIndex++;

            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 214),
                    StringDecryptor.decode(new byte[]{}, 112) + ringIndex
                    + StringDecoder.decode(new byte[]{}, 28) + failCount);

            if (failCount >= OVERFLOW_THRESHOLD) {
                reportOverflow();
                // Index, count and ring all return to zero, so tracking restarts after each
                // overflow report.
                ringIndex = 0;
                failCount = 0;
                System.arraycopy(new int[RING_SIZE], 0, ring, 0, RING_SIZE);
            }
        }
    }

    /**
     * 短时间内计数超限时发送上报。
     */
    public final void reportState() {
        // Reached from recordTick on the 101st tick within one window.
        report(StringDecoder.decode(new byte[]{}, 70));
        AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 160));
    }

    public void report(String s) {
        // Passing null extras selects sendEvent's simple Analytics call.
        sendEvent(s, null);
    }
    public final void reportOverflow() {
        // Called by recordEvent when failCount reaches 6.
        report(StringDecoder.decode(new byte[]{}, 10));
        AppLog2.logDebugTagged(StringDecryptor.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 124));
    }
    public void sendReport(Map<String, String> extras) {
        sendEvent(StringDecryptor.decode(new byte[]{}, 223), extras);
        AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 13));
    }
    public void recordTick(String eventName) {
        if (!isAllowed(eventName)) return;
        AppLog2.logDebug(StringDecryptor.decode(new byte[]{}, 187),
                StringDecoder.decode(new byte[]{}, 147) + burstCount
                + StringDecryptor.decode(new byte[]{}, 103) + windowStartTime);
        long now = DeviceInfo.getElapsedRealtime();

        // A new window starts when more than 60000 units have passed or when the clock reads
        // earlier than the stored start.
        if (now - windowStartTime > 60_000 || now - windowStartTime < 0) {
            windowStartTime = DeviceInfo.getElapsedRealtime();
            burstCount = 0;
        }
        burstCount++;
        // Example: the first tick of a window gives burstCount 1, so the 101st tick gives 101,
        // which restarts the window and reports.
        if (burstCount > 100) {
            windowStartTime = DeviceInfo.getElapsedRealtime();
            burstCount = 0;
            reportState();
        }
    }

    public void markSeen(String eventName) {
        if (!isAllowed(eventName)) return;
        synchronized (ring) {
            AppLog2.logDebug(StringDecryptor.decode(new byte[]{}, 186),
                    StringDecryptor.decode(new byte[]{-107, -6, -108, -3, -119, -26, -108, -57, -81, -64, -73, -105,
                            -73, -105, -12, -104, -15, -110, -7, -72, -42, -78, -31, -119, -26, -111, -46, -67, -56,
                            -90, -46, -95, -127, -68, -100}, 248) + ringIndex
                    + StringDecryptor.decode(new byte[]{}, 212) + failCount);
            int idx = ringIndex % RING_SIZE;
            // Only a slot holding 2 lowers failCount; this uses the same ringIndex recordEvent
            // advances, so it acts on the next slot after the last write.
            if (ring[idx] == 2) {
                failCount--;
            }
            ring[ringIndex % RING_SIZE] = 1;
            ringIndex++;
        }
    }

    public void reportCounters() {
        String callReason;
        // Reports only on an exact milestone; since recordEvent raises callCount by one per call,
        // each value is reported once in that flow.
        switch (callCount) {
            case 20:
                callReason = StringDecryptor.decode(new byte[]{}, 67);
                break;
            case 30:
                callReason = StringDecryptor.decode(new byte[]{}, 49);
                break;
            case 40:
                callReason = StringDecoder.decode(new byte[]{}, 11);
                break;
            case 50:
                callReason = StringDecryptor.decode(new byte[]{}, 232);
                break;
            default:
                callReason = null;
                break;
        }
        if (callReason != null) {
            report(callReason);
        }

        String matchReason;
        switch (matchCount) {
            case 10: matchReason = StringDecoder.decode(new byte[]{}, 131);     break;
            case 20: matchReason = StringDecoder.decode(new byte[]{}, 83); break;
            case 30: matchReason = StringDecryptor.decode(new byte[]{}, 250);    break;
            // Any other matchCount ends the method, after the call milestone was already handled.
            default: return;
        }
        report(matchReason);
    }
    public final boolean isAllowed(String eventName) {
        // Null or empty names are rejected; others are lowercased and rejected if they contain any
        // of three decoded substrings.
        if (TextUtils.isEmpty(eventName)) return false;
        String lower = eventName.toLowerCase();
        return !lower.contains(StringDecoder.decode(new byte[]{}, 252))
                && !lower.contains(StringDecoder.decode(new byte[]{}, 57))
                && !lower.contains(StringDecryptor.decode(new byte[]{}, 34));
    }

    public void sendEvent(String eventName, Map<String, String> extras) {
        if (extras != null) {
            Analytics.reportEventWithParams(eventName, extras);
        } else {
            Analytics.reportSimple(eventName);
        }
        try {
            // outseo receives a copy typed as Map<String, Object>, empty when extras is null.
            Map<String, Object> safe = new HashMap<>();
            if (extras != null) {
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    safe.put(entry.getKey(), entry.getValue());
                }
            }
            outseo.trackEvents(eventName, safe);
        } catch (Exception ex) {
            // 忽略上报异常
        }
    }


}
