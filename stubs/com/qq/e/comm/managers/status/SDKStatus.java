// Stand-in for the Tencent (GDT) ad SDK (ad services are not rebuilt, and no registry here
// serves it).
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public static String getIntegrationSDKVersion() {
        return "stand-in";
    }

    public static int getBuildInPluginVersion() {
        return 0;
    }
}
