/*
 * Shows a consent screen for the user agreement and privacy policy, with tappable links inside
 * remotely configured wording, and reports the user's answer through the shared PermissionManager
 * singleton. onCreate fills the layout, tags the close, accept and decline buttons and routes
 * every click through onClick, which dispatches on the tag. Accepting marks the grant, calls
 * callback.onGranted and finishes; refusing may first show a second cancel dialog, depending on
 * the agreement flag from RemoteConfigManager, before closeDialog clears the grant and calls
 * onDenied. The back key is swallowed, so the screen ends only through these button paths.
 */
package com.ralmevio.dialog;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.permission.PermissionManager;
import app.permission.dialog.SizedDialog;
import app.sdk.util.AndroidUtils;
import app.sdk.util.AppLog2;
import app.adsdk.bridge.Analytics;
import app.config.bridge.RemoteConfigManager;
import app.config.remote.NoticeConfig;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.yh.zxrj.vivo.R;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * One OnClickListener serves the three tagged buttons and the untagged age icon, so onClick tells
 * them apart by tag first and by view id second.
 */
public class AgreementActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Each button carries an Integer tag set in onCreate (close 1, accept 2, decline 3), and
     * onClick switches on that tag rather than on the view id.
     */
    private Button closeBtn, nagativeBtn, positiveBtn;
    private ImageView ageAppropriateTips;

    private View rootView = null;
    /**
     * Holds the age flag read in onCreate; it picks the age icon and is passed to
     * resolveNoticeText when that icon is tapped.
     */
    public int flag = 0;
    /**
     * Read from the launching intent with a default of 0 and passed to every open* call in the
     * link spans; the spans read it at click time, not when they are built.
     */
    public int companyIndex = 0;


    private final String TAG = StringDecoder.decode(new byte[]{}, 92);

    /**
     * Kept as a field so the anonymous listeners built in showCancelDialog can cancel the dialog;
     * it is assigned before show(), so any click sees the current instance.
     */
    private Dialog cancelDialog;

    /**
     * Refusal path: the grant is cleared before onDenied runs, so the callback sees the denied
     * state; a null callback only skips the notification and the activity still finishes.
     */
    private void closeDialog() {
        PermissionManager.getInstance(this).clearGranted();
        if (PermissionManager.getInstance(this).callback != null) {
            PermissionManager.getInstance(this).callback.onDenied();
        }
        finish();
    }

    /**
     * Builds the cancel dialog from layout j23; its message uses createSpannableString(1), the
     * shorter wording with its own link offsets. A null listener leaves that view without a
     * handler, and the "outside" listener is attached to the header image rather than to touches
     * outside the dialog.
     */
    private Dialog createMyDialog(Context context, String title, String btnPositiveStr, String btnNegativeStr, View.OnClickListener clickPositiveListener, View.OnClickListener clickNegativeListener, View.OnClickListener clickDialogOutsideListener) {
        Dialog cancelDialog = new SizedDialog(context, 330.0F, -2.0F, R.layout.j23, R.style.ekd);
        cancelDialog.setContentView(R.layout.j23);

        TextView msgText = cancelDialog.findViewById(R.id.l5o);
        Button btnPositive = cancelDialog.findViewById(R.id.btn_positive);
        Button btnNegative = cancelDialog.findViewById(R.id.btn_negative);
        AppCompatImageView headView = cancelDialog.findViewById(R.id.egb);
        // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
        msgText.setMovementMethod(LinkMovementMethod.getInstance());
        msgText.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);

        btnPositive.setText(btnPositiveStr);
        btnNegative.setText(btnNegativeStr);
        if (clickPositiveListener != null)
            btnPositive.setOnClickListener(clickPositiveListener);
        if (clickNegativeListener != null)
            btnNegative.setOnClickListener(clickNegativeListener);
        if (clickDialogOutsideListener != null)
            headView.setOnClickListener(clickDialogOutsideListener);
        return cancelDialog;
    }

    /**
     * Builds the notice text and marks the agreement, privacy and optional SDK-protocol links by
     * fixed character offsets, so the offsets must match the chosen string resource exactly. For
     * type 0 the ranges are agreement 7–13, privacy 14–20 and SDK 21–29; for type 1 they are 2–6,
     * 7–11 and 12–18. Editing the wording without moving these numbers shifts the links, and an
     * end beyond the text length makes setSpan throw IndexOutOfBoundsException.
     */
    private SpannableStringBuilder createSpannableString(int type) {
        String ssspProtocol = NoticeConfig.getInstance().getSspProtocol();
        // A non-empty SDK protocol from NoticeConfig selects the wording that contains a third
        // link; type 1 below overrides both choices with the cancel-dialog strings.
        String noticeStr = TextUtils.isEmpty(ssspProtocol) ? getResources().getString(R.string.ldy) : getResources().getString(R.string.tsy);
        int privacy, protocol, sdkProtocol = 0;
        int privacyLength, protocolLength, sdkProtocolLength = 0;
        if (type == 1) {
            //终止弹框
            noticeStr = TextUtils.isEmpty(ssspProtocol) ? getResources().getString(R.string.ad5) : getResources().getString(R.string.yf5);
            privacy = 7;
            protocol = 2;
            sdkProtocol = 12;
            privacyLength = 4;
            protocolLength = 4;
            sdkProtocolLength = 6;
        } else {
            privacy = 14;
            protocol = 7;
            sdkProtocol = 21;
            privacyLength = 6;
            protocolLength = 6;
            sdkProtocolLength = 8;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(noticeStr);
        // Colour spans cover the same ranges as the clickable spans; the SDK range is only
        // coloured when the SDK wording, which contains that text, was chosen.
        if (TextUtils.isEmpty(ssspProtocol)) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 139))), protocol, protocol + protocolLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 64))), privacy, privacy + privacyLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 91))), protocol, protocol + protocolLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 217))), privacy, privacy + privacyLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 81))), sdkProtocol, sdkProtocol + sdkProtocolLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Agreement link: the tap is reported to Analytics, then the agreement page opens for
        // companyIndex.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Setting the colour after super overrides the default link colour the framework
                // applies.
                ds.setColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 78)));
                //设置是否显示下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                Analytics.reportSimple(StringDecoder.decode(new byte[]{}, 216));
                //跳转到用户协议
                RemoteConfigManager.getInstance().openUserAgreement(AgreementActivity.this, companyIndex);
            }
        }, protocol, protocol + protocolLength, 0);
        // Privacy link: the page opens first and the Analytics event is sent afterwards, the
        // reverse of the agreement link.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 193)));
                //设置是否显示下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                //跳转到隐私政策
                RemoteConfigManager.getInstance().openPrivacyPolicy(AgreementActivity.this, companyIndex);
                Analytics.reportSimple(StringDecoder.decode(new byte[]{}, 4));
            }
        }, privacy, privacy + privacyLength, 0);
        // The third link exists only when the SDK protocol is non-empty, matching the wording and
        // offsets chosen above.
        if (!TextUtils.isEmpty(ssspProtocol)) {
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 176)));
                    //设置是否显示下划线
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    //跳转到ssp隐私协议
                    RemoteConfigManager.getInstance().openSdkProtocol(AgreementActivity.this, companyIndex);
                    Analytics.reportSimple(StringDecryptor.decrypt(new byte[]{}, 248));
                }
            }, sdkProtocol, sdkProtocol + sdkProtocolLength, 0);
        }
        return spannableStringBuilder;
    }

    /**
     * Treats -1 from remote config as unset and falls back to 6, the strictest mode, which shows
     * the cancel dialog from both the close and decline buttons and makes its refusal final.
     */
    private int getAgreementFlag() {
        int agreementFlag = RemoteConfigManager.getInstance().getAgreementFlag();
        if (agreementFlag == -1) {
            agreementFlag = 6;
        }
        return agreementFlag;
    }

    /**
     * Second-chance prompt: the main view is made INVISIBLE (it keeps its layout space) while the
     * dialog shows, and the dialog cannot be dismissed by back or an outside touch, so one of its
     * three handlers must end it. Its accept button grants exactly like the main accept button.
     */
    private void showCancelDialog(int agreementFlag) {
        Analytics.reportSimple(StringDecryptor.decrypt(new byte[]{}, 69));
        cancelDialog = createMyDialog(this, "", getString(R.string.e9_), getString(R.string.f9x), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.reportSimple(StringDecryptor.decrypt(new byte[]{}, 100));
                cancelDialog.cancel();
                PermissionManager.getInstance(AgreementActivity.this).setGranted();
                if (PermissionManager.getInstance(AgreementActivity.this).callback != null) {
                    PermissionManager.getInstance(AgreementActivity.this).callback.onGranted();
                }
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.reportSimple(StringDecoder.decode(new byte[]{}, 179));
                // With flag 3 or 6 refusing here is final and finishes the activity; with 2 or 5
                // the dialog closes and the main consent view comes back for another try.
                if (agreementFlag == 3 || agreementFlag == 6) {
                    closeDialog();
                } else {
                    cancelDialog.cancel();
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dialog header returns to the main view without recording any choice.
                Analytics.reportSimple(StringDecryptor.decrypt(new byte[]{}, 159));
                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);
            }
        });
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        rootView.setVisibility(View.INVISIBLE);
    }


    /**
     * The cast unboxes the Integer tag set in onCreate; a view without a tag falls through to the
     * age-icon id check.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            int index = (int) v.getTag();
            switch (index) {
                // Close button: flags 2, 3, 5 and 6 open the cancel dialog, while any other value
                // (1, 4, …) denies at once. Example: remote -1 becomes 6, so the dialog is shown.
                case 1:
                    Analytics.reportSimple(StringDecryptor.decrypt(new byte[]{}, 59));
                    int agreementFlag = getAgreementFlag();
                    if (agreementFlag == 2 || agreementFlag == 3 || agreementFlag == 5 || agreementFlag == 6) {
                        showCancelDialog(agreementFlag);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2:
                    Analytics.reportSimple(StringDecoder.decode(new byte[]{}, 49));
                    PermissionManager.getInstance(this).setGranted();
                    if (PermissionManager.getInstance(this).callback != null) {
                        PermissionManager.getInstance(this).callback.onGranted();
                    }
                    finish();
                    break;
                // Decline button, visible only for flags 4–6: 5 and 6 go to the cancel dialog,
                // while 4 denies at once.
                case 3:
                    Analytics.reportSimple(StringDecoder.decode(new byte[]{}, 248));
                    int nagativeFlag = getAgreementFlag();
                    if (nagativeFlag == 5 || nagativeFlag == 6) {
                        showCancelDialog(nagativeFlag);
                    } else {
                        closeDialog();
                    }
                    break;
            }
        }else if(v.getId() == R.id.xmq){
            // The notice dialog opens only when the text resolved for the current age flag is
            // non-empty.
            String userAge = NoticeConfig.getInstance().resolveNoticeText(this,flag);
            if (!TextUtils.isEmpty(userAge)) {
                NoticeConfig.getInstance().showNoticeDialog(this, userAge);
            }
        }
    }

    /**
     * The orientation request is skipped, leaving only a debug log, when the app targets API 28 or
     * higher and runs on API 26 or 27; in every other case it is applied before super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //for android 8.0
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                AppLog2.logDebugTagged(StringDecryptor.decrypt(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 203));
            } else {
                setRequestedOrientation(NoticeConfig.getInstance().getScreenOrientation());
            }
        }else {
            setRequestedOrientation(NoticeConfig.getInstance().getScreenOrientation());
        }
        NoticeConfig.getInstance().prepareActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wb_protocol_dialog);
        rootView = findViewById(R.id.w4g);
        Window window = getWindow();
        // Stretches the window to full width with content height and centres it, so the activity
        // looks like a dialog.
        window.setLayout(MATCH_PARENT, WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        TextView permissionContentUpload = findViewById(R.id.frx);
        TextView permissionContentDevice = findViewById(R.id.b_n);
        TextView permissionContentLocation = findViewById(R.id.s_n);
        // All three permission rows start hidden; the loop shows a row when any configured
        // permission string contains its marker, and repeated matches just set the same text
        // again.
        permissionContentUpload.setVisibility(View.GONE);
        permissionContentDevice.setVisibility(View.GONE);
        permissionContentLocation.setVisibility(View.GONE);

        String[] permissionDescriptions = NoticeConfig.getInstance().getPermissions();
        if (permissionDescriptions != null && permissionDescriptions.length > 0) {
            for (int i = 0; i < NoticeConfig.getInstance().getPermissions().length; i++) {
                String permission = NoticeConfig.getInstance().getPermissions()[i];
                if (permission.contains(StringDecoder.decode(new byte[]{}, 230))) {
                    permissionContentDevice.setVisibility(View.VISIBLE);
                    permissionContentDevice.setText(getResources().getString(R.string.p81) + getResources().getString(R.string.ls1));
                }

                if (permission.contains(StringDecryptor.decrypt(new byte[]{}, 245))) {
                    permissionContentUpload.setVisibility(View.VISIBLE);
                    permissionContentUpload.setText(getResources().getString(R.string.d75) + getResources().getString(R.string.m5k));
                }

                if (permission.contains(StringDecoder.decode(new byte[]{}, 110))) {
                    permissionContentLocation.setVisibility(View.VISIBLE);
                    permissionContentLocation.setText(getResources().getString(R.string.ft2) + getResources().getString(R.string.ezo));
                }
            }
        } else {
            // With a null or empty permission list only the device row is shown, as a default.
            permissionContentDevice.setVisibility(View.VISIBLE);
            permissionContentDevice.setText(getResources().getString(R.string.p81) + getResources().getString(R.string.ls1));
        }

        // A missing extra leaves companyIndex at 0, which the link handlers then pass on.
        companyIndex = getIntent().getIntExtra(StringDecryptor.decrypt(new byte[]{}, 119), 0);

        TextView agreementProtocol = findViewById(R.id.afx);
        agreementProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        // Type 0 selects the main-screen wording and its longer offsets.
        agreementProtocol.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        closeBtn = findViewById(R.id.a3k);
        closeBtn.setTag(1);
        nagativeBtn = findViewById(R.id.byz);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.ia_);
        positiveBtn.setTag(2);
        //年龄适应提示View
        ageAppropriateTips = findViewById(R.id.xmq);

        AppLog2.logDebugTagged(StringDecryptor.decrypt(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 178) + NoticeConfig.getInstance().getAgeFlag());
        // Age flags 1–3 each pick one icon; any other value hides it, so the icon cannot be
        // tapped.
        flag = NoticeConfig.getInstance().getAgeFlag();
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.lc_));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.cto));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.mr2));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        int agreementFlag = getAgreementFlag();
        // The decline button exists only for flags 4, 5 and 6; with other flags only the close and
        // accept buttons are shown.
        if (agreementFlag == 4 || agreementFlag == 5 || agreementFlag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        AndroidUtils.setFullScreenImmersive(this);
        // The screen-shown event is reported only after the layout, links and buttons are set up.
        Analytics.reportSimple(StringDecryptor.decrypt(new byte[]{}, 92));
    }

    /**
     * Consuming the back key keeps the user from leaving without an answer; other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //这里阻止返回键关闭弹窗
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches that no child view handles unconsumed, so the activity
        // takes no action on taps outside the content.
        return false;
    }
}
