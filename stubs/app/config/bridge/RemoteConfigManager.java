// Stand-in for the client of the game's remote-config server, which is not rebuilt: with no server
// there is no agreement flag (-1, "none fetched"), no agreement pages to open, no update (null), no
// notices and no market name ("").
package app.config.bridge;

import android.app.Activity;

import java.util.HashMap;

public final class RemoteConfigManager {

    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    public int getAgreementFlag() {
        return -1;
    }

    public void openUserAgreement(Activity activity, int companyIndex) {
    }

    public void openPrivacyPolicy(Activity activity, int companyIndex) {
    }

    public void openSdkProtocol(Activity activity, int companyIndex) {
    }

    public String getVersionMarket() {
        return "";
    }

    public HashMap<String, String> getUpdateInfo() {
        return null;
    }

    public String getNoticeJson() {
        return "";
    }
}
