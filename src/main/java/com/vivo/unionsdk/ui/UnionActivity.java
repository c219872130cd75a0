package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.unionsdk.utils.LOG;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's host activity: shows the page (delegate) it was started for and hands it its lifecycle.
 */
public class UnionActivity extends Activity {

    private static final String EXTRA_PAGE = "page";

    private static final String EXTRA_PARAMS = "params";

    private BaseActivityDelegate delegate;

    public static Intent intentFor(Context context, Class<? extends BaseActivityDelegate> page, Map<String, String> params) {
        Intent intent = new Intent(context, UnionActivity.class);
        // The page goes by class name, so the intent carries only a string and a serializable map.
        intent.putExtra(EXTRA_PAGE, page.getName());
        // Copied into a HashMap because the extra must be Serializable. A null params map throws
        // here.
        intent.putExtra(EXTRA_PARAMS, new HashMap<>(params));
        if (!(context instanceof Activity)) {
            // Starting from a context that is not an activity needs a new task, or startActivity
            // throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Serializable params = getIntent().getSerializableExtra(EXTRA_PARAMS);
            // The page class needs a public (Activity, Map) constructor. Any failure to find or
            // build it closes the activity.
            delegate = (BaseActivityDelegate) Class.forName(getIntent().getStringExtra(EXTRA_PAGE))
                    .getConstructor(Activity.class, Map.class)
                    .newInstance(this, params instanceof Map ? params : new HashMap<String, String>());
        } catch (Exception e) {
            LOG.e("UnionActivity", "no page to show", e);
            finish();
            // Returning here leaves delegate null. The other callbacks check for that.
            return;
        }
        delegate.setupOrientation();
        delegate.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (delegate != null) {
            // The page cleans up before the activity's own teardown.
            delegate.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Falls back to the default back handling when there is no page or the page did not handle
        // the key.
        if (delegate == null || !delegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (delegate != null) {
            delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
