package com.vivo.unionsdk.ui;

import android.app.Activity;

import java.util.Map;

/**
 * A page of the SDK that shows a dialog of its own (type 1) over the host activity.
 */
public class BaseUiComponent extends BaseActivityDelegate {

    public BaseUiComponent(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    public int getType() {
        // Always 1, the dialog type. Subclasses may override it.
        return 1;
    }
}
