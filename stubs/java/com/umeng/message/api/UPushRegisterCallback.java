// Stand-in for the Umeng push SDK's registration callback (the SDK can't be had here).
package com.umeng.message.api;

public interface UPushRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
