/*
 * Builds a one-page ViewPager for the report screen. When evaluationId is empty the page is an
 * EDetailsJupianFragment; otherwise it is an EDetailsCurrencyFragment. setData must be called
 * before the activity is created, because initView reads its values. When the page changes, the
 * position is stored and passed to the ReportTabFragment in fl_tab. setZanC passes commitOK on to
 * the page.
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
import com.easefun.polyvsdk.activity.ReportPlayerActivity;
import com.easefun.polyvsdk.adapter.PolyvPlayerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportPagerFragment extends Fragment {
    private View view;
    private ViewPager vp_player;
    private List<Fragment> lists;
    private String coursewareId = "";

    private PolyvPlayerFragmentAdapter adapter;
    private int currentIndex;
    private Fragment curFragment;
    private Fragment sumFragment;
    private Fragment talkFragment;
    private ReportPlayerActivity ePlayerActivity;
    private ReportTabFragment tabFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate once and return the same view on later calls.
        if (view == null) {
            view = inflater.inflate(R.layout.polyv_fragment_player_viewpager, container, false);
        }
        return view;
    }

    private void findIdAndNew() {
        vp_player = view.findViewById(R.id.vp_player);
        // The tab fragment comes from the activity's fragment manager in fl_tab; it must be there
        // before a page is selected.
        tabFragment = (ReportTabFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_tab);
        lists = new ArrayList<Fragment>();
    }

    private void initView() {

        // "".equals is false for null, so a null or non-empty evaluationId selects
        // EDetailsCurrencyFragment. Only the exact empty string selects EDetailsJupianFragment.
        if ("".equals(evaluationId)) {
            curFragment = new EDetailsJupianFragment();
            ((EDetailsJupianFragment) curFragment).setData(ePlayerActivity, applyOrderId);
        } else {
            curFragment = new EDetailsCurrencyFragment();

            ((EDetailsCurrencyFragment) curFragment).setData(ePlayerActivity, applyOrderId, evaluationId, type, isOverrun);
        }


        lists.add(curFragment);
        for (int i = 0; i < lists.size(); i++) {
            // Every page receives the activity's intent extras as its arguments.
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
                // currentIndex follows the pager, and the tab fragment is told the new position.
                currentIndex = position;
                tabFragment.resetViewStatus(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps up to three pages alive on each side of the current one; the list currently holds
        // one page.
        vp_player.setOffscreenPageLimit(3);

    }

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
        // Order matters: initView needs vp_player, lists and tabFragment from findIdAndNew.
        findIdAndNew();
        initView();
    }

    String applyOrderId;
    String evaluationId;
    String type;
    int isOverrun;

    /**
     * Only stores the values; initView reads them when onActivityCreated runs.
     */
    public void setData(ReportPlayerActivity ePlayerActivity, String applyOrderId, String evaluationId, String type, int isOverrun) {
        this.applyOrderId = applyOrderId;
        this.evaluationId = evaluationId;
        this.type = type;
        this.ePlayerActivity = ePlayerActivity;
        this.isOverrun = isOverrun;
    }

    /**
     * The cast holds only when evaluationId was not the empty string. Otherwise curFragment is an
     * EDetailsJupianFragment and a ClassCastException is thrown.
     */
    public void setZanC() {
        ((EDetailsCurrencyFragment) curFragment).commitOK();
    }

}
