/*
 * Captures 16 kHz mono 16-bit microphone audio on its own thread and hands each 20 ms frame to two
 * places: a native data source keyed by a stream id, and an optional listener. setConfig must run
 * first. It builds the AudioRecord, fixes the frame size and can attach a platform echo canceler
 * to the record's session. startCapture starts the reader thread; stopCapture ends the loop, joins
 * the thread and releases the recorder and canceler, so setConfig is needed again before another
 * start. Recorder failures are reported to the rest of the app by a system broadcast.
 */
package vulture.module.audio;

import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.SystemClock;
import android.utils.BaseUtils;

import com.valvirex.sdk.otf.AudioDataListener;

import java.util.concurrent.atomic.AtomicBoolean;

import vulture.module.call.nativemedia.NativeDataSourceManager;

public final class AudioCapture {

    /**
     * Fixed capture rate; setConfig copies it into sampleRate, which is passed to the listener
     * with each frame.
     */
    private static final int SAMPLE_RATE_IN_HZ = 16000;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int PCM_ENCODE_BIT = AudioFormat.ENCODING_PCM_16BIT;

    private String TAG = AudioCapture.class.getSimpleName();

    private Context context;

    private AudioRecord audioRecord;
    private AudioDataListener micDataListener;
    private int sampleRate;
    private int frameSize;

    /**
     * Guards the read loop. startCapture's compareAndSet sets it, stopCapture clears it, and the
     * reader thread checks it before every read.
     */
    private AtomicBoolean isRecording = new AtomicBoolean(false);
    private Thread recordingThread;

    /**
     * Volatile because setMute and stopCapture write it on caller threads while the reader thread
     * reads it on every frame.
     */
    private volatile boolean muted = false;

    /**
     * Together with muted, decides whether silence replaces the frame sent to the native source.
     */
    private boolean usingEmbedAEC = false;
    private AcousticEchoCanceler echoCanceler;

    /**
     * Set false by each failed read and by stopReading, and true by each successful read.
     */
    private volatile boolean dataFlowing = true;
    private volatile String sourceId;

    private int logCount;

    public AudioCapture(Context ctx){
        context = ctx;
    }

    public final void setMicDataListener(AudioDataListener listener) {
        micDataListener = listener;
    }

    /**
     * Must be called before startCapture. If the recorder cannot be built, audioRecord stays null,
     * isRecorderReady reports false and startCapture only broadcasts. An AEC setup exception is
     * only logged and capture goes on without it; initAEC's boolean result is not checked.
     */
    public final void setConfig(int audioSource, boolean bUsingEmbedAEC) {

        usingEmbedAEC = bUsingEmbedAEC;

        sampleRate = SAMPLE_RATE_IN_HZ;

        L.i(TAG, "AudioCapture setConfig: audioSource=" + audioSource
                + ", sampleRate=" + sampleRate + ", usingEmbedAEC=" + usingEmbedAEC);

        // createAudioRecord already assigns audioRecord and frameSize itself; this assignment
        // stores the same returned value.
        audioRecord = createAudioRecord(audioSource);

        if (null == audioRecord) {
            L.i(TAG, "AudioCapture getAudioRecord failed");
            return;
        }

        if (usingEmbedAEC) {
            try {
                initAEC(audioRecord.getAudioSessionId());
            } catch (Exception e) {
                L.i(TAG, "init AEC fail: " + e.getMessage());
            }
        }
    }

    /**
     * True only between a successful setConfig and the next stopCapture, which nulls the recorder.
     */
    public final boolean isRecorderReady() {
        return audioRecord != null;
    }

    public final void setMute(boolean shouldMute) {
        L.i(TAG, "AudioCapture.setMute from " + muted + " to " + shouldMute);
        this.muted = shouldMute;
    }

    public final void startCapture() {

        if (null == audioRecord) {
            sendAudioBroadcast();
            L.w(TAG, "AudioCapture.startCapture failed: recorder is null");
            return;
        }

        L.i(TAG, "AudioCapture.startCapture: sourceId: " + sourceId
                + ", state: " + audioRecord.getState()
                + ", sampleRate: " + audioRecord.getSampleRate()
                + ", audioSource: " + audioRecord.getAudioSource());


        // A second startCapture while the loop is running returns here, so at most one reader
        // thread exists at a time.
        if (false == isRecording.compareAndSet(false, true)) {
            L.w(TAG, "AudioCapture.startCapture: isRecording value is not expected");
            return;
        }

        recordingThread = new Thread(new Runnable() {

            @Override
            public void run() {

                L.i(TAG, "AudioCapture.startCapture: Recorder Thread Enter, id: " + recordingThread.getId());

                android.os.Process.setThreadPriority
                        (android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

                try {
                    audioRecord.startRecording();
                } catch(Exception e) {
                    L.w(TAG, "AudioCapture.startCapture: startRecording failed, message is " + e.getMessage());
                    // On a start failure the thread exits at once without calling stop, and
                    // isRecording stays true until stopCapture clears it.
                    stopReading();
                    sendAudioBroadcast();
                    return;
                }


                L.i(TAG, "AudioCapture.startCapture: recoder is started");

                byte[] data = new byte[frameSize];
                // Never written, so it stays all zero and serves as the silent frame.
                byte[] dataSilence = new byte[frameSize];
                int ret = 0;

                L.i("AUDIO_SEND", "mSourceId: " + sourceId + " data.length: " + (muted && usingEmbedAEC ? dataSilence : data).length + " sampleRate: " + frameSize);
                while (isRecording.get()) {

                    // frameSize is 640 bytes: 320 samples at 2 bytes each, which at 16000 Hz is 20
                    // ms.
                    ret = audioRecord.read(data, 0, frameSize); //should read 20ms data.

                    dataFlowing = ret > 0;
                    if (!dataFlowing) {
                        // Every failing read sends another broadcast, so a persistent error
                        // repeats it about every 5 ms plus the read time.
                        sendAudioBroadcast();
                    }

                    // On any non-positive return the loop sleeps 5 ms instead of spinning and
                    // pushes nothing.
                    if (ret <= 0) {
                        L.i(TAG, "AudioCapture.startCapture: Recording Thread read data error, ret=" + ret);
                        SystemClock.sleep(5);
                    } else {

                        // With a null or empty stream id, frames are not pushed natively, but the
                        // listener below still receives them.
                        if (BaseUtils.isNotEmpty(sourceId)) {
                            logCount++;
                            NativeDataSourceManager.putAudioData(
                                    sourceId
                                    , muted && usingEmbedAEC ? dataSilence : data
                                    , frameSize
                                    , audioRecord.getSampleRate()
                                    , System.nanoTime() / 100
                                    , -1);

                            // Logs every 50th pushed frame below 1000 (50, 100, … 950), then every
                            // 100th from 1000 on. At 50 frames a second that is once a second at
                            // first, then every two seconds.
                            if (logCount % 50 == 0 && logCount < 1000) {
                                L.i("AUDIO_SEND", "logCount: " + logCount + " timestamp: " + System.nanoTime()/100);
                            } else if (logCount % 100 == 0) {
                                L.i("AUDIO_SEND", "logCount: " + logCount + " timestamp: " + System.nanoTime()/100);
                            }
                        }

                        if (micDataListener != null) {
                            // The listener always gets the real captured buffer, even while muted,
                            // described as one channel at 16 bits. The same array is overwritten
                            // by the next read.
                            micDataListener.onMicDataReady(data, frameSize, 0, sampleRate, 1, 16);
                        }
                    }
                }

                // The record is stopped on this thread after the loop ends, so it has stopped
                // before stopCapture's join returns and it releases the record.
                try {
                    // stop recording
                    audioRecord.stop();
                } catch(Exception e) {
                    L.w(TAG, "AudioCapture.startCapture: stop recoder failed");
                }

                L.i(TAG, "AudioCapture.startCapture: Recorder Thread Exit");
            }
        }, "Audio Recorder");
        recordingThread.start();
    }

    private void sendAudioBroadcast() {
        Intent intent = new Intent("com.dragoon.android.broadcast.audio");
        context.sendBroadcast(intent);
    }

    public final void stopCapture() {

        L.i(TAG, "AudioCapture.stopCapture enter");

        // Mute is reset even when no recorder exists, so the next session starts unmuted.
        muted = false;

        if (null == audioRecord) {
            L.w(TAG, "AudioCapture.stopCapture failed: recorder is null");
            return;
        }

        // Clearing the flag lets the loop exit after its current read. Releasing only after the
        // join means read and stop never run on a released record.
        isRecording.set(false);

        if (null != recordingThread) {
            try {
                recordingThread.join();
            } catch(InterruptedException e) {
                L.w(TAG, "AudioCapture.stopCapture: recordingThread join failed, message is " + e.getMessage());
            } finally {
                recordingThread = null;
            }
        }

        if (null != audioRecord) {

            try {
                audioRecord.release();
            } catch(Exception e) {
                L.w(TAG, "AudioCapture.startCapture: release recoder failed, message is " + e.getMessage());
            } finally {
                audioRecord = null;
            }
        }

        // The canceler is released after the recorder; a failure here is only logged.
        try {
            // stop AEC;
            if (echoCanceler != null) {
                L.i(TAG, "AudioCapture.releaseAEC");
                echoCanceler.setEnabled(false);
                echoCanceler.release();
                echoCanceler = null;
            }
        } catch (Exception e) {
            L.i(TAG, "release AEC fail: " + e.getMessage());
        }

        L.i(TAG, "AudioCapture.stopCapture exit");
    }

    /**
     * Returns null when the minimum buffer size cannot be computed, when construction throws, or
     * when the record fails to initialize (it is released first in that case).
     */
    private AudioRecord createAudioRecord(int audioSource) {

        int minBufferSize;

        try {

            minBufferSize = AudioRecord.getMinBufferSize
                    (SAMPLE_RATE_IN_HZ, CHANNEL_CONFIG, PCM_ENCODE_BIT);

            if(AudioRecord.ERROR_BAD_VALUE == minBufferSize) {
                L.w(TAG, "AudioRecord.getAudioRecord: getMinBufferSize failed, audioSource=" + audioSource
                        + ", sampleRate = " + SAMPLE_RATE_IN_HZ);
                return null;
            } else {


                // 16000 samples/s × 0.02 s × 2 bytes = 640 bytes.
                frameSize = 640; // 20ms of 16-bit mono pcm at 16 kHz
                // For example, a minimum of 1280 gives 2 × 1280 = 2560, and a minimum of 512 gives
                // 640 + 512 = 1152, so the buffer always exceeds one frame.
                int bufferSize = frameSize > minBufferSize ? frameSize + minBufferSize : minBufferSize * 2;

                audioRecord = new AudioRecord(
                        audioSource, SAMPLE_RATE_IN_HZ, CHANNEL_CONFIG, PCM_ENCODE_BIT, bufferSize);

                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {

                    L.w(TAG, "AudioRecord.getAudioRecord: try audioSource (" + audioSource
                            + "),  sampleRate (" + SAMPLE_RATE_IN_HZ + ") failed.");

                    audioRecord.release();
                    audioRecord = null;

                } else {
                    L.i(TAG, "AudioCapture.getAudioRecord successful, sampleRate = " + SAMPLE_RATE_IN_HZ
                            + ", audioSource = " + audioSource
                            + ", bufferSize = " + bufferSize);

                    return audioRecord;
                }
            }

        } catch (Exception e) {
            L.w(TAG, "AudioCapture.getAudioRecord failed, sampleRate = " + SAMPLE_RATE_IN_HZ
                    + ", audioSource = " + audioSource + ", error: " + e.getMessage());
        }

        return null;
    }

    private boolean initAEC(int audioSession) {

        // A negative session id is rejected before any canceler is created.
        if (audioSession < 0) {
            L.w(TAG, "AudioCapture.initAEC: bad audioSession " + audioSession);
            return false;
        }

        if (!AcousticEchoCanceler.isAvailable()) {
            L.w(TAG, "AudioCapture.initAEC: AcousticEchoCanceler.isAvailable() false");
            return false;
        }

        try {
            echoCanceler = AcousticEchoCanceler.create(audioSession);
            if (null == echoCanceler) {
                L.w(TAG, "AudioCapture.initAEC: canceler create fail");
                return false;
            }
        } catch (Exception e) {
            L.w(TAG, "AudioCapture.initAEC: create aec exception, " + e.getMessage());
            return false;
        }

        echoCanceler.setEnabled(true);

        L.i(TAG, "AudioCapture.initAEC: canceler Enabled = " + echoCanceler.getEnabled());

        // Reports whether enabling actually took effect, which can be false even after a
        // successful create.
        return echoCanceler.getEnabled();
    }

    /**
     * Only clears dataFlowing. It does not end the read loop, which runs until stopCapture clears
     * isRecording.
     */
    public final void stopReading() {
        dataFlowing = false;
    }

    /**
     * The field is volatile, so a new id takes effect on the reader thread's next frame.
     */
    public final void setSourceId(String streamId) {
        sourceId = streamId;
    }
}
