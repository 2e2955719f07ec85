/*
 * Serializable record of one active speaker: call URI, average energy, participant id and an
 * optional external user id, delivered as a list through onSpeakerChanged. The participant id is a
 * long here, while LayoutElement and VideoStreamInfo use int.
 */
package com.valvirex.sdk.otf;

import java.io.Serializable;

public class Speaker implements Serializable {
    private String callUri;
    private int energyAverage;
    private long participantId;
    //媒体流发源地合作方的用户编号，若发源地非企业内部用户时为空
    private String extUserId;

    /**
     * extUserId is not a constructor argument, so it stays null until setExtUserId is called.
     */
    public Speaker(String callUri, int energyAverage, long participantId) {
        this.callUri = callUri;
        this.energyAverage = energyAverage;
        this.participantId = participantId;
    }

    public String getCallUri() {
        return callUri;
    }

    public void setCallUri(String callUri) {
        this.callUri = callUri;
    }

    public int getEnergyAverage() {
        return energyAverage;
    }

    public void setEnergyAverage(int energyAverage) {
        this.energyAverage = energyAverage;
    }

    public long getParticipantId() {
        return participantId;
    }

    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    public String getExtUserId() {
        return extUserId;
    }

    public void setExtUserId(String extUserId) {
        this.extUserId = extUserId;
    }

    @Override
    public String toString() {
        // Quotes callUri but not extUserId, so a null external id prints as the bare word null.
        return "Speaker{" +
                "callUri='" + callUri + '\'' +
                ", energyAverage=" + energyAverage +
                ", participantId=" + participantId +
                ", extUserId=" + extUserId +
                '}';
    }
}
