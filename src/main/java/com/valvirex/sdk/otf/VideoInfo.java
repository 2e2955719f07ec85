package com.valvirex.sdk.otf;

/**
 * One remote video the layout shows, as reported to NemoSDKListener.onVideoDataSourceChange.
 */
public class VideoInfo {

    private int participantId;
    private String remoteID;
    private String remoteName;
    private String dataSourceID;
    private String layoutVideoState;
    private String videoMuteReason;
    private boolean audioMute;
    private boolean videoMute;

    public int getParticipantId() {
        return participantId;
    }

    public void setParticipantId(int participantId) {
        this.participantId = participantId;
    }

    public String getRemoteID() {
        return remoteID;
    }

    public void setRemoteID(String remoteID) {
        this.remoteID = remoteID;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public String getDataSourceID() {
        return dataSourceID;
    }

    public void setDataSourceID(String dataSourceID) {
        this.dataSourceID = dataSourceID;
    }

    public String getLayoutVideoState() {
        return layoutVideoState;
    }

    public void setLayoutVideoState(String layoutVideoState) {
        this.layoutVideoState = layoutVideoState;
    }

    public String getVideoMuteReason() {
        return videoMuteReason;
    }

    public void setVideoMuteReason(String videoMuteReason) {
        this.videoMuteReason = videoMuteReason;
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    public void setAudioMute(boolean audioMute) {
        this.audioMute = audioMute;
    }

    public boolean isVideoMute() {
        return videoMute;
    }

    public void setVideoMute(boolean videoMute) {
        this.videoMute = videoMute;
    }

    @Override
    public String toString() {
        return "VideoInfo{pid=" + participantId + ", name='" + remoteName + "', state='"
                + layoutVideoState + "', audioMute=" + audioMute + ", videoMute=" + videoMute + "}";
    }
}
