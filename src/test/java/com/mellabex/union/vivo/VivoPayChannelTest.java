/*
 * Runs the vivo pay channel and the SDK's login, real-name and authentication calls against a
 * GameService bound to the game service's component, and checks what reaches the game. startSdk
 * runs before each test. On its first run it installs the package, binds the service, lets
 * VivoUnionSDK.init throw, runs the client load by hand and agrees to privacy. Later runs find the
 * static service set and only reset its paid flag and sign-in. Each SDK call is followed by
 * settle, so worker-thread and main-looper work is done before the asserts. channelWithOrder gives
 * each test a channel holding a fixed order, with a PayManager listener that records error codes.
 */
package com.mellabex.union.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import app.account.manager.AccountManager;
import app.adsdk.bridge.SdkManager;
import app.device.info.PayBridge;
import app.device.info.PayManager;
import app.device.info.PayParams;
import app.hook.instrumentation.LoginTipDialog;
import app.notice.dialog.NoticeDialogManager;
import app.sdk.login.api.vivo.AccountLoginListener;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.vivo.plugin.service.GameService;
import com.vivo.unionsdk.control.AuthManager;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.cache.UpdateManager;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter2;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.sdkclient.ClientLoadCallback;
import com.vivo.unionsdk.sdkclient.ClientLoader;
import com.vivo.unionsdk.sdkclient.SdkClientManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VivoPayChannelTest {

    // The SDK keeps its state in statics, which live as long as the test sandbox: it is started
    // once, on a vivo phone with the game service (the stand-in) installed and bound.
    static GameService service;

    /**
     * Rebuilt for each test and handed to SdkManager as the current activity; every SDK call below
     * is made from it.
     */
    Activity activity;

    /**
     * Error codes from the PayManager listener, in arrival order. JUnit makes a new instance per
     * test, so each test starts with an empty list.
     */
    final List<Integer> results = new ArrayList<>();

    @Before
    public void startSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("vivo");
        // no notices read: the minors' limit is off (its age is kept under a hidden store name)
        NoticeDialogManager.getInstance().parsed = false;
        // the game service's package name is hidden like the SDK's other strings: it reads ""
        PackageInfo gameService = new PackageInfo();
        gameService.packageName = "";
        gameService.versionCode = 6000;
        gameService.applicationInfo = new ApplicationInfo();
        gameService.applicationInfo.packageName = "";
        // Registering the package lets package-manager lookups for the game service succeed before
        // the SDK starts.
        shadowOf(app.getPackageManager()).installPackage(gameService);
        // setup() takes the activity through create, start and resume, so SdkManager gets a
        // resumed activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getInstance().applicationOnCreate(app);
        SdkManager.getInstance().setCurrentActivity(activity);
        // From the second test on, the binding and SDK statics already exist. Only the service's
        // per-test state is reset: unpaid, and sign-in cleared with null fields and age -1.
        if (service != null) {
            service.setPaid(false);
            service.signIn(null, null, null, -1);
            return;
        }
        service = new GameService();
        // Bind requests for this component get the service's binder. It is set before init so the
        // SDK's bind reaches it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), service);
        VivoConfigInfo config = new VivoConfigInfo();
        try {
            VivoUnionSDK.init(app, "appid", config);
            // fail() makes the test break if init ever returns normally, because the manual steps
            // below would then run twice.
            fail("the client interfaces' names are hidden strings");
        } catch (RuntimeException expected) {
            // behind that check: the rest of the start, as SdkClientManager.init goes on
        }
        // UpdateManager is initialised before the loader starts. The callback is built as
        // SdkClientManager would build it: a fresh stability record, the current time, the app id
        // and the same config.
        UpdateManager.getInstance().init(app);
        SdkClientManager manager = SdkClientManager.getInstance();
        ClientLoader loader = new ClientLoader();
        loader.startLoad(app, new ClientLoadCallback(manager, loader, new StabilityReporter2.StabilityRecord(),
                System.currentTimeMillis(), app, "appid", config), config.getAppType());
        // Each settle lets the step before it finish its background and posted work, so privacy is
        // agreed only after the client load.
        settle();
        VivoUnionSDK.onPrivacyAgreed(app);
        settle();
    }

    // lets the SDK's worker threads and the main thread's posts run
    static void settle() throws InterruptedException {
        // Ten rounds of a 30 ms sleep and a 300 ms main-looper idle give about 300 ms of real time
        // and 3 s of looper time. That is enough for work that passes several times between worker
        // threads and the main thread.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    VivoPayChannel channelWithOrder(String tradeId) {
        PayManager.getInstance().init(RuntimeEnvironment.getApplication());
        PayManager.getInstance().setPayListener(payParams -> results.add(payParams.getErrorCode()));
        // The cast throws ClassCastException if getPayChannel(107) returns a channel of another
        // type.
        VivoPayChannel channel = (VivoPayChannel) PayManager.getInstance().getPayChannel(107);
        PayParams order = new PayParams();
        order.setChannel("gem1");
        order.setPayStatus(600);
        order.setReturnUrl("60 gems");
        order.setNotifyUrl(tradeId);
        // The order is set straight into currentOrder. tradeId goes into notifyUrl, and it is the
        // same id the paid test later passes to consumeOrderLocked.
        channel.currentOrder = order;
        return channel;
    }

    // what OrderPayer hands the SDK once the order number is made (its format is a hidden string)
    void payV2(VivoPayChannel channel, String cpOrderNo) throws InterruptedException {
        // The amount "600" and product "60 gems" match the order's payStatus and returnUrl set in
        // channelWithOrder.
        VivoPayInfo info = new VivoPayInfo.Builder().setCpOrderNo(cpOrderNo).setOrderAmount("600")
                .setProductName("60 gems").setAppId("appid").setExtUid("openid").build();
        // The SDK answers through the channel's payCallback, so results fills only if the channel
        // forwards that answer to PayManager.
        VivoUnionSDK.payV2(activity, info, channel.payCallback);
        settle();
    }

    @Test
    public void anUnpaidOrderReachesTheGameAsCancelled() throws Exception {
        payV2(channelWithOrder("trade-1"), "cp-1");
        // The service was reset to unpaid in startSdk, so the game gets exactly one result, error
        // code 2.
        assertEquals(List.of(2), results);
    }

    @Test
    public void aPaidOrderIsBookedForDeliveryAndItsDeliveryAcknowledged() throws Exception {
        // startSdk resets this flag, so only this test sees the payment as done.
        service.setPaid(true);
        VivoPayChannel channel = channelWithOrder("trade-2");
        // The callbacks and the result listener are registered before paying, and settle lets that
        // registration finish first.
        channel.registerCallbacks(RuntimeEnvironment.getApplication());
        app.device.info.ApiRequestManager.getInstance().addListener(channel.payResultListener);
        settle();
        payV2(channel, "cp-2");
        assertEquals(List.of(0), results);
        // One undelivered order at the service and one entry in PayBridge's unshipped list show
        // the order is booked but not yet delivered.
        assertEquals(1, service.getUndelivered().size());
        JSONObject unshipped = new JSONObject(PayBridge.getInstance().getUnshippedOrderList());
        assertEquals(1, unshipped.getJSONArray("").length());

        // The first consume returns non-empty text and, after settle, clears the service's
        // undelivered list. A second consume of the same trade returns an empty string.
        assertTrue(PayBridge.getInstance().consumeOrderLocked("trade-2").length() > 0);
        settle();
        assertEquals(0, service.getUndelivered().size());
        assertEquals("", PayBridge.getInstance().consumeOrderLocked("trade-2"));
    }

    @Test
    public void aCancelledLoginShowsTheLoginTip() throws Exception {
        // startSdk left the service signed out, so login ends cancelled, and the registered
        // listener makes the channel show LoginTipDialog.
        channelWithOrder("trade-3").registerLoginListener();
        VivoUnionSDK.login(activity);
        settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginTipDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSignedInAccountReachesTheGameInTheSdksOrder() throws Exception {
        // The sign-in happens before startLogin, so the SDK has an account to return when login
        // runs.
        service.signIn("player", "openid-1", "token-1", 20);
        List<String> login = new ArrayList<>();
        AccountManager.getInstance().startLogin(activity, new AccountLoginListener() {
            @Override
            public void onVivoAccountLogin(String openId, String token, String userName) {
                login.add(openId + " " + token + " " + userName);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                login.add("cancel");
            }

            @Override
            public void onVivoAccountLogout(int errorcode) {
                login.add("logout");
            }
        });
        VivoUnionSDK.login(activity);
        settle();
        assertEquals(1, login.size());
        // Only the openId and token prefix is checked. The user name after it is not asserted, and
        // the assert message shows the whole line on failure.
        assertTrue(login.get(0), login.get(0).startsWith("openid-1 token-1 "));
    }

    @Test
    public void theRealNameQueryAnswersWhatTheServiceKnows() throws Exception {
        List<String> answers = new ArrayList<>();
        VivoRealNameInfoCallback callback = new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                answers.add(isRealName + " " + age);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                answers.add("failed");
            }
        };
        // The first query comes before any sign-in (startSdk cleared it) and fails. After signIn
        // with age 16, the second reports real-named with that age.
        VivoUnionSDK.getRealNameInfo(activity, callback);
        settle();
        service.signIn("player", "openid-1", "token-1", 16);
        VivoUnionSDK.getRealNameInfo(activity, callback);
        settle();
        assertEquals(List.of("failed", "true 16"), answers);
    }

    @Test
    public void anAppTheServiceCannotVerifyFailsAuthenticationWithItsCode() throws Exception {
        List<String> answers = new ArrayList<>();
        AuthManager.getInstance().authenticate(new AuthenticCallback() {
            @Override
            public void verifyOk() {
                answers.add("ok");
            }

            @Override
            public void verifyFailed(int errorCode) {
                answers.add("failed " + errorCode);
            }
        }, activity, "appid");
        // The verdict arrives asynchronously, so settle runs before the list is read.
        settle();
        // the answer's keys are hidden strings: it can't be read, which is failure 104
        assertEquals(List.of("failed 104"), answers);
    }
}
