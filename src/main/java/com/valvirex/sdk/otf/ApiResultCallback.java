/*
 * Generic callback reporting either an API result of type T or two failure strings.
 */
package com.valvirex.sdk.otf;

public interface ApiResultCallback <T>{
    void onApiSuccess(T apiResult);
    void onApiFail(String error, String errorMsg);
}
