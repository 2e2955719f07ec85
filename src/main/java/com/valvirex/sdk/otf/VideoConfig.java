/*
 * Source-only annotation whose String constants give video sizes as width and height joined by an
 * underscore, for example 320_180.
 */
package com.valvirex.sdk.otf;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 在使用openGl视频渲染方式时，需要告知sdk使用者视频的大小
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VideoConfig {

    String VD_320x180 = "320_180";
    String VD_640x360 = "640_360";
    String VD_1280x720 = "1280_720";
}
