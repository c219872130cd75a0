package com.vivo.unionsdk.page;

import android.app.Activity;
import android.content.Intent;

import com.vivo.sdkplugin.account.AccountData;
import com.vivo.unionsdk.cookie.WebPageDialog;
import com.vivo.unionsdk.ui.UnionActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the SDK's web pages (the pay and login pages, by type: 0 login, 1 pay) in the SDK's host
 * activity.
 */
public class PageManager {

    private static final PageManager INSTANCE = new PageManager();

    private AccountData account;

    public static PageManager getInstance() {
        return INSTANCE;
    }

    public void openPage(Activity activity, String url, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        // The page type travels as a string under loginMode: 0 for login, 1 for pay.
        params.put("loginMode", String.valueOf(type));
        // UnionActivity builds WebPageDialog from these params. Because an activity is passed, no
        // new-task flag is added.
        Intent intent = UnionActivity.intentFor(activity, WebPageDialog.class, params);
        activity.startActivity(intent);
    }

    // The account the pages are opened for.
    public void updateAccount(AccountData account) {
        this.account = account;
    }
}
