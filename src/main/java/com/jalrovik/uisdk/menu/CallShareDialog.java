/*
 * Shows a full-width sheet of share choices at the bottom of the call screen. A tap on a choice
 * becomes an action code sent to a MeetingMenuActionListener. onCreate builds the item list and
 * two grid managers. onCreateView inflates both layouts only to capture their constraint sets.
 * layoutByOrientation then applies the set and grid for the current orientation and builds a new
 * adapter over the shared shareItemList. When the host is an XyCallActivity, MenuBarViewModel
 * LiveData enables, hides and marks items once the view exists. The listener must be set before a
 * tap for any action to be delivered.
 */
package com.jalrovik.uisdk.menu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.log.L;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jalrovik.uisdk.R;
import com.jalrovik.uisdk.XyCallActivity;
import com.jalrovik.uisdk.dialog.CustomAlertDialog;
import com.jalrovik.uisdk.menu.adapter.CallShareAdapter;
import com.jalrovik.uisdk.viewmodel.MenuBarViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own listener for three sources: item taps from the adapter, clicks on the root
 * layout and touches on the grid.
 */
public class CallShareDialog extends DialogFragment implements CallShareAdapter.onItemClickListener, View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "CallShareDialog";

    private RecyclerView rvShare;
    private CallShareAdapter shareAdapter;
    private TextView tvMenuTitle;
    private Context mContext;
    private MeetingMenuActionListener actionListener;

    /**
     * Kept sorted by ShareType ordinal; the adapter reads this same list, so each change must be
     * followed by a notify call, and positions passed to onItemClick index into it.
     */
    private List<ShareItem> shareItemList;

    private ConstraintLayout rootView;

    /**
     * Captured once from both layouts; only the portrait view is shown, and whichever set matches
     * the orientation is applied to its root.
     */
    private ConstraintSet portConstraintSet;
    private ConstraintSet landConstraintSet;

    private GridLayoutManager portGridManager;
    private GridLayoutManager landGridManager;

    /**
     * Orientation source for layoutByOrientation; read from resources in onCreate and replaced in
     * onConfigurationChanged.
     */
    private Configuration configuration;

    /**
     * Created on first use by shootSound and reused on later calls.
     */
    private MediaPlayer shootMP;
    private XyCallActivity hostActivity;
    private MenuBarViewModel viewModel;

    /**
     * Kept so onDestroyView can remove the exact instances registered in onViewCreated.
     */
    private Observer<Boolean> screenEnabledObserver;
    private Observer<Boolean> imageEnabledObserver;
    private Observer<Boolean> imageVisibleObserver;
    private Observer<Boolean> whiteBoardEnabledObserver;
    private Observer<Boolean> whiteBoardSharingObserver;

    public void setMeetingActionListener(MeetingMenuActionListener listener) {
        actionListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Holds three items at first; updateVisible can later remove the photo entry and add it
        // back.
        shareItemList = new ArrayList<>(4);
        shareItemList.add(new ShareItem(ShareType.SHARE_SCREEN));
        shareItemList.add(new ShareItem(ShareType.SHARE_PHOTO));
        shareItemList.add(new ShareItem(ShareType.SHARE_WHITE_BOARD));

        // Keeps ordinal order, the same rule updateVisible relies on after it appends an item.
        reOrderMenus();

        // Uses 4 columns in portrait and 6 in landscape, so all three items fit on one row either
        // way; mContext was set by onAttach, which runs before onCreate.
        portGridManager = new GridLayoutManager(mContext, 4, LinearLayoutManager.VERTICAL, false);
        landGridManager = new GridLayoutManager(mContext, 6, LinearLayoutManager.VERTICAL, false);

        configuration = getResources().getConfiguration();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width, wrapped height and bottom gravity anchor the sheet to the bottom edge of the
        // screen.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(attributes);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model is scoped to the host activity, so other users of that activity and
        // factory get the same instance; for any other host it stays null, which skips observer
        // setup and removal.
        mContext = context;
        Activity activity = this.getActivity();
        if (activity instanceof XyCallActivity) {
            hostActivity = (XyCallActivity) activity;
            viewModel = new ViewModelProvider(hostActivity, new ViewModelProvider.AndroidViewModelFactory(hostActivity.getApplication())).get(MenuBarViewModel.class);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Performs the same assignments as the Context overload, so the result is the same
        // whichever one the framework calls, or if both run.
        super.onAttach(activity);
        mContext = activity;
        Activity currentActivity = getActivity();
        if (currentActivity instanceof XyCallActivity) {
            hostActivity = (XyCallActivity) currentActivity;
            viewModel = new ViewModelProvider(hostActivity, new ViewModelProvider.AndroidViewModelFactory(hostActivity.getApplication())).get(MenuBarViewModel.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the guard in onViewCreated; observers exist only when both fields were set.
        if (viewModel == null || hostActivity == null) return;
        // The observers are tied to the activity's lifecycle, not the view's, so without this
        // removal they would keep calling into this view's adapter after it is destroyed.
        viewModel.screenBtnEnabledLiveData().removeObserver(screenEnabledObserver);
        viewModel.imageBtnEnabledLiveData().removeObserver(imageEnabledObserver);
        viewModel.imageBtnVisibleLiveData().removeObserver(imageVisibleObserver);
        viewModel.whiteBoardBtnEnabledLiveData().removeObserver(whiteBoardEnabledObserver);
        viewModel.whiteBoardSharingLiveData().removeObserver(whiteBoardSharingObserver);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the portrait view is returned; the landscape layout is inflated without a parent
        // just so its ConstraintSet can be cloned.
        View portView = inflater.inflate(R.layout.dialog_call_menu, container);
        View landView = inflater.inflate(R.layout.dialog_call_menu_land, null);

        // Both constraint sets are applied to this portrait root, so the two layouts must use the
        // same child ids.
        rootView = portView.findViewById(R.id.csl_call_menu);
        portConstraintSet = new ConstraintSet();
        portConstraintSet.clone(rootView);

        landConstraintSet = new ConstraintSet();
        landConstraintSet.clone((ConstraintLayout) landView.findViewById(R.id.csl_call_menu));

        return portView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvShare = view.findViewById(R.id.rv_call_menu);
        tvMenuTitle = view.findViewById(R.id.tv_menu_title);
        tvMenuTitle.setText(R.string.str_call_share_title);

        // A click on the root area itself, not on an item, dismisses the sheet and reports
        // USER_CALL_MENU_CANCEL through onClick.
        rootView.setOnClickListener(this);

        // Runs before the view-model guard, so the grid and adapter exist even when no view model
        // is available.
        layoutByOrientation();

        if (viewModel == null || hostActivity == null) return;

        // Observers use the host activity as lifecycle owner and are removed in onDestroyView; null
        // LiveData values count as false.
        viewModel.screenBtnEnabledLiveData().observe(hostActivity, screenEnabledObserver = enable -> {
            final boolean e = enable != null && enable;
            updateEnabled(ShareType.SHARE_SCREEN, e);
        });

        viewModel.imageBtnEnabledLiveData().observe(hostActivity, imageEnabledObserver = enable -> {
            final boolean e = enable != null && enable;
            updateEnabled(ShareType.SHARE_PHOTO, e);
        });

        viewModel.imageBtnVisibleLiveData().observe(hostActivity, imageVisibleObserver = visible -> {
            final boolean v = visible != null && visible;
            updateVisible(ShareType.SHARE_PHOTO, v);
        });

        viewModel.whiteBoardBtnEnabledLiveData().observe(hostActivity, whiteBoardEnabledObserver = enable -> {
            final boolean e = enable != null && enable;
            updateEnabled(ShareType.SHARE_WHITE_BOARD, e);
        });

        viewModel.whiteBoardSharingLiveData().observe(hostActivity, whiteBoardSharingObserver = sharing -> {
            ShareItem item = getItemByShareType(ShareType.SHARE_WHITE_BOARD);
            if (null != item) {
                boolean s = sharing != null && sharing;
                // Progress shows only while someone else shares the whiteboard: sharing true and
                // mine false gives true, and sharing true and mine true gives false.
                item.setProgressing(s && !viewModel.isMineWhiteBoardSharing());
                shareAdapter.notifyItemChanged(shareItemList.indexOf(item));
            }
        });
    }

    /**
     * Showing a type appends it and re-sorts, so [SCREEN, WHITE_BOARD] plus PHOTO becomes [SCREEN,
     * PHOTO, WHITE_BOARD]. An item already present returns early, which keeps one item per type.
     * Hiding an absent type changes nothing. The full-set notify covers the shifted positions.
     */
    private synchronized void updateVisible(ShareType shareType, boolean visible) {
        ShareItem item = getItemByShareType(shareType);
        if (visible) {
            if (null != item) return;
            item = new ShareItem(shareType);
            shareItemList.add(item);
            reOrderMenus();
        } else {
            if (null != item) {
                shareItemList.remove(item);
            }
        }
        shareAdapter.notifyDataSetChanged();
    }

    /**
     * Notifies only on a real change; a missing item, such as a hidden photo entry, is ignored.
     */
    private void updateEnabled(ShareType shareType, boolean enable) {
        ShareItem item = getItemByShareType(shareType);
        if (null != item && enable != item.isEnabled()) {
            item.setEnabled(enable);
            shareAdapter.notifyItemChanged(shareItemList.indexOf(item));
        }
    }

    /**
     * Returns the first match or null; updateVisible's presence check keeps at most one item per
     * type.
     */
    private ShareItem getItemByShareType(ShareType shareType) {
        for (ShareItem item : shareItemList) {
            if (item.getShareType() == shareType) return item;
        }

        return null;
    }

    private void reOrderMenus() {
        Collections.sort(shareItemList, (menu1, menu2) -> {
            // Ordinals differ by at most 2 here, so subtracting them cannot overflow.
            return menu1.getShareType().ordinal() - menu2.getShareType().ordinal();
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.v(TAG, "newConfig: " + newConfig.orientation);

        // Stores the new configuration before relayout so layoutByOrientation reads the new
        // orientation.
        this.configuration = newConfig;
        layoutByOrientation();
    }

    /**
     * Any orientation other than portrait, including undefined, uses the landscape set. A new
     * adapter is built on every call, and the observers reach it through the shareAdapter field,
     * so they always notify the current one.
     */
    private void layoutByOrientation() {
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rvShare.setLayoutManager(portGridManager);
            portConstraintSet.applyTo(rootView);
        } else {
            rvShare.setLayoutManager(landGridManager);
            landConstraintSet.applyTo(rootView);
        }

        shareAdapter = new CallShareAdapter(mContext, shareItemList);
        shareAdapter.setOnItemClickListener(this);

        rvShare.setAdapter(shareAdapter);
        shareAdapter.notifyDataSetChanged();

        rvShare.setOnTouchListener(this);
    }

    @Override
    public void onItemClick(int position) {
        // The sheet closes before dispatch; with no listener set, a tap only closes it.
        dismiss();
        if (null == actionListener) return;

        // For an out-of-range position, logs the list size and each item instead of acting.
        if (position >= 0 && position < shareItemList.size()) {
            ShareType shareType = shareItemList.get(position).getShareType();
            switch (shareType) {
                case SHARE_SCREEN:
                    actionListener.onUserAction(MeetingMenuActionListener.USER_ACTION_START_SHARESCREEN, null);
                    break;
                case SHARE_PHOTO:
                    // Photo sharing first goes through the storage permission request; screen and
                    // whiteboard are sent directly.
                    requestExternalStorge(ShareType.SHARE_PHOTO);
                    break;
                case SHARE_WHITE_BOARD:
                    // When a whiteboard is already being shared, the tap asks for confirmation to
                    // stop it. Cancel does nothing, and setCancelable(false) leaves only the two
                    // buttons to close the alert.
                    if (viewModel.isWhiteBoardSharing()) {
                        CustomAlertDialog alertDialog = new CustomAlertDialog(hostActivity).builder();
                        alertDialog.setTitle(hostActivity.getString(R.string.button_text_whiteboard_stop));
                        alertDialog.setMsg(hostActivity.getString(R.string.exit_white_board_content));
                        alertDialog.setPositiveButton(hostActivity.getString(R.string.sure), view -> actionListener.onUserAction(MeetingMenuActionListener.USER_ACTION_STOP_WHITEBOARD, null));
                        alertDialog.setNegativeButton(hostActivity.getString(R.string.cancel), view -> {
                        });
                        alertDialog.setCancelable(false)
                                .show();
                    } else {
                        // Marks the share as this user's before the start action, so the sharing
                        // observer shows no progress for it.
                        viewModel.setMineWhiteBoardSharing(true);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("key_call_whiteboard_flag", true);
                        actionListener.onUserAction(MeetingMenuActionListener.USER_ACTION_START_WHITEBOARD, bundle);
                    }
                    break;
            }
        } else {
            L.i(TAG, "onItemClick--" + position + " menu size--" + shareItemList.size());
            for (ShareItem item : shareItemList) {
                L.i(TAG, "MoreItem:" + item.toString());
            }
        }
    }

    /**
     * Plays only when the notification stream volume is above zero; MediaPlayer.create can return
     * null, hence the second check.
     */
    private void shootSound() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
            if (shootMP == null) {
                shootMP = MediaPlayer.create(mContext, Uri.parse("/system/media/audio/ui/camera_click.ogg"));
            }
            if (shootMP != null)
                shootMP.start();
        }
    }

    /**
     * Returns false when the fragment is not added or has no dialog yet.
     */
    public boolean isShowing() {
        final boolean added = isAdded();
        if (!added) return false;

        final Dialog dialog = getDialog();
        if (null == dialog) return false;

        return dialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.csl_call_menu) {
            dismiss();
            if (actionListener != null) {
                actionListener.onUserAction(MeetingMenuActionListener.USER_CALL_MENU_CANCEL, null);
            }
        }
    }

    /**
     * Back press or an outside touch lands here; dismiss() does not route through onCancel, so the
     * explicit dismiss paths send their own cancel action instead.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (actionListener != null) {
            actionListener.onUserAction(MeetingMenuActionListener.USER_CALL_MENU_CANCEL, null);
        }
    }

    /**
     * Runs on every close path, so the view model's showing flag is cleared however the sheet
     * ends.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        viewModel.setCallShareDialogShowing(false);
    }

    /**
     * Any finger-up on the grid closes the sheet, reports cancel and consumes the event. Other
     * actions return false so the RecyclerView still handles them.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
            if (actionListener != null) {
                actionListener.onUserAction(MeetingMenuActionListener.USER_CALL_MENU_CANCEL, null);
            }
            return true;
        }
        return false;
    }

    @SuppressLint("CheckResult")
    private void requestExternalStorge(ShareType shareType) {
        // Android6.0以上需要请求文件读取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // RxPermissions emits true only when both permissions are granted; a denial does
            // nothing. The subscription result is not kept, which the CheckResult suppression
            // allows.
            new RxPermissions(hostActivity)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            operateCallShare(shareType);
                        }
                    });
        } else {
            // Below API 23 these permissions are granted at install time, so the share proceeds at
            // once.
            operateCallShare(shareType);
        }
    }

    /**
     * Only photo and screen are mapped; any other type does nothing. actionListener was
     * null-checked in onItemClick before reaching here.
     */
    private void operateCallShare(ShareType shareType) {
        if (shareType == ShareType.SHARE_PHOTO) {
            Bundle data = new Bundle();
            data.putBoolean("key_call_share_image_flag", true);
            actionListener.onUserAction(MeetingMenuActionListener.USER_ACTION_SHARE_IMAGE, data);
        } else if (shareType == ShareType.SHARE_SCREEN) {
            actionListener.onUserAction(MeetingMenuActionListener.USER_ACTION_START_SHARESCREEN, null);
        }
    }

    /**
     * Constant order is the display order through reOrderMenus; reordering the constants reorders
     * the grid.
     */
    public enum ShareType {
        SHARE_SCREEN,
        SHARE_PHOTO,
        SHARE_WHITE_BOARD
    }

    /**
     * As an inner class, each item refers to its dialog. Items start enabled and not in progress,
     * and the no-argument constructor leaves shareType null, which getItemByShareType never
     * matches.
     */
    public class ShareItem {
        private ShareType shareType;
        private boolean enabled = true;
        private boolean progressing = false;

        public ShareItem() {
        }

        public ShareItem(ShareType shareType) {
            this.shareType = shareType;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public ShareType getShareType() {
            return shareType;
        }

        public void setShareType(ShareType shareType) {
            this.shareType = shareType;
        }

        public boolean isProgressing() {
            return progressing;
        }

        public void setProgressing(boolean progressing) {
            this.progressing = progressing;
        }

        @Override
        public String toString() {
            // Used by onItemClick's out-of-range logging.
            return "ShareItem{" +
                    "shareType=" + shareType +
                    ", enabled=" + enabled +
                    ", progressing=" + progressing +
                    '}';
        }
    }
}
