/*
 * Gathers string constants that other call code can use to name map, bundle or message entries,
 * plus a few plain values. As interface fields each one is implicitly public, static and final, so
 * any class can reference it without an instance or an implementing class. Only the string value
 * counts when an entry is matched. Two constants with the same value reach the same entry.
 * Constants whose values differ by one letter, by an underscore or by letter case reach different
 * entries, since string comparison in Java is exact and case-sensitive.
 */
package com.valvirex.module.call.data;

public interface CallConst {

    String KEY_CALL_TYPE = "CallType";
    String KEY_CALL_NUMBER = "CallNumber";
    /**
     * "DisplayName" differs in case from KEY_DISPLAYNAME's "displayname", so the two constants
     * name separate entries.
     */
    String KEY_CALL_DISPLAYNAME = "DisplayName";
    String KEY_CALL_CONTENT = "callContent";
    /**
     * KEY_CALL_APPEND and KEY_APPEND both hold "append", so putting a value under one and reading
     * it under the other finds the same entry.
     */
    String KEY_CALL_APPEND = "append";
    String KEY_APPEND = "append";
    String KEY_CALL_MIC_MUTE = "micMute";
    String KEY_CALL_VIDEO_MUTE = "videoMute";
    String KEY_CALL_MUTE_INFO = "muteInfoList";
    String KEY_CONTENT_STATE = "ContentState";
    String KEY_CONTENT_REASON = "ContentReason";
    String KEY_CALL_EVENT_TYPE = "callEventType";

    /**
     * These two hold values rather than key names; nothing in this interface ties them to any
     * particular key.
     */
    String CALL_TYPE_AUDIO_VIDEO = "AUDIO_VIDEO";
    String CALL_TYPE_PSTN = "PSTN";

    String KEY_MEDIATYPE = "mediaType";
    String KEY_ADDRESS = "address";

    String KEY_CALLEE_URI = "callee_uri";
    /**
     * Same value "tel" as KEY_TEL, so either constant addresses one shared entry.
     */
    String KEY_CALL_TEL = "tel";
    String KEY_DISPLAYNAME = "displayname";
    String KEY_IS_EMERGENCY = "is_emergency";
    String KEY_CALL_HIDE = "hide_id";

    String KEY_CALL_PASSWORD = "password";
    String KEY_AUDIO_FEATURE = "audioFeature";
    String KEY_REPALCECALL = "replace";
    /**
     * "local_type" differs from KEY_LOCALTYPE's "localType", so the two address different entries
     * even though their names look alike.
     */
    String KEY_CALL_LOCAL_TYPE = "local_type";
    String KEY_TEL = "tel";
    String KEY_LOCALTYPE = "localType";
    String KEY_PEERTYPE = "peertype";

    String KEY_REMOTE_URI = "remoteUri";
    String KEY_NEW_REMOE_URI = "newRemoteURI";
    String KEY_NEW_CALL_INDEX ="newCallIndex";
    String KEY_OLD_CALL_INDEX = "oldCallIndex";
    String KEY_NEW_CALL_MODE = "newCallMode";

    String KEY_LAYOUT_MODE = "layoutMode";
    String KEY_LAYOUT_INFOS = "layoutInfos";
    String KEY_LAYOUT_SHOW_CONTENT = "showContent";

    String KEY_LAYOUT_TYPE = "layoutType";
    String KEY_CHECK_CONTACT = "check_contact";
    String KEY_ID = "id";
    String KEY_SOURCE_KEY = "datasourceKey";
    String KEY_SOURCE_ID = "sourceId";

    String KEY_CONTACT_ITEM = "contactItem";
    String KEY_SORT_SEQUENCE = "sequence";

    String KEY_CALL_ID = "callId";
    /**
     * Its value "opeartion" differs from KEY_OPERATION's "operation", so the two constants address
     * separate entries and cannot be swapped.
     */
    String KEY_OPEARTION = "opeartion";
    String KEY_TIMESTAMP_STRING = "timestamp";
    String KEY_AI_PARAM = "aiParam";
    String KEY_LOCAL_AI_PARAM = "localAiParam";

    String  KEY_EVENT = "event";
    String KEY_VALUE = "value";
    String KEY_MESSAGE = "message";
    String KEY_REASON = "reason";
    String KEY_IS_CALLER = "isCaller";
    String KEY_CONFIG = "config";
    String KEY_EXCEPTION = "callException";

    String KEY_OPERATION = "operation";
    String KEY_URI = "uri";
    String KEY_WIDTH = "width";
    String KEY_HEIGHT = "height";
    String KEY_FRAMERATE = "framerate";
    String KEY_CONTENTDISABLE = "contentDisable";
    String KEY_MUTEDISABLE = "muteDisable";
    String KEY_MUTEINPUT = "muteInput";
    String KEY_FECCDISABLE = "feccDisable";
    String KEY_REQUESTS = "videoStreamRequests";

    String KEY_DTMF = "dtmf";
    String KEY_CHECK_PRIVACY = "check_privacy";

    String KEY_CALL_INFO = "callInfo";

    /**
     * "call_index" differs from KEY_CALLINDEX's "callIndex"; a value stored under one is not found
     * under the other.
     */
    String KEY_CALL_INDEX = "call_index";
    String KEY_MEETING_ID = "meetingId";
    String KEY_NEED_ROSTER = "needRoster";
    /**
     * Its value differs from KEY_MEETING_ID's "meetingId", so the old and new meeting ids stay in
     * separate entries.
     */
    String KEY_NEW_MEETING_ID = "newMettingId";
    String KEY_AUTO_RECORDING_PARAM = "autoRecordingParam";

    String KEY_CALLMODE = "call_mode";
    String KEY_CALLSESSION_STATE = "callsession_state";
    String KEY_CALL_OBSERVER_STATE = "observerState";
    String KEY_URILIST = "uriList";
    String KEY_CALLINDEX = "callIndex";

    /**
     * 呼叫类型
     */
    String KEY_IS_CONFERENCE_INVITE = "isConfInvite";
    // 公共字段
    String  KEY_URI_REASON = "uriReason";

    String KEY_STATE = "state";
    String KEY_NOFITICATION_TYPE = "nofitication_type";
    String KEY_NOTIFICATION_VALUES = "nofitication_values";

    String KEY_LAYOUT_UI_RESOURCES = "layoutUIResources";
    String KEY_LAYOUT_IS_LANDSCAPE = "layoutIsLandscape";
    String KEY_MP_DEBUG_FODLER = "mpDebugFolder";
    String KEY_MP_DEBUG_MASK = "mpDebugMask";
    String KEY_MUTE_STATUS_LIST = "muteStatus_list";
    String KEY_MY_PROCESS_PID = "my_pid";
    String KEY_SDK_CALL_HIDE = "SDKMonitor+hide";
    String KEY_SDK_FOLDER = "sdkFolder";

    String KEY_OBSERVER_ITEMS = "observer_items";

    String KEY_THUMNAIL_FILENAME = "thumnailFileName";
    String KEY_MP4_FILENAME = "mp4FileName";
    String KEY_METADATA_FILENAME = "metaDataFileName";
    String KEY_FACEDETECTED = "faceDetected";
    String KEY_FACEARRAY = "faceArray";
    String KEY_MOTIONDETECTED = "motionDetected";

    // 设备类型
    String KEY_DEVICE_TYPE = "deviceType";
    String KEY_DEVICE_ID = "deviceId";
    String KEY_SW_VERSION = "swVersion";
    String KEY_HW_VERSION = "hwVersion";
    String KEY_OS_VERSION = "osVersion";

    String KEY_CALLER_NUMBER = "caller_number";
    String KEY_DEVICE_LIST = "devices";
    String KEY_NEMO_NUMBER = "nemoNumber";
    String KEY_NEMO_MODEL = "nemoMachineType";
    String KEY_DEVICE_MODEL = "deviceModel";
    String KEY_SYS_TYPE = "sysType";
    String KEY_AUDIO_EVENT = "audioEvent";

    String KEY_ENABLED = "enabled";
    String KEY_IS_SUCCESS = "isSuccess";
    String KEY_IS_IDLE = "isIdle";
    String KEY_IS_MUTE = "isMute";

    String KEY_UPLOAD_FILE_TYPE = "uploadFileType";

    String KEY_UPLOAD_FILE_COMMENTS = "uploadFileComments";
    String KEY_MOTOR_SPEED = "motorSpeed";
    String KEY_MOTOR_ANGLE = "motorAngle";
    String KEY_MOTOR_DIRECTION = "motorDirection";

    String KEY_IS_THUMBNAIL = "isThumbnail";

    String KEY_CHECK_OBSERVER_PERMISSION = "observer_permission";
    String KEY_CHAIRMANMODE = "chairmanMode";
    String KEY_CHAIRMANURI = "chairmanUri";
    String KEY_CALL_DUALSTREAMSTATE = "dualStreamState";
    String KEY_CALL_DUALSTREAMMODE = "dualStreamMode";
    String KEY_CALL_DUALSTREAMSUPPORT = "dualStreamSupport";
    String KEY_CALL_DUALSTREAMREASON = "dualStreamReason";
    String KEY_CALL_DUALSTREAMTYPE = "dualStreamType";
    String KEY_PART_ID = "participantId";

    String KEY_NOTIFY_REMOTE = "notifyRemote";
    String KEY_CONTENT_SUPPORT = "contentSupport";
    String KEY_SEND_FEEDBACK = "sendFeedback";

    String KEY_VIDEO_STATUS = "videoStatus";
    String KEY_CONTENT_TYPE = "shareType";

    String KEY_DEBUG_NOCC = "nocallcontrol";

    String KEY_CONTROL_URI = "controlUri";

    String KEY_SSRC = "ssrc";
    String KEY_IS_SUBSCRIBE = "isSubscribe";
    String KEY_ROSTER_REQUEST_START = "rosterStart";
    String KEY_ROSTER_REQUEST_LENGTH = "rosterLength";
    String KEY_ROSTER_INFO = "rosterInfo";
    String KEY_ORIENTATION = "orientation";
    String KEY_CONTENT_RESTURL = "restUrl";
    /**
     * Short generic values such as this "key", KEY_TYPE's "type", KEY_NAME's "name" and
     * KEY_VALUE's "value" collide if two unrelated meanings share one map under the same constant.
     */
    String KEY_CONTENT_KEY = "key";
    String KEY_RESOLUTION = "resolution";
    String KEY_CONTENT_CLIENT_ID = "clientId";
    String KEY_CONTENT_RESOURCE_ID = "resourceId";
    String KEY_LIVE_ID = "liveId";
    String KEY_AUTHOR_ID = "authorId";
    String KEY_OP_NOTIFICATION = "opNotification";
    String KEY_IS_START = "isStart";
    String KEY_IS_FORMATTED = "isFormatted";
    String KEY_FILE_PATH = "filePath";
    String KEY_AI_CAPTION_PARAM = "aiCaptionInfo";

    String KEY_ALLOW_CONTROL_CAMERA = "key_control_camera";
    String KEY_ALLOW_RING_REMINDER = "key_ring_reminder";
    /**
     * "content" is distinct from KEY_CALL_CONTENT's "callContent" and KEY_CONTENT_TYPE's
     * "shareType", so each names its own entry.
     */
    String KEY_CONTENT = "content";
    String KEY_REGISTRATION_ID = "RegistrationId";

    String KEY_MAKECALL_RESULT = "makecall_result";

    String KEY_WHITEBOARD_REASON = "whiteboardReason";
    String KEY_WHITEBOARD_DATA = "whiteboardData";
    String KEY_ENABLE_ANNOTATION = "enableAnnotation";
    String KEY_VCNUMBER = "vcnumber";
    String KEY_TYPE = "type";
    String KEY_NAME = "name";

    String KEY_RECORD_STATE = "record_state";

    String KEY_RECORD_IS_LOCAL = "isLocal";
    String KEY_RECORD_MODE = "record_mode";
    String KEY_RECORD_REASON = "recordreason";
    String KEY_RECORDING_STORAGE_FOLDER = "recordingStorageFolder";

    String KEY_EXTRA_META_DATA = "extraMetadata";

    String KEY_BRIGHTNESS = "brightness";
    String KEY_LOGLEVEL = "logLevel";
    String KEY_LOGPATH = "logPath";

    String KEY_AUDIO_AE_DELAY = "audioAEDelay";
    String KEY_AUDIO_AEC_MODE = "audioAECMode";
    String KEY_AUDIO_AE_FEATURE_MASK = "aeFeatureMask";
    String KEY_OUT_DRC_GAIN = "outDRCGain";

    String KEY_FECC_COMMAND = "command";
    String KEY_FECC_ANGLE = "angle";



}
