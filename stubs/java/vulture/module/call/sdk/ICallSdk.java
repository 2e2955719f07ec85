// Stand-in for the meeting SDK's native call-engine API (vulture ICallSdk), which can't be had.
package vulture.module.call.sdk;

import android.util.a;

import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.module.call.data.MuteFlag;
import com.valvirex.module.call.data.NewStatisticsInfo;
import com.valvirex.sdk.otf.CustomLayout;
import com.valvirex.sdk.otf.GpuInfoResult;

import java.util.List;
import java.util.Map;

/**
 * The calls CallModuleProcessor makes into the engine. Results come back through
 * {@link CallSdkJniListener} to the {@link ICallSdkObserver}.
 */
public interface ICallSdk {
    void setLayoutConfig(String layoutMode);

    void setAudioFeature(int feature, int param1, int param2);

    int generateCallIndex();

    void startCall(int callIndex, String uri, String callee, int callType, String meetingId, String vcNumber,
                   String source, List<MuteFlag> muteFlags, boolean needLpr);

    void endCall(int callIndex, String reason);

    void changeCallMode(int callIndex, int callMode, boolean micMute, boolean videoMute);

    void acceptCall(int callIndex, String remoteUri, int callMode, boolean isAttendants);

    NewStatisticsInfo getStatisticsInfo();

    Map<String, Object> getStatistics();

    void farEndHardwareControl(int callIndex, FECCCommand command, int angle);

    void sendDtmf(int callIndex, String dtmfLabel, String dtmfStr);

    void setConfig(String json);

    void faceDetect(int callIndex, boolean open);

    void setLayoutForceTarget(int participantId);

    void notifyNetworkChanged(a networkState);

    void setContentSupport(boolean contentSupport);

    void setAudioConfig(String key, int value);

    void subscribeInOutReminder(boolean subscribe);

    void startRecording(int callIndex, String remoteUri, boolean autoRecording);

    void stopRecording(int callIndex, String remoteUri);

    void annotationStart(int callIndex);

    void annotationStop(int callIndex);

    void notifyCallMsgReceived(String callMsg);

    void notifyCallMsgReceived(byte[] callMsg);

    void customLayout(CustomLayout customLayout);

    void setAudioEvent(String event);

    void mute(int callIndex, String mediaType, boolean mute);

    void setAudioPeakMeterEnabled(boolean enabled);

    void setEnableGPUs(GpuInfoResult gpuInfo);

    void getGpusInfo();

    void validateSocksProxy(String server, int port, String user, String password);

    void whiteboardStart(int callIndex);

    void whiteboardStop(int callIndex);

    void dualStreamStart(int callIndex, int contentType, int dualStreamMode, boolean autoImageShare);

    void dualStreamStop(int callIndex, int contentType, int dualStreamMode);

    String getSigVersion();

    void subscribeRoster(List<String> roster);

    void requestRoster(int callIndex, int type);

    void setMicDataByAEEnabled(boolean enabled);
}
