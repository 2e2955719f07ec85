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

public class SupplementPagerFragment extends Fragment {

    private View view; // 缓存view
    private ViewPager vp_player;
    private SupplementTabFragment tabFragment;
    private List<Fragment> lists;
    private PolyvPlayerFragmentAdapter adapter;
    private Fragment curFragment;
    private Fragment sumFragment;
    private int currentIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once and returns the cached view on later calls.
        if (view == null) {
            view = inflater.inflate(R.layout.s_polyv_fragment_player_viewpager, container,false);
        }
        return view;
    }

    private void findIdAndNew() {
        vp_player = (ViewPager) view.findViewById(R.id.vp_player_s);
        tabFragment = (SupplementTabFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_tab_s);
        lists = new ArrayList<Fragment>();
    }

    private void initView() {

        // Page order matters: index 0 is the to-evaluate list and 1 is the completed list,
        // matching the tab indices in SupplementTabFragment.
        curFragment = new SupplementOrderEvaluatedFragment();
        sumFragment = new SupplementOrderCompleteOrderFragment();

        lists.add(curFragment);
        lists.add(sumFragment);

        for (int i = 0; i < lists.size(); i++) {
            // Each page receives the activity intent's extras as its arguments.
            lists.get(i).setArguments(getActivity().getIntent().getExtras());
        }

        adapter = new PolyvPlayerFragmentAdapter(getChildFragmentManager(), lists);

        vp_player.setAdapter(adapter);

        vp_player.setCurrentItem(0);
        currentIndex = 0;

        // Keeps currentIndex and the tab highlight in step when the user swipes.
        vp_player.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                tabFragment.resetViewStatus(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


        });

        // A limit of 4 is more than the two pages, so both stay alive once created.
        vp_player.setOffscreenPageLimit(4);
    }


    public void setFragment(CurriculumTabFragment tabFragment) {
    }


    public void setCurrentItem(int currentItem) {
        vp_player.setCurrentItem(currentItem);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Setup runs here because it needs both the cached view and the activity's fragment manager.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findIdAndNew();
        initView();
    }
}
