package com.easefun.polyvsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.bean.AssessmentBean;
import com.easefun.polyvsdk.fragment.EDetailsNormalFragment;
import com.easefun.polyvsdk.util.PolyvScreenUtils;
import com.easefun.polyvsdk.util.PolyvTimeUtils;
import com.easefun.polyvsdk.view.AdjustmentView;
import com.easefun.polyvsdk.view.HAdditionalView;
import com.easefun.polyvsdk.view.TipsTDialog;
import com.easefun.polyvsdk.view.VideoPlayerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * 考核评价播放页：上方播放考核视频，下方是EDetailsNormalFragment的评分表。
 * Extras: type ("1" evaluate, "2" view), applyOrderId, evaluationId, isOverrun (int).
 * In landscape the video fills the screen, recyclerView1 shows the same score list beside it and
 * the deduction and adjustment panels open over the video (showFu, showH5).
 */
public class EPlayerActivity extends FragmentActivity {
    /**
     * The open screen, so AddToAbnormalActivity can close it; null when none is open.
     */
    public static Activity Activityinstance;
    /**
     * 1 while the screen is open, 0 otherwise; order lists open it only when this is 0.
     */
    public static int instance = 0;

    private RelativeLayout rel_title;
    private ImageButton btn_back;
    private TextView txt_title;
    private LinearLayout lin_player;
    private VideoPlayerView playerView;
    private HAdditionalView hAdditionalView;
    private AdjustmentView adjustmentView;
    private XRecyclerView recyclerView1;
    private FrameLayout fl_content;

    private EDetailsNormalFragment eDetailsNormalFragment;
    private String type = "";
    private String applyOrderId = "";
    private String evaluationId = "";
    private int isOverrun = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored: the score sheet needs setData before it attaches.
        super.onCreate(null);
        // Registered before layout and fragment are set up, so order lists see the screen as open
        // at once.
        Activityinstance = this;
        instance = 1;
        setContentView(R.layout.activity_e_player);
        Intent intent = getIntent();
        // Missing extras keep "", so the "1" and "2" checks below never meet null.
        if (intent.getStringExtra("type") != null) type = intent.getStringExtra("type");
        if (intent.getStringExtra("applyOrderId") != null) applyOrderId = intent.getStringExtra("applyOrderId");
        if (intent.getStringExtra("evaluationId") != null) evaluationId = intent.getStringExtra("evaluationId");
        isOverrun = intent.getIntExtra("isOverrun", 0);
        // Must run before setData, which is handed recyclerView1; called earlier it would receive
        // null.
        findIdAndNew();

        eDetailsNormalFragment = new EDetailsNormalFragment();
        // The fragment fills both its own sheet and recyclerView1, so both orientations show the
        // same score list.
        eDetailsNormalFragment.setData(this, applyOrderId, evaluationId, type, recyclerView1, isOverrun);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, eDetailsNormalFragment).commit();
    }

    private void findIdAndNew() {
        rel_title = (RelativeLayout) findViewById(R.id.rel_title);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        txt_title = (TextView) findViewById(R.id.txt_title);
        lin_player = (LinearLayout) findViewById(R.id.lin_player);
        playerView = (VideoPlayerView) findViewById(R.id.player_view);
        hAdditionalView = (HAdditionalView) findViewById(R.id.hAdditionalView);
        adjustmentView = (AdjustmentView) findViewById(R.id.adjustmentView);
        recyclerView1 = (XRecyclerView) findViewById(R.id.recyclerView1);
        fl_content = (FrameLayout) findViewById(R.id.fl_content);

        // Any type but "2", including "", gets the evaluate title.
        txt_title.setText("2".equals(type) ? R.string.player_title_e_view : R.string.player_title_e);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        // The landscape list is fixed: no pull-to-refresh and no load-more.
        recyclerView1.setPullRefreshEnabled(false);
        recyclerView1.setLoadingMoreEnabled(false);

        playerView.setOnFullScreenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the requested orientation changes here; the layout switch follows in
                // onConfigurationChanged.
                setRequestedOrientation(PolyvScreenUtils.isLandscape(EPlayerActivity.this)
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        // The score sheet's end-of-video checks need the length; a finished video closes the
        // assessed range if none was set.
        playerView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Duration in milliseconds; the fragment has no video length until the player is
                // prepared.
                eDetailsNormalFragment.setVideoOverTime(playerView.getDuration());
            }
        });
        playerView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                eDetailsNormalFragment.setJ(playerView.getDuration());
            }
        });

        hAdditionalView.setReOnClickLListener(new HAdditionalView.ReItemOnclick() {
            @Override
            public void setOnClick() {
                // List first, then the total, so the total is computed after the deduction change
                // is shown.
                eDetailsNormalFragment.setRecyclerViewNotify();
                eDetailsNormalFragment.setAllPoint();
            }

            @Override
            public void seekTo(int timeNow) {
                seekTO(timeNow);
            }
        });
        adjustmentView.setReOnClickLListener(new AdjustmentView.ReItemOnclick() {
            @Override
            public void setOnClick(String stringData) {
                // The adjustment data reaches the fragment unchanged.
                eDetailsNormalFragment.saveAdjustableNeedleData(stringData);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape, including undefined, gets the portrait layout.
        changeScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Switches between the portrait layout (title, video, score sheet) and the landscape one
     * (video with the score list beside it).
     */
    private void changeScreen(boolean isHeng) {
        rel_title.setVisibility(isHeng ? View.GONE : View.VISIBLE);
        fl_content.setVisibility(isHeng ? View.GONE : View.VISIBLE);
        recyclerView1.setVisibility(isHeng ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lin_player.getLayoutParams();
        // Portrait height comes from player_video_height; landscape lets the player fill the
        // screen.
        lp.height = isHeng ? ViewGroup.LayoutParams.MATCH_PARENT : getResources().getDimensionPixelSize(R.dimen.player_video_height);
        lin_player.setLayoutParams(lp);
        if (isHeng) {
            // Hides the status bar while landscape.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Both panels open only in landscape, so they are closed on returning to portrait
            // rather than left over the video.
            hAdditionalView.hide();
            adjustmentView.hide();
        }
        // The fragment is told last, after the views have switched.
        eDetailsNormalFragment.setHeng(isHeng);
    }

    public void goPlay(String url) {
        playerView.play(url, true);
    }

    /**
     * @param time milliseconds
     */
    public void seekTO(int time) {
        playerView.seekTo(time);
    }

    public void videoPlay(boolean isPlay) {
        // true starts playback, false pauses it.
        if (isPlay) {
            playerView.start();
        } else {
            playerView.pause();
        }
    }

    /**
     * Current play position in milliseconds.
     */
    public int getProgeress() {
        return playerView.getCurrentPosition();
    }

    /**
     * Shows the assessed range (start and end in milliseconds) and the number of marked points
     * over the video.
     */
    public void refreshQi(int timeK, int timeJ, List<AssessmentBean.UseTime> useTimeList) {
        playerView.setTip(getString(R.string.player_range, PolyvTimeUtils.generateTime(timeK),
                PolyvTimeUtils.generateTime(timeJ), useTimeList == null ? 0 : useTimeList.size()));
    }

    /**
     * Opens the adjustment page over the video with the stored H5 requests (landscape).
     */
    public void showH5(String h5Json) {
        // Only one panel is open at a time: the deduction panel closes before the adjustment page
        // shows.
        hAdditionalView.hide();
        adjustmentView.setVisibility(View.VISIBLE);
        adjustmentView.show(h5Json);
    }

    /**
     * Opens the deduction panel over the video for row K of listAll; J is the index of the marked
     * point to edit, -1 for a new one at the current position (landscape).
     */
    public void showFu(List<AssessmentBean> listAll, int K, int J) {
        // Mirror of showH5: the adjustment page closes first.
        adjustmentView.hide();
        hAdditionalView.setVisibility(View.VISIBLE);
        // The play position is read when the panel opens; with J -1 a new point is placed there.
        hAdditionalView.show(listAll, K, J, getProgeress());
    }

    @Override
    public void onBackPressed() {
        // In landscape Back only returns to portrait; a second Back leaves the screen.
        if (PolyvScreenUtils.isLandscape(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        // While evaluating, leaving offers to stage the sheet (commitOK closes the screen).
        if ("1".equals(type)) {
            TipsTDialog tipsTDialog = new TipsTDialog(this, "提示", R.color.select_blue,
                    "是否暂存当前评价？", "否", R.color.tip_black, "是", R.color.tip_black);
            tipsTDialog.setDialogClickListener(new TipsTDialog.TipsDialogListener() {
                @Override
                public void btnLeft() {
                    // "否" leaves without staging.
                    finish();
                }

                @Override
                public void btnRight() {
                    eDetailsNormalFragment.commitOK();
                }
            });
            tipsTDialog.show();
            return;
        }
        // Viewing ("2") or any other type leaves without asking.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerView.release();
        // Cleared only if this is still the registered screen; a newer instance has already
        // overwritten both fields in its onCreate.
        if (Activityinstance == this) {
            Activityinstance = null;
            instance = 0;
        }
    }
}
