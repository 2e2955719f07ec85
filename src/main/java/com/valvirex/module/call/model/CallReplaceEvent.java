package com.valvirex.module.call.model;

/**
 * The engine moved a call to a new index (for example after answering a waiting call).
 */
public class CallReplaceEvent {
    /**
     * This is the index before the move, and callIndex is the new one.
     */
    public int oldCallIndex;
    public int callIndex;
    public String remoteUri;
}
