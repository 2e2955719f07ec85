/*
 * Holds audio and media settings as strings, with defaults chosen so that most fields are non-null
 * from the start. Empty strings, "{}" and "false" are the starting values, while flowControl and
 * enableOpus begin as null. Every value, flags included, is kept as text, so any parsing is left
 * to callers.
 */
package com.valvirex.sdk.module.rest.model;

public class UserConfig {
    /**
     * Empty string rather than null, so callers can read it without a null check; the same holds
     * for the five fields after it.
     */
    private String embedAEC = "";

    private String audioSource = "";

    private String streamType = "";

    private String captureSampleRate = "";

    private String renderSampleRate = "";

    private String outDRCGain = "";

    /**
     * This field and RemoteSDKConfig start as "{}" instead of an empty string.
     */
    private String mediaConfig = "{}";

    private String RemoteSDKConfig = "{}";

    /**
     * Has no initializer, so this field and enableOpus are null until set.
     */
    private String flowControl;

    private String enableOpus;

    /**
     * A boolean setting stored as the string "false"; any text passed to the setter is kept as it
     * is.
     */
    private String enableFaceDetect = "false";

    public String getEmbedAEC() {
        return embedAEC;
    }

    public void setEmbedAEC(String embedAEC) {
        this.embedAEC = embedAEC;
    }

    public String getAudioSource() {
        return audioSource;
    }

    public void setAudioSource(String audioSource) {
        this.audioSource = audioSource;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getCaptureSampleRate() {
        return captureSampleRate;
    }

    public void setCaptureSampleRate(String captureSampleRate) {
        this.captureSampleRate = captureSampleRate;
    }

    public String getRenderSampleRate() {
        return renderSampleRate;
    }

    public void setRenderSampleRate(String renderSampleRate) {
        this.renderSampleRate = renderSampleRate;
    }

    public String getOutDRCGain() {
        return outDRCGain;
    }

    public void setOutDRCGain(String outDRCGain) {
        this.outDRCGain = outDRCGain;
    }

    public String getMediaConfig() {
        return mediaConfig;
    }

    public void setMediaConfig(String mediaConfig) {
        this.mediaConfig = mediaConfig;
    }

    public String getRemoteSDKConfig() {
        return RemoteSDKConfig;
    }

    /**
     * The field name starts with a capital R and the parameter with a lower-case r, so the plain
     * assignment targets the field without this.
     */
    public void setRemoteSDKConfig(String remoteSDKConfig) {
        RemoteSDKConfig = remoteSDKConfig;
    }

    public String getFlowControl() {
        return flowControl;
    }

    public void setFlowControl(String flowControl) {
        this.flowControl = flowControl;
    }

    public String getEnableOpus() {
        return enableOpus;
    }

    public void setEnableOpus(String enableOpus) {
        this.enableOpus = enableOpus;
    }

    public String getEnableFaceDetect() {
        return enableFaceDetect;
    }

    public void setEnableFaceDetect(String enableFaceDetect) {
        this.enableFaceDetect = enableFaceDetect;
    }

    /**
     * Wraps every value in single quotes, so a null flowControl prints as 'null'.
     */
    @Override
    public String toString() {
        return "UserConfig{" +
                "embedAEC='" + embedAEC + '\'' +
                ", audioSource='" + audioSource + '\'' +
                ", streamType='" + streamType + '\'' +
                ", captureSampleRate='" + captureSampleRate + '\'' +
                ", renderSampleRate='" + renderSampleRate + '\'' +
                ", outDRCGain='" + outDRCGain + '\'' +
                ", mediaConfig='" + mediaConfig + '\'' +
                ", RemoteSDKConfig='" + RemoteSDKConfig + '\'' +
                ", flowControl='" + flowControl + '\'' +
                ", enableOpus='" + enableOpus + '\'' +
                ", enableFaceDetect='" + enableFaceDetect + '\'' +
                '}';
    }
}
