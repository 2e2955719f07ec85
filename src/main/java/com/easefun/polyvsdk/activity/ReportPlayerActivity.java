package com.easefun.polyvsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.fragment.ReportDetailsFragment;
import com.easefun.polyvsdk.fragment.ReportPagerFragment;
import com.easefun.polyvsdk.fragment.ReportTabFragment;
import com.easefun.polyvsdk.view.TipsTDialog;
import com.easefun.polyvsdk.view.VideoPlayerView;

/**
 * 报告类考核播放页：上方播放视频，下方ReportTabFragment(R.id.fl_tab)与ReportPagerFragment
 * (R.id.fl_viewpager)。The pager shows the evaluation (EDetailsCurrencyFragment) or, for an empty
 * evaluationId, the order's report (EDetailsJupianFragment); both start the video here.
 * Extras: applyOrderId, evaluationId, aliPlayUrl, type ("1" evaluate, "2" view), isOverrun (int);
 * or, for a teaching or exam report (ReportDetailsFragment), itemInfoType (int) and CourseVideoId.
 */
public class ReportPlayerActivity extends FragmentActivity {
    /**
     * The open screen, so AddToAbnormalActivity can close it; null when none is open.
     */
    public static Activity Activityinstance;
    /**
     * Kind of report ReportDetailsFragment loads: 3 exam, 2 practice; set from the report's launch.
     */
    public static int itemInfoType;

    private TextView txt_title;
    private VideoPlayerView playerView;
    private ReportPagerFragment pagerFragment;
    private String applyOrderId = "";
    private String evaluationId = "";
    private String type = "";
    private int isOverrun = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored: the pager needs setData before it attaches.
        super.onCreate(null);
        // Overwritten by each new screen; onDestroy clears it only if it still points here.
        Activityinstance = this;
        setContentView(R.layout.activity_player_pager);
        Intent intent = getIntent();
        if (intent.getStringExtra("applyOrderId") != null) applyOrderId = intent.getStringExtra("applyOrderId");
        if (intent.getStringExtra("evaluationId") != null) evaluationId = intent.getStringExtra("evaluationId");
        // Missing extras keep "", so the checks in onBackPressed never meet null.
        if (intent.getStringExtra("type") != null) type = intent.getStringExtra("type");
        isOverrun = intent.getIntExtra("isOverrun", 0);

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("2".equals(type) ? R.string.player_title_report_view : R.string.player_title_report);
        playerView = (VideoPlayerView) findViewById(R.id.player_view);
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String aliPlayUrl = intent.getStringExtra("aliPlayUrl");
        // Without a URL nothing plays until the pager calls playVideo or playNow.
        if (aliPlayUrl != null && !"".equals(aliPlayUrl)) {
            playVideo(aliPlayUrl);
        }

        // A teaching (itemInfoType 2) or exam (3) report, whose id comes as CourseVideoId.
        if (intent.hasExtra("itemInfoType")) {
            itemInfoType = intent.getIntExtra("itemInfoType", 0);
            // Only 3 gets the report title; any other value gets the practice title.
            txt_title.setText(itemInfoType == 3 ? R.string.player_title_report_view : R.string.player_title_practice);
            ReportDetailsFragment detailsFragment = new ReportDetailsFragment();
            // CourseVideoId may be null here.
            detailsFragment.setCoursewareId(intent.getStringExtra("CourseVideoId"), this);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_tab, new ReportTabFragment())
                    .add(R.id.fl_viewpager, detailsFragment)
                    .commit();
            // pagerFragment stays null on this path.
            return;
        }

        pagerFragment = new ReportPagerFragment();
        // An empty evaluationId makes the pager show the order's report instead of the evaluation.
        pagerFragment.setData(this, applyOrderId, evaluationId, type, isOverrun);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_tab, new ReportTabFragment())
                .add(R.id.fl_viewpager, pagerFragment)
                .commit();
    }

    public void playVideo(String url) {
        playerView.play(url, true);
    }

    /**
     * Plays url; the bit rate and local-only flags belong to the video SDK and are not used by
     * the system player. A non-empty title replaces the screen title.
     */
    public void playNow(String url, int bitRate, boolean startNow, boolean isMustFromLocal, String title) {
        // Only url and startNow reach the view; bitRate and isMustFromLocal have no effect.
        playerView.play(url, startNow);
        // A null or empty title keeps the current one.
        if (title != null && !"".equals(title)) {
            txt_title.setText(title);
        }
    }

    /**
     * @param time milliseconds
     */
    public void seekTO(int time) {
        playerView.seekTo(time);
    }

    @Override
    public void onBackPressed() {
        // While evaluating, leaving offers to stage the evaluation (setZanC closes the screen).
        if ("1".equals(type) && !"".equals(evaluationId)) {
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
                    pagerFragment.setZanC();
                }
            });
            tipsTDialog.show();
            return;
        }
        // Viewing ("2") or any other type leaves directly.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerView.release();
        // Cleared only if no newer screen has registered since.
        if (Activityinstance == this) {
            Activityinstance = null;
        }
    }
}
