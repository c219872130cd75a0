package app.permission.dialog;

import app.permission.PermissionManager;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

/**
 * A Dialog with the given layout and theme, whose window is sized from dp values and centred on
 * screen.
 */
public class SizedDialog extends Dialog {

    public SizedDialog(@NonNull Context context, float width, float height, @LayoutRes int resId, @StyleRes int themeResId) {
        super(context, themeResId);
        setContentView(resId);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = PermissionManager.dpToPx(context, width);
        // Negative heights skip conversion, so constants such as MATCH_PARENT (-1) or WRAP_CONTENT
        // (-2) pass straight through; width is always converted from dp.
        if (height<0f) {
            layoutParams.height = (int) height;
        } else {
            layoutParams.height = PermissionManager.dpToPx(context, height);
        }
        layoutParams.gravity = Gravity.CENTER;
        // The changed attributes apply only once they are handed back through setAttributes.
        window.setAttributes(layoutParams);
    }
}
