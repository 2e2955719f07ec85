/*
 * Shows the items of a list passed in the launching Intent as swipeable pages, opening at a given
 * index and keeping a page counter beside the title. init reads the title, list and start index
 * from the Intent, drops the list's last element and hands the rest to AnswerViewAdapter. The
 * adapter's select callback moves the pager forward, and the page-change listener updates the
 * counter text.
 */
package com.easefun.polyvsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.adapter.AnswerViewAdapter;
import com.easefun.polyvsdk.bean.AnswerViewItemTiMuBean;

import java.util.List;

public class AnswerResultViewActivity extends Activity {

    private String title;
    private ImageButton btn_back;
    private ViewPager viewPager;
    private AnswerViewAdapter answerViewAdapter;
    private List<AnswerViewItemTiMuBean> answerViewItemTiMuBeanList;
    private int position;
    private Intent intent;
    private TextView txt_mulu;
    private TextView txt_title;
    private TextView txt_mulu_all;
    private LinearLayout lin;
    private String token = "";
    private SharedPreferences sharedPreferences;
    private String examId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and above, content is drawn behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Runs on every version and replaces the flags set above, so LAYOUT_STABLE is no longer
        // set; LIGHT_STATUS_BAR only has an effect from API 23.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );
        setContentView(R.layout.activity_answerresultview);
        init();
    }

    private void init() {
        intent = new Intent();
        intent = getIntent();
        title = intent.getStringExtra("title");
        // Unchecked cast: the "list" extra must be a serializable List, and a missing or empty
        // list fails at get(0) below.
        answerViewItemTiMuBeanList = (List<AnswerViewItemTiMuBean>) intent.getSerializableExtra("list");
        AnswerViewItemTiMuBean answerViewItemTiMuBean = answerViewItemTiMuBeanList.get(0);
        // The first item is flagged before the last is removed, so with a one-element list the
        // flagged item itself is dropped and the pager is empty.
        answerViewItemTiMuBean.setFrom(true);
        // A list of 5 elements yields 4 pages.
        answerViewItemTiMuBeanList.remove(answerViewItemTiMuBeanList.size() - 1);
        position = intent.getIntExtra("p", 0);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        sharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        txt_mulu = (TextView) findViewById(R.id.txt_mulu);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(title);
        txt_mulu_all = (TextView) findViewById(R.id.txt_mulu_all);
        lin = (LinearLayout) findViewById(R.id.lin);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // ViewPager raises limits below 1 to 1, so one neighbouring page on each side stays
        // loaded.
        viewPager.setOffscreenPageLimit(0);
        answerViewAdapter = new AnswerViewAdapter(AnswerResultViewActivity.this, answerViewItemTiMuBeanList);
        viewPager.setAdapter(answerViewAdapter);

        answerViewAdapter.setSelceted(new AnswerViewAdapter.onSelectNext() {
            @Override
            public void onSelect(int p) {
                // Moves to the page after the reported index p; ViewPager clamps this at the last
                // page.
                viewPager.setCurrentItem(p + 1);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // While scrolling, the total is the full remaining size, e.g. "/4" for 4 pages.
                txt_mulu_all.setText("/" + answerViewItemTiMuBeanList.size());
            }

            @Override
            public void onPageSelected(int i) {
                // The zero-based index becomes a one-based label: index 2 shows "3".
                txt_mulu.setText((i + 1) + "");
                // After a selection, the total shown is one less than the page count, e.g. "/3"
                // for 4 pages.
                txt_mulu_all.setText("/" + (answerViewItemTiMuBeanList.size() - 1));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Runs after the adapter and listener are attached; a start index past the end is clamped
        // to the last page.
        viewPager.setCurrentItem(position);
    }
}
