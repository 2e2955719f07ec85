/*
 * Mutable snapshot of conference-management state for one call index: the operation, conference
 * role, which of mute, far-end camera control and content are disabled, the chairman URI with its
 * reason, and mute-speaker and rename values.
 */
package com.valvirex.sdk.model;

public class ConfMgmtState {

    public int callIndex;
    public String operation;
    public int confRole;
    public boolean muteIsDisabled;
    public boolean feccIsDisabled;
    public boolean contentIsDisabled;
    public String chairmanUri;
    public String uriReason;
    /**
     * Held as a String rather than a boolean, so callers must compare its text rather than test a
     * flag.
     */
    public String isMuteSpeaker;
    public String reName;

    @Override
    public String toString() {
        return "ConfMgmtState{" +
                "callIndex=" + callIndex +
                ", operation='" + operation + '\'' +
                ", confRole=" + confRole +
                ", muteIsDisabled=" + muteIsDisabled +
                ", feccIsDisabled=" + feccIsDisabled +
                ", contentIsDisabled=" + contentIsDisabled +
                ", chairmanUri='" + chairmanUri + '\'' +
                ", uriReason='" + uriReason + '\'' +
                ", isMuteSpeaker='" + isMuteSpeaker + '\'' +
                ", reName='" + reName + '\'' +
                '}';
    }
}
