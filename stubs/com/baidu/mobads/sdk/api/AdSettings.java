// Stand-in for the Baidu ad SDK (ad services are not rebuilt, and no registry here serves it).
package com.baidu.mobads.sdk.api;

public class AdSettings {
    public static String getSDKVersion() {
        return "stand-in";
    }
}
