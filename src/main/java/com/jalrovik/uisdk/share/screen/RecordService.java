/*
 * Captures the device screen through a MediaProjection and hands each frame's raw pixels to one
 * process-wide callback. onStartCommand turns the consent extras into a projection, then builds a
 * capture thread, an ImageReader the size of the screen and a virtual display that mirrors into
 * the reader's surface. deliver runs on that thread for every frame. onDestroy releases
 * everything, whether the service stops itself or the system ends the capture.
 */
package com.jalrovik.uisdk.share.screen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.log.L;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.DisplayMetrics;

import java.nio.ByteBuffer;

/**
 * Captures the screen for screen sharing. Started with the MediaProjection consent (extras "code",
 * the result code, and "data", the result Intent); every captured frame goes to the reader
 * callback as RGBA bytes until the service is stopped.
 */
public class RecordService extends Service {

    private static final String TAG = "RecordService";
    private static final String CHANNEL = "screen_share";

    /**
     * Static so it can be set before the service starts; volatile because it is written on the
     * caller's thread and read on the capture thread.
     */
    private static volatile ImageReaderCallBack readerCallBack;

    /**
     * Created in onStartCommand and null until then; onDestroy releases each one that exists.
     */
    private MediaProjection projection;
    private VirtualDisplay display;
    private ImageReader reader;
    private HandlerThread thread;

    public interface ImageReaderCallBack {
        void onImage(byte[] data, int width, int height, int pixelStride, int rowStride);
    }

    public static ImageReaderCallBack getReaderCallBack() {
        return readerCallBack;
    }

    public static void setReaderCallBack(ImageReaderCallBack callBack) {
        readerCallBack = callBack;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Going foreground comes first, on every start, because recent Android versions refuse a
        // projection to a service that isn't in the foreground.
        startForeground(1, notification());
        // A second start while already capturing is ignored, so no second display is created; a
        // null intent carries no consent.
        if (intent == null || projection != null) {
            return START_NOT_STICKY;
        }
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent data = intent.getParcelableExtra("data");
        projection = manager == null || data == null ? null
                : manager.getMediaProjection(intent.getIntExtra("code", 0), data);
        if (projection == null) {
            L.w(TAG, "no screen capture consent");
            stopSelf();
            return START_NOT_STICKY;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        thread = new HandlerThread("ScreenCapture");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        // the system may end the capture (another app's, the user's); the service then ends too
        projection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                stopSelf();
            }
        }, handler);
        // Two buffers: acquireLatestImage skips to the newest frame, so slow delivery drops frames
        // instead of queueing them.
        reader = ImageReader.newInstance(metrics.widthPixels, metrics.heightPixels, PixelFormat.RGBA_8888, 2);
        reader.setOnImageAvailableListener(r -> deliver(r.acquireLatestImage()), handler);
        display = projection.createVirtualDisplay(TAG, metrics.widthPixels, metrics.heightPixels, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, handler);
        return START_NOT_STICKY;
    }

    /**
     * The image is closed in finally even when no callback is set, because an unclosed image holds
     * one of the reader's two buffers and frames stop arriving. Strides are passed along since
     * rows may be padded: rowStride can exceed width times pixelStride, which is 4 for RGBA.
     */
    private void deliver(Image image) {
        if (image == null) {
            return;
        }
        try {
            // Read once into a local so a concurrent setReaderCallBack(null) can't clear it
            // between the check and the call.
            ImageReaderCallBack callBack = readerCallBack;
            if (callBack != null) {
                Image.Plane plane = image.getPlanes()[0];
                ByteBuffer buffer = plane.getBuffer();
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                callBack.onImage(bytes, image.getWidth(), image.getHeight(), plane.getPixelStride(), plane.getRowStride());
            }
        } finally {
            image.close();
        }
    }

    private Notification notification() {
        Notification.Builder builder;
        // From Android O a notification needs a channel; creating one that already exists leaves
        // it unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "屏幕共享", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setContentTitle("屏幕共享")
                .setSmallIcon(getApplicationInfo().icon)
                .build();
    }

    @Override
    public void onDestroy() {
        // The display is released before the reader closes so it stops drawing into a surface that
        // is going away; quitSafely lets messages already queued on the capture thread finish.
        if (display != null) {
            display.release();
        }
        if (reader != null) {
            reader.close();
        }
        if (projection != null) {
            projection.stop();
        }
        if (thread != null) {
            thread.quitSafely();
        }
        super.onDestroy();
    }
}
