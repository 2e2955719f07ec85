/*
 * Runs one video call from the trainer's side. Every button, the floating mic, the far-end camera
 * pad and the menu dialogs send their taps into onUserAction. It first offers each action to
 * XyCallShare, otherwise calls NemoSDK, and then redraws the toolbar from the SDK's own state. SDK
 * events reach CallListener and SignInCallback and are replayed on the main thread into the view
 * models and views. remoteVideos holds the main thread's copy of the SDK's video list, and
 * showPage cuts it into pages of CELLS_PER_PAGE cells.
 */
package com.jalrovik.uisdk;

import android.app.PictureInPictureParams;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.utils.PrivateCloudUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.runnable.GetTainerStopTeachRunnable;
import com.jalrovik.uisdk.adapter.ReceivedCallRecyclerAdapter;
import com.jalrovik.uisdk.bean.HandUpState;
import com.jalrovik.uisdk.bean.OrderBean;
import com.jalrovik.uisdk.danmaku.DanmakuCommand;
import com.jalrovik.uisdk.danmaku.DanmakuView;
import com.jalrovik.uisdk.effect.EffectUtils;
import com.jalrovik.uisdk.effect.SpecialEffectsFragment;
import com.jalrovik.uisdk.effect.virtualbg.VirtualBgEffectFragment;
import com.jalrovik.uisdk.face.FaceAiSettingDialog;
import com.jalrovik.uisdk.face.FaceView;
import com.jalrovik.uisdk.face.FaceViewFactory;
import com.jalrovik.uisdk.face.FaceViewModel;
import com.jalrovik.uisdk.menu.CallMoreDialog;
import com.jalrovik.uisdk.menu.CallShareDialog;
import com.jalrovik.uisdk.menu.MeetingMenuActionListener;
import com.jalrovik.uisdk.reminder.DanmuInfo;
import com.jalrovik.uisdk.reminder.RemiderDanmuView;
import com.jalrovik.uisdk.runnable.DealApplyOrderConfirmRunnable;
import com.jalrovik.uisdk.runnable.GetApplyOrderList_rRunnable;
import com.jalrovik.uisdk.share.imageselector.ImageParams;
import com.jalrovik.uisdk.utils.AppExecutors;
import com.jalrovik.uisdk.view.FeccControlBar;
import com.jalrovik.uisdk.view.FeedBackFragment;
import com.jalrovik.uisdk.view.VideoCell;
import com.jalrovik.uisdk.view.floatmic.FloatMicView;
import com.jalrovik.uisdk.viewmodel.ConfMgmtViewModel;
import com.jalrovik.uisdk.viewmodel.MeetingViewModel;
import com.jalrovik.uisdk.viewmodel.MenuBarViewModel;
import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.sdk.model.AICaptionInfo;
import com.valvirex.sdk.model.AIParam;
import com.valvirex.sdk.model.ConfMgmtState;
import com.valvirex.sdk.model.FacePosition;
import com.valvirex.sdk.model.InOutMeetingInfo;
import com.valvirex.sdk.model.SignStartResponse;
import com.valvirex.sdk.model.SignStopResponse;
import com.valvirex.sdk.module.rest.model.SignResultResponse;
import com.valvirex.sdk.otf.CallState;
import com.valvirex.sdk.otf.NemoDualState;
import com.valvirex.sdk.otf.NemoSDK;
import com.valvirex.sdk.otf.RecordingState;
import com.valvirex.sdk.otf.RosterWrapper;
import com.valvirex.sdk.otf.SimpleNemoSDkListener;
import com.valvirex.sdk.otf.Speaker;
import com.valvirex.sdk.otf.VideoInfo;
import com.valvirex.sdk.realnotify.InteractiveEventCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vulture.nettool.DiagnoseException;
import vulture.nettool.DiagnoseManager;
import vulture.nettool.DiagnoseParams;
import vulture.nettool.DiagnoseResult;
import vulture.nettool.NNTJniListener;

/**
 * The call screen. It is opened once NemoSDK.makeCall succeeded, with the extras number, OrderBean,
 * noticeTitle, muteVideo and muteMic. It shows the meeting and the order, the remote videos four
 * to a page with this device's camera in the corner, and the orders waiting for the trainer; the
 * toolbar, the floating mic and the "more" menu all send their taps through onUserAction.
 */
public class XyCallActivity extends AppCompatActivity implements MeetingMenuActionListener {

    private static final String TAG = "XyCallActivity";
    /**
     * showPage derives both the page count and each page's slice of remoteVideos from this value.
     */
    private static final int CELLS_PER_PAGE = 4;
    /** Degrees the far-end camera turns for one tap of the pad. */
    private static final int FECC_STEP_ANGLE = 10;

    /**
     * The call screen that is open, for the order screens to refresh; null when none is.
     */
    public static XyCallActivity xyCallActivity;

    /**
     * The presenter is built during construction with an inner CallListener bound to this
     * activity. start() is called only at the end of onCreate, after every view those callbacks
     * write to has been found.
     */
    private final XyCallContract.Presenter presenter = XyCallContract.presenter(new CallListener());

    private MenuBarViewModel menuBarViewModel;
    private MeetingViewModel meetingViewModel;
    private ConfMgmtViewModel confMgmtViewModel;
    private FaceViewModel faceViewModel;
    private XyCallShare share;

    private TextView meetingNumberView;
    private TextView callStateView;
    private TextView participantsView;
    private TextView waitingView;
    private TextView pageIndicator;
    private View pager;
    private GridLayout videoGrid;
    private VideoCell localCell;
    private Button micButton;
    private Button cameraButton;
    private Button switchCameraButton;
    private Button speakerButton;
    private View incomingPanel;
    private TextView incomingCaller;
    private FloatMicView floatMic;
    private TextView recordStateView;
    private Button recordPauseButton;
    private boolean recordingPaused;
    private View feccPanel;
    private DanmakuView captionView;
    private RemiderDanmuView reminderView;
    /**
     * The same effects fragment is used for the whole life of the screen and is shown and hidden
     * in R.id.xy_panel. onActivityResult forwards the virtual background result to it only while
     * it is added.
     */
    private final SpecialEffectsFragment effectsFragment = new SpecialEffectsFragment();
    /**
     * This is non-null only while the feedback page is added; the feedback LiveData observer sets
     * it and clears it.
     */
    private FeedBackFragment feedBackFragment;

    /**
     * This list is changed only inside runOnUiThread, from a copy made in the SDK callback.
     * showPage and onSpeakerChanged read it.
     */
    private final List<VideoInfo> remoteVideos = new ArrayList<>();
    /**
     * This list backs orderAdapter. getDataRefresh replaces its whole content and then notifies
     * the adapter.
     */
    private final List<OrderBean> orders = new ArrayList<>();
    private ReceivedCallRecyclerAdapter orderAdapter;
    private String displayName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xy_call);
        // The instance is published before anything else. onDestroy clears it only if it still
        // points at this instance.
        xyCallActivity = this;

        // The view models are scoped to this activity through the application factory, so menus
        // and dialogs that share this activity see the same state.
        ViewModelProvider provider = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication()));
        menuBarViewModel = provider.get(MenuBarViewModel.class);
        meetingViewModel = provider.get(MeetingViewModel.class);
        confMgmtViewModel = provider.get(ConfMgmtViewModel.class);
        faceViewModel = provider.get(FaceViewModel.class);
        share = new XyCallShare(this, menuBarViewModel);

        meetingNumberView = findViewById(R.id.xy_meeting_number);
        callStateView = findViewById(R.id.xy_call_state);
        participantsView = findViewById(R.id.xy_participants);
        waitingView = findViewById(R.id.xy_waiting);
        pageIndicator = findViewById(R.id.xy_page_indicator);
        pager = findViewById(R.id.xy_pager);
        videoGrid = findViewById(R.id.xy_video_grid);
        micButton = findViewById(R.id.xy_btn_mic);
        cameraButton = findViewById(R.id.xy_btn_camera);
        switchCameraButton = findViewById(R.id.xy_btn_switch_camera);
        speakerButton = findViewById(R.id.xy_btn_speaker);
        incomingPanel = findViewById(R.id.xy_incoming_panel);
        incomingCaller = findViewById(R.id.xy_incoming_caller);

        // number and noticeTitle may be missing; null becomes an empty string, so the text never
        // shows "null".
        String number = getIntent().getStringExtra("number");
        meetingNumberView.setText(getString(R.string.xy_meeting_number, number == null ? "" : number));
        String noticeTitle = getIntent().getStringExtra("noticeTitle");
        ((TextView) findViewById(R.id.xy_notice_title)).setText(noticeTitle == null ? "" : noticeTitle);
        // Without an OrderBean the order line is hidden, and stopTeaching later does nothing.
        OrderBean orderBean = (OrderBean) getIntent().getSerializableExtra("OrderBean");
        TextView orderInfo = findViewById(R.id.xy_order_info);
        if (orderBean != null) {
            orderInfo.setText(getString(R.string.xy_order_info, orderBean.getLearnerName(), orderBean.getTrainItemTitle()));
        } else {
            orderInfo.setVisibility(View.GONE);
        }
        displayName = getSharedPreferences("loginUser", MODE_PRIVATE).getString("userName", "");

        localCell = new VideoCell(this);
        ((FrameLayout) findViewById(R.id.xy_local_video)).addView(localCell,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The mic button sends the opposite of the SDK's current mute state as the wanted state,
        // so one tap toggles it. setMicMuted may still refuse an unmute.
        micButton.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_audio_state", !NemoSDK.getInstance().isMicMuted());
            onUserAction(AUDIO_COMMON_OPERATE, bundle);
        });
        cameraButton.setOnClickListener(v -> onUserAction(USER_ACTION_MUTE_VIDEO, null));
        switchCameraButton.setOnClickListener(v -> onUserAction(USER_ACTION_SWITCH_CAMERA, null));
        speakerButton.setOnClickListener(v -> onUserAction(USER_ACTION_SPEAKER_MODE, null));
        findViewById(R.id.xy_btn_more).setOnClickListener(v -> showMoreMenu());
        findViewById(R.id.xy_btn_hangup).setOnClickListener(v -> onUserAction(USER_ACTION_HANGUP, null));
        findViewById(R.id.xy_btn_answer).setOnClickListener(v -> onUserAction(USER_ACTION_ACCEPT, null));
        findViewById(R.id.xy_btn_reject).setOnClickListener(v -> onUserAction(USER_ACTION_REJECT, null));
        // showPage clamps the index, so a tap past the first or last page just redraws the same
        // page.
        findViewById(R.id.xy_page_prev).setOnClickListener(v -> showPage(meetingViewModel.getCurrentPageIndex() - 1));
        findViewById(R.id.xy_page_next).setOnClickListener(v -> showPage(meetingViewModel.getCurrentPageIndex() + 1));

        floatMic = findViewById(R.id.xy_float_mic);
        floatMic.setActivity(this);
        floatMic.setActionListener(this);
        initMeetingTools();

        RecyclerView orderList = findViewById(R.id.xy_order_list);
        orderList.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new ReceivedCallRecyclerAdapter(this, orders);
        orderAdapter.setReOnClickLListener(new ReceivedCallRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setCommitClick(int position, String applyOrderId, String updateTime) {
                confirmOrder(applyOrderId, updateTime);
            }

            @Override
            public void setChangeClick(int position) {
                // reassigning an order is done from the order screens, not during the call
            }
        });
        orderList.setAdapter(orderAdapter);

        // The first label reflects the SDK's state at this moment; later changes come in through
        // onCallStateChange.
        callStateView.setText(NemoSDK.getInstance().getCallState() == CallState.CONNECTED
                ? R.string.xy_state_connected : R.string.xy_state_connecting);
        // the first camera and microphone state follows what the user chose on the settings screen
        menuBarViewModel.setMuteAudioState(NemoSDK.getInstance().isMicMuted());
        menuBarViewModel.setMuteVideState(NemoSDK.getInstance().isCameraMuted());
        // muteMic can only mute. When it is false or missing, nothing is sent and the microphone
        // keeps its current state.
        if (getIntent().getBooleanExtra("muteMic", false)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_audio_state", true);
            onUserAction(AUDIO_COMMON_OPERATE, bundle);
        }
        // either way: a call that ended with the camera off leaves the camera device muted
        Bundle video = new Bundle();
        video.putBoolean("key_video_state", getIntent().getBooleanExtra("muteVideo", false));
        // VIDEO_COMMON_OPERATE with a bundle sets the camera to exactly the extra's value. When
        // muteVideo is missing that value is false, so the camera is turned back on.
        onUserAction(VIDEO_COMMON_OPERATE, video);
        refreshControls();
        // With no remote videos yet, page 0 shows the waiting text until the first video list
        // arrives.
        showPage(0);
        presenter.start();
        // This is set after presenter.start; onDestroy removes both this callback and the SDK
        // listener.
        NemoSDK.getInstance().setInteractiveEventCallback(new SignInCallback());
        // This is the first load of the waiting orders; confirmOrder and outside callers reload
        // them later.
        getDataRefresh();
    }

    /**
     * The tools of the "more" menu and what the meeting reports beside the videos: recording,
     * the far-end camera pad, captions and join/leave reminders, the settings, feedback and
     * effects pages, the keypad and the sign-in.
     */
    private void initMeetingTools() {
        recordStateView = findViewById(R.id.xy_record_state);
        recordPauseButton = findViewById(R.id.xy_btn_record_pause);
        // Resume or pause is chosen from recordingPaused at the moment of the tap, and
        // onRecordingStateChanged keeps that flag current.
        recordPauseButton.setOnClickListener(v -> onUserAction(
                recordingPaused ? USER_ACTION_RESUME_RECORDING : USER_ACTION_PAUSE_RECORDING, null));
        feccPanel = findViewById(R.id.xy_fecc_bar);
        // The pad reports its presses as action codes to onUserAction, which routes every FECC
        // code to farEndCamera.
        FeccControlBar feccBar = new FeccControlBar((ConstraintLayout) feccPanel, this::onUserAction);
        feccBar.initFeccEventListeners();
        feccBar.setFeccTiltControl(true, true);
        feccBar.setZoomInOutVisible(true);
        captionView = findViewById(R.id.xy_captions);
        reminderView = findViewById(R.id.xy_reminders);

        menuBarViewModel.setRecordButtonEnabled(true);
        menuBarViewModel.setKeyBoardButtonEnabled(true);
        // enterPictureInPictureMode with PictureInPictureParams needs API 26 (Android O), so older
        // devices get the button disabled.
        menuBarViewModel.setPipButtonEnabled(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
        menuBarViewModel.setFaceInfoVisible(true);
        menuBarViewModel.setSpecialEffectsBtVisible(!EffectUtils.deviceNotSupportEffect());
        menuBarViewModel.setFeccDisable(false);
        menuBarViewModel.setHandupState(new HandUpState());

        View settings = findViewById(R.id.xy_settings);
        // The settings page follows this LiveData, so setShowSettingsPage called from anywhere
        // opens or closes it. A null value counts as hidden.
        meetingViewModel.getShowSettingsPageLiveData().observe(this, show ->
                settings.setVisibility(Boolean.TRUE.equals(show) ? View.VISIBLE : View.GONE));
        findViewById(R.id.xy_settings_close).setOnClickListener(v -> meetingViewModel.setShowSettingsPage(false));
        findViewById(R.id.xy_settings_feedback).setOnClickListener(v -> meetingViewModel.setShowFeedBackPage(true));
        findViewById(R.id.xy_settings_diagnose).setOnClickListener(v -> diagnoseNetwork());
        // True adds a fresh FeedBackFragment and false removes the one held, then forgets it.
        // commitAllowingStateLoss lets the change go through even after the activity's state has
        // been saved.
        meetingViewModel.getShowFeedBackPageLiveData().observe(this, show -> {
            if (Boolean.TRUE.equals(show)) {
                feedBackFragment = new FeedBackFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.xy_panel, feedBackFragment).commitAllowingStateLoss();
            } else if (feedBackFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(feedBackFragment).commitAllowingStateLoss();
                feedBackFragment = null;
            }
        });
        effectsFragment.addCloseClickListener(v -> EffectUtils.previewOrHideEffectFragment(
                getSupportFragmentManager(), effectsFragment, R.id.xy_panel, false));

        TextView digits = findViewById(R.id.xy_dtmf_digits);
        GridLayout keys = findViewById(R.id.xy_dtmf_keys);
        // The keypad has twelve keys in the order of the string. Each button sends its own key as
        // DTMF and adds it to the digits line, which is never cleared here.
        for (char key : "123456789*0#".toCharArray()) {
            Button button = new Button(this);
            button.setText(String.valueOf(key));
            button.setOnClickListener(v -> {
                NemoSDK.getInstance().sendDtmf(String.valueOf(key));
                digits.append(String.valueOf(key));
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            // Width 0 with column weight 1 makes the keys in a row share the width equally.
            params.width = 0;
            keys.addView(button, params);
        }
        findViewById(R.id.xy_dtmf_close).setOnClickListener(v -> findViewById(R.id.xy_dtmf).setVisibility(View.GONE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The support library hands back a fragment's request code with the fragment's index in
        // the upper 16 bits. Masking with 0xffff recovers the code FeedBackFragment used, while
        // the virtual background code is compared unmasked. The images are read only on RESULT_OK
        // with data and a live feedback page. Any result that matches neither branch goes to
        // XyCallShare.
        super.onActivityResult(requestCode, resultCode, data);
        // the feedback page and the effects' picture picker ask from inside their fragments; the rest is sharing's
        if ((requestCode & 0xffff) == FeedBackFragment.REQUEST_FEEDBACK_BG && resultCode == RESULT_OK
                && data != null && feedBackFragment != null) {
            ArrayList<ImageParams> images = (ArrayList<ImageParams>) data.getSerializableExtra("images");
            feedBackFragment.onFeedbackImgSelect(images);
        } else if (requestCode == VirtualBgEffectFragment.REQUEST_VIRTUAL_BG && effectsFragment.isAdded()) {
            effectsFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            share.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // The menu view model follows the picture-in-picture state, so the menus can reflect
        // whether the screen is in that mode.
        menuBarViewModel.setPipOpening(isInPictureInPictureMode);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // XyCallShare follows the activity's start and stop, and in onDestroy its teardown as
        // well.
        share.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        share.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The order list's countdowns are stopped with the screen they write to.
        orderAdapter.cancelAllTimers();
        // Only the instance still registered in xyCallActivity tears down the shared SDK
        // callbacks. An older instance destroyed after a newer one opened leaves the newer one's
        // listeners in place.
        if (xyCallActivity == this) {
            xyCallActivity = null;
            share.onDestroy();
            NemoSDK.getInstance().setNemoSDKListener(null);
            NemoSDK.getInstance().setInteractiveEventCallback(null);
            // isFinishing separates leaving the screen from being recreated for a configuration
            // change. Only a real exit with a call still CONNECTED hangs up.
            if (isFinishing() && NemoSDK.getInstance().getCallState() == CallState.CONNECTED) {
                NemoSDK.getInstance().hangup();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is treated as a hangup. The screen closes either in onUserAction or when
        // DISCONNECTED arrives.
        onUserAction(USER_ACTION_HANGUP, null);
    }

    /**
     * Reloads the orders waiting for this trainer; the order screens call it when a new order is
     * pushed during the call.
     */
    public void getDataRefresh() {
        // The request is built and started on the main thread whatever thread the caller is on.
        runOnUiThread(() -> {
            String token = getSharedPreferences("loginUser", MODE_PRIVATE).getString("token", "");
            GetApplyOrderList_rRunnable runnable = new GetApplyOrderList_rRunnable("2", "0", "1", "20", token);
            runnable.setReportDeviceIdListener((list, isLastPage) -> {
                // Each reply replaces the whole list instead of appending to it, so repeated
                // refreshes never duplicate orders.
                orders.clear();
                orders.addAll(list);
                orderAdapter.notifyDataSetChanged();
            });
            runnable.GetRes();
        });
    }

    private void confirmOrder(String applyOrderId, String updateTime) {
        String token = getSharedPreferences("loginUser", MODE_PRIVATE).getString("token", "");
        DealApplyOrderConfirmRunnable runnable = new DealApplyOrderConfirmRunnable(applyOrderId, updateTime, token);
        // The reply is read as JSON and its msg is shown; a reply that does not parse is only
        // logged. The orders are reloaded in both cases, so the confirmed order's new state shows.
        runnable.setReportDeviceIdListener(reply -> {
            try {
                Toast.makeText(this, new JSONObject(reply).getString("msg"), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                L.e(TAG, "confirm order: bad reply " + reply);
            }
            getDataRefresh();
        });
        runnable.GetRes();
    }

    // ---- user actions ----------------------------------------------------------------------

    @Override
    public void onUserAction(int action, Bundle bundle) {
        // XyCallShare gets the first chance at each action. An action it handles returns here
        // without refreshControls.
        if (share.onUserAction(action)) {
            return;
        }
        NemoSDK sdk = NemoSDK.getInstance();
        switch (action) {
            case USER_ACTION_HANGUP:
            case USER_ACTION_GROUP_HANGUP:
                // Hanging up also ends teaching for the opening order. The screen finishes at once
                // only if the call is no longer CONNECTED; otherwise onCallStateChange finishes it
                // when DISCONNECTED arrives.
                sdk.hangup();
                stopTeaching();
                if (sdk.getCallState() != CallState.CONNECTED) {
                    finish();
                }
                break;
            case USER_ACTION_ACCEPT:
                incomingPanel.setVisibility(View.GONE);
                sdk.answerCall(true);
                break;
            case USER_ACTION_REJECT:
                incomingPanel.setVisibility(View.GONE);
                sdk.answerCall(false);
                break;
            case USER_ACTION_MUTE:
                setMicMuted(!sdk.isMicMuted());
                break;
            case AUDIO_COMMON_OPERATE:
                // With a bundle, the wanted state is taken as given (the mic button and onCreate
                // send one); without a bundle the mic toggles.
                setMicMuted(bundle != null ? bundle.getBoolean("key_audio_state") : !sdk.isMicMuted());
                break;
            case USER_ACTION_HANDUP:
                // the hand goes up while the host keeps the microphones off, and down again
                HandUpState hand = menuBarViewModel.handUpStateLiveData().getValue();
                // This acts only when one of the two flags is set. handUp receives the current
                // handup flag, and the new state swaps the flags. For example, handup=true,
                // handdown=false becomes handup=false, handdown=true, so the next tap lowers the
                // hand.
                if (hand != null && (hand.isHandup() || hand.isHanddown())) {
                    sdk.handUp(hand.isHandup());
                    HandUpState next = new HandUpState();
                    next.setHandup(hand.isHanddown());
                    next.setHanddown(hand.isHandup());
                    menuBarViewModel.setHandupState(next);
                }
                break;
            case USER_ACTION_START_RECORDING:
                sdk.startRecord();
                break;
            case USER_ACTION_STOP_RECORDING:
                sdk.stopRecord();
                break;
            case USER_ACTION_PAUSE_RECORDING:
            case USER_ACTION_RESUME_RECORDING:
                // One SDK call covers both actions: true pauses and false resumes.
                sdk.pauseRecord(action == USER_ACTION_PAUSE_RECORDING);
                break;
            case USER_ACTION_FECC_LEFT:
            case USER_ACTION_FECC_RIGHT:
            case USER_ACTION_FECC_STOP:
            case USER_ACTION_FECC_STEP_LEFT:
            case USER_ACTION_FECC_STEP_RIGHT:
            case USER_ACTION_FECC_UP:
            case USER_ACTION_FECC_DOWN:
            case USER_ACTION_FECC_STEP_UP:
            case USER_ACTION_FECC_STEP_DOWN:
            case USER_ACTION_FECC_UP_DOWN_STOP:
            case FECC_ZOOM_IN:
            case FECC_ZOOM_OUT:
            case FECC_STEP_ZOOM_IN:
            case FECC_STEP_ZOOM_OUT:
            case FECC_ZOOM_TURN_STOP:
                farEndCamera(action);
                break;
            case USER_OPERATE_FECC_ENABLE_VISIBLE:
                // The pad's visibility comes from the view model, not from the action itself.
                feccPanel.setVisibility(menuBarViewModel.feccEnableVisible() ? View.VISIBLE : View.GONE);
                break;
            case USER_ACTION_SHOW_DTMF:
                findViewById(R.id.xy_dtmf).setVisibility(View.VISIBLE);
                break;
            case USER_ACTION_PIP:
                enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
                break;
            case USER_OPERATE_SEETING:
                meetingViewModel.setShowSettingsPage(true);
                break;
            case USER_ACTION_SHOW_FACE_SETTING:
                showFaceSetting();
                break;
            case USER_ACTION_SPECIAL_EFFECTS:
                EffectUtils.previewOrHideEffectFragment(getSupportFragmentManager(), effectsFragment, R.id.xy_panel, true);
                break;
            case USER_ACTION_MUTE_VIDEO:
                setCameraMuted(!sdk.isCameraMuted());
                break;
            case VIDEO_COMMON_OPERATE:
                setCameraMuted(bundle != null ? bundle.getBoolean("key_video_state") : !sdk.isCameraMuted());
                break;
            case USER_ACTION_SWITCH_CAMERA:
                sdk.switchCamera();
                break;
            case USER_ACTION_AUDIO_ONLY:
                // The bundle's flag is used when present, otherwise the SDK's audio-only mode is
                // toggled. The view model then mirrors the chosen mode.
                boolean audioOnly = bundle != null ? bundle.getBoolean("key_call_audio_only_flag") : !sdk.isAudioOnly();
                sdk.switchCallMode(audioOnly);
                menuBarViewModel.setAudioOnlyMode(audioOnly);
                break;
            case USER_ACTION_SPEAKER_MODE:
                sdk.switchSpeakerOnMode(!sdk.isSpeakerOn());
                break;
            case USER_OPERATE_SHARE:
                showShareMenu();
                break;
            default:
                // Actions not offered here are only logged, but the controls are still redrawn
                // below.
                L.i(TAG, "user action " + action + " is not offered on this screen");
                break;
        }
        // Each action that gets past XyCallShare ends by redrawing the buttons from the SDK rather
        // than from the wanted state, so a refused unmute keeps showing as muted.
        refreshControls();
    }

    /**
     * Hanging up ends the teaching of the order the call was opened with (trainerStopTeach).
     */
    private void stopTeaching() {
        // The order is read again from the launch intent; without one there is nothing to stop.
        OrderBean orderBean = (OrderBean) getIntent().getSerializableExtra("OrderBean");
        if (orderBean == null) {
            return;
        }
        GetTainerStopTeachRunnable runnable = new GetTainerStopTeachRunnable(orderBean.getApplyOrderId(), 1);
        runnable.setGetTainerStopTeachListener(new GetTainerStopTeachRunnable.OnListener() {
            @Override
            public void success(String msg) {
                // The toast uses the application context because the reply may arrive after the
                // hangup has finished this screen.
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail(String msg) {
                L.e(TAG, "stop teaching: " + msg);
            }
        });
        runnable.GetRes();
    }

    private void setMicMuted(boolean mute) {
        // Unmuting is refused while the host keeps microphones off, a flag onConfMgmtStateChanged
        // stores. Muting is always allowed, and after a refusal neither the SDK nor the view model
        // is touched.
        if (!mute && confMgmtViewModel.getMuteIsDisable()) {
            Toast.makeText(this, R.string.str_mute_host_handup, Toast.LENGTH_SHORT).show();
            return;
        }
        NemoSDK.getInstance().enableMic(mute);
        menuBarViewModel.setMuteAudioState(mute);
    }

    private void setCameraMuted(boolean mute) {
        NemoSDK.getInstance().enableCamera(mute);
        menuBarViewModel.setMuteVideState(mute);
    }

    private void showMoreMenu() {
        // A new dialog is made on each tap. The audio-only and annotation flags are set before
        // show, and annotation is offered only while images are being shared.
        CallMoreDialog dialog = new CallMoreDialog();
        dialog.setMeetingActionListener(this);
        // annotation is offered while photos are shared
        menuBarViewModel.setAudioOnlyButtonEnabled(true);
        menuBarViewModel.setAnnotationButtonVisible(menuBarViewModel.isImageSharing());
        dialog.show(getFragmentManager(), "CallMoreDialog");
    }

    private void showShareMenu() {
        CallShareDialog dialog = new CallShareDialog();
        dialog.setMeetingActionListener(this);
        dialog.show(getFragmentManager(), "CallShareDialog");
    }

    private void farEndCamera(int action) {
        FECCCommand command;
        // A continuous action and a step action in the same direction map to the same command. The
        // three stop codes, and any code not listed, fall through to FECC_STOP.
        if (action == USER_ACTION_FECC_LEFT || action == USER_ACTION_FECC_STEP_LEFT) {
            command = FECCCommand.FECC_TURN_LEFT;
        } else if (action == USER_ACTION_FECC_RIGHT || action == USER_ACTION_FECC_STEP_RIGHT) {
            command = FECCCommand.FECC_TURN_RIGHT;
        } else if (action == USER_ACTION_FECC_UP || action == USER_ACTION_FECC_STEP_UP) {
            command = FECCCommand.FECC_TURN_UP;
        } else if (action == USER_ACTION_FECC_DOWN || action == USER_ACTION_FECC_STEP_DOWN) {
            command = FECCCommand.FECC_TURN_DOWN;
        } else if (action == FECC_ZOOM_IN || action == FECC_STEP_ZOOM_IN) {
            command = FECCCommand.FECC_ZOOM_IN;
        } else if (action == FECC_ZOOM_OUT || action == FECC_STEP_ZOOM_OUT) {
            command = FECCCommand.FECC_ZOOM_OUT;
        } else {
            command = FECCCommand.FECC_STOP;
        }
        // Only step actions carry FECC_STEP_ANGLE; continuous moves and stops send 0. For example,
        // USER_ACTION_FECC_STEP_UP sends FECC_TURN_UP with 10, while USER_ACTION_FECC_UP sends
        // FECC_TURN_UP with 0.
        boolean step = action == USER_ACTION_FECC_STEP_LEFT || action == USER_ACTION_FECC_STEP_RIGHT
                || action == USER_ACTION_FECC_STEP_UP || action == USER_ACTION_FECC_STEP_DOWN
                || action == FECC_STEP_ZOOM_IN || action == FECC_STEP_ZOOM_OUT;
        NemoSDK.getInstance().farEndHardwareControl(command, step ? FECC_STEP_ANGLE : 0);
    }

    private void showFaceSetting() {
        FaceAiSettingDialog dialog = new FaceAiSettingDialog();
        dialog.setFaceDetectListener((key, isCheck) -> {
            // "remoteFace" switches face detection and the view model flag. Turning it off redraws
            // the current page, and that rebuilds the cells, dropping any drawn FaceViews. Any
            // other key switches the electronic badge.
            if ("remoteFace".equals(key)) {
                menuBarViewModel.setFaceInfo(isCheck);
                NemoSDK.getInstance().faceDetect(isCheck);
                if (!isCheck) {
                    showPage(meetingViewModel.getCurrentPageIndex());
                }
            } else {
                NemoSDK.getInstance().setElectronicBadge(isCheck);
            }
        });
        dialog.show(getFragmentManager(), "FaceAiSettingDialog");
    }

    /**
     * Checks the way to the meeting cloud; the result shows on the settings page.
     */
    private void diagnoseNetwork() {
        TextView result = findViewById(R.id.xy_diagnose_result);
        result.setText(R.string.xy_diagnosing);
        DiagnoseManager diagnose = DiagnoseManager.getInstance();
        diagnose.setDiagnoseListener(new NNTJniListener.OnNetworkDiagnoseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(DiagnoseResult report) {
                // The rtt is taken from the first send result, or 0 when there is none. Every
                // result or failure text is posted to the main thread.
                int rtt = report.content.sendResult.isEmpty() ? 0 : report.content.sendResult.get(0).rtt;
                runOnUiThread(() -> result.setText(getString(R.string.xy_diagnose_result,
                        report.content.sendQuality, report.content.recvQuality, rtt)));
            }

            @Override
            public void onException(DiagnoseException exception) {
                // An exception shows the same failure text as onError.
                onError();
            }

            @Override
            public void onError() {
                runOnUiThread(() -> result.setText(R.string.xy_diagnose_failed));
            }

            @Override
            public void onComplete() {
            }
        });
        // The cloud address is split on ':'. The first part is the host and the second is the
        // port, with 443 used when there is no colon. userId falls back to 0 when it is not
        // stored.
        String[] cloud = PrivateCloudUtils.getPrivateCloudAddress().split(":");
        long userId = getSharedPreferences("_config", MODE_PRIVATE).getLong("userId", 0);
        DiagnoseParams params = DiagnoseParams.create(cloud[0], cloud.length > 1 ? Integer.parseInt(cloud[1]) : 443,
                userId, "", Build.VERSION.RELEASE);
        // The diagnosis runs on the disk IO executor, which keeps it off the main thread.
        AppExecutors.getInstance().diskIO().execute(() -> diagnose.startDiagnose(params));
    }

    private void refreshControls() {
        NemoSDK sdk = NemoSDK.getInstance();
        // Every label is read back from the SDK, so it stays correct even when a set call was
        // refused.
        micButton.setText(sdk.isMicMuted() ? R.string.xy_mic_off : R.string.xy_mic_on);
        cameraButton.setText(sdk.isCameraMuted() ? R.string.xy_camera_off : R.string.xy_camera_on);
        // Camera id 1 selects the front label and any other id the back label; this sets only the
        // content description.
        switchCameraButton.setContentDescription(getString(sdk.getCameraId() == 1 ? R.string.xy_camera_front : R.string.xy_camera_back));
        speakerButton.setText(sdk.isSpeakerOn() ? R.string.xy_speaker_on : R.string.xy_speaker_off);
        // The local preview cell is redrawn from the same SDK state as the buttons.
        localCell.setLocal("LocalPreviewID", getString(R.string.xy_me), sdk.isMicMuted(), sdk.isCameraMuted(), sdk.isAudioOnly());
    }

    private void showRecording(boolean recording) {
        // Callers set recordingPaused first. The bar is visible only while recording, and its
        // label and button text follow the paused flag.
        findViewById(R.id.xy_record_bar).setVisibility(recording ? View.VISIBLE : View.GONE);
        recordStateView.setText(recordingPaused ? R.string.xy_recording_paused : R.string.xy_recording);
        recordPauseButton.setText(recordingPaused ? R.string.xy_record_resume : R.string.xy_record_pause);
    }

    /**
     * The faces found in a participant's video, framed or named as the face settings ask (the
     * dialog's 0 is the nameplate, 1 the scan frame).
     */
    private void showFaces(AIParam aiParam) {
        // Nothing is drawn unless remote face detection is switched on in FaceViewModel.
        if (!faceViewModel.isRemoteFaceDetect()) {
            return;
        }
        for (int i = 0; i < videoGrid.getChildCount(); i++) {
            VideoCell cell = (VideoCell) videoGrid.getChildAt(i);
            // Cells are matched by participant id; cells that have no VideoInfo are skipped.
            if (cell.getVideoInfo() == null || cell.getVideoInfo().getParticipantId() != aiParam.getParticipantId()) {
                continue;
            }
            // The old FaceViews are removed first, walking backwards so that each removal does not
            // shift the indexes still to be visited.
            for (int j = cell.getChildCount() - 1; j >= 0; j--) {
                if (cell.getChildAt(j) instanceof FaceView) {
                    cell.removeViewAt(j);
                }
            }
            for (FacePosition position : aiParam.getPositionVec()) {
                // A view model face type of 0 selects factory type 2, and any other type selects
                // 0.
                FaceView face = FaceViewFactory.getFaceViewFromType(this, faceViewModel.getRemoteFaceType() == 0 ? 2 : 0);
                face.setParticipantId(aiParam.getParticipantId());
                face.setName(position.getName());
                // The face view is sized from the cell's current size, which is 0 for a cell that
                // has not been laid out yet.
                face.setCellSize(cell.getWidth(), cell.getHeight());
                face.setViewSize(cell.getWidth(), cell.getHeight());
                face.setLayoutPosition(false, position.getLeft(), position.getTop(), position.getRight(), position.getBottom());
                cell.addView(face);
            }
        }
    }

    // ---- video layout ----------------------------------------------------------------------

    private void showPage(int page) {
        int count = remoteVideos.size();
        // This is ceiling division with at least one page: 0 videos give 1 page, 4 give 1, 5 give
        // 2 and 9 give 3.
        int pages = Math.max(1, (count + CELLS_PER_PAGE - 1) / CELLS_PER_PAGE);
        // The requested page is clamped into range. For example, with 9 videos page 5 becomes
        // index 2, and page -1 becomes 0.
        int index = Math.max(0, Math.min(page, pages - 1));
        meetingViewModel.setLayoutCount(count);
        meetingViewModel.setCurrentPageIndex(index);

        // Cells are rebuilt from scratch on every call, which also drops any FaceView overlays.
        videoGrid.removeAllViews();
        int from = index * CELLS_PER_PAGE;
        // For example, 9 videos on index 2 give from 8 and to 9, so the page holds one cell.
        int to = Math.min(count, from + CELLS_PER_PAGE);
        for (int i = from; i < to; i++) {
            VideoCell cell = new VideoCell(this);
            cell.setVideoInfo(remoteVideos.get(i));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            // A size of 0 with weight 1 in both directions makes the cells share the grid equally.
            params.width = 0;
            params.height = 0;
            videoGrid.addView(cell, params);
        }
        // When the page holds exactly one cell, that cell becomes the full video cell, as on the
        // last page of 9 videos; otherwise the full video cell is set to null.
        meetingViewModel.setFullVideoCell(to - from == 1 ? (VideoCell) videoGrid.getChildAt(0) : null);
        waitingView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        // The pager is shown only when there is more than one page. The indicator counts from 1,
        // so index 2 of 3 pages reads as page 3 of 3.
        pager.setVisibility(pages > 1 ? View.VISIBLE : View.GONE);
        pageIndicator.setText(getString(R.string.xy_page, index + 1, pages));
    }

    /**
     * Meeting events arrive on the SDK's thread and are shown on the main thread.
     */
    private class CallListener extends SimpleNemoSDkListener {

        @Override
        public void onCallStateChange(CallState callState, String reason) {
            // Only CONNECTED and DISCONNECTED change the screen; other states are ignored.
            // DISCONNECTED finishes the activity, which covers a hangup that left the call
            // connected for a moment.
            runOnUiThread(() -> {
                if (callState == CallState.CONNECTED) {
                    callStateView.setText(R.string.xy_state_connected);
                    // The number the SDK reports replaces the launch extra when it is available.
                    String number = NemoSDK.getInstance().getCurrentCallNumber();
                    if (number != null) {
                        meetingNumberView.setText(getString(R.string.xy_meeting_number, number));
                    }
                    refreshControls();
                } else if (callState == CallState.DISCONNECTED) {
                    callStateView.setText(R.string.xy_state_ended);
                    Toast.makeText(XyCallActivity.this, R.string.xy_state_ended, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }

        @Override
        public void onVideoDataSourceChange(List<VideoInfo> infos, boolean hasVideoContent) {
            // The list is copied before posting, so the main thread works from its own snapshot;
            // null means no videos. The current page is then redrawn, and showPage clamps it if
            // the list got shorter.
            List<VideoInfo> copy = new ArrayList<>(infos == null ? Collections.emptyList() : infos);
            runOnUiThread(() -> {
                remoteVideos.clear();
                remoteVideos.addAll(copy);
                showPage(meetingViewModel.getCurrentPageIndex());
            });
        }

        @Override
        public void onRosterChange(RosterWrapper rosterWrapper) {
            StringBuilder names = new StringBuilder();
            for (RosterWrapper.Roster roster : rosterWrapper.getRosters()) {
                // Names are joined with "、", with no separator before the first one; the text
                // itself is set on the main thread.
                names.append(names.length() == 0 ? "" : "、").append(roster.getDisplayName());
            }
            runOnUiThread(() -> participantsView.setText(getString(R.string.xy_participants, rosterWrapper.getParticipantsNum(), names)));
        }

        @Override
        public void onCallReceive(String name, String number, int callMode) {
            runOnUiThread(() -> {
                incomingCaller.setText(getString(R.string.xy_incoming, name, number));
                incomingPanel.setVisibility(View.VISIBLE);
            });
        }

        @Override
        public void onCallInvite(CallState state, int callIndex, String uri, String name) {
            // Only a DISCONNECTED invite hides the incoming panel; other states leave it as
            // onCallReceive left it.
            if (state == CallState.DISCONNECTED) {
                runOnUiThread(() -> incomingPanel.setVisibility(View.GONE));
            }
        }

        @Override
        public void onRecordStatusNotification(int callIndex, boolean isRecording, String displayName) {
            runOnUiThread(() -> {
                // A status notification clears the paused flag and enables the record button
                // again.
                recordingPaused = false;
                menuBarViewModel.setRecording(isRecording);
                menuBarViewModel.setRecordButtonEnabled(true);
                showRecording(isRecording);
            });
        }

        @Override
        public void onRecordingStateChanged(int callIndex, RecordingState state) {
            runOnUiThread(() -> {
                // The recording counts as paused only when the state string is exactly "PAUSED".
                // The bar's visibility keeps the recording flag stored in the view model.
                recordingPaused = "PAUSED".equals(state.getState());
                showRecording(menuBarViewModel.isRecording());
            });
        }

        @Override
        public void onConfMgmtStateChanged(ConfMgmtState state) {
            runOnUiThread(() -> {
                // This is stored first, so setMicMuted refuses unmuting from this event on.
                confMgmtViewModel.setMuteIsDisable(state.muteIsDisabled);
                // while the host keeps the microphones off, the floating mic raises a hand
                HandUpState hand = new HandUpState();
                hand.setHandup(state.muteIsDisabled);
                // When the host lifts the restriction, the floating mic is reset. The audio state
                // is then read back from the SDK rather than assumed.
                if (!state.muteIsDisabled) {
                    floatMic.resetConfMuteDisable();
                }
                menuBarViewModel.setHandupState(hand);
                menuBarViewModel.setMuteAudioState(NemoSDK.getInstance().isMicMuted());
                refreshControls();
            });
        }

        @Override
        public void onSpeakerChanged(List<Speaker> speakers) {
            runOnUiThread(() -> {
                String name = "";
                // The label shows the first speaker's name when any remote video belongs to that
                // speaker; an empty list or no match clears it.
                for (VideoInfo info : remoteVideos) {
                    if (!speakers.isEmpty() && info.getParticipantId() == speakers.get(0).getParticipantId()) {
                        name = info.getRemoteName();
                    }
                }
                ((TextView) findViewById(R.id.xy_speaker)).setText(name.isEmpty() ? "" : getString(R.string.xy_speaking, name));
            });
        }

        @Override
        public void onNetworkIndicatorLevel(int level) {
            // Level 0 shows the no-network text; any other level is shown as its number.
            runOnUiThread(() -> ((TextView) findViewById(R.id.xy_network)).setText(
                    level == 0 ? getString(R.string.xy_network_none) : getString(R.string.xy_network, level)));
        }

        @Override
        public void onAiFace(AIParam aiParam, boolean isSuccess) {
            // showFaces is called whatever isSuccess is; it checks the detection switch itself.
            runOnUiThread(() -> showFaces(aiParam));
        }

        @Override
        public void onAiCaption(AICaptionInfo info) {
            runOnUiThread(() -> {
                // Each caption is pushed at the bottom and also set as the view's content
                // description.
                captionView.updateDanmaku(new DanmakuCommand("push", info.getTarget(), "bottom", "0"));
                captionView.setContentDescription(info.getTarget());
                captionView.show();
            });
        }

        @Override
        public void onInOutReminder(List<InOutMeetingInfo> infos) {
            runOnUiThread(() -> {
                List<DanmuInfo> reminders = new ArrayList<>();
                for (InOutMeetingInfo in : infos) {
                    DanmuInfo reminder = new DanmuInfo();
                    // The timestamp is the local time of delivery. A type of "out" reads as left,
                    // and any other type as joined.
                    reminder.timestamp = System.currentTimeMillis();
                    reminder.title = in.name;
                    reminder.desc = getString("out".equals(in.type) ? R.string.xy_left : R.string.xy_joined);
                    reminders.add(reminder);
                }
                reminderView.setVisible(true);
                reminderView.postDanmu(reminders);
            });
        }

        @Override
        public void onDualStreamStateChange(NemoDualState state, String reason, int type) {
            // Dual stream state changes are handled by XyCallShare on the main thread.
            runOnUiThread(() -> share.onDualStreamStateChange(state));
        }
    }

    /**
     * The meeting's sign-in: the host starts and ends it; the trainer signs in from the panel.
     */
    private class SignInCallback implements InteractiveEventCallback {

        @Override
        public void onSignInStart(SignStartResponse start) {
            runOnUiThread(() -> {
                // The start response is stored and signed is reset. The sign button is bound again
                // on each start to that start's questionnaire id.
                confMgmtViewModel.setSignatureObj(start);
                confMgmtViewModel.setSigned(false);
                ((TextView) findViewById(R.id.xy_sign_title)).setText(getString(R.string.xy_sign_start, start.getDuration()));
                Button sign = findViewById(R.id.xy_btn_sign);
                sign.setEnabled(true);
                sign.setOnClickListener(v -> NemoSDK.getInstance().signIn(start.getQuestionnaireId()));
                findViewById(R.id.xy_sign_panel).setVisibility(View.VISIBLE);
            });
        }

        @Override
        public void onSignInStop(SignStopResponse stop) {
            runOnUiThread(() -> {
                // The end time is stored and the panel hidden, whether or not the trainer signed
                // in.
                confMgmtViewModel.setSignEndTimeUnit(stop.getEndUtcTime());
                findViewById(R.id.xy_sign_panel).setVisibility(View.GONE);
                Toast.makeText(XyCallActivity.this, R.string.xy_sign_stopped, Toast.LENGTH_SHORT).show();
            });
        }

        @Override
        public void onSignInResult(SignResultResponse result) {
            runOnUiThread(() -> {
                // Success marks the trainer as signed and hides the panel. A failure shows its
                // status and leaves the panel open for another try.
                if (result.isSuccess()) {
                    confMgmtViewModel.setSigned(true);
                    findViewById(R.id.xy_sign_panel).setVisibility(View.GONE);
                    Toast.makeText(XyCallActivity.this, R.string.xy_sign_done, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(XyCallActivity.this, getString(R.string.xy_sign_failed, result.getStatus()),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
