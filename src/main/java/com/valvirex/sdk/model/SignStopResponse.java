/*
 * Response model for an ended sign-in or vote session, giving the end time, vote type and the
 * questionnaire, meeting and conference identifiers. It is a plain holder whose setters store
 * values without any validation, and every field keeps its Java default until set.
 */
package com.valvirex.sdk.model;

public class SignStopResponse {

    /**
     * Stays 0 if never set; its unit is whatever the data source supplies, since nothing here
     * converts it.
     */
    private long endUtcTime;
    private int voteType;
    private String questionnaireId;
    private String meetingId;
    private String conferenceNo;

    public long getEndUtcTime() {
        return endUtcTime;
    }

    public void setEndUtcTime(long endUtcTime) {
        this.endUtcTime = endUtcTime;
    }

    /**
     * Plain int with no range check; callers interpret the code.
     */
    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public void setQuestionnaireId(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getConferenceNo() {
        return conferenceNo;
    }

    public void setConferenceNo(String conferenceNo) {
        this.conferenceNo = conferenceNo;
    }

    @Override
    public String toString() {
        // Prints every field on one line for logging.
        return "VoteStopResponse{" +
                "endUtcTime=" + endUtcTime +
                ", voteType=" + voteType +
                ", questionnaireId='" + questionnaireId + '\'' +
                ", meetingId='" + meetingId + '\'' +
                ", conferenceNo='" + conferenceNo + '\'' +
                '}';
    }
}
