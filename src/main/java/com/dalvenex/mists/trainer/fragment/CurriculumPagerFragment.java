package com.dalvenex.mists.trainer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.adapter.PolyvPlayerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程管理fragment
 */

public class CurriculumPagerFragment extends Fragment {

    private ViewPager vp_player;
    private String vId = "";
    private View view;
    private List<Fragment> lists;
    private int currentIndex;
    private PolyvPlayerFragmentAdapter adapter;
    private ToBeConfirmedFragment curFragment;
    private ConfirmedFragment sumFragment;
    private CompleteOrderFragment finishFragment;
    private CancelOrderFragment talkFragment;
    private CurriculumTabFragment tabFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and returned again whenever the fragment's view is
        // recreated, so widget state survives page or tab changes.
        if (view == null) {
            view = inflater.inflate(R.layout.polyv_fragment_player_viewpager, container, false);
        }
        return view;
    }

    private void findIdAndNew() {
        vp_player = (ViewPager) view.findViewById(R.id.vp_player);
        // The tab fragment is looked up in the activity's fl_tab container. It must already be
        // attached there, because onPageSelected calls it.
        tabFragment = (CurriculumTabFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_tab);
        lists = new ArrayList<>();

    }

    public void setFragment(CurriculumTabFragment tab) {
    }

    /*
     * 初始化控件
     */
    private void initView() {
        curFragment = new ToBeConfirmedFragment();
        sumFragment = new ConfirmedFragment();
        finishFragment = new CompleteOrderFragment();
        talkFragment = new CancelOrderFragment();

        // The order of adds fixes the page indexes: 0 to be confirmed, 1 confirmed, 2 complete, 3
        // cancelled. The tab fragment's indexes must match this order.
        lists.add(curFragment);
        lists.add(sumFragment);
        lists.add(finishFragment);
        lists.add(talkFragment);

        for (int i = 0; i < lists.size(); i++) {
            // Every page gets the same extras bundle from the activity's intent.
            lists.get(i).setArguments(getActivity().getIntent().getExtras());
        }
        adapter = new PolyvPlayerFragmentAdapter(getChildFragmentManager(), lists);
        vp_player.setAdapter(adapter);
        vp_player.setCurrentItem(0);
        currentIndex = 0;
        vp_player.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // currentIndex tracks the visible page, and refreshData uses it to pick which page
                // to reload.
                currentIndex = arg0;
                tabFragment.resetViewStatus(arg0);
            }
        });
        // There are four pages, so a limit of 4 keeps every page attached while swiping.
        vp_player.setOffscreenPageLimit(4);

    }

    public void setCurrentItem(int i) {
        vp_player.setCurrentItem(i);
    }

    /**
     * Only the visible page reloads. An index outside 0–3 reloads nothing.
     */
    public void refreshData() {
        if (currentIndex == 0) {
            curFragment.refreshData();
        }
        if (currentIndex == 1) {
            sumFragment.refreshData();
        }
        if (currentIndex == 2) {
            finishFragment.refreshData();

        }
        if (currentIndex == 3) {
            talkFragment.refreshData();

        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findIdAndNew must run first because initView uses vp_player and lists.
        findIdAndNew();
        initView();
    }
}
