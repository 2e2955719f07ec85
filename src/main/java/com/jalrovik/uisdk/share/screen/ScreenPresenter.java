/*
 * Drives screen sharing from an activity through two activity-result round trips: startShare asks
 * the user to confirm and, if needed, sends them to the overlay permission page, and
 * gotPermissionStartShare requests screen capture. onResult receives both answers, starts
 * RecordService with the capture grant and begins the dual stream. When the activity stops,
 * showFloatView may show the floating window and installs a frame callback that pushes captured
 * images to the native data source. stopShare undoes all of this.
 */
package com.jalrovik.uisdk.share.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.log.L;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.valvirex.sdk.otf.NemoSDK;
import com.jalrovik.uisdk.R;
import com.jalrovik.uisdk.dialog.CustomAlertDialog;
import com.jalrovik.uisdk.utils.ActivityUtils;

import java.util.ArrayList;

import vulture.module.call.nativemedia.NativeDataSourceManager;

public class ScreenPresenter {
    private static final String TAG = "ScreenPresenter";

    private Activity activity;
    private MediaProjectionManager projectionManager;

    public ScreenPresenter(Activity activity) {
        this.activity = activity;
        projectionManager = (MediaProjectionManager)activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    /**
     * True from the first showFloatView call until stopShare; onResult does not set it, so it
     * stays false until the activity stops.
     */
    private boolean isSharingScreen = false;

    public boolean isSharingScreen() {
        return isSharingScreen;
    }

    /**
     * The activity's results must be forwarded here; only the two request codes below are handled,
     * and any other code is ignored.
     */
    public void onResult(final int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_RECORD_AUDIO) {
            // A denied or cancelled capture request ends here, so no service is started and no
            // stream begins.
            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            // The result code and grant intent reach RecordService as extras named code and data.
            Intent service = new Intent(activity, RecordService.class);
            service.putExtra("code", resultCode);
            service.putExtra("data", data);

            // From Android O a service started this way must be started as a foreground service,
            // hence startForegroundService there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(service);
            } else {
                activity.startService(service);
            }

            // GOBACK_APP (1) hides the floating window and returns to the activity, while
            // STOP_SHARESCREEN (0) stops the dual stream and returns to the activity.
            ScreenShareFloatWindowManager.getInstance().setFloatingWIndowCallback(callbackType -> {
                if (callbackType == FloatingWIndowCallback.GOBACK_APP) {
                    hideFloatView();
                    ActivityUtils.moveTaskToFront(activity);
                }

                if (callbackType == FloatingWIndowCallback.STOP_SHARESCREEN) {
                    NemoSDK.getInstance().dualStreamStop(1);
                    ActivityUtils.moveTaskToFront(activity);
                }
            });
            // Started after the service and window callback are in place; the matching stop call
            // uses the same argument 1.
            NemoSDK.getInstance().dualStreamStart(1, false);
        } else if (requestCode == REQUEST_DRAW_OVERLAY_PERMISSION) {
            // resultCode is not checked here; the overlay permission is read again instead, and if
            // it is still missing the flow silently ends.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(activity)) {
                gotPermissionStartShare();
            }
        }
    }

    public void startShare() {
        // Below Android M only an error dialog is shown, and its OK button takes no action beyond
        // closing it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            new AlertDialog.Builder(activity)
                    .setTitle("Error")
                    .setMessage("Share screen only works on Android 6.0 or later.")
                    .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();

        } else {
            new CustomAlertDialog(activity).builder().setTitle("开启权限")
                    .setMsg(activity.getString(R.string.share_screen_permission_tips))
                    .setPositiveButton(activity.getString(R.string
                            .sure), v -> {
                        // Without overlay permission the user is sent to this package's system
                        // settings page, and onResult resumes the flow under request code 1235.
                        if (!Settings.canDrawOverlays(activity)) {
                            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + activity.getPackageName())), REQUEST_DRAW_OVERLAY_PERMISSION);
                            return;
                        }
                        // The cancel button below takes no action, so sharing starts only from
                        // this positive branch.
                        gotPermissionStartShare();
                    }).setNegativeButton(activity.getString(R.string.cancel), v -> {

                    }).setCancelable(false).show();
        }
    }

    /**
     * 1234 tags the screen-capture request and 1235 the overlay-settings request; onResult tells
     * the two apart by these values.
     */
    private static final int REQUEST_CODE_RECORD_AUDIO = 1234;
    private static final int REQUEST_DRAW_OVERLAY_PERMISSION = 1235;

    /**
     * Shows the system capture consent screen, whose answer arrives in onResult under request code
     * 1234.
     */
    public void gotPermissionStartShare() {
        L.i("wang start share");
        Intent intent_capture = projectionManager.createScreenCaptureIntent();
        activity.startActivityForResult(intent_capture, REQUEST_CODE_RECORD_AUDIO);
    }

    /**
     * Hides the window first, then clears the frame callback and stops the service, and only then
     * resets the flag.
     */
    public void stopShare() {
        hideFloatView();
        onDestroy();
        isSharingScreen = false;
    }

    public void showFloatView() {
        // The floating window is shown when either check reports not foreground; when both report
        // foreground, only the frame callback is installed.
        if (!ActivityUtils.isXyCallForeground(activity) || !ActivityUtils.isAppForeground(activity)) {
            ScreenShareFloatWindowManager.getInstance().showFloatView();
        }
        initImageReaderCallBack();
        isSharingScreen = true;
    }

    public void hideFloatView() {
        ScreenShareFloatWindowManager.getInstance().removeSmallWindow(true);
    }


    /**
     * Created once per presenter and reused, so repeated showFloatView calls do not allocate new
     * callbacks.
     */
    private RecordService.ImageReaderCallBack imageReaderCallBack;

    private void initImageReaderCallBack() {
        if (imageReaderCallBack == null) {
            // Forwards each captured frame with its size and strides; the trailing 0 and true are
            // passed unchanged for every frame.
            imageReaderCallBack = (data, width, height, pixelStride, rowStride) -> {
                try {

                    String did = NemoSDK.getInstance().getDataSourceId();
                    L.i(TAG, "refreshData callBack:" + did + "  width:" + width + ", height:" + height + ", pixelStride=" + pixelStride + ", rowStride : " + rowStride);
                    // Frames arriving before the SDK has a data source id are dropped, not queued.
                    if (did != null) {
                        NativeDataSourceManager.putContentData2(did, data, data.length,
                                width, height, pixelStride, rowStride, 0, true);
                    }
                } catch (Exception e) {
                    // Exceptions are caught here, so one failing frame does not escape the capture
                    // callback.
                    e.printStackTrace();
                }
            };
        }
        // Registers only if RecordService holds no callback, leaving an existing one in place;
        // onDestroy clears it, which lets the next showFloatView register again.
        if (RecordService.getReaderCallBack() == null) {
            RecordService.setReaderCallBack(imageReaderCallBack);
        }
    }

    public void onDestroy() {
        try {
            // Detaches frame forwarding before the service is stopped, and lets
            // initImageReaderCallBack register again later.
            RecordService.setReaderCallBack(null);
            Intent service = new Intent(activity, RecordService.class);
            activity.stopService(service);

        } catch (Exception e) {
            // Failures are only logged, so stopShare still resets its sharing flag afterwards.
            Log.i("onDestroy", e.getMessage());
        }
    }

    /**
     * Stopping the activity goes through showFloatView, which starts frame forwarding and may show
     * the floating window.
     */
    public void onStop() {
        showFloatView();
    }

    /**
     * Annotation line data is passed unchanged to the floating window manager.
     */
    public void receiveAnnotationLines(ArrayList<String> arrayList) {
        ScreenShareFloatWindowManager.getInstance().receiveAnnotationLines(arrayList);
    }
}
