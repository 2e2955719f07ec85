// Stand-in for the meeting SDK's facade (com.valvirex NemoSDK), which can't be had: it builds the first commit's SDK layer and passes the app's calls through it.
package com.valvirex.sdk.otf;

import android.content.Context;
import android.log.L;
import android.os.Message;
import android.utils.PrivateCloudUtils;

import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CallSession;
import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.module.call.data.LayoutChange;
import com.valvirex.module.call.data.LayoutInfo;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.module.call.video.layout.DefaultLayoutPolicy;
import com.valvirex.module.call.video.layout.LayoutPolicy;
import com.valvirex.sdk.model.AICaptionInfo;
import com.valvirex.sdk.model.AIParam;
import com.valvirex.sdk.model.AnswerCallParams;
import com.valvirex.sdk.model.ConfMgmtState;
import com.valvirex.sdk.model.InOutMeetingInfo;
import com.valvirex.sdk.model.SignStartResponse;
import com.valvirex.sdk.model.SignStopResponse;
import com.valvirex.sdk.module.CallModule;
import com.valvirex.sdk.module.NetworkManager;
import com.valvirex.sdk.module.config.AppConfig;
import com.valvirex.sdk.module.config.SoftConfig;
import com.valvirex.sdk.module.rest.model.SignResultResponse;
import com.valvirex.sdk.module.whiteboard.WhiteBoardManager;
import com.valvirex.sdk.observer.EventCenterHolder;
import com.valvirex.sdk.observer.MessageBus;
import com.valvirex.sdk.realnotify.InteractiveEventCallback;
import com.valvirex.sdk.realnotify.RealNotificationType;
import com.valvirex.util.Booleans;
import com.valvirex.util.JsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import vulture.module.call.CallModuleProcessor;
import vulture.module.call.sdk.CallSdkImpl;
import vulture.module.call.sdk.CallSdkJniListener;

/**
 * Entry point of the meeting SDK. init builds the SDK layer (config, network manager, call module
 * over the call processor and the engine, whiteboard manager, all joined by the message bus); every call the app makes
 * is a message to the call module, and what the engine reports comes back over the bus to the
 * NemoSDKListener and to the pending MakeCallResponse. The meeting cloud's account service is
 * kept in memory: an external account gets a call number at its first login.
 */
public class NemoSDK implements EventCenterHolder.EventListener {

    private static final String TAG = "NemoSDK";

    /** Bus message that runs a callback on the SDK's event thread. */
    private static final int MSG_DELIVER = 90001;
    /** Bus message that hands the current call to a newly set listener. */
    private static final int MSG_REPLAY = 90002;

    private static final NemoSDK INSTANCE = new NemoSDK();

    private static volatile int defaultCameraId;

    /** externalId -> account; the cloud's account store. */
    private static final Map<String, LoginResponseData> ACCOUNTS = new HashMap<>();
    private static long nextUserId = 1;

    private Context context;
    private AppConfig config;
    private CallModule callModule;
    private NetworkManager networkManager;
    private WhiteBoardManager whiteBoardManager;
    private boolean onBus;

    private volatile LoginResponseData account;
    private volatile OnStateChangeListener stateChangeListener;
    private volatile NemoSDKListener listener;
    private volatile WhiteboardChangeListener whiteboardListener;

    private volatile MakeCallResponse pendingCall;
    private volatile String pendingNumber;
    private volatile int currentCallIndex = -1;
    private volatile String currentNumber;
    private volatile CallState callState = CallState.IDLE;
    private volatile int incomingCallIndex = -1;
    private volatile CallInfo incomingCall;
    private volatile boolean micMuted;
    private volatile boolean cameraMuted;
    private volatile boolean audioOnly;
    private volatile boolean speakerOn = true;
    private volatile int cameraId;
    private volatile List<VideoInfo> videoInfos = Collections.emptyList();
    private volatile RosterWrapper roster;
    private volatile InteractiveEventCallback interactiveEventCallback;
    private volatile long activeSpeakerPid = -1;

    public static NemoSDK getInstance() {
        return INSTANCE;
    }

    public static int defaultCameraId() {
        return defaultCameraId;
    }

    public interface OnStateChangeListener {
        void onConnectStateChanged(boolean connected);

        void unauthorized();

        void onTokenExpired();
    }

    // ---- set-up and account ----------------------------------------------------------------

    public synchronized void init(Context context, Settings settings, NemoSDKInitCallBack callBack) {
        if (context == null || settings == null) {
            if (callBack != null) {
                callBack.nemoSdkInitFail(NemoSDKErrorCode.INVALID_PARAM.getCode(), "context and settings are required");
            }
            return;
        }
        if (networkManager != null) {
            // a second init replaces the layer built by the first
            try {
                networkManager.unregister();
            } catch (IllegalArgumentException e) {
                L.w(TAG, "previous network receiver already gone");
            }
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PrivateCloudUtils.setPrivateCloudAddress(settings.getPrivateCloudAddress());
        defaultCameraId = settings.getDefaultCameraId();
        cameraId = defaultCameraId;

        config = new SoftConfig(this.context);
        config.setExtId(settings.getExtId());
        config.setVideoMaxResolutionTx(settings.getVideoMaxResolutionTx());
        config.setUiNeedSpeakers(settings.isUiNeedSpeakers());
        config.setSocketProxyIp(settings.getSocksProxyIp());
        config.setSocketProxyPort(settings.getSocksProxyPort());
        config.setSocketProxyUserName(settings.getSocksProxyUserName());
        config.setSocketProxyPassword(settings.getSocksProxyPassword());

        if (!onBus) {
            MessageBus.getInstance().addObserver(this);
            onBus = true;
        }
        account = null;
        resetCall();
        callModule = new CallModule(this.context, config);
        networkManager = new NetworkManager(this.context);
        if (whiteBoardManager == null) {
            whiteBoardManager = new WhiteBoardManager();
        }
        L.i(TAG, "initialized, private cloud: " + PrivateCloudUtils.getPrivateCloudAddress());
        if (callBack != null) {
            callBack.nemoSdkInitSuccess();
        }
    }

    /**
     * Logs in with the app's own account; {@code externalId} identifies it (the app passes its
     * chat token). The answer comes on the SDK's event thread.
     */
    public void loginExternalAccount(String displayName, String externalId, ConnectNemoCallback callback) {
        if (callModule == null) {
            deliver(() -> callback.onFailed(NemoSDKErrorCode.SDK_NOT_INITIALIZED.getCode()));
            return;
        }
        if (displayName == null || displayName.trim().isEmpty() || externalId == null || externalId.isEmpty()) {
            deliver(() -> callback.onFailed(NemoSDKErrorCode.INVALID_PARAM.getCode()));
            return;
        }
        String name = displayName.trim();
        LoginResponseData data;
        // In this stub the account store is a static in-memory map that lasts only while the
        // process runs, and the call number is made up locally as 9100000000 plus a counter, so
        // the first new externalId gets 9100000001 and logging in again with it keeps that number;
        // the real SDK gets the account from the meeting cloud's account service instead.
        synchronized (ACCOUNTS) {
            LoginResponseData known = ACCOUNTS.get(externalId);
            long userId = known != null ? known.getUserId() : nextUserId++;
            String callNumber = known != null ? known.getCallNumber() : String.valueOf(9100000000L + userId);
            data = new LoginResponseData(userId, callNumber, name);
            ACCOUNTS.put(externalId, data);
        }
        config.setExternalId(externalId);
        config.setUserId(data.getUserId());
        config.setDeviceId(data.getUserId());
        config.setCallNumber(data.getCallNumber());
        config.setDeviceDisplayName(name);
        config.setDeviceUri(data.getCallNumber() + "@" + cloudHost());
        account = data;
        // the engine takes the new identity with the next provision
        sendToCallModule(4000, 0, 0, null);
        postPushState(true);
        L.i(TAG, "logged in " + data);
        deliver(() -> {
            OnStateChangeListener stateListener = stateChangeListener;
            if (stateListener != null) {
                stateListener.onConnectStateChanged(true);
            }
            callback.onSuccess(data, false);
        });
    }

    public void logout() {
        if (account == null) {
            return;
        }
        hangup();
        account = null;
        postPushState(false);
        if (config != null) {
            config.setCallNumber("");
            config.setDeviceDisplayName("");
        }
        deliver(() -> {
            OnStateChangeListener stateListener = stateChangeListener;
            if (stateListener != null) {
                stateListener.onConnectStateChanged(false);
            }
        });
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    /**
     * The listener of the call screen. A new listener is told the current call, layout, roster and
     * any ringing call right away.
     */
    public void setNemoSDKListener(NemoSDKListener listener) {
        this.listener = listener;
        if (listener != null) {
            Message msg = Message.obtain();
            msg.what = MSG_REPLAY;
            msg.obj = listener;
            MessageBus.getInstance().sendMessage(msg);
        }
    }

    // ---- calls -----------------------------------------------------------------------------

    public void makeCall(String number, String password, MakeCallResponse response) {
        if (callModule == null || account == null) {
            NemoSDKErrorCode code = callModule == null ? NemoSDKErrorCode.SDK_NOT_INITIALIZED : NemoSDKErrorCode.NOT_LOGGED_IN;
            deliver(() -> response.onCallFail(code.getCode(), code.getMessage()));
            return;
        }
        if (number == null || number.trim().isEmpty()) {
            deliver(() -> response.onCallFail(NemoSDKErrorCode.INVALID_PARAM.getCode(), NemoSDKErrorCode.INVALID_PARAM.getMessage()));
            return;
        }
        pendingNumber = number.trim();
        pendingCall = response;
        HashMap<String, Object> params = new HashMap<>();
        params.put("callee_uri", pendingNumber);
        params.put("password", password == null ? "" : password);
        params.put("micMute", micMuted);
        params.put("videoMute", cameraMuted);
        params.put("hide_id", false);
        sendToCallModule(3000, 0, 0, params);
    }

    /**
     * Answers (or turns down) the call that is ringing.
     */
    public void answerCall(boolean accept) {
        int index = incomingCallIndex;
        CallInfo info = incomingCall;
        if (index < 0 || info == null) {
            return;
        }
        AnswerCallParams params = new AnswerCallParams();
        params.callInfo = info;
        params.index = index;
        params.accept = accept;
        params.replace = false;
        if (accept) {
            // from now on this is the call the screen shows; the one it replaces just ends
            currentCallIndex = index;
            currentNumber = info.getRemoteURI();
            audioOnly |= info.getCallMode() == 1;
            cameraMuted |= info.getCallMode() == 1;  // the processor keeps an audio-only call's camera muted
            incomingCallIndex = -1;
            incomingCall = null;
        }
        sendToCallModule(3095, 0, 0, params);
    }

    public void hangup() {
        if (currentCallIndex >= 0 || pendingCall != null) {
            sendToCallModule(3110, 0, 0, currentNumber != null ? currentNumber : pendingNumber);
        }
    }

    public CallState getCallState() {
        return callState;
    }

    public String getCurrentCallNumber() {
        return currentNumber;
    }

    public String getRecordingUri(String number) {
        return number + "@" + cloudHost();
    }

    // ---- media -----------------------------------------------------------------------------

    public boolean isMicMuted() {
        return micMuted;
    }

    public void enableMic(boolean mute) {
        micMuted = mute;
        sendToCallModule(5000, Booleans.b2i(mute), Booleans.b2i(true), "MeidaType_Audio");
    }

    public boolean isCameraMuted() {
        return cameraMuted;
    }

    public void enableCamera(boolean mute) {
        cameraMuted = mute;
        sendToCallModule(5000, Booleans.b2i(mute), Booleans.b2i(true), "MeidaType_PeopleVideo");
    }

    public int getCameraId() {
        return cameraId;
    }

    /**
     * Toggles between the front (1) and back (0) camera; returns the camera now in use.
     */
    public int switchCamera() {
        cameraId = cameraId == 0 ? 1 : 0;
        sendToCallModule(3096, cameraId, 0, null);
        return cameraId;
    }

    public boolean isAudioOnly() {
        return audioOnly;
    }

    public void switchCallMode(boolean audioOnly) {
        this.audioOnly = audioOnly;
        sendToCallModule(3091, Booleans.b2i(audioOnly), 0, null);
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public void switchSpeakerOnMode(boolean speakerOn) {
        this.speakerOn = speakerOn;
        sendToCallModule(3100, Booleans.b2i(speakerOn), 0, null);
    }

    /**
     * Video meetings start on the loudspeaker.
     */
    public boolean isSpeakerOnModeDefault() {
        return true;
    }

    // ---- content sharing, annotation, effects ---------------------------------------------

    public String getDataSourceId() {
        return "LocalContentID";
    }

    public void dualStreamStart(int dualStreamMode, boolean autoImageShare) {
        if (callModule != null && currentCallIndex >= 0) {
            callModule.startDualStream(currentCallIndex, dualStreamMode, autoImageShare);
        }
    }

    public void dualStreamStop(int dualStreamMode) {
        if (callModule != null && currentCallIndex >= 0) {
            callModule.stopDualStream(currentCallIndex, dualStreamMode);
        }
    }

    public void startAnnotation() {
        if (callModule != null && currentCallIndex >= 0) {
            callModule.startAnnotation(currentCallIndex);
        }
    }

    public void stopAnnotation() {
        if (callModule != null && currentCallIndex >= 0) {
            callModule.stopAnnotation(currentCallIndex);
        }
    }

    /**
     * Sends a whiteboard or annotation message (the BaseMessage types) to the board the meeting
     * has open.
     */
    public void sendAnnotationMessage(String json) {
        L.i(TAG, "annotation message to call " + currentCallIndex + ": " + json);
        if (whiteBoardManager != null) {
            whiteBoardManager.sendToHandler(json);
        }
    }

    public void startWhiteboard() {
        if (callModule != null && currentCallIndex >= 0) {
            callModule.startWhiteboard(currentCallIndex);
        }
    }

    public void stopWhiteboard() {
        if (callModule != null && currentCallIndex >= 0) {
            callModule.stopWhiteboard(currentCallIndex);
        }
    }

    /**
     * The listener of the meeting's whiteboard and of the marks on its shared content.
     */
    public void registerWhiteboardChangeListener(WhiteboardChangeListener listener) {
        whiteboardListener = listener;
    }

    public void setVirtualBgMode(int type, String templatePath, int width, int height) {
        CallModuleProcessor.setVirtualBgMode(type, templatePath, width, height);
    }

    // ---- recording, hand-up, far-end camera, keypad, faces, sign-in ---------------------

    public void startRecord() {
        if (callModule != null && currentCallIndex >= 0) {
            callModule.startRecord(currentCallIndex, getRecordingUri(currentNumber));
        }
    }

    public void stopRecord() {
        if (currentCallIndex >= 0) {
            sendToCallModule(3111, 0, 0, getRecordingUri(currentNumber));
        }
    }

    /**
     * Pauses or resumes the meeting's recording, which the meeting cloud keeps.
     */
    public void pauseRecord(boolean pause) {
        if (currentNumber != null) {
            CallSdkImpl.pauseRecording(currentNumber, pause);
        }
    }

    /**
     * Raises or lowers this device's hand in the meeting, for the host to see.
     */
    public void handUp(boolean up) {
        LoginResponseData user = account;
        if (currentNumber != null && user != null) {
            CallSdkImpl.raiseHand(currentNumber, user.getDeviceDisplayName(), up);
        }
    }

    /**
     * Turns or zooms the far end's camera: by {@code angle} degrees, or on until FECC_STOP with 0.
     */
    public void farEndHardwareControl(FECCCommand command, int angle) {
        if (currentCallIndex >= 0) {
            sendToCallModule(3044, currentCallIndex, angle, command);
        }
    }

    public void sendDtmf(String key) {
        sendToCallModule(3113, 0, 0, key);
    }

    /**
     * Asks the engine for the faces in the meeting's videos, with their names.
     */
    public void faceDetect(boolean open) {
        if (callModule != null && currentCallIndex >= 0) {
            callModule.setFaceRecognize(open);
            callModule.faceDetect(currentCallIndex, open);
        }
    }

    /**
     * Shows this device's nameplate to the others.
     */
    public void setElectronicBadge(boolean on) {
        if (callModule != null) {
            callModule.setElectronicBadge(on);
        }
    }

    public void setInteractiveEventCallback(InteractiveEventCallback callback) {
        interactiveEventCallback = callback;
    }

    /**
     * Signs in to the meeting's sign-in; the answer comes to the InteractiveEventCallback.
     */
    public void signIn(String questionnaireId) {
        LoginResponseData user = account;
        String number = currentNumber;
        if (user == null || number == null) {
            return;
        }
        SignResultResponse result = new SignResultResponse(questionnaireId,
                CallSdkImpl.signIn(number, questionnaireId, user.getDeviceDisplayName()));
        deliver(() -> {
            InteractiveEventCallback callback = interactiveEventCallback;
            if (callback != null) {
                callback.onSignInResult(result);
            }
        });
    }

    // ---- feedback --------------------------------------------------------------------------

    /**
     * Uploads a diagnostic report: the user's comment with the SDK's account and call state. The
     * cloud's feedback box is the app's files/nemo_feedback folder; returns the report written.
     */
    public File sendFeedbackLog(String comment) {
        return sendFeedbackLog(comment, Collections.emptyList());
    }

    /**
     * The report goes with the screenshots at these paths, copied beside it.
     */
    public File sendFeedbackLog(String comment, List<String> screenshots) {
        if (context == null) {
            return null;
        }
        // In this stub the report and any screenshots are only written to the app's
        // files/nemo_feedback folder and nothing goes over the network, unlike the real SDK, which
        // sends feedback to the meeting cloud.
        File dir = new File(context.getFilesDir(), "nemo_feedback");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            L.e(TAG, "feedback folder can't be made: " + dir);
            return null;
        }
        Date now = new Date();
        StringBuilder report = new StringBuilder();
        report.append("time: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now)).append('\n');
        report.append("comment: ").append(comment == null ? "" : comment).append('\n');
        LoginResponseData user = account;
        report.append("account: ").append(user == null ? "none" : user.toString()).append('\n');
        report.append("call: ").append(callState).append(' ').append(currentNumber == null ? "" : currentNumber).append('\n');
        if (callModule != null) {
            report.append("statistics: ").append(callModule.getCallStats()).append('\n');
        }
        File file = new File(dir, "feedback-" + now.getTime() + ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < screenshots.size(); i++) {
                File shot = new File(dir, "feedback-" + now.getTime() + "-" + (i + 1) + ".jpg");
                java.nio.file.Files.copy(new File(screenshots.get(i)).toPath(), shot.toPath());
                report.append("screenshot: ").append(shot.getName()).append('\n');
            }
            out.write(report.toString().getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            L.e(TAG, "feedback not written", e);
            return null;
        }
        L.i(TAG, "feedback uploaded: " + file.getName());
        return file;
    }

    // ---- events from the SDK layer ---------------------------------------------------------

    @Override
    public void onEvent(Message msg) {
        switch (msg.what) {
            case MSG_DELIVER:
                ((Runnable) msg.obj).run();
                break;
            case MSG_REPLAY:
                replay((NemoSDKListener) msg.obj);
                break;
            case 3004:
                onCallSession((CallSession) msg.obj);
                break;
            case 3104:
            case 3201:
                incomingCallIndex = msg.arg2;
                incomingCall = (CallInfo) msg.obj;
                NemoSDKListener ringListener = listener;
                if (ringListener != null) {
                    ringListener.onCallReceive(incomingCall.getDisplayName(), incomingCall.getRemoteURI(),
                            incomingCall.getCallMode());
                }
                break;
            case 3025:
                onLayout((LayoutChange) msg.obj);
                break;
            case 3026:
                onRoster((CallSdkJniListener.PostRosterInfo) msg.obj);
                break;
            case 3084:
                if ("MeidaType_Audio".equals(msg.obj)) {
                    micMuted = Booleans.i2b(msg.arg1);
                } else if ("MeidaType_PeopleVideo".equals(msg.obj)) {
                    cameraMuted = Booleans.i2b(msg.arg1);
                }
                break;
            case 3005: {
                NemoSDKListener l = listener;
                if (l != null) {
                    l.onRecordStatusNotification(msg.getData().getInt("callIndex"),
                            msg.getData().getBoolean("isStart"), msg.getData().getString("displayname"));
                }
                break;
            }
            case 3106: {
                NemoSDKListener l = listener;
                if (l != null) {
                    l.onNetworkIndicatorLevel(msg.arg1);
                }
                break;
            }
            case 3103:
                onConfMgmt((CallSdkJniListener.ConferenceMuteStateInput) msg.obj);
                break;
            case 3108: {
                NemoSDKListener l = listener;
                if (l != null) {
                    l.onRecordingStateChanged(Integer.parseInt(msg.getData().getString("recordreason")),
                            msg.getData().getParcelable("record_state"));
                }
                break;
            }
            case 3112:
                onNotification(msg.getData().getInt("callIndex"), msg.getData().getString("nofitication_type"),
                        msg.getData().getString("nofitication_values"));
                break;
            case 3116: {
                NemoSDKListener l = listener;
                if (l != null) {
                    l.onAiFace(JsonUtil.toObject((String) msg.obj, AIParam.class), true);
                }
                break;
            }
            case 3119: {
                NemoSDKListener l = listener;
                if (l != null) {
                    l.onAiCaption((AICaptionInfo) msg.obj);
                }
                break;
            }
            case 3202:
                onSpeakers((CallSdkJniListener.Speakers) msg.obj);
                break;
            case 3204:
                onReminder((CallSdkJniListener.InOutReminder) msg.obj);
                break;
            case 3093:
                whiteBoardManager.startWhiteBoard(String.valueOf(config.getUserId()), (String) msg.obj, null);
                break;
            case 3207: {
                CallSdkJniListener.AnnotationStateChanged state = (CallSdkJniListener.AnnotationStateChanged) msg.obj;
                if (state.started) {
                    whiteBoardManager.connectAnnotationWs(state.url);
                } else {
                    whiteBoardManager.disconnectAnnotationWs();
                }
                break;
            }
            case 15001:
            case 15002:
            case 15003:
            case 15005: {
                WhiteboardChangeListener l = whiteboardListener;
                if (l == null) {
                    break;
                }
                if (msg.what == 15002) {
                    l.onWhiteboardStart();
                } else if (msg.what == 15003) {
                    l.onWhiteboardStop();
                } else if (msg.what == 15001) {
                    l.onWhiteboardMessage((String) msg.obj);
                } else {
                    l.onWhiteboardMessages((ArrayList<String>) msg.obj);
                }
                break;
            }
            case 3115: {
                NemoSDKListener l = listener;
                if (l != null) {
                    int state = msg.getData().getInt("dualStreamState");
                    l.onDualStreamStateChange(state == 1 ? NemoDualState.SENDING : NemoDualState.IDLE,
                            msg.getData().getString("dualStreamReason"), msg.getData().getInt("dualStreamType"));
                }
                break;
            }
            default:
                break;
        }
    }

    private void onCallSession(CallSession session) {
        String state = session.state();
        String reason = session.getReason() == null ? "" : session.getReason();
        NemoSDKListener l = listener;
        if (session.callIndex == currentCallIndex) {
            if ("CALL_STATE_CONNECTED".equals(state)) {
                callState = CallState.CONNECTED;
                // an answered call starts with the microphone, camera and audio-only mode as the user left them
                if (micMuted) {
                    enableMic(true);
                }
                if (cameraMuted) {
                    enableCamera(true);
                }
                if (audioOnly) {
                    switchCallMode(true);
                }
                if (l != null) {
                    l.onCallStateChange(CallState.CONNECTED, reason);
                }
            } else if ("CALL_STATE_DISCONNECTED".equals(state)) {
                resetCall();
                callState = CallState.DISCONNECTED;
                if (l != null) {
                    l.onCallStateChange(CallState.DISCONNECTED, reason);
                }
            }
        } else if (session.callIndex == incomingCallIndex) {
            if ("CALL_STATE_DISCONNECTED".equals(state)) {
                CallInfo info = incomingCall;
                incomingCallIndex = -1;
                incomingCall = null;
                if (l != null && info != null) {
                    l.onCallInvite(CallState.DISCONNECTED, session.callIndex, info.getRemoteURI(), info.getDisplayName());
                }
            }
        } else if (pendingCall != null && session.direction == 0 && session.getRemote().equals(pendingNumber)) {
            MakeCallResponse response = pendingCall;
            if ("CALL_STATE_CONNECTED".equals(state)) {
                pendingCall = null;
                currentCallIndex = session.callIndex;
                currentNumber = pendingNumber;
                callState = CallState.CONNECTED;
                response.onCallSuccess();
                if (l != null) {
                    l.onCallStateChange(CallState.CONNECTED, reason);
                }
            } else if ("CALL_STATE_DISCONNECTED".equals(state)) {
                pendingCall = null;
                callState = CallState.DISCONNECTED;
                NemoSDKErrorCode code = "WRONG_PASSWORD".equals(reason) ? NemoSDKErrorCode.WRONG_PASSWORD
                        : "INVALID_NUMBER".equals(reason) ? NemoSDKErrorCode.INVALID_PARAM : NemoSDKErrorCode.CALL_FAILED;
                response.onCallFail(code.getCode(), reason.isEmpty() ? code.getMessage() : reason);
            } else {
                callState = CallState.CONNECTING;
            }
        }
    }

    /**
     * The host's mute control: while unmuting is disabled the microphone is muted.
     */
    private void onConfMgmt(CallSdkJniListener.ConferenceMuteStateInput input) {
        ConfMgmtState state = new ConfMgmtState();
        state.callIndex = input.callIndex;
        state.muteIsDisabled = input.muteIsDisabled;
        state.operation = input.muteIsDisabled ? "muteAll" : "allowUnmute";
        if (input.muteIsDisabled && !micMuted) {
            enableMic(true);
        }
        NemoSDKListener l = listener;
        if (l != null) {
            l.onConfMgmtStateChanged(state);
        }
    }

    /**
     * Real-time notices of the meeting; a sign-in starting or ending goes to the
     * InteractiveEventCallback.
     */
    private void onNotification(int callIndex, String type, String values) {
        InteractiveEventCallback callback = interactiveEventCallback;
        if (callback != null && RealNotificationType.VOTE_SIGNATURE_START.equals(type)) {
            callback.onSignInStart(JsonUtil.toObject(values, SignStartResponse.class));
        } else if (callback != null && RealNotificationType.VOTE_SIGNATURE_STOP.equals(type)) {
            callback.onSignInStop(JsonUtil.toObject(values, SignStopResponse.class));
        }
        NemoSDKListener l = listener;
        if (l != null) {
            l.onIMNotification(callIndex, type, values);
        }
    }

    /**
     * Who speaks; the layout policy then puts the active speaker first.
     */
    private void onSpeakers(CallSdkJniListener.Speakers speakers) {
        List<Speaker> list = new ArrayList<>();
        for (String uri : speakers.uris) {
            for (VideoInfo info : videoInfos) {
                if (uri.equals(info.getRemoteID())) {
                    list.add(new Speaker(uri, 0, info.getParticipantId()));
                }
            }
        }
        activeSpeakerPid = list.isEmpty() ? -1 : list.get(0).getParticipantId();
        NemoSDKListener l = listener;
        if (l != null) {
            l.onSpeakerChanged(list);
        }
        LayoutPolicy policy = new DefaultLayoutPolicy();
        policy.setConferenceStatus(new LayoutPolicy.ConferenceStatus() {
            @Override
            public int getContentSenderPid() {
                return -1;
            }

            @Override
            public int getActiveSpeakerPid() {
                return (int) activeSpeakerPid;
            }
        });
        policy.setLayoutCalculator(p -> {
            List<LayoutElement> elements = new ArrayList<>();
            for (VideoInfo info : videoInfos) {
                LayoutElement e = new LayoutElement();
                e.setParticipantId(info.getParticipantId());
                boolean speaking = info.getParticipantId() == activeSpeakerPid;
                e.setQuality(speaking ? CustomLayout.QUALITY_HIGH : CustomLayout.QUALITY_NORMAL);
                e.setPriority(speaking ? CustomLayout.PRIORITY_HIGH : CustomLayout.PRIORITY_NORMAL);
                elements.add(speaking ? 0 : elements.size(), e);
            }
            return elements;
        });
        if (callModule != null) {
            callModule.setCustomLayout(policy.build());
        }
    }

    private void onReminder(CallSdkJniListener.InOutReminder reminder) {
        List<InOutMeetingInfo> infos = new ArrayList<>();
        for (String name : reminder.joined) {
            InOutMeetingInfo info = new InOutMeetingInfo();
            info.name = name;
            info.type = "in";
            infos.add(info);
        }
        for (String name : reminder.left) {
            InOutMeetingInfo info = new InOutMeetingInfo();
            info.name = name;
            info.type = "out";
            infos.add(info);
        }
        NemoSDKListener l = listener;
        if (l != null) {
            l.onInOutReminder(infos);
        }
    }

    private void onLayout(LayoutChange change) {
        List<VideoInfo> infos = new ArrayList<>();
        if (change.layoutInfos != null) {
            for (int i = 0; i < change.layoutInfos.size(); i++) {
                SDKLayoutInfo sdkInfo = change.layoutInfos.get(i);
                LayoutInfo cell = new LayoutInfo(i);
                cell.copy(sdkInfo);
                VideoInfo info = new VideoInfo();
                info.setParticipantId(cell.participantId);
                info.setRemoteID(cell.uri);
                info.setRemoteName(cell.name);
                info.setDataSourceID(sdkInfo.getDataSourceID());
                info.setLayoutVideoState(cell.layoutState);
                info.setVideoMuteReason(cell.videoMuteReason);
                info.setAudioMute(cell.isAudioMute);
                info.setVideoMute(cell.isVideoMute);
                infos.add(info);
            }
        }
        videoInfos = Collections.unmodifiableList(infos);
        NemoSDKListener l = listener;
        if (l != null) {
            l.onVideoDataSourceChange(videoInfos, change.isContentLayout);
        }
    }

    private void onRoster(CallSdkJniListener.PostRosterInfo info) {
        RosterWrapper wrapper = new RosterWrapper();
        for (CallSdkJniListener.PostRosterInfo.Member m : info.members) {
            wrapper.getRosters().add(new RosterWrapper.Roster(m.displayName, m.uri, m.audioMute, m.videoMute));
        }
        roster = wrapper;
        NemoSDKListener l = listener;
        if (l != null) {
            l.onRosterChange(wrapper);
        }
    }

    private void replay(NemoSDKListener l) {
        if (l != listener) {
            return;
        }
        if (callState == CallState.CONNECTED && currentCallIndex >= 0) {
            l.onCallStateChange(CallState.CONNECTED, "");
            l.onVideoDataSourceChange(videoInfos, false);
            RosterWrapper r = roster;
            if (r != null) {
                l.onRosterChange(r);
            }
        }
        CallInfo ringing = incomingCall;
        if (ringing != null) {
            l.onCallReceive(ringing.getDisplayName(), ringing.getRemoteURI(), ringing.getCallMode());
        }
    }

    private void resetCall() {
        currentCallIndex = -1;
        currentNumber = null;
        callState = CallState.IDLE;
        micMuted = false;
        cameraMuted = false;
        audioOnly = false;
        speakerOn = true;
        cameraId = defaultCameraId;
        videoInfos = Collections.emptyList();
        roster = null;
    }

    private void sendToCallModule(int what, int arg1, int arg2, Object obj) {
        CallModule module = callModule;
        if (module == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        module.sendMessage(msg);
    }

    /**
     * The meeting cloud's push connection is up while an account is logged in.
     */
    private void postPushState(boolean connected) {
        Message msg = Message.obtain();
        msg.what = 2000;
        msg.arg1 = Booleans.b2i(connected);
        MessageBus.getInstance().sendMessage(msg);
    }

    private void deliver(Runnable callback) {
        Message msg = Message.obtain();
        msg.what = MSG_DELIVER;
        msg.obj = callback;
        if (!onBus) {
            MessageBus.getInstance().addObserver(this);
            onBus = true;
        }
        MessageBus.getInstance().sendMessage(msg);
    }

    private static String cloudHost() {
        String host = PrivateCloudUtils.getPrivateCloudAddress();
        return host.isEmpty() ? "cloud" : host;
    }
}
