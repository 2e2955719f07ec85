/*
 * Chooses the SDK API host: the private-cloud address wins whenever private-cloud mode is on,
 * otherwise the dev host if dev mode is set, else the default host.
 */
package com.valvirex.sdk;

import android.utils.PrivateCloudUtils;

public final class SdkApiHost {

    /**
     * Process-wide flag, false until setDevMode is called, and not consulted at all in
     * private-cloud mode.
     */
    private static boolean devMode = false;


    public static void setDevMode(boolean devMode1) {
        devMode = devMode1;
    }

    public static String getApiAddress() {
        if (PrivateCloudUtils.isPrivateCloudMode()) {
            return PrivateCloudUtils.getPrivateCloudAddress();
        }
        if (devMode) {
            return "txdev-sdkapi.videoconf.example";
        }
        return "sdkapi.videoconf.example";
    }

}
