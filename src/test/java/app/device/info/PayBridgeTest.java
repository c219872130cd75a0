/*
 * Tests the payment path through PayManager and PayBridge under Robolectric. A setup step starts
 * the SDK on a fresh Activity and records every pay result in a list, and test channels record
 * what they are asked to pay into the same list. Three tests cover the vivo channel without its
 * price list, the chooser channel's dialog and the minors' monthly limit by age.
 */
package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.adsdk.bridge.SdkManager;
import app.permission.PermissionManager;
import app.notice.dialog.NoticeDialogManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.mellabex.union.vivo.VivoPayChannel;
import com.pay.channel.choice.PayChannel;
import com.sdk.pay.BasePayChannel;
import com.yyxx.buin.activity.MyMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.GameStart;

@RunWith(RobolectricTestRunner.class)
public class PayBridgeTest {

    /**
     * Filled by the pay listener and by ReadyChannel.pay; JUnit makes a new test instance per
     * test, so each test starts with an empty list.
     */
    final List<String> results = new ArrayList<>();

    Activity activity;

    // a pay channel of the given type that is ready and records what it is asked to pay
    class ReadyChannel extends BasePayChannel {
        final int type;

        ReadyChannel(int type) {
            this.type = type;
            // mIsInited is set directly so the channel counts as ready without init being called.
            mIsInited = true;
        }

        @Override
        public int getPayType() {
            return type;
        }

        @Override
        public int getPayAttribute() {
            return 1;
        }

        @Override
        public String getFeeInfoFileName() {
            return "";
        }

        @Override
        public boolean init(Context context) {
            return true;
        }

        @Override
        public void pay(Activity activity, PayParams payParams) {
            // Records the type and the order's channel string, for example "10 pays gem1", so a
            // test can see which channel took the order.
            results.add(type + " pays " + payParams.getChannel());
        }
    }

    @Before
    public void start() {
        // no notices read: the minors' limit is off (its age is kept under a hidden store name)
        NoticeDialogManager.getInstance().parsed = false;
        Application app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getInstance().applicationOnCreate(app);
        SdkManager.getInstance().setCurrentActivity(activity);
        // Each result's error code is recorded, so a failed order shows as, for example, "result
        // -2".
        PayManager.getInstance().setPayListener(payParams -> results.add("result " + payParams.getErrorCode()));
    }

    // the program's start, consent given before: the manifest's Application starts the pay SDK
    // and its channels, and the game's activity hands them its lifecycle
    @Test
    public void anOrderGoesToTheVivoChannelWhichCannotPayWithoutItsPriceList() {
        // Consent is granted before the game's activity starts.
        PermissionManager.getInstance(GameStart.application()).setGranted();
        VivoPayChannel vivo = (VivoPayChannel) PayManager.getInstance().getPayChannel(107);
        // The count is read before the activity starts, so only the resume from this setup is
        // counted.
        int resumes = vivo.resumeCount;
        Robolectric.buildActivity(MyMainActivity.class).setup();
        assertEquals(resumes + 1, vivo.resumeCount);
        // 107 is the type whose channel was cast to VivoPayChannel above.
        assertEquals(107, PayBridge.getInstance().getDefaultPayType());
        // the price list's asset name is a hidden string: the channel is not set up
        NoticeDialogManager.getInstance().parsed = false;
        // Price 600 with pay type 107: the channel is not set up, so the order ends at the
        // listener with error code -2 and no channel pays.
        PayBridge.getInstance().orderPay("gem1", 600, 107, "remark", "desc");
        assertEquals(List.of("result -2"), results);
    }

    @Test
    public void theChooserStopsAtItsDialogsHiddenLayout() {
        // Two ready channels, types 10 and 11, are added beside the chooser at type 13.
        PayManager.getInstance().addPayChannel(new ReadyChannel(10));
        PayManager.getInstance().addPayChannel(new ReadyChannel(11));
        PayChannel chooser = (PayChannel) PayManager.getInstance().getPayChannel(13);
        // Marked as initialised so pay goes on to the chooser's own pay and its dialog.
        chooser.mIsInited = true;
        PayParams order = new PayParams();
        order.setChannel("gem1");
        order.setPayType(13);
        try {
            PayManager.getInstance().pay(activity, order);
            fail("the choice dialog's layout name is a hidden string");
        } catch (Resources.NotFoundException expected) {
            // No test channel paid and no result was reported before the exception.
            assertTrue(results.isEmpty());
        }
    }

    @Test
    public void theMinorsMonthlyLimitBlocksByAgeBand() {
        // the limit is on once the notices from the config server are read
        NoticeDialogManager.getInstance().parsed = true;
        MonthlyQuota quota = new MonthlyQuota();
        // tryConsume returns true when the payment is blocked: at level 5 even 100 is refused.
        quota.level = 5;
        assertTrue(quota.tryConsume(100));
        quota.level = 12;
        // At level 12 a single payment above 5000 is blocked, and 5000 itself passes.
        assertTrue(quota.tryConsume(5001));
        assertFalse(quota.tryConsume(5000));
        quota.usedCount = 18000;
        // With 18000 used, 3000 would make 21000 and is blocked; 2000 makes exactly 20000 and
        // passes.
        assertTrue(quota.tryConsume(3000));
        assertFalse(quota.tryConsume(2000));
        quota.level = 17;
        quota.usedCount = 0;
        // At level 17 a single payment of 10001 is blocked.
        assertTrue(quota.tryConsume(10001));
        quota.usedCount = 35000;
        // With 35000 used, 6000 would reach 41000 and is blocked; 5000 reaches 40000 and passes.
        assertTrue(quota.tryConsume(6000));
        assertFalse(quota.tryConsume(5000));
        quota.level = 18;
        // At level 18 nothing is blocked, even 100000.
        assertFalse(quota.tryConsume(100000));
    }
}
