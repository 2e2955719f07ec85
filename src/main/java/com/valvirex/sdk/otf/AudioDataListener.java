package com.valvirex.sdk.otf;

/**
 * Receives mixed in-call audio as raw PCM frames.
 */
public interface AudioDataListener {

    /**
     * 会议中音频回调数据，均为PCM数据
     * @param buffer byte数据
     * @param length  buffer长度
     * @param sampleRate  采样率
     * @param channelCount  通道数
     * @param bitDepth  位深
     * @param participantCount  混音用户数
     */
    void onMicDataReady(byte[] buffer, int length, int sampleRate, int channelCount, int bitDepth, int participantCount);


}
