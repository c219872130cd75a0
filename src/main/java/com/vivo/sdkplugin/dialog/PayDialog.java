/*
 * Runs a payment prompt. The UI component reads a state value from its params, picks either a
 * protocol dialog or a confirm dialog, and shows it; any other state finishes the component and
 * reports failure 107 through AuthManager. Each dialog records its button and back events through
 * reportEvent and ends by giving AuthManager a success or a failure code. Cancelling either dialog
 * finishes the component through the cancel listener set in onCreate. The confirm path sends a
 * PayRequest and, once pay info arrives, starts payV2.
 */
package com.vivo.sdkplugin.dialog;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.request.PayRequest;
import com.vivo.unionsdk.control.AuthManager;
import com.vivo.unionsdk.control.UnionSdkCore;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.sdkclient.SdkClientManager;
import com.vivo.unionsdk.ui.BaseUiComponent;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class PayDialog extends BaseUiComponent {
    public PayDialog(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    /**
     * Holds the dialog shown by onCreate. It stays null when the state is not recognised.
     */
    private BaseDialog dialog;

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(StringDecoder.decHead(new byte[]{}, 33), StringDecryptor.decHead(new byte[]{}, 48));
        // Clears the clicked guard whenever the component resumes, for example after the protocol
        // button opened a browser, so that button responds again.
        if (dialog != null) {
            dialog.reset();
        }
        // When this param matches the given value, the component finishes and failure 102 is
        // reported, even if a dialog is already showing.
        if (TextUtils.equals(params.get(StringDecryptor.decHead(new byte[]{}, 55)),
                StringDecryptor.decHead(new byte[]{}, 137))) {

            finish();
            AuthManager.getInstance().notifyFailed(102);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String state = params.get(StringDecoder.decHead(new byte[]{}, 255));
        LOG.d(StringDecoder.decHead(new byte[]{}, 68), StringDecoder.decHead(new byte[]{}, 154) + state);
        // map the state to a dialog type
        String stateValue = String.valueOf(state);
        // The hash is compared first and equals then confirms the exact text, so a hash of 49 can
        // only yield type 0, a hash of 50 only type 1, and anything else -1.
        int hashCode = stateValue.hashCode();
        int dialogType;
        if (hashCode != 49) {
            if (hashCode == 50 && stateValue.equals(StringDecryptor.decHead(new byte[]{}, 39))) {
                dialogType = 1;
            } else {
                dialogType = -1;
            }
        } else if (stateValue.equals(StringDecoder.decHead(new byte[]{}, 210))) {
            dialogType = 0;
        } else {
            dialogType = -1;
        }
        // Type 0 builds the protocol dialog and type 1 the confirm dialog, each after reporting an
        // event. Type -1 leaves dialog null, so nothing is shown.
        switch (dialogType) {
            case 0:
                ReportHelper.reportEvent(activity, StringDecryptor.decHead(new byte[]{}, 188), new String[0]);
                dialog = new PayProtocolDialog(activity);
                break;
            case 1:
                ReportHelper.reportEvent(activity, StringDecoder.decHead(new byte[]{}, 189), new String[0]);
                dialog = new PayConfirmDialog(activity);
                break;
            default:
                finish();
                AuthManager.getInstance().notifyFailed(107);
                break;
        }
        // The cancel listener ties every dialog cancellation, whether from a button, a payment
        // result or the back key, to finishing this component.
        if (dialog != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(StringDecryptor.decHead(new byte[]{}, 155), StringDecryptor.decHead(new byte[]{}, 241));
        // Unlike the force-exit component, back handling here is delegated to the base class.
        return super.onBackPressed();
    }

    @Override
    public int getType() {
        return 1;
    }


    public static class PayProtocolDialog extends BaseDialog {

        public PayProtocolDialog(Context context) {
            super(context);
            setupViews();
        }

        public void setupViews() {
            setTitleText(StringDecryptor.decHead(new byte[]{}, 234));

            setContent(StringDecryptor.decHead(new byte[]{}, 241));

            setRightButton(StringDecryptor.decHead(new byte[]{}, 251)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guard stops repeated taps from opening the browser more than once until
                    // onResume resets it.
                    if (clicked) {
                        return;
                    }
                    clicked = true;
                    reportEvent(getContext(), StringDecryptor.decHead(new byte[]{}, 98),
                            StringDecoder.decHead(new byte[]{}, 214));
                    String url = StringDecryptor.decHead(new byte[]{}, 115);
                    // The cast relies on the dialog having been built with an Activity, which
                    // PayDialog always passes.
                    Helpers.openByBrowser((Activity) getOwnerContext(), url);
                }
            });
            setLeftButton(StringDecryptor.decHead(new byte[]{}, 154)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecoder.decHead(new byte[]{}, 65),
                            StringDecoder.decHead(new byte[]{}, 63));
                    // Failure 101 is reported before cancel, whose listener then finishes the
                    // component.
                    AuthManager.getInstance().notifyFailed(101);
                    cancel();
                }
            });
            LOG.d(StringDecryptor.decHead(new byte[]{}, 122), StringDecryptor.decHead(new byte[]{}, 95));
        }

        @Override
        public void onBackPressed() {
            // The super call cancels the dialog, which finishes the component, and only then are
            // the event and failure 101 reported.
            super.onBackPressed();
            reportEvent(getContext(), StringDecryptor.decHead(new byte[]{}, 96),
                    StringDecryptor.decHead(new byte[]{}, 108));
            AuthManager.getInstance().notifyFailed(101);
        }
    }


    /**
     * 支付确认弹窗
     */
    public static class PayConfirmDialog extends BaseDialog {

        public PayConfirmDialog(Context context) {
            super(context);
            setupViews();
        }

        public void setupViews() {
            setTitleText(StringDecryptor.decHead(new byte[]{}, 206));
            setContent(StringDecoder.decHead(new byte[]{}, 26));
            setRightButton(StringDecoder.decHead(new byte[]{}, 94)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecoder.decHead(new byte[]{}, 214),
                            StringDecryptor.decHead(new byte[]{}, 99));
                    // dismiss does not fire the cancel listener, so the component stays alive
                    // while the request and the payment run.
                    dismiss();
                    PayRequest request = new PayRequest();
                    request.setExtras(AuthManager.getInstance().getExtras());
                    UnionSdkCore.getInstance().sendCommand(request, new PayInfoCallback() {
                        @Override
                        public void onPayInfo(VivoPayInfo vivoPayInfo) {
                            // A null pay info reports failure 105 and cancels, which finishes the
                            // component without starting payment.
                            if (vivoPayInfo == null) {
                                //调用支付失败
                                AuthManager.getInstance().notifyFailed(105);
                                // Even after the earlier dismiss, cancel still sends the cancel
                                // event, so the listener set in onCreate finishes the component.
                                cancel();
                                return;
                            }
                            final Activity activity = (Activity) getOwnerContext();
                            LOG.d(StringDecoder.decHead(new byte[]{}, 238), StringDecoder.decHead(new byte[]{}, 77));
                            SdkClientManager.getInstance().getProxyClient()
                                    .payV2(activity, vivoPayInfo, new VivoPayCallback() {
                                        @Override
                                        public void onVivoPayResult(int errorCode, OrderResultInfo resultInfo) {
                                            // Error code 0 counts as success; any other code is
                                            // passed on unchanged as the failure code.
                                            if (errorCode == 0) {
                                                AuthManager.getInstance().notifySuccess();
                                            } else {
                                                AuthManager.getInstance().notifyFailed(errorCode);
                                            }
                                            // cancel runs for both outcomes, so the component
                                            // finishes once the payment result arrives.
                                            cancel();
                                        }
                                    });
                        }
                    }, getContext().getPackageName());
                }
            });
            setLeftButton(StringDecoder.decHead(new byte[]{}, 91)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecoder.decHead(new byte[]{}, 152),
                            StringDecoder.decHead(new byte[]{}, 113));
                    // Here cancel comes before the failure 106 notification, the reverse of the
                    // protocol dialog's left button.
                    cancel();
                    AuthManager.getInstance().notifyFailed(106);
                }
            });
            LOG.d(StringDecryptor.decHead(new byte[]{}, 134), StringDecryptor.decHead(new byte[]{}, 162));
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            // As with the left button, back reports failure 106, after super has already cancelled
            // the dialog.
            reportEvent(getContext(), StringDecryptor.decHead(new byte[]{}, 197),
                    StringDecoder.decHead(new byte[]{}, 12));
            AuthManager.getInstance().notifyFailed(106);
        }
    }

    /**
     * Wraps the single result string in the one-element array that ReportHelper.reportEvent takes.
     */
    public static void reportEvent(Context context, String code, String result) {
        ReportHelper.reportEvent(context, code, new String[]{result});
    }
}
