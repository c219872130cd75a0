/*
 * Shows a blocking message that the user can leave only through the button that ends the process.
 * The UI component's onCreate reads a message from its params map and shows a
 * ForceExitMessageDialog over the activity. Both the component and the dialog consume the back key
 * without closing anything. The dialog falls back to built-in text when the message is empty, and
 * its right button kills the current process.
 */
package com.vivo.sdkplugin.dialog;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.BaseUiComponent;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class ForceExitDialog extends BaseUiComponent {

    public ForceExitDialog(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(StringDecoder.decHead(new byte[]{}, 98), StringDecryptor.decHead(new byte[]{}, 158));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A missing key gives null, which setupViews replaces with the default text.
        String msg = params.get(StringDecryptor.decHead(new byte[]{}, 79));
        new ForceExitMessageDialog(activity, msg).show();
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(StringDecryptor.decHead(new byte[]{}, 76), StringDecoder.decHead(new byte[]{}, 231));
        // Returns true without calling the super method, so the base back handling never runs for
        // this component.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getType() {
        return 1;
    }


    public static class ForceExitMessageDialog extends BaseDialog {

        public ForceExitMessageDialog(Context context, String msg) {
            super(context);
            this.message = msg;
            // setupViews runs only after the super constructor has bound the views and message has
            // been assigned.
            setupViews();

        }

        @Override
        public void setupContentView() {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Requests the DEFAULT layout style instead of the base layout. It must still assign
            // contentLayout, because bindViews reads it as soon as this returns.
            ContentLayout contentLayout = new ContentLayout(context, ContentLayout.LayoutStyle.DEFAULT);
            setContentView(contentLayout, contentLayout.getDefaultLayoutParams());
            this.contentLayout = contentLayout;
        }

        public String message;

        public void setupViews() {
            setTitleText(StringDecoder.decHead(new byte[]{}, 83));
            // TextUtils.isEmpty treats both null and the empty string as empty.
            if (TextUtils.isEmpty(message)) {
                message = StringDecoder.decHead(new byte[]{}, 148);
            }
            setContent(message);

            View contentView = getContentView();
            // instanceof is false for a null view, so the padding is skipped then. The 16 dp left
            // padding is converted to pixels using the display density, for example 32 px at
            // density 2.0.
            if (contentView instanceof TextView) {
                ((TextView) contentView)
                        .setPadding((int) TypedValue
                                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                                                context.getResources().getDisplayMetrics()),
                                0, 0, 0);
            }

            // This button is the dialog's only way out, since the back key is ignored below.
            setRightButton(StringDecoder.decHead(new byte[]{}, 174)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helpers.killCurrentProcess();
                }
            });
        }

        @Override
        public void onBackPressed() {
        }
    }
}
