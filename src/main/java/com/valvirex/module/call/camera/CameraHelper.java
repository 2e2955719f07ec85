/*
 * Runs a call's camera through its life cycle and keeps it told which way the screen is turned.
 * open, resume and the orientation callback each compute a display degree and a video degree from
 * the current camera's mounting angle and the screen rotation, then push both to the device.
 * close, pause and destroy stop the camera and turn off the orientation listener. lastRotation
 * limits the callback to sending only when the screen rotation really changes.
 */
package com.valvirex.module.call.camera;

import android.content.ContentResolver;
import android.content.Context;
import android.hardware.Camera;
import android.log.L;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import com.valvirex.sdk.otf.NemoSDK;

public final class CameraHelper extends OrientationEventListener {
    private CameraDevice device;
    private boolean opened;
    /**
     * Starts at -1, which no real rotation equals, so the first valid callback always sends an
     * event.
     */
    private int lastRotation = -1;
    private Context context;

    public CameraHelper(Context context) {
        super(context);
        device = new CameraDevice(context);
        this.context = context;
    }

    public final void open() {
        // The camera id is reset to the SDK default on every open; resume keeps whatever camera
        // was last chosen.
        device.setCameraId(NemoSDK.defaultCameraId());
        L.i("CameraHelper", "open called");
        device.openCamera();
        opened = true;
        enable();
        // Sent directly rather than left to the listener, because lastRotation may already match
        // the current rotation and the callback would then stay silent.
        sendOrientationEvent();
    }

    public final void close() {
        L.i("CameraHelper", "close called");
        device.closeCamera();
        device.release();
        opened = false;
        disable();
    }

    public final void mute() {
        L.i("CameraHelper", "mute camera called");
        device.mute();
    }

    public final void unmute() {
        L.i("CameraHelper", "unmute camera called");
        device.unmute();
    }

    public final void destroy() {
        L.i("CameraHelper", "destroy called");
        disable();
        device.release();
        device.closeCamera();
    }

    public final void switchCamera(int cameraId) {
        L.i("CameraHelper", "switchCamera called");
        device.switchCamera(cameraId);
    }

    public final void resume() {
        // Reopens without calling release, unlike close; the orientation is pushed again for the
        // same reason as in open.
        device.openCamera();
        enable();
        sendOrientationEvent();
    }

    public final void pause() {
        device.closeCamera();
        disable();
    }

    public final void requestVideoStream(String localSourceId, int localWidth, int localHeight,
                                         float localFrameRate) {
        // The frame rate is truncated, not rounded: 29.97 becomes 29.
        int localIntFrameRate = Float.valueOf(localFrameRate).intValue();
        L.i("CameraHelper", "requestVideoStream called, localSourceId=" + localSourceId
                + ",localWidth=" + localWidth + ",localHeight=" + localHeight
                + ",localFrameRate=" + localIntFrameRate);
        device.requestVideoStream(localSourceId, localWidth, localHeight, localIntFrameRate);
    }

    public final int getCameraId() {
        return device.getCameraId();
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        // Sensor angles are ignored; only the display rotation matters, and only when the system
        // auto-rotate setting is on (value 1), with 0 assumed if the setting is missing.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }

        ContentResolver cr = context.getContentResolver();
        int autoRotation = Settings.System.getInt(cr, "accelerometer_rotation", 0);
        if (1 != autoRotation) {
            return;
        }

        boolean needSendOrientation = false;
        int rotation = getDisplayRotation(context);
        if (rotation != lastRotation) {
            lastRotation = rotation;
            needSendOrientation = true;
        }

        if (needSendOrientation) {
            sendOrientationEvent();
        }
    }

    public final void setRotation(int rotation) {
        L.i("CameraHelper", "setRotation: " + rotation);
        if (device != null) {
            device.setRotation(rotation);
        }
    }

    // display rotation is the rotation between the device's screen and the screen's normal
    // orientation.
    private static int getDisplayRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int displayRotationDegree = wm.getDefaultDisplay().getRotation();
        // Maps the Surface rotation constants to degrees; any other value is treated as 0.
        switch (displayRotationDegree) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private static int getDisplayDegree(Context context, int cameraId) {
        int degrees = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            // If the lookup fails the error is only logged, and the calculation goes on with the
            // field values CameraInfo had from its constructor.
            Camera.getCameraInfo(cameraId, info);
        } catch (RuntimeException e) {
            e.printStackTrace();
            L.e("Get camera info error.", e);
        }
        int displayRotation = getDisplayRotation(context);
        // front-facing
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            degrees = (info.orientation + displayRotation) % 360;
            // For a front camera the sum is mirrored: a sensor at 270 with the screen at 0 gives
            // 270, then 90; with the screen at 90 it gives 0, then 0.
            degrees = (360 - degrees) % 360;
        } else { // back-facing
            // Adding 360 keeps the result non-negative: a sensor at 90 with the screen at 270
            // gives 180.
            degrees = (info.orientation - displayRotation + 360) % 360;
        }
        return degrees;
    }

    private int getVideoDegree(Context context) {
        int degrees = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(device.getCameraId(), info);
        } catch (RuntimeException e) {
            e.printStackTrace();
            L.e("Get camera info error.", e);
        }

        int displayRotation = getDisplayRotation(context);
        // front-facing
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Unlike the display degree, the front-camera video degree is not mirrored: a sensor
            // at 270 with the screen at 90 gives 0.
            degrees = (info.orientation + displayRotation) % 360;
        } else { // back-facing
            // For a back camera this equals the display degree, for example 90 with the screen at
            // 90 gives 0.
            degrees = (360 - displayRotation + info.orientation) % 360;
        }
        return degrees;
    }

    private void sendOrientationEvent() {
        int displayDegree = getDisplayDegree(context, device.getCameraId());
        int videoDegree = getVideoDegree(context);
        String orientationMsg = String
                .format("CameraOrientationListener send orientation event, displayDegree:%d, videoDegree:%d",
                        displayDegree, videoDegree);
        L.i(orientationMsg);
        // Both degrees are worked out for the camera id held at this moment, so a switchCamera
        // call gets new values only at the next rotation change, open or resume.
        device.updateOrientation(displayDegree, videoDegree);
    }
}
