package com.valvirex.sdk.otf;

/**
 * Call states reported to NemoSDKListener.onCallStateChange.
 */
public enum CallState {
    /**
     * Ordinals follow declaration order, so reordering changes any stored ordinal.
     */
    IDLE,
    CONNECTING,
    CONNECTED,
    DISCONNECTED
}
