/*
 * Response model for a started sign-in or vote session: timing, conference and questionnaire
 * identifiers, a face-support flag, process type and several URL variants. Most fields are plain
 * get/set pairs. The web-view URL instead has three candidates, webViewUrl, newWebViewUrl and
 * newWebViewUrlProp, which only have setters and are read back solely through the resolved
 * getWebViewUrl. url and urlProp have getters of their own and no such fallback.
 */
package com.valvirex.sdk.model;

import android.text.TextUtils;

public class SignStartResponse {

    private boolean endAuto;
    private int duration;
    private String conferenceName;
    private int voteType;
    private String webViewUrl;
    private String questionnaireId;
    private String meetingId;
    private boolean supportFace;
    private String url;
    private String conferenceNo;
    private String newWebViewUrl;
    private String processType;
    private String urlProp;
    /**
     * Highest-priority web-view URL candidate; any non-empty value here overrides both other
     * candidates.
     */
    private String newWebViewUrlProp;


    public boolean isEndAuto() {
        return endAuto;
    }

    public void setEndAuto(boolean endAuto) {
        this.endAuto = endAuto;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getConferenceName() {
        return conferenceName;
    }

    public void setConferenceName(String conferenceName) {
        this.conferenceName = conferenceName;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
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

    public boolean isSupportFace() {
        return supportFace;
    }

    public void setSupportFace(boolean supportFace) {
        this.supportFace = supportFace;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getConferenceNo() {
        return conferenceNo;
    }

    public void setConferenceNo(String conferenceNo) {
        this.conferenceNo = conferenceNo;
    }

    public void setNewWebViewUrl(String newWebViewUrl) {
        this.newWebViewUrl = newWebViewUrl;
    }

    public String getProcessType() {
        return processType;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public void setUrlProp(String urlProp) {
        this.urlProp = urlProp;
    }

    public void setNewWebViewUrlProp(String newWebViewUrlProp) {
        this.newWebViewUrlProp = newWebViewUrlProp;
    }

    /**
     * Returns the first non-empty of newWebViewUrlProp, newWebViewUrl and webViewUrl, where
     * TextUtils.isEmpty treats null and "" alike. Example: prop null, new "" and plain "a" gives
     * "a". If all three are empty, webViewUrl is returned as it is, so the result may be null or
     * "".
     */
    public String getWebViewUrl() {
        if (!TextUtils.isEmpty(newWebViewUrlProp)) {
            return newWebViewUrlProp;
        } else if (!TextUtils.isEmpty(newWebViewUrl)) {
            return newWebViewUrl;
        } else {
            return webViewUrl;
        }
    }

    /**
     * Returns url exactly as it was set, with no fallback to urlProp or to any web-view candidate.
     */
    public String getUrl() {
        return url;
    }

    public String getUrlProp() {
        return urlProp;
    }

    @Override
    public String toString() {
        // Prints the raw fields, including all three web-view candidates rather than the resolved
        // value, for logging.
        return "VoteStartResponse{" +
                "endAuto=" + endAuto +
                ", duration=" + duration +
                ", conferenceName='" + conferenceName + '\'' +
                ", voteType=" + voteType +
                ", webViewUrl='" + webViewUrl + '\'' +
                ", questionnaireId='" + questionnaireId + '\'' +
                ", meetingId='" + meetingId + '\'' +
                ", supportFace=" + supportFace +
                ", url='" + url + '\'' +
                ", conferenceNo='" + conferenceNo + '\'' +
                ", newWebViewUrl='" + newWebViewUrl + '\'' +
                ", processType='" + processType + '\'' +
                ", urlProp='" + urlProp + '\'' +
                ", newWebViewUrlProp='" + newWebViewUrlProp + '\'' +
                '}';
    }
}
