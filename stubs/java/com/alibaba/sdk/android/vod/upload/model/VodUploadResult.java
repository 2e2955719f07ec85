// Stand-in for the Aliyun VOD upload SDK's upload result (the SDK can't be had here): the address the file was sent to.
package com.alibaba.sdk.android.vod.upload.model;

public class VodUploadResult {

    private final String address;

    public VodUploadResult(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
