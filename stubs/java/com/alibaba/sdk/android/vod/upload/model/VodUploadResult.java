// Stand-in for the Aliyun VOD upload SDK's upload result (the SDK can't be had here): the app reads none of it.
package com.alibaba.sdk.android.vod.upload.model;

public class VodUploadResult {
}
