// Stand-in for the meeting SDK's native call engine (vulture CallSdkImpl) and the meeting cloud behind it, which can't be had.
package vulture.module.call.sdk;

import android.log.L;
import android.util.Base64;
import android.util.a;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.module.call.data.MuteFlag;
import com.valvirex.module.call.data.NewStatisticsInfo;
import com.valvirex.module.call.data.ProcId;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.sdk.otf.CustomLayout;
import com.valvirex.sdk.otf.GpuInfoResult;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import meetingcloud.BoardServer;

/**
 * Keeps the calls of this device and the meeting rooms in memory and reports every change back
 * through {@link CallSdkJniListener}, in the order the native engine would: call state, media
 * streams, then layout and roster. A room is a meeting number; the other people in it are added
 * and removed with the static far-side methods ({@link #remoteJoin}, {@link #remoteLeave},
 * {@link #remoteCall}, {@link #setRoomPassword}), which stand for what the meeting cloud does.
 */
public class CallSdkImpl implements ICallSdk {

    private static final String TAG = "CallSdkImpl";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static final String LOCAL_AUDIO_SOURCE = "LocalAudio";
    public static final String LOCAL_VIDEO_SOURCE = "LocalPreviewID";

    private static final Object CLOUD = new Object();
    /** meeting number -> room, shared by every engine instance (it is the cloud's state). */
    private static final Map<String, Room> ROOMS = new HashMap<>();
    private static int nextParticipantId = 100;

    private static volatile CallSdkImpl current;

    private final Map<Integer, Call> calls = new LinkedHashMap<>();
    private final Map<String, Object> config = new HashMap<>();
    private int nextCallIndex = 1;
    private a networkState = a.a;

    public CallSdkImpl() {
        current = this;
    }

    // ---- far side (the meeting cloud) ------------------------------------------------------

    /**
     * Someone joins meeting {@code number}; a call of this device in that meeting is told.
     */
    public static void remoteJoin(String number, String displayName) {
        synchronized (CLOUD) {
            Room room = room(number);
            room.members.add(new Member(nextParticipantId++, "remote:" + displayName, displayName));
        }
        CallSdkImpl engine = current;
        if (engine != null) {
            engine.roomChanged(number);
        }
    }

    /**
     * The first participant called {@code displayName} leaves meeting {@code number}.
     */
    public static void remoteLeave(String number, String displayName) {
        synchronized (CLOUD) {
            Room room = ROOMS.get(number);
            if (room != null) {
                for (int i = 0; i < room.members.size(); i++) {
                    if (room.members.get(i).displayName.equals(displayName)) {
                        room.members.remove(i);
                        break;
                    }
                }
            }
        }
        CallSdkImpl engine = current;
        if (engine != null) {
            engine.roomChanged(number);
        }
    }

    /**
     * Meeting {@code number} asks for this password from now on (empty: none).
     */
    public static void setRoomPassword(String number, String password) {
        synchronized (CLOUD) {
            room(number).password = password == null ? "" : password;
        }
    }

    /**
     * {@code callerNumber} calls this device; returns the new call's index, or -1 without engine.
     */
    public static int remoteCall(String callerNumber, String callerName, boolean withVideo) {
        CallSdkImpl engine = current;
        if (engine == null) {
            return -1;
        }
        synchronized (CLOUD) {
            Room room = room(callerNumber);
            if (room.members.isEmpty()) {
                room.members.add(new Member(nextParticipantId++, callerNumber, callerName));
            }
        }
        int index;
        synchronized (engine) {
            index = engine.nextCallIndex++;
            Call call = new Call(index, callerNumber);
            call.callMode = withVideo ? 0 : 1;
            call.state = "CALL_STATE_OFFERING";
            engine.calls.put(index, call);
        }
        final int callIndex = index;
        CallInfo info = new CallInfo(callerNumber, callerName, withVideo ? 0 : 1, "CALL_STATE_OFFERING");
        CallSdkJniListener.report(o -> o.onIncommingCall(callIndex, info, withVideo));
        return callIndex;
    }

    /**
     * Everyone meeting {@code number} has now, this device included when it is in the meeting.
     */
    public static List<CallSdkJniListener.PostRosterInfo.Member> roster(String number) {
        CallSdkImpl engine = current;
        if (engine != null) {
            synchronized (engine) {
                for (Call call : engine.calls.values()) {
                    if (call.connected() && call.number.equals(number)) {
                        return engine.rosterOf(call).members;
                    }
                }
            }
        }
        List<CallSdkJniListener.PostRosterInfo.Member> members = new ArrayList<>();
        synchronized (CLOUD) {
            Room room = ROOMS.get(number);
            if (room != null) {
                for (Member m : room.members) {
                    members.add(m.toRoster());
                }
            }
        }
        return members;
    }

    /**
     * The dual-stream mode of the content this device sends in meeting {@code number}, or -1 when it sends none.
     */
    public static int contentMode(String number) {
        CallSdkImpl engine = current;
        if (engine != null) {
            synchronized (engine) {
                for (Call call : engine.calls.values()) {
                    if (call.connected() && call.number.equals(number)) {
                        return call.content;
                    }
                }
            }
        }
        return -1;
    }

    private static Room room(String number) {
        Room room = ROOMS.get(number);
        if (room == null) {
            room = new Room();
            ROOMS.put(number, room);
        }
        return room;
    }

    // ---- engine API ------------------------------------------------------------------------

    @Override
    public synchronized void setLayoutConfig(String layoutMode) {
        config.put("layoutMode", layoutMode);
    }

    @Override
    public synchronized void setAudioFeature(int feature, int param1, int param2) {
        config.put("audioFeature", feature + "," + param1 + "," + param2);
    }

    @Override
    public synchronized int generateCallIndex() {
        return nextCallIndex++;
    }

    @Override
    public void startCall(int callIndex, String uri, String callee, int callType, String meetingId, String vcNumber,
                          String source, List<MuteFlag> muteFlags, boolean needLpr) {
        String number = uri == null ? "" : uri.trim();
        Call call = new Call(callIndex, number);
        for (MuteFlag flag : muteFlags) {
            if (flag.getProcId() == ProcId.PROCID_ATX) {
                call.micMute = flag.isMute();
            } else if (flag.getProcId() == ProcId.PROCID_PVTX) {
                call.videoMute = flag.isMute();
            }
        }
        L.i(TAG, "startCall " + callIndex + " to " + number);
        synchronized (this) {
            calls.put(callIndex, call);
        }
        report(o -> o.onCallStateChanged(callIndex, "CALL_STATE_OFFERING", "", number, "", "", ""));
        if (!number.matches("[0-9]{3,20}")) {
            disconnect(call, "INVALID_NUMBER");
            return;
        }
        String password;
        synchronized (CLOUD) {
            password = room(number).password;
        }
        if (!password.isEmpty() && !password.equals(meetingId)) {
            disconnect(call, "WRONG_PASSWORD");
            return;
        }
        connect(call);
    }

    @Override
    public void endCall(int callIndex, String reason) {
        Call call;
        synchronized (this) {
            call = calls.get(callIndex);
        }
        if (call != null) {
            disconnect(call, reason == null ? "" : reason);
        }
    }

    @Override
    public void changeCallMode(int callIndex, int callMode, boolean micMute, boolean videoMute) {
        Call call;
        synchronized (this) {
            call = calls.get(callIndex);
            if (call == null) {
                return;
            }
            call.callMode = callMode;
            call.micMute = micMute;
            call.videoMute = videoMute;
        }
        reportLayout(call);
    }

    @Override
    public void acceptCall(int callIndex, String remoteUri, int callMode, boolean isAttendants) {
        Call call;
        List<Call> others = new ArrayList<>();
        synchronized (this) {
            call = calls.get(callIndex);
            if (call == null) {
                return;
            }
            call.callMode = callMode;
            for (Call other : calls.values()) {
                if (other != call) {
                    others.add(other);
                }
            }
        }
        // answering ends whatever call this device was in
        for (Call other : others) {
            disconnect(other, "CALL_REPLACED");
        }
        connect(call);
    }

    @Override
    public synchronized NewStatisticsInfo getStatisticsInfo() {
        NewStatisticsInfo info = new NewStatisticsInfo();
        Call call = connectedCall();
        if (call != null) {
            info.callIndex = call.index;
            info.durationMillis = System.currentTimeMillis() - call.connectedAt;
            info.participantCount = rosterOf(call).members.size();
            info.audioOnly = call.callMode == 1;
        }
        return info;
    }

    @Override
    public synchronized Map<String, Object> getStatistics() {
        Map<String, Object> map = new HashMap<>();
        Call call = connectedCall();
        map.put("callCount", calls.size());
        if (call != null) {
            map.put("callIndex", call.index);
            map.put("number", call.number);
            map.put("durationMillis", System.currentTimeMillis() - call.connectedAt);
            map.put("audioOnly", call.callMode == 1);
            map.put("micMute", call.micMute);
            map.put("videoMute", call.videoMute);
        }
        map.put("network", networkState.toString());
        return map;
    }

    @Override
    public void farEndHardwareControl(int callIndex, FECCCommand command, int angle) {
        L.i(TAG, "fecc " + command + " angle " + angle + " on call " + callIndex);
    }

    @Override
    public void sendDtmf(int callIndex, String dtmfLabel, String dtmfStr) {
        L.i(TAG, "dtmf " + dtmfStr + " on call " + callIndex);
    }

    @Override
    public synchronized void setConfig(String json) {
        Map<String, Object> values = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
        if (values != null) {
            config.putAll(values);
        }
    }

    @Override
    public synchronized void faceDetect(int callIndex, boolean open) {
        config.put("faceDetect", open);
    }

    @Override
    public synchronized void setLayoutForceTarget(int participantId) {
        config.put("forceLayoutTarget", participantId);
    }

    @Override
    public synchronized void notifyNetworkChanged(a networkState) {
        this.networkState = networkState == null ? a.a : networkState;
    }

    @Override
    public synchronized void setContentSupport(boolean contentSupport) {
        config.put("contentSupport", contentSupport);
    }

    @Override
    public synchronized void setAudioConfig(String key, int value) {
        config.put(key, value);
    }

    @Override
    public synchronized void subscribeInOutReminder(boolean subscribe) {
        config.put("inoutReminder", subscribe);
    }

    @Override
    public void startRecording(int callIndex, String remoteUri, boolean autoRecording) {
        setRecording(callIndex, true);
    }

    @Override
    public void stopRecording(int callIndex, String remoteUri) {
        setRecording(callIndex, false);
    }

    @Override
    public void annotationStart(int callIndex) {
        String url = boardUrl(callIndex, "annotation");
        report(o -> o.onAnnotationStateChanged(new CallSdkJniListener.AnnotationStateChanged(callIndex, true, url)));
    }

    @Override
    public void annotationStop(int callIndex) {
        report(o -> o.onAnnotationStateChanged(new CallSdkJniListener.AnnotationStateChanged(callIndex, false, null)));
    }

    @Override
    public void notifyCallMsgReceived(String callMsg) {
        L.i(TAG, "signalling text received, " + callMsg.length() + " chars");
    }

    @Override
    public void notifyCallMsgReceived(byte[] callMsg) {
        L.i(TAG, "signalling data received, " + callMsg.length + " bytes");
    }

    @Override
    public synchronized void customLayout(CustomLayout customLayout) {
        config.put("customLayout", customLayout);
    }

    @Override
    public void setAudioEvent(String event) {
        L.i(TAG, "audio event: " + event);
    }

    @Override
    public void mute(int callIndex, String mediaType, boolean mute) {
        Call call;
        synchronized (this) {
            call = calls.get(callIndex);
            if (call == null) {
                return;
            }
            if ("MeidaType_Audio".equals(mediaType)) {
                call.micMute = mute;
            } else if ("MeidaType_PeopleVideo".equals(mediaType)) {
                call.videoMute = mute;
            }
        }
        if (call.connected()) {
            reportRoster(call);
        }
    }

    @Override
    public synchronized void setAudioPeakMeterEnabled(boolean enabled) {
        config.put("audioPeakMeter", enabled);
    }

    @Override
    public synchronized void setEnableGPUs(GpuInfoResult gpuInfo) {
        config.put("gpus", gpuInfo == null ? null : gpuInfo.getGPU());
    }

    @Override
    public void getGpusInfo() {
        GpuInfoResult result = new GpuInfoResult();
        result.setGPU(Collections.singletonList(android.os.Build.HARDWARE));
        report(o -> o.onGPUInfoResult(result));
    }

    @Override
    public synchronized void validateSocksProxy(String server, int port, String user, String password) {
        config.put("socksProxy", server + ":" + port);
    }

    /**
     * The meeting's whiteboard opens on the cloud's board server; the state names the board's address.
     */
    @Override
    public void whiteboardStart(int callIndex) {
        String state = whiteboardState(callIndex, "start", boardUrl(callIndex, "whiteboard"));
        report(o -> o.onWhiteboardStateChanged(state));
    }

    @Override
    public void whiteboardStop(int callIndex) {
        String state = whiteboardState(callIndex, "stop", null);
        report(o -> o.onWhiteboardStateChanged(state));
    }

    /**
     * Content sent in a meeting can be annotated: the engine names the board that carries the marks.
     */
    @Override
    public void dualStreamStart(int callIndex, int contentType, int dualStreamMode, boolean autoImageShare) {
        synchronized (this) {
            Call call = calls.get(callIndex);
            if (call != null) {
                call.content = dualStreamMode;
            }
        }
        String url = boardUrl(callIndex, "annotation");
        report(o -> o.onDualStreamStateChanged(callIndex, 1, dualStreamMode, "", contentType));
        report(o -> o.onContentStateChanged(new ContentStateInfo(callIndex, "CONTENT_STATE_SENDING")));
        report(o -> o.onAnnotationStateChanged(new CallSdkJniListener.AnnotationStateChanged(callIndex, true, url)));
    }

    @Override
    public void dualStreamStop(int callIndex, int contentType, int dualStreamMode) {
        synchronized (this) {
            Call call = calls.get(callIndex);
            if (call != null) {
                call.content = -1;
            }
        }
        report(o -> o.onDualStreamStateChanged(callIndex, 0, dualStreamMode, "", contentType));
        report(o -> o.onContentStateChanged(new ContentStateInfo(callIndex, "CONTENT_STATE_IDLE")));
        report(o -> o.onAnnotationStateChanged(new CallSdkJniListener.AnnotationStateChanged(callIndex, false, null)));
    }

    @Override
    public String getSigVersion() {
        return "stand-in-1";
    }

    @Override
    public synchronized void subscribeRoster(List<String> roster) {
        config.put("rosterSubscription", new ArrayList<>(roster));
    }

    @Override
    public void requestRoster(int callIndex, int type) {
        Call call;
        synchronized (this) {
            call = calls.get(callIndex);
        }
        if (call != null && call.connected()) {
            reportRoster(call);
        }
    }

    @Override
    public synchronized void setMicDataByAEEnabled(boolean enabled) {
        config.put("micDataByAE", enabled);
    }

    // ---- engine internals ------------------------------------------------------------------

    private static void report(java.util.function.Consumer<ICallSdkObserver> event) {
        CallSdkJniListener.report(event);
    }

    private void connect(Call call) {
        synchronized (this) {
            call.state = "CALL_STATE_CONNECTED";
            call.connectedAt = System.currentTimeMillis();
        }
        int index = call.index;
        String number = call.number;
        String json = "{\"confAuxProperties\":\"{\\\"inoutReminder\\\":false}\"}";
        // the engine asks for the microphone and hands over the meeting's mixed audio before
        // the call is up, so audio starts with the connected state
        report(o -> o.onAudioStreamRequested(LOCAL_AUDIO_SOURCE, 0));
        report(o -> o.onAudioStreamReceived("RemoteAudio-" + index, 1));
        report(o -> o.onCallStateChanged(index, "CALL_STATE_CONNECTED", "", number, "", number, json));
        report(o -> o.onVideoStreamRequested(LOCAL_VIDEO_SOURCE, 1280, 720, 30f));
        reportLayout(call);
        reportRoster(call);
    }

    private void disconnect(Call call, String reason) {
        boolean wasConnected;
        synchronized (this) {
            if (calls.remove(call.index) == null) {
                return;
            }
            wasConnected = call.connected();
            call.state = "CALL_STATE_DISCONNECTED";
        }
        int index = call.index;
        String number = call.number;
        if (wasConnected) {
            report(o -> o.onAudioStreamRemoved("RemoteAudio-" + index, 1));
            report(o -> o.onAudioStreamReleased(LOCAL_AUDIO_SOURCE, 0));
        }
        report(o -> o.onCallStateChanged(index, "CALL_STATE_DISCONNECTED", reason, number, "", number, ""));
    }

    private void setRecording(int callIndex, boolean recording) {
        String name;
        synchronized (this) {
            Call call = calls.get(callIndex);
            if (call == null || !call.connected()) {
                return;
            }
            call.recording = recording;
            name = localName();
        }
        report(o -> o.onRecordStatusNotification(callIndex, recording, name));
    }

    private void roomChanged(String number) {
        Call call = null;
        synchronized (this) {
            for (Call c : calls.values()) {
                if (c.connected() && c.number.equals(number)) {
                    call = c;
                }
            }
        }
        if (call != null) {
            reportLayout(call);
            reportRoster(call);
        }
    }

    private void reportLayout(Call call) {
        ArrayList<SDKLayoutInfo> infos = new ArrayList<>();
        synchronized (CLOUD) {
            for (Member m : room(call.number).members) {
                String state = call.callMode == 1 ? "kLayoutStateAudioOnly"
                        : m.videoMute ? "kLayoutStateMute" : "kLayoutStateReceived";
                SDKLayoutInfo info = new SDKLayoutInfo(m.participantId, m.uri,
                        Base64.encodeToString(m.displayName.getBytes(UTF8), Base64.NO_WRAP),
                        "RemoteVideo-" + m.participantId, state, m.videoMute ? "MuteByUser" : "");
                info.isAudioMute = m.audioMute;
                info.isVideoMute = m.videoMute;
                infos.add(info);
            }
        }
        report(o -> o.onLayoutChanged(false, false, true, infos.size(), infos));
    }

    private void reportRoster(Call call) {
        CallSdkJniListener.PostRosterInfo roster;
        synchronized (this) {
            roster = rosterOf(call);
        }
        report(o -> o.onRosterChanged(roster));
    }

    private CallSdkJniListener.PostRosterInfo rosterOf(Call call) {
        List<CallSdkJniListener.PostRosterInfo.Member> members = new ArrayList<>();
        members.add(new CallSdkJniListener.PostRosterInfo.Member(0, String.valueOf(config.get("deviceUri")),
                localName(), call.micMute, call.videoMute || call.callMode == 1));
        synchronized (CLOUD) {
            for (Member m : room(call.number).members) {
                members.add(m.toRoster());
            }
        }
        return new CallSdkJniListener.PostRosterInfo(call.index, members);
    }

    private String localName() {
        Object name = config.get("displayName");
        return name == null ? "" : name.toString();
    }

    /**
     * The address of the meeting's board of that kind on the cloud's board server.
     */
    private synchronized String boardUrl(int callIndex, String kind) {
        Call call = calls.get(callIndex);
        return BoardServer.get().url((call == null ? "none" : call.number) + "/" + kind);
    }

    private static String whiteboardState(int callIndex, String action, String url) {
        JsonObject data = new JsonObject();
        data.addProperty("action", action);
        data.addProperty("url", url);
        JsonObject state = new JsonObject();
        state.addProperty("callIndex", String.valueOf(callIndex));
        state.addProperty("whiteboardData", data.toString());
        state.addProperty("whiteboardReason", "STATE:200");
        return state.toString();
    }

    private Call connectedCall() {
        for (Call call : calls.values()) {
            if (call.connected()) {
                return call;
            }
        }
        return null;
    }

    private static final class Call {
        final int index;
        final String number;
        String state = "CALL_STATE_INIT";
        int callMode;
        boolean micMute;
        boolean videoMute;
        boolean recording;
        int content = -1;
        long connectedAt;

        Call(int index, String number) {
            this.index = index;
            this.number = number;
        }

        boolean connected() {
            return "CALL_STATE_CONNECTED".equals(state);
        }
    }

    private static final class Room {
        String password = "";
        final List<Member> members = new ArrayList<>();
    }

    private static final class Member {
        final int participantId;
        final String uri;
        final String displayName;
        boolean audioMute;
        boolean videoMute;

        Member(int participantId, String uri, String displayName) {
            this.participantId = participantId;
            this.uri = uri;
            this.displayName = displayName;
        }

        CallSdkJniListener.PostRosterInfo.Member toRoster() {
            return new CallSdkJniListener.PostRosterInfo.Member(participantId, uri, displayName, audioMute, videoMute);
        }
    }
}
