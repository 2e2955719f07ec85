/*
 * Shows a full-width dialog at the bottom of the screen with a grid of extra in-call actions, and
 * turns a tap on one into a numeric action code for a MeetingMenuActionListener. The item list is
 * built in onCreate and kept sorted by MoreType ordinal. It is shared with a CallMoreAdapter,
 * which layoutByOrientation builds again each time the orientation changes. Once the view exists,
 * LiveData from the host activity's MenuBarViewModel sets each item's enabled, in-progress and
 * present state, and onDestroyView removes those observers. Tapping the backdrop, lifting a finger
 * on the list or cancelling the dialog all dismiss it with one shared code, and onDismiss tells
 * the view model the dialog is no longer showing.
 */
package com.jalrovik.uisdk.menu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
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
import com.jalrovik.uisdk.menu.adapter.CallMoreAdapter;
import com.jalrovik.uisdk.viewmodel.MenuBarViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CallMoreDialog extends DialogFragment implements CallMoreAdapter.onItemClickListener, View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "CallMoreDialog";
    private ConstraintLayout rootView;
    private Context mContext;
    private GridLayoutManager portGridManager;
    private GridLayoutManager landGridManager;
    /**
     * Stays sorted by MoreType ordinal after onCreate. An item's index here is the adapter
     * position used by onItemClick and notifyItemChanged, and a type that is hidden has no entry
     * at all.
     */
    private List<MoreItem> moreItems;

    private MeetingMenuActionListener actionListener;
    private CallMoreAdapter moreAdapter;
    private Configuration configuration;
    private TextView tvMenuTitle;

    /**
     * Constraints copied from the landscape layout, which is never shown, so applyTo can rearrange
     * the one live root in place instead of inflating a second layout.
     */
    private ConstraintSet landConstraintSet;
    private ConstraintSet portConstraintSet;
    private RecyclerView rvMenu;
    private XyCallActivity hostActivity;
    private MenuBarViewModel viewModel;
    /**
     * One removal action for each observer added through observe, run and cleared in
     * onDestroyView.
     */
    private final List<Runnable> observerRemovals = new ArrayList<>();

    public void setMeetingActionListener(MeetingMenuActionListener listener) {
        this.actionListener = listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The add order here does not matter because reOrderMenus sorts by enum ordinal. For
        // example, MORE_SETTING is added before MORE_FECC but ends up after it.
        // MORE_SPECIAL_EFFECTS and MORE_FACE start absent; they appear when
        // specialEffectsVisibleLiveData and faceInfoVisibleLiveData report true.
        moreItems = new ArrayList<>();
        //录制
        moreItems.add(new MoreItem(MoreType.MORE_RECORD));
        //流量节省
        moreItems.add(new MoreItem(MoreType.MORE_AUDIO_ONLY));
        //后台小窗
        moreItems.add(new MoreItem(MoreType.MORE_PIP));
        //拨号
        moreItems.add(new MoreItem(MoreType.MORE_KEYBOARD));
        //注释
        moreItems.add(new MoreItem(MoreType.MORE_ANNOTATION));
        //设置
        moreItems.add(new MoreItem(MoreType.MORE_SETTING));
        //摄像头
        moreItems.add(new MoreItem(MoreType.MORE_FECC));

        reOrderMenus();

        // mContext is already set here because onAttach runs before onCreate. With 4 columns in
        // portrait and 6 in landscape, the seven starting items fill two rows either way: 4+3 in
        // portrait, 6+1 in landscape.
        portGridManager = new GridLayoutManager(mContext, 4, LinearLayoutManager.VERTICAL, false);
        landGridManager = new GridLayoutManager(mContext, 6, LinearLayoutManager.VERTICAL, false);

        // Captured so that layoutByOrientation, called from onViewCreated, has an orientation
        // before any onConfigurationChanged arrives.
        configuration = getResources().getConfiguration();

    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, after the dialog window exists, so the width and bottom gravity are
        // applied again each time. If the window is null, the default layout parameters stay.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;

        // The view model comes from the activity's store, so this dialog shares one
        // MenuBarViewModel instance with everything else scoped to that activity. If the host is
        // not an XyCallActivity, hostActivity and viewModel stay null and onViewCreated registers
        // no observers.
        Activity activity = getActivity();
        if (activity instanceof XyCallActivity) {
            this.hostActivity = (XyCallActivity) activity;
            ViewModelProvider provider = new ViewModelProvider(hostActivity, new ViewModelProvider.AndroidViewModelFactory(hostActivity.getApplication()));
            viewModel = provider.get(MenuBarViewModel.class);
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.mContext = context;

        // The platform's onAttach(Context) also calls this overload, so the lookup can run twice.
        // Both calls return the same stored view model.
        Activity activity = getActivity();
        if (activity instanceof XyCallActivity) {
            this.hostActivity = (XyCallActivity) activity;
            ViewModelProvider provider = new ViewModelProvider(hostActivity, new ViewModelProvider.AndroidViewModelFactory(hostActivity.getApplication()));
            viewModel = provider.get(MenuBarViewModel.class);

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // The observers are bound to the activity's lifecycle, not the dialog's. Without this,
        // each time the view is built again another set would be added, and the old ones would
        // keep calling into an adapter that is no longer shown.
        for (Runnable removal : observerRemovals) {
            removal.run();
        }
        observerRemovals.clear();
        super.onDestroyView();
    }

    private void observe(LiveData<Boolean> liveData, Observer<Boolean> observer) {
        // The owner is the activity, so the observer stays registered for as long as the activity
        // lives unless the stored removal is run.
        liveData.observe(hostActivity, observer);
        observerRemovals.add(() -> liveData.removeObserver(observer));
    }

    @Nullable
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_call_menu, container);
        // Inflated with no parent only so its ConstraintLayout can be cloned into
        // landConstraintSet.
        View landView = inflater.inflate(R.layout.dialog_call_menu_land, null);
        rootView = view.findViewById(R.id.csl_call_menu);
        portConstraintSet = new ConstraintSet();
        // Taken from the live root before any landscape set is applied, so switching back to
        // portrait restores the original constraints.
        portConstraintSet.clone(rootView);
        landConstraintSet = new ConstraintSet();
        ConstraintLayout cl = landView.findViewById(R.id.csl_call_menu);
        landConstraintSet.clone(cl);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvMenu = view.findViewById(R.id.rv_call_menu);
        tvMenuTitle=view.findViewById(R.id.tv_menu_title);

        tvMenuTitle.setText(R.string.str_call_more_title);

        // A tap on the root outside the list lands here and dismisses the dialog through onClick.
        rootView.setOnClickListener(this);
        // Must run before the observers below. LiveData with a value delivers it once the owner is
        // started, and the update methods call into moreAdapter, which layoutByOrientation
        // creates.
        layoutByOrientation();

        // Every observer treats a null value as false. For example, a null from pipOpeningLiveData
        // clears the PIP progress mark.
        if (viewModel != null && hostActivity != null) {
            observe(viewModel.keyBoardBtnEnabledLiveData(), aBoolean -> {
                boolean enabled = aBoolean != null && aBoolean;
                updateEnabled(MoreType.MORE_KEYBOARD, enabled);
            });

            observe(viewModel.pipOpeningLiveData(), aBoolean -> {
                boolean progressing = aBoolean != null && aBoolean;
                updateProgressing(MoreType.MORE_PIP, progressing);
            });

            observe(viewModel.pipBtnEnabledLiveData(), aBoolean -> {
                boolean enabled = aBoolean != null && aBoolean;
                updateEnabled(MoreType.MORE_PIP, enabled);
            });

            observe(viewModel.faceInfoOpeningLiveData(), aBoolean -> {
                boolean progressing = aBoolean != null && aBoolean;
                updateProgressing(MoreType.MORE_FACE, progressing);
            });

            observe(viewModel.faceInfoVisibleLiveData(), aBoolean -> {
                boolean visible = aBoolean != null && aBoolean;
                updateVisible(MoreType.MORE_FACE, visible);
            });

            observe(viewModel.specialEffectsVisibleLiveData(), aBoolean -> {
                boolean visible = aBoolean != null && aBoolean;
                updateVisible(MoreType.MORE_SPECIAL_EFFECTS, visible);
            });

            observe(viewModel.recordingLiveData(), aBoolean -> {
                boolean progressing = aBoolean != null && aBoolean;
                updateProgressing(MoreType.MORE_RECORD, progressing);
            });

            observe(viewModel.recordBtnEnabledLiveData(), aBoolean -> {
                boolean enabled = aBoolean != null && aBoolean;
                updateEnabled(MoreType.MORE_RECORD, enabled);
            });

            observe(viewModel.audioOnlyBtnEnabledLiveData(), aBoolean -> {
                boolean enabled = aBoolean != null && aBoolean;
                updateEnabled(MoreType.MORE_AUDIO_ONLY, enabled);
            });

            observe(viewModel.audioOnlyLiveData(), aBoolean -> {
                boolean progressing = aBoolean != null && aBoolean;
                updateProgressing(MoreType.MORE_AUDIO_ONLY, progressing);
            });

            observe(viewModel.annotationBtnEnabledLiveData(), aBoolean -> {
                boolean enabled = aBoolean != null && aBoolean;
                updateEnabled(MoreType.MORE_ANNOTATION, enabled);
            });

            observe(viewModel.annotationLiveData(), aBoolean -> {
                boolean progressing = aBoolean != null && aBoolean;
                updateProgressing(MoreType.MORE_ANNOTATION, progressing);
            });

            observe(viewModel.annotationButtonVisibleLiveData(), aBoolean -> {
                boolean visible = aBoolean != null && aBoolean;
                updateVisible(MoreType.MORE_ANNOTATION, visible);
            });

            observe(viewModel.feccEnableVisibleLiveData(), aBoolean -> {
                boolean progressing = aBoolean != null && aBoolean;
                updateProgressing(MoreType.MORE_FECC, progressing);
            });

            observe(viewModel.feccDisableLiveData(), aBoolean -> {
                boolean visible = aBoolean != null && aBoolean;
                // Inverted: FECC is shown while feccDisableLiveData is false or null, and removed
                // when it is true.
                updateVisible(MoreType.MORE_FECC, !visible);
            });
        }
    }

    private void reOrderMenus() {
        // Ordinals are small non-negative ints, so subtracting them cannot overflow. MORE_SETTING
        // (8) always sorts after MORE_FECC (7).
        Collections.sort(moreItems, (o1, o2) -> o1.getMoreType().ordinal() - o2.getMoreType().ordinal());
    }

    /**
     * A linear scan over at most nine items. Null means the type is currently hidden.
     */
    private MoreItem getItemByMoreType(MoreType type){
        for (MoreItem moreItem : moreItems) {
            if(moreItem.getMoreType()==type){
                return moreItem;
            }
        }
        return null;
    }

    private void updateEnabled(MoreType type,boolean enabled){
        MoreItem moreItem=getItemByMoreType(type);
        // Skipping hidden types and unchanged values avoids redrawing an item for repeated
        // LiveData emissions.
        if(moreItem==null||enabled==moreItem.isEnabled()){
            return;
        }
        moreItem.setEnabled(enabled);
        // Only the one row at the item's current index is redrawn. The index is looked up each
        // time because items may have been inserted or removed since.
        moreAdapter.notifyItemChanged(moreItems.indexOf(moreItem));
    }

    private void updateProgressing(MoreType type,boolean progressing){
        MoreItem moreItem=getItemByMoreType(type);
        if(moreItem==null||progressing== moreItem.isProgressing()){
            return;
        }
        moreItem.setProgressing(progressing);
        moreAdapter.notifyItemChanged(moreItems.indexOf(moreItem));
    }

    /**
     * A new item starts enabled and not in progress, so an earlier state for that type is not
     * carried over. Example: MORE_FACE (ordinal 5) added to the seven starting items is sorted to
     * index 4, between MORE_KEYBOARD (4) and MORE_ANNOTATION (6).
     */
    private synchronized void updateVisible(MoreType type,boolean visible){
        MoreItem moreItem=getItemByMoreType(type);
        if(visible){
            if(moreItem!=null){
                return;
            }
            MoreItem newItem=new MoreItem(type);
            moreItems.add(newItem);
            reOrderMenus();
        }else{
            if(moreItem!=null){
               moreItems.remove(moreItem);
            }
        }
        // A full refresh, because an insert or removal shifts the positions of later items. It
        // runs even when nothing changed, such as hiding a type that is already absent.
        moreAdapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.v(TAG, "newConfig: " + newConfig.orientation);
        // Stored so that later calls to layoutByOrientation use the new orientation. The dialog is
        // laid out again rather than rebuilt.
        configuration = newConfig;

        layoutByOrientation();
    }

    private void layoutByOrientation() {
        // Any orientation other than portrait, including an undefined one, gets the six-column
        // landscape layout.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rvMenu.setLayoutManager(portGridManager);
            portConstraintSet.applyTo(rootView);
        } else {
            rvMenu.setLayoutManager(landGridManager);
            landConstraintSet.applyTo(rootView);
        }
        // A new adapter is made on every orientation change. The update methods always use the
        // latest one through moreAdapter, and both adapters share the same moreItems list.
        moreAdapter = new CallMoreAdapter(mContext, moreItems);
        moreAdapter.setOnItemClickListener(this);
        rvMenu.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
        // Set again on each call; the listener is this dialog, so setting it more than once
        // changes nothing.
        rvMenu.setOnTouchListener(this);
    }

    @Override
    public void onItemClick(int pos) {
        // The dialog closes first, even when no listener is set or the position is stale.
        this.dismiss();
        if (actionListener == null) {
            return;
        }
        // An out-of-range position only logs the current list so the mismatch can be traced; no
        // action is sent.
        if (pos < 0 || pos >= moreItems.size()) {
            L.i(TAG, "onItemClick--" + pos + " menu size--" + moreItems.size());
            for (MoreItem moreItem : moreItems) {
                L.i(TAG, "MoreItem:" + moreItem.toString());
            }
        } else {
            // Each type sends one fixed action code to the listener, except MORE_RECORD, which
            // picks one of two.
            switch (moreItems.get(pos).getMoreType()) {
                case MORE_SPECIAL_EFFECTS:
                    actionListener.onUserAction(62, null);
                    break;
                case MORE_KEYBOARD:
                    actionListener.onUserAction(39, null);
                    break;
                case MORE_PIP:
                    actionListener.onUserAction(53, null);
                    break;
                case MORE_FACE:
                    actionListener.onUserAction(59, null);
                    break;
                case MORE_RECORD:
                    // The record button is disabled in both branches until the view model enables
                    // it again through recordBtnEnabledLiveData. Stopping a recording adds
                    // key_disableRecord=true; starting one sends no bundle.
                    if (viewModel.isRecording()) {
                        viewModel.setRecordButtonEnabled(false);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("key_disableRecord", true);
                        actionListener.onUserAction(5, bundle);
                    } else {
                        viewModel.setRecordButtonEnabled(false);
                        actionListener.onUserAction(4, null);
                    }
                    break;
                case MORE_AUDIO_ONLY: {
                    Bundle bundle = new Bundle();
                    // The flag asks for the opposite of the current mode, so a tap toggles
                    // audio-only on or off.
                    bundle.putBoolean("key_call_audio_only_flag", !viewModel.isAudioOnlyMode());
                    // audio only need RECORD_AUDIO permission
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (isAudioPermission(hostActivity)) {
                            actionListener.onUserAction(25, bundle);
                        } else {
                            String[] permissions = {Manifest.permission.RECORD_AUDIO};
                            RxPermissions rxPermissions = new RxPermissions(hostActivity);
                            // Runs asynchronously after the user answers the system prompt. If
                            // permission is denied, no action is sent and the mode stays as it
                            // was.
                            rxPermissions.request(permissions).subscribe(granted -> {
                                if (granted) {
                                    actionListener.onUserAction(25, bundle);
                                }
                            });
                        }
                    } else {
                        actionListener.onUserAction(25, bundle);
                    }

                }
                break;
                case MORE_ANNOTATION: {
                    // The annotation state in the view model is toggled before the action is sent,
                    // so the listener sees the new value.
                    viewModel.setAnnotation(!viewModel.isAnnotation());
                    actionListener.onUserAction(49, null);

                }
                break;
                case MORE_SETTING:

                    actionListener.onUserAction(222, null);

                    break;
                case MORE_FECC:
                    // Toggles the FECC flag in the view model, which can then report it back
                    // through feccEnableVisibleLiveData to set this item's progress mark.
                    viewModel.setFeccEnableVisible(!viewModel.feccEnableVisible());
                    actionListener.onUserAction(227, null);
                    break;
                default:

                    break;
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whether from an item tap, the backdrop, the list touch or a
        // cancel.
        viewModel.setCallMoreDialogShowing(false);
    }

    public boolean isShowing() {
        // False before the fragment is added or before its dialog is created, so callers can check
        // this at any time without a null check on the dialog.
        if (!isAdded()) {
            return false;
        }
        if (getDialog() == null) {
            return false;
        }
        return getDialog().isShowing();
    }

    @Override
    public void onClick(View view) {
        // Only the root layout registers this listener, so the id check matches only taps on the
        // backdrop area.
        if (view.getId() == R.id.csl_call_menu) {
            this.dismiss();
            if (actionListener != null) {
                actionListener.onUserAction(54, null);
            }
        }
    }

    public static boolean isAudioPermission(FragmentActivity fragmentActivity) {
        // Checks only RECORD_AUDIO. onItemClick calls this only on API level M and above.
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(fragmentActivity, Manifest.permission.RECORD_AUDIO)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back presses and outside touches that cancel the dialog send the same code as a backdrop
        // tap.
        super.onCancel(dialog);

        if (actionListener != null) {
            actionListener.onUserAction(54, null);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger lift counts. Returning true consumes it, and the earlier events of the
        // gesture pass through untouched.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.dismiss();
            if (actionListener != null) {
                actionListener.onUserAction(54, null);
            }
            return true;
        }
        return false;
    }


    /**
     * The order of the constants is the order in which items are shown, because reOrderMenus sorts
     * by ordinal.
     */
    public enum  MoreType {
        MORE_RECORD,
        MORE_AUDIO_ONLY,
        MORE_SPECIAL_EFFECTS,
        MORE_PIP,
        MORE_KEYBOARD,
        MORE_FACE,
        MORE_ANNOTATION,
        MORE_FECC,
        MORE_SETTING
    }

    /**
     * Holds the display state of one grid item. It is an inner, non-static class, so each instance
     * keeps a reference to the dialog that created it. Items start enabled and not in progress.
     */
    public class MoreItem {
        private MoreType moreType;
        private boolean progressing = false;
        private boolean enabled = true;
        private boolean showRedTip = false;

        public MoreItem() {

        }

        public MoreItem(MoreType moreType) {
            this.moreType = moreType;
        }

        public boolean isShowRedTip() {
            return showRedTip;
        }

        public void setShowRedTip(boolean showRedTip) {
            this.showRedTip = showRedTip;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isProgressing() {
            return progressing;
        }

        public void setProgressing(boolean progressing) {
            this.progressing = progressing;
        }

        public MoreType getMoreType() {
            return moreType;
        }

        public void setMoreType(MoreType moreType) {
            this.moreType = moreType;
        }

        @Override
        public String toString() {
            return "MoreItem{" +
                    "moreType=" + moreType +
                    ", progressing=" + progressing +
                    ", enabled=" + enabled +
                    ", showRedTip=" + showRedTip +
                    '}';
        }
    }
}
