package com.valvirex.sdk.model;

/**
 * Gateway parameters attached to an SDK HTTP request.
 */
public class GateWayParams {

    /**
     * A plain bean. The signature is stored as given; nothing here computes it.
     */
    private String appId;
    private String signature;
    private long timestamp;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
