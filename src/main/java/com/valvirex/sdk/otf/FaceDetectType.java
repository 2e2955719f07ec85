package com.valvirex.sdk.otf;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 设置摄像头人脸检测类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FaceDetectType {

    /**
     * 会议识别
     */
    int FACE_MEETING_RECOGNIZED = 0;
    /**
     * 电子胸牌
     */
    int FACE_ELECTRONIC_BADGE = 2;
}
