/*
 * Shows a settings dialog for the local nameplate broadcast, remote face detection and the remote
 * face type. Each change is written into a FaceViewModel scoped to the host activity, and the two
 * switches also notify an optional listener. onStart and onConfigurationChanged size the dialog
 * for the current orientation: landscape gives a centred 375dp panel with rounded corners,
 * portrait a full-width panel at the bottom. resetScanDefaultState raises a reset flag in the view
 * model, the LiveData observer restores the widgets, and then the flag is cleared. onAttach must
 * run before onCreate, because the view model lookup needs the host activity.
 */
package com.jalrovik.uisdk.face;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrovik.uisdk.R;
import com.jalrovik.uisdk.XyCallActivity;
import com.jalrovik.uisdk.databinding.DialogFaceSettingBinding;
import com.jalrovik.uisdk.utils.SizeConvert;

public class FaceAiSettingDialog extends DialogFragment {
    private final static String TAG = "FaceAiSettingDialog";

    /**
     * Null until onCreateView runs, so every method that reads it must run after the view exists,
     * as onStart and the listeners do.
     */
    private DialogFaceSettingBinding faceSettingBinding;
    /**
     * Optional; when it is null, changes are only stored in the view model.
     */
    private OnFaceDetectListener listener;
    /**
     * Set in onAttach and used as the ViewModel store, the LiveData lifecycle owner and the
     * Context for dp conversion.
     */
    private XyCallActivity xyCallActivity;
    private FaceViewModel faceViewModel;
    private Observer<Boolean> resetUiObserver;


    @Override
    public void onStart() {
        super.onStart();

        // By onStart the dialog window exists and the root view is attached, so both the window
        // attributes and the root's layout params can be adjusted.
        dealLayoutBaseOnOrientation();
        dealWindowBaseOnOrientation();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an XyCallActivity, or this cast throws on attach. Both overloads assign
        // the same field, so whichever one the platform calls leaves it set.
        xyCallActivity = (XyCallActivity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        xyCallActivity = (XyCallActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping to the activity gives this dialog and the activity the same instance, so
        // settings outlive the dialog being dismissed and shown again.
        faceViewModel = new ViewModelProvider(xyCallActivity,
                new ViewModelProvider.NewInstanceFactory()).get(FaceViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        faceSettingBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_face_setting, container, false);
        return faceSettingBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handleListenerEvent();
        handleLiveDataObserve();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.FaceSettingDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_face_setting);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private void handleLiveDataObserve() {
        // The activity is the lifecycle owner, so the observer is removed in onDestroyView
        // together with the dialog view.
        resetUiObserver = resetUi -> {
            // The LiveData holds null until the first setResetUiState, so null counts as no reset.
            if (null!=resetUi && resetUi){
                dealResetUiState();
            }
        };
        faceViewModel.resetUiStateLiveData().observe(xyCallActivity, resetUiObserver);
    }

    private void handleListenerEvent(){
        // The switch is restored before its listener is attached, so this setChecked does not
        // write back to the view model or notify the listener.
        faceSettingBinding.switchBroadcastLocal.setChecked(faceViewModel.isLocalNameplate());
        faceSettingBinding.switchBroadcastLocal.setOnCheckedChangeListener((buttonView, isChecked) -> {
            faceViewModel.setBroadcastLocalNameplate(isChecked);

            if (null != listener) {
                listener.onFaceDetectChanged("localNameplate",isChecked);
            }
        });

        faceSettingBinding.switchShowRemote.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The view model is updated before dealRemoteTypeViewVisibility, because that method
            // reads isRemoteFaceDetect to decide on the bottom spacer.
            faceViewModel.setRemoteFaceDetect(isChecked);
            faceSettingBinding.layoutRemoteFace.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            dealRemoteTypeViewVisibility();

            if (null != listener) {
                listener.onFaceDetectChanged("remoteFace",isChecked);
            }
        });

        // The nameplate button stores type 0 and the scan button type 1; any other id changes
        // nothing, and the external listener is not told about type changes.
        faceSettingBinding.faceTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_nameplate) {
                faceSettingBinding.imageFaceType.setBackgroundResource(R.drawable.face_setting_demo_name);
                faceViewModel.setRemoteFaceType(0);
            }
            if (checkedId == R.id.rb_scan) {
                faceSettingBinding.imageFaceType.setBackgroundResource(R.drawable.face_setting_demo_scan);
                faceViewModel.setRemoteFaceType(1);
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dealLayoutBaseOnOrientation();
        dealWindowBaseOnOrientation();
    }

    private void dealLayoutBaseOnOrientation() {
        // The layout params are null before the root is attached to the dialog window, in which
        // case nothing is changed.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) faceSettingBinding.getRoot().getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // For example, at a density of 2.0 this gives a width of 750px.
            layoutParams.width = SizeConvert.dp2px(xyCallActivity, 375);
            faceSettingBinding.getRoot().setBackgroundResource(R.drawable.dialog_bg_full_corners_style);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            faceSettingBinding.getRoot().setBackgroundResource(R.drawable.dialog_bg_style);
        }
        faceSettingBinding.getRoot().setLayoutParams(layoutParams);
        dealRemoteTypeViewVisibility();
    }

    private void dealRemoteTypeViewVisibility() {
        // Returns early if the bottom view has no layout params yet.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) faceSettingBinding.viewBottom.getLayoutParams();//获取平移的控件
        if (layoutParams == null) {
            return;
        }
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // In landscape the 17dp spacer and viewSpace appear only while remote detection is on; in
        // portrait both always show, and the spacer is 32dp.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            boolean remoteFaceDetection = faceViewModel.isRemoteFaceDetect();
            if (remoteFaceDetection) {
                layoutParams.height = SizeConvert.dp2px(xyCallActivity, 17);
                faceSettingBinding.viewBottom.setLayoutParams(layoutParams);
                faceSettingBinding.viewBottom.setVisibility(View.VISIBLE);
                faceSettingBinding.viewSpace.setVisibility(View.VISIBLE);
            } else {
                faceSettingBinding.viewBottom.setVisibility(View.GONE);
                faceSettingBinding.viewSpace.setVisibility(View.GONE);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.height = SizeConvert.dp2px(xyCallActivity, 32);
            faceSettingBinding.viewBottom.setLayoutParams(layoutParams);
            faceSettingBinding.viewBottom.setVisibility(View.VISIBLE);
            faceSettingBinding.viewSpace.setVisibility(View.VISIBLE);
        }
    }

    private void dealWindowBaseOnOrientation() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            int orientation = getResources().getConfiguration().orientation;
            // Landscape centres a wrap-content window and portrait stretches it along the bottom
            // edge; any other orientation keeps only the height change.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.BOTTOM;
            }
            window.setAttributes(lp);
        }
    }

    @Override
    public void onDestroyView() {
        // The observer is removed before the view is torn down, so a later reset cannot reach a
        // destroyed binding.
        if (resetUiObserver != null) {
            faceViewModel.resetUiStateLiveData().removeObserver(resetUiObserver);
            resetUiObserver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Setting the flag first notifies the observer at once if the view exists. Otherwise the flag
     * stays true, and LiveData hands it to the next observer registered in onViewCreated, so the
     * reset is applied then.
     */
    public void resetScanDefaultState() {
        faceViewModel.setResetUiState(true);
        faceViewModel.setRemoteFaceDetect(false);
        faceViewModel.setRemoteFaceType(0);
    }

    /**
     * Unchecking switchShowRemote fires its listener, which stores false and notifies the listener
     * with "remoteFace" if the switch was on. Checking rbNameplate stores type 0 through the group
     * listener. The flag is cleared last so a new observer does not reset again.
     */
    private void dealResetUiState(){
        View root = faceSettingBinding.getRoot();
        faceSettingBinding.switchShowRemote.setChecked(false);
        faceSettingBinding.layoutRemoteFace.setVisibility(View.GONE);
        faceSettingBinding.rbNameplate.setChecked(true);
        faceSettingBinding.imageFaceType.setBackgroundResource(R.drawable.face_setting_demo_name);
        faceViewModel.setResetUiState(false);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setFaceDetectListener(OnFaceDetectListener listener) {
        this.listener = listener;
    }

    public interface OnFaceDetectListener{
        /**
         * key is "localNameplate" or "remoteFace", and isCheck is the new switch state.
         */
        void onFaceDetectChanged(String key, boolean isCheck);
    }
}
