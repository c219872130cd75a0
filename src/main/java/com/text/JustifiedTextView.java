package com.text;

import android.content.Context;
import android.text.Layout;
import android.os.Build;
import android.widget.TextView;

/**
 * A TextView whose lines are stretched to both edges (where the platform can, Android 8 on).
 */
public class JustifiedTextView extends TextView {

    public JustifiedTextView(Context context) {
        super(context);
        // setJustificationMode exists only from API 26; older devices keep the default alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
