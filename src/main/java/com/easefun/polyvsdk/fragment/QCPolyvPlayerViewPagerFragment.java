/*
 * Shows one QCFragment page inside a ViewPager. SetvId must be called before the activity is
 * created, because onActivityCreated builds the page from the stored vId, type and activity. When
 * the page changes, the new position is stored in currentIndex and passed to the tab fragment that
 * the activity holds in fl_tab. The root view is inflated once and reused on later onCreateView
 * calls.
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
import com.easefun.polyvsdk.activity.QCPolyvPlayerActivity;
import com.easefun.polyvsdk.adapter.PolyvPlayerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class QCPolyvPlayerViewPagerFragment extends Fragment {
    private View view;
    private ViewPager vp_player;
    private List<Fragment> lists;
    private String vId = "";
    private int type = 0;
    private PolyvPlayerFragmentAdapter adapter;
    private int currentIndex;
    private Fragment curFragment;
    private Fragment talkFragment;
    private QCPolyvPlayerActivity polyvPlayerActivity;
    private QCPolyvPlayerTabFragment tabFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate only on the first call; later calls return the same view, so the pager set up in
        // onActivityCreated stays attached to it.
        if (view == null) {
            view = inflater.inflate(R.layout.polyv_fragment_player_viewpager, container, false);
        }
        return view;
    }

    private void findIdAndNew() {
        vp_player = view.findViewById(R.id.vp_player);
        // The tab fragment comes from the activity's fragment manager, not this fragment's
        // children, so it must be in fl_tab before any page is selected.
        tabFragment = (QCPolyvPlayerTabFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_tab);
        lists = new ArrayList<Fragment>();
    }

    private void initView() {
        curFragment = new QCFragment();
        ((QCFragment) curFragment).setId(vId, type, polyvPlayerActivity);
        lists.add(curFragment);
        for (int i = 0; i < lists.size(); i++) {
            // Every page receives the hosting activity's intent extras as its arguments.
            lists.get(i).setArguments(getActivity().getIntent().getExtras());
        }
        // The child fragment manager makes the pages belong to this fragment.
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
                // currentIndex mirrors the pager position, so getCurrentIndex can answer without
                // reading the ViewPager.
                currentIndex = position;
                tabFragment.resetViewStatus(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only stores the values; they are used once initView runs from onActivityCreated.
     */
    public void SetvId(String vId, int type, QCPolyvPlayerActivity polyvPlayerActivity) {
        this.vId = vId;
        this.type = type;
        this.polyvPlayerActivity = polyvPlayerActivity;
    }

    /**
     * vp_player is only set after onActivityCreated, so this must not be called earlier.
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findIdAndNew must come first, because initView uses vp_player, lists and tabFragment.
        findIdAndNew();
        initView();
    }
}
