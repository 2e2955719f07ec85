/*
 * Ties the call screen's share actions to the meeting SDK and to the views that show shared
 * content. onUserAction starts or stops a share, picked photos come back through onActivityResult,
 * and the engine's later dual-stream state in onDualStreamStateChange confirms or ends the share,
 * using the starting field to know which kind was requested. onStop and onStart hand a screen
 * share over to and back from its floating toolbar, and onDestroy stops the screen share and
 * passes null in place of this whiteboard listener. Whiteboard callbacks run their work through
 * runOnUiThread and route messages to whichever surface is showing.
 */
package com.jalrovik.uisdk;

import static com.jalrovik.uisdk.menu.MeetingMenuActionListener.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalrovik.uisdk.annotation.PaletteViewHelper;
import com.jalrovik.uisdk.annotation.ShareContentStateChangeListener;
import com.jalrovik.uisdk.annotation.ShareContentView;
import com.jalrovik.uisdk.share.imageselector.ImageParams;
import com.jalrovik.uisdk.share.imageselector.MultipleImageChooserForShareImgActivity;
import com.jalrovik.uisdk.share.screen.ScreenPresenter;
import com.jalrovik.uisdk.share.screen.ScreenShareFloatWindowManager;
import com.jalrovik.uisdk.share.whiteboard.view.WhiteBoardCell;
import com.jalrovik.uisdk.viewmodel.MenuBarViewModel;
import com.valvirex.sdk.model.BaseMessage;
import com.valvirex.sdk.otf.NemoDualState;
import com.valvirex.sdk.otf.NemoSDK;
import com.valvirex.sdk.otf.WhiteboardChangeListener;
import com.valvirex.util.JsonUtil;

import java.util.ArrayList;

/**
 * The call screen's sharing, from the share menu: the screen (ScreenPresenter, with its floating
 * toolbar while the call screen is in the background), photos (picked with
 * MultipleImageChooserForShareImgActivity, shown and annotated in ShareContentView) and the
 * whiteboard (WhiteBoardCell). The meeting's whiteboard and annotation messages arrive through
 * NemoSDK's WhiteboardChangeListener and go to what is shown.
 */
final class XyCallShare implements WhiteboardChangeListener, ShareContentStateChangeListener {

    /**
     * Request code of the photo picker, passed to it both as the requestCode extra and as the
     * result's request code.
     */
    private static final int REQUEST_IMAGES = 27;
    /** ScreenPresenter's request code for the screen-capture consent. */
    private static final int REQUEST_CAPTURE = 1234;
    /**
     * Passed to the picker as its maxCount extra.
     */
    private static final int MAX_IMAGES = 9;
    /** The dual-stream modes of the two kinds of content. */
    private static final int SCREEN = 1;
    private static final int IMAGES = 0;

    private final XyCallActivity activity;
    private final MenuBarViewModel menu;
    private final ScreenPresenter screenPresenter;
    private final ShareContentView contentView;
    private final WhiteBoardCell whiteBoardCell;
    /**
     * Visible only while a screen or photo share is on, per the last line of
     * onDualStreamStateChange.
     */
    private final View stopButton;
    /** The content asked for, until the engine reports it sending. */
    private int starting = -1;

    /**
     * The views are looked up by id, so the activity's layout must already be set when this is
     * built.
     */
    XyCallShare(XyCallActivity activity, MenuBarViewModel menu) {
        this.activity = activity;
        this.menu = menu;
        screenPresenter = new ScreenPresenter(activity);
        ScreenShareFloatWindowManager.getInstance().init(activity);
        contentView = activity.findViewById(R.id.xy_share_content);
        contentView.addShareContentStateChangeListener(this);
        whiteBoardCell = activity.findViewById(R.id.xy_whiteboard);
        // Marks drawn on the local whiteboard are sent to the meeting as annotation messages.
        whiteBoardCell.setWhiteBoardListener(message -> NemoSDK.getInstance().sendAnnotationMessage(message));
        stopButton = activity.findViewById(R.id.xy_btn_stop_share);
        // The menu's screen-sharing flag picks the stop action; when it is false the photo stop is
        // sent.
        stopButton.setOnClickListener(v -> activity.onUserAction(menu.isScreenSharing()
                ? USER_ACTION_STOP_SHARESCREEN : USER_ACTION_STOP_CONTENT_IMAGE, null));
        activity.findViewById(R.id.xy_btn_share).setOnClickListener(v -> activity.onUserAction(USER_OPERATE_SHARE, null));
        NemoSDK.getInstance().registerWhiteboardChangeListener(this);
    }

    /**
     * Carries out a sharing action; false for the actions that are not about sharing.
     */
    boolean onUserAction(int action) {
        NemoSDK sdk = NemoSDK.getInstance();
        switch (action) {
            case USER_ACTION_START_SHARESCREEN:
                // Recorded now because the SENDING state arrives later and does not say which
                // content it is for.
                starting = SCREEN;
                screenPresenter.startShare();
                break;
            case USER_ACTION_STOP_SHARESCREEN:
                // Only asks the engine; the menu flags and views are reset when a non-sending
                // state reaches onDualStreamStateChange.
                sdk.dualStreamStop(SCREEN);
                break;
            case USER_ACTION_SHARE_IMAGE:
                activity.startActivityForResult(new Intent(activity, MultipleImageChooserForShareImgActivity.class)
                        .putExtra("requestCode", REQUEST_IMAGES).putExtra("maxCount", MAX_IMAGES), REQUEST_IMAGES);
                break;
            case USER_ACTION_STOP_CONTENT_IMAGE:
            // Both photo stop actions end the same stream mode.
            case USER_ACTION_STOP_SHAREIMAGE:
                sdk.dualStreamStop(IMAGES);
                break;
            case USER_ACTION_SWITCH_ANNOTATION:
                // Reads the menu's annotation flag as it stands: when off, the mark toolbar is
                // closed and the mark bar hidden; when on, the bar is shown.
                if (!menu.isAnnotation()) {
                    contentView.closeMarkToolbar();
                }
                contentView.setMarkbarVisiable(menu.isAnnotation() ? View.VISIBLE : View.GONE);
                break;
            case USER_ACTION_START_WHITEBOARD:
                sdk.startWhiteboard();
                break;
            case USER_ACTION_STOP_WHITEBOARD:
                sdk.stopWhiteboard();
                break;
            default:
                // Tells the caller the action was not handled here.
                return false;
        }
        return true;
    }

    /**
     * The overlay permission and the capture consent come back to ScreenPresenter (a refused consent
     * starts nothing); the picked photos are shown and sent.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGES) {
            // A cancelled pick, a missing intent or an empty list starts nothing.
            ArrayList<ImageParams> images = resultCode != Activity.RESULT_OK || data == null ? null
                    : (ArrayList<ImageParams>) data.getSerializableExtra("images");
            if (images != null && !images.isEmpty()) {
                // Set before the stream is requested so the coming SENDING state is matched to
                // photos.
                starting = IMAGES;
                contentView.addImage(NemoSDK.getInstance().getDataSourceId(), images);
                contentView.updateContentImage(images);
                NemoSDK.getInstance().dualStreamStart(IMAGES, true);
            }
        } else if (requestCode != REQUEST_CAPTURE || resultCode == Activity.RESULT_OK) {
            // Reached for every other request code, and for the capture consent only when it was
            // granted.
            screenPresenter.onResult(requestCode, resultCode, data);
        }
    }

    /**
     * The floating toolbar takes over while the screen is shared from the background.
     */
    void onStop() {
        // Only a running screen share hands over; otherwise nothing happens.
        if (menu.isScreenSharing()) {
            screenPresenter.onStop();
        }
    }

    void onStart() {
        if (menu.isScreenSharing()) {
            screenPresenter.hideFloatView();
        }
    }

    /**
     * Runs only while the screen-sharing flag is set; the whiteboard listener is replaced with
     * null either way.
     */
    void onDestroy() {
        if (menu.isScreenSharing()) {
            screenPresenter.stopShare();
        }
        NemoSDK.getInstance().registerWhiteboardChangeListener(null);
    }

    void onDualStreamStateChange(NemoDualState state) {
        // On SENDING exactly one flag follows starting; if starting is still -1 (nothing
        // requested) both flags become false.
        if (state == NemoDualState.SENDING) {
            menu.setScreenSharing(starting == SCREEN);
            menu.setImageSharing(starting == IMAGES);
            if (starting == SCREEN) {
                screenPresenter.showFloatView();
            } else if (starting == IMAGES) {
                // A new photo share begins with annotation off and the mark bar hidden.
                menu.setAnnotation(false);
                contentView.setMarkbarVisiable(View.GONE);
                contentView.setVisibility(View.VISIBLE);
            }
            // Cleared so a later SENDING without a new request is not taken for the same kind.
            starting = -1;
        } else {
            // Every other state ends whatever was shared: the screen capture stops, the photo view
            // is torn down and hidden, and both flags are cleared.
            if (menu.isScreenSharing()) {
                screenPresenter.stopShare();
            }
            contentView.onDestroy();
            contentView.setVisibility(View.GONE);
            menu.setScreenSharing(false);
            menu.setImageSharing(false);
        }
        // Follows the flags as they stand after this change.
        stopButton.setVisibility(menu.isScreenSharing() || menu.isImageSharing() ? View.VISIBLE : View.GONE);
    }

    // ---- the meeting's boards ------------------------------------------------------------------

    @Override
    public void onWhiteboardStart() {
        // runOnUiThread runs the work at once when already on the UI thread and queues it
        // otherwise.
        activity.runOnUiThread(() -> {
            menu.setWhiteBoardSharing(true);
            whiteBoardCell.setVisibility(View.VISIBLE);
            whiteBoardCell.show(false);
        });
    }

    @Override
    public void onWhiteboardStop() {
        activity.runOnUiThread(() -> {
            whiteBoardCell.stop();
            whiteBoardCell.hide();
            menu.setWhiteBoardSharing(false);
            // Both whiteboard flags are cleared whichever side started the board.
            menu.setMineWhiteBoardSharing(false);
        });
    }

    @Override
    public void onWhiteboardMessage(String message) {
        activity.runOnUiThread(() -> {
            // Each message goes to one surface only, in this order: the shown whiteboard, then a
            // screen share's floating window, then the shared photos; with none of them showing it
            // is dropped.
            if (WhiteBoardCell.isShowingWhiteBoard) {
                whiteBoardCell.onMessage(message);
            } else if (ScreenShareFloatWindowManager.getInstance().isWindowShowing()) {
                ScreenShareFloatWindowManager.getInstance().onClearLine(message);
            } else if (menu.isImageSharing()) {
                contentView.receiveAnnotationLine(message);
            }
        });
    }

    @Override
    public void onWhiteboardMessages(ArrayList<String> messages) {
        activity.runOnUiThread(() -> {
            if (WhiteBoardCell.isShowingWhiteBoard) {
                whiteBoardCell.onMessages(messages);
            } else if (ScreenShareFloatWindowManager.getInstance().isWindowShowing()) {
                screenPresenter.receiveAnnotationLines(messages);
            } else if (menu.isImageSharing()) {
                contentView.receiveAnnotationLines(messages, 0);
            }
        });
    }

    @Override
    public void onAnnotationSending() {
    }

    // ---- marks on the shared photos --------------------------------------------------------------

    @Override
    public void onOpenAnnotation() {
        // Starts annotation on the engine, then sends a ResumeAnnotation message serialised to
        // JSON.
        NemoSDK.getInstance().startAnnotation();
        NemoSDK.getInstance().sendAnnotationMessage(JsonUtil.toJson(new BaseMessage(BaseMessage.ResumeAnnotation)));
    }

    @Override
    public void onPauseAnnotation() {
        // Pausing only sends a message; annotation stays started on the engine until
        // onStopAnnotation.
        NemoSDK.getInstance().sendAnnotationMessage(JsonUtil.toJson(new BaseMessage(BaseMessage.PauseAnnotation)));
    }

    @Override
    public void onStopAnnotation() {
        NemoSDK.getInstance().stopAnnotation();
    }

    @Override
    public void onShareContentClicked(boolean isMarking) {
    }

    @Override
    public void onClearAll() {
        // Clearing goes through PaletteViewHelper's clear-mark dialog for the content view's
        // palette.
        new PaletteViewHelper(contentView.getPaletteView()).showClearMarkDialog();
    }
}
