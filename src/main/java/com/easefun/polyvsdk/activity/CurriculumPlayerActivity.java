package com.easefun.polyvsdk.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.fragment.CurriculumPagerFragment;
import com.easefun.polyvsdk.fragment.CurriculumTabFragment;
import com.easefun.polyvsdk.view.VideoPlayerView;

/**
 * 课程播放页：上方播放课时视频，下方CurriculumTabFragment(R.id.fl_tab)与CurriculumPagerFragment
 * (R.id.fl_viewpager)：简介、目录、评论。
 * Extras: CourseId, TeacherId.
 */
public class CurriculumPlayerActivity extends FragmentActivity {
    private VideoPlayerView playerView;
    private CurriculumPagerFragment pagerFragment;
    /** Lesson whose video is loaded. */
    private String courseLessenId = "";
    /** True once study of the loaded lesson has been reported. */
    private boolean studyStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored: the pager needs SetvId before it attaches.
        super.onCreate(null);
        setContentView(R.layout.activity_player_pager);
        Intent intent = getIntent();
        String courseId = intent.getStringExtra("CourseId");

        ((TextView) findViewById(R.id.txt_title)).setText(R.string.player_title_curriculum);
        playerView = (VideoPlayerView) findViewById(R.id.player_view);
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A lesson loaded on opening plays only for an enrolled user; the first start reports
        // the study.
        playerView.setStartListener(new VideoPlayerView.StartListener() {
            @Override
            public boolean canStart() {
                // Once reported, later starts of the same lesson, such as resuming after a pause,
                // neither check enrolment nor report again.
                if (studyStarted) {
                    return true;
                }
                // When showBaoMing() is false the start is refused and nothing is reported.
                if (!pagerFragment.showBaoMing()) {
                    return false;
                }
                startStudy();
                return true;
            }
        });
        playerView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The lesson loaded by the last playVid; "" if none has been loaded yet.
                pagerFragment.setPlayOver(courseLessenId);
            }
        });

        // The listeners above read pagerFragment when they fire, not when they are set, so
        // creating it here is in time unless the player starts during onCreate.
        pagerFragment = new CurriculumPagerFragment();
        // A missing CourseId is passed as "".
        pagerFragment.SetvId(courseId == null ? "" : courseId, this);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_tab, new CurriculumTabFragment())
                .add(R.id.fl_viewpager, pagerFragment)
                .commit();
    }

    /**
     * Loads a lesson's video. userStarted is true when the user chose to study it: it then plays
     * at once and the study is reported; otherwise it waits for the play button.
     */
    public void playVid(String video, boolean userStarted, String courseLessenId) {
        this.courseLessenId = courseLessenId;
        // Reset for each new lesson, so a lesson loaded on opening asks canStart again before its
        // first play.
        studyStarted = false;
        playerView.play(video, userStarted);
        if (userStarted) {
            // The video is started before the study is reported.
            startStudy();
        }
    }

    private void startStudy() {
        // Set first, so a start that follows does not report the lesson again.
        studyStarted = true;
        pagerFragment.setLinGone(courseLessenId);
    }

    /**
     * The user enrolled from the detail page; the catalogue then lets lessons play.
     */
    public void BaoMinged(boolean baoMing) {
        pagerFragment.isBaoMing(baoMing);
    }

    /**
     * The user enrolled from the catalogue; the detail page hides its enroll button.
     */
    public void setBaoMingGone(String courseLessenId) {
        pagerFragment.setBaoMingGone(courseLessenId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerView.release();
    }
}
