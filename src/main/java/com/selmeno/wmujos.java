/*
 * Gathers static entry points for social features. The methods declared native have their bodies
 * in native code. Each of the others fetches the SocialManager singleton afresh and forwards its
 * arguments unchanged, returning the manager's result where there is one. Together they cover
 * login, login results and user info, logout, opening the app, sharing, invites, page and
 * mini-program launches, requests to users, and platform capability checks. No state is held in
 * this class.
 */
package com.selmeno;

import com.sdk.social.manager.SocialManager;

import java.util.HashMap;

public final class wmujos {

    /**
     * Empty body, so calling it has no effect.
     */
    public static void sssLew() {
    }

    /**
     * A native method must be bound to a native implementation before its first call, or the call
     * throws UnsatisfiedLinkError.
     */
    public static native void NFhJyeV(int agent, HashMap<String, String> info);

    public static native void OHgCRukKk(int agent, int computerMoveInit);

    public static native void uqvERhYAEYgvdCT(int agent, HashMap<String, String> dict);

    public static native void fcDjjtwnIusUUUIkfor(int agent, HashMap<String, String> shareinfo);

    public static native void YlsYKJrce(HashMap<String, String> dict);

    public static native void zAtoL(HashMap<String, String> info);

    public static native void JcEpjBRTzoVTZrGG(HashMap<String, String> info);

    public static native void vBFgpL(int agent, HashMap<String, String> info);

    public static void udYsIWxCPYHiVAgtKJi(int platform) {
        SocialManager.getInstance().login(platform);
    }

    /**
     * Overload that passes a loginMode alongside the platform.
     */
    public static void bWLpgshAEpEOJj(int platform, int loginMode) {
        SocialManager.getInstance().login(platform, loginMode);
    }

    public static HashMap<String, String> gelfjlAqgQp(int platform) {
        return SocialManager.getInstance().getLoginResult(platform);
    }

    public static HashMap<String, String> UoTlxi(int platform) {
        return SocialManager.getInstance().getUserInfo(platform);
    }

    public static void rcyicYYHHpkziCpK(int platform, HashMap<String, String> userInfo) {
        SocialManager.getInstance().setUserInfo(platform, userInfo);
    }

    public static void CDwKAKmYWGz(int platform) {
        SocialManager.getInstance().logout(platform);
    }

    public static void GsLbew(int platform) {
        SocialManager.getInstance().openApplication(platform);
    }

    public static void uioFYg(HashMap<String, String> shareinfo) {
        SocialManager.getInstance().share(shareinfo);
    }

    /**
     * The three boolean checks (supported, initialised, logged in) all take the same platform int
     * used by login and logout.
     */
    public static boolean TpoSiLOxnYtgwN(int platform) {
        return SocialManager.getInstance().isSupportSocialAgent(platform);
    }

    public static boolean qkhYVubbiVGe(int platform) {
        return SocialManager.getInstance().isInited(platform);
    }

    public static boolean pLevK(int platform) {
        return SocialManager.getInstance().isLogined(platform);
    }

    public static void eHzeCvKZbW(int platform, int channel) {
        SocialManager.getInstance().updateUserInfo(platform, channel);
    }

    public static void nAieCTNuZeICe(int platform, String path, String extraData) {
        SocialManager.getInstance().launchPage(platform, path, extraData);
    }

    public static void gupeks(int platform, String userId, String path) {
        SocialManager.getInstance().launchMiniProgram(platform, userId, path);
    }

    public static boolean jMUnlCJoC(HashMap<String, String> shareinfo) {
        return SocialManager.getInstance().inviteEnable(shareinfo);
    }

    public static void bEQZNUSvRsQMYwQOkijH(HashMap<String, String> shareinfo) {
        SocialManager.getInstance().invite(shareinfo);
    }

    /**
     * userIds, content, appId and key pass through unchanged to askPeopleForSomething.
     */
    public static void HrtvtFJvHxSiV(
            int platform, String[] userIds, String content, String appId, int key) {
        SocialManager.getInstance().askPeopleForSomething(
                platform, userIds, content, appId, key);
    }
}
