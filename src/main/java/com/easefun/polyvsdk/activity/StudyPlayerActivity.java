package com.easefun.polyvsdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.view.VideoPlayerView;

/**
 * 查看视频：播放订单的一段录像。
 * Extras: aliPlayUrl.
 */
public class StudyPlayerActivity extends FragmentActivity {
    private VideoPlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_video);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.player_title_study);
        playerView = (VideoPlayerView) findViewById(R.id.player_view);
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        playerView.play(getIntent().getStringExtra("aliPlayUrl"), true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerView.release();
    }
}
