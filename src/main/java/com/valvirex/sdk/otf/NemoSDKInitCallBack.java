/*
 * Callback for SDK initialisation: success carries nothing, and failure gives code and message
 * strings.
 */
package com.valvirex.sdk.otf;

public interface NemoSDKInitCallBack {
    void nemoSdkInitSuccess();
    void nemoSdkInitFail(String code, String message);
}
