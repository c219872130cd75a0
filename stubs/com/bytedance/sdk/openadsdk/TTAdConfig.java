// Stand-in for the Pangle ad SDK's TTAdConfig (com.bytedance.sdk.openadsdk, not served by Maven
// Central): the project names it only as AppInfo's type argument in TtAppInfo, so it has no members.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {

    private TTAdConfig() {
    }
}
