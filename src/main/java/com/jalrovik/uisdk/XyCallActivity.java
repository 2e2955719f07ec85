package com.jalrovik.uisdk;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.content.SharedPreferences;
import android.log.L;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.runnable.GetTainerStopTeachRunnable;
import com.jalrovik.uisdk.adapter.ReceivedCallRecyclerAdapter;
import com.jalrovik.uisdk.bean.OrderBean;
import com.jalrovik.uisdk.menu.CallMoreDialog;
import com.jalrovik.uisdk.menu.CallShareDialog;
import com.jalrovik.uisdk.menu.MeetingMenuActionListener;
import com.jalrovik.uisdk.runnable.DealApplyOrderConfirmRunnable;
import com.jalrovik.uisdk.runnable.GetApplyOrderList_rRunnable;
import com.jalrovik.uisdk.view.VideoCell;
import com.jalrovik.uisdk.view.floatmic.FloatMicView;
import com.jalrovik.uisdk.viewmodel.MeetingViewModel;
import com.jalrovik.uisdk.viewmodel.MenuBarViewModel;
import com.valvirex.sdk.otf.CallState;
import com.valvirex.sdk.otf.NemoDualState;
import com.valvirex.sdk.otf.NemoSDK;
import com.valvirex.sdk.otf.RosterWrapper;
import com.valvirex.sdk.otf.SimpleNemoSDkListener;
import com.valvirex.sdk.otf.VideoInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The call screen. It is opened once NemoSDK.makeCall succeeded, with the extras number, OrderBean,
 * noticeTitle, muteVideo and muteMic. It shows the meeting and the order, the remote videos four
 * to a page with this device's camera in the corner, and the orders waiting for the trainer; the
 * toolbar, the floating mic and the "more" menu all send their taps through onUserAction.
 */
public class XyCallActivity extends AppCompatActivity implements MeetingMenuActionListener {

    private static final String TAG = "XyCallActivity";
    private static final int CELLS_PER_PAGE = 4;

    /**
     * The call screen that is open, for the order screens to refresh; null when none is.
     */
    public static XyCallActivity xyCallActivity;

    private final XyCallContract.Presenter presenter = XyCallContract.presenter(new CallListener());

    private MenuBarViewModel menuBarViewModel;
    private MeetingViewModel meetingViewModel;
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

    private final List<VideoInfo> remoteVideos = new ArrayList<>();
    private final List<OrderBean> orders = new ArrayList<>();
    private ReceivedCallRecyclerAdapter orderAdapter;
    private String displayName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xy_call);
        xyCallActivity = this;

        ViewModelProvider provider = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication()));
        menuBarViewModel = provider.get(MenuBarViewModel.class);
        meetingViewModel = provider.get(MeetingViewModel.class);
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

        String number = getIntent().getStringExtra("number");
        meetingNumberView.setText(getString(R.string.xy_meeting_number, number == null ? "" : number));
        String noticeTitle = getIntent().getStringExtra("noticeTitle");
        ((TextView) findViewById(R.id.xy_notice_title)).setText(noticeTitle == null ? "" : noticeTitle);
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
        findViewById(R.id.xy_page_prev).setOnClickListener(v -> showPage(meetingViewModel.getCurrentPageIndex() - 1));
        findViewById(R.id.xy_page_next).setOnClickListener(v -> showPage(meetingViewModel.getCurrentPageIndex() + 1));

        FloatMicView floatMic = findViewById(R.id.xy_float_mic);
        floatMic.setActivity(this);
        floatMic.setActionListener(this);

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

        callStateView.setText(NemoSDK.getInstance().getCallState() == CallState.CONNECTED
                ? R.string.xy_state_connected : R.string.xy_state_connecting);
        // the first camera and microphone state follows what the user chose on the settings screen
        menuBarViewModel.setMuteAudioState(NemoSDK.getInstance().isMicMuted());
        menuBarViewModel.setMuteVideState(NemoSDK.getInstance().isCameraMuted());
        if (getIntent().getBooleanExtra("muteMic", false)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_audio_state", true);
            onUserAction(AUDIO_COMMON_OPERATE, bundle);
        }
        if (getIntent().getBooleanExtra("muteVideo", false)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_video_state", true);
            onUserAction(VIDEO_COMMON_OPERATE, bundle);
        }
        refreshControls();
        showPage(0);
        presenter.start();
        getDataRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        share.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        share.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        share.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (xyCallActivity == this) {
            xyCallActivity = null;
            share.onDestroy();
            NemoSDK.getInstance().setNemoSDKListener(null);
            if (isFinishing() && NemoSDK.getInstance().getCallState() == CallState.CONNECTED) {
                NemoSDK.getInstance().hangup();
            }
        }
    }

    @Override
    public void onBackPressed() {
        onUserAction(USER_ACTION_HANGUP, null);
    }

    /**
     * Reloads the orders waiting for this trainer; the order screens call it when a new order is
     * pushed during the call.
     */
    public void getDataRefresh() {
        runOnUiThread(() -> {
            String token = getSharedPreferences("loginUser", MODE_PRIVATE).getString("token", "");
            GetApplyOrderList_rRunnable runnable = new GetApplyOrderList_rRunnable("2", "0", "1", "20", token);
            runnable.setReportDeviceIdListener((list, isLastPage) -> {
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
        if (share.onUserAction(action)) {
            return;
        }
        NemoSDK sdk = NemoSDK.getInstance();
        switch (action) {
            case USER_ACTION_HANGUP:
            case USER_ACTION_GROUP_HANGUP:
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
                setMicMuted(bundle != null ? bundle.getBoolean("key_audio_state") : !sdk.isMicMuted());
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
                L.i(TAG, "user action " + action + " is not offered on this screen");
                break;
        }
        refreshControls();
    }

    /**
     * Hanging up ends the teaching of the order the call was opened with (trainerStopTeach).
     */
    private void stopTeaching() {
        OrderBean orderBean = (OrderBean) getIntent().getSerializableExtra("OrderBean");
        if (orderBean == null) {
            return;
        }
        GetTainerStopTeachRunnable runnable = new GetTainerStopTeachRunnable(orderBean.getApplyOrderId(), 1);
        runnable.setGetTainerStopTeachListener(new GetTainerStopTeachRunnable.OnListener() {
            @Override
            public void success(String msg) {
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
        NemoSDK.getInstance().enableMic(mute);
        menuBarViewModel.setMuteAudioState(mute);
    }

    private void setCameraMuted(boolean mute) {
        NemoSDK.getInstance().enableCamera(mute);
        menuBarViewModel.setMuteVideState(mute);
    }

    private void showMoreMenu() {
        CallMoreDialog dialog = new CallMoreDialog();
        dialog.setMeetingActionListener(this);
        // of the menu's items this screen carries out audio-only and, on shared photos, annotation; the others are offered disabled
        menuBarViewModel.setAudioOnlyButtonEnabled(true);
        menuBarViewModel.setRecordButtonEnabled(false);
        menuBarViewModel.setKeyBoardButtonEnabled(false);
        menuBarViewModel.setPipButtonEnabled(false);
        menuBarViewModel.setAnnotationButtonVisible(menuBarViewModel.isImageSharing());
        menuBarViewModel.setFeccDisable(true);
        dialog.show(getFragmentManager(), "CallMoreDialog");
    }

    private void showShareMenu() {
        CallShareDialog dialog = new CallShareDialog();
        dialog.setMeetingActionListener(this);
        dialog.show(getFragmentManager(), "CallShareDialog");
    }

    private void refreshControls() {
        NemoSDK sdk = NemoSDK.getInstance();
        micButton.setText(sdk.isMicMuted() ? R.string.xy_mic_off : R.string.xy_mic_on);
        cameraButton.setText(sdk.isCameraMuted() ? R.string.xy_camera_off : R.string.xy_camera_on);
        switchCameraButton.setContentDescription(getString(sdk.getCameraId() == 1 ? R.string.xy_camera_front : R.string.xy_camera_back));
        speakerButton.setText(sdk.isSpeakerOn() ? R.string.xy_speaker_on : R.string.xy_speaker_off);
        localCell.setLocal("LocalPreviewID", getString(R.string.xy_me), sdk.isMicMuted(), sdk.isCameraMuted(), sdk.isAudioOnly());
    }

    // ---- video layout ----------------------------------------------------------------------

    private void showPage(int page) {
        int count = remoteVideos.size();
        int pages = Math.max(1, (count + CELLS_PER_PAGE - 1) / CELLS_PER_PAGE);
        int index = Math.max(0, Math.min(page, pages - 1));
        meetingViewModel.setLayoutCount(count);
        meetingViewModel.setCurrentPageIndex(index);

        videoGrid.removeAllViews();
        int from = index * CELLS_PER_PAGE;
        int to = Math.min(count, from + CELLS_PER_PAGE);
        for (int i = from; i < to; i++) {
            VideoCell cell = new VideoCell(this);
            cell.setVideoInfo(remoteVideos.get(i));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            params.height = 0;
            videoGrid.addView(cell, params);
        }
        meetingViewModel.setFullVideoCell(to - from == 1 ? (VideoCell) videoGrid.getChildAt(0) : null);
        waitingView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        pager.setVisibility(pages > 1 ? View.VISIBLE : View.GONE);
        pageIndicator.setText(getString(R.string.xy_page, index + 1, pages));
    }

    /**
     * Meeting events arrive on the SDK's thread and are shown on the main thread.
     */
    private class CallListener extends SimpleNemoSDkListener {

        @Override
        public void onCallStateChange(CallState callState, String reason) {
            runOnUiThread(() -> {
                if (callState == CallState.CONNECTED) {
                    callStateView.setText(R.string.xy_state_connected);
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
            List<VideoInfo> copy = new ArrayList<>(infos == null ? Collections.emptyList() : infos);
            runOnUiThread(() -> {
                remoteVideos.clear();
                remoteVideos.addAll(copy);
                showPage(meetingViewModel.getCurrentPageIndex());
            });
        }

        @Override
        public void onRosterChange(RosterWrapper rosterWrapper) {
            runOnUiThread(() -> participantsView.setText(getString(R.string.xy_participants, rosterWrapper.getParticipantsNum())));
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
            if (state == CallState.DISCONNECTED) {
                runOnUiThread(() -> incomingPanel.setVisibility(View.GONE));
            }
        }

        @Override
        public void onDualStreamStateChange(NemoDualState state, String reason, int type) {
            runOnUiThread(() -> share.onDualStreamStateChange(state));
        }
    }
}
