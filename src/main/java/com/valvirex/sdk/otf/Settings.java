package com.valvirex.sdk.otf;

/**
 * Start-up settings the app hands to {@link NemoSDK#init}.
 */
public class Settings {

    private final String extId;
    private String privateCloudAddress = "";
    private boolean uiNeedSpeakers;
    private String videoMaxResolutionTx = "1280_720";
    private int defaultCameraId;
    private String socksProxyIp = "";
    private String socksProxyPort = "";
    private String socksProxyUserName = "";
    private String socksProxyPassword = "";

    public Settings(String extId) {
        this.extId = extId;
    }

    public String getExtId() {
        return extId;
    }

    public String getPrivateCloudAddress() {
        return privateCloudAddress;
    }

    public void setPrivateCloudAddress(String privateCloudAddress) {
        this.privateCloudAddress = privateCloudAddress;
    }

    public boolean isUiNeedSpeakers() {
        return uiNeedSpeakers;
    }

    public void setUiNeedSpeakers(boolean uiNeedSpeakers) {
        this.uiNeedSpeakers = uiNeedSpeakers;
    }

    public String getVideoMaxResolutionTx() {
        return videoMaxResolutionTx;
    }

    public void setVideoMaxResolutionTx(String videoMaxResolutionTx) {
        this.videoMaxResolutionTx = videoMaxResolutionTx;
    }

    public int getDefaultCameraId() {
        return defaultCameraId;
    }

    public void setDefaultCameraId(int defaultCameraId) {
        this.defaultCameraId = defaultCameraId;
    }

    public String getSocksProxyIp() {
        return socksProxyIp;
    }

    public void setSocksProxyIp(String socksProxyIp) {
        this.socksProxyIp = socksProxyIp;
    }

    public String getSocksProxyPort() {
        return socksProxyPort;
    }

    public void setSocksProxyPort(String socksProxyPort) {
        this.socksProxyPort = socksProxyPort;
    }

    public String getSocksProxyUserName() {
        return socksProxyUserName;
    }

    public void setSocksProxyUserName(String socksProxyUserName) {
        this.socksProxyUserName = socksProxyUserName;
    }

    public String getSocksProxyPassword() {
        return socksProxyPassword;
    }

    public void setSocksProxyPassword(String socksProxyPassword) {
        this.socksProxyPassword = socksProxyPassword;
    }
}
