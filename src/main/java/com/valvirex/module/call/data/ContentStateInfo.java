package com.valvirex.module.call.data;

/**
 * State of the content (shared screen) channel: CONTENT_STATE_IDLE, CONTENT_STATE_SENDING or
 * CONTENT_STATE_RECEIVING.
 */
public class ContentStateInfo {

    private final int callIndex;
    /**
     * The state is stored as given and is never checked against the three named values.
     */
    private final String state;

    public ContentStateInfo(int callIndex, String state) {
        this.callIndex = callIndex;
        this.state = state;
    }

    public String getState() {
        return state;
    }

    @Override
    public String toString() {
        return "ContentStateInfo{callIndex=" + callIndex + ", state='" + state + "'}";
    }
}
