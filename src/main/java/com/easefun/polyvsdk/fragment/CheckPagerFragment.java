/*
 * Hosts the ViewPager for the check detail pages and keeps it in step with the CheckTabFragment
 * that the activity holds in fl_tab. Selecting a page tells the tab fragment to redraw its
 * highlight, and the tab fragment calls setCurrentItem when a tab is tapped. Only one page, a
 * CheckDetailsFragment, is created; it gets the host activity and id through SetActivity, so
 * SetActivity must be called on this fragment before onActivityCreated. Every page also receives
 * the activity's intent extras as its arguments.
 */
package com.easefun.polyvsdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.CheckPlayerActivity;
import com.easefun.polyvsdk.adapter.PolyvPlayerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 承载检查详情页的ViewPager fragment
 */
public class CheckPagerFragment extends Fragment {

    private ViewPager vp_player;
    private List<Fragment> lists;
    private Fragment curFragment;
    private Fragment sumFragment;
    private Fragment talkFragment;
    /**
     * Starts at 0 and changes only through the page-change listener, which CheckTabFragment reads
     * when it first lays out its underline.
     */
    private int currentIndex;
    private View view;
    private PolyvPlayerFragmentAdapter adapter;
    private CheckTabFragment tabFragment;
    private String vId = "";
    private CheckPlayerActivity curriculumPlayerActivity;
    private String id_2 = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null)
            view = inflater.inflate(
                    R.layout.polyv_fragment_player_viewpager, container, false);
        return view;
    }

    private void findIdAndNew() {
        vp_player = (ViewPager) view.findViewById(R.id.vp_player);
        // The tab fragment is found by its container id in the activity's manager, so it must
        // already be added when this runs.
        tabFragment = (CheckTabFragment) getActivity().getSupportFragmentManager().findFragmentById(
                R.id.fl_tab);
        lists = new ArrayList<Fragment>();
    }

    private void initView() {
        // The activity and id are passed on before the adapter is set, so the page has them by its
        // own onActivityCreated.
        curFragment = new CheckDetailsFragment();
        ((CheckDetailsFragment) curFragment).SetActivity(curriculumPlayerActivity,id_2);
        lists.add(curFragment);
        for(int i=0;i<lists.size();i++){
            // Arguments are set before the adapter hands the pages to the child manager, where
            // setArguments is still allowed.
            lists.get(i).setArguments(getActivity().getIntent().getExtras());
        }
        adapter = new PolyvPlayerFragmentAdapter(
                getChildFragmentManager(), lists);
        vp_player.setAdapter(adapter);
        vp_player.setCurrentItem(0);
        currentIndex = 0;
        vp_player.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                currentIndex = arg0;
                // Keeps the tab highlight and underline in step with swipes as well as tab taps.
                tabFragment.resetViewStatus(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        vp_player.setOffscreenPageLimit(3);
    }

    /**
     * Requires onActivityCreated to have run, since vp_player is null until findIdAndNew;
     * ViewPager clamps the index to the pages it has.
     */
    public void setCurrentItem(int item) {
        vp_player.setCurrentItem(item);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public PolyvTalkFragment getTalkFragment() {
        return (PolyvTalkFragment) talkFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findIdAndNew();

        initView();
    }

    public void SetActivity(CheckPlayerActivity curriculumPlayerActivity, String id_2) {
        this.curriculumPlayerActivity = curriculumPlayerActivity;
        this.id_2 = id_2;
    }
}
