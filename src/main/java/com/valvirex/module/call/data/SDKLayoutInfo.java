package com.valvirex.module.call.data;

/**
 * One remote video of an engine layout. The remote name is Base64 encoded, as the engine sends it.
 */
public class SDKLayoutInfo {

    private final int participantId;
    private final String remoteID;
    private final String remoteName;
    private final String dataSourceID;
    private final String layoutVideoState;
    private final String videoMuteReason;
    /**
     * The mute flags are public and mutable, unlike the final fields, so they can change after
     * construction.
     */
    public boolean isAudioMute;
    public boolean isVideoMute;

    public SDKLayoutInfo(int participantId, String remoteID, String remoteName, String dataSourceID,
                         String layoutVideoState, String videoMuteReason) {
        this.participantId = participantId;
        this.remoteID = remoteID;
        this.remoteName = remoteName;
        this.dataSourceID = dataSourceID;
        this.layoutVideoState = layoutVideoState;
        this.videoMuteReason = videoMuteReason;
    }

    public int getParticipantId() {
        return participantId;
    }

    public String getRemoteID() {
        return remoteID;
    }

    /**
     * The name is still Base64 encoded. Decode it before showing it or comparing it with plain
     * names.
     */
    public String getRemoteName() {
        return remoteName;
    }

    public String getDataSourceID() {
        return dataSourceID;
    }

    public String getLayoutVideoState() {
        return layoutVideoState;
    }

    public String getVideoMuteReason() {
        return videoMuteReason;
    }

    /**
     * Leaves out the name, the data source and the mute reason.
     */
    @Override
    public String toString() {
        return "SDKLayoutInfo{pid=" + participantId + ", remoteID='" + remoteID + "', state='"
                + layoutVideoState + "', audioMute=" + isAudioMute + ", videoMute=" + isVideoMute + "}";
    }
}
