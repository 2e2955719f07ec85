package com.valvirex.sdk.model;

/**
 * Whiteboard share notice: action "start" or "stop" and the whiteboard server url.
 */
public class ResourceShareStartData {

    /**
     * Despite the class name, action can also be "stop".
     */
    private String action;
    private String url;

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }
}
