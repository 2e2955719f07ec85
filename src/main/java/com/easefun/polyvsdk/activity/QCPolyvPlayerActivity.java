/*
 * Shows the picture or video attached to a feedback item in the player at the top, with a tab
 * strip and a pager below it. onCreate passes the reply id, the type and this activity to the
 * pager fragment before adding it. The pager later calls playView with the attachment list and the
 * chosen index, and each call replaces what the player shows. The type read from the intent only
 * picks the title here and is handed on to the pager.
 */
package com.easefun.polyvsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.bean.OpinionListBean;
import com.easefun.polyvsdk.fragment.QCPolyvPlayerTabFragment;
import com.easefun.polyvsdk.fragment.QCPolyvPlayerViewPagerFragment;
import com.easefun.polyvsdk.view.VideoPlayerView;

import java.util.List;

/**
 * 问题反馈播放页：上方显示反馈附带的图片或视频，下方QCPolyvPlayerTabFragment(R.id.fl_tab)与
 * QCPolyvPlayerViewPagerFragment(R.id.fl_viewpager)里的QCFragment。
 * Extras: CourseVideoId (the trainerProblemReplyId), type (int: 0 view, 1 reply, 2 process).
 */
public class QCPolyvPlayerActivity extends FragmentActivity {
    private VideoPlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored: the pager needs SetvId before it attaches.
        super.onCreate(null);
        setContentView(R.layout.activity_player_pager);
        Intent intent = getIntent();
        String courseVideoId = intent.getStringExtra("CourseVideoId");
        // A missing "type" extra counts as 0, the view mode.
        int type = intent.getIntExtra("type", 0);

        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        // Type 1 gives the reply title, 2 the process title, and any other value, including the
        // default 0, the plain view title.
        txt_title.setText(type == 1 ? R.string.player_title_qc_reply
                : type == 2 ? R.string.player_title_qc_deal : R.string.player_title_qc);
        playerView = (VideoPlayerView) findViewById(R.id.player_view);
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        QCPolyvPlayerViewPagerFragment pagerFragment = new QCPolyvPlayerViewPagerFragment();
        // A missing CourseVideoId is replaced by "", so the pager never receives null.
        pagerFragment.SetvId(courseVideoId == null ? "" : courseVideoId, type, this);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_tab, new QCPolyvPlayerTabFragment())
                .add(R.id.fl_viewpager, pagerFragment)
                .commit();
    }

    /**
     * Shows attachment index of itemList: a picture for type 0, otherwise its video. An index
     * past the end, e.g. for an empty list, changes nothing.
     */
    public void playView(List<OpinionListBean.OpinionListBeanItem> itemList, int index) {
        // Rejects a null list and any index outside 0 to size−1; for example, index 2 of a
        // two-item list returns without touching the player.
        if (itemList == null || index < 0 || index >= itemList.size()) {
            return;
        }
        OpinionListBean.OpinionListBeanItem item = itemList.get(index);
        // Attachment type 0 is a picture shown with its image; any other type value plays its
        // AliPlayUrl at once.
        if (item.getType() == 0) {
            playerView.showImage(item.getImg());
        } else {
            playerView.play(item.getAliPlayUrl(), true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player after the base teardown, so whatever it shows is stopped when the
        // screen closes.
        playerView.release();
    }
}
