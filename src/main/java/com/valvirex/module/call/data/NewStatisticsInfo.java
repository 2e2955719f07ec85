package com.valvirex.module.call.data;

/**
 * Media statistics of the current call.
 */
public class NewStatisticsInfo {

    /**
     * These are plain public fields and stay zero or false until set.
     */
    public int callIndex;
    public long durationMillis;
    public int participantCount;
    public boolean audioOnly;
}
