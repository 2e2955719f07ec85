// Stand-in for the Aliyun VOD upload SDK's upload result (the SDK can't be had here): where the uploaded copy was stored.
package com.alibaba.sdk.android.vod.upload.model;

public class VodUploadResult {

    private final String storedPath;

    public VodUploadResult(String storedPath) {
        this.storedPath = storedPath;
    }

    public String getStoredPath() {
        return storedPath;
    }
}
