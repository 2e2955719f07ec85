/*
 * Holds the state of one call. callIndex, remote and direction are fixed when the session is
 * built; state, mode, meeting id, mute flags, reason, vcNumber and replacement index change
 * through setters. isOutgoing and isIncoming combine direction with the current state string, so
 * their answers change as setState is called. Participants are kept in a HashSet, so duplicates
 * are judged by Participant.equals and hashCode.
 */
package com.valvirex.module.call.data;

import java.util.HashSet;
import java.util.Set;

public class CallSession {

    public final String remote;

    /**
     * Starts as the empty string, so getVcNumber returns "" rather than null until setVcNumber is
     * called.
     */
    private String vcNumber = "";
    public final int direction;
    private String mState;
    private int callMode;
    public final int callIndex;
    private final Set<Participant> mParticipants;
    private boolean isAccepted = false;
    private String mMeetingId;
    private boolean mMicMute;
    private boolean mVideoMute;
    private int replaceCallIndex;
    private String mReason;

    /**
     * isCaller is stored unchanged as direction; isOutgoing tests for 0 and isIncoming for 1, so
     * any other value makes both return false.
     */
    public CallSession(int callIndex, String remote, int isCaller, int callMode, String state) {
        this.callIndex = callIndex;
        this.remote = remote;
        this.direction = isCaller;
        this.callMode = callMode;
        this.mState = state;
        this.mParticipants = new HashSet<>();
        // -1 is what getReplaceCallIndex returns until setReplaceCallIndex stores another index.
        replaceCallIndex = -1;
    }

    public void setState(String state) {
        mState = state;
    }

    public String state() {
        return mState;
    }

    public int callMode() {
        return callMode;
    }

    public void setCallMode(int callMode) {
        this.callMode = callMode;
    }

    public void setMeetingId(String meetingId) {
        this.mMeetingId = meetingId;
    }

    public String meetingId() {
        return mMeetingId;
    }

    public void setAccepted(boolean accepted) {
        isAccepted = accepted;
    }

    public boolean isAccepted() {
        return isAccepted;
    }

    /**
     * Returns the live set, not a copy, so adding or removing through it changes this session's
     * participants directly.
     */
    public Set<Participant> participants() {
        return mParticipants;
    }

    // direction 0: outgoing call
    public boolean isOutgoing() {
        // equals is called on each literal, so a null state counts as not connected, idle or
        // disconnected: direction 0 with a null state returns true.
        return direction == 0 &&
                !"CALL_STATE_CONNECTED".equals(mState) &&
                !"CALL_STATE_IDLE".equals(mState) &&
                !"CALL_STATE_DISCONNECTED".equals(mState)
                ;
    }

    // direction 1: incoming call
    public boolean isIncoming() {
        return direction == 1 &&
                !"CALL_STATE_CONNECTED".equals(mState) &&
                !"CALL_STATE_IDLE".equals(mState) &&
                !"CALL_STATE_DISCONNECTED".equals(mState)
                ;
    }

    public boolean isMicMute() {
        return mMicMute;
    }

    public boolean switchMicMute() {
        // The assignment yields the flipped value, so with mMicMute false the call stores true and
        // returns true.
        return mMicMute = !mMicMute;
    }

    public void setMicMute(boolean mute) {
        mMicMute = mute;
    }

    public boolean isVideoMute() {
        return mVideoMute;
    }

    public boolean switchVideoMute() {
        return mVideoMute = !mVideoMute;
    }

    public void setVideoMute(boolean videoMute) {
        mVideoMute = videoMute;
    }

    public String getVcNumber() {
        return vcNumber;
    }

    public void setVcNumber(String vcNumber) {
        this.vcNumber = vcNumber;
    }

    public void setReplaceCallIndex(int replaceCallIndex) {
        this.replaceCallIndex = replaceCallIndex;
    }

    public int getReplaceCallIndex() {
        return replaceCallIndex;
    }

    public void setReason(String reason) {
        mReason= reason;
    }

    public String getReason() {
        return mReason;
    }

    public String getRemote() {
        return remote;
    }

    @Override
    public String toString() {
        return "callIndex= "+ callIndex +" callState= " + mState + " remote= " + remote + " callMode= " + callMode + " direction= " + direction + " reason= " + mReason;
    }
}
