package com.valvirex.module.call.data;

/**
 * Exception reason strings reported for a call; values are compared as text.
 */
public interface XYException {

    /**
     * config errors
     */
    String CONFIG_ERROR = "EXCEPTION_CONFIG_ERROR";

    /**
     * call is not established well by signal lost.
     */
    String SIGNAL_TIMEOUT = "SIGNAL_TIMEOUT";

    /**
     * Absent media presents within a certain period.
     */
    String MEDIA_TIMEOUT = "MEDIA_TIMEOUT";

    /**
     * receive no media signal within a certain period.
     */
    String NO_MEDIA = "NO_MEDIA_EXCEPTION";

}
