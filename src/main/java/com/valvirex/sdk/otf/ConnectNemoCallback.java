package com.valvirex.sdk.otf;

/**
 * Result of logging in to the meeting cloud.
 */
public interface ConnectNemoCallback {
    void onSuccess(LoginResponseData data, boolean isDetectingNetworkTopology);

    /**
     * errorCode is the code string of a NemoSDKErrorCode, such as "1" for NOT_LOGGED_IN.
     */
    void onFailed(String errorCode);

    void onNetworkTopologyDetectionFinished(LoginResponseData data);
}
