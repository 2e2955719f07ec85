package com.valvirex.sdk.otf;

/**
 * State of the content (dual) stream reported to NemoSDKListener.onDualStreamStateChange.
 */
public enum NemoDualState {
    /**
     * Reported together with a reason and a type to onDualStreamStateChange.
     */
    IDLE,
    SENDING,
    RECEIVING
}
