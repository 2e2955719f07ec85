/*
 * Connects SDK messages and direct method calls to a CallModuleProcessor engine, which the
 * constructor builds along with a JNI listener on its own handler thread. Commands arrive through
 * onMessage, keyed by msg.what, and become engine calls. Many of them target the call whose index
 * sits in callIndex, a field that starting a call or accepting an incoming one overwrites.
 * Signaling data, network state and push state reach the engine through onEvent once the module
 * has registered itself on the MessageBus. updateProvision gathers device, media, security and
 * proxy settings from AppConfig into one Provision and applies it, while the other public methods
 * mostly forward a single call to the engine.
 */
package com.valvirex.sdk.module;

import android.content.Context;
import android.log.L;
import android.os.Message;
import android.text.TextUtils;
import android.util.ThreadedHandler;

import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.module.call.data.NewStatisticsInfo;
import com.valvirex.module.call.data.Provision;
import com.valvirex.sdk.conference.ConferenceListener;
import com.valvirex.sdk.observer.EventCenterHolder;
import com.valvirex.sdk.observer.MessageBus;
import com.valvirex.sdk.observer.Module;
import com.valvirex.sdk.model.AnswerCallParams;
import com.valvirex.sdk.module.config.AppConfig;
import com.valvirex.sdk.module.rest.model.UserConfig;
import com.valvirex.sdk.otf.AudioDataListener;
import com.valvirex.sdk.otf.CustomLayout;
import com.valvirex.sdk.otf.GpuInfoResult;
import com.valvirex.util.Booleans;
import com.valvirex.util.JsonUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vulture.module.call.CallModuleProcessor;
import vulture.module.call.sdk.CallSdkJniListener;

/**
 * 呼叫模块
 */

public final class CallModule extends Module implements EventCenterHolder.EventListener {

    private static final String TAG = "CallModule";

    /**
     * Holds the JNI listener built over the CallModuleThread handler and the engine, keeping a
     * reference to it for the module's lifetime.
     */
    protected CallSdkJniListener jniListener;  // jni listener
    /**
     * Index of the call that later commands target: it is 0 until case 3000 stores startCall's
     * result or case 3095 stores an accepted index, and it is read by DTMF, drop, mode change,
     * recording stop and the mute requests.
     */
    private int callIndex;
    private final AppConfig configProvider;
    private final CallModuleProcessor callEngine;
    private ModuleListener listener;
    /**
     * Optional; case 3083 checks it for null, so until setConferenceListener is called that
     * message only logs the room id.
     */
    ConferenceListener conferenceListener;

    public CallModule(Context context, AppConfig configProvider) {
        super("CallModule");
        this.configProvider = configProvider;
        // The handler thread is only handed to the JNI listener; the module keeps no reference to
        // it.
        ThreadedHandler threadHandler = ThreadedHandler.create("CallModuleThread", 0);
        callEngine = new CallModuleProcessor(context, configProvider);
        jniListener = new CallSdkJniListener(threadHandler, callEngine);
        callEngine.setNemoLayoutMode();
        callEngine.setAudioFeature();
        // Registered last, so onEvent can only reach the engine after callEngine has been assigned
        // and configured by the two calls above.
        MessageBus.getInstance().addObserver(this);
    }

    /**
     * Dispatches on msg.what, logging the code before and after; unlisted codes are logged at
     * debug level and otherwise ignored. Each cast of msg.obj assumes the sender put the matching
     * type there, and a wrong type throws ClassCastException.
     */
    @Override
    protected void onMessage(Message msg) {
        L.i(TAG, "[handleMessage start]: " + msg.what);
        switch (msg.what) {
            case 3000: {
                // The map is changed in place: caller_number is added and the five keys read below
                // are removed, so startCall gets only the leftover entries plus the caller number
                // as JSON. Example: keys callee_uri, password, micMute, videoMute, hide_id and a
                // become a and caller_number.
                HashMap<String, Object> paramMap = (HashMap<String, Object>) msg.obj;
                paramMap.put("caller_number", configProvider.getCallNumber());
                String callNumber = (String) paramMap.get("callee_uri");
                String password = (String) paramMap.get("password");
                // micMute, videoMute and hide_id must be present as Booleans; a missing key yields
                // null, which throws NullPointerException on unboxing.
                boolean mircoMute = (Boolean) paramMap.get("micMute");
                boolean videoMute = (Boolean) paramMap.get("videoMute");
                boolean isHideId = (Boolean) paramMap.get("hide_id");
                paramMap.remove("password");
                paramMap.remove("callee_uri");
                paramMap.remove("micMute");
                paramMap.remove("videoMute");
                paramMap.remove("hide_id");
                // The returned index replaces callIndex, so later call-scoped commands go to this
                // new call.
                callIndex = callEngine.startCall(callNumber, password, JsonUtil.toJson(paramMap), mircoMute,
                        videoMute, isHideId);
            }
            break;
            case 3113: {
                callEngine.sendDtmf(callIndex, (String) msg.obj, (String) msg.obj);
                break;
            }
            case 3044: {
                // Uses arg1 as the call index and arg2 as the angle instead of callIndex, the same
                // engine call that sendFeccCommand makes.
                callEngine.farEndHardwareControl(msg.arg1, (FECCCommand) msg.obj, msg.arg2);
                break;
            }
            case 3067: {
                ContentStateInfo contentStateInfo = (ContentStateInfo) msg.obj;
                // Only logs; the constant is compared against the state, so a null state falls
                // through to the last branch.
                if ("CONTENT_STATE_IDLE".equals(contentStateInfo.getState())) {
                    L.i(TAG, "on content share stop");
                } else if ("CONTENT_STATE_RECEIVING".equals(contentStateInfo.getState())) {
                    L.i(TAG, "on receiving content");
                } else {
                    L.i(TAG, "ignore other content state, state is " + contentStateInfo.getState());
                }
                break;
            }
            case 3078:
                callEngine.setContentSupport(Booleans.i2b(msg.arg1));
                break;
            case 3081:
                break;
            case 3082:
                String callType = (String) msg.obj;
                // Drops the current call, passing msg.obj as the type string.
                callEngine.dropCall(callIndex, callType);
                break;
            case 3083: {
                int roomId = msg.arg1;
                L.i(TAG, "showConferenceActivity for " + roomId);
                if (conferenceListener != null) {
                    conferenceListener.showConferenceActivity(roomId);
                }
                break;
            }
            case 3085:
                // Static call on CallModuleProcessor itself, not on this module's engine instance.
                CallModuleProcessor.postEventMessage((String) msg.obj);
                break;
            case 3091:
                // arg1 is turned into a flag by Booleans.i2b, as in the other cases that read a
                // boolean from arg1 or arg2.
                callEngine.changeCallMode(callIndex, Booleans.i2b(msg.arg1));
                break;
            case 3095:
                AnswerCallParams answerCallParams = (AnswerCallParams) msg.obj;
                CallInfo callinfo = answerCallParams.callInfo;
                boolean isAccept = answerCallParams.accept;
                boolean ignore = answerCallParams.replace;
                int acceptCallIndex = answerCallParams.index;
                L.i(TAG, "handleIncomingCallAnswer: " + isAccept + " replace: " + ignore);
                // Accepting makes the incoming index current before the engine accepts it and
                // passes the replace flag along; rejecting drops that index with "STATE:200" and
                // leaves callIndex on any earlier call.
                if (isAccept) {
                    callIndex = acceptCallIndex;
                    callEngine.acceptCall(acceptCallIndex, callinfo, ignore);
                } else {
                    callEngine.dropCall(acceptCallIndex, "STATE:200");
                }
                break;
            case 3096:
                callEngine.switchCamera(msg.arg1);
                break;
            case 3100:
                callEngine.switchSpeakerOnMode(Booleans.i2b(msg.arg1));
                break;
            case 3110:
                String remoteUri = (String) msg.obj;
                L.i(TAG, "user drop callModule index == " + callIndex + "remoteUri==" + remoteUri);
                // Drops the current call, passing the remote URI from msg.obj.
                callEngine.dropCall(callIndex, (String) (msg.obj));
                L.i(TAG, "user drop callModule index == " + callIndex + "remoteUri==" + remoteUri);
                break;
            case 3111: {
                callEngine.stopRecording(callIndex, (String) msg.obj);
                break;
            }
            case 4000: {
                // Codes 4000, 4006 and 4036 each rebuild the full Provision from AppConfig.
                updateProvision();
                break;
            }
            case 4005: {
                // Applies a Provision built only from a null device URI and name and -1 admin and
                // device ids, with none of the settings updateProvision adds.
                callEngine.applyProvision(new Provision(null, null, -1L, -1L));
                break;
            }
            case 4006: {
                updateProvision();
                break;
            }
            case 4036: {
                updateProvision();
                break;
            }
            case 4125: {
                int layoutType = msg.arg1;
                callEngine.forceLayoutTarget(layoutType);
                break;
            }
            case 4160: {
                callEngine.setNewFcEnabled(msg.arg1);
                break;
            }
            case 4161: {
                boolean needSave = Booleans.i2b(msg.arg1);
                L.i(TAG, "save net=" + needSave);
                // Both link limits always get the same value: 512000 when arg1 maps to true,
                // otherwise 10240000, twenty times higher; the map is serialized with JsonUtil
                // before reaching the engine.
                Map<String, Object> mediaMap = new HashMap<>(2);
                if (needSave) {
                    mediaMap.put("KEY_DBA_UP_LINK_LIMIT", 512000L);
                    mediaMap.put("KEY_DBA_DOWN_LINK_LIMIT", 512000L);
                } else {
                    mediaMap.put("KEY_DBA_UP_LINK_LIMIT", 10240000L);
                    mediaMap.put("KEY_DBA_DOWN_LINK_LIMIT", 10240000L);
                }
                callEngine.setNetConfig(JsonUtil.toJson(mediaMap));
                break;
            }
            case 5000:
                // arg1 and arg2 become the two mute flags and msg.obj the media type string,
                // applied to callIndex; startAudio makes the same request with a fixed audio type.
                callEngine.requestMediaMute(callIndex, Booleans.i2b(msg.arg1),
                        Booleans.i2b(msg.arg2), (String) msg.obj);
                break;
            default:
                L.d(TAG, "unHandle msg = " + msg.what);
                break;
        }
        L.i(TAG, "[handleMessage end]: " + msg.what);
    }


    /**
     * Handles three codes and ignores the rest. For 2005 the payload goes to the engine as text
     * when it is a String or as raw bytes when it is a byte[]; any other payload type is dropped.
     */
    @Override
    public void onEvent(Message msg) {
        switch (msg.what) {
            case 2005:
                L.i(TAG, "WS_SIGNALING");
                if( msg.obj instanceof String) {
                    callEngine.notifyCallMsgReceived(msg.obj.toString());
                } else if( msg.obj instanceof byte[]){
                    callEngine.notifyCallMsgReceived((byte[])msg.obj);
                }
                break;
            case 1000:
                // Takes the same kind of object that NetworkManager posts to the MessageBus with
                // what 1000.
                callEngine.setNetworkState((android.util.a)msg.obj);
                break;
            case 2000:
                L.i(TAG, "PUSH_STATE_CHANGED: " + msg.arg1 +", obj: " + msg.obj);
                // arg1 becomes the push flag, and msg.obj must be an InetAddress or null, since
                // any other type throws ClassCastException.
                callEngine.onPushStateChanged((Booleans.i2b(msg.arg1)), (InetAddress) msg.obj);
                break;
        }
    }

    /**
     * Reads AppConfig afresh on every call, builds a complete Provision from it and applies it to
     * the engine; runs for codes 4000, 4006 and 4036.
     */
    private void updateProvision() {
        L.i(TAG, "updateProvision");
        String deviceUri = configProvider.getDeviceUri();
        String deviceDispayName = configProvider.getDeviceDisplayName();
        long deviceAdminId = configProvider.getAdminId();
        long deviceId = configProvider.getDeviceId();
        Provision provision = new Provision(deviceUri, deviceDispayName, deviceAdminId, deviceId);

        provision.setDeviceType(configProvider.getConfigMode());
        provision.setEnableIce(configProvider.isEnableIce());
        provision.setEnableOpus(configProvider.isEnableOpus());
        provision.setEnableMulti720P(configProvider.isEnableMulti720P());
        // 是否支持自定义布局
        provision.setToggleCustomLayout(configProvider.isEnableCustomLayout());
        L.i(TAG, "updateProvision, userConfig:" + configProvider.getUserConfig());
        L.i(TAG, "updateProvision, hasSecurityKey:" + (configProvider.getSecurity() != null));
        L.i(TAG, "updateProvision, getMatrixApplicationServer:" +
                (configProvider.getServerConfig() == null ? "" : configProvider.getServerConfig().getMatrixApplicationServer()));
        // A null server config gives an empty matrix application server, both in the log above and
        // in the Provision.
        provision.setMatrixApplicationServer(configProvider.getServerConfig() == null ? "" : configProvider.getServerConfig().getMatrixApplicationServer());
        UserConfig userConfig = configProvider.getUserConfig();
        // The transmit resolution selects one of three branches: exactly "320_180", exactly
        // "640_360", or anything else including null, which takes the 1280_720 default branch.
        String maxResolutionTx = configProvider.getVideoMaxResolutionTx();
        L.i(TAG, "alex video config MaxResolutionTx is: " + maxResolutionTx);
        Gson gson = new GsonBuilder().create();
        // Low branch: the transmit frame rate comes from config, but transmit resolution is fixed
        // at 320_180 and receive at 1280_720, and the hard-coded media config lists only 320_180
        // as an encoder group.
        if ("320_180".equals(maxResolutionTx)) {
            provision.setMaxFrameRateTx(configProvider.getTxFrameRate());
            provision.setMaxResolutionTx("320_180");
            provision.setMaxFrameRateRx(configProvider.getRxFrameRate());
            provision.setMaxResolutionRx("1280_720");
            // Gson keeps each value's Java type, so "15" is written as a JSON string, 15 and 30 as
            // numbers and the lists as arrays; the shared list is serialized separately under
            // every key that holds it.
            Map<String, Object> mediaMap = new HashMap<String, Object>();
            ArrayList<String> array = new ArrayList<String>(Collections.singletonList("320_180"));
            mediaMap.put("cvtxEncoderGroups", array);
            mediaMap.put("pvrxFrameRate265", 15);
            mediaMap.put("pvtxFrameRate265", "");
            mediaMap.put("pvtxResolution", "320_180");
            mediaMap.put("pvtxEncoderGroups265", array);
            mediaMap.put("pvrxFrameRate", "15");
            mediaMap.put("cvrxResolution", "");
            mediaMap.put("enableArbitraryResolutionNew", "true");
            mediaMap.put("pvrxResolution265", "1280_720");
            mediaMap.put("enableLowBandwidthContentPrefer", "false");
            mediaMap.put("pvtxEncoderGroups265V2", array);
            mediaMap.put("pvtxResolution265V2", "320_180");
            mediaMap.put("pvrxResolution265V2", "1280_720");
            mediaMap.put("pvtxFrameRate", 30);
            mediaMap.put("pvtxResolution265", "");
            mediaMap.put("enableArbitraryResolution", "false");
            mediaMap.put("cvtxResolution", "");
            mediaMap.put("pvrxFrameRate265V2", 30);
            mediaMap.put("cvrxFrameRate", "");
            mediaMap.put("pvtxFrameRate265V2", 30);
            mediaMap.put("pvrxResolution", "1280_720");
            mediaMap.put("pvtxEncoderGroups", array);
            mediaMap.put("cvtxFrameRate", "");
            String mediaConfig = gson.toJson(mediaMap);
            provision.setMediaConfig(mediaConfig);
        } else if ("640_360".equals(maxResolutionTx)) {
            provision.setMaxFrameRateTx(configProvider.getTxFrameRate());
            provision.setMaxResolutionTx(configProvider.getTxResolution());
            provision.setMaxFrameRateRx(configProvider.getRxFrameRate());
            provision.setMaxResolutionRx(configProvider.getRxResolution());
            provision.setEncoderGroups(new ArrayList<String>(Arrays.asList("640_360", "320_180")));
            if (userConfig != null) {
                provision.setMediaConfig(userConfig.getMediaConfig());
            }
        } else {
            // Default branch sets only the receive frame rate from AppConfig, leaves transmit rate
            // and both resolutions unset, and advertises three encoder groups from 1280_720 down
            // to 320_180.
            provision.setMaxFrameRateRx(configProvider.getRxFrameRate());
            provision.setEncoderGroups(new ArrayList<String>(Arrays.asList("1280_720", "640_360", "320_180")));

            // Same keys as the low branch, but the main transmit resolution is 1280_720, both pvtx
            // encoder group lists hold all three sizes, and cvtxEncoderGroups holds only 1280_720.
            Map<String, Object> mediaMap = new HashMap<String, Object>();
            ArrayList<String> arrayList = new ArrayList<String>(Arrays.asList("1280_720", "640_360", "320_180"));
            ArrayList<String> array = new ArrayList<String>(Collections.singletonList("1280_720"));
            mediaMap.put("cvtxEncoderGroups", array);
            mediaMap.put("pvrxFrameRate265", 15);
            mediaMap.put("pvtxFrameRate265", "");
            mediaMap.put("pvtxResolution", "1280_720");
            mediaMap.put("pvtxEncoderGroups265", arrayList);
            mediaMap.put("pvrxFrameRate", "15");
            mediaMap.put("cvrxResolution", "");
            mediaMap.put("enableArbitraryResolutionNew", "true");
            mediaMap.put("pvrxResolution265", "1280_720");
            mediaMap.put("enableLowBandwidthContentPrefer", "false");
            mediaMap.put("pvtxEncoderGroups265V2", arrayList);
            mediaMap.put("pvtxResolution265V2", "1280_720");
            mediaMap.put("pvrxResolution265V2", "1280_720");
            mediaMap.put("pvtxFrameRate", 30);
            mediaMap.put("pvtxResolution265", "");
            mediaMap.put("enableArbitraryResolution", "false");
            mediaMap.put("cvtxResolution", "");
            mediaMap.put("pvrxFrameRate265V2", 30);
            mediaMap.put("cvrxFrameRate", "");
            mediaMap.put("pvtxFrameRate265V2", 30);
            mediaMap.put("pvrxResolution", "1280_720");
            mediaMap.put("pvtxEncoderGroups", new ArrayList<String>(Arrays.asList("1280_720", "640_360", "320_180")));
            mediaMap.put("cvtxFrameRate", "");
            String mediaConfig = gson.toJson(mediaMap);
            provision.setMediaConfig(mediaConfig);
        }
        // Face detection and remote SDK config are set after the branch, so they apply on all
        // three paths, but only when a UserConfig exists.
        if (userConfig != null) {
            provision.setEnableFaceDetect(userConfig.getEnableFaceDetect());
            provision.setRemoteSDKConfig(userConfig.getRemoteSDKConfig());
        }
        // The security key is passed as returned, null included.
        provision.setSecurityKey(configProvider.getSecurity());
        provision.setUiNeedSpeakers(configProvider.isUiNeedSpeakers());
        provision.setEnableFaceRecognize(configProvider.isEnableFaceRecognize());
        // Each proxy field is set only when it is neither null nor empty; otherwise that Provision
        // field is left untouched.
        String socketProxyIp = configProvider.getSocketProxyIp();
        if (!TextUtils.isEmpty(socketProxyIp)) {
            provision.setSocksProxyIp(socketProxyIp);
        }
        String socketProxyPort = configProvider.getSocketProxyPort();
        if (!TextUtils.isEmpty(socketProxyPort)) {
            provision.setSocksProxyPort(socketProxyPort);
        }
        String socketProxyUserName = configProvider.getSocketProxyUserName();
        if (!TextUtils.isEmpty(socketProxyUserName)) {
            provision.setSocksProxyUserName(socketProxyUserName);
        }
        String socketProxyPassword = configProvider.getSocketProxyPassword();
        if (!TextUtils.isEmpty(socketProxyPassword)) {
            provision.setSocksProxyPassword(socketProxyPassword);
        }
        // Applied only after every field above is set.
        callEngine.applyProvision(provision);
    }

    /**
     * Returns the engine's NewStatisticsInfo, while getCallStats below returns the engine's
     * key-value statistics map.
     */
    public NewStatisticsInfo getStatistics() {
        return callEngine.getStatisticsInfo();
    }

    public Map<String, Object> getCallStats(){
        return callEngine.getStatistics();
    }

    public boolean isCallActive(){
        return callEngine.hasActiveCall();
    }

    /**
     * Passes the flag to the engine's setVirtualBackground.
     */
    public void setMute(boolean mute){
        callEngine.setVirtualBackground(mute);
    }

    /**
     * True only when the engine exists and reports its virtual background as on.
     */
    public boolean isEngineReady(){
        return callEngine != null && callEngine.isVirtualBackgroundOn();
    }

    /**
     * Sends a mute request for callIndex with the fixed type "MeidaType_Audio", the same engine
     * call case 5000 makes with a type chosen by the sender.
     */
    public void startAudio(boolean micMute,boolean videoMute){
        callEngine.requestMediaMute(callIndex, micMute,videoMute,"MeidaType_Audio");
    }

    /**
     * 设置是否允许预览自己的视频
     * @param start
     */
    public void setPreview(boolean start){
        // The flag goes to the engine's audio peak meter setting.
        callEngine.setAudioPeakMeter(start);
    }

    /**
     * Recording uses an explicit call id, whereas case 3111 stops recording on callIndex.
     */
    public void startRecord(int callId, String saveFilePath){
        L.i(TAG, "startRecord for " + callId + "startRecord" + saveFilePath);
        callEngine.startRecording(callId, saveFilePath);
    }

    public void stopRecord(int callId, String saveFilePath){
        L.i(TAG, "stopRecord for " + callId + "stopRecord" + saveFilePath);
        callEngine.stopRecording(callId, saveFilePath);
    }

    public void setCustomLayout(CustomLayout customLayout){
        L.i(TAG, "set custom layout : " + customLayout);
        callEngine.applyCustomLayout(customLayout);
    }

    public void setSpeakerMute(boolean mute){
        callEngine.setSpeakerMute(mute);
    }

    public void sendFeccCommand(int callIndex,FECCCommand command,int angle){
        L.i(TAG, "user CallModule farEndHardwareControl " + callIndex + "command==" + command + "angle==" + angle);
        callEngine.farEndHardwareControl(callIndex, command, angle);
    }

    /**
     * Goes through the engine's sendDtmf for the given call id, with message and key passed
     * separately.
     */
    public void sendMessage(int callId, String message, String key){
        callEngine.sendDtmf(callId,message,key);
    }

    public void startCall(){
        // Resumes the engine's camera; callIndex is untouched.
        callEngine.resumeCamera();
    }

    /**
     * Logs the calling thread's state, then pauses the engine's camera.
     */
    public void dumpState(){
        L.i(TAG, "state:: " + Thread.currentThread().getState());
        if (callEngine != null) {
            callEngine.pauseCamera();
        }
    }

    public void stopCall(){
        // Starts the engine's audio playback.
        callEngine.startAudioPlayback();
    }

    /**
     * Stops the engine's audio playback when an engine exists.
     */
    public void release(){
        if (callEngine != null) {
            callEngine.stopAudioPlayback();
        }
    }

    public String getCallId(){
        // Returns the engine's video stream id.
        return callEngine.getVideoStreamId();
    }

    public void setVideoMute(boolean mute){
        if (callEngine != null) {
            callEngine.setHandsFree(mute);
        }
    }

    /**
     * Returns the engine's camera id, or -1 when there is no engine.
     */
    public int getPushState(){
        if(callEngine != null) {
            return callEngine.getCameraId();
        }
        return -1;
    };

    /**
     * Calls the static setVirtualBgMode with all four arguments; the instance null check only
     * decides whether it runs.
     */
    public void reportStatistic(int width,String domain, int channel,int ability) {
        if (callEngine != null) {
            CallModuleProcessor.setVirtualBgMode(width, domain, channel, ability);
        }
    }

    /**
     * Hands the GPU result to the engine's setGpuEnabled.
     */
    public void setGpuInfo(GpuInfoResult gpuInfo){
        if (callEngine != null) {
            callEngine.setGpuEnabled(gpuInfo);
        }
    }

    /**
     * Asks the engine for GPU information.
     */
    public void reconnect() {
        if (callEngine != null) {
            callEngine.getGpusInfo();
        }
    }

    /**
     * Hands host, port and SOCKS credentials to the engine's proxy validation.
     */
    public void connectServer(String host, int port, String socksUser, String socksPass) {
        if (callEngine != null) {
            callEngine.validateSocksProxy(host, port, socksUser, socksPass);
        }
    }

    public void startWhiteboard(int callId){
        if (callEngine != null) {
            callEngine.startWhiteboard(callId);
        }
    }

    public void stopWhiteboard(int inputSource){
        if (callEngine != null) {
            callEngine.stopWhiteboard(inputSource);
        }
    }

    public void startAnnotation(int displayMode){
        if (callEngine != null) {
            callEngine.startAnnotation(displayMode);
        }
    }

    public void stopAnnotation(int codecType){
        if (callEngine != null) {
            callEngine.stopAnnotation(codecType);
        }
    }

    public void startDualStream(int index, int profileId, boolean startDualStream) {
        if (callEngine != null) {
            callEngine.startDualStream(index, profileId, startDualStream);
        }
    }

    public void stopDualStream(int index, int rotation) {
        if (callEngine != null) {
            callEngine.stopDualStream(index, rotation);
        }
    }

    /**
     * audioRoute is passed to the engine's setAudioRoute.
     */
    public void setLayout(int audioRoute) {
        if (callEngine != null) {
            callEngine.setAudioRoute(audioRoute);
        }
    }

    /**
     * Reads the signaling version from the engine, logs it and stores it in AppConfig, so later
     * readers of the config see it.
     */
    public void logSigVersion(){
        if(callEngine != null) {
            String version = callEngine.getSigVersion();
            L.i(TAG, "sig version: " + version);
            configProvider.setSigVersion(version);
        }
    }

    public void setListener(ModuleListener listener) {
        this.listener = listener;
    }

    /**
     * Releases the engine's media.
     */
    public void hangupAll(){
        callEngine.releaseMedia();
    }

    /**
     * Passes the list to the engine's roster subscription.
     */
    public void setParticipants(List<String> parties){
        callEngine.subscribeRoster(parties);
    }

    /**
     * Requests the roster for the given role and index.
     */
    public void setMediaPeer(int role, int index){
        callEngine.requestRoster(role,index);
    }

    /**
     * The flag goes to the engine's setMicDataByAE.
     */
    public void setContentShare(boolean contentShare){
        if(callEngine != null) {
            callEngine.setMicDataByAE(contentShare);
        }
    }

    public void setAudioListener(AudioDataListener listener)
    {
        if(callEngine != null) {
            callEngine.setAudioDataListener(listener);
        }
    }

    /**
     * The flag goes to setUiNeedSpeakers, the same setting updateProvision takes from AppConfig.
     */
    public void setCameraEnabled(boolean uiNeedSpeakers)
    {
        if(callEngine != null) {
            callEngine.setUiNeedSpeakers(uiNeedSpeakers);
        }
    }

    public void setElectronicBadge(boolean micMute)
    {
        if(callEngine != null) {
            callEngine.setElectronicBadge(micMute);
        }
    }

    /**
     * The flag goes to setFaceRecognize; updateProvision also sets face recognition from
     * AppConfig.
     */
    public void setFaceRecognize(boolean isHandsFree){
        if (callEngine != null) {
            callEngine.setFaceRecognize(isHandsFree);
        }
    }

    /**
     * Forwards type and flag to the engine's faceDetect.
     */
    public void faceDetect(int type, boolean talkBack){
        if(callEngine != null) {
            callEngine.faceDetect(type, talkBack);
        }
    }

    /**
     * Needed for message 3083 to do more than log.
     */
    public void setConferenceListener(ConferenceListener conferenceListener) {
        this.conferenceListener = conferenceListener;
    }
}
