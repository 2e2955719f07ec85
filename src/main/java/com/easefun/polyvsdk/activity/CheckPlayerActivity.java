/*
 * Plays an evaluation's video in the player at the top of the screen, with a tab strip and a pager
 * below it. onCreate gives the pager fragment this activity and the UserEvaluationId before adding
 * it. The pager can then call play once it knows which video to load. The player exists from
 * onCreate until onDestroy releases it.
 */
package com.easefun.polyvsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.fragment.CheckPagerFragment;
import com.easefun.polyvsdk.fragment.CheckTabFragment;
import com.easefun.polyvsdk.view.VideoPlayerView;

/**
 * 考核详情播放页：上方播放考核视频，下方CheckTabFragment(R.id.fl_tab)与CheckPagerFragment
 * (R.id.fl_viewpager)，详情页加载后调用play。
 * Extras as for CheckDetailsActivity: UserEvaluationId, title.
 */
public class CheckPlayerActivity extends FragmentActivity {
    private VideoPlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored: the pager needs SetActivity before it attaches.
        super.onCreate(null);
        setContentView(R.layout.activity_player_pager);
        Intent intent = getIntent();
        String UserEvaluationId = intent.getStringExtra("UserEvaluationId");
        String title = intent.getStringExtra("title");

        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        // A missing "title" extra falls back to the fixed check title resource.
        if (title != null) {
            txt_title.setText(title);
        } else {
            txt_title.setText(R.string.player_title_check);
        }
        playerView = (VideoPlayerView) findViewById(R.id.player_view);
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CheckPagerFragment pagerFragment = new CheckPagerFragment();
        // SetActivity runs before the transaction is committed, so the fragment already holds this
        // activity and the id when it attaches; a null UserEvaluationId is passed on unchanged.
        pagerFragment.SetActivity(this, UserEvaluationId);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_tab, new CheckTabFragment())
                .add(R.id.fl_viewpager, pagerFragment)
                .commit();
    }

    /**
     * Plays the check's video; the bit rate and local-only flags belong to the video SDK and are
     * not used by the system player.
     */
    public void play(String vid, int bitRate, boolean startNow, boolean isMustFromLocal) {
        playerView.play(vid, startNow);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player after the base teardown, so the video stops when the screen closes.
        playerView.release();
    }
}
