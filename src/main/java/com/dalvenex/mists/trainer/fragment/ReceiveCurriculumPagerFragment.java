/*
 * Holds four order-list fragments in a ViewPager and keeps a tab fragment in step with the
 * selected page. The layout is inflated once in onCreateView; the pager is wired in
 * onActivityCreated. currentIndex tracks the selected page so that refreshData reloads only the
 * fragment on screen.
 */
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

public class ReceiveCurriculumPagerFragment extends Fragment{
    private View view;
    private ReceiveToBeConfirmedFragment curFragment;
    ReceiveConfirmedFragment sumFragment;
    ReceiveCancelOrderFragment talkFragment;
    ReceiveCompleteOrderFragment finishFragment;
    private ViewPager vp_player;
    private ReceiveCurriculumTabFragment tabFragment;
    /**
     * Mirrors the selected page index; refreshData uses it to choose which fragment reloads.
     */
    private int currentIndex;//当前选中的fragment

    private PolyvPlayerFragmentAdapter adapter;
    private List<Fragment> lists;

    public void setFragment(CurriculumTabFragment fragment) {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view reuses the same layout and pager.
        if(view==null){
            view = inflater.inflate(R.layout.r_polyv_fragment_player_viewpager,container,false);
        }

        return view;
    }
    private void findIdAndNew() {
        vp_player = view.findViewById(R.id.vp_player_r);
        tabFragment = (ReceiveCurriculumTabFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_tab_r);
        lists = new ArrayList<>();
    }
    /**
     * The order of adds sets the page index: to-be-confirmed 0, confirmed 1, complete 2, and the
     * cancel fragment last at 3.
     */
    private void initView() {
        curFragment = new ReceiveToBeConfirmedFragment();
        sumFragment = new ReceiveConfirmedFragment();
        talkFragment = new ReceiveCancelOrderFragment();
        finishFragment = new ReceiveCompleteOrderFragment();
        lists.add(curFragment);
        lists.add(sumFragment);
        lists.add(finishFragment);
        lists.add(talkFragment);

        for (int i = 0; i < lists.size(); i++) {
            // Every child receives the host activity's intent extras as its arguments.
            lists.get(i).setArguments(getActivity().getIntent().getExtras());
        }
        adapter = new PolyvPlayerFragmentAdapter(getChildFragmentManager(), lists);
        vp_player.setAdapter(adapter);
        vp_player.setCurrentItem(0);
        currentIndex = 0;

        vp_player.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Swipes update the tab fragment's highlight through resetViewStatus.
                tabFragment.resetViewStatus(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // With a limit of 4 and only four pages, every page stays alive once it has been created.
        vp_player.setOffscreenPageLimit(4);
    }
    public void setCurrentItem(int position) {
        vp_player.setCurrentItem(position);
    }
    public void refreshData(){
        // Before initView has run the fragments are null, so this call does nothing.
        if(curFragment!=null&&sumFragment!=null&&finishFragment!=null&&talkFragment!=null) {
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
    }
    public int getCurrentIndex() {
        return currentIndex;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findIdAndNew must run first, because initView uses vp_player, lists and tabFragment.
        findIdAndNew();
        initView();
    }
}
