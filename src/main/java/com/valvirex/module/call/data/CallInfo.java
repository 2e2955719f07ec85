/*
 * Holds the four call fields, fixed at construction with no setters; toString quotes the strings
 * for logging.
 */
package com.valvirex.module.call.data;

/**
 * An incoming call as the engine announces it.
 */
public class CallInfo {

    private final String remoteURI;
    private final String displayName;
    private final int callMode;
    private final String callState;

    /**
     * No value is checked, so any string may be null; toString then prints null inside the quotes.
     */
    public CallInfo(String remoteURI, String displayName, int callMode, String callState) {
        this.remoteURI = remoteURI;
        this.displayName = displayName;
        this.callMode = callMode;
        this.callState = callState;
    }

    public String getRemoteURI() {
        return remoteURI;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getCallMode() {
        return callMode;
    }

    public String getCallState() {
        return callState;
    }

    @Override
    public String toString() {
        return "CallInfo{remoteURI='" + remoteURI + "', displayName='" + displayName
                + "', callMode=" + callMode + ", callState='" + callState + "'}";
    }
}
