/*
 * Builds a prompt entirely in code: a centered message above two equal-width buttons, exit and
 * retry, on a white padded panel. Each button closes the dialog before calling the listener. The
 * listener is read at the moment of the tap, so it only has to be set before the player taps.
 */
package app.hook.instrumentation;

import app.account.listener.LoginResultListener;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yh.zxrj.vivo.R;

/**
 * Shown when the player cancels the login the game needs: log in again (the listener's failure
 * branch, which starts the login once more) or leave the game (its success branch).
 */
public class LoginTipDialog extends Dialog {

    private LoginResultListener listener;

    public LoginTipDialog(Context context) {
        super(context);
        // Back presses and outside taps are blocked, so one of the two buttons is the only way to
        // close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Twenty density-independent pixels turned into pixels; at density 2.0 that is 40 px on
        // each side.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(context);
        message.setId(R.id.pay_login_tip_message);
        message.setText(R.string.pay_login_tip_message);
        message.setTextColor(Color.DKGRAY);
        message.setGravity(Gravity.CENTER);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        Button exit = new Button(context);
        exit.setId(R.id.pay_login_tip_exit);
        exit.setText(R.string.pay_login_tip_exit);
        Button retry = new Button(context);
        retry.setId(R.id.pay_login_tip_retry);
        retry.setText(R.string.pay_login_tip_retry);
        // A width of 0 with weight 1 on both buttons makes them split the row equally.
        buttons.addView(exit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(retry, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        if (getWindow() != null) {
            // Makes the window itself transparent, so only the white root panel shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs; with no listener set, the tap only
                // closes it.
                dismiss();
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * Can be called at any time after construction, because both click handlers read this field
     * when tapped.
     */
    public void setListener(LoginResultListener listener) {
        this.listener = listener;
    }
}
