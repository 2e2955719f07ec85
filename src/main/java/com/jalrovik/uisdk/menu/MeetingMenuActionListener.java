/*
 * Defines the integer action codes of the call UI and the one callback that receives them with an
 * optional Bundle. Codes fall in three ranges: 0 to 63 for main call actions, 101 to 107 for debug
 * and statistics, and 200 to 235 for contacts, camera movement and other operations. A receiver
 * switches on the code and reads any extras from the Bundle. For example, the share dialog passes
 * a boolean under "key_call_share_image_flag" with USER_ACTION_SHARE_IMAGE, and null with
 * USER_ACTION_START_SHARESCREEN.
 */
package com.jalrovik.uisdk.menu;

import android.os.Bundle;

public interface MeetingMenuActionListener {
    int USER_ACTION_REJECT = 0;
    int USER_ACTION_ACCEPT = 1;
    int USER_ACTION_CANCEL = 2;
    int USER_ACTION_HANGUP = 3;
    int USER_ACTION_START_RECORDING = 4;
    int USER_ACTION_STOP_RECORDING = 5;
    int USER_ACTION_MUTE = 6;
    int USER_ACTION_CAPTURE = 7;
    int USER_ACTION_SWITCH_CAMERA = 8;
    int USER_ACTION_MUTE_VIDEO = 9;
    int USER_ACTION_SWITCH_VERTICAL = 10;
    int USER_ACTION_SWITCH_TALK = 11;
    int USER_ACTION_FECC_LEFT = 12;
    int USER_ACTION_FECC_RIGHT = 13;
    int USER_ACTION_FECC_STOP = 14;
    int USER_ACTION_FECC_STEP_LEFT = 15;
    int USER_ACTION_FECC_STEP_RIGHT = 16;
    int USER_ACTION_CLICK_BUZZER = 17;
    int USER_ACTION_CLICK_ENABLE_VOICE = 18;
    int USER_ACTION_CLICK_ADD_OTHER = 19;
    int USER_ACTION_FECC_UP = 20;
    int USER_ACTION_FECC_DOWN = 21;
    int USER_ACTION_FECC_STEP_UP = 22;
    int USER_ACTION_FECC_STEP_DOWN = 23;
    int USER_ACTION_FECC_UP_DOWN_STOP = 24;
    int USER_ACTION_AUDIO_ONLY = 25;
    int USER_ACTION_SPEAKER_MODE = 26;
    int USER_ACTION_SHARE_IMAGE = 27;
    int USER_ACTION_SEND_CONTENT_IMAGE_NEXT = 28;
    int USER_ACTION_SEND_CONTENT_IMAGE_PREVIOUS = 29;
    int USER_ACTION_STOP_CONTENT_IMAGE = 30;
    int USER_ACTION_START_WHITEBOARD = 31;
    int USER_ACTION_STOP_WHITEBOARD = 32;
    int USER_ACTION_HANDUP = 33;
    /**
     * These FECC zoom codes lack the USER_ACTION_ prefix but share the same numbering, 34 to 38.
     */
    int FECC_ZOOM_IN = 34;
    int FECC_ZOOM_OUT = 35;
    int FECC_STEP_ZOOM_IN = 36;
    int FECC_STEP_ZOOM_OUT = 37;
    int FECC_ZOOM_TURN_STOP = 38;
    int USER_ACTION_SHOW_DTMF = 39;
    int USER_ACTION_SHOW_MEETING_VIEW = 40;
    int USER_ACTION_START_SHARESCREEN = 41;
    int USER_ACTION_STOP_SHARESCREEN = 42;
    int USER_ACTION_START_SHAREIMAGE = 43;
    int USER_ACTION_STOP_SHAREIMAGE = 44;
    int USER_ACTION_SHOW_FACE_CHECK = 45;
    int USER_ACTION_HIDE_FACE_CHECK = 46;
    int USER_ACTION_CALL_VIEW_BACKGROUND = 47;
    int USER_ACTION_CLICK_SHOW_FLOAT = 48;
    int USER_ACTION_SWITCH_ANNOTATION = 49;
    /**
     * CLICK_REQUEST_SPEAK and INVITATION_DISMISS have distinct codes, so a receiver can tell them apart
     * and a switch can list both as cases.
     */
    int USER_ACTION_CLICK_REQUEST_SPEAK = 50;
    /**
     * 63 is listed out of numeric order and sits just after 62, the highest code below it, so a
     * new code in this block must skip 63.
     */
    int USER_ACTION_INVITATION_DISMISS = 63;
    int USER_ACTION_REQUEST_SPEAK = 51;
    int USER_ACTION_CANCEL_SPEAK = 52;
    int USER_ACTION_PIP = 53;
    int USER_CALL_MENU_CANCEL = 54;
    int CONFERENCE_DETAIL_GUIDE = 55;
    int USER_CALL_ORIENTATION_POLICY = 56;
    /**
     * LOCK_SCREEN and OPEN_NAME_BROADCAST also have distinct codes.
     */
    int USER_CALL_LOCK_SCREEN = 57;
    /**
     * Open and close are 60 and 58, not adjacent; 59 belongs to face setting.
     */
    int USER_ACTION_OPEN_NAME_BROADCAST = 60;
    int USER_ACTION_CLOSE_NAME_BROADCAST = 58;
    int USER_ACTION_SHOW_FACE_SETTING = 59;
    int USER_CALL_MENU_DISMISS = 61;
    int USER_ACTION_SPECIAL_EFFECTS = 62;

    /*------------------------------调试模式-----------------*/
    int DEBUG_STATISTICS_SHOW = 101;
    int DEBUG_STATISTICS_HIDE = 102;

    int DEBUG_ROSTER_SHOW = 103;
    int DEBUG_ROSTER_HIDE = 104;

    int DEBUG_SAVE_DUMP = 105;
    /*------------------------------调试模式结束-----------------*/
    int STATISTICS_INFO_HIDE = 106;
    int STATISTICS_INFO_SHOW = 107;

    /**
     * The second block starts at 200 and runs without gaps to 235.
     */
    int USER_ACTION_ADD_OTHER = 200;
    int USER_ACTION_ADD_OTHER_REJECT = 201;
    int USER_ACTION_ADD_OTHER_ACCEPT = 202;
    int USER_ACTION_CANCEL_ADDOTHER = 203;
    int USER_ACTION_SYNC_ENTERPRISE_CONTACT = 204;

    /**
     * The stop codes 205 and 206 end vertical and horizontal moves. From 207 to 214 each direction
     * has a turn code followed by a step code.
     */
    int USER_ACTION_MOVE_UP_DOWN_STOP = 205;

    int USER_ACTION_MOVE_LEFT_RIGHT_STOP = 206;
    int USER_MOVE_LEFT_TURN = 207;
    int USER_MOVE_LEFT_STEP = 208;

    int USER_MOVE_RIGHT_TURN = 209;
    int USER_MOVE_RIGHT_STEP = 210;

    int USER_MOVE_UP_TURN = 211;
    int USER_MOVE_UP_STEP = 212;

    int USER_MOVE_DOWN_TURN = 213;
    int USER_MOVE_DOWN_STEP = 214;

    int USER_OPERATE_MORE = 215;
    int USER_ACTION_PAUSE_RECORDING = 216;
    int USER_ACTION_RESUME_RECORDING = 217;

    int USER_ACTION_BACK_PRESS = 218;
    int USER_ACTION_IM_CHAT = 219;
    int USER_ACTION_SHOW_LANGUAGE = 220;
    int USER_OPERATE_SHARE = 221; // 共享栏
    int USER_OPERATE_SEETING = 222;

    int USER_EXIT_IPC_CONTROL = 223;
    int USER_OPEATE_FLOAT_MIC = 224;
    int USER_CLOSE_CALL_SETTING = 225;
    int DEBUG_AUDIO_DUMP = 226;
    int USER_OPERATE_FECC_ENABLE_VISIBLE = 227;
    int USER_CANCEL_FECC_OPERATE = 228;
    int USER_ACTION_FACE_LOCAL_BROADCAST = 229; // 本地人脸播报
    int USER_ACTION_FACE_REMOTE = 230; // toggle 对端开启脸识别
    int VIDEO_COMMON_OPERATE = 231;
    int AUDIO_COMMON_OPERATE = 232;
    int USER_ACTION_GROUP_HANGUP = 233;
    int USER_ACTION_RENAME = 234;
    int CLOSE_QR_SHARE_FRAGMENT = 235;

    /**
     * action is one of the constants above; bundle may be null, as in the dialog's cancel and
     * screen-share calls.
     */
    void onUserAction(int action, Bundle bundle);
}
