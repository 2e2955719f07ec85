/*
 * Plays received call audio on a voice-call AudioTrack from a dedicated thread. configure builds
 * the track, startPlay starts the thread, and stopPlay stops and joins it and then releases the
 * track, so each call needs configure before startPlay. Each loop pulls a 20 ms block of people
 * audio from the native source, mixes content audio into it, optionally sends the block back as
 * loopback data stamped with its expected render time, and writes it to the track. Source ids and
 * the mute flag are volatile, so setters called from other threads take effect on the next block.
 */
package vulture.module.audio;

import android.log.L;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import vulture.module.call.nativemedia.NativeDataSourceManager;

public final class AudioPlayer {

    private static final String AUDIO_MODULE_NAME = "AudioPlay";

    /**
     * Null until configure succeeds and again after stopPlay; startPlay does nothing while it is
     * null.
     */
    private AudioTrack audioTrack;

    private Thread playThread;

    /**
     * Run flag for the play thread; the compare-and-set in startPlay stops a second thread from
     * starting while it is set.
     */
    private AtomicBoolean isTracking = new AtomicBoolean(false);

    /**
     * When true, zeros are written and looped back in place of the block; the block is still
     * pulled, so the sources keep draining.
     */
    private volatile boolean muted = false;

    /**
     * Each id is read by the play thread once per block; null skips that input: people gives
     * silence, content adds no mix, loopback sends nothing.
     */
    private volatile String peopleSourceId = null;

    private volatile String contentSourceId = null;

    private volatile String loopbackSourceId = null;

    public AudioPlayer() {
    }

    /**
     * The buffer is the platform minimum for 16-bit mono at the given rate. A failure is only
     * logged and leaves audioTrack unchanged, which is null after stopPlay, so startPlay then
     * returns without playing.
     */
    public void configure(int sampleRate) {
        L.i(AUDIO_MODULE_NAME, "AudioPlay config input: streamType=" + AudioManager.STREAM_VOICE_CALL + ", sampleRate=" + sampleRate);

        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

        try {
            audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);

            L.i(AUDIO_MODULE_NAME, "AudioPlay config success: minBufferSize = " + minBufferSize + ", sampleRate = " + audioTrack.getSampleRate());
        } catch (Exception e) {
            L.w(AUDIO_MODULE_NAME, "AudioPlay construct: create audio tracker failed, message is " + e.getMessage());
        }
    }

    public void startPlay() {
        if (audioTrack == null) {
            L.w(AUDIO_MODULE_NAME, "startPlay: audioTracker is null");
            return;
        }

        L.i(AUDIO_MODULE_NAME, "startPlay: sampleRate: " + audioTrack.getSampleRate());

        // Fails when the flag is already set, for example after a second startPlay with no
        // stopPlay in between.
        if (!isTracking.compareAndSet(false, true)) {
            L.w(AUDIO_MODULE_NAME, "startPlay: isAudioTracking value is not expected");
            return;
        }

        playThread = new Thread(new Runnable() {

            @Override
            public void run() {
                android.os.Process.setThreadPriority(-19);// User audio priority
                L.i(AUDIO_MODULE_NAME, "startPlay: tracking thread enter, id: " + playThread.getId());

                try {
                    // If play throws, the thread exits with isTracking still set, so later
                    // startPlay calls are refused until stopPlay clears it.
                    audioTrack.play();
                } catch (Exception e) {
                    L.w(AUDIO_MODULE_NAME, "startPlay: audioTracker play failed, message is " + e.getMessage());
                    return;
                }

                // bytes of 20 ms of 16-bit mono audio
                final int bytesPerFrame = audioTrack.getSampleRate() * 2 * 20 / 1000;
                // audioData holds people audio, audioDataRef holds content audio, and
                // audioDataEmpty stays all zeros for muted output; at 48000 Hz each holds 48000 *
                // 2 * 20 / 1000 = 1920 bytes.
                byte[] audioData = new byte[bytesPerFrame];
                byte[] audioDataRef = new byte[bytesPerFrame];
                byte[] audioDataEmpty = new byte[bytesPerFrame];
                // Bytes the track has accepted so far, used to estimate how much audio is still
                // queued ahead of the playback head.
                long totalCount = 0;

                while (isTracking.get()) {
                    // get voice data of people
                    if (peopleSourceId != null) {
                        boolean suc = NativeDataSourceManager
                                .getAudioData(peopleSourceId, 0, audioData, audioData.length, audioTrack.getSampleRate());
                        // On a failed pull the loop waits 5 ms and plays silence for this block
                        // instead of stale data.
                        if (!suc) {
                            L.w(AUDIO_MODULE_NAME, "DataSourceManager.getAudioData failed, sourceId: " + peopleSourceId);
                            SystemClock.sleep(5);
                            Arrays.fill(audioData, (byte) 0);
                        }
                    } else {
                        Arrays.fill(audioData, (byte) 0);
                    }

                    // Content is pulled with role 2 and mixed in only when the pull succeeds.
                    if (contentSourceId != null && NativeDataSourceManager.getAudioData(
                            contentSourceId, 2, audioDataRef, audioDataRef.length, audioTrack.getSampleRate())) {
                        NativeDataSourceManager.mixAudioBuffer(audioData, audioDataRef, audioDataRef.length);
                    }

                    if (loopbackSourceId != null) {
                        long renderTime;
                        // Bytes queued but not yet played; the head position counts frames, and
                        // each frame is two bytes in 16-bit mono.
                        long remainData = totalCount - audioTrack.getPlaybackHeadPosition() * 2;
                        // A negative value means the head is ahead of the byte count, so
                        // totalCount is raised to match and the queue is treated as empty.
                        if(remainData<0){
                            L.w(AUDIO_MODULE_NAME, "AudioPlay something wrong, sourceId: " + peopleSourceId +
                            ", totalCount = " + totalCount + ", remainData = " + remainData);
                            totalCount = totalCount - remainData;
                            remainData = 0;
                        }
                        // Render time in 100 ns units is now plus the play time of the queued
                        // bytes. Example: at 48000 Hz with 9600 bytes queued, 9600 * 10000 * 1000
                        // / 96000 = 1000000 units, which is 100 ms.
                        renderTime = System.nanoTime() / 100 + remainData * 10000 * 1000 / (audioTrack.getSampleRate() * 2);
                        NativeDataSourceManager.putLoopbackData(loopbackSourceId, muted ? audioDataEmpty : audioData, audioData.length,
                                audioTrack.getSampleRate(), renderTime);
                    }

                    // A short or negative write is logged and followed by a 5 ms wait; only
                    // non-negative counts are added to totalCount, so errors do not move the queue
                    // estimate.
                    int actualSize = audioTrack.write(muted ? audioDataEmpty : audioData, 0, audioData.length);

                    if (actualSize != audioData.length) {
                        L.i(AUDIO_MODULE_NAME, "startPlay: Tracker Thread error with result=" + actualSize);
                        SystemClock.sleep(5);
                    }

                    if (actualSize >= 0) {
                        totalCount += actualSize;
                    }
                }

                try {
                    audioTrack.stop();
                } catch (Exception e) {
                    L.w(AUDIO_MODULE_NAME, "startPlay: audioTracker stop failed, message is " + e.getMessage());
                }

                L.i(AUDIO_MODULE_NAME, "startPlay: audio tracking thread exit");
            }
        }, "Audio Tracker");

        playThread.start();
    }

    /**
     * Mute is cleared first, even when there is no track. The track is set to null whether or not
     * release throws.
     */
    public void stopPlay() {
        L.i(AUDIO_MODULE_NAME, "stopPlay: stop play");
        muted = false;

        if (audioTrack == null) {
            L.i(AUDIO_MODULE_NAME, "stopPlay: stop play failed, audioTracker is null");
            return;
        }

        isTracking.set(false);

        if (playThread != null) {
            try {
                // Blocks the caller until the play thread has left its loop and stopped the track,
                // so release cannot run during a write.
                playThread.join();
            } catch (InterruptedException e) {
                L.w(AUDIO_MODULE_NAME, "stopPlay: audioTrackingThread join failed, message is " + e.getMessage());
            } finally {
                playThread = null;
            }
        }

        if (audioTrack != null) {
            try {
                audioTrack.release();
            } catch (Exception e) {
                L.w(AUDIO_MODULE_NAME, "startPlay: audioTracker release failed, message is " + e.getMessage());
                return;
            } finally {
                audioTrack = null;
            }
        }
    }

    /**
     * Applies from the next block written and looped back; stopPlay resets it to false.
     */
    public void setMute(Boolean mute) {
        L.i(AUDIO_MODULE_NAME, "setMute: change mute from " + muted + " to " + mute);
        muted = mute;
    }

    public void setPeopleSourceId(String audioSourceId) {
        L.i(AUDIO_MODULE_NAME, "setPeopleSourceId: source id from " + peopleSourceId + " to " + audioSourceId);
        this.peopleSourceId = audioSourceId;
    }

    public void setContentSourceId(String contentAudioSourceId) {
        L.i(AUDIO_MODULE_NAME, "setContentSourceId: source id from " + contentSourceId + " to " + contentAudioSourceId);
        this.contentSourceId = contentAudioSourceId;
    }

    public void setLoopbackSourceId(String loopbackSourceId) {
        L.i(AUDIO_MODULE_NAME, "setLoopbackSourceId: source id from " + this.loopbackSourceId + " to " + loopbackSourceId);
        this.loopbackSourceId = loopbackSourceId;
    }
}
