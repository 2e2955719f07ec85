package com.valvirex.sdk.otf;

import com.valvirex.sdk.model.AICaptionInfo;
import com.valvirex.sdk.model.AIParam;
import com.valvirex.sdk.model.ConfMgmtState;
import com.valvirex.sdk.model.InOutMeetingInfo;

import java.util.List;

/**
 * Meeting events the SDK reports to the UI, on the SDK's event thread.
 */
public interface NemoSDKListener {
    /**
     * Only onRecordingStateChanged has a default, so any other new method breaks every implementer
     * unless it gets a default too.
     */
    void onKickOut(int reason, int module);

    void onCallReceive(String name, String number, int callMode);

    void onAiCaption(AICaptionInfo aiCaptionInfo);

    void onInOutReminder(List<InOutMeetingInfo> inOutMeetingInfos);

    void onConfMgmtStateChanged(ConfMgmtState confMgmtState);

    void onRosterChange(RosterWrapper rosterWrapper);

    void onCallStateChange(CallState callState, String reason);

    void onMeetingHostChanged(String uri, boolean isHost);

    void onVideoDataSourceChange(List<VideoInfo> infos, boolean hasVideoContent);

    void onAiFace(AIParam aiParam, boolean isSuccess);

    void onCallInvite(CallState state, int callIndex, String uri, String displayName);

    void onIMNotification(int callIndex, String type, String values);

    void onMeetingLocked(String uri, boolean locked);

    void onSpeakerChanged(List<Speaker> speakers);

    void onDualStreamStateChange(NemoDualState state, String reason, int type);

    void onNetworkIndicatorLevel(int level);

    void onGpuInfoResult(List<String> result);

    void onHowlingDetected(boolean hasHowling);

    /**
     * onRecordingStateChanged below has an empty default, so only listeners that care about it
     * need to override it.
     */
    void onRecordStatusNotification(int callIndex, boolean isRecording, String displayName);

    /**
     * The meeting's recording paused ("PAUSED") or went on ("RECORDING").
     */
    default void onRecordingStateChanged(int callIndex, RecordingState state) {
    }

    void onVideoStatusChange(int videoStatus);

    void onVideoStreamInfo(VideoStreamInfo info);

    /**
     * Every caption field arrives as a String, including the speaker's pid.
     */
    void onCaptionNotification(String captionInfo, String pidOfSpeaker, String nemoNameOfSpeaker,
                               String deepVoiceNoOfSpeaker, String deepVoiceNoOrText,
                               String speakerActionType, String bodyId, String captionId,
                               String deepVoiceNoCall);
}
