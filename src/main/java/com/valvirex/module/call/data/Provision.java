/*
 * Gathers the engine settings for one device: the identity given to the constructor and many
 * optional settings filled in one setter at a time. Fields that are never set keep Java defaults
 * (false, 0 or null), so only what the config provides needs setting.
 */
package com.valvirex.module.call.data;

import java.util.ArrayList;

/**
 * The engine configuration built from the app config; it is handed to the engine as JSON.
 */
public class Provision {

    /**
     * The four identity fields are final and set only by the constructor; every field after them
     * is optional.
     */
    private final String deviceUri;
    private final String displayName;
    private final long adminId;
    private final long deviceId;
    private String deviceType;
    private boolean enableIce;
    private boolean enableOpus;
    private boolean enableMulti720P;
    private boolean toggleCustomLayout;
    private String matrixApplicationServer;
    /**
     * Frame rates are ints while the matching resolutions are strings.
     */
    private int maxFrameRateTx;
    private String maxResolutionTx;
    private int maxFrameRateRx;
    private String maxResolutionRx;
    private String mediaConfig;
    /**
     * Holds the list passed in, not a copy, so later changes made by the caller show here.
     */
    private ArrayList<String> encoderGroups;
    /**
     * A String, unlike the boolean enableFaceRecognize.
     */
    private String enableFaceDetect;
    private String remoteSDKConfig;
    private String securityKey;
    private boolean uiNeedSpeakers;
    private boolean enableFaceRecognize;
    /**
     * The proxy port is a String, like the other proxy fields, not a number.
     */
    private String socksProxyIp;
    private String socksProxyPort;
    private String socksProxyUserName;
    private String socksProxyPassword;

    /**
     * Values are stored as given, with no checks, so null strings pass through.
     */
    public Provision(String deviceUri, String displayName, long adminId, long deviceId) {
        this.deviceUri = deviceUri;
        this.displayName = displayName;
        this.adminId = adminId;
        this.deviceId = deviceId;
    }

    /**
     * Setters return void, so calls can't be chained; each one replaces any earlier value.
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEnableIce(boolean enableIce) {
        this.enableIce = enableIce;
    }

    public void setEnableOpus(boolean enableOpus) {
        this.enableOpus = enableOpus;
    }

    public void setEnableMulti720P(boolean enableMulti720P) {
        this.enableMulti720P = enableMulti720P;
    }

    public void setToggleCustomLayout(boolean toggleCustomLayout) {
        this.toggleCustomLayout = toggleCustomLayout;
    }

    public void setMatrixApplicationServer(String matrixApplicationServer) {
        this.matrixApplicationServer = matrixApplicationServer;
    }

    public void setMaxFrameRateTx(int maxFrameRateTx) {
        this.maxFrameRateTx = maxFrameRateTx;
    }

    public void setMaxResolutionTx(String maxResolutionTx) {
        this.maxResolutionTx = maxResolutionTx;
    }

    public void setMaxFrameRateRx(int maxFrameRateRx) {
        this.maxFrameRateRx = maxFrameRateRx;
    }

    public void setMaxResolutionRx(String maxResolutionRx) {
        this.maxResolutionRx = maxResolutionRx;
    }

    public void setMediaConfig(String mediaConfig) {
        this.mediaConfig = mediaConfig;
    }

    public void setEncoderGroups(ArrayList<String> encoderGroups) {
        this.encoderGroups = encoderGroups;
    }

    public void setEnableFaceDetect(String enableFaceDetect) {
        this.enableFaceDetect = enableFaceDetect;
    }

    /**
     * Kept as one opaque string; it isn't parsed here.
     */
    public void setRemoteSDKConfig(String remoteSDKConfig) {
        this.remoteSDKConfig = remoteSDKConfig;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public void setUiNeedSpeakers(boolean uiNeedSpeakers) {
        this.uiNeedSpeakers = uiNeedSpeakers;
    }

    public void setEnableFaceRecognize(boolean enableFaceRecognize) {
        this.enableFaceRecognize = enableFaceRecognize;
    }

    public void setSocksProxyIp(String socksProxyIp) {
        this.socksProxyIp = socksProxyIp;
    }

    public void setSocksProxyPort(String socksProxyPort) {
        this.socksProxyPort = socksProxyPort;
    }

    public void setSocksProxyUserName(String socksProxyUserName) {
        this.socksProxyUserName = socksProxyUserName;
    }

    public void setSocksProxyPassword(String socksProxyPassword) {
        this.socksProxyPassword = socksProxyPassword;
    }
}
