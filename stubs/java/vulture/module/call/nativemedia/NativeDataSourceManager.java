// Stand-in for the meeting SDK's native media data sources (vulture NativeDataSourceManager), which can't be had.
package vulture.module.call.nativemedia;

import android.log.L;

/**
 * Where the app hands captured audio and shared content to the engine and takes the meeting's
 * audio for playback. The stand-in engine carries no media: frames put in are dropped, the meeting
 * audio is silence, and each audio call takes the frame's real-time length, as the
 * native buffers do. Content frames are counted per source.
 */
public final class NativeDataSourceManager {

    private static final java.util.Map<String, Integer> CONTENT_FRAMES = new java.util.HashMap<>();

    private NativeDataSourceManager() {
    }

    public static void putAudioData(String sourceId, byte[] data, int frameSize, int sampleRate, long timestamp100ns,
                                    int flags) {
        pace(frameSize, sampleRate);
    }

    public static boolean getAudioData(String sourceId, int role, byte[] buffer, int length, int sampleRate) {
        java.util.Arrays.fill(buffer, 0, Math.min(length, buffer.length), (byte) 0);
        pace(length, sampleRate);
        return true;
    }

    public static void mixAudioBuffer(byte[] target, byte[] source, int length) {
        for (int i = 0; i + 1 < length && i + 1 < target.length && i + 1 < source.length; i += 2) {
            int a = (short) ((target[i] & 0xff) | (target[i + 1] << 8));
            int b = (short) ((source[i] & 0xff) | (source[i + 1] << 8));
            int mixed = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, a + b));
            target[i] = (byte) mixed;
            target[i + 1] = (byte) (mixed >> 8);
        }
    }

    public static void putLoopbackData(String sourceId, byte[] data, int length, int sampleRate, long renderTime) {
    }

    public static void putContentData2(String sourceId, byte[] data, int length, int width, int height,
                                       int pixelStride, int rowStride, int rotation, boolean isKeyFrame) {
        L.i("NativeDataSource", "content frame " + width + "x" + height + " from " + sourceId);
        synchronized (CONTENT_FRAMES) {
            Integer count = CONTENT_FRAMES.get(sourceId);
            CONTENT_FRAMES.put(sourceId, count == null ? 1 : count + 1);
        }
    }

    /**
     * How many content frames the engine took from this source so far.
     */
    public static int contentFrames(String sourceId) {
        synchronized (CONTENT_FRAMES) {
            Integer count = CONTENT_FRAMES.get(sourceId);
            return count == null ? 0 : count;
        }
    }

    /** The background the camera's picture is put on: "mode path widthxheight". */
    private static volatile String virtualBackground = "0";

    public static void setVirtualBgMode(int mode, String templatePath, int width, int height) {
        L.i("NativeDataSource", "virtual background mode " + mode + " " + templatePath + " " + width + "x" + height);
        virtualBackground = mode == 2 ? mode + " " + templatePath + " " + width + "x" + height : String.valueOf(mode);
    }

    public static String virtualBackground() {
        return virtualBackground;
    }

    public static void setVirtualBgCallback(Object callback, boolean enabled) {
        L.i("NativeDataSource", "virtual background callback enabled: " + enabled);
    }

    /** 16-bit mono: bytes / (rate * 2) seconds. */
    private static void pace(int bytes, int sampleRate) {
        if (sampleRate <= 0) {
            return;
        }
        long millis = bytes * 1000L / (sampleRate * 2L);
        try {
            Thread.sleep(Math.max(1, millis));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
