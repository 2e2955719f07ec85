package com.easefun.polyvsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.fragment.AddToAbnormalFragment;
import com.easefun.polyvsdk.fragment.CommentFragment;
import com.easefun.polyvsdk.fragment.ViedioDetailsFragment;
import com.easefun.polyvsdk.view.VideoPlayerView;

/**
 * 异常订单播放页：上方播放订单视频，下方AddToAbnormalFragment显示异常详情和处理措施。
 * Extras: CourseVideoId (the abnormalOrderId), type (int: 0 to handle, 1 handled). A launch with
 * "value" (a course video, from the tutor list) plays that video with its details and comments.
 */
public class PolyvPlayerActivity extends FragmentActivity {
    private VideoPlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored: the detail page needs setId before it attaches.
        super.onCreate(null);
        Intent intent = getIntent();
        String courseVideoId = intent.getStringExtra("CourseVideoId");
        String value = intent.getStringExtra("value");
        // An empty value counts as absent and opens the abnormal order layout.
        boolean courseVideo = value != null && !"".equals(value);
        // The layout is chosen before any lookup; both layouts need player_view, txt_title,
        // btn_back and fl_content, and the comment layout also fl_comment.
        setContentView(courseVideo ? R.layout.activity_player_comment : R.layout.activity_player_content);
        // A missing type defaults to 0, to handle.
        int type = intent.getIntExtra("type", 0);

        playerView = (VideoPlayerView) findViewById(R.id.player_view);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (courseVideo) {
            txt_title.setText(R.string.player_title_video);
            // A course video starts at once; an order video waits for the fragment to call play().
            playerView.play(value, true);
            ViedioDetailsFragment detailsFragment = new ViedioDetailsFragment();
            // CourseVideoId may be null on this path.
            detailsFragment.SetvId(courseVideoId);
            CommentFragment commentFragment = new CommentFragment();
            commentFragment.SetvId(courseVideoId);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, detailsFragment)
                    .add(R.id.fl_comment, commentFragment)
                    .commit();
            // Returns so the abnormal order fragment is not added as well.
            return;
        }
        // Any type but 1 gets the to-handle title.
        txt_title.setText(type == 1 ? R.string.player_title_abnormal_view : R.string.player_title_abnormal);
        AddToAbnormalFragment abnormalFragment = new AddToAbnormalFragment();
        // A missing id is passed as "".
        abnormalFragment.setId(courseVideoId == null ? "" : courseVideoId, type, this);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, abnormalFragment).commit();
    }

    /**
     * Plays the order's video; the bit rate and local-only flags belong to the video SDK and are
     * not used by the system player.
     */
    public void play(String url, int bitRate, boolean startNow, boolean isMustFromLocal) {
        // Only url and startNow reach the view; the other two arguments have no effect.
        playerView.play(url, startNow);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerView.release();
    }
}
