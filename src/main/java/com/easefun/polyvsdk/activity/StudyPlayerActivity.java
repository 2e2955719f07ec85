/*
 * Plays one video from the aliPlayUrl extra in a VideoPlayerView. When a StudyVideoId extra is
 * present, it also adds a details fragment and a comment fragment built for that id under the
 * player. The back button finishes the activity, and onDestroy releases the player so that its
 * playback and progress polling stop with the screen.
 */
package com.easefun.polyvsdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.fragment.StudyCommentFragment;
import com.easefun.polyvsdk.fragment.StudyViedioDetailsFragment;
import com.easefun.polyvsdk.view.VideoPlayerView;

/**
 * 查看视频：播放订单的一段录像；学习视频(StudyVideoId)另有详情和评论。
 * Extras: aliPlayUrl, StudyVideoId.
 */
public class StudyPlayerActivity extends FragmentActivity {
    private VideoPlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored: the details and comments need SetvId before they attach.
        super.onCreate(null);
        String studyVideoId = getIntent().getStringExtra("StudyVideoId");
        // The comment layout is chosen exactly when the fragments below will be added into
        // fl_content and fl_comment.
        setContentView(studyVideoId == null ? R.layout.activity_player_video : R.layout.activity_player_comment);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.player_title_study);
        playerView = (VideoPlayerView) findViewById(R.id.player_view);
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts at once; a null or empty address makes the player show its no-video tip instead.
        playerView.play(getIntent().getStringExtra("aliPlayUrl"), true);
        if (studyVideoId != null) {
            StudyViedioDetailsFragment detailsFragment = new StudyViedioDetailsFragment();
            detailsFragment.SetvId(studyVideoId);
            StudyCommentFragment commentFragment = new StudyCommentFragment();
            commentFragment.SetvId(studyVideoId);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, detailsFragment)
                    .add(R.id.fl_comment, commentFragment)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerView.release();
    }
}
