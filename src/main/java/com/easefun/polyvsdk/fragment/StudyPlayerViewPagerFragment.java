/*
 * Hosts a ViewPager of child pages, currently a single EDetailsCurrencyFragment that receives the
 * activity's intent extras as its arguments. Page selection is reported to a
 * StudyPlayerTabFragment, found in the activity under R.id.fl_tab, through resetViewStatus.
 * setCurrentItem lets callers switch pages from the other side. All setup happens in
 * onActivityCreated, in the order findIdAndNew then initView.
 */
package com.easefun.polyvsdk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.adapter.PolyvPlayerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class StudyPlayerViewPagerFragment extends Fragment {
    private View view;
    private ViewPager vp_player;
    private StudyPlayerTabFragment tabFragment;
    private List<Fragment> lists;
    private PolyvPlayerFragmentAdapter adapter;
    private Fragment sumFragment;
    private int currentIndex;
    String applyOrderId;
    String evaluationId;
    private Fragment curFragment,talkFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.polyv_fragment_player_viewpager, container, false);
        }
        return view;
    }

    private void findIdAndNew() {
        vp_player = (ViewPager) view.findViewById(R.id.vp_player);
        // The tab fragment must already be attached to the activity under R.id.fl_tab by the time
        // onActivityCreated runs, since onPageSelected calls it.
        tabFragment = (StudyPlayerTabFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_tab);
        lists = new ArrayList<>();

    }

    private void initView() {
        curFragment =  new EDetailsCurrencyFragment();
        lists.add(curFragment);
        for (int i = 0; i < lists.size(); i++) {
            // Each page gets the same extras Bundle taken from the activity's launching intent.
            lists.get(i).setArguments(getActivity().getIntent().getExtras());
        }

        // The child fragment manager nests the pages inside this fragment rather than in the
        // activity.
        adapter = new PolyvPlayerFragmentAdapter(getChildFragmentManager(), lists);
        vp_player.setAdapter(adapter);

        vp_player.setCurrentItem(0);
        // Kept in step with the pager by onPageSelected and read through getCurrentIndex.
        currentIndex = 0;
        vp_player.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                tabFragment.resetViewStatus(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Works only after onActivityCreated, because vp_player is assigned there.
     */
    public void setCurrentItem(int position) {
        vp_player.setCurrentItem(position);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public PolyvTalkFragment getTalkFragment() {
        return (PolyvTalkFragment) talkFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findIdAndNew();
        initView();
    }

    /**
     * Only stores the two ids; nothing in this class passes them to the pages.
     */
    public void setData(String applyOrderId,String evaluationId){
        this.applyOrderId=applyOrderId;
        this.evaluationId=evaluationId;
    }
}
