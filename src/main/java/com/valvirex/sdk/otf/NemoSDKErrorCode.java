package com.valvirex.sdk.otf;

/**
 * Codes the SDK reports through MakeCallResponse.onCallFail and ConnectNemoCallback.onFailed.
 */
public enum NemoSDKErrorCode {
    /**
     * Codes are strings, so match a received errorCode against getCode() with equals.
     */
    NOT_LOGGED_IN("1", "not logged in"),
    INVALID_PARAM("2", "invalid parameter"),
    WRONG_PASSWORD("3", "wrong meeting password"),
    CALL_FAILED("4", "call failed"),
    SDK_NOT_INITIALIZED("5", "SDK not initialized");

    private final String code;
    private final String message;

    NemoSDKErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
