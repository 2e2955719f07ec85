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
import com.valvirex.sdk.model.AICaptionInfo;
import com.valvirex.sdk.otf.CustomLayout;
import com.valvirex.sdk.otf.GpuInfoResult;
import com.valvirex.sdk.otf.LayoutElement;
import com.valvirex.sdk.otf.RecordingState;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
            engine.remind(number, Arrays.asList(displayName), Collections.emptyList());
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
            engine.remind(number, Collections.emptyList(), Arrays.asList(displayName));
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
     * The host of meeting {@code number} mutes everyone and, with {@code disabled}, keeps them from
     * unmuting until it is cleared again (a raised hand is then let speak).
     */
    public static void setUnmuteDisabled(String number, boolean disabled) {
        CallSdkImpl engine = current;
        Call call = engine == null ? null : engine.callIn(number);
        if (call != null) {
            report(o -> o.onConfMgmtStateChanged(new CallSdkJniListener.ConferenceMuteStateInput(call.index, disabled)));
        }
    }

    /** {@code displayName} raises (or lowers) a hand in meeting {@code number}. */
    public static void raiseHand(String number, String displayName, boolean up) {
        synchronized (CLOUD) {
            room(number).hands.remove(displayName);
            if (up) {
                room(number).hands.add(displayName);
            }
        }
    }

    /** The raised hands of meeting {@code number}, as the host sees them. */
    public static List<String> hands(String number) {
        synchronized (CLOUD) {
            return new ArrayList<>(room(number).hands);
        }
    }

    /** The cloud recording of meeting {@code number} pauses or goes on; the call in it is told. */
    public static void pauseRecording(String number, boolean pause) {
        CallSdkImpl engine = current;
        Call call = engine == null ? null : engine.callIn(number);
        if (call == null || !call.recording) {
            return;
        }
        call.recordingPaused = pause;
        report(o -> o.onRecordingStateChanged(String.valueOf(call.index),
                new RecordingState(pause ? "PAUSED" : "RECORDING"), ""));
    }

    /** Where the camera of meeting {@code number}'s room points: "pan p tilt t zoom z". */
    public static String farEndCamera(String number) {
        synchronized (CLOUD) {
            int[] c = room(number).camera;
            return "pan " + c[0] + " tilt " + c[1] + " zoom " + c[2];
        }
    }

    /** The keys that the room of meeting {@code number} received from the call's keypad. */
    public static String dtmf(String number) {
        synchronized (CLOUD) {
            return room(number).dtmf.toString();
        }
    }

    /** {@code displayName} speaks in meeting {@code number}; the call in it hears who. */
    public static void remoteSpeak(String number, String displayName) {
        CallSdkImpl engine = current;
        Call call = engine == null ? null : engine.callIn(number);
        List<String> uris = new ArrayList<>();
        synchronized (CLOUD) {
            for (Member m : room(number).members) {
                if (m.displayName.equals(displayName)) {
                    uris.add(m.uri);
                }
            }
        }
        if (call != null) {
            report(o -> o.onSpeakersChanged(new CallSdkJniListener.Speakers(uris)));
        }
    }

    /** The meeting's captioning hears {@code displayName} say {@code text}. */
    public static void remoteCaption(String number, String displayName, String text) {
        CallSdkImpl engine = current;
        Call call = engine == null ? null : engine.callIn(number);
        AICaptionInfo info = new AICaptionInfo();
        synchronized (CLOUD) {
            for (Member m : room(number).members) {
                if (m.displayName.equals(displayName)) {
                    info.setPid(m.participantId);
                }
            }
        }
        info.setSrc(text);
        info.setTarget(displayName + ": " + text);
        info.setEnd(true);
        info.setActive(true);
        if (call != null) {
            report(o -> o.onAiCaptionInfo(info));
        }
    }

    /** The host of meeting {@code number} starts a sign-in that runs {@code seconds}. */
    public static void startSignIn(String number, String questionnaireId, int seconds) {
        synchronized (CLOUD) {
            Room room = room(number);
            room.signId = questionnaireId;
            room.signOpen = true;
            room.signed.clear();
        }
        notice(number, "VOTE_SIGNATURE_START", "{\"questionnaireId\":\"" + questionnaireId + "\",\"voteType\":2,\"duration\":"
                + seconds + ",\"endAuto\":true,\"conferenceNo\":\"" + number + "\"}");
    }

    /** The host ends the sign-in of meeting {@code number}. */
    public static void stopSignIn(String number) {
        String id;
        synchronized (CLOUD) {
            Room room = room(number);
            room.signOpen = false;
            id = room.signId;
        }
        notice(number, "VOTE_SIGNATURE_STOP", "{\"questionnaireId\":\"" + id + "\",\"voteType\":2,\"endUtcTime\":"
                + System.currentTimeMillis() + ",\"conferenceNo\":\"" + number + "\"}");
    }

    /** {@code displayName} signs in to meeting {@code number}; answers a SignStatus. */
    public static String signIn(String number, String questionnaireId, String displayName) {
        synchronized (CLOUD) {
            Room room = room(number);
            if (room.signId == null || !room.signId.equals(questionnaireId)) {
                return "VOTE_NOT_FOUND";
            } else if (!room.signOpen) {
                return "VOTE_EXPIRED";
            }
            return room.signed.add(displayName) ? "SUCCESS" : "VOTE_REPEAT";
        }
    }

    /** Who signed in to the sign-in of meeting {@code number}. */
    public static List<String> signedIn(String number) {
        synchronized (CLOUD) {
            return new ArrayList<>(room(number).signed);
        }
    }

    private static void notice(String number, String type, String json) {
        CallSdkImpl engine = current;
        Call call = engine == null ? null : engine.callIn(number);
        if (call != null) {
            report(o -> o.onIMNotification(call.index, type, json));
        }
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
        Call call;
        synchronized (this) {
            call = calls.get(callIndex);
        }
        if (call == null || command == FECCCommand.FECC_STOP) {
            return;
        }
        // the room's camera turns by the angle asked (a step), or goes on turning until stopped
        int axis = command == FECCCommand.FECC_TURN_LEFT || command == FECCCommand.FECC_TURN_RIGHT ? 0
                : command == FECCCommand.FECC_TURN_UP || command == FECCCommand.FECC_TURN_DOWN ? 1 : 2;
        int sign = command == FECCCommand.FECC_TURN_LEFT || command == FECCCommand.FECC_TURN_DOWN
                || command == FECCCommand.FECC_ZOOM_OUT ? -1 : 1;
        synchronized (CLOUD) {
            room(call.number).camera[axis] += sign * angle;
        }
    }

    @Override
    public void sendDtmf(int callIndex, String dtmfLabel, String dtmfStr) {
        L.i(TAG, "dtmf " + dtmfStr + " on call " + callIndex);
        Call call;
        synchronized (this) {
            call = calls.get(callIndex);
        }
        if (call != null) {
            synchronized (CLOUD) {
                room(call.number).dtmf.append(dtmfStr);
            }
        }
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
    public void faceDetect(int callIndex, boolean open) {
        Call call;
        synchronized (this) {
            config.put("faceDetect", open);
            call = calls.get(callIndex);
        }
        if (call != null && open) {
            reportFaces(call);
        }
    }

    @Override
    public synchronized void setLayoutForceTarget(int participantId) {
        config.put("forceLayoutTarget", participantId);
    }

    @Override
    public void notifyNetworkChanged(a networkState) {
        Call call;
        synchronized (this) {
            this.networkState = networkState == null ? a.a : networkState;
            call = connectedCall();
        }
        if (call != null) {
            reportNetworkLevel();
        }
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
    public void customLayout(CustomLayout customLayout) {
        Call call;
        synchronized (this) {
            config.put("customLayout", customLayout);
            call = connectedCall();
        }
        if (call != null) {
            reportLayout(call);
        }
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
        String json = "{\"confAuxProperties\":\"{\\\"inoutReminder\\\":true}\"}";
        // the engine asks for the microphone and hands over the meeting's mixed audio before
        // the call is up, so audio starts with the connected state
        report(o -> o.onAudioStreamRequested(LOCAL_AUDIO_SOURCE, 0));
        report(o -> o.onAudioStreamReceived("RemoteAudio-" + index, 1));
        report(o -> o.onCallStateChanged(index, "CALL_STATE_CONNECTED", "", number, "", number, json));
        report(o -> o.onVideoStreamRequested(LOCAL_VIDEO_SOURCE, 1280, 720, 30f));
        reportLayout(call);
        reportRoster(call);
        reportNetworkLevel();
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
            call.recordingPaused = false;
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
            if (Boolean.TRUE.equals(config.get("faceDetect"))) {
                reportFaces(call);
            }
        }
    }

    /** Tells a call in meeting {@code number} who joined and left, when it asked to be told. */
    private void remind(String number, List<String> joined, List<String> left) {
        Call call = callIn(number);
        if (call != null && Boolean.TRUE.equals(config.get("inoutReminder"))) {
            report(o -> o.onInOutReminder(new CallSdkJniListener.InOutReminder(joined, left)));
        }
    }

    /** Each face in the room's videos: the participant's, named when face recognition is on. */
    private void reportFaces(Call call) {
        boolean named = Boolean.TRUE.equals(config.get("enableFaceRecognize"));
        List<String> faces = new ArrayList<>();
        synchronized (CLOUD) {
            for (Member m : room(call.number).members) {
                faces.add("{\"participantId\":" + m.participantId + ",\"callUri\":\"" + m.uri + "\",\"type\":0,\"seq\":"
                        + faces.size() + ",\"positionVec\":[{\"left\":320,\"top\":180,\"right\":640,\"bottom\":540,\"name\":\""
                        + (named ? m.displayName : "") + "\"}]}");
            }
        }
        for (String face : faces) {
            report(o -> o.onAiFaceRecv(face));
        }
    }

    /** Signal level 0 (no network) to 4, from the network the engine was last told of. */
    private void reportNetworkLevel() {
        int type = networkState.b;
        int level = type == a.TYPE_NONE ? 0 : type == 1 ? 4 : 3;
        report(o -> o.onNetworkIndicatorLevel(level));
    }

    private synchronized Call callIn(String number) {
        for (Call c : calls.values()) {
            if (c.connected() && c.number.equals(number)) {
                return c;
            }
        }
        return null;
    }

    private void reportLayout(Call call) {
        ArrayList<SDKLayoutInfo> infos = new ArrayList<>();
        synchronized (CLOUD) {
            List<Member> members = new ArrayList<>(room(call.number).members);
            Object custom = config.get("customLayout");
            if (custom instanceof CustomLayout && ((CustomLayout) custom).getLayoutInfos() != null) {
                // a custom layout puts its participants first, in its order
                List<Integer> order = new ArrayList<>();
                for (LayoutElement e : ((CustomLayout) custom).getLayoutInfos()) {
                    order.add(e.getParticipantId());
                }
                members.sort((x, y) -> rank(order, x.participantId) - rank(order, y.participantId));
            }
            for (Member m : members) {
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

    private static int rank(List<Integer> order, int participantId) {
        int i = order.indexOf(participantId);
        return i < 0 ? order.size() : i;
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
        boolean recordingPaused;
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
        final List<String> hands = new ArrayList<>();
        /** The room camera's pan, tilt and zoom. */
        final int[] camera = new int[3];
        final StringBuilder dtmf = new StringBuilder();
        String signId;
        boolean signOpen;
        final Set<String> signed = new LinkedHashSet<>();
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
