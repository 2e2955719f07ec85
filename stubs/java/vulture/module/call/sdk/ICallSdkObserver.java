// Stand-in for the meeting SDK's native call-engine callback interface (vulture ICallSdkObserver), which can't be had.
package vulture.module.call.sdk;

import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CdrEvent;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.module.call.model.CallReplaceEvent;
import com.valvirex.sdk.model.AICaptionInfo;
import com.valvirex.sdk.otf.GpuInfoResult;
import com.valvirex.sdk.otf.RecordingState;

import java.util.ArrayList;

/**
 * Events the engine reports; CallModuleProcessor implements it.
 */
public interface ICallSdkObserver {
    void onCallEventReport(int callIndex, String event, String cause);

    void onCallException(int callIndex, String[] e, String server);

    void onVideoStreamReleased(String streamId);

    void onCallStateChanged(int callIndex, String state, String reason, String remoteURI, String nodeAddress,
                            String displayName, String json);

    void onCallReplace(CallReplaceEvent callReplace);

    void onIncommingCall(int callIndex, CallInfo info, boolean withVideo);

    void onConfMgmtStateChanged(CallSdkJniListener.ConferenceMuteStateInput conferenceMuteStateInput);

    void onConfCall(int callIndex, CallInfo callInfo);

    void onConfereeStateChanged(String participantUri, boolean isOnline, String reason);

    void onCDRReport(CdrEvent cdrEvent);

    void onVideoStreamRequested(String streamId, int maxWidth, int maxHeight, float maxFps);

    void onRecordStatusNotification(int callIndex, boolean isRecording, String displayName);

    void onRecordingStateChanged(String callIndex, RecordingState recordingState, String reason);

    void onAudioStreamRequested(String streamID, int codecType);

    void onAudioStreamReleased(String streamID, int codecType);

    void onAudioStreamReceived(String streamID, int codecType);

    void onAudioStreamRemoved(String streamID, int codecType);

    void onLayoutChanged(boolean isContentLayout, boolean lastFrame, boolean layoutUpdated, int layoutSize,
                         ArrayList<SDKLayoutInfo> layoutInfo);

    void onRosterChanged(CallSdkJniListener.PostRosterInfo rosterInfo);

    void onVideoStatusChange(int videoStatus);

    void onEventReport(String eventJson);

    void onContentStateChanged(ContentStateInfo contentStateInfo);

    void onNetworkIndicatorLevel(int level);

    void onIMNotification(int callIndex, String notificationType, String notificationValues);

    void onDualStreamStateChanged(int callIndex, int updateType, int dualStreamMode, String mimeType, int layoutType);

    void onWhiteboardStateChanged(String stateMessage);

    void onInOutReminder(CallSdkJniListener.InOutReminder inOutReminder);

    void onGPUInfoResult(GpuInfoResult result);

    void switchSpeakerOnMode(boolean speakerOn);

    void setSpeakerMute(boolean mute);

    void onAiFaceRecv(String result);

    void onLocalFaceDetected(String result);

    void onAiCaptionInfo(AICaptionInfo aiCaptionInfo);

    void onSpeakersChanged(CallSdkJniListener.Speakers speakers);

    void onAnnotationStateChanged(CallSdkJniListener.AnnotationStateChanged annotationState);

    void onVideoStreamInfo(CallSdkJniListener.VideoStreamInfo videoStreamInfo);
}
