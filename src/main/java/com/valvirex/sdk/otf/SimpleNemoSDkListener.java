/*
 * Adapter that implements NemoSDKListener and overrides every callback with an empty method. A
 * subclass can override only the events it needs and inherit no-ops for the rest. Nothing is
 * stored or forwarded, so any event whose method is not overridden is simply dropped. If an
 * abstract method is added to NemoSDKListener, this class needs a matching override before it
 * compiles.
 */
package com.valvirex.sdk.otf;

import com.valvirex.sdk.model.AICaptionInfo;
import com.valvirex.sdk.model.AIParam;
import com.valvirex.sdk.model.ConfMgmtState;
import com.valvirex.sdk.model.InOutMeetingInfo;

import java.util.List;

public class SimpleNemoSDkListener implements NemoSDKListener {
    @Override
    public void onKickOut(int reason, int module) {

    }

    @Override
    public void onCallReceive(String localUri, String sipUri, int callMode) {

    }

    @Override
    public void onAiCaption(AICaptionInfo aiCaptionInfo) {

    }

    @Override
    public void onInOutReminder(List<InOutMeetingInfo> inOutMeetingInfos) {

    }

    @Override
    public void onConfMgmtStateChanged(ConfMgmtState confMgmtState) {

    }

    @Override
    public void onRosterChange(RosterWrapper rosterWrapper) {

    }

    @Override
    public void onCallStateChange(CallState callState, String reason) {

    }

    @Override
    public void onMeetingHostChanged(String uri, boolean reason) {
    }

    @Override
    public void onVideoDataSourceChange(List<VideoInfo> infos, boolean layoutSla) {

    }

    @Override
    public void onAiFace(AIParam aiParam, boolean isSuccess) {

    }

    @Override
    public void onCallInvite(CallState state, int errCode, String uri, String subject) {

    }

    @Override
    public void onIMNotification(int messageId, String msg, String uri) {

    }

    @Override
    public void onMeetingLocked(String uri, boolean reason) {
    }

    /**
     * Each Speaker carries a call URI, average energy and participant id; the default
     * implementation discards the list.
     */
    @Override
    public void onSpeakerChanged(List<Speaker> list) {

    }

    @Override
    public void onDualStreamStateChange(NemoDualState state, String uri, int reason) {

    }

    @Override
    public void onNetworkIndicatorLevel(int level) {

    }

    /**
     * Receives the same List of Strings shape that GetGpuInfoCallback and GpuInfoResult use for
     * GPU models.
     */
    @Override
    public void onGpuInfoResult(List<String> result) {

    }

    @Override
    public void onHowlingDetected(boolean hasHowling) {

    }

    @Override
    public void onRecordStatusNotification(int status, boolean sourceUri, String devName) {

    }

    @Override
    public void onVideoStatusChange(int checkState) {

    }

    /**
     * Receives one stream's ids with its received and original dimensions; ignored by default.
     */
    @Override
    public void onVideoStreamInfo(VideoStreamInfo info) {

    }

    @Override
    public void onCaptionNotification(String captionInfo, String pidOfSpeaker, String nemoNameOfSpeaker, String deepVoiceNoOfSpeaker, String deepVoiceNoOrText, String SpeakerActionType, String bodyId, String captionId, String deepVoiceNoCall) {

    }

}
