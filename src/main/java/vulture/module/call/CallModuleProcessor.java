/*
 * Tracks the calls of one client and drives the call SDK, the camera helper and the audio module
 * from a single SparseArray of CallSession objects keyed by call index. Sessions are added by
 * startCall, onIncommingCall and onCallReplace, and removed by onCallStateChanged on disconnect,
 * by onCallException for outgoing calls, and by local drops of sessions with no remote URI.
 * App-facing methods mostly pass through to ICallSdk. SDK callbacks update the sessions and are
 * posted as Message objects with numeric what codes on MessageBus. When the last session leaves
 * the map, audio capture stops and the camera is closed and destroyed. Network state from
 * setNetworkState and onPushStateChanged reaches the SDK only through notifyNetworkChanged.
 */
package vulture.module.call;

import android.content.Context;
import android.log.L;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.utils.BaseUtils;

import com.valvirex.module.call.camera.CameraHelper;
import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CallSession;
import com.valvirex.module.call.data.CdrEvent;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.module.call.data.LayoutChange;
import com.valvirex.module.call.data.MuteFlag;
import com.valvirex.module.call.data.NewStatisticsInfo;
import com.valvirex.module.call.data.Provision;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.module.call.model.CallReplaceEvent;
import com.valvirex.sdk.observer.MessageBus;
import com.valvirex.sdk.model.AICaptionInfo;
import com.valvirex.sdk.otf.AudioDataListener;
import com.valvirex.sdk.otf.CustomLayout;
import com.valvirex.sdk.otf.GpuInfoResult;
import com.valvirex.sdk.otf.RecordingState;
import com.valvirex.util.Booleans;
import com.valvirex.util.JsonUtil;
import com.valvirex.util.Optionals;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vulture.module.audio.AudioHost;
import vulture.module.audio.AudioModule;
import vulture.module.call.nativemedia.NativeDataSourceManager;
import vulture.module.call.sdk.CallSdkImpl;
import vulture.module.call.sdk.CallSdkJni;
import vulture.module.call.sdk.CallSdkJniListener;
import vulture.module.call.sdk.ICallSdk;
import vulture.module.call.sdk.ICallSdkObserver;

/**
 * 功能描述:<br/>
 * (处理呼叫会话)
 */
public final class CallModuleProcessor implements ICallSdkObserver {

    /**
     * Kept from the constructor, where its assets are handed to the face-detect model setup.
     */
    private Context context;

    /**
     * Audio side of the call: it receives every call state change, audio stream request and
     * release, mute and speaker routing, and it stops capture when the session map empties.
     */
    private AudioModule mediaManager;
    /**
     * Stream id from the most recent onVideoStreamRequested; it stays null until the first request
     * and is returned by getVideoStreamId.
     */
    private String videoStreamId;
    /**
     * Opened by startCall and acceptCall, muted or unmuted by mode, mute and hands-free changes,
     * and closed then destroyed by removeSession once no session remains.
     */
    private CameraHelper cameraManager;

    /**
     * Created in the constructor as CallSdkImpl; every signalling command in this class goes
     * through it.
     */
    private ICallSdk callSdk;

    /**
     * Last state given to setNetworkState, possibly rebuilt by onPushStateChanged; it reaches the
     * SDK only while pushConnected is true.
     */
    private android.util.a networkInfo;
    /**
     * False until onPushStateChanged reports a connection; while false, notifyNetworkChanged sends
     * android.util.a.a instead of networkInfo.
     */
    private boolean pushConnected;
    /**
     * Layout list from the previous onLayoutChanged, null before the first one; it is compared
     * with the next list to detect leaving the all-observing state.
     */
    private ArrayList<SDKLayoutInfo> layoutInfos = null;
    /**
     * Set by setHandsFree; while true the camera is kept muted on a switch to video mode, on
     * accepting a video call and on a video unmute request.
     */
    private boolean handsFree;
    private AudioHost config;
    /**
     * Keyed by call index; each index maps to at most one session, and onIncommingCall throws on a
     * duplicate.
     */
    private final SparseArray<CallSession> sessions = new SparseArray<>();

    /**
     * Static, so it needs no instance; a null template path becomes an empty string before the
     * native call, and the mode and size pass through unchanged.
     */
    public static void setVirtualBgMode(int bgMode, String bgTemplatePath, int bgWidth, int bgHeight) {
        if (bgTemplatePath == null) {
            bgTemplatePath = "";
        }

        NativeDataSourceManager.setVirtualBgMode(bgMode, bgTemplatePath, bgWidth,
                bgHeight);
    }


    /**
     * Order of setup: SDK implementation, audio module and camera helper first, then the
     * face-detect model is loaded from the app assets, and the virtual background callback is set
     * to null with false.
     */
    public CallModuleProcessor(Context context, AudioHost config) {
        this.context = context;
        this.config = config;
        callSdk = new CallSdkImpl();
        mediaManager = new AudioModule(context, config);
        cameraManager = new CameraHelper(context);
        CallSdkJni.initFaceDetectModel(this.context.getAssets());
        NativeDataSourceManager.setVirtualBgCallback(null, false);
    }

    /**
     * Passes a fixed layout mode name to the SDK as its layout configuration.
     */
    public void setNemoLayoutMode() {
        callSdk.setLayoutConfig("kLayoutModeNemoApp");
    }

    public void setAudioFeature() {
        callSdk.setAudioFeature(1,478,100);
    }

    /**
     * Returns the SDK-generated index that the other per-call methods take. If any session is
     * already CALL_STATE_CONNECTED, every current call is dropped first with reason "STATE:200";
     * sessions in other states do not trigger this.
     */
    public int startCall(String calleeUri, String meetingId, String vcNumber, boolean micMute, boolean videoMute, boolean needLpr) {
        if (this.hasConnectedCall()) {
            this.dropCurrentCalls("STATE:200");
        }

        int callIndex = callSdk.generateCallIndex();
        // The session is registered before callSdk.startCall, so that state callbacks for this
        // index find it in the map. Its third argument is 0 here, and 1 for incoming and replaced
        // sessions.
        CallSession tmpCall = new CallSession(callIndex, calleeUri, 0, 0, "CALL_STATE_INIT");
        sessions.put(callIndex, tmpCall);
        // The camera opens even when videoMute is true; the mute is carried by the flag passed to
        // the SDK.
        cameraManager.open();
        L.i("CallModuleProcessor", "onSessionCreated callMode " + 0 + ", session size: " + sessions.size());

        List<MuteFlag> muteFlags = new ArrayList<MuteFlag>();
        // Flag 0 carries the microphone mute and flag 2 the camera mute. These are the
        // two mute flags passed to the SDK on start.
        muteFlags.add(new MuteFlag(0, micMute));
        muteFlags.add(new MuteFlag(2, videoMute));

        // The null and 0 arguments and the "app_contact" tag are fixed for every outgoing call
        // from this method.
        callSdk.startCall(callIndex, calleeUri, null,
                0,
                meetingId,
                vcNumber,
                "app_contact",
                muteFlags,
                needLpr);

        return callIndex;
    }

    /**
     * Unknown indexes still get endCall, because a null session falls into the else branch.
     */
    public void dropCall(int callIndex, String reason) {
        L.i("CallModuleProcessor", "user drop call index == " + callIndex);
        CallSession callSession = sessions.get(callIndex);
        if (callSession != null && TextUtils.isEmpty(callSession.getRemote())) {//同步会议，同步过来的通话没有 remoteuri
            removeSession(callIndex);
        } else {
            // The session is only marked disconnected here and stays in the map; it is removed
            // when onCallStateChanged reports CALL_STATE_DISCONNECTED for this index.
            callSdk.endCall(callIndex, reason);
            if (callSession != null) {
                callSession.setState("CALL_STATE_DISCONNECTED");
            }
        }
    }

    /**
     * Mode 1 is audio and 0 is video in this method. A request for the mode the call already has
     * is ignored. Any other mode, such as 3 set elsewhere, counts as neither, so for example mode
     * 3 with isAudioMode false is not 0 and proceeds to switch to 0.
     */
    public void changeCallMode(int callIndex, boolean isAudioMode) {
        CallSession callSession = sessions.get(callIndex);
        if (callSession == null) {
            L.i("CallModuleProcessor", "changeCallModule callSession is null");
            return;
        }

        int callMode = callSession.callMode();

        int newCallMode = 0;
        if (isAudioMode) {
            if (1 == callMode) {
                L.e("CallModuleProcessor", "ignore this request because is already in audioMode and callMode is " + callMode);
                return;
            }

            newCallMode = 1;
            cameraManager.mute();
        }else {
            if (0 == callMode) {
                L.e("CallModuleProcessor", "ignore this request because is already in videoMode and callMode is " + callMode);
                return;
            }

            newCallMode = 0;

            // Going back to video keeps the camera muted while hands-free is on, and unmutes it
            // otherwise.
            if (handsFree) {
                cameraManager.mute();
            } else {
                cameraManager.unmute();
            }
        }
        // The SDK is told first, with the session's current mic and video mute flags, and only
        // then is the stored mode updated.
        callSdk.changeCallMode(callIndex, newCallMode, callSession.isMicMute(), callSession.isVideoMute());

        callSession.setCallMode(newCallMode);
    }

    /**
     * With no sessions it still posts 3004 with a synthetic disconnected session at index 0, so
     * listeners see a disconnect even when nothing was active.
     */
    public void dropCurrentCalls(String reason) {
        int num = sessions.size();
        L.i("CallModuleProcessor", "dropCurrentCall sessions size == " + num);
        if (num == 0) {
            CallSession callSession = new CallSession(0, "", 0, 0, "CALL_STATE_DISCONNECTED");
            Message msg = Message.obtain();
            msg.what = 3004;
            msg.obj = callSession;
            MessageBus.getInstance().sendMessage(msg);
        } else {
            // Walks from the highest position down, because removeSession deletes entries inside
            // the loop, and removing at position i leaves the positions below i unchanged.
            for (int i = num - 1; i >= 0; i--) {
                CallSession callSession = sessions.get(sessions.keyAt(i));
                L.i("CallModuleProcessor", "dropCurrentCall callSession: " + callSession);
                if(callSession != null && TextUtils.isEmpty(callSession.getRemote())) {//同步会议，同步过来的通话没有 remoteuri
                    removeSession(sessions.keyAt(i));
                }else {
                    // endCall does not remove the session here; removal waits for the disconnected
                    // state callback.
                    callSdk.endCall(sessions.keyAt(i), reason);
                }
            }
        }
    }

    /**
     * For a video call with hands-free on, the camera is neither opened nor muted here, and it
     * keeps whatever state it had.
     */
    public void acceptCall(int callIndex, CallInfo params, boolean isAttendants) {
        // An audio-only call keeps the camera muted; a video call opens it unless in hands-free mode.
        if (params.getCallMode() == 1) {
            cameraManager.mute();
        } else if (!handsFree) {
            cameraManager.open();
        }
        // The call mode from params goes to the SDK unchanged, together with the remote URI and
        // the attendants flag.
        callSdk.acceptCall(callIndex, params.getRemoteURI(), params.getCallMode(), isAttendants);
    }

    public NewStatisticsInfo getStatisticsInfo() {
        return callSdk.getStatisticsInfo();
    }

    public Map<String, Object> getStatistics() {
        return callSdk.getStatistics();
    }

    /**
     * 远程硬件控制(遥控)
     */
    public void farEndHardwareControl(int callIndex, FECCCommand onControl, int onAndOff) {
        L.i("CallModuleProcessor", " farEndHardwareControl user drop callModuleProcessor index == " + callIndex + "command==" + onControl + "angle==" + onAndOff);
        callSdk.farEndHardwareControl(callIndex, onControl,onAndOff);
    }

    public void sendDtmf(int callIndex, String dtmfLabel, String dtmfStr) {
        callSdk.sendDtmf(callIndex, dtmfLabel, dtmfStr);
    }

    public void setUiNeedSpeakers(boolean uiNeedSpeakers){
        // Each of these three setters builds a one-key map and hands it to setConfig as JSON, so
        // the SDK gets one option per call rather than a full configuration.
        Map<String,Object> map = new HashMap<>(1);
        map.put("uiNeedSpeakers",uiNeedSpeakers);
        callSdk.setConfig(JsonUtil.toJson(map));
    }

    public void setFaceRecognize(boolean enableFaceRecognize){
        Map<String,Object> map = new HashMap<>(1);
        map.put("enableFaceRecognize",enableFaceRecognize);
        callSdk.setConfig(JsonUtil.toJson(map));
    }

    /**
     * 是否开启电子徽章
     */
    public void setElectronicBadge(boolean electronicBadge){
        Map<String,Object> map = new HashMap<>(1);
        map.put("electronicBadge",electronicBadge);
        callSdk.setConfig(JsonUtil.toJson(map));
    }


    public void faceDetect(int callIndex, boolean isOpen) {
        callSdk.faceDetect(callIndex, isOpen);
    }

    public boolean isVirtualBackgroundOn() {
        return mediaManager.isMuted();
    }

    public void setVirtualBackground(boolean enabled) {
        mediaManager.setMuted(enabled);
    }

    /**
     * The state is sent at once, but while push is disconnected notifyNetworkChanged sends
     * android.util.a.a instead.
     */
    public void setNetworkState(android.util.a networkState) {
        this.networkInfo = networkState;
        notifyNetworkChanged();
    }

    public void forceLayoutTarget(int participantID) {
        L.i("CallModuleProcessor", "setLayoutForceTarget called, participantID=" + participantID);
        callSdk.setLayoutForceTarget(participantID);
    }


    /**
     * Ignored completely, pushConnected included, until setNetworkState has supplied a state.
     */
    public void onPushStateChanged(boolean connected, InetAddress publicAddress) {
        if (networkInfo == null) {
            return;
        }

        this.pushConnected = connected;
        L.i("CallModuleProcessor", "onPushStateChanged mNetworkState: " + networkInfo);
        InetAddress currentAddress;

        // The state is rebuilt only when push is connected, the public address has a non-empty
        // host address, and networkInfo.c is null or has a different host address, compared
        // ignoring case. Otherwise networkInfo is kept as it is.
        if (pushConnected && publicAddress != null && !TextUtils.isEmpty(publicAddress.getHostAddress())
                && (networkInfo.c == null || !publicAddress.getHostAddress().equalsIgnoreCase(networkInfo.c.getHostAddress()))){
            currentAddress = publicAddress;
            L.i("CallModuleProcessor", "onPushStateChanged: reset localAddress according to websocket callback. original is "
                    + (networkInfo.c == null ? "": networkInfo.c.getHostAddress())
                    + ", current is " + currentAddress.getHostAddress());
            // A new android.util.a is built from networkInfo.b and the public address, and later
            // notifications use it.
            networkInfo = new android.util.a(networkInfo.b, currentAddress);
        }
        notifyNetworkChanged();
    }

    /**
     * Shared by setNetworkState and onPushStateChanged, so both paths apply the same rule: the
     * real state while pushConnected is true, android.util.a.a otherwise.
     */
    private void notifyNetworkChanged() {
        android.util.a networkState;
        if (pushConnected) {
            networkState = networkInfo;
        } else {
            networkState = android.util.a.a;
        }
        callSdk.notifyNetworkChanged(networkState);
    }

    public void setContentSupport(boolean contentSupport) {
        callSdk.setContentSupport(contentSupport);
    }


    /**
     * The int goes to the SDK audio config under "enableNewFc" without checks.
     */
    public void setNewFcEnabled(int enable) {
        callSdk.setAudioConfig("enableNewFc", enable);
    }

    /**
     * True as soon as any session reports isOutgoing; an empty map gives false.
     */
    private boolean hasOutgoingCall() {
        int size = sessions.size();

        for (int i = 0; i < size; i++) {
            CallSession callSession = sessions.valueAt(i);
            if (callSession != null && callSession.isOutgoing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for a session in CALL_STATE_CONNECTED; an empty map gives false.
     */
    private boolean hasConnectedCall() {
        int size = sessions.size();
        for (int i = 0; i < size; i++) {
            CallSession callSession = sessions.valueAt(i);
            String state = callSession.state();
            if ("CALL_STATE_CONNECTED".equals(state)) {
                return true;
            }
        }
        return false;
    }

    /**
     * CONNECTED, PROCESSING, OFFERING and IDLE count as active, while INIT and DISCONNECTED do
     * not. So a call just created by startCall in CALL_STATE_INIT does not count until the SDK
     * reports another state.
     */
    public boolean hasActiveCall() {
        int size = sessions.size();
        for (int i = 0; i < size; i++) {
            CallSession callSession = sessions.valueAt(i);
            if ("CALL_STATE_CONNECTED".equals(callSession.state())
                    || "CALL_STATE_PROCESSING".equals(callSession.state())
                    || "CALL_STATE_OFFERING".equals(callSession.state())
                    || "CALL_STATE_IDLE".equals(callSession.state())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Iterates over a copy of the list. An empty list returns true, but onLayoutChanged never
     * passes an empty one, because it checks Optionals.isEmtpy first.
     */
    private static boolean allLayoutsObserving(ArrayList<SDKLayoutInfo> layoutInfos) {
        List<SDKLayoutInfo> list = new ArrayList<>(layoutInfos);
        for (SDKLayoutInfo layoutInfo : list) {
            if (!"kLayoutStateObserving".equals(layoutInfo.getLayoutVideoState())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCallEventReport(final int callIndex, String event, String cause) {
        // Do noop
    }

    /**
     * Unknown indexes are ignored. A server value of NO_MEDIA_EXCEPTION, in any case, is only
     * logged. Other values post 3024 with the server string.
     */
    @Override
    public void onCallException(int callIndex, final String[] e, final String server) {
        CallSession callSession = sessions.get(callIndex);
        if (callSession == null) {
            L.i("CallModuleProcessor", "session is null");
            return;
        }

        if ("NO_MEDIA_EXCEPTION".equalsIgnoreCase(server)) {
            L.i("CallModuleProcessor", "CMP, handleCallException, NO_MEDIA_EXCEPTION");
            return;
        }
        Message msg = Message.obtain();
        msg.what = 3024;
        msg.obj = server;
        MessageBus.getInstance().sendMessage(msg);
        // Only outgoing sessions are removed here, which may trigger camera and capture teardown
        // when it was the last one; incoming sessions stay in the map.
        if (callSession.isOutgoing()) {
            removeSession(callIndex);
            callSession.setState("CALL_STATE_DISCONNECTED");
        }
    }

    @Override
    public void onVideoStreamReleased(String streamId) {

    }

    /**
     * Callbacks for indexes not in the map are logged and otherwise ignored, so they post nothing
     * and do not reach the audio module.
     */
    @Override
    public void onCallStateChanged(int callIndex, String state, String reason, String remoteURI, String nodeAddress, String displayName, String json) {
        CallSession callSession = sessions.get(callIndex);
        L.i("CallModuleProcessor", "onCallStateChanged session: " + callSession);
        L.i("CallModuleProcessor", "onCallStateChanged callIndex: " + callIndex + ", state: " + state);
        if (callSession != null) {
            // remoteURI is stored as the meeting id and displayName as the vc number.
            callSession.setMeetingId(remoteURI);
            callSession.setState(state);
            callSession.setReason(reason);
            callSession.setVcNumber(displayName);

            L.i("CallModuleProcessor", "onCallStateChanged call session: " + callSession.toString());
            if ("CALL_STATE_DISCONNECTED".equals(state)) {
                Message msg = Message.obtain();
                msg.what = 3004;
                // The session's own state is already DISCONNECTED at this point, so it does not
                // count. For example, with A connected and B disconnecting, arg1 is 1; with B
                // alone it is 0.
                msg.arg1 = Booleans.b2i(hasActiveCall());
                msg.obj = callSession;
                MessageBus.getInstance().sendMessage(msg);
                L.i("CallModuleProcessor", "onCallDisconnect called, callIndex=" + callIndex);
                removeSession(callIndex);
                // The mic is unmuted on the audio module only when no outgoing or connected
                // session remains and this session had its mic muted.
                if (!hasOutgoingCall() && !hasConnectedCall()) {
                    if (callSession != null && callSession.isMicMute()) {
                        mediaManager.setMuted(false);
                    }
                }

                // While another call is still active, the audio module does not receive the
                // disconnected state.
                if (!hasActiveCall()) {
                    L.i("CallModuleProcessor", "isCalling handlerCallStateChanged: " + state);
                    mediaManager.onCallState(state);
                }

                L.i("CallModuleProcessor", "onCallStateChanged: session size " + sessions.size());

            } else {
                // Every non-disconnect state goes to the audio module, and 3004 is posted with
                // arg1 left at 0.
                mediaManager.onCallState(state);
                L.i("CallModuleProcessor", "not disconnected state: " + callSession.toString());

                Message msg = Message.obtain();
                msg.what = 3004;
                msg.obj = callSession;
                MessageBus.getInstance().sendMessage(msg);
            }

            // The JSON must contain confAuxProperties as a string that itself holds JSON with a
            // boolean inoutReminder. A missing key or bad JSON throws JSONException, which is
            // printed, and the subscription is skipped; the state handling above has already run.
            if("CALL_STATE_CONNECTED".equals(state) && !TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String confAuxProperties = jsonObject.getString("confAuxProperties");
                    JSONObject auxPropertiesObj = new JSONObject(confAuxProperties);
                    boolean inoutReminder = auxPropertiesObj.getBoolean("inoutReminder");

                    callSdk.subscribeInOutReminder(inoutReminder);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removing an index not in the map changes nothing in SparseArray, but the size check still
     * runs, so an empty map repeats the teardown.
     */
    private void removeSession(int callIndex) {
        L.i("CallModuleProcessor", "onSessionRemove called, callIndex=" + callIndex);
        sessions.remove(callIndex);
        if (sessions.size() == 0) {
            mediaManager.stopCapture();
            cameraManager.close();
            cameraManager.destroy();
        }
    }

    /**
     * An existing session is moved from the old index to the new one and marked connected. Without
     * one, a connected session is created from the event's remote URI with mode 0. Either way 3076
     * is posted with the new index, and the audio module gets CALL_STATE_CONNECTED.
     */
    @Override
    public void onCallReplace(CallReplaceEvent callReplace) {
        CallSession oldCallSession = sessions.get(callReplace.oldCallIndex);
        if (oldCallSession != null) {
            L.i("CallModuleProcessor", "oldSession: " + oldCallSession);
            sessions.remove(callReplace.oldCallIndex);
            oldCallSession.setState("CALL_STATE_CONNECTED");
            L.i("CallModuleProcessor", "newSession: " + oldCallSession);
            sessions.put(callReplace.callIndex, oldCallSession);
        } else {
            CallSession newSession = new CallSession(callReplace.callIndex, callReplace.remoteUri, 1, 0, "CALL_STATE_CONNECTED");
            L.i("CallModuleProcessor", "newSessions: " + newSession);
            sessions.put(callReplace.callIndex, newSession);
        }

        Message msg = Message.obtain();
        msg.what = 3076;
        msg.arg1 = callReplace.callIndex;
        MessageBus.getInstance().sendMessage(msg);
        mediaManager.onCallState("CALL_STATE_CONNECTED");
    }

    /**
     * Synchronized. callExists is computed before the new session is added, so the new call does
     * not count itself.
     */
    @Override
    public synchronized void onIncommingCall(int callIndex, CallInfo info, boolean withVideo) {
        L.i("CallModuleProcessor", "onIncommingCall: " + callIndex);
        boolean callExists = hasActiveCall();
        CallSession oldSession = sessions.get(callIndex);
        if (oldSession != null) {
            throw new IllegalStateException("call index is duplicated: " + callIndex);
        }

        int callMode = info.getCallMode();
        String remoteURI = info.getRemoteURI();
        String state = info.getCallState();

        CallSession callSession = new CallSession(callIndex, remoteURI, 1, callMode, state);
        sessions.put(callIndex, callSession);
        // Another active call with none connected, for example one still in PROCESSING, makes this
        // call be rejected with "busy" through dropCall. That either ends it in the SDK or, with
        // an empty remote URI, removes it locally.
        if (callExists && !hasConnectedCall()) {
            dropCall(callIndex, "busy");
        } else {
            Message msg = Message.obtain();
            // 3201 marks a call arriving during a connected call and 3104 a normal one. arg1 is 1
            // for video, arg2 the index, and obj the CallInfo.
            if (hasConnectedCall()) {
                L.i("CallModuleProcessor", "in call coming call");
                msg.what = 3201;
            } else {
                L.i("CallModuleProcessor", "normal coming call");
                msg.what = 3104;
            }
            msg.arg1 = Booleans.b2i(withVideo);
            msg.arg2 = callIndex;
            msg.obj = info;
            MessageBus.getInstance().sendMessage(msg);
        }
    }

    /**
     * Forwards the conference mute state object as message 3103 without inspecting it.
     */
    @Override
    public void onConfMgmtStateChanged(CallSdkJniListener.ConferenceMuteStateInput conferenceMuteStateInput) {
        Message msg = Message.obtain();
        msg.what = 3103;
        msg.obj = conferenceMuteStateInput;
        MessageBus.getInstance().sendMessage(msg);
    }


    @Override
    public void onConfCall(int callIndex, CallInfo callInfo) {

    }

    @Override
    public void onConfereeStateChanged(String participantUri, boolean isOnline, String reason) {

    }

    @Override
    public void onCDRReport(CdrEvent cdrEvent) {

    }

    /**
     * Requests whose larger side is below 1280 are raised to 1280x720 at 30 fps. For example,
     * 640x360 becomes 1280x720@30, while 1920x1080 or a portrait 720x1280 passes through with its
     * own fps.
     */
    @Override
    public void onVideoStreamRequested(String streamId, int maxWidth, int maxHeight, float maxFps) {
        videoStreamId = streamId;
        L.i("CallModuleProcessor", "onVideoStreamRequested videoMaxResolutionTx: " + config.getVideoMaxResolutionTx());
        if (Math.max(maxWidth, maxHeight) < 1280) {
            cameraManager.requestVideoStream(streamId, 1280, 720, 30f);
        } else {
            cameraManager.requestVideoStream(streamId, maxWidth, maxHeight, maxFps);
        }
    }


    /**
     * The index, recording flag and display name travel in the message bundle under "callIndex",
     * "isStart" and "displayname" for message 3005.
     */
    @Override
    public void onRecordStatusNotification(int callIndex, boolean isRecording, String displayName) {
        Message msg = Message.obtain();
        msg.what = 3005;
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putBoolean("isStart",isRecording);
        msg.getData().putString("displayname", displayName);
        MessageBus.getInstance().sendMessage(msg);
    }

    public void startRecording(int callIndex,String remoteUri){
        L.i("CallModuleProcessor", "user drop callModuleProcessor index == " + callIndex + "remoteUri==" + remoteUri);
        // The third argument to the SDK is always false from this method.
        callSdk.startRecording(callIndex,remoteUri,false);
    }

    public void stopRecording(int callIndex,String remoteUri){
        callSdk.stopRecording(callIndex,remoteUri);
    }

    /**
     * The callIndex string is stored under "recordreason" and reason under "record_mode". Each
     * goes through BaseUtils.toStr with "" as its second argument, and the state is added as a
     * Parcelable.
     */
    @Override
    public void onRecordingStateChanged(String callIndex, RecordingState recordingState, String reason) {
        Message msg = Message.obtain();
        msg.what = 3108;
        msg.getData().putString("recordreason", BaseUtils.toStr(callIndex, ""));
        msg.getData().putParcelable("record_state",recordingState);
        msg.getData().putString("record_mode", BaseUtils.toStr(reason, ""));
        MessageBus.getInstance().sendMessage(msg);
    }



    /**
     * The audio stream callbacks below are forwarded to the audio module with the stream id and
     * codec type unchanged.
     */
    @Override
    public void onAudioStreamRequested(String streamID, int codecType) {
        mediaManager.handleAudioStreamRequested(streamID, codecType);
    }

    @Override
    public void onAudioStreamReleased(String streamID, int codecType) {
        mediaManager.handleAudioStreamReleased(streamID, codecType);
    }

    @Override
    public void onAudioStreamReceived(String streamID, int codecType) {
        // Only a received stream is also posted on the bus, as 3105 with the codec in arg1, before
        // the audio module handles it.
        Message msg = Message.obtain();
        msg.what = 3105;
        msg.arg1 = codecType;
        msg.obj = streamID;
        MessageBus.getInstance().sendMessage(msg);
        mediaManager.handleAudioStreamReceived(streamID, codecType);
    }

    @Override
    public void onAudioStreamRemoved(String streamID, int codecType) {
        mediaManager.handleAudioStreamRemoved(streamID, codecType);
    }

    /**
     * A null or empty list skips the mode check but is still stored below. The next non-empty
     * update then sees lastObserving as false, so leaving observing right after an empty update
     * switches no call.
     */
    @Override
    public void onLayoutChanged(boolean isContentLayout, boolean lastFrame, boolean layoutUpdated, int layoutSize, ArrayList<SDKLayoutInfo> layoutInfo) {
        if (!Optionals.isEmtpy(layoutInfo)) {
            boolean lastObserving = false;
            if (!Optionals.isEmtpy(layoutInfos)) {
                lastObserving = allLayoutsObserving(layoutInfos);
            }

            boolean currentObserving = allLayoutsObserving(layoutInfo);
            // leaving an all-observing layout switches a connected mode-3 call back to video mode
            if (lastObserving && !currentObserving) {
                // Only the first connected session in mode 3 is switched, and 3083 is posted with
                // its index, because the loop breaks after the first match.
                for (int i = 0; i < sessions.size(); i++) {
                    CallSession callSession = sessions.valueAt(i);
                    if (callSession != null && "CALL_STATE_CONNECTED".equals(callSession.state()) && 3 == callSession.callMode()) {
                        callSession.setCallMode(0);
                        Message msg = Message.obtain();
                        msg.what = 3083;
                        msg.arg1 = callSession.callIndex;
                        MessageBus.getInstance().sendMessage(msg);
                        break;
                    }
                }
            }
        }
        // The incoming list is stored as it is passed in, so the next callback compares against
        // this list. A null list is stored too, and is logged as null on the next line.
        layoutInfos = layoutInfo;
        L.i("CallModuleProcessor", "layout info is " + layoutInfo);
        Message msg = Message.obtain();
        msg.what = 3025;
        // Message 3025 is posted on every callback, whether or not a session changed mode.
        msg.obj = new LayoutChange(isContentLayout, lastFrame, layoutUpdated, layoutSize, layoutInfo);
        MessageBus.getInstance().sendMessage(msg);
    }

    /**
     * The roster, video status, event, content, network level, IM and whiteboard callbacks below
     * only wrap their arguments in a message with a fixed code and post it.
     */
    @Override
    public void onRosterChanged(CallSdkJniListener.PostRosterInfo rosterInfo) {
        Message msg = Message.obtain();
        msg.what = 3026;
        msg.obj = rosterInfo;
        MessageBus.getInstance().sendMessage(msg);
    }

    @Override
    public void onVideoStatusChange(int videoStatus) {
        L.e("CallModuleProcessor", "onVideoStatusChange videoStatus=" + videoStatus);
        Message msg = Message.obtain();
        msg.what = 3107;
        msg.arg1 = videoStatus;
        MessageBus.getInstance().sendMessage(msg);
    }

    @Override
    public void onEventReport(String eventJson) {
        Message msg = Message.obtain();
        msg.what = 3029;
        msg.obj = eventJson;
        MessageBus.getInstance().sendMessage(msg);
    }

    @Override
    public void onContentStateChanged(ContentStateInfo contentStateInfo) {
        L.e("CallModuleProcessor", "content info = " + contentStateInfo.toString());
        Message msg = Message.obtain();
        msg.what = 3067;
        msg.obj = contentStateInfo;
        MessageBus.getInstance().sendMessage(msg);
    }

    @Override
    public void onNetworkIndicatorLevel(int level) {
        L.e("CallModuleProcessor", "onNetworkIndicatorLevel level=" + level);
        Message msg = Message.obtain();
        msg.what = 3106;
        msg.arg1 = level;
        MessageBus.getInstance().sendMessage(msg);
    }

    /**
     * The bundle keys keep the parameter spelling "nofitication_type" and "nofitication_values",
     * so readers must use exactly these keys.
     */
    @Override
    public void onIMNotification(int callIndex, String nofitication_type, String nofitication_values) {
        Message msg = Message.obtain();
        msg.what = 3112;
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putString("nofitication_type", nofitication_type);
        msg.getData().putString("nofitication_values", nofitication_values);
        MessageBus.getInstance().sendMessage(msg);
    }

    /**
     * 监听双流状态
     */
    @Override
    public void onDualStreamStateChanged(int callIndex, int update_type, int dualStreamMode, String mimeType, int layoutType) {
        // update_type goes into the bundle as "dualStreamState", mimeType as "dualStreamReason"
        // and layoutType as "dualStreamType", under message 3115.
        L.i("onDualStreamStateChange: callIndex " + callIndex + " state " + update_type + " mode " + dualStreamMode + " reason " + mimeType);
        Message msg = Message.obtain();
        msg.what = 3115;
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putInt("dualStreamState", update_type);
        msg.getData().putInt("dualStreamMode", dualStreamMode);
        msg.getData().putString("dualStreamReason", mimeType);
        msg.getData().putInt("dualStreamType", layoutType);
        MessageBus.getInstance().sendMessage(msg);
    }

    @Override
    public void onWhiteboardStateChanged(String stateMessage) {
        Message msg = Message.obtain();
        msg.what = 3093;
        msg.obj = stateMessage;
        MessageBus.getInstance().sendMessage(msg);
    }

    /**
     * The in/out reminder events that follow subscribeInOutReminder are forwarded as message 3204.
     */
    @Override
    public void onInOutReminder(CallSdkJniListener.InOutReminder inOutReminder) {
        Message msg = Message.obtain();
        msg.what = 3204;
        msg.obj = inOutReminder;
        MessageBus.getInstance().sendMessage(msg);
    }

    @Override
    public void onGPUInfoResult(GpuInfoResult result) {
        Message msg = Message.obtain();
        msg.what = 3205;
        msg.obj = result;
        MessageBus.getInstance().sendMessage(msg);
    }

    /**
     * Static, so callers can post 3206 with a text without holding an instance.
     */
    public static void postEventMessage(String message) {
        Message msg = Message.obtain();
        msg.what = 3206;
        msg.obj = message;
        MessageBus.getInstance().sendMessage(msg);
    }

    /**
     * The speaker mode and speaker mute requests from the SDK observer go straight to the audio
     * module.
     */
    @Override
    public void switchSpeakerOnMode(boolean speakerOn) {
        L.e("CallModuleProcessor", "switchSpeakerOnMode flag = " + speakerOn);
        mediaManager.switchSpeakerOnMode(speakerOn);
    }

    @Override
    public void setSpeakerMute(boolean mute) {
        Log.i("CallModuleProcessor", "print setSpeakerMute-->mute =" + mute);
        mediaManager.setSpeakerMute(mute);
    }

    /**
     * 返回人脸检测结果
     */
    @Override
    public void onAiFaceRecv(String result) {
        // Face results from the SDK and from local detection are posted as raw strings, 3116 and
        // 3117 respectively.
        L.i("CallModuleProcessor", "onAiFaceRecv:" + result);
        Message msg = Message.obtain();
        msg.what = 3116;
        msg.obj = result;
        L.i("CallModuleProcessor", "onAiFaceRecv, " + (msg.getData() == null));
        MessageBus.getInstance().sendMessage(msg);
    }

    @Override
    public void onLocalFaceDetected(String result) {
        L.i("CallModuleProcessor", "onLocalFaceDetected:" + result);
        Message msg = Message.obtain();
        msg.what = 3117;
        msg.obj = result;
        L.i("CallModuleProcessor", "onLocalFaceDetected, " + (msg.getData() == null));
        MessageBus.getInstance().sendMessage(msg);
    }

    /**
     * Caption info is forwarded as message 3119 unchanged.
     */
    @Override
    public void onAiCaptionInfo(AICaptionInfo aiCaptionInfo) {

        Message msg = Message.obtain();
        msg.what = 3119;
        msg.obj = aiCaptionInfo;
        MessageBus.getInstance().sendMessage(msg);
    }

    /**
     * Speakers, annotation state and video stream info are logged with toString and then posted as
     * 3202, 3207 and 3208.
     */
    @Override
    public void onSpeakersChanged(CallSdkJniListener.Speakers speakers) {
        L.e("CallModuleProcessor", "onSpeakersChanged: " + speakers.toString());
        Message msg = Message.obtain();
        msg.what = 3202;
        msg.obj = speakers;
        MessageBus.getInstance().sendMessage(msg);
    }

    @Override
    public void onAnnotationStateChanged(CallSdkJniListener.AnnotationStateChanged annotationState) {
        L.e("CallModuleProcessor", "onAnnotationStateChanged: " + annotationState.toString());
        Message msg = Message.obtain();
        msg.what = 3207;
        msg.obj = annotationState;
        MessageBus.getInstance().sendMessage(msg);
    }

    @Override
    public void onVideoStreamInfo(CallSdkJniListener.VideoStreamInfo videoStreamInfo) {
        L.e("CallModuleProcessor", "onVideoStreamInfo: " + videoStreamInfo.toString());
        Message msg = Message.obtain();
        msg.what = 3208;
        msg.obj = videoStreamInfo;
        MessageBus.getInstance().sendMessage(msg);
    }

    public void startAnnotation(int callIndex) {
        callSdk.annotationStart(callIndex);
    }

    public void stopAnnotation(int callIndex) {
        callSdk.annotationStop(callIndex);
    }

    /**
     * Static; the boolean is boxed into obj for message 3203.
     */
    public static void postEventFlag(boolean flag) {
        Message msg = Message.obtain();
        msg.what = 3203;
        msg.obj = flag;
        MessageBus.getInstance().sendMessage(msg);
    }

    /**
     * Two overloads pass text or raw bytes to the SDK without conversion.
     */
    public void notifyCallMsgReceived(String callMsg) {
        callSdk.notifyCallMsgReceived(callMsg);
    }

    public void notifyCallMsgReceived(byte[] callMsg) {
        callSdk.notifyCallMsgReceived(callMsg);
    }

    /**
     * The provision is serialized to JSON twice, once for the log and once for setConfig.
     * setNetConfig below passes its string unchanged to the same setConfig.
     */
    public void applyProvision(Provision provision) {
        L.i("CallModuleProcessor", "onProvisionChanged:" + JsonUtil.toJson(provision));
        callSdk.setConfig(JsonUtil.toJson(provision));
    }

    public void setNetConfig(String config) {
        L.i("CallModuleProcessor", "set net config call, config: " + config);
        callSdk.setConfig(config);
    }

    /**
     * The custom layout object is handed to the SDK as is.
     */
    public void applyCustomLayout(CustomLayout customLayout) {
        callSdk.customLayout(customLayout);
    }

    /**
     * mute 为true静音，false取消静音
     *
     */
    public void requestMediaMute(int callIndex, boolean mute, boolean localMute, String mediaType) {
        // mediaType must be non-null, because a switch on a null String throws
        // NullPointerException.
        String text;
        CallSession callSession = sessions.get(callIndex);
        L.i("CallModuleProcessor", "requestMediaMute: " + callSession + "   mediaType:" + mediaType);
        // A missing session is only logged. Processing continues, and only the session flag
        // updates are skipped.
        if (callSession == null) {
            L.e("CallModuleProcessor", "ignore requestMediaMute: session is null, callIndex: " + callIndex);
        }

        switch (mediaType) {
            // The case labels are spelled "MeidaType_..." and must match the strings callers pass.
            case "MeidaType_Audio":
                if(callSession != null) {
                    callSession.setMicMute(mute);
                }
                // The audio module is muted locally in every audio case. The SDK gets a text audio
                // event, and its mute call happens only when localMute is true.
                mediaManager.setMuted(mute);
                L.i("CallModuleProcessor", "request audio mute call, mute == " + mute);
                if (mute) {
                    text = "microphone mute";
                } else {
                    text = "microphone unmute";
                }
                callSdk.setAudioEvent(text);
                if(localMute){
                    callSdk.mute(callIndex, mediaType, mute);
                }


                // 3084 carries arg1 as 1 for mute and 0 for unmute, and obj as the media type; the
                // video branch posts the same shape.
                Message msg = Message.obtain();
                msg.what = 3084;
                msg.arg1 = Booleans.b2i(mute);
                msg.obj = mediaType;
                MessageBus.getInstance().sendMessage(msg);
                break;

            case "MeidaType_PeopleVideo":
                L.i("CallModuleProcessor", "request video mute call, mute == " + mute);
                // The camera is unmuted only for an unmute request with hands-free off. For
                // example, with hands-free on and mute false, the camera stays muted while the SDK
                // is told video is unmuted.
                if (!handsFree && !mute) {
                    cameraManager.unmute();
                } else {
                    cameraManager.mute();
                }
                if(callSession != null) {
                    callSession.setVideoMute(mute);
                }
                callSdk.mute(callIndex, mediaType, mute);

                Message video = Message.obtain();
                video.what = 3084;
                video.arg1 = Booleans.b2i(mute);
                video.obj = mediaType;
                MessageBus.getInstance().sendMessage(video);
                break;
            // Unknown media types change nothing and post no message.
            default:
                L.i("CallModuleProcessor", "requestMediaMute: unknown media type: " + mediaType);
        }
    }

    public void setAudioPeakMeter(boolean enabled) {
        callSdk.setAudioPeakMeterEnabled(enabled);
    }

    /**
     * The listener goes to the audio module as its mic data listener.
     */
    public void setAudioDataListener(AudioDataListener audioDataListener) {
        if (mediaManager != null) {
            mediaManager.setMicDataListener(audioDataListener);
        }
    }

    /**
     * The view index is handed to the camera helper unchanged.
     */
    public void switchCamera(int viewIndex) {
        L.e("CallModuleProcessor", "try to switch camera");
        cameraManager.switchCamera(viewIndex);
    }

    public void resumeCamera() {
        cameraManager.resume();
    }

    public void pauseCamera() {
        if (this.cameraManager != null) {
            cameraManager.pause();
        }
    }

    public String getVideoStreamId() {
        return videoStreamId;
    }

    /**
     * These two methods drive the audio module's capture: resumeCapture here, and stopCapture in
     * stopAudioPlayback.
     */
    public void startAudioPlayback() {
        this.mediaManager.resumeCapture();
    }

    public void stopAudioPlayback() {
        this.mediaManager.stopCapture();
    }

    /**
     * Hands-free on mutes the camera and resumes it; off unmutes it and pauses it. The flag is
     * read later by changeCallMode, acceptCall and requestMediaMute.
     */
    public void setHandsFree(boolean handsFree) {
        if (this.cameraManager == null) {
            return;
        }
        this.handsFree = handsFree;
        if (handsFree) {
            this.cameraManager.mute();
            this.cameraManager.resume();
        } else {
            this.cameraManager.unmute();
            this.cameraManager.pause();
        }
    }

    /**
     * Returns -1 when there is no camera helper, otherwise the helper's camera id.
     */
    public int getCameraId() {
        if (cameraManager != null) {
            return cameraManager.getCameraId();
        }

        return -1;
    }

    /**
     * The GPU info object goes to the SDK unchanged, and getGpusInfo's answer comes back through
     * onGPUInfoResult as message 3205.
     */
    public void setGpuEnabled(GpuInfoResult info) {
        callSdk.setEnableGPUs(info);
    }

    public void getGpusInfo() {
        callSdk.getGpusInfo();
    }


    /**
     * The proxy host, port and credentials go to the SDK as given.
     */
    public void validateSocksProxy(String socksServer, int socksPort, String socksUser, String socksPass) {
        callSdk.validateSocksProxy(socksServer, socksPort, socksUser, socksPass);
    }

    public void startWhiteboard(int callIndex){
        callSdk.whiteboardStart(callIndex);
    }

    public void stopWhiteboard(int callIndex){
        callSdk.whiteboardStop(callIndex);
    }

    /**
     * Start and stop both pass a fixed 2 ahead of dualStreamMode; state updates come back through
     * onDualStreamStateChanged.
     */
    public void startDualStream(int callIndex,int dualStreamMode,boolean autoImageShare){
        callSdk.dualStreamStart(callIndex,2,dualStreamMode,autoImageShare);
    }

    public void stopDualStream(int callIndex,int dualStreamMode){
        callSdk.dualStreamStop(callIndex,2,dualStreamMode);
    }

    public String getSigVersion() {
        return callSdk.getSigVersion();
    }

    /**
     * 音频路由切换
     */
    public void setAudioRoute(int routerType) {
        // Codes 3 and 2 both turn speaker mode off and 0 turns it on; any other code leaves
        // routing unchanged.
        switch (routerType) {
            case 3://蓝牙
                mediaManager.switchSpeakerOnMode(false);
                break;
            case 2://听筒
                mediaManager.switchSpeakerOnMode(false);
                break;
            case 0://扬声器
                mediaManager.switchSpeakerOnMode(true);
                break;
            default:
                break;
        }
    }

    /**
     * 销毁扬声器资源
     */
    public void releaseMedia(){
        // Closes only the audio module; the camera and the SDK are not touched here.
        mediaManager.close();
    }

    /**
     * The roster subscription list and the roster request go to the SDK as given; roster updates
     * return through onRosterChanged as 3026.
     */
    public void subscribeRoster(List<String> roster){
        callSdk.subscribeRoster(roster);
    }

    public void requestRoster(int callIndex,int type){
        callSdk.requestRoster(callIndex,type);
    }
    /**
     * 切换自动增益
     */
    public void setMicDataByAE(boolean isByAE){
        // The flag goes to the SDK unchanged.
        callSdk.setMicDataByAEEnabled(isByAE);
    }
}
