// Stand-in for the meeting SDK's camera capture device (com.valvirex CameraDevice), which can't be had.
package com.valvirex.module.call.camera;

import android.content.Context;
import android.log.L;

/**
 * Camera capture feeding the engine's local video source. The stand-in opens no camera: it keeps
 * the device state (which camera, open, muted, the stream asked for, orientation) that
 * CameraHelper drives.
 */
public class CameraDevice {

    private static final String TAG = "CameraDevice";

    private int cameraId;
    private boolean opened;
    private boolean muted;
    private String sourceId;

    public CameraDevice(Context context) {
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void openCamera() {
        opened = true;
        L.i(TAG, "open camera " + cameraId);
    }

    public void closeCamera() {
        opened = false;
        L.i(TAG, "close camera " + cameraId);
    }

    public void release() {
        opened = false;
        sourceId = null;
    }

    public void mute() {
        muted = true;
    }

    public void unmute() {
        muted = false;
    }

    public void switchCamera(int cameraId) {
        L.i(TAG, "switch camera " + this.cameraId + " -> " + cameraId + (opened ? ", reopened" : ""));
        this.cameraId = cameraId;
    }

    public void requestVideoStream(String sourceId, int width, int height, int fps) {
        this.sourceId = sourceId;
        L.i(TAG, "send " + width + "x" + height + "@" + fps + " to " + sourceId + (muted ? " (muted)" : ""));
    }

    public void setRotation(int rotation) {
        L.i(TAG, "rotation " + rotation);
    }

    public void updateOrientation(int displayDegree, int videoDegree) {
        L.i(TAG, "orientation display " + displayDegree + ", video " + videoDegree);
    }
}
