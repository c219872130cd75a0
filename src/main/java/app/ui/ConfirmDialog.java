/*
 * A dialog that builds its own layout in the constructor and closes through one button. A click on
 * that button stores a true flag through PrefsStore, reports an event through EventReporter, and
 * only then dismisses the dialog, so both side effects happen before it disappears.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.talmetec.EventReporter;
import com.yh.zxrj.vivo.R;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.PrefsStore;

public class ConfirmDialog extends Dialog {
    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.hg3, null);
        view.findViewById(R.id.nl0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsStore.putBoolean2(
                        StringDecoder.decode(new byte[]{}, 198),
                        StringDecryptor.decryptToString(new byte[]{}, 207),
                        true);
                EventReporter.reportDeviceEvent(StringDecryptor.decryptToString(new byte[]{}, 209));
                dismiss();
            }
        });
        // With both options off, the back key and taps outside do not close the dialog, which
        // leaves the button as the user's way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }
}
