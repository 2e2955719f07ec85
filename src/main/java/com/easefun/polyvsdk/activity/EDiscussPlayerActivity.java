/*
 * Plays the part of a video that explains one question, starting at once, with a back button that
 * closes the screen.
 */
package com.easefun.polyvsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.view.VideoPlayerView;

/**
 * 试题解析视频：播放视频中与一道题有关的一段。
 * Extras: value (the video), startTime and endTime (int, seconds; an end not after the start
 * plays to the end of the video).
 */
public class EDiscussPlayerActivity extends FragmentActivity {
    private VideoPlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved state goes to super here because this screen adds no fragments that need setup
        // before they attach.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_video);
        Intent intent = getIntent();
        int startTime = intent.getIntExtra("startTime", 0);
        int endTime = intent.getIntExtra("endTime", 0);

        ((TextView) findViewById(R.id.txt_title)).setText(R.string.player_title_e_discuss);
        playerView = (VideoPlayerView) findViewById(R.id.player_view);
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Seconds become milliseconds: startTime 30 and endTime 45 give a clip from 30000 to
        // 45000; a missing endTime (0), or any end not after the start, gives -1 as the end.
        playerView.setClip(startTime * 1000, endTime > startTime ? endTime * 1000 : -1);
        playerView.play(intent.getStringExtra("value"), true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerView.release();
    }
}
