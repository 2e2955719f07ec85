package com.valvirex.module.call.data;

/**
 * Call detail record the engine reports when a call ends.
 */
public class CdrEvent {

    /**
     * These are public mutable fields with no checks, set by whoever builds the event.
     */
    public int callIndex;
    public String remoteUri;
    public long durationMillis;
    public String reason;
}
