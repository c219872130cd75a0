package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

/**
 * Opens one of the game service's pages over the game: the page's type (2 the account center,
 * 3/27/39/40/45 the pay pages, 13 top-up, 25 the service's start page, 31 exit, 49 signing) and
 * what the page needs.
 */
public class JumpCommand extends BaseCommand {

    public static final int KEY = 30000;

    public static final String PARAM_JUMP_TYPE = "jumpType";

    public JumpCommand(Activity activity, int jumpType, Map<String, String> params) {
        super(KEY);
        // The caller's params go in first, so the jumpType argument always replaces a jumpType in
        // the map.
        addParams(params);
        addParam(PARAM_JUMP_TYPE, String.valueOf(jumpType));
        // Orientation is added only with an activity, and then it replaces any orientation in
        // params.
        if (activity != null) {
            addParam("orientation", String.valueOf(activity.getResources().getConfiguration().orientation));
        }
    }
}
